/*
 * Sample billing class with three test cases that finish three ways: a pass with two messages and
 * a screenshot, an exception, and a failure set without throwing. Its @Author applies to every
 * method that has none of its own.
 */
package com.valvoria.tests.billing;

import com.valvoria.annotation.Author;
import com.valvoria.annotation.TestCase;
import com.valvoria.annotation.UseCase;
import com.valvoria.client.TestContext;
import com.valvoria.client.TestOutcome;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

/**
 * Sample test class that the tests sync into the database and run.
 */
@UseCase("Payment")
@Author("alice")
public class PaymentFlow {

	/**
	 * The Javadoc follows the annotation here, and sync still stores it as the description.
	 */
	@TestCase("pay by card")
	/**
	 * Pays with a card.
	 */
	public void payByCard() throws Exception {
		TestContext.addLogMsg("card accepted");
		TestContext.addLogMsg("receipt shown");
		// A test-only driver that answers every screenshot with a new one-byte file.
		WebDriver driver = (WebDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WebDriver.class, TakesScreenshot.class }, (proxy, method, args) -> {
					File f = File.createTempFile("shot", ".png");
					// One byte makes the file non-empty so it can be copied and found on disk.
					Files.write(f.toPath(), new byte[] { 1 });
					return f;
				});
		// The label "receipt" is stored as the screenshot row's remarks.
		TestContext.takeScreenShot(driver, "receipt");
	}

	/**
	 * Pays with a cheque.
	 * The cheque bounces.
	 */
	@TestCase("pay by cheque")
	@Author("bob")
	public void payByCheque() {
		// Logged before the throw, this message is still stored with the failure.
		TestContext.addLogMsg("cheque sent");
		// The exception makes the case a FAILURE and fills its error detail.
		throw new IllegalStateException("cheque bounced");
	}

	/**
	 * Refunds a payment.
	 */
	@TestCase("refund")
	public void refund() {
		// Fails the case without an exception or any message, so its error and testmsg stay empty.
		TestContext.setResult(TestOutcome.FAILURE);
	}
}
