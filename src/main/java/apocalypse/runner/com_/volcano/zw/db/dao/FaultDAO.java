/*
 * Data access for FaultTab rows keyed by Integer. It supports fetching every row or only the rows
 * for one screen.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FaultDAO extends BaseDaoImpl<FaultTab, Integer> {

	public FaultDAO(ConnectionSource connectionSource, Class<FaultTab> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<FaultTab> getAllFaults() throws SQLException {
		return queryForAll();
	}

	/**
	 * Matches the id_screen column against iScreenID and returns all matching fault rows, or an
	 * empty list when none match.
	 */
	public List<FaultTab> getFailScreen(int iScreenID) throws SQLException {
		QueryBuilder<FaultTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_screen", iScreenID);
		PreparedQuery<FaultTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

}
