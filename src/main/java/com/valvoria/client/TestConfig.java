/*
 * Loads config.properties once into a lazily created singleton and lends out two JDBC connections
 * opened lazily from its db.url, db.user and db.password keys, plus two plain settings. Callers go
 * through getInstance first; the constructor reads the file and rethrows an IOException as a
 * RuntimeException, so a missing file fails that call and leaves instance null for the next call
 * to try again. Both connections come from openConn with auto-commit off, so nothing written on
 * them is kept until someone commits that connection.
 */
package com.valvoria.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Settings read from config.properties in the working directory, and the two database
 * connections that the DAOs share. Both connections are opened on first use with auto-commit off.
 */
public class TestConfig {
    /**
     * Assigned only inside getInstance, under the class lock.
     */
    private static TestConfig instance = null;

    private Properties props = new Properties();

    /**
     * The DAOs' connection; callers commit it.
     */
    private Connection conn = null;

    /**
     * Used by TestCaseDao.getNextNumber alone, so its commits leave the first connection's work
     * open.
     */
    private Connection conn2 = null;

    private TestConfig() {
        try (InputStream in = new FileInputStream("config.properties")) {
            props.load(in);
        }
        catch (IOException e) {
            throw new RuntimeException("cannot read config.properties", e);
        }
    }

    /**
     * Holding the class lock means two threads making the first call cannot both see null and
     * build two instances.
     */
    public static synchronized TestConfig getInstance() {
        if (instance == null) {
            instance = new TestConfig();
        }
        return instance;
    }

    /**
     * Every later call returns this same Connection object; nothing here closes or reopens it.
     */
    public synchronized Connection getConn() throws SQLException {
        if (conn == null) {
            conn = openConn();
        }
        return conn;
    }

    public synchronized Connection getConn2() throws SQLException {
        if (conn2 == null) {
            conn2 = openConn();
        }
        return conn2;
    }

    /**
     * Commits conn only, never conn2, and opens conn first if no caller has used it yet.
     */
    public void commitCon() throws SQLException {
        getConn().commit();
    }

    /**
     * Returns null when the key is absent from the file.
     */
    public String getScreenShotFolder() {
        return props.getProperty("screenshot.folder");
    }

    public String getPackagePrefix() {
        return props.getProperty("package.prefix");
    }

    private Connection openConn() throws SQLException {
        Connection c = DriverManager.getConnection(props.getProperty("db.url"),
                props.getProperty("db.user"), props.getProperty("db.password"));
        // With auto-commit off, each statement joins an open transaction that lasts until commit
        // is called on this connection.
        c.setAutoCommit(false);
        return c;
    }
}
