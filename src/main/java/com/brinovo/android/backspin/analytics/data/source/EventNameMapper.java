/*
 * Provides a stateless, shared Kotlin one-argument function that maps an analytics event entity to
 * its event string, used as the element transform when events are joined into a request body.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EventNameMapper extends Lambda implements Function1 {
   public static final com.brinovo.android.backspin.analytics.data.source.EventNameMapper INSTANCE = new com.brinovo.android.backspin.analytics.data.source.EventNameMapper();

   EventNameMapper() {
      super(1);
   }

   public final String getEventName(AnalyticsEventEntity it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return it.event;
   }

   @Override
   public Object invoke(Object entity) {
      // The argument must be an AnalyticsEventEntity: another type raises ClassCastException, and
      // null fails the parameter check.
      return this.getEventName((AnalyticsEventEntity)entity);
   }
}
