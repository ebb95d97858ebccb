/*
 * Data access for TextOptionsTab rows keyed by Integer. It can fetch all rows or fetch them by
 * their id column.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextOptionsDAO extends BaseDaoImpl<TextOptionsTab, Integer> {

	public TextOptionsDAO(ConnectionSource connectionSource,
			Class<TextOptionsTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<TextOptionsTab> getAllTextOptions() throws SQLException {
		return queryForAll();
	}

	/**
	 * Queries the id column through a builder, so the result comes back as a list rather than a
	 * single object. The list is empty when no row has that id.
	 */
	public List<TextOptionsTab> getTextOptionsID(int iID) throws SQLException {
		QueryBuilder<TextOptionsTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id", iID);
		PreparedQuery<TextOptionsTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

}
