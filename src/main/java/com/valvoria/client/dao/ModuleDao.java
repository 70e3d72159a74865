/*
 * Inserts and reads module rows in ut_module over TestConfig's connection, mapping each module's
 * name and description to and from ModuleDTO.
 */
package com.valvoria.client.dao;

import com.valvoria.client.TestConfig;
import com.valvoria.client.dto.ModuleDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ModuleDao {

    /**
     * No commit is issued here, unlike the insert and update methods in RunTestDao.
     */
    public void insertModule(ModuleDTO dto) throws SQLException {
    	StringBuilder sb = new StringBuilder("INSERT INTO ut_module(modulename,moduledesc) VALUES  ");
    	sb.append("(?,?)");
    	
    	PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sb.toString());
    	ps.setString(1,dto.getModuleName());
    	ps.setString(2,dto.getModuleDesc());
    	ps.executeUpdate();
    	ps.close();
    }
    
    /**
     * Returns every module sorted by name, or an empty list when the table is empty; closing the
     * statement also closes its result set.
     */
    public List<ModuleDTO> selectAll() throws SQLException {
        String sql = "select * from ut_module order by modulename";
        PreparedStatement ps = TestConfig.getInstance().getConn().prepareStatement(sql);
        ResultSet rs = ps.executeQuery();
        List<ModuleDTO> list = new ArrayList<>();
        ModuleDTO dto = null;
        while (rs.next()) {
        	dto = new ModuleDTO();
        	dto.setModuleName(rs.getString("modulename"));
        	dto.setModuleDesc(rs.getString("moduledesc"));
        	list.add(dto);
        }
        ps.close();
        return list;
    }

}
