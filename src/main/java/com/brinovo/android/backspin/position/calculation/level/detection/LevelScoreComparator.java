/*
 * Orders map entries by numeric value, highest first, by passing b before a; keys are ignored.
 */
package com.brinovo.android.backspin.position.calculation.level.detection;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Map;

public final class LevelScoreComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T a, T b) {
      return ComparisonsKt.compareValues(((Number)((Map.Entry)b).getValue()).doubleValue(), ((Number)((Map.Entry)a).getValue()).doubleValue());
   }
}
