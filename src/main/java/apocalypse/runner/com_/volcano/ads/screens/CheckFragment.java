package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppDownloadTask;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.ConfigStore;
import apocalypse.runner.com_.volcano.app.utils.DeviceUrlBuilder;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;

import com.rixallab.ads.analytics.Analytics;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CheckFragment extends Fragment implements View.OnClickListener, ActionListener, ResultListener {

    Handler handler;
    Runnable progressRunnable;
    boolean visible = true;
    private MessageSink callback;
    AdManager screenController;
    private View rootView;
    private AppWallTabStyler textStyler;
    private GlobalOptionsTab globalOptions;
    private List<ButtonTab> buttons;
    private Thread worker;
    private boolean stateShown = false;
    private List<FaultTab> faults;
    private List<FaultTab> faultsShow;
    private List<DialogTab> dialogs;
    ScreenTab screen;
    boolean timerDone = false;
    boolean responseLoaded = false;

    private void setupScreen() throws SQLException {
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        if (AppPrefs.isIndicatorEnabled() && screen.isProgressStepVisible()) {
            circlePageIndicator.setMax(AppPrefs.getIndicatorCount());
            circlePageIndicator.setCurrentItem(AppPrefs.getCurrentPage());
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
                circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
            }
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
                circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
            }
            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        screenController.loadBanner(getActivity());

        screenController.showStartAd(this.screen);
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        ImageView icon_line = (ImageView) rootView.findViewById(R.id.icon_line);

        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
        if (this.screen.getIcon() == null || this.screen.getTitle() == null || this.screen.getDescription() == null || this.screen.getBackground() == null) {
            List<GlobalOptionsTab> options = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();
            this.globalOptions = options.get(0);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(15);
        if (!TextUtils.isEmpty(this.screen.getHeaderColor())) {
            drawable.setColor(Color.parseColor(this.screen.getHeaderColor()));
        } else {
            drawable.setColor(Color.parseColor("#01839b"));
        }

        header.setBackgroundDrawable(drawable);
        if (this.screen.getBackground() != null) {

            rootView.setBackgroundColor(Color.parseColor(this.screen.getBackground()));
        } else {
            rootView.setBackgroundColor(Color.parseColor(this.globalOptions.getBackground()));
        }


        if (this.screen.getIcon() != null) {

            if ((this.screen.getIcon().indexOf("http://") == 0) || (this.screen.getIcon().indexOf("https://") == 0)) {
                ImageLoader.getInstance().displayImage(screen.getIcon(), icon, displayOptions);
            } else {
                int icon_resource = getResources().getIdentifier(this.screen.getIcon(), "drawable", rootView.getContext().getPackageName());
                icon.setImageDrawable(getResources().getDrawable(icon_resource));
            }
        }

        if (screen.getIconLine() != null) {

            if ((this.screen.getIconLine().indexOf("http://") == 0) || (this.screen.getIconLine().indexOf("https://") == 0)) {
                ImageLoader.getInstance().displayImage(screen.getIconLine(), icon_line, displayOptions);
            } else {
                icon_line.setImageDrawable(getResources().getDrawable(R.drawable.poloska));
            }
        }


        if (this.screen.getTitle() != null) {
            List<TextOptionsTab> topts = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getTitle().getId());
            textStyler.applyTextStyle(rootView.getContext(), title, topts.get(0));
        } else {
            List<TextOptionsTab> topts = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getTitle().getId());
            textStyler.applyTextStyle(rootView.getContext(), title, topts.get(0));
        }

        if (this.screen.getDescription() != null) {
            List<TextOptionsTab> topts = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getDescription().getId());
            textStyler.applyTextStyle(rootView.getContext(), description, topts.get(0));
        } else {
            List<TextOptionsTab> topts = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getDescription().getId());
            textStyler.applyTextStyle(rootView.getContext(), description, topts.get(0));
        }

        String descriptionString = description.getText().toString();
        descriptionString = descriptionString.replace("<<INSERT DEVICE>>", DeviceUrlBuilder.getDeviceInfo().toUpperCase());
        description.setText(descriptionString);

        dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

    }

    private void bindFault(int faultNumber, ImageView faultImage, Button faultButton, FaultTab ft) {
        AppPrefs.setFaultCount(AppPrefs.getFaultCount() + 1);
        faultsShow.add(faults.get(faultNumber));
        faultImage.setImageDrawable(getResources().getDrawable(R.drawable.warning));
        faultButton.setVisibility(View.VISIBLE);

        if ((ft.getTextButton() != null) && (!(TextUtils.isEmpty(ft.getTextButton())))) {
            faultButton.setText(ft.getTextButton());
        }

        if ((ft.getIconButton() != null) && (!ft.getIconButton().contains("#"))) {
            int iconButtonId = getResources().getIdentifier(ft.getIconButton(), "drawable", rootView.getContext().getPackageName());
            faultButton.setBackgroundDrawable(getResources().getDrawable(iconButtonId));
            faultButton.setText("");
        } else if ((ft.getIconButton() != null) && (ft.getIconButton().contains("#"))) {
            GradientDrawable bgd = new GradientDrawable();
            bgd.setCornerRadius(5);
            bgd.setColor(Color.parseColor(ft.getIconButton()));
            faultButton.setBackgroundDrawable(bgd);
        } else {
            GradientDrawable bgd = new GradientDrawable();
            bgd.setCornerRadius(5);
            bgd.setColor(Color.parseColor("#ffc61a"));
            faultButton.setBackgroundDrawable(bgd);
        }

        faultButton.setOnClickListener(new FaultButtonClickListener(this, ft));
    }

    private void startTimer(TimerTab timer) throws SQLException {

        rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        List<TextsTab> textTimers = HelperFactory.getHelper().getTextsDao().getTextTimer(timer.getId());
        final TextView titlePr;
        final TextView desciriptionPr;
        final TextView textProgress;
        final ProgressBar pb;
        final int stepPr;
        titlePr = (TextView) rootView.findViewById(R.id.TitleProgressBr);
        titlePr.setText(timer.getTitleTimer());
        titlePr.setTextSize(timer.getTextSizeTitle());
        desciriptionPr = (TextView) rootView.findViewById(R.id.DescriptionProgressBr);
        desciriptionPr.setTextSize(timer.getTextsSizeTimer());
        textProgress = (TextView) rootView.findViewById(R.id.text_progress);
        pb = ((ProgressBar) rootView.findViewById(R.id.progress));
        pb.setMax(timer.getSecond());

        if (timer.getTextColor() != null) {
            titlePr.setTextColor(Color.parseColor(timer.getTextColor()));
            desciriptionPr.setTextColor(Color.parseColor(timer.getTextColor()));
            textProgress.setTextColor(Color.parseColor(timer.getTextColor()));
        }

        stepPr = textTimers.isEmpty() ? 0 : timer.getSecond() / textTimers.size();
        handler = new Handler();
        progressRunnable = new ProgressRunnable(this, pb, textProgress, textTimers, stepPr, desciriptionPr);
        handler.postAtTime(progressRunnable, 10);
    }

    private void showTimerOrButtons() throws SQLException {
        if (screen.getTimer() != null) {

            List<TimerTab> timer = HelperFactory.getHelper().getTimerDAO().getTimerID(screen.getTimer().getId());
            if ((timer != null) && (timer.size() > 0)) {
                visible = true;
                startTimer(timer.get(0));
            } else {
                populateItems();
            }
        } else {
            populateItems();
        }

    }

    final void populateItems() throws SQLException {

        buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(this.screen.getId());
        for (int i = 0; i < buttons.size(); i++) {
            Button button;
            int buttonId = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
            button = (Button) rootView.findViewById(buttonId);
            button.setOnClickListener(this);
            // only the first button that has a state is styled as a state button
            if ((buttons.get(i).getState() != null) && (!stateShown)) {
                textStyler.bindTimedButton(rootView.getContext(), button, buttons.get(i));
                stateShown = true;
            } else {
                button.setVisibility(View.VISIBLE);
                textStyler.applyButtonStyle(rootView.getContext(), button, buttons.get(i));
            }
        }

        rootView.findViewById(R.id.container_timer).setVisibility(View.GONE);

        ImageView faultImage;
        TextView faultTitle;
        TextView faultDescription;
        Button faultButton;

        faultsShow = new ArrayList<FaultTab>();

        faults = HelperFactory.getHelper().getFaultDao().getFailScreen(this.screen.getId());
        for (int i = 0; i < faults.size(); i++) {

            final FaultTab ft = faults.get(i);

            int id = getResources().getIdentifier("fault_container_" + (i + 1), "id", rootView.getContext().getPackageName());

            LinearLayout faultContainer = (LinearLayout) rootView.findViewById(id);
            faultContainer.setVisibility(View.VISIBLE);

            int id2 = getResources().getIdentifier("fail_text_" + (i + 1), "id", rootView.getContext().getPackageName());

            faultTitle = (TextView) rootView.findViewById(id2);
            if (screen.getStyleTitleOffer() != null) {
                List<TextOptionsTab> topts = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getStyleTitleOffer().getId());
                textStyler.applyTextStyle(getActivity(), faultTitle, topts.get(0));
                faultTitle.setText(ft.getTitle());

            }
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                faultTitle.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) faultTitle.getLayoutParams();
                params.gravity = Gravity.CENTER;
                faultTitle.setLayoutParams(params);
            }

            if (ft.getDescription() != null) {

                int id3 = getResources().getIdentifier("fail_description_" + (i + 1), "id", rootView.getContext().getPackageName());

                faultDescription = (TextView) rootView.findViewById(id3);
                faultDescription.setVisibility(View.VISIBLE);
                if (screen.getStyleDescriptionOffer() != null) {
                    List<TextOptionsTab> topts2 = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getStyleDescriptionOffer().getId());
                    textStyler.applyFaultStyle(getActivity(), faultDescription, ft, topts2.get(0));
                    if (screen.getTypeFault().equals("FAULT_TEXT")) {
                        faultDescription.setGravity(Gravity.CENTER);
                    }
                }

                if (screen.getTypeFault().equals("FAULT")) {
                    faultDescription.setLines(3);
                    faultDescription.setMaxLines(3);
                } else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    faultDescription.setGravity(Gravity.CENTER);
                }
            }


            if (screen.getIconRating() != null) {
                int id4 = getResources().getIdentifier("fail_rating_" + (i + 1), "id", rootView.getContext().getPackageName());
                ImageView rating = (ImageView) rootView.findViewById(id4);
                int icon_resource = getResources().getIdentifier(screen.getIconRating(), "drawable", rootView.getContext().getPackageName());
                rating.setImageDrawable(getResources().getDrawable(icon_resource));
                if (screen.getTypeFault().equals("FAULT")) {
                    rating.setVisibility(View.VISIBLE);
                }
            }


            int id4 = getResources().getIdentifier("fail_icon_" + (i + 1), "id", rootView.getContext().getPackageName());
            faultImage = (ImageView) rootView.findViewById(id4);

            if ((ft.getIcon() != null) && ((ft.getIcon().indexOf("http://") == 0) || (ft.getIcon().indexOf("https://") == 0))) {

                ImageLoader.getInstance().displayImage(ft.getIcon(), faultImage, displayOptions);
            } else {
                faultImage.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
            }


            int id5 = getResources().getIdentifier("fail_button_" + (i + 1), "id", rootView.getContext().getPackageName());
            faultButton = (Button) rootView.findViewById(id5);

            if (screen.getTypeFault().equals("FAULT_TEXT")) {

                faultsShow.add(faults.get(i));
                faultImage.setVisibility(View.GONE);
                faultButton.setVisibility(View.GONE);
                break;
            }


            if ((ft.getOfferPackage() != null)) {
                if (!ft.isCheck() && !DialogUtils.isAppInstalled(getActivity(), ft.getOfferPackage())) {
                    bindFault(i, faultImage, faultButton, ft);
                }
            }
        }

    }


    private void startWorker() {
        worker = new Thread(new WorkerRunnable(this));
        worker.start();
    }

    protected void handleResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
                screenController.nextScreen(screen);
                return;
            }
            ConfigStore.parse(new JSONArray(response), screen);
            responseLoaded = true;

            if ((screen.getTimer() == null) || timerDone) {
                populateItems();
            }
        } catch (Exception e) {
            Log.e("CheckFragment", Log.getStackTraceString(e));
            AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
            screenController.nextScreen(screen);
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            if (message.equals("CLOSED")) {
                AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
                screenController.nextScreen(screen);
            } else if (!message.equals("OFFERS")) {
                if (message.equals("BUTTON")) {
                    screenController.nextScreen(screen);
                } else {
                    showTimerOrButtons();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) &&
                (DialogUtils.getScreenTab() != null) && (!AppPrefs.isGeoDialogSkipped())) {
            try {
                List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getAllScreens();
                ScreenTab firstScreen = screens.get(0);
                DialogUtils.showScreenDialog(getActivity(), firstScreen, callback, null, null);
            } catch (SQLException e) {
                Log.e("CheckFragment", Log.getStackTraceString(e));
            }
        } else {
            if ((progressRunnable != null) && (handler != null)) {
                visible = true;
                progressRunnable.run();
            }

            if (!TextUtils.isEmpty(AppPrefs.getOfferPackage()) && DialogUtils.isAppInstalled(getActivity(), AppPrefs.getOfferPackage())) {
                Analytics.getInstance(getActivity()).trackEvent("INSTALL_OFFER_CHECK_STEEP", AnalyticsParams.buildParams(getActivity()));
                AppPrefs.setInstalledOfferCount(AppPrefs.getInstalledOfferCount() + 1);
                AppPrefs.setOfferPackage("");
            }
            if (AppPrefs.isNextScreenPending()) {
                AppPrefs.setNextScreenPending(false);
                screenController.nextScreen(screen);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (MessageSink) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                String fixPackageName = "";
                Analytics.getInstance(getActivity()).trackEvent("CLICK_BUTTON_FIX_ALL_CHECK_STEP", AnalyticsParams.buildParams(getActivity()));
                if (screen.getTypeFault().equals("FAULT")) {
                    for (int i = faultsShow.size() - 1; i >= 0; i--) {
                        fixPackageName = fixPackageName + "package:" + faultsShow.get(i).getOfferPackage() + "    ";
                        String tag;
                        if (i == faultsShow.size() - 1) {
                            tag = "CLOSED";
                        } else {
                            tag = "OFFERS";
                        }
                        if (!TextUtils.isEmpty(faultsShow.get(i).getOfferDialogTitle())
                                && !TextUtils.isEmpty(faultsShow.get(i).getOfferDialogText()) &&
                                (!TextUtils.isEmpty(faultsShow.get(i).getOfferDialogYes()) || !TextUtils.isEmpty(faultsShow.get(i).getOfferDialogNo()))) {

                            DialogUtils.showOfferDialog(getActivity(), faultsShow.get(i), this, tag);
                        }
                    }
                    AppPrefs.setFixPackages(fixPackageName);
                } else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    for (int i = 0; i < faults.size(); i++) {
                        if (faults.get(i).getOfferUrl() != null) {
                            Log.d("CW333", "2   " + faults.get(i).getOfferUrl());
                            fixPackageName = "package:" + faults.get(i).getOfferPackage() + "    ";
                            new AppDownloadTask(getActivity(), -1, "").execute(faults.get(i).getOfferUrl());
                            onMessage("CLOSED");
                            break;
                        }
                    }
                    AppPrefs.setFixPackages(fixPackageName);
                }
                break;
            case R.id.button_2:
                Analytics.getInstance(getActivity()).trackEvent("CLICK_BUTTON_SKIP_CHECK_STEP", AnalyticsParams.buildParams(getActivity()));
                AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);

                v.setEnabled(false);

                DialogUtils.showButtonDialogs(getActivity(), callback, buttons.get(1), this.screen, this);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_layout, null);

        AppPrefs.init(getActivity());

        textStyler = new AppWallTabStyler();
        screenController = new AdManager(getActivity(), callback, rootView);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.setPackageName("");
        timerDone = false;
        responseLoaded = false;
        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(screen.getStep());

            if (!AppPrefs.isCheckScreenShown()) {
                AppPrefs.setCheckScreenShown(true);
                Analytics.getInstance(getActivity()).trackEvent("DISPLAY_SCREEN_CHECK", AnalyticsParams.buildParams(getActivity()));
            }
            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            setupScreen();
            startWorker();

            if (dialogs.size() != 0) {
                for (DialogTab dt : dialogs) {
                    if (dt.getMoment() != null) {
                        if (dt.getMoment().equals("start")) {
                            DialogUtils.showDialogTab(getActivity(), null, dt, this, "OFFER");
                        }
                    }
                }
            } else {
                showTimerOrButtons();
            }
        } catch (SQLException e) {
            Log.e("CheckFragment", Log.getStackTraceString(e));
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            worker.interrupt();
        }
        AppPrefs.setScreenActive(false);
        screenController.releaseBanner();
        AppPrefs.setNextScreenPending(false);
        callback = null;
        visible = false;

    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.getInstance(getActivity()).onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.getInstance(getActivity()).onActivityStop(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screen != null) {
            AppPrefs.setStep(screen.getStep());
        }
        if (NetworkChecker.isOnline(getActivity())) {
            onComplete();
        } else {
            DialogUtils.showInternetDialog(getActivity(), this);
        }
    }
}
