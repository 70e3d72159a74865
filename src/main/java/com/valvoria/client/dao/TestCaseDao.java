/*
 * Reads and writes test case rows in ut_testcase on TestConfig's main connection, turning each
 * full row into a TestCaseDTO through populateTestCaseRec. Queries that list cases keep only rows
 * with status 'A'; lookups by id, or by use case, class and method, do not filter on status. The
 * insert and update methods issue no commit. getNextNumber is a static counter keyed by table name
 * in table_next_number, kept on a second connection and committed there; RunTestDao draws its ids
 * from it too.
 */
package com.valvoria.client.dao;

import com.valvoria.client.TestConfig;
import com.valvoria.client.dto.TestCaseDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TestCaseDao {

    /**
     * The subquery selects the use cases in the named module, and only active test cases are
     * returned. There is no ORDER BY, so row order is left to the database.
     */
    public List<TestCaseDTO> selectForModuleName(String moduleName) throws SQLException {
        String SQL = "select * from ut_testcase where ucid in ( select id " +
        		         "\tfrom ut_usecase where modulename = ?) and tcStatus='A'";
        PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(SQL);
        ps.setString(1, moduleName);
        ResultSet rs = ps.executeQuery();
        List<TestCaseDTO> list = populateTestCase(rs);
        ps.close();
        return list;
    }

    /**
     * Returns the use case's active test cases in execution order; a null ucid throws when setLong
     * unboxes it.
     */
    public List<TestCaseDTO> selectForUseCase(Long ucid) throws SQLException {
        String SQL = "select * from ut_testcase where ucid=? and tcStatus='A' order by executionorder";
        PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(SQL);
        ps.setLong(1, ucid);
        ResultSet rs = ps.executeQuery();
        List<TestCaseDTO> list = populateTestCase(rs);
        ps.close();
        return list;
    }

    /**
     * Finds class and method pairs shared by more than one active test case. Only those two fields
     * are filled on each DTO, and the list is empty when there are no duplicates.
     */
    public List<TestCaseDTO> getDuplicateTCByClassMethod() throws SQLException {
    	StringBuilder sb = new StringBuilder("SELECT tcJvClassName, tcJvMethod ");
    	sb.append("FROM ut_testcase ");
    	sb.append("WHERE tcStatus='A' ");
    	sb.append("GROUP by tcjvclassname, tcjvmethod ");
    	sb.append("HAVING count(*)>1 ");
    	PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sb.toString());
    	ResultSet rs = ps.executeQuery();
    	List<TestCaseDTO> list = new ArrayList<TestCaseDTO>();
    	while (rs.next()) {
    		list.add(populateTestCaseRec2(rs));
    	}
    	ps.close();
    	return list;    	
    }

    /**
     * Matches on use case, class name and method whatever the status; if several rows match, only
     * the first is returned, and null is returned when none do.
     */
    public TestCaseDTO selectTC(TestCaseDTO dto) throws SQLException {
        String SQL = "select * from ut_testcase where ucid=? and " +
            "tcjvclassname=? and tcjvmethod=? ";
        PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(SQL);
        ps.setLong(1, dto.getUcid());
        ps.setString(2, dto.getTcJvClassName());
        ps.setString(3, dto.getTcJvMethod());
        ResultSet rs = ps.executeQuery();
        TestCaseDTO retDto = null;
        if (rs.next()) {
        	retDto = populateTestCaseRec(rs);
        }
        ps.close();
        return retDto;
    }

    /**
     * Returns the next id for tableName. With a stored value of 41, it writes and returns 42; with
     * no row yet, it inserts 1 and returns 1.
     */
    public static long getNextNumber(String tableName) throws SQLException {
    	String sql = "select * from table_next_number where table_name=?";
    	Connection conn2 = TestConfig.getInstance().getConn2();
		PreparedStatement ps = conn2.prepareStatement(sql);
		ps.setString(1, tableName);
		ResultSet rs = ps.executeQuery();
		long nextNum = 1;
		if (rs.next()) {
			nextNum = rs.getLong("next_num");
			nextNum++;
			String SQL = "update  table_next_number set next_num=? where table_name=?";
    		PreparedStatement ps2 = conn2.prepareStatement(SQL);
    		ps2.setLong(1, nextNum);
    		ps2.setString(2, tableName);
    		ps2.executeUpdate();
    		ps2.close();
		}
		else {
			String SQL = "insert into   table_next_number(table_name, next_num) values (?,?)";
    		PreparedStatement ps2 = conn2.prepareStatement(SQL);
    		ps2.setString(1, tableName);
    		ps2.setLong(2, nextNum);
    		ps2.executeUpdate();
    		ps2.close();
		}
		ps.close();
		// Committing on the second connection makes the counter change permanent apart from any
		// uncommitted work on the main connection.
		conn2.commit();
		return nextNum;
    }

	/**
	 * Writes every column from the DTO except id and execution order, which are supplied here; no
	 * commit is issued.
	 */
	public void insert(TestCaseDTO dto) throws SQLException {
    	StringBuilder sb = new StringBuilder();
    	sb.append("INSERT INTO ut_testcase(");
    	sb.append("id, ucid, tcstatus, tcname, tcdesc, tcjvclassname, tcjvmethod,");
    	sb.append("tccreatedby, tccreationdate, lastexecuteddate, tcmodifiedby, tcmodifieddate, ");
    	sb.append("supportfilename, executionorder) VALUES (");
    	sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    	
    	PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sb.toString());
    	ps.setLong(1, getNextNumber("USE_CASE"));
    	ps.setLong(2,dto.getUcid());
    	ps.setString(3,dto.getTcStatus());
    	ps.setString(4,dto.getTcName());
    	ps.setString(5,dto.getTcDesc());
    	ps.setString(6,dto.getTcJvClassName());
    	ps.setString(7,dto.getTcJvMethod());
    	ps.setString(8,dto.getTcCreatedBy());
    	ps.setDate(9,dto.getTcCreationDate());
    	ps.setDate(10,dto.getLastExecutedDate());
    	ps.setString(11,dto.getTcModifiedBy());
    	ps.setDate(12,dto.getTcModifiedDate());
    	ps.setString(13,dto.getSupportFileName());
    	// Every new row gets execution order 9999, so in selectForUseCase it sorts after cases
    	// with lower orders until updateTestCaseExecutionOrder changes it.
    	ps.setInt(14, 9999);
    	ps.executeUpdate();
    	ps.close();
    }

    /**
     * Rewrites every column except the creation fields, finding the row by id; tccreatedby and
     * tccreationdate keep their inserted values.
     */
    public void update(TestCaseDTO dto) throws SQLException {
    	StringBuilder sb = new StringBuilder();
    	sb.append("UPDATE ut_testcase SET ucid=?,");
    	sb.append("tcstatus=?, ");
    	sb.append("tcname=?, ");
    	sb.append("tcdesc=?, ");
    	sb.append("tcjvclassname=?, ");
    	sb.append("tcjvmethod=?, ");
    	sb.append("lastexecuteddate=?,");
    	sb.append("tcmodifiedby=?, ");
    	sb.append("tcmodifieddate=?, ");
    	sb.append("supportfilename=?, executionorder=?  ");
    	sb.append(" WHERE Id=?");  	
    	
    	PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sb.toString());
    	ps.setLong(1,dto.getUcid());
    	ps.setString(2,dto.getTcStatus());
    	ps.setString(3,dto.getTcName());
    	ps.setString(4,dto.getTcDesc());
    	ps.setString(5,dto.getTcJvClassName());
    	ps.setString(6,dto.getTcJvMethod());
    	ps.setDate(7,dto.getLastExecutedDate());
    	ps.setString(8,dto.getTcModifiedBy());
    	ps.setDate(9,dto.getTcModifiedDate());
    	ps.setString(10,dto.getSupportFileName());
    	ps.setInt(11, dto.getExecutionOrder());
    	ps.setLong(12,dto.getId());
    	ps.executeUpdate();  	
    	ps.close();
    }
    
    /**
     * Changes only the execution order; a null tcId or exeOrder throws when unboxed.
     */
    public void updateTestCaseExecutionOrder(Long tcId, Integer exeOrder) throws SQLException {
    	StringBuilder sb = new StringBuilder();
    	sb.append("UPDATE ut_testcase SET executionorder=? WHERE id=?");
    	
    	PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sb.toString());
    	ps.setInt(1, exeOrder);
    	ps.setLong(2, tcId);
    	ps.executeUpdate();  	
    	ps.close();
    }


    /**
     * Returns null when no row has this id; the statement is closed on both paths.
     */
    public TestCaseDTO getOneTestCase(Long id) throws SQLException {
        PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(
        		"select * from ut_testcase where id=? ");
        ps.setLong(1, id);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
            TestCaseDTO tc = populateTestCaseRec(rs);
            ps.close();
            return tc;
        }
        else {
        	ps.close();
        	return null;
        }
    }
    
    /**
     * Same result as selectForUseCase: active cases in execution order.
     */
    public List<TestCaseDTO> getTestCaseForUseCase(Long ucid) throws SQLException {
    	return selectForUseCase(ucid);
    }
    
    /**
     * Runs the full update, so every updatable column, not just the description, is rewritten from
     * t.
     */
    public void updateTestCaseDesc(TestCaseDTO t) throws SQLException {
    	update(t);
    }
    
    private List<TestCaseDTO> populateTestCase(ResultSet rs) throws SQLException {
    	List<TestCaseDTO> list = new ArrayList<TestCaseDTO>();
    	while (rs.next()) {
    		list.add(populateTestCaseRec(rs));
    	}
    	return list;
    }
    
    /**
     * Maps a full row. getInt returns 0 for a NULL execution order, and getDate returns null for a
     * NULL date.
     */
    private TestCaseDTO populateTestCaseRec(ResultSet rs) throws SQLException {
    	TestCaseDTO tc = new TestCaseDTO();
        tc.setId(rs.getLong("id"));
        tc.setUcid(rs.getInt("ucid"));
        tc.setTcStatus(rs.getString("tcstatus"));
        tc.setTcName(rs.getString("tcname"));
        tc.setTcDesc(rs.getString("tcdesc"));
        tc.setTcJvClassName(rs.getString("tcjvclassname"));
        tc.setTcJvMethod(rs.getString("tcjvmethod"));
        tc.setTcCreatedBy(rs.getString("tccreatedby"));
        tc.setTcCreationDate(rs.getDate("tccreationdate"));
        tc.setLastExecutedDate(rs.getDate("lastexecuteddate"));
        tc.setTcModifiedBy(rs.getString("tcmodifiedby"));
        tc.setTcModifiedDate(rs.getDate("tcmodifieddate"));
        tc.setSupportFileName(rs.getString("supportfilename"));
        tc.setExecutionOrder(rs.getInt("executionorder"));
        return tc;
    }

    /**
     * Reads only the two columns that the grouped duplicate query returns.
     */
    private TestCaseDTO populateTestCaseRec2(ResultSet rs) throws SQLException {
    	TestCaseDTO tc = new TestCaseDTO();
        tc.setTcJvClassName(rs.getString("tcjvclassname"));
        tc.setTcJvMethod(rs.getString("tcjvmethod"));
        return tc;
    }

}
