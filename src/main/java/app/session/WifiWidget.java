/*
 * Inflates a wifi prompt into a container, putting the configured wifi name in its subtitle, and
 * opens the system wifi settings when it is tapped.
 */
package app.session;

import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.TextViewUtils;

public class WifiWidget extends ActivityTracker {

  public WifiWidget(MscApplication application) {
    super(application);
  }

  private void openWifiSettings(View view) {
    // A tap with no tracked activity does nothing.
    if (getCurrentActivity() == null) return;
    getCurrentActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  }

  /**
   * Pause and resume need no work here.
   */
  @Override
  public void onCurrentActivityPaused() {
  }

  @Override
  public void onCurrentActivityResumed() {
  }

  public void render(ViewGroup container, FormFragment fragment) {
    // Old views go first, so repeated calls leave one widget, placed at index 0.
    container.removeAllViews();
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_wifi_widget, container, false);
    TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
    subtitle.setText(fragment.getString(R.string.home_today_is_day_widget_subtitle).replace("{wifiName}", MscApplication.getConfiguration().getWifiName()));
    TextViewUtils.setMediumAutoSize(subtitle);
    view.setOnClickListener(this::openWifiSettings);
    container.addView(view, 0);
  }
}
