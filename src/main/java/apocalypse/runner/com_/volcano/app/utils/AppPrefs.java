package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's state between screens and runs, kept in SharedPreferences behind static methods. init
 * must run first; the application does it on create.
 */
public class AppPrefs {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	// The analytics step of the screen now shown, sent by AnalyticsParams.
	public static int getStep() {
		return prefs.getInt("step", 0);
	}

	public static void setStep(int value) {
		prefs.edit().putInt("step", value).commit();
	}

	// The page the indicator marks; a finished screen moves it on by one.
	public static int getCurrentPage() {
		return prefs.getInt("currentPage", 0);
	}

	public static void setCurrentPage(int value) {
		prefs.edit().putInt("currentPage", value).commit();
	}

	// The kind (id_screen) of the screen now shown; each screen loads its ScreenTab by it.
	public static String getScreenType() {
		return prefs.getString("screenType", "");
	}

	public static void setScreenType(String value) {
		prefs.edit().putString("screenType", value).commit();
	}

	// Page indicator settings, from the config.
	public static boolean isIndicatorEnabled() {
		return prefs.getBoolean("indicatorEnabled", false);
	}

	public static void setIndicatorEnabled(boolean value) {
		prefs.edit().putBoolean("indicatorEnabled", value).commit();
	}

	public static int getIndicatorCount() {
		return prefs.getInt("indicatorCount", 0);
	}

	public static void setIndicatorCount(int value) {
		prefs.edit().putInt("indicatorCount", value).commit();
	}

	public static String getIndicatorFillColor() {
		return prefs.getString("indicatorFillColor", "");
	}

	public static void setIndicatorFillColor(String value) {
		prefs.edit().putString("indicatorFillColor", value).commit();
	}

	public static String getIndicatorPageColor() {
		return prefs.getString("indicatorPageColor", "");
	}

	public static void setIndicatorPageColor(String value) {
		prefs.edit().putString("indicatorPageColor", value).commit();
	}

	// Config values: campaign (-1 unset), reward event, wall background, splash colour, banner wall.
	public static int getCampaign() {
		return prefs.getInt("campaign", -1);
	}

	public static void setCampaign(int value) {
		prefs.edit().putInt("campaign", value).commit();
	}

	public static String getTrackingEvent() {
		return prefs.getString("trackingEvent", "");
	}

	public static void setTrackingEvent(String value) {
		prefs.edit().putString("trackingEvent", value).commit();
	}

	public static String getBackgroundColor() {
		return prefs.getString("backgroundColor", "");
	}

	public static void setBackgroundColor(String value) {
		prefs.edit().putString("backgroundColor", value).commit();
	}

	public static int getSplashColorIndex() {
		return prefs.getInt("splashColorIndex", 1);
	}

	public static void setSplashColorIndex(int value) {
		prefs.edit().putInt("splashColorIndex", value).commit();
	}

	public static boolean isBannerWallEnabled() {
		return prefs.getBoolean("bannerWallEnabled", false);
	}

	public static void setBannerWallEnabled(boolean value) {
		prefs.edit().putBoolean("bannerWallEnabled", value).commit();
	}

	public static boolean isBannerWallAvailable() {
		return prefs.getBoolean("bannerWallAvailable", false);
	}

	public static void setBannerWallAvailable(boolean value) {
		prefs.edit().putBoolean("bannerWallAvailable", value).commit();
	}

	// Set by the location dialog: skipped, or sent to the location settings.
	public static boolean isGeoDialogSkipped() {
		return prefs.getBoolean("geoDialogSkipped", false);
	}

	public static void setGeoDialogSkipped(boolean value) {
		prefs.edit().putBoolean("geoDialogSkipped", value).commit();
	}

	public static boolean isGeoDialogShown() {
		return prefs.getBoolean("geoDialogShown", false);
	}

	public static void setGeoDialogShown(boolean value) {
		prefs.edit().putBoolean("geoDialogShown", value).commit();
	}

	public static boolean isGeoStateLogged() {
		return prefs.getBoolean("geoStateLogged", false);
	}

	public static void setGeoStateLogged(boolean value) {
		prefs.edit().putBoolean("geoStateLogged", value).commit();
	}

