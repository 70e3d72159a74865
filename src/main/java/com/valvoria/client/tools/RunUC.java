package com.valvoria.client.tools;

/**
 * Runs all test cases for a use case (component) of a module.
 */
public class RunUC {


	// expects the module name and the component name as arguments
	public static void main( String[] args ) throws Exception {
		
		// Both the module name and the use case name are needed. An unknown use case prints an
		// error, yet the program still ends normally.
		if( args.length < 2 ) {
			System.out.println( "module name/component is not provided in the command prompt.");
			System.out.println("Usage: sh run-module.sh <module-name> <component>");
			System.out.println( "Ex: sh run-module.sh billing comp1");
			System.exit(1);
		}
		System.out.println("Running tests for Module / component :" + args[0] + "  " + args[1] );
		RunTc runTc = new RunTc();
		runTc.runUseCase( args[0], args[1] );
		
	}
	
}
