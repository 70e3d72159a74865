/*
 * Holds a module's name and description, with equality and hashing on the name alone, so a HashSet
 * keeps one entry per module name whatever the descriptions are.
 */
package com.valvoria.client.dto;

/**
 * A module: the package segment after the configured prefix. Equal when the names are.
 */
public class ModuleDTO {
    private String moduleName;
    private String moduleDesc;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(String moduleDesc) {
        this.moduleDesc = moduleDesc;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which fits equals treating two null names as equal.
        return moduleName == null ? 0 : moduleName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance with
        // the same name counts as equal.
        if (!(obj instanceof ModuleDTO)) {
            return false;
        }
        String other = ((ModuleDTO) obj).moduleName;
        return moduleName == null ? other == null : moduleName.equals(other);
    }
}
