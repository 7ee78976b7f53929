package app.common;

import com.msccruises.mscforme.R;

/**
 * Ids of the views the base activities look up in their layouts.
 */
public final class ViewIds {
    /** The container fragments are shown in. */
    public static final int CONTENT = R.id.container;
    public static final int TOOLBAR = R.id.toolbar;
    public static final int DRAWER_LAYOUT = R.id.drawer_layout;
    /** The view at the drawer's start edge, handed to attachContent. */
    public static final int DRAWER_CONTENT = R.id.drawer;
}
