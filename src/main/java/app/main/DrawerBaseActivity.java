/*
 * Drawer layer of the main activity: it uses activity_main as the content layout, binds the drawer
 * layout and navigation view from it, and registers itself for navigation item and drawer events.
 * Every back-stack change closes any open drawers after the parent's handling.
 */
package app.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.ui.base.DrawerActivity;

public abstract class DrawerBaseActivity extends DrawerActivity<ShipApiClient> implements NavigationView.OnNavigationItemSelectedListener {

	@Override
	protected void setupDrawer() {
		this.drawerLayout.addDrawerListener(this);
	}

	protected NavigationView navigationView;

	public DrawerBaseActivity() {
		contentLayout = R.layout.activity_main;
	}

	@Override
	protected void initDrawerViews() {
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.navigationView = (NavigationView) findViewById(R.id.drawer);
		this.navigationView.setNavigationItemSelectedListener(this);
		this.attachContent(navigationView);
	}

	public NavigationView getNavigationView() {
		return navigationView;
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public final void closeNavigationDrawer() {
		// Looks up the drawer by R.id.drawer each time, the same view initDrawerViews stored in
		// navigationView.
		drawerLayout.closeDrawer(findViewById(R.id.drawer));
	}

	/**
	 * Left empty: slide and state events from the drawer are ignored.
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	@CallSuper
	@Override
	public void onBackStackChanged() {
		super.onBackStackChanged();

		this.closeDrawers();
	}

}
