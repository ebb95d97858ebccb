/*
 * Maps rows of the texts table through ORMLite; each row ties one string to a timer row.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One of the texts a timer (id_timer) cycles through.
 */
@DatabaseTable(tableName = "texts")
public class TextsTab {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	/**
	 * Stored under the column name id_timer, which queries on this table must use instead of the
	 * field name.
	 */
	@DatabaseField(columnName = "id_timer")
	private int timerId;
	@DatabaseField
	private String text;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
