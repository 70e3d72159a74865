/*
 * Holds one use case's test cases while a jar is scanned and renders them as a use-case XML
 * element. addTestCase rejects a test case equal to one already held and reports it on standard
 * error. getXML sorts the list and then writes one test-case element per entry. Equality, hashing
 * and ordering of this class all use only the use case name.
 */
package com.valvoria.client.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UseCaseDetailDTO implements Comparable<UseCaseDetailDTO> {
    UseCaseDetailDTO(String uc) {
        this.useCaseName = uc;
    }

    String useCaseName = null;
    List<TestCaseDetailDTO> testCaseList = new ArrayList<TestCaseDetailDTO>();

    void addTestCase(String testCaseName, String className, String methodName) {
        TestCaseDetailDTO dto = new TestCaseDetailDTO(testCaseName);
        // contains compares with TestCaseDetailDTO.equals before className and methodName are set,
        // so duplicates are judged without them, and the first entry registered for a match is
        // kept.
        if (this.testCaseList.contains(dto)) {
            System.err.println("DUPLICATE TEST CASE - " + testCaseName + " FOR THE USE CASE - " + this.useCaseName);
            return;
        }
        dto.className = className;
        dto.methodName = methodName;
        this.testCaseList.add(dto);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.useCaseName == null) ? 0 : this.useCaseName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        UseCaseDetailDTO other = (UseCaseDetailDTO) obj;
        if (this.useCaseName == null) {
            if (other.useCaseName != null) {
                return false;
            }
        }
        else
            if (!this.useCaseName.equals(other.useCaseName)) {
                return false;
            }
        return true;
    }

    @Override
    public String toString() {
        return "TestCaseDetailDTO [useCaseName=" + this.useCaseName + "]";
    }

    public String getXML() {
        StringBuilder sb = new StringBuilder("<use-case name=\"");
        sb.append(this.useCaseName);
        sb.append("\">");
        // Sorts testCaseList in place by TestCaseDetailDTO's natural order, so the list stays
        // sorted after this call.
        Collections.sort(this.testCaseList);
        for (TestCaseDetailDTO dto : this.testCaseList) {
            sb.append("<test-case>");

            sb.append("<name>").append(dto.testCaseName).append("</name>");
            sb.append("<class-name>").append(dto.className).append("</class-name>");
            sb.append("<method-name>").append(dto.methodName).append("</method-name>");

            sb.append("</test-case>");
        }
        sb.append("</use-case>");
        return sb.toString();
    }

    @Override
    public int compareTo(UseCaseDetailDTO o) {
        // Orders by name only, in line with equals and hashCode.
        return this.useCaseName.compareTo(o.useCaseName);
    }

}
