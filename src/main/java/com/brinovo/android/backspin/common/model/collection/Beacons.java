package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.Beacon;

/**
 * The beacons of a root scope, as delivered in one typed collection.
 */
public class Beacons extends RootScopeDataCollection<Beacon> {
}
