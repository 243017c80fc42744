/*
 * Immutable triple of field tag, operator text and comparison value. The tag addresses the same
 * slot that DtoBase.getDtoValue reads.
 */
package com.melvitro.dto.filter;

/**
 * One condition: the field's tag, an operator such as "=" and the value.
 */
public class FilterValue {

    private final int tag;
    private final String operator;
    private final Object value;

    public FilterValue(int tag, String operator, Object value) {
        this.tag = tag;
        this.operator = operator;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
