/*
 * Gives the tests a fresh database and the sample test classes synced into it, then runs SQL on
 * the shared TestConfig connection. Every helper commits after its work because that connection
 * has auto-commit off. printed swaps System.out for a buffer so a test can assert on what a tool
 * printed.
 */
package com.valvoria.client.tools;

import com.valvoria.client.TestConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

/**
 * Test helper: an empty schema, the sample classes of com.valvoria.tests synced by SyncTc, and
 * plain queries on TestConfig's connection.
 */
class DbFixture {

    /**
     * A Runnable that may throw checked exceptions, so callers can pass method references such as
     * tc::process.
     */
    interface Job {
        void run() throws Exception;
    }

    /**
     * Loads schema.sql and empties every table.
     */
    static void reset() throws Exception {
        Connection conn = TestConfig.getInstance().getConn();
        // Sends the whole schema.sql as one statement, which relies on the JDBC driver accepting
        // several statements in a single execute.
        conn.createStatement().execute(new String(Files.readAllBytes(Paths.get("schema.sql"))));
        // Empties the tables even when schema.sql left rows in place, so every test starts from
        // zero rows.
        conn.createStatement().execute("TRUNCATE ut_module, ut_usecase, ut_usecase_cls, ut_testcase, "
                + "table_next_number, ut_tcrunhdr, ut_tcrundtl, ut_tcrun_file, ut_testsuitehdr, ut_testsuitedtl");
        // Without this commit the schema and truncate would stay in an open transaction on the
        // shared connection.
        conn.commit();
    }

    /**
     * Puts the compiled sample classes in a jar and syncs it as SyncTc.main does, with the sources
     * from src/test/java and the XML in target/output. Returns what SyncTc printed.
     */
    static String sync() throws Exception {
        Path classes = Paths.get("target/test-classes");
        String jar = "target/samples.jar";
        // The try block closes the jar before SyncTc reads it, so all entries are written out by
        // then.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(Paths.get(jar)));
                Stream<Path> files = Files.walk(classes.resolve("com/valvoria/tests"))) {
            // Turning the stream into a one-shot Iterable lets this loop call Files.readAllBytes
            // and rethrow its IOException, which a forEach lambda could not do. Directories are
            // filtered out, so only class files become entries.
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names are relative to target/test-classes with backslashes turned into
                // slashes, so on Windows too an entry reads
                // com/valvoria/tests/billing/PaymentFlow.class.
                out.putNextEntry(new ZipEntry(classes.relativize(p).toString().replace('\\', '/')));
                out.write(Files.readAllBytes(p));
                out.closeEntry();
            }
        }
        SyncTc tc = new SyncTc(TaskUtils.getTestCasePackagePrefix(), jar, "target/output", "test-case.xml",
                "src/test/java");
        return printed(tc::process);
    }

    /**
     * Returns what the job printed on System.out.
     */
    static String printed(Job job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so output reaches the buffer as it is printed.
        System.setOut(new PrintStream(buf, true));
        try {
            job.run();
        }
        finally {
            // Runs even when the job throws, so a failing tool never leaves later tests writing
            // into this buffer.
            System.setOut(old);
        }
        // Decodes with the platform's default charset.
        return buf.toString();
    }

    static void exec(String sql, Object... params) throws Exception {
        prepare(sql, params).executeUpdate();
        // Committing here lets code on other connections, such as conn2, see the change.
        TestConfig.getInstance().commitCon();
    }

    /**
     * Each row's columns joined with "|".
     */
    static List<String> rows(String sql, Object... params) throws Exception {
        ResultSet rs = prepare(sql, params).executeQuery();
        List<String> list = new ArrayList<String>();
        while (rs.next()) {
            StringBuilder sb = new StringBuilder();
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                // A SQL NULL comes back as a null String, which the StringBuilder appends as
                // "null", giving rows like "notes|null|null|...".
                sb.append(c > 1 ? "|" : "").append(rs.getString(c));
            }
            list.add(sb.toString());
        }
        // Ends the transaction the query opened on the shared connection.
        TestConfig.getInstance().commitCon();
        return list;
    }

    private static PreparedStatement prepare(String sql, Object... params) throws Exception {
        PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // Parameters are 1-based in JDBC; setObject picks the SQL type from the Java type, so
            // 1L binds as a long.
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
