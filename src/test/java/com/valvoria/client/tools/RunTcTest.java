/*
 * Each test empties the database and syncs the sample classes, then starts a run through a main
 * method or RunTc and checks what landed in ut_tcrunhdr, ut_tcrundtl and ut_tcrun_file. The
 * billing samples give one pass and two failures by different means, claims one pass, so the
 * counts below follow from them.
 */
package com.valvoria.client.tools;

import static com.valvoria.client.tools.DbFixture.exec;
import static com.valvoria.client.tools.DbFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valvoria.client.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RunTcTest {
    /**
     * The two boolean columns come back as "t", so a finished run reads as "...|t|t".
     */
    private static final String HDR = "select rungroupid, runuser, successcnt, failurecnt, rundate is not null, "
            + "finisheddate is not null from ut_tcrunhdr";
    private static final String DTL = "select t.tcname, d.tccompstatus, d.testmsg from ut_tcrundtl d "
            + "join ut_tcrunhdr h on h.id = d.runhdrid join ut_testcase t on t.id = d.tcid ";
    private static final String USER = System.getProperty("user.name");

    @Before
    public void setUp() throws Exception {
        DbFixture.reset();
        DbFixture.sync();
    }

    @Test
    public void moduleRunStoresHeaderDetailsMessagesAndScreenshot() throws Exception {
        RunModule.main(new String[] { "billing" });

        // pay by card passes, pay by cheque throws and refund sets FAILURE, giving 1 success and 2
        // failures.
        assertEquals(Arrays.asList("Module: billing|" + USER + "|1|2|t|t"), rows(HDR));
        // Messages are joined with "<br>"; refund logs nothing and its testmsg is an empty string,
        // not NULL, since a NULL would print as "null".
        assertEquals(Arrays.asList("pay by card|SUCCESS|card accepted<br>receipt shown",
                "pay by cheque|FAILURE|cheque sent", "refund|FAILURE|"), rows(DTL + "order by t.tcname"));

        String err = rows("select d.tcerrordtl from ut_tcrundtl d join ut_testcase t on t.id = d.tcid "
                + "where t.tcjvmethod = ?", "payByCheque").get(0);
        assertTrue(err, err.startsWith("java.lang.IllegalStateException: cheque bounced"));
        // The stored error carries the stack frames, down to the sample method that threw.
        assertTrue(err, err.contains("at com.valvoria.tests.billing.PaymentFlow.payByCheque("));

        List<String> files = rows("select f.filename, f.remarks from ut_tcrun_file f join ut_tcrundtl d "
                + "on d.id = f.rundtlid join ut_testcase t on t.id = d.tcid where t.tcjvmethod = ?", "payByCard");
        // Counts rows in the whole table, so only payByCard's one screenshot was stored.
        assertEquals(1, rows("select id from ut_tcrun_file").size());
        String[] file = files.get(0).split("\\|");
        assertTrue(file[0], file[0].matches(USER + "-\\d+\\.png"));
        assertEquals("receipt", file[1]);
        // The file is looked for in a folder named by today's yyyyMMdd date, under screenshots in
        // the working directory.
        assertTrue(new File("screenshots" + File.separator + Utils.getYyyyMmDD(), file[0]).isFile());
    }

    @Test
    public void mainRunsTheClaimsModule() throws Exception {
        // With no arguments RunTc.main runs the claims module, whose only case passes.
        RunTc.main(new String[0]);

        assertEquals(Arrays.asList("Module: claims|" + USER + "|1|0|t|t"), rows(HDR));
        assertEquals(Arrays.asList("file claim|SUCCESS|claim filed"), rows(DTL));
    }

    @Test
    public void useCaseRunStoresItsCases() throws Exception {
        RunUC.main(new String[] { "billing", "Payment" });

        assertEquals(Arrays.asList("Component: Payment|" + USER + "|1|2|t|t"), rows(HDR));
        assertEquals(Arrays.asList("pay by card|SUCCESS|card accepted<br>receipt shown",
                "pay by cheque|FAILURE|cheque sent", "refund|FAILURE|"), rows(DTL + "order by t.tcname"));
    }

    @Test
    public void suiteRunRunsItsCasesInSuiteOrder() throws Exception {
        exec("insert into ut_testsuitehdr (id, tsname, tsdesc) values (?,?,?)", 1L, "nightly", "every night");
        // refund is given order 2 and file claim order 1, inserted in that order, so the run must
        // sort by executionorder rather than follow insertion.
        exec("insert into ut_testsuitedtl (suiteid, tcid, executionorder) select ?, id, ? from ut_testcase "
                + "where tcname = ?", 1L, 2, "refund");
        exec("insert into ut_testsuitedtl (suiteid, tcid, executionorder) select ?, id, ? from ut_testcase "
                + "where tcname = ?", 1L, 1, "file claim");

        RunTestSuite.main(new String[] { "nightly" });

        assertEquals(Arrays.asList("Test Suite: nightly|" + USER + "|1|1|t|t"), rows(HDR));
        // Ordering by detail id shows the run order: file claim (order 1) before refund (order 2).
        assertEquals(Arrays.asList("file claim|SUCCESS|claim filed", "refund|FAILURE|"), rows(DTL + "order by d.id"));
    }

    @Test
    public void unknownModuleUseCaseOrSuiteRunsNothing() throws Exception {
        try {
            // An unknown module throws with this exact message.
            new RunTc().runModule("nothing");
            fail("no exception");
        }
        catch (RuntimeException e) {
            assertEquals("no TC found for module nothing", e.getMessage());
        }
        // An unknown use case in a known module returns without throwing.
        new RunTc().runUseCase("billing", "Nothing");
        try {
            new RunTc().runTestSuite("nothing");
            fail("no exception");
        }
        catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("suite name not found"));
        }
        // None of the three calls wrote a run header.
        assertEquals(0, rows("select id from ut_tcrunhdr").size());
    }
}
