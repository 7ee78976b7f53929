package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * Picks each entity's event field, which already holds JSON text, when the events are joined into
 * the request body.
 */
final class EventNameMapper extends n_2 implements l {
   public static final com.brinovo.android.backspin.analytics.data.source.EventNameMapper INSTANCE = new com.brinovo.android.backspin.analytics.data.source.EventNameMapper();

   EventNameMapper() {
      super(1);
   }

   public final String getEventName(AnalyticsEventEntity it) {
      m_2.g(it, "it");
      return it.event;
   }

   @Override
   public Object invoke(Object var1) {
      return this.getEventName((AnalyticsEventEntity)var1);
   }
}
