/*
 * Drives a clock label that shows ship time on board and device time otherwise, refreshing once a
 * second while the tracked activity is started. Ship time is device time minus an offset that
 * syncTimeOffset derives from the strategy's ship time, saves to preferences and getTimeOffset
 * reloads once. bind supplies the label and container; attachWindow then shows or hides them, and
 * the system bars, by the ship-clock setting.
 */
package app.session;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.common.BaseApplication;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShipClock extends ActivityTracker {

  /**
   * Ticks every 1000 ms, refreshing the label each second.
   */
  private final RepeatingTimer tickTimer = new RepeatingTimer(1000L) {
    @Override
    protected void onTick() {
      refreshClock();
    }
  };

  private TextView clockLabel;
  private View clockContainer;
  private SimpleDateFormat shipFormat;
  private SimpleDateFormat localFormat;
  private Long timeOffset = null;

  public ShipClock(MscApplication application) {
    super(application);
  }

  private void hideSystemBars(Window window) {
    // Skipped for the crew app and for strategies that keep system bars visible.
    if (!MscApplication.getConfiguration().getStrategy().isCrewApp() && !MscApplication.getConfiguration().getStrategy().keepsSystemBarsVisible()) {
      try {
        // Fullscreen, layout-fullscreen and sticky immersive flags
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
      } catch (Exception ignored) {
        // A failure is logged and the clock still shows.
        Logger2.logException(ignored);
      }
    }
  }

  private long getTimeOffset() {
    // Read from preferences once; an unset value gives 0, meaning no adjustment.
    if (timeOffset == null) {
      timeOffset = loadTimeOffset();
    }
    return timeOffset;
  }

  private long loadTimeOffset() {
    return BaseApplication.getPreferences().getLong("com.accenture.msc.model.config.SHIP_TIME_OFFSET", 0L);
  }

  private void saveTimeOffset(long offset) {
    BaseApplication.getPreferences().edit().putLong("com.accenture.msc.model.config.SHIP_TIME_OFFSET", offset).apply();
  }

  @Override
  protected void onCurrentActivityStarted() {
    super.onCurrentActivityStarted();
    // Runs only while an activity is started; onCurrentActivityStopped halts it.
    if (getCurrentActivity() != null && !tickTimer.isRunning()) {
      tickTimer.resume();
    }
  }

  @Override
  protected void onCurrentActivityStopped() {
    super.onCurrentActivityStopped();
    tickTimer.stop();
  }

  public void attachActivity(Activity activity) {
    attachWindow(activity.getWindow());
  }

  public void attachWindow(Window window) {
    if (window == null) return;
    // bind must run first; without a container nothing changes.
    if (clockContainer == null) return;

    // The label is found again in the container, replacing the one passed to bind.
    clockLabel = (TextView) clockContainer.findViewById(R.id.clock_label);
    if (MscApplication.getConfiguration().isShipClockEnabled()) {
      hideSystemBars(window);
      clockContainer.setVisibility(View.VISIBLE);
      updateClockText();
    } else {
      // With the clock off, system bars are made visible again.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      clockContainer.setVisibility(View.GONE);
    }
  }

  public void reset() {
    // Nulling both makes the next updateClockText load them again from DateUtils.
    localFormat = null;
    shipFormat = null;
    refreshClock();
  }

  public void syncTimeOffset() {
    // Offset is millisBetween(now, ship time) only when on board with a ship time; otherwise 0,
    // showing device time.
    timeOffset = MscApplication.getConfiguration().getStrategy().getShipTime() != null && MscApplication.getConfiguration().getStrategy().isOnBoard()
        ? DateUtils.millisBetween(new Date(), MscApplication.getConfiguration().getStrategy().getShipTime()) : 0L;
    // Saved so getTimeOffset can reload it.
    saveTimeOffset(timeOffset);
  }

  public void bind(TextView textView, View view, Activity activity) {
    clockLabel = textView;
    clockContainer = view;
    // A null activity only stores the views; attachWindow runs later.
    if (activity != null) {
      attachActivity(activity);
    }
  }

  public void refreshClock() {
    if (MscApplication.getConfiguration().isShipClockEnabled()) {
      // A ship date parsed on a network thread refreshes the label from the main thread.
      threads.UiThread.run(this::updateClockText);
    }
  }

  public void updateClockText() {
    if (clockLabel == null) return;

    Date currentTime = new Date();
    // For example, an offset of 3,600,000 shows device time minus one hour.
    Date adjusted = new Date(currentTime.getTime() - getTimeOffset());
    if (shipFormat == null) {
      shipFormat = DateUtils.loadDateFormat();
    }
    if (localFormat == null) {
      localFormat = DateUtils.getConfiguredDateFormat();
    }

    // On board, the adjusted time is shown in the ship format. Valretia, the unadjusted device time
    // is shown in the configured format.
    String formattedText = MscApplication.getConfiguration().getStrategy().isOnBoard() ? shipFormat.format(adjusted) : localFormat.format(currentTime);
    if (MscApplication.getConfiguration().getStrategy().isCrewApp()) {
      // The crew app wraps the time in a string that replaces {ShipTime}.
      formattedText = MscApplication.getInstance().getResources().getString(R.string.time_crew_ship_time).replace("{ShipTime}", formattedText);
    }
    clockLabel.setText(formattedText);
  }
}
