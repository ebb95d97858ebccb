/*
 * Data access for AdNetworksTab rows keyed by Integer. It adds a per-screen filter and a fetch-all
 * on top of ORMLite's base DAO.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.AdNetworksTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AdNetworksDAO extends BaseDaoImpl<AdNetworksTab, Integer> {

	public AdNetworksDAO(ConnectionSource connectionSource,
						 Class<AdNetworksTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Builds a single-condition query on the id_screen column and returns every matching row. A
	 * screen id with no rows yields an empty list.
	 */
	public List<AdNetworksTab> getAdNetworksScreen(int iScreenID)
			throws SQLException {
		QueryBuilder<AdNetworksTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_screen", iScreenID);
		PreparedQuery<AdNetworksTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

	public List<AdNetworksTab> getAllAdNetworks() throws SQLException {
		return queryForAll();
	}
}
