/*
 * An ORMLite entity for table ad_networks: each row belongs to a screen through id_screen and
 * holds the network's name, icon, button text and two TextOptionsTab references.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An ad network offered on the moreCoins screen, with its texts, icon and button label.
 */
@DatabaseTable(tableName = "ad_networks")
public class AdNetworksTab {

	/**
	 * ORMLite generates the id on insert, unless the object already carries one, which
	 * allowGeneratedIdInsert lets it keep.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	/**
	 * Mapped to column id_screen; it has no getter, so only queries on that column read it.
	 */
	@DatabaseField(columnName = "id_screen")
	private int screenId;
	@DatabaseField
	private String name;
	/**
	 * A foreign field stores just the TextOptionsTab id; without foreignAutoRefresh a loaded
	 * object has only its id set until it is refreshed through its DAO.
	 */
	@DatabaseField(foreign = true)
	private TextOptionsTab title;
	@DatabaseField(foreign = true)
	private TextOptionsTab description;
	@DatabaseField
	private String icon;
	@DatabaseField
	private String textButton;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public TextOptionsTab getTitle() {
		return title;
	}

	public TextOptionsTab getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public String getTextButton() {
		return textButton;
	}
}
