/*
 * Immutable value object for one offer: five strings fixed by the constructor and read back
 * through getters.
 */
package apocalypse.runner.com_.volcano.zw.offers;

/**
 * One offer of an offer list: what the row shows and the apk it installs.
 */
public class OfferItem {

	private final String title;
	private final String description;
	private final String iconUrl;
	private final String url;
	private final String packageName;

	/**
	 * No argument is checked; OfferParser builds these with optString, so a key missing from the
	 * JSON arrives as an empty string rather than null.
	 */
	public OfferItem(String title, String description, String iconUrl, String url, String packageName) {
		this.title = title;
		this.description = description;
		this.iconUrl = iconUrl;
		this.url = url;
		this.packageName = packageName;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	// Image shown as the row's icon.
	public String getIconUrl() {
		return iconUrl;
	}

	// Where the offer's apk is downloaded from.
	public String getUrl() {
		return url;
	}

	// Package the apk installs; the install receiver waits for it.
	public String getPackageName() {
		return packageName;
	}
}
