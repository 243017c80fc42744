/*
 * Turns a dto's values array into JDBC statements for one table and checks a dto's keys before a
 * write. The constructor scans the field definitions once and records each foreign key as a
 * ForeignHolder in vecForeign, while pKIndexes names the value slots of the primary key. The three
 * create methods return an open PreparedStatement built through prepare, which
 * DBConnect.executeInsertUpdate can run and close. Each builder adds parameters in the same order
 * as its question marks, and that order is what binds values to columns.
 */
package com.melvitro.dto.base;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.db.DBConnect;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Base of the handles that store one dto type in its table. The field definitions give the column
 * of each value index; SQL is built from them with every value as a parameter.
 */
public abstract class DTOBaseHandle implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(DTOBaseHandle.class.getName());

    protected DtoBase dto;
    /**
     * Slots of the primary key columns, in the order their conditions appear in WHERE clauses.
     */
    protected int[] pKIndexes;
    /**
     * One ForeignHolder per definition that has a parent dto name, filled by the constructor in
     * field order. The raw Vector means entries are cast back on read.
     */
    protected Vector vecForeign = new Vector();
    private final String tableName;
    private final Object[] fields;

    public DTOBaseHandle(String dtoName, String packageName, String tableName, String description,
            int dtoDictIndex, Object[] fields, int[] pKIndexes) {
        this.tableName = tableName;
        this.fields = fields;
        this.pKIndexes = pKIndexes;
        // Every element of fields must be a DTOFieldDef, or this cast throws ClassCastException.
        for (Object field : fields) {
            DTOFieldDef def = (DTOFieldDef) field;
            if (def.getParentDtoName() != null) {
                vecForeign.add(new ForeignHolder(def.getIndex(), def.getParentDtoName(),
                        def.getParentIndex(), def.getParentDtoDictIndex()));
            }
        }
    }

    public abstract DTOBaseHandle getNewHandle();

    public abstract DtoBase getNewDto() throws Exception;

    public abstract void insert(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
            DTOBaseHandle[] baseHandles) throws Exception;

    public abstract void insertOrUpdate(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
            DTOBaseHandle[] baseHandles) throws Exception;

    public abstract void _insert(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
            DTOBaseHandle[] baseHandles, HashMap refMap) throws Exception;

    public abstract void _insertOrUpdate(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
            DTOBaseHandle[] baseHandles, HashMap refMap) throws Exception;

    public abstract void updateWithPk(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
            DTOBaseHandle[] baseHandles) throws Exception;

    public abstract void deleteWithPk(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles,
            DTOBaseHandle[] baseHandles) throws Exception;

    public Object[] getFields() {
        return fields;
    }

    protected void fine(String msg) {
        LOG.fine(msg);
    }

    private static String column(Object[] fields, int index) {
        return ((DTOFieldDef) fields[index]).getDbName();
    }

    /**
     * INSERT of every field.
     */
    public PreparedStatement createInsertSql(DBConnect dbconn, Object[] values, Object[] fields)
            throws SQLException {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // Values and definitions are paired by array position, so values must be at least as long
        // as fields. With two fields A and B on table T, this yields INSERT INTO T (A, B) VALUES
        // (?, ?) with params [values[0], values[1]].
        for (int i = 0; i < fields.length; i++) {
            cols.append(i == 0 ? "" : ", ").append(column(fields, i));
            marks.append(i == 0 ? "?" : ", ?");
            params.add(values[i]);
        }
        return prepare(dbconn, "INSERT INTO " + tableName + " (" + cols + ") VALUES (" + marks + ")", params);
    }

    /**
     * UPDATE of the fields marked modified, in the row found by the primary keys.
     */
    public PreparedStatement createUpdateSql(DBConnect dbconn, Object[] values, Object[] fields,
            byte[] modified) throws SQLException {
        StringBuilder set = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            if (modified[i] != 0) {
                // params.isEmpty() tells whether a comma is needed, because only modified columns
                // enter params before the key conditions are added. With modified set at slot 3
                // and pKIndexes {0}, the result is SET C3 = ? WHERE C0 = ? with params [values[3],
                // values[0]].
                set.append(params.isEmpty() ? "" : ", ").append(column(fields, i)).append(" = ?");
                params.add(values[i]);
            }
        }
        // whereKeys runs after the SET loop, so its key parameters follow the SET parameters in
        // params, matching the order of the placeholders.
        return prepare(dbconn, "UPDATE " + tableName + " SET " + set + whereKeys(values, fields, params), params);
    }

    /**
     * DELETE of the row found by the primary keys.
     */
    public PreparedStatement createDeleteSql(DBConnect dbconn, Object[] values, Object[] fields)
            throws SQLException {
        List<Object> params = new ArrayList<>();
        return prepare(dbconn, "DELETE FROM " + tableName + whereKeys(values, fields, params), params);
    }

    /**
     * Appends one condition per primary key, joined by AND, and adds each key value to params in
     * the same order. Column names come from the fields argument at the key slots, not from the
     * handle's own array.
     */
    private String whereKeys(Object[] values, Object[] fields, List<Object> params) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < pKIndexes.length; i++) {
            where.append(i == 0 ? " WHERE " : " AND ").append(column(fields, pKIndexes[i])).append(" = ?");
            params.add(values[pKIndexes[i]]);
        }
        return where.toString();
    }

    private static PreparedStatement prepare(DBConnect dbconn, String sql, List<Object> params)
            throws SQLException {
        // The statement is returned open, so the caller must close it, as
        // DBConnect.executeInsertUpdate does.
        PreparedStatement statement = dbconn.getConnection().prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            // Any java.util.Date, subclasses included, is bound as a Timestamp so the time of day
            // survives. For example, a Date of 1234000 ms is bound as Timestamp(1234000).
            if (value instanceof java.util.Date) {
                value = new Timestamp(((java.util.Date) value).getTime());
            }
            // JDBC parameter positions count from 1.
            statement.setObject(i + 1, value);
        }
        return statement;
    }

    /**
     * True when no primary key that DtoKeyHolder holds for dtoName is null in values.
     */
    public boolean arePrimaryKeysNotNull(Object[] values, String dtoName) {
        // Keys are looked up by dto name in DtoKeyHolder rather than taken from pKIndexes. A dto
        // name with nothing registered therefore has no keys and yields true.
        for (DTOFieldDef key : DtoKeyHolder.getInstance().getPrimaries(dtoName)) {
            if (values[key.getIndex()] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when neither a primary key nor a foreign key is null in values.
     */
    public boolean areKeysNotNull(Object[] values, String dtoName) {
        // Foreign key slots are checked first, and the primary check runs only if all of them are
        // set.
        for (Object holder : vecForeign) {
            if (values[((ForeignHolder) holder).getMyIndex()] == null) {
                return false;
            }
        }
        return arePrimaryKeysNotNull(values, dtoName);
    }
}
