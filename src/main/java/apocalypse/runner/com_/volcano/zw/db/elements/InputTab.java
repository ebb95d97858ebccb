/*
 * An ORMLite entity for table inputs with only a generated id and the id_screen link; the screen
 * id has no getter, so only queries read it.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An input field of a screen.
 */
@DatabaseTable(tableName = "inputs")
public class InputTab {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField(columnName = "id_screen")
	private int screenId;

	public int getId() {
		return id;
	}
}
