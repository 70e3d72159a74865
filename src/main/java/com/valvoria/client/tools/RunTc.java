package com.valvoria.client.tools;

import com.valvoria.client.TestContext;
import com.valvoria.client.TestOutcome;
import com.valvoria.client.dao.RunTestDao;
import com.valvoria.client.dao.TestCaseDao;
import com.valvoria.client.dao.TestSuiteDao;
import com.valvoria.client.dao.UseCaseDao;
import com.valvoria.client.dto.TcRunDtl;
import com.valvoria.client.dto.TcRunHdr;
import com.valvoria.client.dto.TestCaseDTO;
import com.valvoria.client.dto.TestCaseRunFileDTO;
import com.valvoria.client.dto.TestSuiteDtlDTO;
import com.valvoria.client.dto.TestSuiteHdrDTO;
import com.valvoria.client.dto.UseCaseDTO;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Class to be used through console / script.
 */
public class RunTc {
	
	// set as global so the code becomes more readable
	private UseCaseDao useCaseDao = null;
	
	private TestCaseDao testCaseDao = null;
	
	private RunTestDao runTestDao = null;
	
	private TestSuiteDao testSuiteDao = null;
	
	/**
	 * runGroupId keeps its default unless a run method sets it before the header is created.
	 */
	private String userId = System.getProperty("user.name");
	
	private String runGroupId = "test_grp";
	
	// run header record, created in the database when the first batch starts
	private TcRunHdr tcRunHdr = null;

	/**
	 * The counters are never reset, so totals grow across runs on the same instance.
	 */
	private int successCnt = 0;
	
	private int failureCnt = 0;
	
	
	public RunTc() {
	}
	
	/**
	 * run all test cases for a module
	 * 
	 * @param modName
	 * @throws SQLException
	 */
	public void runModule( String modName ) throws SQLException {
		checkAndInitDao();
		List<TestCaseDTO> tcList = testCaseDao.selectForModuleName(modName);
		if( tcList == null || tcList.size() == 0 ) {
			throw new RuntimeException( "no TC found for module " + modName );
		}
		
		// Must be set before runTCs, because the header takes the group id when it is created.
		runGroupId = "Module: " + modName;
		
		// ok.. run the test cases as necessary.
		runTCs( tcList );
	}
	
	/**
	 * Tester can now run all test cases for a use case using console 
	 * 
	 * @param modName
	 * @param ucName
	 * @throws SQLException
	 */
	public void runUseCase( String modName, String ucName ) throws SQLException {
		checkAndInitDao();
		
		UseCaseDTO dummy = new UseCaseDTO();
		dummy.setModuleName( modName );
		dummy.setUseCaseName( ucName );
		UseCaseDTO ucDTO = useCaseDao.findUseCaseByName(dummy);
		
		// An unknown use case only prints an error and returns, with no header written. An empty
		// case list throws instead.
		if( ucDTO == null ) {
			System.err.println("ERROR ********** : use case name " + ucName 
					+ " not found in module " + modName );
			return;
		}
		List<TestCaseDTO> tcList = testCaseDao.selectForUseCase( ucDTO.getId() );
		if( tcList == null || tcList.size() == 0 ) {
			throw new RuntimeException( "no TC found for module " + modName
					+ "; use case " + ucName );
		}
		
		runGroupId = "Component: " + ucName; 
		
		// ok.. run the test cases as necessary.
		runTCs( tcList );
		
	}
	
	/**
	 * Run test cases for a test suite name.
	 * 
	 * @param testSuiteName
	 * @throws SQLException
	 */
	public void runTestSuite( String testSuiteName ) throws SQLException {
		checkAndInitDao();
		TestSuiteHdrDTO tsHdr = testSuiteDao.getTestSuiteHdrByName( testSuiteName );
		if( tsHdr == null ) {
			throw new RuntimeException("suite name not found" + testSuiteName );
		}
		
		runGroupId = "Test Suite: " + tsHdr.getTsName();
		
		// An empty detail list still creates and closes a header with no detail rows.
		List<TestSuiteDtlDTO> tsList = testSuiteDao.getTestSuiteDtl( tsHdr.getId() );
		
		// look for the testcase and run them
		runTCForTestSuite( tsList );
		
	}
	
	/**
	 * This runs the test cases given 
	 * 
	 * @param tcList
	 * @throws SQLException
	 */
	private void runTCs(List<TestCaseDTO> tcList ) throws SQLException {
		createHdrRecord();
		
		// now execute the test cases one by one.
		for (TestCaseDTO dto : tcList) {
			// A SQLException while saving a result stops the remaining cases, and the header is
			// not updated.
			runAMethod( dto, dto.getTcJvClassName(), dto.getTcJvMethod() );
		}
		updateHdrRecord();
		
	}
	
