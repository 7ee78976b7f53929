/*
 * Wraps a list of position filter zones. The no-argument constructor passes null with mask 1, so
 * the mask constructor substitutes an empty list and the null never reaches the not-null check.
 */
package com.brinovo.android.backspin.position.model;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PositionFilterZones {
   private List<PositionFilterZone> zones;

   public PositionFilterZones() {
      this(null, 1, null);
   }

   /**
    * Throws if processingZones is null; the list is kept as given.
    */
   public PositionFilterZones(List<PositionFilterZone> processingZones) {
      Intrinsics.checkNotNullParameter(processingZones, "processingZones");
      this.zones = processingZones;
   }

   // Bit 0 of defaultsMask selects an empty list instead of processingZones
   public PositionFilterZones(List processingZones, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? (List) CollectionsKt.emptyList() : processingZones);
   }
}
