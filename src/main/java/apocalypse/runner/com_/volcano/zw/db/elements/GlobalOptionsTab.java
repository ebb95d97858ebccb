/*
 * An ORMLite entity for table global_options: title and description references plus a background
 * string that screens fall back to.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Title, description and background a screen falls back to when it sets none.
 */
@DatabaseTable(tableName = "global_options")
public class GlobalOptionsTab {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	/**
	 * Foreign, so only the TextOptionsTab id is loaded until the object is refreshed through its
	 * DAO.
	 */
	@DatabaseField(foreign = true)
	private TextOptionsTab title;
	@DatabaseField(foreign = true)
	private TextOptionsTab description;
	@DatabaseField
	private String background;

	public int getId() {
		return id;
	}

	public TextOptionsTab getTitle() {
		return title;
	}

	public TextOptionsTab getDescription() {
		return description;
	}

	public String getBackground() {
		return background;
	}
}
