/*
 * Manages an active internet package through a web view inherited from the parent class, which
 * first loads the holder's login URL. Each parsed status (onInfoParsed) drives the start/stop
 * button, the connection state and the usage display for hour, traffic or unlimited packages.
 * Start and stop are sent as click scripts into the web view, with the button locked while a
 * command is in flight and unlocked when the page is ready or the connection state flips. A
 * repeating timer re-fetches paired devices every ten seconds while resumed, and a countdown ticks
 * down hour packages. The screen must sit inside an InternetPackageContainerFragment.
 */
package app.internet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.CircularRoundedCornersProgressBar;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.InternetPackInfo;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.InternetPackage.PairedDevices;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

public class InternetPackageFragment extends InternetPackWebViewFragment {

    /**
     * Runs every 10000 ms between onResume and onPause; each tick restarts devicesListener, so the
     * paired-device list is re-fetched while the screen is visible.
     */
    private final RepeatingTimer devicesRefreshTimer = new RepeatingTimer(10000L) {
        @Override
        protected void onTick() {
            Logger2.warnWithTag("IntPackWebView", "Check the devices");
            devicesListener.start();

        }
    };
    InternetPackage internetPackage;
    private TextView startStopButton;
    private CircularRoundedCornersProgressBar progressCircle;
    /**
     * Last connection state taken from parsed info; chooses the start or stop script, the button
     * look and the dimming of the panels.
     */
    private boolean connected;
    private TextView disclaimer;
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;
    private TextView leftValue;
    private View loadingBar;
    private View startStopLoading;
    /**
     * Copied from each parsed info; when false a click sends no script.
     */
    private boolean buttonEnabled;
    private View progressLayout;
    private View unlimitedLayout;
    private View timerLayout;
    private View upgradeButton;
    private View pairingLayout;
    private RecyclerView pairingRecycler;
    private PairedDevices pairedDevices;
    /**
     * Created at most once per resume by showHourPackage and cancelled and nulled in onPause, so
     * the next parse after resuming rebuilds it from fresh remaining time.
     */
    private CountDownTimer countDownTimer;
    private View leftLabel;
    private final View.OnClickListener startStopClickListener = this::onStartStopClick;
    /**
     * Stores the response for updateDisclaimerVisibility and shows the pairing list only when it
     * has devices; a fresh layout manager and adapter are set on each non-empty response.
     */
    private final SpinnerRequestListener devicesListener = new SpinnerRequestListener<PairedDevices>(this) {

        @Override
        public void onResponse(PairedDevices pairedDevices) {
            super.onResponse(pairedDevices);
            InternetPackageFragment.this.pairedDevices = pairedDevices;
            updateDisclaimerVisibility();
            if (pairedDevices.isEmpty()) {
                pairingLayout.setVisibility(View.GONE);
            } else {
                pairingLayout.setVisibility(View.VISIBLE);
                pairingRecycler.setLayoutManager(new LinearLayoutManager(InternetPackageFragment.this.getContext(), RecyclerView.VERTICAL, false));
                pairingRecycler.setAdapter(new PairedDevicesAdapter(pairedDevices));
            }
        }

        @Override
        protected boolean submit() {
            getPresenter().getInternetPackageService().getPairedDevices(this);
            return true;
        }
    };

    /**
     * While a command is in flight the spinner shows, the button is dimmed and its click listener
     * removed, so repeated taps cannot queue further scripts; passing false restores the listener.
     */
    private void setStartStopState(boolean connecting) {
        startStopLoading.setVisibility(connecting ? View.VISIBLE : View.GONE);
        startStopButton.setAlpha(connecting ? 0.5f : 1);
        startStopButton.setOnClickListener(connecting ? null : startStopClickListener);
    }

    @Nullable
    private InternetPackageContainerFragment.LoginHolder getHolder() {
        return InternetPackageContainerFragment.getHolder(this);
    }

    private void loadLoginUrl() {
        webView.loadUrl(buildClickScript(STOP_CMD));
    }

