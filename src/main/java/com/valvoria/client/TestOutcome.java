/*
 * Two outcomes a test can record; TestContext starts each thread at SUCCESS.
 */
package com.valvoria.client;

public enum TestOutcome {
   SUCCESS,
   FAILURE;
}
