/*
 * Wraps one JDBC Connection for the handles and closes it when used in try-with-resources.
 */
package com.melvitro.dto.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One JDBC connection, opened from the URL, user and password given.
 */
public class DBConnect implements AutoCloseable {

    private final Connection connection;

    /**
     * DriverManager picks the driver by URL, and an unreachable database or unknown URL throws
     * SQLException here.
     */
    public DBConnect(String url, String user, String password) throws SQLException {
        connection = DriverManager.getConnection(url, user, password);
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Runs the statement, closes it and returns the count of rows changed.
     */
    public int executeInsertUpdate(PreparedStatement statement) throws SQLException {
        try {
            return statement.executeUpdate();
        } finally {
            // Runs even when executeUpdate throws.
            statement.close();
        }
    }

    @Override
    public void close() throws SQLException {
        connection.close();
    }
}
