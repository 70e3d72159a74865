/*
 * Loads a test suite's header by name from ut_testsuitehdr and its member test case ids from
 * ut_testsuitedtl, using TestConfig's connection.
 */
package com.valvoria.client.dao;

import com.valvoria.client.TestConfig;
import com.valvoria.client.dto.TestSuiteDtlDTO;
import com.valvoria.client.dto.TestSuiteHdrDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TestSuiteDao {

	/**
	 * Returns the first matching row, or null when no suite has that name; only id, name and
	 * description are read.
	 */
	public TestSuiteHdrDTO getTestSuiteHdrByName(String name) throws SQLException {
		String sql = "SELECT * FROM ut_testsuitehdr WHERE tsname=?";
		PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sql);
		ps.setString(1,name);
		ResultSet rs = ps.executeQuery();
		TestSuiteHdrDTO dto = null;
		if (rs.next()) {
		   dto = new TestSuiteHdrDTO();
		   dto.setId(rs.getLong("id"));
		   dto.setTsName(rs.getString("tsname"));
		   dto.setTsDesc(rs.getString("tsdesc"));
		}
		ps.close();
		return dto;
	}
	
	/**
	 * Rows come back in execution order, and suiteId is copied from the argument rather than read
	 * from the row. An unknown id gives an empty list, and a null id throws when setLong unboxes
	 * it.
	 */
	public List<TestSuiteDtlDTO> getTestSuiteDtl(Long id) throws SQLException {
		String sql = "SELECT * FROM ut_testsuitedtl where suiteid=? order by executionOrder";
		List<TestSuiteDtlDTO> list = new ArrayList<TestSuiteDtlDTO>();
		PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sql);
		ps.setLong(1,id);
		ResultSet rs = ps.executeQuery();
		TestSuiteDtlDTO dto = null;
		while (rs.next()) {
			dto = new TestSuiteDtlDTO();
			dto.setSuiteId(id);
			dto.setTcId(rs.getLong("tcid"));
			dto.setExecutionOrder(rs.getInt("executionorder"));
			list.add(dto);
		}
		ps.close();
		return list;
	}
	
	

}
