/*
 * Data access for GlobalOptionsTab rows keyed by Integer; its only addition beyond ORMLite's base
 * DAO is a fetch-all method.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptionsTab, Integer> {

	public GlobalOptionsDAO(ConnectionSource connectionSource,
			Class<GlobalOptionsTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Returns every global options row without any filter.
	 */
	public List<GlobalOptionsTab> getAllGlobalOptions() throws SQLException {
		return queryForAll();
	}

}
