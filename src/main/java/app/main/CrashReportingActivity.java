/*
 * Adds screen security and App Center crash and analytics reporting on top of the main activity's
 * set-up.
 */
package app.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.accenture.msc.MscApplication;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

public abstract class CrashReportingActivity extends BaseMainActivity {

	/**
	 * Starts App Center with the strategy's secret, then turns crash reporting and analytics on.
	 */
	private void initCrashAndAnalytics() {
		AppCenter.start(this.getApplication(), MscApplication.getConfiguration().getStrategy().getAppCenterSecret(), Crashes.class, Analytics.class);

		// ENABLE CRASH
		Crashes.setEnabled(true);
		// ENABLE ANALYTICS
		Analytics.setEnabled(true);
	}

	/**
	 * The init is posted to the main thread's queue, so it runs after this onCreate has returned
	 * rather than during it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prevents screen recording
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		// Initialize Crash reporting
		new Handler().post(this::initCrashAndAnalytics);
	}
}
