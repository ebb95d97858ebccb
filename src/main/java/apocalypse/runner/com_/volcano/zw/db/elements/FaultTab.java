/*
 * An ORMLite entity for table faults. Each row, tied to a screen, holds the title, description,
 * icons and button text the check screen lists, a check flag, and the package, URL and four dialog
 * texts of the offer tied to the fault.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A fault the check screen lists, with the offer that fixes it.
 */
@DatabaseTable(tableName = "faults")
public class FaultTab {

	/**
	 * Generated on insert unless an id is supplied.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	/**
	 * Column id_screen with no getter, so only queries on that column read it.
	 */
	@DatabaseField(columnName = "id_screen")
	private int screenId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String description;
	@DatabaseField
	private String icon;
	@DatabaseField
	private String iconButton;
	@DatabaseField
	private String textButton;
	/**
	 * A boolean column, read through isCheck.
	 */
	@DatabaseField
	private boolean check;
	/**
	 * The offer's package and URL are separate string columns, handed out exactly as stored.
	 */
	@DatabaseField
	private String offerPackage;
	@DatabaseField
	private String offerUrl;
	/**
	 * The offer dialog's title, text and two answer labels each have their own column.
	 */
	@DatabaseField
	private String offerDialogTitle;
	@DatabaseField
	private String offerDialogText;
	@DatabaseField
	private String offerDialogYes;
	@DatabaseField
	private String offerDialogNo;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconButton() {
		return iconButton;
	}

	public String getTextButton() {
		return textButton;
	}

	public boolean isCheck() {
		return check;
	}

	public String getOfferPackage() {
		return offerPackage;
	}

	public String getOfferUrl() {
		return offerUrl;
	}

	public String getOfferDialogTitle() {
		return offerDialogTitle;
	}

	public String getOfferDialogText() {
		return offerDialogText;
	}

	public String getOfferDialogYes() {
		return offerDialogYes;
	}

	public String getOfferDialogNo() {
		return offerDialogNo;
	}
}
