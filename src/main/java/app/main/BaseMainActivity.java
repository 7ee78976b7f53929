/*
 * Hosts the app's screens in the R.id.container area and switches the home screen by the
 * configuration strategy: outside a cruise, onboard, or the crew section. Session expiry through
 * TimeoutListener drives the switch; the onboard path first chains a system token, bootstrap
 * config and tutorial request before rebuilding the screen. A back guard, set while the crew
 * section is shown, decides whether system back is passed on. Activity results are forwarded to
 * nested fragments, resources are wrapped for localization, and a restart goes through a blank
 * activity. The strategy listener is held only between onStart and onStop.
 */
package app.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.BlankActivity;
import com.accenture.msc.activity.ConfigApp;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.security.SystemToken;
import com.msccruises.mscforme.R;

import app.widget.FocusFrameLayout.BackHandler;
import app.session.ChatManager;
import app.common.BaseApplication;
import app.common.BaseFragment;
import app.locale.LocalizedFragment;
import app.navigation.MenuHelper;
import app.onboard.CrewSectionFragment;
import app.postbooking.PostBookingMainFragment;
import app.resources.RemoteResources;
import app.resources.ResourcesContextWrapper;
import app.session.TimeoutListener;
import ui.welcome.WelcomeOceanCayFragment;

import com.android.volley.VolleyError;

import java.util.List;

public abstract class BaseMainActivity extends DrawerBaseActivity implements TimeoutListener {

	public interface ActivityResultListener {
		void onResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Back-stack entry names; popping one with POP_BACK_STACK_INCLUSIVE removes that entry and
	 * everything pushed after it.
	 */
	public static String welcomeAction = "com.accenture.msc.activity.WELCOME_OCEAN_CAY";
	public static String valretiaPageAction = "com.accenture.base.VALRETIA_IN_CRUISE_PAGE";

	/**
	 * Null lets back through; otherwise its onBack answer decides. It is reset to null whenever a
	 * home or welcome screen replaces the crew section.
	 */
	private BackHandler backGuard = null;

	private RemoteResources localizedResources;

	/**
	 * Kept in a field so the same instance can be removed again; clearChildFragment unregisters
	 * it, so it fires for one back-stack change only.
	 */
	private final FragmentManager.OnBackStackChangedListener clearChildListener = this::clearChildFragment;

	@TargetApi(26)
	private void disableAutofill() {
		getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
	}

	private ActivityResultListener findResultListener() {
		return findResultListenerIn(getSupportFragmentManager().getFragments());
	}

	/**
	 * Depth-first: each fragment is tested before its children, and its children are searched
	 * before the next sibling, so the first match in that order wins; a matching fragment's own
	 * children are not searched.
	 */
	private ActivityResultListener findResultListenerIn(List<Fragment> fragments) {
		for (Fragment f : fragments) {
			if (f instanceof ActivityResultListener) {
				return (ActivityResultListener) f;
			} else if (f.getChildFragmentManager().getFragments().size() > 0) {
				ActivityResultListener listener;
				if ((listener = findResultListenerIn(f.getChildFragmentManager().getFragments())) != null) {
					return listener;
				}
			}
		}
		return null;
	}

