/*
 * Holds one ut_usecase row, keeping its modified date as a java.util.Date and handing it back as a
 * java.sql.Date.
 */
package com.valvoria.client.dto;

import java.sql.Date;

/**
 * A row of ut_usecase.
 */
public class UseCaseDTO {
    private long id;
    /**
     * Matches a ut_module name, such as "billing".
     */
    private String moduleName;
    private String useCaseName;
    private String remarks;
    private String modifiedBy;
    /**
     * Any java.util.Date can be stored; the getter does the conversion.
     */
    private java.util.Date modifiedDt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUseCaseName() {
        return useCaseName;
    }

    public void setUseCaseName(String useCaseName) {
        this.useCaseName = useCaseName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * The date given to setModifiedDt as a java.sql.Date, or null.
     */
    public Date getModifiedDt() {
        // Builds a new java.sql.Date with the same millisecond value on each call, so changing the
        // returned object leaves this field as it was.
        return modifiedDt == null ? null : new Date(modifiedDt.getTime());
    }

    public void setModifiedDt(java.util.Date modifiedDt) {
        this.modifiedDt = modifiedDt;
    }
}
