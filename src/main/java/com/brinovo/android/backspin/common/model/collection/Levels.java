package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * The levels of a root scope, as delivered in one typed collection.
 */
public class Levels extends RootScopeDataCollection<Level> {
}
