/*
 * Holds one ut_testsuitehdr row with no behaviour of its own.
 */
package com.valvoria.client.dto;

/**
 * A row of ut_testsuitehdr.
 */
public class TestSuiteHdrDTO {
    private long id;
    /**
     * The name RunTestSuite.main takes to pick a suite, such as "nightly".
     */
    private String tsName;
    private String tsDesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTsName() {
        return tsName;
    }

    public void setTsName(String tsName) {
        this.tsName = tsName;
    }

    public String getTsDesc() {
        return tsDesc;
    }

    public void setTsDesc(String tsDesc) {
        this.tsDesc = tsDesc;
    }
}
