/*
 * Holds the fixed metadata of one dto column, set once in the constructor and never changed
 * afterwards. DTOBaseHandle reads getDbName as the column name in generated SQL and getIndex as
 * the slot in a dto's values array. For every definition whose parentDtoName is set, it builds a
 * ForeignHolder from getIndex, getParentDtoName, getParentIndex and getParentDtoDictIndex.
 * DtoKeyHolder keys primary fields by getDbName. The class is Serializable because a handle keeps
 * its definitions in its fields array, and handles are serialized whole.
 */
package com.melvitro.cldto.base.shared;

import java.io.Serializable;

/**
 * The definition of one dto field: its names, types, position and, for a foreign key, the parent
 * dto it refers to (parentDtoName null for none).
 */
public class DTOFieldDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String logName;
    private final String dbName;
    private final String javaType;
    private final String dbType;
    private final int length;
    /**
     * Slot in DtoBase.values and DtoBase.modified. The SQL builders in DTOBaseHandle pair the i-th
     * definition of a fields array with values[i], so index should equal the definition's
     * position.
     */
    private final int index;
    private final String defaultValue;
    private final String format;
    private final boolean primaryKey;
    private final String foreignKey;
    private final String description;
    private final String label;
    private final boolean searchable;
    private final int type;
    private final String tableName;
    private final int parentDtoDictIndex;
    private final int dtoGroup;
    private final int parentIndex;
    /**
     * Only this field, not foreignKey, decides whether DTOBaseHandle records a foreign key for
     * this column.
     */
    private final String parentDtoName;

    public DTOFieldDef(String logName, String dbName, String javaType, String dbType, int length,
            int index, String defaultValue, String format, boolean primaryKey, String foreignKey,
            String description, String label, boolean searchable, int type, String tableName,
            int parentDtoDictIndex, int dtoGroup, int parentIndex, String parentDtoName) {
        this.logName = logName;
        this.dbName = dbName;
        this.javaType = javaType;
        this.dbType = dbType;
        this.length = length;
        this.index = index;
        this.defaultValue = defaultValue;
        this.format = format;
        this.primaryKey = primaryKey;
        this.foreignKey = foreignKey;
        this.description = description;
        this.label = label;
        this.searchable = searchable;
        this.type = type;
        this.tableName = tableName;
        this.parentDtoDictIndex = parentDtoDictIndex;
        this.dtoGroup = dtoGroup;
        this.parentIndex = parentIndex;
        this.parentDtoName = parentDtoName;
    }

    /** The column name. */
    public String getDbName() {
        // Also the key under which DtoKeyHolder stores a primary field, so two definitions with
        // the same column name replace each other there.
        return dbName;
    }

    /** The position of the value in the dto. */
    public int getIndex() {
        return index;
    }

    public int getParentDtoDictIndex() {
        return parentDtoDictIndex;
    }

    /** The position of the referred key in the parent dto. */
    public int getParentIndex() {
        return parentIndex;
    }

    public String getParentDtoName() {
        return parentDtoName;
    }
}