	// The start ad of the screen now shown was shown; the screen clears it when destroyed.
	public static boolean isScreenActive() {
		return prefs.getBoolean("screenActive", false);
	}

	public static void setScreenActive(boolean value) {
		prefs.edit().putBoolean("screenActive", value).commit();
	}

	public static boolean isAdClicked() {
		return prefs.getBoolean("adClicked", false);
	}

	public static void setAdClicked(boolean value) {
		prefs.edit().putBoolean("adClicked", value).commit();
	}

	// The user left the app from a button dialog; on return the screen is done.
	public static boolean isFinishPending() {
		return prefs.getBoolean("finishPending", false);
	}

	public static void setFinishPending(boolean value) {
		prefs.edit().putBoolean("finishPending", value).commit();
	}

	// The user left the app from an offer dialog; on return the next screen shows.
	public static boolean isNextScreenPending() {
		return prefs.getBoolean("nextScreenPending", false);
	}

	public static void setNextScreenPending(boolean value) {
		prefs.edit().putBoolean("nextScreenPending", value).commit();
	}

	// Package of the offer the user went to install.
	public static String getOfferPackage() {
		return prefs.getString("offerPackage", "");
	}

	public static void setOfferPackage(String value) {
		prefs.edit().putString("offerPackage", value).commit();
	}

	public static int getInstalledOffers() {
		return prefs.getInt("installedOffers", 0);
	}

	public static void setInstalledOffers(int value) {
		prefs.edit().putInt("installedOffers", value).commit();
	}

	public static int getInstalledOfferCount() {
		return prefs.getInt("installedOfferCount", 0);
	}

	public static void setInstalledOfferCount(int value) {
		prefs.edit().putInt("installedOfferCount", value).commit();
	}

	public static boolean isBannerWallDisplayed() {
		return prefs.getBoolean("bannerWallDisplayed", false);
	}

	public static void setBannerWallDisplayed(boolean value) {
		prefs.edit().putBoolean("bannerWallDisplayed", value).commit();
	}

	public static int getBannerWallCount() {
		return prefs.getInt("bannerWallCount", 0);
	}

	public static void setBannerWallCount(int value) {
		prefs.edit().putInt("bannerWallCount", value).commit();
	}

	public static boolean isConnected() {
		return prefs.getBoolean("connected", true);
	}

	public static void setConnected(boolean value) {
		prefs.edit().putBoolean("connected", value).commit();
	}

	public static int getCoinsCount() {
		return prefs.getInt("coinsCount", 0);
	}

	public static void setCoinsCount(int value) {
		prefs.edit().putInt("coinsCount", value).commit();
	}

	// The birth year and gender the age screen stores.
	public static String getAge() {
		return prefs.getString("age", "");
	}

	public static void setAge(String value) {
		prefs.edit().putString("age", value).commit();
	}

	public static String getGender() {
		return prefs.getString("gender", "");
	}

	public static void setGender(String value) {
		prefs.edit().putString("gender", value).commit();
	}

	public static int getCloseCount() {
		return prefs.getInt("closeCount", 0);
	}

	public static void setCloseCount(int value) {
		prefs.edit().putInt("closeCount", value).commit();
	}

	public static int getFaultCount() {
		return prefs.getInt("faultCount", 0);
	}

	public static void setFaultCount(int value) {
		prefs.edit().putInt("faultCount", value).commit();
	}

	public static boolean isGiftClicked() {
		return prefs.getBoolean("giftClicked", false);
	}

	public static void setGiftClicked(boolean value) {
		prefs.edit().putBoolean("giftClicked", value).commit();
	}

	public static boolean isBannerClicked() {
		return prefs.getBoolean("bannerClicked", false);
	}

	public static void setBannerClicked(boolean value) {
		prefs.edit().putBoolean("bannerClicked", value).commit();
	}

	// Once-only event flags.
	public static boolean isDisplayLogged() {
		return prefs.getBoolean("displayLogged", false);
	}

	public static void setDisplayLogged(boolean value) {
		prefs.edit().putBoolean("displayLogged", value).commit();
	}

