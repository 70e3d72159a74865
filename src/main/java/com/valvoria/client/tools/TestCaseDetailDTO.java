/*
 * Carries one test case's name, class and method for writing the XML. Name-only equality and
 * ordering mean a sorted set keeps one entry per name, in name order, which is why the XML lists
 * "pay by card" before "pay by cheque" before "refund".
 */
package com.valvoria.client.tools;

/**
 * One test case of a use case for XML output. Equality, hash and ordering depend on the
 * test-case name only.
 */
class TestCaseDetailDTO implements Comparable<TestCaseDetailDTO> {
    TestCaseDetailDTO(String testCaseName) {
        this.testCaseName = testCaseName;
    }

    /**
     * Set only by the constructor; equals, hashCode and compareTo all read it.
     */
    String testCaseName = null;
    /**
     * Neither this nor methodName takes part in equality, so two cases with the same name and
     * different methods count as one.
     */
    String className = null;
    String methodName = null;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For a null name the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the name's String
        // hash.
        result = prime * result + ((this.testCaseName == null) ? 0 : this.testCaseName.hashCode());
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
        // Comparing classes rather than using instanceof means a subclass instance never equals
        // this one.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        TestCaseDetailDTO other = (TestCaseDetailDTO) obj;
        if (this.testCaseName == null) {
            if (other.testCaseName != null) {
                return false;
            }
        }
        else
            if (!this.testCaseName.equals(other.testCaseName)) {
                return false;
            }
        return true;
    }

    @Override
    public int compareTo(TestCaseDetailDTO o) {
        // Both names must be non-null. A null name throws.
        return this.testCaseName.compareTo(o.testCaseName);
    }

}