    /**
     * Reloads the content page, redraws the buttons and starts the inherited refresh timer unless
     * it is already running.
     */
    private void onStartTimerDone() {
        loadContentUrl();

        refreshButtons();


        if (!refreshTimer.isRunning()) {
            refreshTimer.start();
        }
    }

    /**
     * The script is only sent when the last info enabled the button; the follow-up in
     * onStartTimerDone is posted either way and runs on a later pass of the UI queue, after the
     * script load was requested.
     */
    private void onStartStopClick(View v) {
        if (buttonEnabled) {
            webView.loadUrl(getStartUrl());

            setStartStopState(true);
        }

        webView.post(this::onStartTimerDone);
    }

    public static InternetPackageFragment newInstance(InternetPackage internetPackage) {
        InternetPackageFragment internetPackageFragment = new InternetPackageFragment();
        internetPackageFragment.internetPackage = internetPackage;
        return internetPackageFragment;
    }

    private void onTutorialClick(View v) {
        getPresenter().getInternetPackageService().getInternetTutorial(new TutorialResponseListener(this, this));
    }

    /**
     * Marks the package as purchased before opening its details with the flag false.
     */
    private void onDetailsClick(View v) {
        internetPackage.setPurchased(true);
        FragmentUtils.navigateWithResultSimple(this, InternetPackageDetailFragment.newInstance(internetPackage, false));
    }

    /**
     * Called with the root view as v and the clicked bar as cv: focus is requested for the
     * fragment, then the keyboard is hidden on a later pass of the root view's queue.
     */
    private void onDxBarClick(View v, View cv) {
        FragmentUtils.requestFocusOnUiThread(this);

        v.post(this::hideKeyboard);
    }

    /**
     * The two confirm handlers open the package list, in upgrade mode for a recharge and in normal
     * mode for a purchase.
     */
    private void onRechargeConfirm(DialogInterface dialogInterface, int id) {
        FragmentUtils.navigateWithOption(this, InternetPackageListFragment.newInstance(true), false);
    }

    private void onBuyConfirm(DialogInterface dialogInterface, int id) {
        FragmentUtils.navigateWithOption(this, InternetPackageListFragment.newInstance(false), false);
    }

    /**
     * Hides the loading bar, then chooses the display by package type; HOUR and UNLIMITEDTIME
     * share the countdown display, and nothing more is drawn when no package was passed in.
     */
    private void updateForPackageType(InternetPackInfo info) {
        loadingBar.setVisibility(View.GONE);
        if (internetPackage != null) {
            switch (internetPackage.getPackageType()) {
                case HOUR:
                case UNLIMITEDTIME: {
                    showHourPackage(info);
                    break;
                }
                case TRAFFIC: {
                    showTrafficPackage(info);
                    break;
                }
                case UNLIMITED: {
                    showUnlimitedPackage();
                    break;
                }
            }
        }

    }

    private void updateCountdown(long millisUntilFinished) {
        // Example: 3725000 ms gives 3725 s, so 1 hour, remainder 125, then 2 minutes and 5
        // seconds, shown as 01:02:05.
        long totalSeconds = millisUntilFinished / 1000;

        // calculo horas, minutos y segundos
        long hours = totalSeconds / 3600; // 3600 segundos = 1 hora
        long remainder = totalSeconds % 3600;
        long minutes = remainder / 60; // 60 segundos = 1 minuto
        long seconds = remainder % 60;

        hoursText.setText(String.format(MscApplication.getLocale(), "%02d", hours));
        minutesText.setText(String.format(MscApplication.getLocale(), "%02d", minutes));
        secondsText.setText(String.format(MscApplication.getLocale(), "%02d", seconds));

        // Progress works out to remaining seconds over the package length: for a 60-minute package
        // (3600 s) with 900 s left, 1 - 2700/3600 = 0.25, drawn as 25.
        int remainingSeconds = internetPackage.getMinutes() * 60;

        setUsedProgress(1 - (float) (remainingSeconds - totalSeconds) / (float) remainingSeconds);
    }

