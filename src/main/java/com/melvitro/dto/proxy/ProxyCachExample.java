/*
 * Runs one full write cycle of ProxyCachDto against table PCA. It creates the table, fills
 * defaults, inserts, changes DataBuffer and saves again, prints the stored row and the dto, then
 * deletes and prints the remaining count. The creator comes from DtoCreatorFacPROXY by dictionary
 * index, and every handle call gets a fresh list from pending.
 */
package com.melvitro.dto.proxy;

import com.melvitro.cldtopix.shared.DtoDictPROXY;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.creator.DtoCreatorFacPROXY;
import com.melvitro.dto.db.DBConnect;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * Stores a ProxyCachDto in table PCA and removes it again. Arguments: JDBC URL, user, password;
 * without them an in-memory H2 database.
 */
public class ProxyCachExample {

    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : "jdbc:h2:mem:pca";
        // User and password default to empty strings. Try-with-resources closes the connection at
        // the end, and with it the in-memory database.
        try (DBConnect dbconn = new DBConnect(url, args.length > 1 ? args[1] : "", args.length > 2 ? args[2] : "")) {
            createTable(dbconn.getConnection());

            BaseDtoCreator creator = new DtoCreatorFacPROXY().getDtoCreator(DtoDictPROXY.ProxyCachDto);
            ProxyCachDto dto = (ProxyCachDto) creator.getDto();
            DTOBaseHandle handle = creator.getDtoHandle();
            ((ProxyCachDtoHandle) handle).fillAllDefault(dto, new Vector());
            // fillAllDefault has already generated the key, so this insert writes a row under a
            // 32-character PCA_PK.
            handle.insert(dbconn, dto, pending(), null);

            dto.setDataBuffer("<cached data/>");
            // The key is now set and DataBuffer is modified, so this updates the same row instead
            // of inserting a second one.
            handle.insertOrUpdate(dbconn, dto, pending(), null);

            try (PreparedStatement select = dbconn.getConnection().prepareStatement("SELECT * FROM PCA WHERE PCA_PK = ?")) {
                select.setString(1, dto.getPk());
                ResultSet row = select.executeQuery();
                while (row.next()) {
                    // Column numbers in JDBC start at 1.
                    for (int i = 1; i <= row.getMetaData().getColumnCount(); i++) {
                        System.out.println(row.getMetaData().getColumnName(i) + " = " + row.getString(i));
                    }
                }
            }
            System.out.print(dto);

            handle.deleteWithPk(dbconn, dto, pending(), null);
            System.out.println("PCA rows after delete: " + rowCount(dbconn.getConnection()));
        }
    }

    /**
     * Creates table PCA from the shipped schema pca.sql.
     */
    public static void createTable(Connection connection) throws Exception {
        try (InputStream in = ProxyCachExample.class.getResourceAsStream("/pca.sql");
             Statement statement = connection.createStatement()) {
            // The whole script runs as a single statement.
            statement.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static int rowCount(Connection connection) throws Exception {
        try (Statement count = connection.createStatement();
             ResultSet rows = count.executeQuery("SELECT COUNT(*) FROM PCA")) {
            rows.next();
            return rows.getInt(1);
        }
    }

    /** The handles to run: ProxyCachDto's, by its dictionary index. */
    static FastVecInt pending() {
        // A new list is needed on each call, because ProxyCachDtoHandleTest shows the handle
        // removes its index after running.
        FastVecInt dtoHandles = new FastVecInt();
        dtoHandles.add(DtoDictPROXY.ProxyCachDto);
        return dtoHandles;
    }
}
