/*
 * Adds a navigation drawer on top of the toolbar activity. onCreate finds the drawer layout and
 * content view, hands the content to subclasses through attachContent, then creates an
 * ActionBarDrawerToggle. The layout reports drawer events both to the toggle and to this activity,
 * whose onDrawerOpened and onDrawerClosed hooks subclasses can override. On each back-stack
 * change, the drawer indicator is shown only when the back stack is empty, and all drawers are
 * closed.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.common.StyleIds;
import app.common.ViewIds;
import app.common.ViewTypes;
import app.network.Presenter;

public abstract class DrawerActivity<T extends Presenter> extends ToolbarActivity<T> implements DrawerLayout.DrawerListener

{

    protected DrawerLayout drawerLayout;
    @Nullable
    private ActionBarDrawerToggle drawerToggle;

    public DrawerActivity() {
        // Runs after the ToolbarActivity constructor, so this layout replaces the toolbar layout
        // before BaseActivity inflates it in onCreate.
        contentLayout = ViewTypes.DRAWER_ACTIVITY;
    }

    protected final void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    protected void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, StyleIds.styleDialog, StyleIds.styleTheme) {
            // Keeps the drawer indicator from animating while the drawer slides
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0.00F);
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                DrawerActivity.this.onDrawerClosed(view);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                DrawerActivity.this.onDrawerOpened(drawerView);
            }
        };
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerLayout.addDrawerListener(this);
        // Relies on the action bar that ToolbarActivity.onCreate installed, which is why
        // setupDrawer runs after the super call in onCreate.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.drawerToggle.syncState();
    }

    protected void initDrawerViews() {
        this.drawerLayout = (DrawerLayout) this.findViewById(ViewIds.DRAWER_LAYOUT);
        this.attachContent(this.findViewById(ViewIds.DRAWER_CONTENT));
    }

    protected abstract void attachContent(View view);

    public void setDrawerLocked(boolean locked) {
        int lockMode;
        if (locked) {
            // Locked closed keeps the drawer shut and blocks swipe opening. Unlocked restores
            // normal gestures.
            lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
            this.drawerLayout.setDrawerLockMode(lockMode);
        } else {
            lockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
            this.drawerLayout.setDrawerLockMode(lockMode);
        }
    }

    public void onBackStackChanged() {
        super.onBackStackChanged();
        // drawerToggle is checked because it stays null until setupDrawer runs.
        if (this.drawerToggle != null) {
            this.drawerToggle.setDrawerIndicatorEnabled(this.getSupportFragmentManager().getBackStackEntryCount() == 0);
        }

        this.closeDrawers();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initDrawerViews();
        this.setupDrawer();
    }

    public void onDrawerClosed(View drawerView) {
    }

    public void onDrawerOpened(View drawerView) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button while it shows the drawer indicator. Otherwise
        // BaseActivity treats home as back.
        return this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
