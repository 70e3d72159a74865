/*
 * Holds per-thread state for one running test: log messages, screenshots saved during the test,
 * and a pass/fail outcome. Every static method reaches the calling thread's instance through
 * getInstance, which creates it on first use, so threads never see each other's messages or
 * images. The same object lives as long as the thread, so one test's state carries into the next
 * unless clear is called in between. takeScreenShot writes the image file and then adds a
 * TestCaseRunFileDTO to the set that getImageList exposes.
 */
package com.valvoria.client;

import com.valvoria.client.dto.TestCaseRunFileDTO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class TestContext {
    /**
     * addLogMsg appends messages here in call order, and getLogMsg returns this same list, not a
     * copy.
     */
    private List<String> msgList = new ArrayList<String>();
    /**
     * Because this is a set, adding an equal TestCaseRunFileDTO twice keeps only one entry.
     */
    private Set<TestCaseRunFileDTO> imageList = new HashSet<>();
    /**
     * Starts as SUCCESS and clear puts it back to SUCCESS; only setResult changes it otherwise.
     */
    private TestOutcome result = TestOutcome.SUCCESS;
    
    /**
     * Holds one TestContext per thread, so the static methods below never share an instance across
     * threads.
     */
    private static final ThreadLocal<TestContext> context = new ThreadLocal<>();
    
    /**
     * Returns the calling thread's context, creating and storing one the first time that thread
     * asks.
     */
    public static TestContext getInstance() {
    	TestContext c = context.get();
    	if (c == null) {
    		synchronized(context) {
    			c = context.get(); 
    	    	if (c == null) {
    	    	  context.set(new TestContext());
    	    	}    			
    		}
    	}
    	return context.get();
    }
    
    public static final void addLogMsg(String msg) {
    	getInstance().msgList.add(msg);
    }
    
    public static final List<String> getLogMsg() {
    	return getInstance().msgList;
    }
    
    /**
     * Empties both collections in place and resets the outcome, keeping the same instance, so a
     * list or set obtained earlier from getLogMsg or getImageList also becomes empty.
     */
    public static final void clear() {
    	TestContext c = getInstance();
    	c.msgList.clear();
    	c.imageList.clear();
    	c.result = TestOutcome.SUCCESS;
    }
    
    public static final void setResult(TestOutcome r) {
    	getInstance().result = r;
    }
    
    public static final TestOutcome getResult() {
    	return getInstance().result;
    }

	/**
	 * Returns the live set, so a caller that adds or removes entries changes this thread's
	 * context.
	 */
	public static Set<TestCaseRunFileDTO> getImageList() {
		return getInstance().imageList;
	}
	
	/**
	 * Saves a screenshot under the screenshot folder in a per-day subfolder, named
	 * user-millis.png. Example: user "bob" at 1700000000000 gives bob-1700000000000.png. A copy
	 * that fails is printed and not recorded.
	 */
	public static void takeScreenShot(WebDriver driver, String fileDesc) {
		File scrFile=((TakesScreenshot)driver).getScreenshotAs(OutputType.FILE);
		String folder = TestConfig.getInstance().getScreenShotFolder();
		// The DTO recorded below gets only this bare name, without the folder, so a reader has to
		// rebuild the folder from the configuration and the day.
		String file = System.getProperty("user.name") + "-" + System.currentTimeMillis() + ".png";
		folder = folder + File.separator + Utils.getYyyyMmDD();
		File f = new File(folder);
		if (!(f.exists())) {
			// mkdirs also creates missing parent folders; its result is not checked, so a failed
			// create shows up as the copy's IOException.
			f.mkdirs();
		}
		try {
			FileUtils.copyFile(scrFile, new File(folder+File.separator+file));
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		getInstance().imageList.add(new TestCaseRunFileDTO(file, fileDesc));

	}
	

}
