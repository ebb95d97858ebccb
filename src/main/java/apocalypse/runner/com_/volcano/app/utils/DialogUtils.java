package apocalypse.runner.com_.volcano.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * Builds the app's dialogs from the database (a DialogTab, its ButtonTabs and its texts) and
 * reports their buttons to the screen that asked. A dialog button typed NEGATIVE is the dialog's
 * negative button; any other is its positive one.
 */
public class DialogUtils {

	private static ScreenTab screenTab;

	/**
	 * The first screen of the config, set once the config is stored; null before.
	 */
	public static ScreenTab getScreenTab() {
		return screenTab;
	}

	public static void setScreenTab(ScreenTab screen) {
		screenTab = screen;
	}

	private static String text(Context context, TextOptionsTab options) throws SQLException {
		if (options == null) {
			return null;
		}
		String text = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(options.getId()).get(0).getText();
		return text == null ? null : text.replace("<<INTERNAL_APP>>", context.getString(R.string.name_internal_app));
	}

	private static AlertDialog.Builder builder(Activity activity, DialogTab dialog) throws SQLException {
		return new AlertDialog.Builder(activity).setTitle(text(activity, dialog.getTitle()))
				.setMessage(text(activity, dialog.getDescription())).setCancelable(false);
	}

	private static void addButton(AlertDialog.Builder builder, ButtonTab button, DialogInterface.OnClickListener listener) {
		if ("NEGATIVE".equals(button.getTypeButton())) {
			builder.setNegativeButton(button.getText(), listener);
		} else {
			builder.setPositiveButton(button.getText(), listener);
		}
	}

	private static List<ButtonTab> buttons(DialogTab dialog) throws SQLException {
		return HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialog.getId());
	}

	private static DialogInterface.OnClickListener message(final ResultListener listener, final String message) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onMessage(message);
			}
		};
	}

	/**
	 * A screen's dialog: its positive button reports tag to the listener, its negative one closes
	 * it.
	 */
	public static void showDialogTab(Activity activity, MessageSink sink, DialogTab dialog, ResultListener listener,
			String tag) {
		try {
			AlertDialog.Builder builder = builder(activity, dialog);
			for (ButtonTab button : buttons(dialog)) {
				addButton(builder, button, "NEGATIVE".equals(button.getTypeButton()) ? null : message(listener, tag));
			}
			builder.show();
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}
	}

	/**
	 * The location dialog of a screen. The positive button sends the user to the location
	 * settings; the negative one skips the question for good and, where the splash screen passes
	 * its AdManager, goes on as the splash does with location on.
	 */
	public static void showScreenDialog(final Activity activity, final ScreenTab screen, MessageSink sink,
			final SharedPreferences prefs, final AdManager adManager) {
		try {
			DialogTab dialog = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId()).get(0);
			AlertDialog.Builder builder = builder(activity, dialog);
			for (ButtonTab button : buttons(dialog)) {
				if ("NEGATIVE".equals(button.getTypeButton())) {
					addButton(builder, button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							AppPrefs.setGeoDialogSkipped(true);
							if (adManager == null) {
								return;
							}
							if (prefs.getBoolean("banner", true)) {
								adManager.showFinishAd(screen);
							} else {
								startPackageInstall(activity);
							}
						}
					});
				} else {
					addButton(builder, button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							AppPrefs.setGeoDialogShown(true);
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
				}
			}
			builder.show();
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}
	}

	/**
	 * Asks the user to go online. Retry hands on to the listener once the network is back, and
	 * asks again while it is not.
	 */
	public static void showInternetDialog(final Activity activity, final ResultListener listener) {
		new AlertDialog.Builder(activity).setTitle(R.string.no_connection).setMessage(R.string.no_connection_text)
				.setCancelable(false).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (NetworkChecker.isOnline(activity)) {
							AppPrefs.setConnected(true);
							listener.onComplete();
						} else {
							showInternetDialog(activity, listener);
						}
					}
				}).show();
	}

	/**
	 * The dialog of a screen's button. Without one the listener hears "BUTTON" at once. A positive
	 * button on a screen with a request URL sends the user there, and the screen is done when the
	 * user comes back (finishPending); any other button reports "BUTTON".
	 */
	public static void showButtonDialogs(final Activity activity, MessageSink sink, ButtonTab button,
			final ScreenTab screen, ResultListener listener) {
		try {
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsButton(button.getId());
			if (dialogs.isEmpty()) {
				listener.onMessage("BUTTON");
				return;
			}
			AlertDialog.Builder builder = builder(activity, dialogs.get(0));
			for (ButtonTab dialogButton : buttons(dialogs.get(0))) {
				if ("POSITIVE".equals(dialogButton.getTypeButton()) && screen.getUrlRequest() != null) {
					addButton(builder, dialogButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppPrefs.setFinishPending(true);
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getUrlRequest())));
						}
					});
				} else {
					addButton(builder, dialogButton, message(listener, "BUTTON"));
				}
			}
			builder.show();
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}
	}

	/**
	 * Offers the app that fixes a fault. Yes downloads it, remembers its package and lets the next
	 * screen show when the user is back; no reports tag.
	 */
	public static void showOfferDialog(final Activity activity, final FaultTab fault, ResultListener listener,
			String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(fault.getOfferDialogTitle())
				.setMessage(fault.getOfferDialogText()).setCancelable(false);
		if (!TextUtils.isEmpty(fault.getOfferDialogYes())) {
			builder.setPositiveButton(fault.getOfferDialogYes(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppPrefs.setOfferPackage(fault.getOfferPackage());
					AppPrefs.setNextScreenPending(true);
					new AppDownloadTask(activity, -1, "").execute(fault.getOfferUrl());
				}
			});
		}
		if (!TextUtils.isEmpty(fault.getOfferDialogNo())) {
			builder.setNegativeButton(fault.getOfferDialogNo(), message(listener, tag));
		}
		builder.show();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static File internalApp(Activity activity) {
		return new AssetCopier(activity, "package.apk", "applications/package.apk").getCachedFile();
	}

	/**
	 * Opens the internal app, the one bundled as applications/package.apk, or installs it first
	 * when it is not there yet.
	 */
	public static void startInternalApp(Activity activity) {
		PackageManager manager = activity.getPackageManager();
		PackageInfo app = manager.getPackageArchiveInfo(internalApp(activity).getPath(), 0);
		Intent launch = app == null ? null : manager.getLaunchIntentForPackage(app.packageName);
		if (launch == null) {
			startPackageInstall(activity);
		} else {
			activity.startActivity(launch);
		}
	}

	/**
	 * Hands the bundled internal app to the package installer.
	 */
	public static void startPackageInstall(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(internalApp(activity)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
