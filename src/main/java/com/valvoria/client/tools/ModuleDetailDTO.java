/*
 * Collects one module's test cases, grouped by use case, and renders them as nested XML.
 * addTestCase finds or creates the use case entry, then hands the test case to it. Equality and
 * hashing depend only on moduleName, so two instances with one name are the same key.
 */
package com.valvoria.client.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the use cases of a module so we can build xml
 */
class ModuleDetailDTO {

	ModuleDetailDTO( String n ) {
		moduleName = n;
	}
	
	String moduleName = null;
	List<UseCaseDetailDTO> usecaseList = new ArrayList<UseCaseDetailDTO>();

	void addTestCase( String uc, String testCase, String className, String methodName ) {
		UseCaseDetailDTO d = new UseCaseDetailDTO( uc );
		
		// we need to add the TC to the module 
		int index = usecaseList.indexOf( d );
		if( index >= 0 ) {
			d = usecaseList.get( index );
		} else {
			// not found, add to the module
			usecaseList.add( d );
		}
		d.addTestCase(testCase, className, methodName);
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, a null name hashes to 31*1+0 = 31.
		result = prime * result
				+ ((moduleName == null) ? 0 : moduleName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModuleDetailDTO other = (ModuleDetailDTO) obj;
		if (moduleName == null) {
			if (other.moduleName != null)
				return false;
		} else if (!moduleName.equals(other.moduleName))
			return false;
		return true;
	}

	public String 	getXML() {
		StringBuilder sb = new StringBuilder( "<module name=\"");
		sb.append(moduleName);
		sb.append( "\">");
		
		// Sorts usecaseList in place, so every call reorders the stored list. The sort compiles
		// only because UseCaseDetailDTO is Comparable.
		Collections.sort(usecaseList);
		
		for( UseCaseDetailDTO dto : usecaseList) {
			sb.append( dto.getXML() );
		}
		sb.append("</module>");
		return sb.toString();
	}
}
