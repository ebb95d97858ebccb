/*
 * Relays package-added broadcasts to a single waiting offer screen held in static fields. The
 * screen registers itself and optionally the package it waits for. onReceive then calls that
 * screen's onOfferInstalled when the added package matches. With no screen set, every broadcast is
 * ignored.
 */
package apocalypse.runner.com_.volcano.zw.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import apocalypse.runner.com_.volcano.ads.screens.AppwallFragment;
import apocalypse.runner.com_.volcano.ads.screens.BannerWallFragment;

/**
 * Tells the offer screen now waiting (appwall or banner wall) that an app was installed.
 * Declared in the manifest for PACKAGE_ADDED.
 */
public class AppInstallingReceiver extends BroadcastReceiver {

	private static Fragment fragment;
	private static String packageName = "";

	// The screen that waits for installs; null when none does.
	public static void setFragment(Fragment f) {
		fragment = f;
	}

	// The package waited for; empty waits for any package.
	public static void setPackageName(String name) {
		packageName = name;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data URI has the form package:name, so its scheme-specific part is the bare package
		// name.
		String added = intent.getData().getSchemeSpecificPart();
		if (fragment == null) return;
		// With packageName set to com.a, an added com.b is ignored; with a null or empty name,
		// every added package counts.
		if (!TextUtils.isEmpty(packageName) && !packageName.equals(added)) return;
		// Any other Fragment type is left without a call.
		if (fragment instanceof AppwallFragment) {
			((AppwallFragment) fragment).onOfferInstalled();
		} else if (fragment instanceof BannerWallFragment) {
			((BannerWallFragment) fragment).onOfferInstalled();
		}
	}
}
