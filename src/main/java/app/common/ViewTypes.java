/*
 * Gathers the layout resource ids for the plain, toolbar and drawer variants of the base activity,
 * and for the base container and recycler fragments.
 */
package app.common;

import com.msccruises.mscforme.R;

/**
 * Layouts of the base activities and fragments.
 */
public final class ViewTypes {
    public static final int BASE_ACTIVITY = R.layout.activity_base;
    public static final int TOOLBAR_ACTIVITY = R.layout.activity_base_toolbar;
    public static final int DRAWER_ACTIVITY = R.layout.activity_base_drawer;
    public static final int CONTAINER_LAYOUT = R.layout.fragment_base_container;
    public static final int RECYCLER_LAYOUT = R.layout.fragment_base_recycler;
}
