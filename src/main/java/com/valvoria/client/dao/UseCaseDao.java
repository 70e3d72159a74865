/*
 * Reads and writes rows of the ut_usecase and ut_usecase_cls tables over the shared connection
 * held by the TestConfig singleton. Each method builds SQL, prepares a statement, binds the DTO
 * values by position in column order, then executes and closes the statement. Finders read at most
 * one row and return null when nothing matches. insertUseCase must run before a new use case has
 * an id, because it draws the id from TestCaseDao.getNextNumber and writes it back into the
 * caller's DTO.
 */
package com.valvoria.client.dao;

import com.valvoria.client.TestConfig;
import com.valvoria.client.dto.UseCaseClsDTO;
import com.valvoria.client.dto.UseCaseDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UseCaseDao {

	/**
	 * The DTO is changed as a side effect: after this call, dto.getId() holds the generated key,
	 * which callers can use for class rows or test cases.
	 */
	public void insertUseCase( final UseCaseDTO dto ) throws SQLException {
		StringBuilder sb = new StringBuilder();
		
		// The trailing spaces keep this fragment apart from the VALUES clause appended next.
		sb.append("INSERT INTO ut_usecase (id, modulename, usecasename, remarks, modifiedby, modifieddt)  ") ;
		sb.append("VALUES (?,?,?,?,?,?)");
		PreparedStatement ps = TestConfig.getInstance().getConn()
				.prepareStatement( sb.toString() );
		
		// assign an id for the use case and set it in the dto
		dto.setId( TestCaseDao.getNextNumber( "USE_CASE" ) );
		
		// now set the params and execute the statement.
		ps.setLong( 1, dto.getId() );
		ps.setString( 2, dto.getModuleName() );
		ps.setString( 3, dto.getUseCaseName() );
		ps.setString( 4, dto.getRemarks() );
		ps.setString( 5, dto.getModifiedBy() );
		// The stored modification date is always the current time, so any modifiedDt already on
		// the DTO is ignored here.
		ps.setDate( 6, new java.sql.Date( System.currentTimeMillis() ) );
		
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * Matches on id only. An id with no row updates nothing, and since the update count is
	 * discarded, no error is raised.
	 */
	public void updateUseCase( final UseCaseDTO dto ) throws SQLException {
		StringBuilder sb = new StringBuilder();
		
		sb.append( "UPDATE ut_usecase SET moduleName=?, usecasename=?, remarks=?," );
		sb.append( "modifiedby=?, "); 
		sb.append( "modifieddt=? where id=?"  ) ;
		
		PreparedStatement ps = TestConfig.getInstance().getConn().
				prepareStatement( sb.toString() );
		
		ps.setString( 1, dto.getModuleName() );
		ps.setString( 2, dto.getUseCaseName() );
		ps.setString( 3, dto.getRemarks() );
		ps.setString( 4, dto.getModifiedBy() );
		// Unlike insertUseCase, the DTO's own modifiedDt is written, so the caller must set it.
		ps.setDate( 5,  dto.getModifiedDt() );
		ps.setLong( 6, dto.getId() );
		
		ps.executeUpdate();
		ps.close();
	}
	
	/**
	 * Find use case by module name and use case name; only the first match is returned.
	 */
	public UseCaseDTO findUseCaseByName( UseCaseDTO u) throws SQLException{
		// With no ORDER BY, which row comes first when several match is up to the database.
		String sql = "select * from ut_usecase where modulename=? and usecasename=?";
		PreparedStatement ps = TestConfig.getInstance().getConn().
				prepareStatement(sql);
		
		ps.setString(1, u.getModuleName() );
		ps.setString( 2, u.getUseCaseName() );
		ResultSet rs = ps.executeQuery();
		UseCaseDTO dto = null;
		
		if( rs.next() ) {
			dto = new UseCaseDTO();
			// Only id, module name, use case name and remarks are copied; modifiedBy and
			// modifiedDt stay unset on the result.
			dto.setId(rs.getLong("id"));
			dto.setModuleName(rs.getString("modulename") );
			dto.setUseCaseName( rs.getString("usecasename"));
			dto.setRemarks( rs.getString("remarks") );
		}
		ps.close();
		
		return dto;
	}
	
	/**
	 * Find use case by ID.
	 */
	public UseCaseDTO findUseCaseById( Long id ) throws SQLException {
		String sql = "select * from ut_usecase where id=?";
		PreparedStatement ps = TestConfig.getInstance().getConn().
				prepareStatement(sql);
		
		// The Long is unboxed for setLong, so a null id throws NullPointerException before the
		// query runs.
		ps.setLong(1, id );
		ResultSet rs = ps.executeQuery();
		UseCaseDTO dto = null;
		
		if( rs.next() ) {
			dto = new UseCaseDTO();
			// The id comes from the argument, not the row; it is equal by the WHERE clause.
			dto.setId( id );
			dto.setModuleName(rs.getString("modulename") );
			dto.setUseCaseName( rs.getString("usecasename"));
			dto.setRemarks( rs.getString("remarks") );
		}
		ps.close();
		
		return dto;
		
	}
	
	/**
	 * Insert use case java class information
	 */
	public void insertUseCaseClass( final UseCaseClsDTO dto ) throws SQLException {
		StringBuilder sb = new StringBuilder();
		
		sb.append( "INSERT INTO ut_usecase_cls (ucid, usecasename, clsname, modifiedby, modifieddt )" );
		
		sb.append( "VALUES (?,?,?,?,?)" );
		
		PreparedStatement ps = TestConfig.getInstance().getConn().
				prepareStatement( sb.toString() );
		
		// No key is generated here; ucid and modifiedDt are written exactly as the DTO holds them.
		ps.setLong(1,  dto.getUcid() );
		ps.setString( 2, dto.getUseCaseName() );
		ps.setString( 3, dto.getClsName() );
		ps.setString(4, dto.getModifiedBy() );
		ps.setDate( 5, dto.getModifiedDt() );
		
		ps.executeUpdate();
		ps.close();
		
	}
	
	/**
	 * Update use case java class information
	 */
	public void updateUseCaseClass( final UseCaseClsDTO dto ) throws SQLException {
		StringBuilder sb = new StringBuilder();
		
		sb.append( "UPDATE ut_usecase_cls SET usecasename=?, clsname=?, modifiedby=?, ");
		sb.append( "modifieddt=? where ucid=?" );
		PreparedStatement ps = TestConfig.getInstance().getConn().
				prepareStatement( sb.toString() );
		
		ps.setString( 1, dto.getUseCaseName() );
		ps.setString( 2, dto.getClsName() );
		ps.setString( 3, dto.getModifiedBy() );
		ps.setDate( 4,  dto.getModifiedDt() );
		// Rows are matched by ucid, so every class row sharing that ucid gets the same class name
		// and use case name.
		ps.setLong( 5, dto.getUcid() );
		
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * Returns the first row for the class name, or null. The class name is taken from the argument
	 * rather than read back from the row.
	 */
	public UseCaseClsDTO selectOneClsName(String clsName) throws SQLException {
		String sql = "select * from ut_usecase_cls where clsname=?";
		PreparedStatement ps = TestConfig.getInstance().getConn().
				prepareStatement(sql);
		
		ps.setString(1, clsName );
		ResultSet rs = ps.executeQuery();
		UseCaseClsDTO dto = null;
		
		if( rs.next() ) {
			dto = new UseCaseClsDTO();
			dto.setClsName(clsName);
			dto.setUseCaseName( rs.getString("usecasename"));
			dto.setUcid( rs.getLong("ucid") );
			dto.setModifiedBy( rs.getString("modifiedby") );
			dto.setModifiedDt(rs.getDate("modifieddt") );
		}
		ps.close();
		
		return dto;
	}

}
