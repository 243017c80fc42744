/*
 * One node of a Filter tree: a handle, its parent for joins, and an ordered list of FilterGroup
 * objects. createORFilterGroup and createANDFilterGroup differ only in the isOR flag they pass.
 */
package com.melvitro.dto.filter;

import com.melvitro.dto.base.DTOBaseHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * One handle in a Filter, its groups of conditions and, when joined, its parent element.
 */
public class FilterElement {

    private final DTOBaseHandle handle;
    private final FilterElement parent;
    /**
     * Groups keep creation order and are returned as this live list.
     */
    private final List<FilterGroup> groups = new ArrayList<>();

    /**
     * Package-private, so only Filter creates elements and records them in order.
     */
    FilterElement(DTOBaseHandle handle, FilterElement parent) {
        this.handle = handle;
        this.parent = parent;
    }

    public FilterGroup createORFilterGroup(FilterValue value) {
        return add(new FilterGroup(true, value));
    }

    public FilterGroup createANDFilterGroup(FilterValue value) {
        return add(new FilterGroup(false, value));
    }

    private FilterGroup add(FilterGroup group) {
        groups.add(group);
        return group;
    }

    public DTOBaseHandle getHandle() {
        return handle;
    }

    /**
     * The element this one is joined to, or null for a top-level element.
     */
    public FilterElement getParent() {
        return parent;
    }

    public List<FilterGroup> getGroups() {
        return groups;
    }
}
