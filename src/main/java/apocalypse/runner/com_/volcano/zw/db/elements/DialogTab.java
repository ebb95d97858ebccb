/*
 * An ORMLite entity for table dialogs. It holds the screen id, a button id, a moment string, title
 * and description references and three plain no-dialog texts.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A dialog of a screen, shown at a moment ("start") or after a button; the no-dialog texts are its
 * second result.
 */
@DatabaseTable(tableName = "dialogs")
public class DialogTab {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField(columnName = "id_screen")
	private int screenId;
	/**
	 * A plain int column holding a button's id, not an ORMLite foreign link, so no ButtonTab is
	 * loaded with it.
	 */
	@DatabaseField(columnName = "button")
	private int button;
	/**
	 * Kept as a string and compared by value; the class comment names "start" as one of the
	 * values.
	 */
	@DatabaseField(columnName = "moment")
	private String moment;
	/**
	 * Foreign references load with only their ids set until they are refreshed through their DAO.
	 */
	@DatabaseField(foreign = true)
	private TextOptionsTab title;
	@DatabaseField(foreign = true)
	private TextOptionsTab description;
	/**
	 * The three no-dialog texts are plain strings, not TextOptionsTab references like title and
	 * description.
	 */
	@DatabaseField
	private String noDialogTitle;
	@DatabaseField
	private String noDialogText;
	@DatabaseField
	private String noDialogButtonPositive;

	public int getId() {
		return id;
	}

	public String getMoment() {
		return moment;
	}

	public TextOptionsTab getTitle() {
		return title;
	}

	public TextOptionsTab getDescription() {
		return description;
	}

	public String getNoDialogTitle() {
		return noDialogTitle;
	}

	public String getNoDialogText() {
		return noDialogText;
	}

	public String getNoDialogButtonPositive() {
		return noDialogButtonPositive;
	}
}
