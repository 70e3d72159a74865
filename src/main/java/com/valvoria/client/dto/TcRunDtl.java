/*
 * Holds one ut_tcrundtl row field for field, with no behaviour of its own.
 */
package com.valvoria.client.dto;

/**
 * A row of ut_tcrundtl: the result of one test case in a run.
 */
public class TcRunDtl {
    private long id;
    /**
     * The id of the ut_tcrunhdr row for the run; the tests join on it.
     */
    private long runHdrId;
    /**
     * The id of the ut_testcase row that was run.
     */
    private long tcId;
    /**
     * The tests read back SUCCESS or FAILURE here.
     */
    private String tcCompStatus;
    /**
     * The tests read back stack-trace text here, starting with the exception's class and message.
     */
    private String tcErrorDtl;
    private String screenShotFlag;
    /**
     * The tests read back the case's log messages joined with "<br>", or an empty string when it
     * logged none.
     */
    private String testMsg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRunHdrId() {
        return runHdrId;
    }

    public void setRunHdrId(long runHdrId) {
        this.runHdrId = runHdrId;
    }

    public long getTcId() {
        return tcId;
    }

    public void setTcId(long tcId) {
        this.tcId = tcId;
    }

    public String getTcCompStatus() {
        return tcCompStatus;
    }

    public void setTcCompStatus(String tcCompStatus) {
        this.tcCompStatus = tcCompStatus;
    }

    public String getTcErrorDtl() {
        return tcErrorDtl;
    }

    public void setTcErrorDtl(String tcErrorDtl) {
        this.tcErrorDtl = tcErrorDtl;
    }

    public String getScreenShotFlag() {
        return screenShotFlag;
    }

    public void setScreenShotFlag(String screenShotFlag) {
        this.screenShotFlag = screenShotFlag;
    }

    public String getTestMsg() {
        return testMsg;
    }

    public void setTestMsg(String testMsg) {
        this.testMsg = testMsg;
    }
}
