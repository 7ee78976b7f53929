/*
 * Adds a toolbar used as the support action bar. onCreate finds and installs it after the layout
 * is set. On each back-stack change, the up arrow is shown whenever fragments are on the back
 * stack, unless setHomeAsUpEnabled turned that behaviour off.
 */
package app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.common.StringIds;
import app.common.ViewIds;
import app.common.ViewTypes;
import app.network.Presenter;

public class ToolbarActivity<T extends Presenter> extends BaseActivity<T> {


    private Toolbar toolbar;
    private boolean homeAsUpEnabled;

    public ToolbarActivity() {
        this.homeAsUpEnabled = true;
        contentLayout =  ViewTypes.TOOLBAR_ACTIVITY;
    }

    protected void setupToolbar() {
        this.toolbar = (Toolbar)this.findViewById(ViewIds.TOOLBAR);
        this.setSupportActionBar(this.toolbar);
        this.applyToolbarElevation(true);
    }

    public final void setToolbarVisible(boolean visible) {
        if (visible) {
            this.getSupportActionBar().show();
        } else {
            this.getSupportActionBar().hide();
        }

    }

    public void setHomeAsUpEnabled(boolean isHomeAsUpEnabled) {
        this.homeAsUpEnabled = isHomeAsUpEnabled;
    }

    public final void applyToolbarElevation(boolean active) {
        // When active, the elevation comes from a dimension resource; otherwise it is 0.
        getSupportActionBar().setElevation(active ? this.getResources().getDimension(StringIds.stringLabel) : 0.0F);
    }

    public void onBackStackChanged() {
        // When disabled, the up arrow keeps whatever state it last had.
        if (this.homeAsUpEnabled) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(this.getSupportFragmentManager().getBackStackEntryCount() > 0);
        }

        super.onBackStackChanged();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupToolbar();
    }


}
