/*
 * Prints a report of test case rows whose Java class and method pair is mapped more than once,
 * using a single TestCaseDao query.
 */
package com.valvoria.client.tools;

import com.valvoria.client.dao.TestCaseDao;
import com.valvoria.client.dto.TestCaseDTO;

import java.sql.SQLException;
import java.util.List;

/**
 * Reports class/method pairs that are mapped to more than one test case.
 */
public class ValidateTc {
    private TestCaseDao testCaseDao = null;

    /**
     * Creates its own DAO on each call, so it needs no setup before use.
     */
    public void validate() throws SQLException {
        this.initDao();
        List<TestCaseDTO> list = this.testCaseDao.getDuplicateTCByClassMethod();
        // A null result is treated like an empty one, as no duplicates.
        if ((list != null) && (list.size() > 0)) {
            System.out.println("duplicate mapping for class/method found");
            for (TestCaseDTO d : list) {
                System.out.println(d.getTcJvClassName() + " ---- > " + d.getTcJvMethod());
            }
            System.out.println("********* PLEASE RESOLVE DUPLICATE MAPPINGS ***********");
        }
        else {
            System.out.println("********* Mapping is clean **********");
        }
    }

    public static void main(String[] args) throws SQLException {
        ValidateTc v = new ValidateTc();
        v.validate();
    }

    private void initDao() {
        this.testCaseDao = new TestCaseDao();
    }
}
