/*
 * Data access for TextsTab rows keyed by Integer. It can fetch all texts or only those linked to
 * one timer.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.TextsTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextsDAO extends BaseDaoImpl<TextsTab, Integer> {

	public TextsDAO(ConnectionSource connectionSource, Class<TextsTab> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<TextsTab> getAllTexts() throws SQLException {
		return queryForAll();
	}

	/**
	 * Returns every text row whose id_timer column equals iTimer, or an empty list when no text
	 * refers to that timer.
	 */
	public List<TextsTab> getTextTimer(int iTimer) throws SQLException {
		QueryBuilder<TextsTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_timer", iTimer);
		PreparedQuery<TextsTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}
}
