/*
 * Tracks whether the device is on the ship by polling an onboard-status request every 90 seconds
 * while wifi is up, the tracked activity is resumed and on-board status is not forced. A success
 * marks on board; an error marks on board only when onboard detection is disabled, otherwise
 * valretia. Both go through updateOnboard, which stores the onboard and Ocean Cay flags and
 * installs a navigation strategy from buildStrategy only while the poll timer runs. A connectivity
 * receiver, registered on activity resume, sets wifiConnected and stops or restarts polling;
 * queryOnboardStatus hands one caller a single answer through the shared listener.
 */
package app.session;

import android.content.IntentFilter;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;

import app.account.ShipApiClient;
import app.valretia.ValretiaFragmentProvider;
import app.valretia.ValretiaServiceImpl;
import app.valretia.DefaultShipNavigation;
import app.valretia.ForwardingHomeStrategy;
import app.valretia.OnboardAppConfig;
import app.valretia.ShipNavigationContract;
import app.common.BaseApplication;
import app.network.PresenterOwner;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import app.network.ConnectivityReceiver;

import java.util.Date;

public class OnboardStatusMonitor extends ActivityTracker implements PresenterOwner<ShipApiClient> {

  /**
   * One listener serves every status request; its callback slot holds at most one caller and is
   * emptied after each response or error.
   */
  private final OnboardResponseListener responseCallback = new OnboardResponseListener();
  private final IntentFilter wifiFilter = new IntentFilter();
  private boolean wifiConnected = false;
  private boolean onboard = false;
  private boolean oceanCay = false;
  private boolean forcedOnboard = false;
  /**
   * Volley arguments: 2000 ms initial timeout, 3 retries, backoff multiplier 1.0; used only by the
   * check made on wifi connect.
   */
  private final RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 3, 1.0F);
  /**
   * 90000 ms gives a status check every 90 seconds while running.
   */
  private final RepeatingTimer pollTimer = new RepeatingTimer(90000L) {
    @Override
    protected void onTick() {
      Logger2.warnWithTag("STATUSCHECK", "Check the status");
      pollStatus();
    }
  };
  private final ConnectivityReceiver.ConnectivityListener wifiListener = new ConnectivityReceiver.ConnectivityListener() {

    @Override
    public void onDisconnected() {
      Logger2.warnWithTag("STATUSCHECK", "Disconnected to wifi");
      wifiConnected = false;
      // On disconnect the state drops to valretia unless on-board status is forced, and then polling
      // stops.
      refreshIfNotForced();
      // Stopping comes after the refresh because updateOnboard installs a strategy only while the
      // timer runs, so the drop to valretia still reaches the navigation.
      Logger2.warnWithTag("STATUSCHECK", "PollThread pause on wifi disconnected");
      setPollingActive(false);
    }

    @Override
    public void onConnected() {
      Logger2.warnWithTag("STATUSCHECK", "Connected to wifi");
      wifiConnected = true;
      // Restarts only when stopped, not forced and resumed, and checks at once with retries
      // instead of waiting 90 seconds for the first tick.
      if (!pollTimer.isRunning() && !forcedOnboard && isResumed()) {
        Logger2.warnWithTag("STATUSCHECK", "PollThread resume in connected to wifi");
        setPollingActive(true);
        try {
          BaseApplication.getComponent().inject(OnboardStatusMonitor.this);
          getDependencies().checkOnboardStatusWithRetry(responseCallback, responseCallback, retryPolicy);
        } catch (Exception exception) {
          // Errors here are logged so the kids-watcher refresh below still runs.
          Logger2.errorWithTag("STATUSCHECK", "Error", exception);
        }
      }

      try {
        Logger2.warnWithTag("STATUSCHECK", "start refreshTracking");
        // Runs on each wifi connect, whether or not polling restarts.
        MscApplication.getSessionManager().refreshKidsWatcher();
      } catch (Exception exception) {
        Logger2.errorWithTag("STATUSCHECK", "Error in refreshTracking", exception);
      }
    }
  };
  private final ConnectivityReceiver wifiReceiver = new ConnectivityReceiver(wifiListener);
  private ShipApiClient cachedDependencies;

  public OnboardStatusMonitor(MscApplication application) {
    super(application);
    // The receiver is registered with this filter, so it hears connectivity-change broadcasts.
    wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
  }

  private void setPollingActive(boolean active) {
    if (active) {
      Logger2.warnWithTag("STATUSCHECK", "PollThread [Resumed] wifi[" + wifiConnected + "]");
      // Without wifi a resume leaves the timer stopped; onConnected starts it later.
      if (wifiConnected && !pollTimer.isRunning()) {
        pollTimer.resume();
      }
    } else {
      Logger2.warnWithTag("STATUSCHECK", "PollThread [Paused]");
      pollTimer.stop();
    }
  }

  private boolean matchesOnboard(boolean value) {
    // Compares with the global strategy, so updateOnboard also reapplies when that strategy
    // disagrees with the local flag.
    return value == MscApplication.getConfiguration().getStrategy().isOnBoard();
  }

  @Deprecated
  public ShipNavigationContract createController(boolean onboardMode) {
    // The argument is ORed with the stored flag; currentStrategy passes onboard, which gives
    // buildStrategy(onboard).
    return buildStrategy(onboardMode || onboard);
  }

  public ShipNavigationContract defaultStrategy() {
    // An Ocean Cay flag picks DefaultShipNavigation; otherwise OnboardAppConfig.
    return oceanCay ? new DefaultShipNavigation() : new OnboardAppConfig();
  }

  public void refreshIfNotForced() {
    // While forced, the current state is kept.
    if (!forcedOnboard) {
      updateOnboard(false);
    }
  }

  public void setForceOnboard(boolean force) {
    Logger2.warnWithTag("STATUSCHECK", "Force on board: " + force);
    forcedOnboard = force;
    // Forcing stops polling. Releasing the force resumes polling only with wifi; without wifi the
    // state falls back to valretia at once.
    if (force) {
      Logger2.warnWithTag("STATUSCHECK", "PollThread pause in force on board");
      pollTimer.stop();
    } else if (wifiConnected) {
      Logger2.warnWithTag("STATUSCHECK", "PollThread resume in force on board");
      pollTimer.resume();
    } else {
      updateOnboard(false);
    }
  }

  public void updateOnboard(boolean onboardStatus) {
    // Ocean Cay only when on board and the push helper reports off-board status.
    boolean isOceanCay = checkOceanCay(onboardStatus);
    // Acts on any change: for example, onboard false with true passed updates the flags; with both
    // flags and the strategy already matching, nothing happens and nothing is logged.
    if (onboard != onboardStatus || !matchesOnboard(onboardStatus) || oceanCay != isOceanCay) {
      onboard = onboardStatus;
      oceanCay = isOceanCay;
      Logger2.warnWithTag("STATUSCHECK", "isOnboard: " + onboard + ", isOnOceanCay: " + oceanCay + ", PollThread is Active: " + pollTimer.isRunning());
      // With the timer stopped the flags change but the installed strategy stays until
      // applyStrategy or a later update.
      if (pollTimer.isRunning()) {
        Logger2.warnWithTag("STATUSCHECK", "set navigation strategy");
        MscApplication.getConfiguration().getStrategy().setController(currentStrategy());
      }
    }
  }

  @Override
  public void onCurrentActivityPaused() {
    // The same condition guards registration on resume, so register and unregister pair up while
    // the setting holds.
    if (getCurrentActivity() != null && MscApplication.getConfiguration().getStrategy().isOnboardDetectionEnabled()) {
      getCurrentActivity().unregisterReceiver(wifiReceiver);
      Logger2.warnWithTag("STATUSCHECK", "PollThread pause on Activity Pause [" + getCurrentActivity() + "]");
      setPollingActive(false);
    }
  }

  @Override
  public void onCurrentActivityResumed() {
    if (getCurrentActivity() != null && MscApplication.getConfiguration().getStrategy().isOnboardDetectionEnabled()) {
      getCurrentActivity().registerReceiver(wifiReceiver, wifiFilter);
      Logger2.warnWithTag("STATUSCHECK", "PollThread resumed on Activity resumed [" + getCurrentActivity() + "]");
      setPollingActive(true);
    }
  }

  public void setShowOceanCay(boolean showOceanCay) {
    // Sets the flag without applying a strategy; the next updateOnboard compares against this
    // value.
    oceanCay = showOceanCay;
  }

  public boolean checkOceanCay(boolean value) {
    return value && MscApplication.getPushHelper().isOffBoardStatus();
  }

  public void resumePollIfWifi() {
    // The else branch is taken both when the timer runs and when detection is off.
    if (!pollTimer.isRunning() && MscApplication.getConfiguration().getStrategy().isOnboardDetectionEnabled()) {
      Logger2.warnWithTag("STATUSCHECK", "Is wifi connected [" + wifiConnected + "]");
      if (wifiConnected) {
        setPollingActive(true);
      }
    } else {
      Logger2.warnWithTag("STATUSCHECK", "PollThread already Resumed");
    }
  }

  public void pollStatus() {
    // No retry policy here; the result arrives through the shared listener.
    getDependencies().checkOnboardStatus(responseCallback, responseCallback);
  }

  public void refreshDependencies() {
    BaseApplication.getComponent().inject(this);
    // The same request as pollStatus, made after component injection runs again.
    getDependencies().checkOnboardStatus(responseCallback, responseCallback);
  }

  public void queryOnboardStatus(ErrorAwareListener<Boolean> errorAwareListener) {
    BaseApplication.getComponent().inject(this);
    // Without wifi no request is made: the caller gets true when detection is disabled, false
    // otherwise.
    if (wifiConnected) {
      Logger2.warnWithTag("SPLASHACTIVITY", "wifi is active");
      // Any response that comes next, a poll's included, answers this caller and then clears it.
      responseCallback.setCallback(errorAwareListener);
      getDependencies().checkOnboardStatus(responseCallback, responseCallback);
    } else {
      Logger2.warnWithTag("SPLASHACTIVITY", "wifi is not active");
      errorAwareListener.onResponse(!MscApplication.getConfiguration().getStrategy().isOnboardDetectionEnabled());
    }
  }

  public ShipNavigationContract buildStrategy(boolean onboardRequired) {
    LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
    if (onboardRequired) {
      // Valretia-to-onboard mapping for a signed-in account with an mscAccount: the default strategy
      // is wrapped in ForwardingHomeStrategy.
      return loggedAccount != null && loggedAccount.mscAccount != null ? new ForwardingHomeStrategy(defaultStrategy()) : defaultStrategy();
    }

    // One instant serves both booking checks, so they cannot straddle midnight.
    Date now = new Date();
    // ValretiaFragmentProvider is used only with a booking, an identity on board, and a cruise
    // already started or on its departure day. Otherwise ValretiaServiceImpl is used.
    return loggedAccount != null && loggedAccount.getBooking() != null && loggedAccount.identity.isOnBoard() && (loggedAccount.getBooking().isStartedCruise(now) || loggedAccount.getBooking().isDepartureDay(now)) ? new ValretiaFragmentProvider() : new ValretiaServiceImpl();
  }

  public void applyStrategy() {
    // Unlike updateOnboard, installs the strategy whether or not polling runs.
    MscApplication.getConfiguration().getStrategy().setController(currentStrategy());
  }

  /** After a logout the strategy is rebuilt without the account. */
  public void logoutAccount() {
    applyStrategy();
  }

  /** Forgets the on-board, Ocean Cay and forced flags and the presenter of the old component. */
  public void reset() {
    // Only fields are cleared; the timer and the installed strategy stay as they are.
    onboard = false;
    oceanCay = false;
    forcedOnboard = false;
    // The next getDependencies looks the presenter up again.
    cachedDependencies = null;
  }

  /** Cabin devices show the offline screen, with its retry, in place of the no-internet dialog. */
  public void showNoInternet() {
    // Other activity types show nothing.
    if (getCurrentActivity() instanceof app.ui.base.BaseActivity) {
      ((app.ui.base.BaseActivity) getCurrentActivity()).showFragment(app.onboard.NoConnectionFragment.newInstance(), false);
    }
  }

  public final ShipApiClient getDependencies() {
    if (cachedDependencies == null) {
      // The presenter is looked up once per reset and cast to ShipApiClient.
      cachedDependencies = (ShipApiClient) BaseApplication.getPresenter(this);
    }
    return cachedDependencies;
  }

  public ShipNavigationContract currentStrategy() {
    return createController(onboard);
  }

  public class OnboardResponseListener implements Response.Listener<Void>, Response.ErrorListener {

    private ErrorAwareListener<Boolean> callback;

    @Override
    public void onResponse(Void response) {
      // The body is Void, so any success counts as on board.
      Logger2.warnWithTag("STATUSCHECK", "is on board");
      updateOnboard(true);
      if (callback != null) {
        callback.onResponse(Boolean.TRUE);
      }
      // Cleared so each caller is answered once.
      clearCallback();
    }

    public void clearCallback() {
      callback = null;
    }

    public void setCallback(ErrorAwareListener<Boolean> errorAwareListener) {
      callback = errorAwareListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
      // Falls back to toString when the error has no message.
      Logger2.warnWithTag("STATUSCHECK", "error is: " + (error.getMessage() != null ? error.getMessage() : error.toString()));
      Logger2.warnWithTag("STATUSCHECK", "is valretia");
      boolean isValretia = !MscApplication.getConfiguration().getStrategy().isOnboardDetectionEnabled();
      updateOnboard(isValretia);
      if (callback != null) {
        callback.onResponse(isValretia);
      }
      clearCallback();
    }
  }
}
