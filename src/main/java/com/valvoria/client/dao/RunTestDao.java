/*
 * Records test runs: one header row per run in ut_tcrunhdr, one detail row per executed test case
 * in ut_tcrundtl, and file rows in ut_tcrun_file linked to a detail. Ids come from
 * TestCaseDao.getNextNumber and are written back into the DTOs. A caller therefore inserts the
 * header first and uses its id as runHdrId for each detail. insertHdr, updateHdr and insertDtl
 * commit the main TestConfig connection themselves; insertDtlImage does not.
 */
package com.valvoria.client.dao;

import com.valvoria.client.TestConfig;
import com.valvoria.client.dto.TcRunDtl;
import com.valvoria.client.dto.TcRunHdr;
import com.valvoria.client.dto.TestCaseRunFileDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Set;

public class RunTestDao {

	public void insertHdr(TcRunHdr dto) throws SQLException {
    	StringBuilder sb = new StringBuilder();
    	sb.append("INSERT INTO ut_tcrunhdr(id, rundate, runuser, rungroupid, ");
    	sb.append("finisheddate, successcnt, failurecnt, remarks ) VALUES (?,?,?,?,?,?,?,?)");
    	
    	Connection conn = TestConfig.getInstance().getConn();
    	PreparedStatement ps = conn.prepareStatement(sb.toString());
    	
        // The id is taken before binding and stored on the DTO so the caller can read it after the
        // call. The counter is committed on its own connection, so it advances even if this insert
        // fails.
        dto.setId(TestCaseDao.getNextNumber("TC_RUN_HDR"));
    	
    	ps.setLong(1, dto.getId());
    	ps.setDate(2, dto.getRunDate());
    	ps.setString(3, dto.getRunUser());
    	ps.setString(4, dto.getRunGroupId());
    	ps.setDate(5, dto.getFinishedDate());
    	ps.setInt(6, dto.getSuccessCnt());
    	ps.setInt(7, dto.getFailureCnt());
    	ps.setString(8, dto.getRemarks());
    	ps.executeUpdate();
    	ps.close();
    	
    	conn.commit();
    }
    
    /**
     * Changes only the finish date and the two counts; run date, user, group and remarks keep
     * their inserted values. The row is found by the id that insertHdr set.
     */
    public void updateHdr(TcRunHdr dto) throws SQLException {
    	StringBuilder sb = new StringBuilder();
    	sb.append("UPDATE ut_tcrunhdr SET finisheddate=?, successcnt=?, failurecnt=? where id=?");
    	
    	Connection conn = TestConfig.getInstance().getConn();
    	PreparedStatement ps = conn.prepareStatement(sb.toString());
    	ps.setDate(1, dto.getFinishedDate());
    	ps.setInt(2, dto.getSuccessCnt());
    	ps.setInt(3, dto.getFailureCnt());
    	ps.setLong(4, dto.getId());
    	ps.executeUpdate();
    	ps.close();
    	
    	conn.commit();
    }

    public void insertDtl(TcRunDtl dto, Set<TestCaseRunFileDTO> imageList) throws SQLException {
    	StringBuilder sb = new StringBuilder();
    	sb.append("INSERT INTO ut_tcrundtl (id, runhdrid, tcid, ");
    	sb.append("tccompstatus, tcerrordtl, screenshotflag, testmsg) VALUES (?,?,?,?,?,?,?)");
    	
    	Connection conn = TestConfig.getInstance().getConn();
    	PreparedStatement ps = conn.prepareStatement(sb.toString());
    	
        // The new detail id becomes the rundtlid of each file row inserted below.
        dto.setId(TestCaseDao.getNextNumber("TC_RUN_DTL"));
    	
    	ps.setLong(1, dto.getId());
    	ps.setLong(2, dto.getRunHdrId());
    	ps.setLong(3, dto.getTcId());
    	ps.setString(4, dto.getTcCompStatus());
    	ps.setString(5, dto.getTcErrorDtl());
    	ps.setString(6, dto.getScreenShotFlag());
    	ps.setString(7, dto.getTestMsg());
    	ps.executeUpdate();
    	ps.close();
    	
		// A null set inserts no file rows. The detail and its files are committed together by the
		// single commit after the loop.
		if (imageList != null) {
	    	for (TestCaseRunFileDTO d : imageList) {
	    		insertDtlImage(dto.getId(), d);
	    	}
		}

		conn.commit();
    }
    
    /**
     * Issues no commit of its own; inside insertDtl, the commit after the loop covers it. The id
     * on the passed file DTO is overwritten with a new counter value.
     */
    public void insertDtlImage(long runDtlId, TestCaseRunFileDTO dto) throws SQLException  {
    	StringBuilder sb = new StringBuilder();
    	sb.append("INSERT INTO ut_tcrun_file (id, rundtlid, filename, remarks) VALUES (?,?,?,?) ");
    	
    	Connection conn = TestConfig.getInstance().getConn();
    	PreparedStatement ps = conn.prepareStatement(sb.toString());

        dto.setId(TestCaseDao.getNextNumber("TC_RUN_FILE"));

    	ps.setLong(1, dto.getId());
    	ps.setLong(2, runDtlId);
    	ps.setString(3, dto.getFileName());
    	ps.setString(4, dto.getRemarks());
    	ps.executeUpdate();
    	ps.close();
    }

}
