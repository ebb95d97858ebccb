/*
 * Applies the set-up shared by the coins and answer screens to an inflated root view: the page
 * indicator from AppPrefs, the banner and start ad through AdManager, the header's colour and
 * texts, and the background colour. Title, description and background that the screen leaves null
 * come from the first global options row, loaded only when one of them is needed. The root view
 * must contain the indicator, title, description and header ids.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;

import java.sql.SQLException;

/**
 * The set-up the coins and answer screens share: the page indicator, the banner and start ad, the
 * header with its title and description, and the background.
 */
class ScreenSetup {

	static void apply(Activity activity, View rootView, ScreenTab screen, AdManager adManager) throws SQLException {
		CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
		// Empty colour strings keep the indicator's own colours.
		if (AppPrefs.isIndicatorEnabled()) {
			indicator.setMax(AppPrefs.getIndicatorCount());
			indicator.setCurrentItem(AppPrefs.getCurrentPage());
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
				indicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
				indicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}

		adManager.loadBanner(activity);
		adManager.showStartAd(screen);

		AppWallTabStyler textStyler = new AppWallTabStyler();
		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
		// Global options fill in only for the fields the screen leaves unset.
		GlobalOptionsTab globalOptions = null;
		// Loaded only when a field is null; otherwise globalOptions stays null, and it is read
		// below only on those same null branches.
		if (screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
			globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
		}
		if (screen.isDisplayHeader()) {
			GradientDrawable drawable = new GradientDrawable();
			// The radius is in pixels.
			drawable.setCornerRadius(15);
			if (!TextUtils.isEmpty(screen.getHeaderColor())) {
				drawable.setColor(Color.parseColor(screen.getHeaderColor()));
			} else {
				// Used when the screen's header colour is null or empty.
				drawable.setColor(Color.parseColor("#01839b"));
			}
			header.setBackgroundDrawable(drawable);
			int titleId = (screen.getTitle() != null) ? screen.getTitle().getId() : globalOptions.getTitle().getId();
			TextOptionsTab options = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(titleId).get(0);
			textStyler.applyTextStyle(rootView.getContext(), title, options);
			// <<INTERNAL_APP>> in the styled title becomes the name_internal_app string; the
			// description gets no such replacement.
			title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", activity.getResources().getString(R.string.name_internal_app)));
			int descriptionId = (screen.getDescription() != null) ? screen.getDescription().getId() : globalOptions.getDescription().getId();
			options = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(descriptionId).get(0);
			textStyler.applyTextStyle(rootView.getContext(), description, options);
		} else {
			// With no header, the title and description are left unstyled.
			header.setVisibility(View.GONE);
		}
		if (screen.getBackground() != null) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
		} else {
			rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
		}
	}
}