    /**
     * A countdown is only started when none exists. A non-negative getDiffFinePack is taken as
     * seconds left and ticks every second, while a negative value shows the full package length
     * once without ticking.
     */
    private void showHourPackage(InternetPackInfo info) {
        disclaimer.setText(R.string.internet_packages_start_desc);
        leftValue.setVisibility(View.INVISIBLE);
        leftLabel.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.VISIBLE);
        if (countDownTimer == null) {
            if (info.getDiffFinePack() >= 0) {
                final long total = info.getDiffFinePack() * 1000L;
                countDownTimer = new CountDownTimer(total, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateCountdown(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            } else {
                // Example: a 90-minute package gives 90 * 60000 = 5400000 ms, shown as 01:30:00
                // with progress 1.
                long millis = internetPackage.getMinutes() * 60000L;
                updateCountdown(millis);
            }
        }
    }

    private void showTrafficPackage(InternetPackInfo info) {
        disclaimer.setText(R.string.internet_packages_start_desc);
        leftLabel.setVisibility(View.VISIBLE);
        // Example: 500 MB max with 125 used leaves 375 and a used ratio of 0.25, drawn as 25.
        int left = info.getMaxMBPack() - info.getUsedMBPack();
        leftValue.setText(left + " " + getString(R.string.internet_packages_quantity_title));
        float usedProgress = (float) info.getUsedMBPack() / (float) info.getMaxMBPack();

        setUsedProgress(usedProgress);
    }

    private void showUnlimitedPackage() {
        disclaimer.setText(R.string.internet_packages_start_unlimited_desc);
        leftLabel.setVisibility(View.INVISIBLE);
        leftValue.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);
        upgradeButton.setVisibility(View.VISIBLE);
        unlimitedLayout.setVisibility(View.VISIBLE);
    }

    private void setUsedProgress(float usedProgress) {
        Logger2.warnWithTag("IntPackWebView", "usedProgress: " + usedProgress);

        if (usedProgress > 0) {
            // Example: 0.004 rounds to 0 and is lifted to 1, while 0.256 becomes 26; values above
            // 1 are passed on unchanged.
            int value = Math.round(usedProgress * 100);

            // a positive usage always shows at least 1%
            if (value <= 0) {
                value = 1;
            }

            progressCircle.setProgress(value);
        } else {
            progressCircle.setProgress(0);
        }
    }

    private void refreshButtons() {
        // Panels are dimmed to half opacity while disconnected; the button shows the stop text,
        // colour and background when connected and the start ones otherwise.
        final float alphaEnabled = connected ? 1 : 0.5f;

        startStopButton.setText(getString(connected ? R.string.internet_packages_stop : R.string.internet_packages_start));
        startStopButton.setTextColor(getResources().getColor(connected ? R.color.institutional : R.color.msc_text_regular_white));
        startStopButton.setBackground(ResourcesCompat.getDrawable(getResources(), connected ? R.drawable.stop_button_internet : R.drawable.start_button_internet, null));
        unlimitedLayout.setAlpha(alphaEnabled);
        progressLayout.setAlpha(alphaEnabled);
        timerLayout.setAlpha(alphaEnabled);
        pairingLayout.setAlpha(alphaEnabled);
        leftValue.setAlpha(alphaEnabled);
        leftLabel.setAlpha(alphaEnabled);
        updateDisclaimerVisibility();
    }

