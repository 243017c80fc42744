/*
 * Keeps a dto's state as two parallel arrays indexed by field tag: the values and one modified
 * flag per slot. It also holds the dto's dictionary and group numbers as shorts. setDtoValueFast
 * and direct writes into getValues leave the flags alone, so isDtoModified does not see those
 * changes. writeExternal and readExternal carry all four fields.
 */
package com.melvitro.dto.base;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * Base of all dtos: the field values by tag, a modified flag per tag (1 = modified), the index of
 * the dto in its dictionary and its dto group.
 */
public abstract class DtoBase {

    protected Object[] values;
    protected byte[] modified;
    protected short dtoDictIndex;
    protected short dtoGroupIndex;

    public Object[] getValues() {
        return values;
    }

    public short getDtoDictIndex() {
        return dtoDictIndex;
    }

    public short getDtoGroupIndex() {
        return dtoGroupIndex;
    }

    public Object getDtoValue(int tag) {
        return values[tag];
    }

    /**
     * Stores the value without marking the field modified.
     */
    public void setDtoValueFast(int tag, Object value) {
        values[tag] = value;
    }

    public void setAllModifiedFields(boolean isModified) {
        Arrays.fill(modified, (byte) (isModified ? 1 : 0));
    }

    public byte[] getAllModifiedFields() {
        return modified;
    }

    public boolean isDtoModified() {
        // Any nonzero flag counts, not just 1, and an empty modified array gives false.
        for (byte flag : modified) {
            if (flag != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parent dto with that dictionary index, or null; a dto without parents has none.
     */
    public DtoBase getParentDto(int dtoDictIndex) {
        return null;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // readExternal reads in exactly this order: two shorts, then the values array, then the
        // flags. Changing one side alone breaks reading.
        out.writeShort(dtoDictIndex);
        out.writeShort(dtoGroupIndex);
        out.writeObject(values);
        out.writeObject(modified);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        dtoDictIndex = in.readShort();
        dtoGroupIndex = in.readShort();
        values = (Object[]) in.readObject();
        modified = (byte[]) in.readObject();
    }
}
