/*
 * Data access for InputTab rows keyed by Integer. It can fetch all inputs or only those belonging
 * to one screen.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.InputTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class InputDAO extends BaseDaoImpl<InputTab, Integer> {

	public InputDAO(ConnectionSource connectionSource,
			Class<InputTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<InputTab> getAllInputs() throws SQLException {
		return queryForAll();
	}

	/**
	 * Runs a single equality query on id_screen and returns the matching input rows; an unknown
	 * screen id gives an empty list.
	 */
	public List<InputTab> getInputsScreen(int iScreenID) throws SQLException {
		QueryBuilder<InputTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_screen", iScreenID);
		PreparedQuery<InputTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}
}
