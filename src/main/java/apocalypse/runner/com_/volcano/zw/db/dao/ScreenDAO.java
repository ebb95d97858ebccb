/*
 * Data access for ScreenTab rows keyed by Integer. It can fetch all screens or filter them by a
 * string value.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ScreenDAO extends BaseDaoImpl<ScreenTab, Integer> {

	public ScreenDAO(ConnectionSource connectionSource,
			Class<ScreenTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<ScreenTab> getAllScreens() throws SQLException {
		return queryForAll();
	}

	/**
	 * Compares the id_screen column with the string passed in as type and returns every row that
	 * is equal to it.
	 */
	public List<ScreenTab> getScreensType(String type) throws SQLException {
		QueryBuilder<ScreenTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_screen", type);
		PreparedQuery<ScreenTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

}
