/*
 * Holds one ut_tcrunhdr row field for field, with no behaviour of its own.
 */
package com.valvoria.client.dto;

import java.sql.Date;

/**
 * A row of ut_tcrunhdr: one run of a group of test cases.
 */
public class TcRunHdr {
    private long id;
    private Date runDate;
    /**
     * The tests expect the operating-system user name of whoever started the run.
     */
    private String runUser;
    /**
     * The tests read back labels such as "Module: billing", "Component: Payment" and "Test Suite:
     * nightly", naming what was run.
     */
    private String runGroupId;
    private Date finishedDate;
    /**
     * Counts the cases that passed; a billing run with one pass and two failures stores 1 here and
     * 2 in failureCnt.
     */
    private int successCnt;
    private int failureCnt;
    private String remarks;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getRunDate() {
        return runDate;
    }

    public void setRunDate(Date runDate) {
        this.runDate = runDate;
    }

    public String getRunUser() {
        return runUser;
    }

    public void setRunUser(String runUser) {
        this.runUser = runUser;
    }

    public String getRunGroupId() {
        return runGroupId;
    }

    public void setRunGroupId(String runGroupId) {
        this.runGroupId = runGroupId;
    }

    public Date getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(Date finishedDate) {
        this.finishedDate = finishedDate;
    }

    public int getSuccessCnt() {
        return successCnt;
    }

    public void setSuccessCnt(int successCnt) {
        this.successCnt = successCnt;
    }

    public int getFailureCnt() {
        return failureCnt;
    }

    public void setFailureCnt(int failureCnt) {
        this.failureCnt = failureCnt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
