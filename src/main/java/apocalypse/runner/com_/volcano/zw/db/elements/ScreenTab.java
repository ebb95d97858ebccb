/*
 * An ORMLite entity for table screens, holding the whole config of one screen: its kind, step,
 * icons, text-style references, timer, colours, visibility flags, counters and URLs. StartActivity
 * picks a row by kind and passes it to AdManager. countDownloadOffer is the only field with a
 * setter.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A screen of the flow. id_screen holds its kind ("age", "check", ...), which picks its fragment;
 * step orders the flow.
 */
@DatabaseTable(tableName = "screens")
public class ScreenTab {

	/**
	 * The generated primary key, which has nothing to do with the id_screen column despite the
	 * name.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	/**
	 * Column id_screen holds the screen kind as a string under the field name type; queries by
	 * kind have to use the column name id_screen.
	 */
	@DatabaseField(columnName = "id_screen")
	private String type;
	/**
	 * A plain int that gives the screen's place in the flow.
	 */
	@DatabaseField
	private int step;
	@DatabaseField
	private String icon;
	@DatabaseField
	private String iconLine;
	@DatabaseField
	private String iconRating;
	/**
	 * Each TextOptionsTab reference is stored as its row id. Loaded objects hold only that id
	 * until refreshed through their DAO, so a caller that reads their other fields needs a refresh
	 * first.
	 */
	@DatabaseField(foreign = true)
	private TextOptionsTab title;
	@DatabaseField(foreign = true)
	private TextOptionsTab description;
	@DatabaseField(foreign = true)
	private TextOptionsTab formTitle;
	@DatabaseField(foreign = true)
	private TextOptionsTab formDescription;
	@DatabaseField(foreign = true)
	private TextOptionsTab titleAppwall;
	@DatabaseField(foreign = true)
	private TextOptionsTab styleTitleOffer;
	@DatabaseField(foreign = true)
	private TextOptionsTab styleDescriptionOffer;
	/**
	 * A foreign TimerTab, loaded with only its id in the same way.
	 */
	@DatabaseField(foreign = true)
	private TimerTab timer;
	@DatabaseField
	private String background;
	@DatabaseField
	private String headerColor;
	/**
	 * Three boolean display flags, each read through an is-getter.
	 */
	@DatabaseField
	private boolean displayHeader;
	@DatabaseField
	private boolean progressStepVisible;
	@DatabaseField
	private boolean visibleCounterOffer;
	/**
	 * Plain int counts as stored in the row.
	 */
	@DatabaseField
	private int countBanner;
	@DatabaseField
	private int countDownloadOffer;
	@DatabaseField
	private String appwallUrl;
	@DatabaseField
	private String urlRequest;
	@DatabaseField
	private String shareUrl;
	@DatabaseField
	private String fortuneImage;
	@DatabaseField
	private String typeFault;
	@DatabaseField
	private String typeAdvertising;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getStep() {
		return step;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconLine() {
		return iconLine;
	}

	public String getIconRating() {
		return iconRating;
	}

	public TextOptionsTab getTitle() {
		return title;
	}

	public TextOptionsTab getDescription() {
		return description;
	}

	public TextOptionsTab getFormTitle() {
		return formTitle;
	}

	public TextOptionsTab getFormDescription() {
		return formDescription;
	}

	public TextOptionsTab getTitleAppwall() {
		return titleAppwall;
	}

	public TextOptionsTab getStyleTitleOffer() {
		return styleTitleOffer;
	}

	public TextOptionsTab getStyleDescriptionOffer() {
		return styleDescriptionOffer;
	}

	public TimerTab getTimer() {
		return timer;
	}

	public String getBackground() {
		return background;
	}

	public String getHeaderColor() {
		return headerColor;
	}

	public boolean isDisplayHeader() {
		return displayHeader;
	}

	public boolean isProgressStepVisible() {
		return progressStepVisible;
	}

	public boolean isVisibleCounterOffer() {
		return visibleCounterOffer;
	}

	public int getCountBanner() {
		return countBanner;
	}

	public int getCountDownloadOffer() {
		return countDownloadOffer;
	}

	/**
	 * Changes only this object; the row in screens keeps its old value until the object is updated
	 * through its DAO.
	 */
	public void setCountDownloadOffer(int countDownloadOffer) {
		this.countDownloadOffer = countDownloadOffer;
	}

	public String getAppwallUrl() {
		return appwallUrl;
	}

	public String getUrlRequest() {
		return urlRequest;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getFortuneImage() {
		return fortuneImage;
	}

	public String getTypeFault() {
		return typeFault;
	}

	/**
	 * The string StartActivity's onWarning relies on when it hands this row to
	 * AdManager.showFinishAd.
	 */
	public String getTypeAdvertising() {
		return typeAdvertising;
	}
}
