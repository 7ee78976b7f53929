/*
 * Logs each position update at warning level and can serve as a function from
 * TrackablePositionUpdate to Unit.
 */
package com.brinovo.android.backspin.subscriptions

import android.util.Log

class PositionUpdateLogger protected constructor() : Function1<TrackablePositionUpdate, Unit> {

    private var tag: String? = null

    fun logUpdate(it: TrackablePositionUpdate) {
        // A null tag appears as TESTSUBS-null.
        Log.w("TESTSUBS-$tag", it.toString())
    }

    override fun invoke(update: TrackablePositionUpdate) = logUpdate(update)

}