    /**
     * Net effect: the disclaimer is visible only while disconnected with no known paired devices
     * (none fetched yet or an empty list); in every other case it is hidden.
     */
    private void updateDisclaimerVisibility() {
        if (!connected) {
            if (pairedDevices == null || pairedDevices.isEmpty()) {
                if (internetPackage != null && internetPackage.getPackageType().equals(InternetPackage.InternetPackageType.UNLIMITED)) {
                    disclaimer.setVisibility(View.VISIBLE);
                    return;
                }
                if (pairedDevices == null || pairedDevices.isEmpty()) {
                    disclaimer.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        disclaimer.setVisibility(View.GONE);
    }

    /**
     * Returns true when the session may be used. The buy-credit checks come first and show a
     * recharge or buy dialog, returning false, whenever the buy-credit button is enabled. After
     * that, a connected session or an enabled start button passes. Otherwise a warning dialog is
     * shown, specific to the device limit when it is exceeded.
     */
    private boolean checkPackageStatus(InternetPackInfo info) {
        if (info.isFlagPackActive()) {

            if (info.isBuycreditButtonEnabled()) {
                DialogHelper.createBuilder(getContext())
                        .setIcon(R.string.internet_package_recharge_warning)
                        .setOkButton(this::onRechargeConfirm)
                        .showDialog();
                return false;
            }

        } else if (info.isBuycreditButtonEnabled()) {
            DialogHelper.createBuilder(getContext())
                    .setIcon(R.string.internet_package_buy_warning)
                    .setOkButton(this::onBuyConfirm)
                    .showDialog();
            return false;
        }

        if (info.isConnected()) {
            return true;
        }

        if (info.isStartButtonEnable()) {
            return true;
        }

        Logger2.debugWithTag("IntPackWebView", "Error message: " + info.getStartMessageError());

        int messageRef;
        if (info.isDeviceLimitedExceeded()) {
            messageRef = R.string.internet_package_exceeded_warning;
        } else {
            messageRef = R.string.internet_package_generic_warning;
        }

        DialogHelper.createBuilder(getContext())
                .setIcon(messageRef)
                .setOkButton(null)
                .showDialog();

        return false;
    }

    private String getStartUrl() {
        return buildClickScript(connected ? STOP_CMD : START_CMD);
    }

    @Override
    protected void onInfoParsed(InternetPackInfo info) {
        buttonEnabled = info.buttonIsAbilitate();

        // A shadow session that reports connected gets the stop script loaded on the UI thread,
        // and the display update is skipped for that info.
        if (info.isShadowSession() && info.isConnected()) {
            getActivity().runOnUiThread(this::loadLoginUrl);
            return;

        } else if (checkPackageStatus(info)) {
            // On a passing status the UI is only touched when the connection state flips, which is
            // also what unlocks the button after a start or stop.
            if (connected != info.isConnected()) {
                setStartStopState(false);
                connected = info.isConnected();
                refreshButtons();
            }

        } else {
            // On a failing status the inherited refresh timer is paused, and the button and
            // connection state are reset from this info even when unchanged.
            refreshTimer.pause();
            setStartStopState(false);
            connected = info.isConnected();
            refreshButtons();
        }

        updateForPackageType(info);
    }

    @Override
    protected void onPageReady() {
        // Once the web page is ready the content page is loaded and the start/stop button, locked
        // in onViewCreated, becomes clickable at full opacity.
        loadContentUrl();
        refreshButtons();
        startStopButton.setOnClickListener(startStopClickListener);
        startStopButton.setAlpha(1);
    }

    @Override
    protected void onRefreshTick() {
        refreshButtons();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(ShipConfiguration.isForceInternetDebug() ? R.layout.internet_package_management_fragment_debug : R.layout.internet_package_management_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        devicesRefreshTimer.pause();
        // Cancelling and clearing the countdown lets showHourPackage start a new one after resume
        // instead of keeping a stale timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.configureToolbar(true, null,
                BaseMasterFragment.HeaderButton.CLOSE,
                getString(R.string.internet_packages), this);

        // The header is forced visible only when the direct parent is the container.
        if (getParentFragment() instanceof InternetPackageContainerFragment) {
            ((InternetPackageContainerFragment) getParentFragment()).setHeaderVisible(true);
        }
        devicesRefreshTimer.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        timerLayout = view.findViewById(R.id.timer);
        pairingLayout = view.findViewById(R.id.pairing_ll);
        disclaimer = view.findViewById(R.id.disclaimer_start);
        progressCircle = view.findViewById(R.id.progress_circular);
        progressCircle.setProgressColor(R.color.accent);
        progressLayout = view.findViewById(R.id.progress_ll);
        leftLabel = view.findViewById(R.id.left_label);
        progressLayout.setVisibility(View.VISIBLE);
        unlimitedLayout = view.findViewById(R.id.unlimited_layout);
        unlimitedLayout.setVisibility(View.INVISIBLE);
        leftValue = view.findViewById(R.id.left_value);
        hoursText = view.findViewById(R.id.hours);
        minutesText = view.findViewById(R.id.minutes);
        secondsText = view.findViewById(R.id.seconds);
        pairingRecycler = view.findViewById(R.id.pairing_recycler);
        upgradeButton = view.findViewById(R.id.upgrade_button);
        loadingBar = view.findViewById(R.id.progressBar_1);
        startStopLoading = view.findViewById(R.id.progressBar_2);
        loadingBar.setVisibility(View.VISIBLE);
        startStopButton = view.findViewById(R.id.start_stop);
        // The button stays unclickable and dimmed until onPageReady.
        startStopButton.setOnClickListener(null);
        startStopButton.setAlpha(0.5f);

        // getHolder returns null outside a container or before the container's view is created, so
        // this screen must be pushed by InternetPackageContainerFragment.
        String url = getHolder().getLoginPackage().getLoginUrl();
        webView.loadUrl(url);

        upgradeButton.setVisibility(View.VISIBLE);
        // The request listener doubles as the upgrade button's click handler; an empty upgrade
        // list shows a warning dialog, otherwise the list opens in upgrade mode.
        upgradeButton.setOnClickListener(new SpinnerRequestListener<InternetPackages>(this) {

            @Override
            public void onResponse(InternetPackages responseData) {
                super.onResponse(responseData);

                if (responseData.isEmpty()) {
                    DialogHelper.createBuilder(InternetPackageFragment.this.getContext())
                            .setTitle(InternetPackageFragment.this.getString(R.string.alert_warning_title))
                            .setMessage(InternetPackageFragment.this.getString(R.string.internet_packages_upgrade_list_empty))
                            .setOkButton((dialogInterface, id) -> dialogInterface.dismiss())
                            .showDialog();
                } else {
                    FragmentUtils.navigateWithResultSimple(InternetPackageFragment.this, InternetPackageListFragment.newInstance(true));
                }
            }

            @Override
            protected boolean submit() {
                getPresenter().getInternetPackageService().updateInternetPackage(this);
                return true;
            }
        });

        view.findViewById(R.id.start_tutorial).setOnClickListener(this::onTutorialClick);

        // First device fetch; later ones come from devicesRefreshTimer.
        devicesListener.start();

        // The name and the underlined details link are only filled when a package was supplied.
        if (internetPackage != null) {
            TextView packageName = view.findViewById(R.id.package_name);

            packageName.setText(internetPackage.getName());

            TextView details = view.findViewById(R.id.package_details);
            String content = "<u>" + getString(R.string.internet_packages_details) + "</u>";
            details.setText(Html.fromHtml(content));
            details.setOnClickListener(this::onDetailsClick);
        }



        view.findViewById(R.id.dxBtnBar).setOnClickListener(v-> onDxBarClick(view, v));
    }

    private class PairedDevicesAdapter extends InflatingAdapter {

        private final PairedDevices devices;

        private PairedDevicesAdapter(PairedDevices devices) {
            this.devices = devices;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final PairedDevices.PairedDevice item = devices.get(position);
            holder.findTextView(R.id.device_name).setText(item.getDeviceName());
            holder.findTextView(R.id.device_consumption).setText(item.getUsedMB());
            holder.findTextView(R.id.device_time).setText(item.getTime());
        }

        @Override
        public int getItemCount() {
            // The count comes from getChildren while items are read through get(position), so both
            // must address the same list.
            return devices.getChildren().size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.item_internet_package_paired_devices;
        }
    }


}