	public static boolean isScreenTracked() {
		return prefs.getBoolean("screenTracked", false);
	}

	public static void setScreenTracked(boolean value) {
		prefs.edit().putBoolean("screenTracked", value).commit();
	}

	public static boolean isCheckScreenShown() {
		return prefs.getBoolean("checkScreenShown", false);
	}

	public static void setCheckScreenShown(boolean value) {
		prefs.edit().putBoolean("checkScreenShown", value).commit();
	}

	public static boolean isFortuneDisplayLogged() {
		return prefs.getBoolean("fortuneDisplayLogged", false);
	}

	public static void setFortuneDisplayLogged(boolean value) {
		prefs.edit().putBoolean("fortuneDisplayLogged", value).commit();
	}

	public static boolean isScreenDisplayed() {
		return prefs.getBoolean("screenDisplayed", false);
	}

	public static void setScreenDisplayed(boolean value) {
		prefs.edit().putBoolean("screenDisplayed", value).commit();
	}

	public static boolean isAppwallDisplayReported() {
		return prefs.getBoolean("appwallDisplayReported", false);
	}

	public static void setAppwallDisplayReported(boolean value) {
		prefs.edit().putBoolean("appwallDisplayReported", value).commit();
	}

	public static boolean isFinalScreenDisplaySent() {
		return prefs.getBoolean("finalScreenDisplaySent", false);
	}

	public static void setFinalScreenDisplaySent(boolean value) {
		prefs.edit().putBoolean("finalScreenDisplaySent", value).commit();
	}

	public static boolean isTimerScreenTracked() {
		return prefs.getBoolean("timerScreenTracked", false);
	}

	public static void setTimerScreenTracked(boolean value) {
		prefs.edit().putBoolean("timerScreenTracked", value).commit();
	}

	public static boolean isAdsInsteadReported() {
		return prefs.getBoolean("adsInsteadReported", false);
	}

	public static void setAdsInsteadReported(boolean value) {
		prefs.edit().putBoolean("adsInsteadReported", value).commit();
	}

	public static boolean isAppwallLoadReported() {
		return prefs.getBoolean("appwallLoadReported", false);
	}

	public static void setAppwallLoadReported(boolean value) {
		prefs.edit().putBoolean("appwallLoadReported", value).commit();
	}

	public static boolean isFinalAdShown() {
		return prefs.getBoolean("finalAdShown", false);
	}

	public static void setFinalAdShown(boolean value) {
		prefs.edit().putBoolean("finalAdShown", value).commit();
	}

	public static boolean isFinalAdsInsteadAppwallSent() {
		return prefs.getBoolean("finalAdsInsteadAppwallSent", false);
	}

	public static void setFinalAdsInsteadAppwallSent(boolean value) {
		prefs.edit().putBoolean("finalAdsInsteadAppwallSent", value).commit();
	}

	public static boolean isFinalAppwallSent() {
		return prefs.getBoolean("finalAppwallSent", false);
	}

	public static void setFinalAppwallSent(boolean value) {
		prefs.edit().putBoolean("finalAppwallSent", value).commit();
	}

	public static boolean isShareClickLogged() {
		return prefs.getBoolean("shareClickLogged", false);
	}

	public static void setShareClickLogged(boolean value) {
		prefs.edit().putBoolean("shareClickLogged", value).commit();
	}

	public static boolean isSkipClickLogged() {
		return prefs.getBoolean("skipClickLogged", false);
	}

	public static void setSkipClickLogged(boolean value) {
		prefs.edit().putBoolean("skipClickLogged", value).commit();
	}

	// Kept for the session and the ad SDK.
	public static void setSessionKey(String value) {
		prefs.edit().putString("sessionKey", value).commit();
	}

	public static void setDebugMode(boolean value) {
		prefs.edit().putBoolean("debugMode", value).commit();
	}

	public static void setAppKey(String value) {
		prefs.edit().putString("appKey", value).commit();
	}

	public static void setFixPackages(String value) {
		prefs.edit().putString("fixPackages", value).commit();
	}

	public static void setCurrentScreen(String value) {
		prefs.edit().putString("currentScreen", value).commit();
	}
}