	/**
	 * Run test cases for a test suite.
	 * 
	 * @param tcList
	 * @throws SQLException
	 */
	private void runTCForTestSuite( List<TestSuiteDtlDTO> tcList ) throws SQLException {
		createHdrRecord();
		TestCaseDTO tcDTO = null;
		
		// now execute the test cases one by one.
		for (TestSuiteDtlDTO dto : tcList) {
			// If no test case comes back for the id, the next line throws, and the header is left
			// without its finished date.
			tcDTO = testCaseDao.getOneTestCase(dto.getTcId() );
			runAMethod( tcDTO, tcDTO.getTcJvClassName(), tcDTO.getTcJvMethod() );
		}
		updateHdrRecord();
		
	}
	
	/**
	 * Execute the method for a java class name
	 * 
	 * @param testCaseDTO
	 * @param className
	 * @param methodName
	 * @throws SQLException
	 */
	private void runAMethod(TestCaseDTO testCaseDTO, final String className, final String methodName )
	throws SQLException {
		TestOutcome testResult = null;
		String errDtl = "";
		Object testBase=null;
		List<String> msgList = null;
		Set<TestCaseRunFileDTO> imageList = null; 
		String result=null;
		// Clears the result, messages and images left by the previous case so they are not stored
		// against this one.
		TestContext.clear();
		
		try {
			// ok, try to run test cases
			Class clazz = Class.forName( className );
			testBase = clazz.newInstance();

			Method m = clazz.getMethod( methodName );
			m.invoke( testBase );

		} catch (Exception e ) {
			testResult = TestOutcome.FAILURE;
			// Unwraps the cause, for example from an InvocationTargetException, so the stored
			// trace is the test's own. A null message is appended as the text "null".
			Throwable t = ExceptionUtils.getCause(e);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			if (t != null) {
				t.printStackTrace(pw);
			}
			pw.append(e.getMessage());
			errDtl = sw.toString();
		} finally {
			// ok, now read from the context and put it in the record. 
			if( testResult == null ) {
				testResult = TestContext.getResult();
			}
			msgList = TestContext.getLogMsg();
			imageList = TestContext.getImageList();
		}
		
		// A test that sets no result is counted as a failure.
		if( testResult == null || testResult == TestOutcome.FAILURE ) {
			failureCnt++;
			result = "FAILURE";
		} else {
			successCnt++;
			result = "SUCCESS";
		}
		
		StringBuilder msgStr = new StringBuilder();
		// Joins the messages with line breaks. For example, "a" and "b" become "a<br>b".
		for( String p : msgList ) {
			if( msgStr.length() == 0 ) {
				msgStr.append(p);
			} else {
				msgStr.append("<br>").append(p);
			}
		}
		
		TcRunDtl tcRunDtl = new TcRunDtl();
		// Relies on createHdrRecord having run first, so that the header id exists.
		tcRunDtl.setRunHdrId(tcRunHdr.getId());
		tcRunDtl.setTcId(testCaseDTO.getId());
		tcRunDtl.setTcCompStatus(result);
		tcRunDtl.setTcErrorDtl(errDtl);
		tcRunDtl.setTestMsg( msgStr.toString() );
		runTestDao.insertDtl(tcRunDtl, imageList);

	}
	
	/**
	 * Creates new DAOs on every call, replacing the earlier ones.
	 */
	private void checkAndInitDao() {
		useCaseDao = new UseCaseDao();
		
		testCaseDao = new TestCaseDao();
		
		runTestDao = new RunTestDao();
		
		testSuiteDao = new TestSuiteDao();
		
	}
	
	/**
	 * Create the header record for the test run group
	 */
	private void createHdrRecord() throws SQLException {
		
		// only create the header once per run
		if( this.tcRunHdr == null ) {
			// Makes sure the DAOs exist even when the header is created before any run method has
			// initialised them.
			checkAndInitDao();

			tcRunHdr = new TcRunHdr();
			tcRunHdr.setRunUser(userId);
			tcRunHdr.setRunDate(new java.sql.Date( System.currentTimeMillis() ));
			tcRunHdr.setRunGroupId(runGroupId);

			runTestDao.insertHdr(tcRunHdr);
		}
	}
	
	/**
	 * Update the Hdr record. This is done at the end of a test batch.
	 */
	private void updateHdrRecord() throws SQLException {
		// Called only after createHdrRecord. The counts are the instance totals, not just this
		// batch.
		tcRunHdr.setFinishedDate( new java.sql.Date( System.currentTimeMillis()));
		tcRunHdr.setSuccessCnt( successCnt );
		tcRunHdr.setFailureCnt(failureCnt);
		runTestDao.updateHdr(tcRunHdr);		
	}
	
	/**
	 * Run all test cases for the "claims" module
	 */
	public static void main( String[] args ) throws SQLException {
		// Always runs the "claims" module and ignores the arguments.
		RunTc t = new RunTc();
		t.runModule("claims");
	}
}
