/*
 * Runs ProxyCachDtoHandle against a real PCA table in an in-memory H2 database, created fresh
 * before each test from the schema ProxyCachExample uses. Each test writes through the handle and
 * then reads the table directly with row or rowCount, so it checks the stored columns and not only
 * the dto. Most calls pass ProxyCachExample.pending. Several tests assert that index 0 has left
 * that list afterwards, which is how the handle marks itself done.
 */
package com.melvitro.dto.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.base.DtoKeyHolder;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.PreferedInsertPkValue;
import com.melvitro.dto.db.DBConnect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProxyCachDtoHandleTest {

    private DBConnect db;
    private final ProxyCachDtoHandle handle = new ProxyCachDtoHandle();

    @Before
    public void createTable() throws Exception {
        // The unnamed in-memory URL gives each connection its own private database, so tests share
        // no rows.
        db = new DBConnect("jdbc:h2:mem:", "", "");
        ProxyCachExample.createTable(db.getConnection());
    }

    @After
    public void close() throws Exception {
        db.close();
    }

    /** The stored columns of the row with that key, or null. */
    private Object[] row(String pk) throws Exception {
        try (PreparedStatement st = db.getConnection().prepareStatement("SELECT * FROM PCA WHERE PCA_PK = ?")) {
            st.setString(1, pk);
            ResultSet rs = st.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // Assumes the table's columns follow the dto tags, with column i+1 holding tag i, 13
            // in all. LastUpd is read as a Timestamp to compare with the Date that was set, and
            // the rest as strings.
            Object[] row = new Object[13];
            for (int i = 0; i < 13; i++) {
                row[i] = i == ProxyCachDto.LastUpd ? rs.getTimestamp(i + 1) : rs.getString(i + 1);
            }
            return row;
        }
    }

    private int rowCount() throws Exception {
        return ProxyCachExample.rowCount(db.getConnection());
    }

    /**
     * Inserts a dto holding the default values and returns it with its key set.
     */
    private ProxyCachDto stored() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        ProxyCachDtoHandle.setDtoDefValues(dto);
        handle.insert(db, dto, ProxyCachExample.pending(), null);
        return dto;
    }

    @Test
    public void insertStoresAllValuesUnderANewKey() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        dto.setId("id1");
        dto.setLastUpd(new Date(1234000L));
        dto.setDataBuffer("buffer");
        FastVecInt dtoHandles = ProxyCachExample.pending();
        handle.insert(db, dto, dtoHandles, null);

        // No key was set, so insert generates one of 32 characters.
        assertEquals(32, dto.getPk().length());
        Object[] row = row(dto.getPk());
        assertEquals("id1", row[ProxyCachDto.Id]);
        // Fields never set are stored as NULL.
        assertNull(row[ProxyCachDto.IndexValue1]);
        // The Date is bound as a Timestamp with the same milliseconds.
        assertEquals(new Timestamp(1234000L), row[ProxyCachDto.LastUpd]);
        assertEquals("buffer", row[ProxyCachDto.DataBuffer]);
        // A successful insert clears the modified flags and removes index 0 from the list.
        assertFalse(dto.isDtoModified());
        assertFalse(dtoHandles.contains(0));
    }

    @Test
    public void withoutHandleZeroNothingHappens() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        dto.setId("id1");
        FastVecInt otherHandles = new FastVecInt();
        // Index 1 belongs to another handle, so all four calls must do nothing, and no key is
        // generated either.
        otherHandles.add(1);
        handle.insert(db, dto, otherHandles, null);
        handle.insertOrUpdate(db, dto, otherHandles, null);
        handle.updateWithPk(db, dto, otherHandles, null);
        handle.deleteWithPk(db, dto, otherHandles, null);
        assertNull(dto.getPk());
        assertEquals(0, rowCount());
    }

    @Test
    public void insertOrUpdateWritesOnlyTheChangedColumn() throws Exception {
        ProxyCachDto dto = stored();
        // the row's id changes behind the dto's back; the update must not write it back
        try (Statement st = db.getConnection().createStatement()) {
            st.executeUpdate("UPDATE PCA SET PCA_ID = 'elsewhere'");
        }
        // Only Standard is modified, so the UPDATE sets only that column, and PCA_ID keeps the
        // value written behind the dto's back.
        dto.setStandard("HL7V3");
        FastVecInt dtoHandles = ProxyCachExample.pending();
        handle.insertOrUpdate(db, dto, dtoHandles, null);
        Object[] row = row(dto.getPk());
        assertEquals("HL7V3", row[ProxyCachDto.Standard]);
        assertEquals("elsewhere", row[ProxyCachDto.Id]);
        // dataType is the default from setDtoDefValues, left untouched by the update.
        assertEquals("dataType", row[ProxyCachDto.DataType]);
        assertFalse(dtoHandles.contains(0));
        assertEquals(1, rowCount());
    }

    @Test
    public void insertOrUpdateInsertsWithoutAKey() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        dto.setId("fresh");
        // A null key makes insertOrUpdate insert and generate a key.
        handle.insertOrUpdate(db, dto, ProxyCachExample.pending(), null);
        assertEquals("fresh", row(dto.getPk())[ProxyCachDto.Id]);

        ProxyCachDto prefered = new ProxyCachDto();
        // setDtoValueFast puts the wrapper in without marking Pk modified. insertOrUpdate must
        // replace it with the carried string and insert under that key.
        prefered.setDtoValueFast(ProxyCachDto.Pk, new PreferedInsertPkValue("0123456789abcdef0123456789abcdef"));
        prefered.setId("chosen");
        handle.insertOrUpdate(db, prefered, ProxyCachExample.pending(), null);
        assertEquals("0123456789abcdef0123456789abcdef", prefered.getPk());
        assertEquals("chosen", row(prefered.getPk())[ProxyCachDto.Id]);
        assertEquals(2, rowCount());
    }

    @Test
    public void unmodifiedOrKeylessDtoRunsNoSql() throws Exception {
        ProxyCachDto dto = stored();
        // Writing into the array bypasses the modified flags, so the dto still counts as
        // unmodified.
        dto.getValues()[ProxyCachDto.Id] = "unsaved";
        FastVecInt dtoHandles = ProxyCachExample.pending();
        handle.insertOrUpdate(db, dto, dtoHandles, null);
        // No SQL ran, yet the index is still removed from the list.
        assertFalse(dtoHandles.contains(0));
        dtoHandles = ProxyCachExample.pending();
        handle.updateWithPk(db, dto, dtoHandles, null);
        assertFalse(dtoHandles.contains(0));
        // The database still holds the default id.
        assertEquals("id", row(dto.getPk())[ProxyCachDto.Id]);

        ProxyCachDto keyless = new ProxyCachDto();
        keyless.setId("x");
        dtoHandles = ProxyCachExample.pending();
        // Without a key, neither update nor delete finds a row. Both leave the key null and the
        // one stored row in place.
        handle.updateWithPk(db, keyless, dtoHandles, null);
        handle.deleteWithPk(db, keyless, ProxyCachExample.pending(), null);
        assertFalse(dtoHandles.contains(0));
        assertNull(keyless.getPk());
        assertEquals(1, rowCount());
    }

    @Test
    public void updateWithPkWritesModifiedColumns() throws Exception {
        ProxyCachDto dto = stored();
        ProxyCachDto other = stored();
        dto.setIndexValue5("five");
        handle.updateWithPk(db, dto, ProxyCachExample.pending(), null);
        assertEquals("five", row(dto.getPk())[ProxyCachDto.IndexValue5]);
        // The other row keeps its default, which shows the update is limited by the key.
        assertEquals("indexValue5", row(other.getPk())[ProxyCachDto.IndexValue5]);
    }

    @Test
    public void deleteWithPkRemovesTheRow() throws Exception {
        ProxyCachDto dto = stored();
        ProxyCachDto other = stored();
        handle.deleteWithPk(db, dto, ProxyCachExample.pending(), null);
        assertNull(row(dto.getPk()));
        // Only the other dto's row remains.
        assertEquals(1, rowCount());
    }

    @Test
    public void defaultsGiveKeyNamesAndTime() throws Exception {
        ProxyCachDto dto = new ProxyCachDto();
        Vector vec = new Vector();
        long before = System.currentTimeMillis();
        handle.fillAllDefault(dto, vec);
        // fillAllDefault generates a key, sets string fields to their default names and sets
        // LastUpd to the current time.
        assertEquals(32, dto.getPk().length());
        assertEquals("indexValue4", dto.getIndexValue4());
        assertEquals("standard", dto.getStandard());
        assertTrue(dto.getLastUpd().getTime() >= before);
        assertEquals("", dto.getDataBuffer());
        // It also records the dto name in the vector passed in, and leaves no field flagged.
        assertEquals("ProxyCachDto", vec.get(0));
        assertFalse(dto.isDtoModified());
    }

    @Test
    public void handleRegistersItsPrimaryKey() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(handle);
        }
        // Emptying the registry before reading shows that deserialization registers PCA_PK again.
        DtoKeyHolder.getInstance().getPrimaries("ProxyCachDto").clear();
        ProxyCachDtoHandle read = (ProxyCachDtoHandle) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, DtoKeyHolder.getInstance().getPrimaries("ProxyCachDto").size());
        DTOFieldDef key = DtoKeyHolder.getInstance().getPrimaries("ProxyCachDto").iterator().next();
        assertEquals("PCA_PK", key.getDbName());
        // With every value null, the registered key is null, so the check fails.
        assertFalse(read.arePrimaryKeysNotNull(new Object[13], "ProxyCachDto"));

        DtoKeyHolder.getInstance().getPrimaries("ProxyCachDto").clear();
        // Plain construction registers the key as well.
        new ProxyCachDtoHandle();
        assertEquals(1, DtoKeyHolder.getInstance().getPrimaries("ProxyCachDto").size());
    }

    @Test
    public void exampleStoresPrintsAndDeletes() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures the example's output, and the finally block restores System.out even if main
        // throws.
        System.setOut(new PrintStream(out, true));
        try {
            ProxyCachExample.main(new String[] {"jdbc:h2:mem:example"});
        } finally {
            System.setOut(saved);
        }
        assertTrue(out.toString(), out.toString().contains("PCA_DAB = <cached data/>"));
        // The printed dto renders DataBuffer as name = 'value'.
        assertTrue(out.toString(), out.toString().contains("dataBuffer = '<cached data/>'"));
        // The delete must leave the table empty, and the count line must be printed last.
        assertTrue(out.toString(), out.toString().endsWith("PCA rows after delete: 0" + System.lineSeparator()));
    }
}
