/*
 * Maps rows of the text_options table through ORMLite into a read-only record of a text, a font
 * name, an integer size and a colour string.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text with its font, size and colour.
 */
@DatabaseTable(tableName = "text_options")
public class TextOptionsTab {

	/**
	 * Assigned by the database on insert; allowGeneratedIdInsert also lets an insert keep an id
	 * that is already set.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField
	private String text;
	@DatabaseField
	private String font;
	@DatabaseField
	private int size;
	@DatabaseField
	private String color;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getFont() {
		return font;
	}

	public int getSize() {
		return size;
	}

	public String getColor() {
		return color;
	}
}
