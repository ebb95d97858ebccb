/*
 * An ORMLite entity for table buttons. A row names its screen or its dialog by id and holds text,
 * font, text size, colours, corner radius, timer, state, type and advertising strings, all
 * read-only once loaded.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A button of a screen (id_screen) or of a dialog (id_dialog), with its style, timer and state.
 */
@DatabaseTable(tableName = "buttons")
public class ButtonTab {

	/**
	 * Generated on insert unless an id is supplied, which allowGeneratedIdInsert allows.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	/**
	 * Plain int columns with no foreign link, matched by value in queries; neither has a getter.
	 */
	@DatabaseField(columnName = "id_screen")
	private int screenId;
	@DatabaseField(columnName = "id_dialog")
	private int dialogId;
	@DatabaseField
	private String text;
	@DatabaseField
	private String font;
	@DatabaseField
	private int sizeText;
	/**
	 * Both colours are kept as strings, so turning them into colour values is left to the code
	 * that styles the button.
	 */
	@DatabaseField
	private String colorText;
	@DatabaseField
	private String color;
	/**
	 * Stored as a float, unlike the int text size and timer.
	 */
	@DatabaseField
	private float radius;
	@DatabaseField
	private int timer;
	@DatabaseField
	private String state;
	@DatabaseField
	private String typeButton;
	@DatabaseField
	private String buttonAdvertising;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getFont() {
		return font;
	}

	public int getSizeText() {
		return sizeText;
	}

	public String getColorText() {
		return colorText;
	}

	public String getColor() {
		return color;
	}

	public float getRadius() {
		return radius;
	}

	public int getTimer() {
		return timer;
	}

	public String getState() {
		return state;
	}

	public String getTypeButton() {
		return typeButton;
	}

	public String getButtonAdvertising() {
		return buttonAdvertising;
	}
}
