/*
 * Records which slot of a child dto takes its value from which slot of a parent dto, along with
 * the parent's name and dictionary index. DTOBaseHandle builds one per foreign key definition, and
 * areKeysNotNull checks the child's value at getMyIndex.
 */
package com.melvitro.dto.base;

import java.io.Serializable;

/**
 * A foreign key of a dto: the field at myIndex takes the value at parentIndex of the parent dto.
 */
public class ForeignHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Slot in the child dto's values array.
     */
    private final int myIndex;
    private final String dtoName;
    private final int parentIndex;
    private final int dtoDictIndex;

    public ForeignHolder(int myIndex, String dtoName, int parentIndex, int dtoDictIndex) {
        this.myIndex = myIndex;
        this.dtoName = dtoName;
        this.parentIndex = parentIndex;
        this.dtoDictIndex = dtoDictIndex;
    }

    public int getMyIndex() {
        return myIndex;
    }

    /** The name of the parent dto. */
    public String getDtoName() {
        return dtoName;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    /** The dictionary index of the parent dto. */
    public int getDtoDictIndex() {
        return dtoDictIndex;
    }
}