	/**
	 * Checks top-level fragments only, not children.
	 */
	private WelcomeOceanCayFragment findFirstStepFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof WelcomeOceanCayFragment) {
					return (WelcomeOceanCayFragment) f;
				}
			}
		}
		return null;
	}

	private PostBookingMainFragment findTypedFragment(List<Fragment> fragments){
		for (Fragment f : fragments) {
			if (f instanceof PostBookingMainFragment) {
				return (PostBookingMainFragment) f;
			} else if (!f.getChildFragmentManager().getFragments().isEmpty()) {
				PostBookingMainFragment typed;
				if ((typed = findTypedFragment(f.getChildFragmentManager().getFragments())) != null) {
					return typed;
				}
			}
		}
		return null;
	}

	private void restartWithBlankActivity() {
		Intent intent = new Intent(this, BlankActivity.class);
		startActivity(intent);

		// The blank activity starts first and this one is recreated 200 ms later on the calling
		// thread's looper, which restartActivity makes the UI thread.
		new Handler().postDelayed(this::recreate, 200);
	}

	/**
	 * Always false; installed as the back guard while the crew section is shown, so
	 * canNavigateBack returns false and back presses are swallowed.
	 */
	private static boolean isSystemBackBlocked() {
		return false;
	}

	/**
	 * Runs after the pop in applyStrategyScreen: gives focus to the deepest visible fragment under
	 * the current PostBookingMainFragment, then removes itself.
	 */
	private void clearChildFragment(){
		Fragment f = FragmentUtils.findDeepestVisible(findCurrentScreen());
		if (f != null) {
			Logger2.warnWithTag("ABSTRACT_MAIN_ACTIVITY", "Child: " + f);
			FragmentUtils.requestFocusOnUiThread(f);
		}
		getSupportFragmentManager().removeOnBackStackChangedListener(clearChildListener);
	}

	public boolean onSettingsMenuClicked(MenuItem item) {
		Intent intent = new Intent(this, ConfigApp.class);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * Run once the onboard token, config and tutorial chain in onExpired has finished.
	 */
	private void applyStrategyScreen() {
		backGuard = null;

		if (MscApplication.getConfiguration().getStrategy().isOutsideCruise()){
			showStrategyScreen(MscApplication.getConfiguration().getStrategy().getHomeScreen());
		} else {
			// With a PostBookingMainFragment present, popping the crew section entry inclusively
			// uncovers it instead of building a new home; a pop after state is saved throws
			// IllegalStateException, which is only logged.
			if (hasScreenFragment()) {
				try {
					getSupportFragmentManager().addOnBackStackChangedListener(clearChildListener);
					getSupportFragmentManager().popBackStack(valretiaPageAction, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} catch (IllegalStateException e){
					Logger2.debugWithTag("ABSTRACT_MAIN_ACTIVITY:", "onStrategyChange ->"+e.getLocalizedMessage());
				}
			} else {
				showStrategyScreen(MscApplication.getConfiguration().getStrategy().getHomeScreen());
			}

			// These refreshes run on both branches inside a cruise, but not outside one.
			ChatManager.refreshChatState();
			ChatManager.checkChatLogin();

			if (MscApplication.getConfiguration().isInternetPackageEnabled())
				MscApplication.getLegacyConfig().getInternetPackageService().refresh();

			// Registers for configuration only when the strategy needs a session and none is
			// active.
			if (MscApplication.getConfiguration().getStrategy().needsSession() && !MscApplication.isSessionActive())
				MscApplication.registerConfigListener();
		}
	}

	private void applyOrientationFor(Fragment f) {
		setRequestedOrientation(MscApplication.getAppState().resolveSpanCount(f));
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Returning false tells NavigationView the item is not to be shown as selected.
		return false;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ResourcesContextWrapper.wrap(newBase));
	}

	public void showWelcomeFragment() {
		getSupportFragmentManager().popBackStack(welcomeAction, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		backGuard = null;
	}

	public boolean canNavigateBack() {
		return (backGuard != null)
				? backGuard.onBack()
				: true;
	}

	@Override
	public void onExpired() {
		Logger2.warnWithTag("MainActivity", "change strategy is Onboard: " + MscApplication.getConfiguration().getStrategy().isOnboard());

		// Onboard, each request starts only in the success callback of the one before, so
		// applyStrategyScreen runs only once the tutorial arrives; a system-token error stops the
		// chain and is logged.
		if (MscApplication.getConfiguration().getStrategy().isOnboard()) {
			MscApplication.getDorderiaTracker().onOnboard();

			MscApplication.getFileHelper().requestSystemToken(new ErrorAwareListener<SystemToken>(SystemToken.class, BaseApplication.getBusFor(this)) {
				@Override
				public void onResponse(SystemToken response) {
					MscApplication.getDialogHelper().loadBootstrapConfig(MscApplication.getConfiguration(), new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class, BaseApplication.getBusFor(BaseMainActivity.this)) {
						@Override
						public void onResponse(BootstrapConfig response) {
							MscApplication.getImageLoader().fetchTutorial(new ErrorAwareListener<Tutorial>(Tutorial.class) {
								@Override
								public void onResponse(Tutorial response) {
									applyStrategyScreen();
								}
							});
						}
					});
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					Logger2.debugWithTag("MainActivity", "Login system on error");
				}
			});
		} else {
			// Outside a cruise the home screen replaces everything and the guard is cleared;
			// otherwise the crew section is pushed on top under valretiaPageAction and back stays
			// blocked until applyStrategyScreen pops it.
			if (MscApplication.getConfiguration().getStrategy().isOutsideCruise()){
				showStrategyScreen(MscApplication.getConfiguration().getStrategy().getHomeScreen());
				backGuard = null;
				MscApplication.getDorderiaTracker().onOffboard();
			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.setReorderingAllowed(false)
						.add(R.id.container, CrewSectionFragment.newInstance())
						.addToBackStack(valretiaPageAction)
						.commit();
				backGuard = BaseMainActivity::isSystemBackBlocked;
			}
		}
	}

	@Override
	public Resources getResources() {
		// Called often, so install gets the previous wrapper each time; until it yields one, the
		// plain resources are returned.
		Resources originResources = super.getResources();
		this.localizedResources = RemoteResources.install(localizedResources, originResources);
		return localizedResources != null ? localizedResources : originResources;
	}

	public PostBookingMainFragment findCurrentScreen(){
		// Searches child fragments too, unlike hasScreenFragment.
		return findTypedFragment(getSupportFragmentManager().getFragments());
	}

	public void onStrategyChanged(@Nullable Object previousStrategy) {
		// Only the first strategy, with no previous one, shows the home screen here; later changes
		// do nothing in this method.
		if (previousStrategy == null) {
			showFragment(MscApplication.getConfiguration().getStrategy().getHomeScreen(), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityResultListener listener = null;
		// Only the first listener found by the depth-first search gets the result.
		if ((listener = findResultListener()) != null) {
			listener.onResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		Logger2.warnWithTag("Back", "Activity onBackPressed");
		// When the guard answers false, the press is consumed and nothing is popped.
		if (canNavigateBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onBackStackChanged() {
		super.onBackStackChanged();

		// The fragment now on top of the container after the change, or null when none is there.
		Fragment visibleFragment =
				getSupportFragmentManager().findFragmentById(R.id.container);

		applyOrientationFor(visibleFragment);

		if (visibleFragment instanceof LocalizedFragment)
			((LocalizedFragment) visibleFragment).applyStoredLanguage();
		
		refreshToolbar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No screen is shown yet, so the orientation is resolved for null.
		applyOrientationFor(null);
		MscApplication.syncDorderiaAccount();
		// A fragment restored into the container after recreation is removed at once with
		// commitNow before the home screen is shown, so the two are not stacked; a failure is
		// logged and start-up goes on.
		Fragment fragmentToRemove = getSupportFragmentManager().findFragmentById(R.id.container);
		Logger2.warn("onCreate [" + this + "] fragmentToRemove [" + fragmentToRemove + "]");
		if (fragmentToRemove != null) {
			try {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.remove(fragmentToRemove);
				fragmentTransaction.commitNow();
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
		showStrategyScreen(MscApplication.getConfiguration().getStrategy().getHomeScreen());
		applyToolbarElevation(true);
		setHomeAsUpEnabled(false);
		setToolbarVisible(false);
		// Autofill exclusion is set only on API 26 and later, where the call exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			disableAutofill();

		// Forces the light theme for the whole app, not only this activity.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with removeListener in onStop, so strategy changes reach only a started activity.
		MscApplication.getConfiguration().getStrategy().addListener(this);
	}

	@Override
	protected void onStop() {
		MscApplication.getConfiguration().getStrategy().removeListener(this);
		super.onStop();
	}

	public void openHomeScreen() {
		WelcomeOceanCayFragment oceanCayHomeFrag = findFirstStepFragment();

		// Pushes the welcome screen under welcomeAction when none is at the top level; otherwise
		// the existing one is refreshed instead of adding a second.
		if (oceanCayHomeFrag == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.setReorderingAllowed(false)
					.add(R.id.container, WelcomeOceanCayFragment.newInstance())
					.addToBackStack(welcomeAction)
					.commit();
		} else {
			oceanCayHomeFrag.refreshOceanCayState();
		}
	}

	/**
	 * Shows the strategy's screen as the only content of the activity (no back-stack entry).
	 */
	public void showStrategyScreen(Fragment screen) {
		showFragment(screen, false);
	}

	public void showMainFragment(Fragment screen) {
		showStrategyScreen(screen);
	}

	public void restart(@Nullable Bundle arguments) {
		openHome(arguments);
	}

	public void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Opens the strategy's home screen in place of whatever is shown (after a login), with the
	 * given arguments when there are any.
	 */
	public void openHome(@Nullable Bundle arguments) {
		Fragment home = MscApplication.getConfiguration().getStrategy().getHomeScreen();
		if (arguments == null) {
			showStrategyScreen(home);
		} else {
			showFragment(home, false, arguments);
		}
	}

	/**
	 * The screen shown in the activity's container, or null when it isn't one of the app's.
	 */
	@Nullable
	public BaseFragment getCurrentFragment() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
		return current instanceof BaseFragment ? (BaseFragment) current : null;
	}

	/**
	 * Rebuilds the toolbar's menu for the screen now shown.
	 */
	protected void refreshToolbar() {
		supportInvalidateOptionsMenu();
	}

	public void setBackGuard(BackHandler backGuard) {
		this.backGuard = backGuard;
	}

	/**
	 * Top-level fragments only; a PostBookingMainFragment nested in a child manager is not seen
	 * here.
	 */
	public boolean hasScreenFragment(){
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof PostBookingMainFragment) {
					return true;
				}
			}
		}
		return false;
	}

	public void addSettingsMenu(Menu menu) {
		// The settings item is added only when isAppConfig is true; tapping it opens ConfigApp and
		// finishes this activity.
		if (MscApplication.isAppConfig()) {
			MenuHelper.createMenuItem(menu, ConfigApp.class)
					.setIcon(R.drawable.settings_icon_full)
					.setOnMenuItemClickListener(this::onSettingsMenuClicked);
		}
	}

	@Override
	protected void restartActivity() {
		onBeforeRestart();
		// The extra goes on this activity's intent before recreation, which reuses that intent.
		getIntent().putExtra("activity_locale_changed", true);
		this.runOnUiThread(this::restartWithBlankActivity);
	}
}
