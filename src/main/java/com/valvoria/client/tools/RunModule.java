package com.valvoria.client.tools;

/**
 * Access to this class is via run-module.sh
 * 
 * Run all testcases under a module
 */
public class RunModule {
	
	/**
	 * Run all test cases for a module
	 */
	public static void main( String[] args ) throws Exception {
		
		// Exits with status 1 when no module name is given. Only the first argument is used.
		if( args.length  == 0 ) {
			System.out.println( "module name is not provided in the command prompt.");
			System.out.println("Usage: sh run-module.sh <module-name>");
			System.out.println( "Ex: sh run-module.sh billing");
			System.exit(1);
		}
		System.out.println("Running tests for Module :" + args[0]);
		RunTc runTc = new RunTc();
		runTc.runModule( args[0] );
		
	}

}
