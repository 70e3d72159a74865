/*
 * Holds one ut_testsuitedtl row, placing a test case inside a suite.
 */
package com.valvoria.client.dto;

/**
 * A row of ut_testsuitedtl: a test case of a suite and its place in it.
 */
public class TestSuiteDtlDTO {
    /**
     * The id of the ut_testsuitehdr row.
     */
    private long suiteId;
    private long tcId;
    /**
     * A suite runs its cases in ascending order of this value, so order 1 runs before order 2
     * whatever order the rows were inserted in.
     */
    private int executionOrder;

    public long getSuiteId() {
        return suiteId;
    }

    public void setSuiteId(long suiteId) {
        this.suiteId = suiteId;
    }

    public long getTcId() {
        return tcId;
    }

    public void setTcId(long tcId) {
        this.tcId = tcId;
    }

    public int getExecutionOrder() {
        return executionOrder;
    }

    public void setExecutionOrder(int executionOrder) {
        this.executionOrder = executionOrder;
    }
}
