/*
 * An ORMLite entity for table navigations holding only an id, generated on insert unless one is
 * supplied.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A navigation entry of the config.
 */
@DatabaseTable(tableName = "navigations")
public class NavigationTab {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;

	public int getId() {
		return id;
	}
}
