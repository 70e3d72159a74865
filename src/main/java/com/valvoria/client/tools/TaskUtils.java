/*
 * Hands the sync tools the package prefix held by the TestConfig singleton.
 */
package com.valvoria.client.tools;

import com.valvoria.client.TestConfig;

public class TaskUtils {
    public static String getTestCasePackagePrefix() {
        return TestConfig.getInstance().getPackagePrefix();
    }

}
