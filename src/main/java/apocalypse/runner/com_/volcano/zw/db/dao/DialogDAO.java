/*
 * Data access for DialogTab rows keyed by Integer. It fetches dialogs all at once, by button, by
 * screen, or by screen combined with a moment value.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class DialogDAO extends BaseDaoImpl<DialogTab, Integer> {

	public DialogDAO(ConnectionSource connectionSource,
			Class<DialogTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<DialogTab> getAllDialogs() throws SQLException {
		return queryForAll();
	}

	/**
	 * Filters on the button column, which holds an integer, and returns every dialog row whose
	 * value equals iButton.
	 */
	public List<DialogTab> getDialogsButton(int iButton) throws SQLException {
		QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("button", iButton);
		PreparedQuery<DialogTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

	/**
	 * Returns only dialogs matching both values. For example, iScreenID 3 with type "start" yields
	 * rows where id_screen is 3 and moment is "start", and nothing on screen 3 with a different
	 * moment.
	 */
	public List<DialogTab> getDialogsMoment(int iScreenID, String type)
			throws SQLException {
		QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
		// Both conditions below are added to this one Where object, joined by AND.
		Where<DialogTab, Integer> where = queryBuilder.where();
		where.eq("id_screen", iScreenID);
		where.and();
		where.eq("moment", type);

		// The Where filled in above belongs to queryBuilder, so prepare() includes both
		// conditions.
		PreparedQuery<DialogTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

	/**
	 * Screen-only filter: unlike getDialogsMoment, it returns every moment value for the screen.
	 */
	public List<DialogTab> getDialogsScreen(int iScreenID) throws SQLException {
		QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_screen", iScreenID);
		PreparedQuery<DialogTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}
}
