/*
 * Builds a query description as a list of FilterElement objects, each tied to one handle and
 * optionally to a parent element. FilterElement and FilterGroup have package-private constructors,
 * so these factory methods are the only way to create them. Nothing here runs SQL.
 */
package com.melvitro.dto.filter;

import com.melvitro.dto.base.DTOBaseHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A query by example: the elements made through it, in order, each fetching the rows of one
 * handle.
 */
public class Filter {

    private final List<FilterElement> elements = new ArrayList<>();

    public FilterElement createFetchResultAndRelation(DTOBaseHandle handle) {
        return add(new FilterElement(handle, null));
    }

    /**
     * The new element is joined to parent.
     */
    public FilterElement createFetchResultAndRelationJoin(FilterElement parent, DTOBaseHandle handle) {
        return add(new FilterElement(handle, parent));
    }

    private FilterElement add(FilterElement element) {
        elements.add(element);
        return element;
    }

    public List<FilterElement> getElements() {
        return elements;
    }
}
