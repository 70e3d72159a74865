/*
 * Holds one ut_usecase_cls row, tying a Java class to the use case it was synced into.
 */
package com.valvoria.client.dto;

import java.sql.Date;

/**
 * A row of ut_usecase_cls: the class that a use case is mapped to.
 */
public class UseCaseClsDTO {
    /**
     * The id of the ut_usecase row; the tests join c.ucid to u.id.
     */
    private long ucid;
    private String useCaseName;
    /**
     * A fully qualified class name, such as com.valvoria.tests.billing.PaymentFlow.
     */
    private String clsName;
    private String modifiedBy;
    private Date modifiedDt;

    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public String getUseCaseName() {
        return useCaseName;
    }

    public void setUseCaseName(String useCaseName) {
        this.useCaseName = useCaseName;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Date getModifiedDt() {
        return modifiedDt;
    }

    public void setModifiedDt(Date modifiedDt) {
        this.modifiedDt = modifiedDt;
    }
}
