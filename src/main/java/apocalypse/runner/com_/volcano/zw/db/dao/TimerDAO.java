/*
 * Data access for TimerTab rows keyed by Integer. It can fetch all timers or look them up by their
 * id column.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TimerDAO extends BaseDaoImpl<TimerTab, Integer> {

	public TimerDAO(ConnectionSource connectionSource, Class<TimerTab> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<TimerTab> getAllTimers() throws SQLException {
		return queryForAll();
	}

	/**
	 * Filters on the id column and wraps the result in a list. Callers get an empty list for an
	 * unknown id instead of null.
	 */
	public List<TimerTab> getTimerID(int iID) throws SQLException {
		QueryBuilder<TimerTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id", iID);
		PreparedQuery<TimerTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

}
