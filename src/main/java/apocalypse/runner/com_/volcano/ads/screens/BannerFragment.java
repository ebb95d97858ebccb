/*
 * Shows one banner step of a multi-screen flow. onCreateView loads the first stored screen record
 * whose type matches the saved screen type and saves its step. It then fills the layout from
 * database records in populateViews and opens any dialogs marked "start". State shared across
 * steps lives in AppPrefs: a banner-clicked flag is set by the banner surfaces, and a current-page
 * counter is advanced when the user comes back after a click (onComplete) or presses the second
 * button. Both of those paths ask AdManager for the finish ad. onAttach has to run before
 * onCreateView, because host is handed to AdManager there.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.gifimageview.library.GifImageView;
import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

/**
 * The fragment is its own click listener for the buttons and banner images, and it also receives
 * the onMessage and onComplete callbacks from the dialogs it opens.
 */
public class BannerFragment extends Fragment implements View.OnClickListener, ActionListener, ResultListener {
    /**
     * Inflated in onCreateView, and every view lookup in populateViews and onComplete goes through
     * it.
     */
    private View rootView;
    /**
     * Set from the first record returned for the stored screen type; it stays null if that query
     * throws, which is why onResume checks it.
     */
    private ScreenTab screen;
    private AdManager bannerHelper;
    /**
     * The attached activity, cast in onAttach and passed on to AdManager and the screen dialog.
     */
    private MessageSink host;
    private AppWallTabStyler textStyler;
    /**
     * Loaded only on demand, as the fallback source for the header title, header description and
     * background.
     */
    private GlobalOptionsTab globalOptions;
    /**
     * The button records for this screen, where index i is bound to the view whose id name is
     * button_(i+1).
     */
    private List<ButtonTab> buttons;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void populateViews() {
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

        // The indicator takes its dot count and selected dot from prefs; for example, count 3 with
        // current page 1 marks the second of three dots.
        if (AppPrefs.isIndicatorEnabled()) {
            circlePageIndicator.setMax(AppPrefs.getIndicatorCount());
            circlePageIndicator.setCurrentItem(AppPrefs.getCurrentPage());

            // Each color is parsed only when the stored string is non-empty, so an empty setting
            // keeps the indicator's own default.
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor()))
                circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));

            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor()))
                circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));

            circlePageIndicator.setVisibility(View.VISIBLE);
        } else circlePageIndicator.setVisibility(View.GONE);

        // The banner load and the start ad run before any database reads, so they still happen if
        // a read below throws.
        bannerHelper.loadBanner(getActivity());
        bannerHelper.showStartAd(screen);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
        TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);
        ImageView image = (ImageView) rootView.findViewById(R.id.icon_container);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

        try {
            if (screen.isDisplayHeader()) {
                // Global options are fetched when any one of the four screen fields is missing, so
                // the header fallbacks below can read from them.
                if (screen.getIcon() == null || screen.getTitle() == null ||
                        screen.getDescription() == null || screen.getBackground() == null) {
                    globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
                }

                // The header gets a rounded background, using the screen's header color when one
                // is set and the fixed default color otherwise.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(15);

                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    shape.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    shape.setColor(Color.parseColor("#01839b"));
                }

                header.setBackgroundDrawable(shape);

                // Each styled text looks up the TextOptionsTab by the id of the referenced record,
                // takes the first match, and lets the styler apply it to the view.
                if (screen.getTitle() != null) {
                    TextOptionsTab textOption = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), title, textOption);
                } else {
                    TextOptionsTab textOption = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), title, textOption);
                }

                // Substitute the app name placeholder in the header title
                title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                // The description follows the same screen-then-global fallback as the title.
                if (screen.getDescription() != null) {
                    TextOptionsTab textOption = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), description, textOption);
                } else {
                    TextOptionsTab textOption = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), description, textOption);
                }
            } else {
                header.setVisibility(View.GONE);
            }

            // A form title or form description without a record is hidden; unlike the header
            // texts, these have no global fallback.
            if (screen.getFormTitle() != null) {
                TextOptionsTab textOption = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
                textStyler.applyTextStyle(rootView.getContext(), formTitle, textOption);
            } else {
                formTitle.setVisibility(View.GONE);
            }

            if (screen.getFormDescription() != null) {
                TextOptionsTab textOption = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
                textStyler.applyTextStyle(rootView.getContext(), formDescription, textOption);
            } else {
                formDescription.setVisibility(View.GONE);
            }

            // The background color comes from the screen when present, otherwise from the global
            // options.
            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                // Global options are only loaded with the header
                if (globalOptions == null) {
                    globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
                }
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            if (screen.getIcon() != null && (screen.getIcon().indexOf("http://") == 0 || screen.getIcon().indexOf("https://") == 0)) {
                if (screen.getIcon().lastIndexOf(".gif") == screen.getIcon().length() - 4) {
                    gifView = (GifImageView) rootView.findViewById(R.id.gifImageView);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.setOnClickListener(this);
                    // The GIF is fetched asynchronously by a task that receives this fragment.
                    BannerGifLoadTask mLoadTask = new BannerGifLoadTask(this);
                    mLoadTask.execute(screen.getIcon());
                } else {
                    ImageLoader.getInstance().displayImage(screen.getIcon(), image, displayOptions);
                    image.setVisibility(View.VISIBLE);
                    image.setOnClickListener(this);
                }
            }

            AppWallTabStyler buttonStyler = new AppWallTabStyler();

            // Buttons are bound in list order, and each one is wired both to this click handler
            // and to the timed styling from its record.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());

            for (int i = 0; i < buttons.size(); i++) {
                // The id is resolved by resource name at runtime, so record 0 maps to "button_1"
                // and record 1 to "button_2", the only two ids that onClick handles.
                int viewId = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                Button button = (Button) rootView.findViewById(viewId);
                button.setOnClickListener(this);
                buttonStyler.bindTimedButton(getActivity(), button, buttons.get(i));
            }
        } catch (SQLException e) {
            Log.e("BannerFragment", Log.getStackTraceString(e));
        }
    }

    /**
     * Opens the screen's URL in a viewing activity, and does nothing when the screen has no URL.
     */
    private void openUrl() {
        Intent i = new Intent(Intent.ACTION_VIEW);

        if (screen.getUrlRequest() != null) {
            i.setData(Uri.parse(screen.getUrlRequest()));
            getActivity().startActivity(i);
        }
    }

    @Override
    public void onMessage(String message) {
        // Only the "BUTTON" message reacts: it shows the finish ad and clears the clicked flag,
        // but unlike onComplete and button_2 it leaves the current page unchanged.
        if (message.equals("BUTTON")) {
            bannerHelper.showFinishAd(screen);
            AppPrefs.setBannerClicked(false);
        }
    }

    @Override
    public void onComplete() {
        // The setting string is empty when no location provider is enabled. In that case, if a
        // dialog screen is registered and the geo dialog has not been skipped, the first stored
        // screen is shown as a dialog. Otherwise, a pending banner click means the user has
        // returned from the URL: the flag is cleared, the page counter moves forward and the
        // finish ad is shown.
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                && DialogUtils.getScreenTab() != null
                && !AppPrefs.isGeoDialogSkipped()) {
            try {
                final ScreenTab loadingScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogUtils.showScreenDialog(getActivity(), loadingScreen, host, null, null);
            } catch (SQLException e) {
                Log.e("BannerFragment", Log.getStackTraceString(e));
            }
        } else if (AppPrefs.isBannerClicked()) {
            AppPrefs.setBannerClicked(false);
            AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
            bannerHelper.showFinishAd(screen);
        }
    }

    /**
     * Assigned only when the icon is a GIF URL, and stays null otherwise.
     */
    GifImageView gifView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement MessageSink.
        host = (MessageSink) activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // The three banner surfaces behave alike: the first click sets the flag and tracks a
        // single event until the flag is cleared, and every click opens the URL. button_2 is the
        // negative path, which tracks its own event, clears the flag, advances the page and shows
        // the finish ad.
        switch (v.getId()) {
            case R.id.button_1:
                if (!AppPrefs.isBannerClicked()) {
                    AppPrefs.setBannerClicked(true);
                    Analytics.getInstance(getActivity()).trackEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.buildParams(getActivity()));
                }

                openUrl();
                break;
            case R.id.icon_container:
                if (!AppPrefs.isBannerClicked()) {
                    AppPrefs.setBannerClicked(true);
                    Analytics.getInstance(getActivity()).trackEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.buildParams(getActivity()));
                }

                openUrl();
                break;
            case R.id.gifImageView:
                if (!AppPrefs.isBannerClicked()) {
                    AppPrefs.setBannerClicked(true);
                    Analytics.getInstance(getActivity()).trackEvent("CLICK_IMAGE_BANNER_STEP", AnalyticsParams.buildParams(getActivity()));
                }

                openUrl();
                break;
            case R.id.button_2:
                Analytics.getInstance(getActivity()).trackEvent("CLICK_NEGATIVE_BUTTON_BANNER_STEP", AnalyticsParams.buildParams(getActivity()));

                AppPrefs.setBannerClicked(false);
                AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
                bannerHelper.showFinishAd(screen);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's content.
        rootView = inflater.inflate(R.layout.banner_layout, null);
        // The installing receiver's fragment and package name are cleared before this screen is
        // set up.
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.setPackageName("");

        // Prefs are initialized before any AppPrefs read in this method or in populateViews.
        AppPrefs.init(getActivity());
        bannerHelper = new AdManager(getActivity(), host, rootView);
        textStyler = new AppWallTabStyler();

        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(screen.getStep());

            // The display event is tracked only while the screen-displayed flag is false, and the
            // flag is set before tracking.
            if (!AppPrefs.isScreenDisplayed()) {
                AppPrefs.setScreenDisplayed(true);
                Analytics.getInstance(getActivity()).trackEvent("DISPLAY_SCREEN_BANNER", AnalyticsParams.buildParams(getActivity()));
            }

            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

            // The views are filled before the start dialogs are opened, so those dialogs appear
            // over a populated screen.
            populateViews();

            if (dialogs.size() != 0) {
                for (DialogTab dialog : dialogs) {
                    // Only dialogs whose moment is "start" are opened here, with this fragment as
                    // the listener.
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                        DialogUtils.showDialogTab(getActivity(), null, dialog, this, "OFFER");
                    }
                }
            }
        } catch (SQLException e) {
            Log.e("BannerFragment", Log.getStackTraceString(e));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and clears the active and clicked flags, so the next screen starts
        // without a pending click.
        bannerHelper.releaseBanner();

        AppPrefs.setScreenActive(false);
        AppPrefs.setBannerClicked(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The step is saved again on every resume, which keeps it in line with this screen after
        // another screen has run.
        if (screen != null) {
            AppPrefs.setStep(screen.getStep());
        }

        // When online, the return-after-click logic in onComplete runs; when offline, the internet
        // dialog is shown with this fragment as its listener.
        if (NetworkChecker.isOnline(getActivity())) {
            onComplete();
        } else {
            DialogUtils.showInternetDialog(getActivity(), this);
        }
    }

    /**
     * Nothing extra is saved, so a recreated fragment reloads everything from the database and
     * prefs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics session start and stop follow the fragment's own start and stop, not the
        // activity's.
        Analytics.getInstance(getActivity()).onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.getInstance(getActivity()).onActivityStop(getActivity());
    }

}
