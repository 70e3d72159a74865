/*
 * Holds one ut_tcrun_file row, a screenshot's file name and label; the link to its ut_tcrundtl row
 * is not held here.
 */
package com.valvoria.client.dto;

/**
 * A row of ut_tcrun_file: a screenshot saved during a test case.
 */
public class TestCaseRunFileDTO {
    private long id;
    /**
     * The tests expect names of the form user-digits.png.
     */
    private String fileName;
    /**
     * The label passed to TestContext.takeScreenShot, such as "receipt".
     */
    private String remarks;

    /**
     * Leaves id at 0 until setId is called.
     */
    public TestCaseRunFileDTO(String fileName, String remarks) {
        this.fileName = fileName;
        this.remarks = remarks;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
