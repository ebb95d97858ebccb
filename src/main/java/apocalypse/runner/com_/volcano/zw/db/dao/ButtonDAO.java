/*
 * Data access for ButtonTab rows keyed by Integer. It can fetch all buttons, or filter them by the
 * dialog or screen they belong to.
 */
package apocalypse.runner.com_.volcano.zw.db.dao;

import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ButtonDAO extends BaseDaoImpl<ButtonTab, Integer> {

	public ButtonDAO(ConnectionSource connectionSource,
			Class<ButtonTab> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<ButtonTab> getAllButtons() throws SQLException {
		return queryForAll();
	}

	/**
	 * Returns all buttons whose id_dialog column equals iDialogID. Buttons tied only to a screen
	 * are excluded unless that column happens to match.
	 */
	public List<ButtonTab> getButtonsDialog(int iDialogID) throws SQLException {
		QueryBuilder<ButtonTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_dialog", iDialogID);
		PreparedQuery<ButtonTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

	/**
	 * Same query shape as getButtonsDialog, but it filters on id_screen. An id with no rows gives
	 * an empty list.
	 */
	public List<ButtonTab> getButtonsScreen(int iScreenID) throws SQLException {
		QueryBuilder<ButtonTab, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id_screen", iScreenID);
		PreparedQuery<ButtonTab> prepQuery = queryBuilder.prepare();
		return query(prepQuery);
	}

}
