package com.valvoria.client.tools;

import static com.valvoria.client.tools.DbFixture.exec;
import static com.valvoria.client.tools.DbFixture.printed;
import static com.valvoria.client.tools.DbFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Checks what SyncTc writes from the three sample packages: modules, use cases, class mappings,
 * test cases and the XML file, plus a resync after names are edited in the database and
 * ValidateTc's duplicate report.
 */
public class SyncTcTest {
    private static final String BILLING = "com.valvoria.tests.billing.PaymentFlow";
    private static final String CLAIMS = "com.valvoria.tests.claims.ClaimFlow";
    private static final String NOTES = "com.valvoria.tests.notes.NoteFlow";

    @Before
    public void setUp() throws Exception {
        DbFixture.reset();
    }

    @Test
    public void syncRecordsModulesUseCasesTestCasesAndXml() throws Exception {
        String out = DbFixture.sync();

        // Three modules and three use cases, one per concrete class, and five test cases: three
        // billing, one claims and the inherited add note.
        assertTrue(out, out.contains("newly add module(s) : 3\nnewly added UC : 3\nnewly added TC : 5\nupdated TC : 0"));
        // A new module's description is its name.
        assertEquals(Arrays.asList("billing|billing", "claims|claims", "notes|notes"),
                rows("select modulename, moduledesc from ut_module order by modulename"));
        // The abstract NoteBase is skipped; NoteFlow, with no @UseCase, gets a use case with no name.
        assertEquals(Arrays.asList("billing|Payment|Payment|" + BILLING, "claims|Claim|Claim|" + CLAIMS,
                "notes|null|null|" + NOTES),
                rows("select u.modulename, u.usecasename, c.usecasename, c.clsname from ut_usecase u "
                        + "join ut_usecase_cls c on c.ucid = u.id order by u.modulename"));
        // Descriptions come from the Javadoc after or before @TestCase, in the source's line order;
        // the author from the method, else the class, else the OS user. A name set through a
        // constant has no description.
        assertEquals(Arrays.asList(
                "null|add note|A||" + System.getProperty("user.name") + "|" + NOTES + "|addNote|9999",
                "Claim|file claim|A|Files a claim.|" + System.getProperty("user.name") + "|" + CLAIMS + "|fileClaim|9999",
                "Payment|pay by card|A|Pays with a card.|alice|" + BILLING + "|payByCard|9999",
                "Payment|pay by cheque|A|Pays with a cheque.<br> The cheque bounces.|bob|" + BILLING + "|payByCheque|9999",
                "Payment|refund|A|Refunds a payment.|alice|" + BILLING + "|refund|9999"),
                rows("select u.usecasename, t.tcname, t.tcstatus, t.tcdesc, t.tccreatedby, t.tcjvclassname, "
                        + "t.tcjvmethod, t.executionorder from ut_testcase t join ut_usecase u on u.id = t.ucid "
                        + "order by t.tcname"));

        String xml = new String(Files.readAllBytes(Paths.get("target/output/test-case.xml")));
        // The XML has one modules root.
        assertTrue(xml, xml.startsWith("<modules>") && xml.trim().endsWith("</modules>"));
        assertTrue(xml, xml.contains("<module name=\"claims\"><use-case name=\"Claim\"><test-case><name>file claim</name>"
                + "<class-name>" + CLAIMS + "</class-name><method-name>fileClaim</method-name></test-case></use-case></module>"));
        // Inside a use case the test cases are listed by name.
        assertTrue(xml, xml.indexOf("<name>pay by card</name>") < xml.indexOf("<name>pay by cheque</name>")
                && xml.indexOf("<name>pay by cheque</name>") < xml.indexOf("<name>refund</name>"));
    }

    @Test
    public void secondSyncRestoresChangedNamesAndCountsTheUpdate() throws Exception {
        // NoteFlow, mapped by the first sync, still has no @UseCase and keeps its use case.
        DbFixture.sync();
        // These three updates rename a test case and the billing use case in both its tables, so
        // the next sync has something to put back.
        exec("update ut_testcase set tcname = ? where tcjvmethod = ?", "old name", "refund");
        exec("update ut_usecase set usecasename = ? where modulename = ?", "Old", "billing");
        exec("update ut_usecase_cls set usecasename = ? where clsname = ?", "Old", BILLING);

        String out = DbFixture.sync();

        // Only the renamed test case counts as updated; the restored use case name adds to no
        // counter.
        assertTrue(out, out.contains("newly add module(s) : 0\nnewly added UC : 0\nnewly added TC : 0\nupdated TC : 1"));
        assertEquals(Arrays.asList("Payment|Payment"), rows("select u.usecasename, c.usecasename from ut_usecase u "
                + "join ut_usecase_cls c on c.ucid = u.id where u.modulename = ?", "billing"));
        assertEquals(Arrays.asList("add note", "file claim", "pay by card", "pay by cheque", "refund"),
                rows("select tcname from ut_testcase order by tcname"));
    }

    @Test
    public void validateReportsDuplicateMappingsOnly() throws Exception {
        DbFixture.sync();
        // A freshly synced database has no duplicate class-and-method pairs.
        assertTrue(printed(() -> ValidateTc.main(new String[0])).contains("Mapping is clean"));

        // A second test case on ClaimFlow.fileClaim makes that pair mapped twice.
        exec("insert into ut_testcase (id, ucid, tcstatus, tcname, tcjvclassname, tcjvmethod) values (?,?,?,?,?,?)",
                1000L, 1L, "A", "copy", CLAIMS, "fileClaim");
        String out = printed(() -> ValidateTc.main(new String[0]));

        assertTrue(out, out.contains(CLAIMS + " ---- > fileClaim\n"));
        assertTrue(out, out.contains("PLEASE RESOLVE DUPLICATE MAPPINGS"));
        // Exactly three lines means only the one duplicated pair is reported.
        assertEquals(out, 3, out.split("\n").length);
    }
}
