/*
 * Ordered list of FilterValue conditions plus an OR/AND flag fixed at creation. The first value is
 * always present.
 */
package com.melvitro.dto.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions of a FilterElement; the group opens as OR or AND with its first value.
 */
public class FilterGroup {

    private final boolean isOR;
    private final List<FilterValue> values = new ArrayList<>();

    FilterGroup(boolean isOR, FilterValue first) {
        this.isOR = isOR;
        values.add(first);
    }

    /**
     * Appends to the same list and leaves the group's isOR flag unchanged.
     */
    public void setANDValue(FilterValue value) {
        values.add(value);
    }

    public boolean isOR() {
        return isOR;
    }

    public List<FilterValue> getValues() {
        return values;
    }
}
