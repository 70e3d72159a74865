/*
 * Sample class of a second module with one passing test case; with no @Author anywhere, sync
 * records the operating-system user as its author.
 */
package com.valvoria.tests.claims;

import com.valvoria.annotation.TestCase;
import com.valvoria.annotation.UseCase;
import com.valvoria.client.TestContext;

/**
 * Sample test class of a second module, with no author.
 */
@UseCase("Claim")
public class ClaimFlow {

	/**
	 * Files a claim.
	 */
	@TestCase("file claim")
	public void fileClaim() {
		TestContext.addLogMsg("claim filed");
	}
}
