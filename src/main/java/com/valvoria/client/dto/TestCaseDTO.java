/*
 * Holds one ut_testcase row field for field, with no behaviour of its own.
 */
package com.valvoria.client.dto;

import java.sql.Date;

/**
 * A row of ut_testcase.
 */
public class TestCaseDTO {
    private long id;
    /**
     * The id of the ut_usecase row this case belongs to; the tests join t.ucid to u.id.
     */
    private long ucid;
    /**
     * After a sync the tests read "A" here.
     */
    private String tcStatus;
    private String tcName;
    /**
     * The method's Javadoc, with its lines joined by "<br>"; empty when the name came from a
     * constant.
     */
    private String tcDesc;
    /**
     * The fully qualified class the method runs in; an inherited method is stored under the
     * subclass, as NoteFlow is for addNote.
     */
    private String tcJvClassName;
    private String tcJvMethod;
    private String tcCreatedBy;
    private Date tcCreationDate;
    private Date lastExecutedDate;
    private String tcModifiedBy;
    private Date tcModifiedDate;
    private String supportFileName;
    /**
     * After a sync the tests read 9999 here.
     */
    private int executionOrder;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public String getTcStatus() {
        return tcStatus;
    }

    public void setTcStatus(String tcStatus) {
        this.tcStatus = tcStatus;
    }

    public String getTcName() {
        return tcName;
    }

    public void setTcName(String tcName) {
        this.tcName = tcName;
    }

    public String getTcDesc() {
        return tcDesc;
    }

    public void setTcDesc(String tcDesc) {
        this.tcDesc = tcDesc;
    }

    public String getTcJvClassName() {
        return tcJvClassName;
    }

    public void setTcJvClassName(String tcJvClassName) {
        this.tcJvClassName = tcJvClassName;
    }

    public String getTcJvMethod() {
        return tcJvMethod;
    }

    public void setTcJvMethod(String tcJvMethod) {
        this.tcJvMethod = tcJvMethod;
    }

    public String getTcCreatedBy() {
        return tcCreatedBy;
    }

    public void setTcCreatedBy(String tcCreatedBy) {
        this.tcCreatedBy = tcCreatedBy;
    }

    public Date getTcCreationDate() {
        return tcCreationDate;
    }

    public void setTcCreationDate(Date tcCreationDate) {
        this.tcCreationDate = tcCreationDate;
    }

    public Date getLastExecutedDate() {
        return lastExecutedDate;
    }

    public void setLastExecutedDate(Date lastExecutedDate) {
        this.lastExecutedDate = lastExecutedDate;
    }

    public String getTcModifiedBy() {
        return tcModifiedBy;
    }

    public void setTcModifiedBy(String tcModifiedBy) {
        this.tcModifiedBy = tcModifiedBy;
    }

    public Date getTcModifiedDate() {
        return tcModifiedDate;
    }

    public void setTcModifiedDate(Date tcModifiedDate) {
        this.tcModifiedDate = tcModifiedDate;
    }

    public String getSupportFileName() {
        return supportFileName;
    }

    public void setSupportFileName(String supportFileName) {
        this.supportFileName = supportFileName;
    }

    public int getExecutionOrder() {
        return executionOrder;
    }

    public void setExecutionOrder(int executionOrder) {
        this.executionOrder = executionOrder;
    }
}
