package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;

/**
 * The navigation graphs of a root scope, as delivered in one typed collection.
 */
public class NavigationGraphs extends RootScopeDataCollection<NavigationGraph> {
}
