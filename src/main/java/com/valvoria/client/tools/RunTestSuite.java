package com.valvoria.client.tools;

/**
 * This runs the whole test suite and inserts a record in the database for 
 * the result.
 */
public class RunTestSuite {

	/**
	 * run the test cases for a test suite name
	 */
	public static void main( String[] args ) throws Exception {
		
		// Exits with status 1 when no suite name is given. Only the first argument is used, and an
		// unknown name throws.
		if( args.length  == 0 ) {
			System.out.println( "Test Suite Name is not provided in the command prompt.");
			System.out.println("Usage: sh run-test-suite.sh <name>");
			System.out.println( "Ex: sh run-test-suite.sh billing");
			System.exit(1);
		}
		System.out.println("Running tests for suite :" + args[0]);
		RunTc runTc = new RunTc();
		runTc.runTestSuite(args[0]);
		
	}

}
