/*
 * Data access for NavigationTab rows keyed by Integer, adding just a fetch-all to ORMLite's base
 * DAO.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.NavigationTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NavigationDAO extends BaseDaoImpl<NavigationTab, Integer> {

	public NavigationDAO(ConnectionSource connectionSource,
			Class<NavigationTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Returns every navigation row with no filtering or ordering.
	 */
	public List<NavigationTab> getAllNavigations() throws SQLException {
		return queryForAll();
	}

}
