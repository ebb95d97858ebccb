/*
 * Opens the SQLite file database.db through ORMLite and manages eleven entity tables. It creates
 * them when the database is first made, drops and recreates them when the schema version rises,
 * and can empty them on demand. Each get…Dao method builds its DAO on first call against the
 * helper's connection source and reuses that instance afterwards. close() shuts the helper and
 * then discards every cached DAO, so the next getter call builds a fresh one. Failures while
 * creating, clearing or upgrading tables are logged and rethrown as unchecked exceptions.
 */
package apocalypse.runner.com_.volcano.zw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import apocalypse.runner.com_.volcano.zw.db.dao.AdNetworksDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.ButtonDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.DialogDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.FaultDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.GlobalOptionsDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.InputDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.NavigationDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.ScreenDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.TextOptionsDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.TextsDAO;
import apocalypse.runner.com_.volcano.zw.db.dao.TimerDAO;
import apocalypse.runner.com_.volcano.zw.db.elements.AdNetworksTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.InputTab;
import apocalypse.runner.com_.volcano.zw.db.elements.NavigationTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends
		OrmLiteSqliteOpenHelper {

	private static final String TAG = DataBaseHelper.class.getSimpleName();

	/**
	 * File name handed to Android's open helper; all eleven tables live in this one file.
	 */
	private static final String DATABASE_NAME = "database.db";
	// If you make changes to the database structure, increment the version number
	private static final int DATABASE_VERSION = 1;

	/**
	 * Per-table DAO caches: each stays null until its getter first runs and is set back to null by
	 * close().
	 */
	private ButtonDAO buttonDao = null;
	private DialogDAO dialogDao = null;
	private FaultDAO faultDao = null;
	private GlobalOptionsDAO globalOptionsDAO = null;
	private InputDAO inputDAO = null;
	private NavigationDAO navigationDAO = null;
	private ScreenDAO screenDAO = null;
	private TextOptionsDAO textOptionsDAO = null;
	private TextsDAO textsDao = null;
	private TimerDAO timerDAO = null;
	private AdNetworksDAO adNetworksDAO = null;

	/**
	 * Android compares DATABASE_VERSION with the version stored in the file to choose between
	 * onCreate and onUpgrade. For example, if the stored version is 1 and the constant becomes 2,
	 * onUpgrade runs with oldVer 1 and newVer 2. The null argument selects the default cursor
	 * factory.
	 */
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void close() {
		// The base helper is closed first and the cached DAOs are dropped only after it. A later
		// getter call then builds its DAO anew instead of returning one bound to the closed
		// source.
		super.close();

		buttonDao = null;
		dialogDao = null;
		faultDao = null;
		globalOptionsDAO = null;
		inputDAO = null;
		navigationDAO = null;
		screenDAO = null;
		textOptionsDAO = null;
		textsDao = null;
		timerDAO = null;
		adNetworksDAO = null;

	}


	/**
	 * Builds the DAO only on the first call, bound to the current connection source, and returns
	 * that cached instance until close() clears it. Every getter below follows this same lazy
	 * pattern.
	 */
	public AdNetworksDAO getAdNetworksDao() throws SQLException {
		if (adNetworksDAO == null) {
			adNetworksDAO = new AdNetworksDAO(getConnectionSource(), AdNetworksTab.class);
		}
		return adNetworksDAO;
	}

	public ButtonDAO getButtonDao() throws SQLException {
		if (buttonDao == null) {
			buttonDao = new ButtonDAO(getConnectionSource(), ButtonTab.class);
		}
		return buttonDao;
	}

	public DialogDAO getDialogDao() throws SQLException {
		if (dialogDao == null) {
			dialogDao = new DialogDAO(getConnectionSource(), DialogTab.class);
		}
		return dialogDao;
	}

	public FaultDAO getFaultDao() throws SQLException {
		if (faultDao == null) {
			faultDao = new FaultDAO(getConnectionSource(), FaultTab.class);
		}
		return faultDao;
	}

	public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
		if (globalOptionsDAO == null) {
			globalOptionsDAO = new GlobalOptionsDAO(getConnectionSource(),
					GlobalOptionsTab.class);
		}
		return globalOptionsDAO;
	}

	public InputDAO getInputDao() throws SQLException {
		if (inputDAO == null) {
			inputDAO = new InputDAO(getConnectionSource(), InputTab.class);
		}
		return inputDAO;
	}

	public NavigationDAO getNavigationDao() throws SQLException {
		if (navigationDAO == null) {
			navigationDAO = new NavigationDAO(getConnectionSource(),
					NavigationTab.class);
		}
		return navigationDAO;
	}

	public ScreenDAO getScreenDao() throws SQLException {
		if (screenDAO == null) {
			screenDAO = new ScreenDAO(getConnectionSource(), ScreenTab.class);
		}
		return screenDAO;
	}

	public TextOptionsDAO getTextOptionsDao() throws SQLException {
		if (textOptionsDAO == null) {
			textOptionsDAO = new TextOptionsDAO(getConnectionSource(),
					TextOptionsTab.class);
		}
		return textOptionsDAO;
	}

	public TextsDAO getTextsDao() throws SQLException {
		if (textsDao == null) {
			textsDao = new TextsDAO(getConnectionSource(), TextsTab.class);
		}
		return textsDao;
	}

	/**
	 * Spelled getTimerDAO, unlike the other getters' …Dao suffix; callers must use this exact
	 * name.
	 */
	public TimerDAO getTimerDAO() throws SQLException {
		if (timerDAO == null) {
			timerDAO = new TimerDAO(getConnectionSource(), TimerTab.class);
		}
		return timerDAO;
	}

	/**
	 * Deletes every row from all eleven tables but keeps their schema. It uses the inherited
	 * connectionSource field rather than getConnectionSource(). If one table fails, the tables
	 * before it in this order are already empty and the ones after it are untouched.
	 */
	public void onClear() {
		try {
			TableUtils.clearTable(connectionSource, ButtonTab.class);
			TableUtils.clearTable(connectionSource, DialogTab.class);
			TableUtils.clearTable(connectionSource, FaultTab.class);
			TableUtils.clearTable(connectionSource, GlobalOptionsTab.class);
			TableUtils.clearTable(connectionSource, InputTab.class);
			TableUtils.clearTable(connectionSource, NavigationTab.class);
			TableUtils.clearTable(connectionSource, ScreenTab.class);
			TableUtils.clearTable(connectionSource, TextOptionsTab.class);
			TableUtils.clearTable(connectionSource, TimerTab.class);
			TableUtils.clearTable(connectionSource, TextsTab.class);
			TableUtils.clearTable(connectionSource, AdNetworksTab.class);
		} catch (SQLException e) {
			Log.e(DataBaseHelper.TAG, "error creating DB " + DATABASE_NAME);
			// Wrapping in RuntimeException lets callers skip catching SQLException, but any clear
			// failure propagates to them unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs when the database file is first created. The tables are made one by one, so a failure
	 * partway leaves the earlier tables in place and throws before the rest exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, ButtonTab.class);
			TableUtils.createTable(connectionSource, DialogTab.class);
			TableUtils.createTable(connectionSource, FaultTab.class);
			TableUtils.createTable(connectionSource, GlobalOptionsTab.class);
			TableUtils.createTable(connectionSource, InputTab.class);
			TableUtils.createTable(connectionSource, NavigationTab.class);
			TableUtils.createTable(connectionSource, ScreenTab.class);
			TableUtils.createTable(connectionSource, TextOptionsTab.class);
			TableUtils.createTable(connectionSource, TimerTab.class);
			TableUtils.createTable(connectionSource, TextsTab.class);
			TableUtils.createTable(connectionSource, AdNetworksTab.class);
		} catch (SQLException e) {
			Log.e(DataBaseHelper.TAG, "error creating DB " + DATABASE_NAME);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ignores oldVer and newVer and rebuilds the whole schema, so every stored row is lost on any
	 * version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, ConnectionSource conncetionSource, int oldVer, int newVer) {
		try {
				// The true flag makes each drop ignore errors, so a table that was never created
				// does not stop the upgrade.
				TableUtils.dropTable(conncetionSource, ButtonTab.class, true);
				TableUtils.dropTable(conncetionSource, DialogTab.class, true);
				TableUtils.dropTable(conncetionSource, FaultTab.class, true);
				TableUtils.dropTable(conncetionSource, GlobalOptionsTab.class, true);
				TableUtils.dropTable(conncetionSource, InputTab.class, true);
				TableUtils.dropTable(conncetionSource, NavigationTab.class, true);
				TableUtils.dropTable(conncetionSource, ScreenTab.class, true);
				TableUtils.dropTable(conncetionSource, TextOptionsTab.class, true);
				TableUtils.dropTable(conncetionSource, TimerTab.class, true);
				TableUtils.dropTable(conncetionSource, TextsTab.class, true);
				TableUtils.dropTable(conncetionSource, AdNetworksTab.class, true);
				 
			// Recreates the tables on the same connection. onCreate catches its own SQLException
			// and throws RuntimeException, so its failures bypass the catch below; that catch only
			// sees drop errors.
			onCreate(sqlitedatabase, conncetionSource);
		} catch (SQLException e) {
			Log.e(DataBaseHelper.TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
			throw new RuntimeException(e);
		}
	}
}
