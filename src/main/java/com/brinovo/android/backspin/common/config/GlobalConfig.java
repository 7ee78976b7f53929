/*
 * Holds the SDK's global settings as eleven separately typed holders, each given a display name, a
 * short description and a default value by its own constructor. Callers read and change a setting
 * through the getter for its holder, which returns the live object, so any change lands directly
 * in this config. copy writes every holder's value, name and description into an existing config,
 * and clone does the same into a freshly built one; both return the filled config. The one
 * list-valued setting, the disabled analytics types, goes through toList, so a later change to a
 * mutable list held by the source does not reach the result.
 */
package com.brinovo.android.backspin.common.config;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Every holder field is final and created when the config is constructed, so a holder object never
 * changes identity; only its contents change. That is why copy and clone write into the target's
 * existing holders instead of replacing them.
 */
public final class GlobalConfig {
   private final GlobalConfig.RouteOptimisationEnabled routeOptimisationEnabled = new GlobalConfig.RouteOptimisationEnabled();
   private final GlobalConfig.LevelHeight levelHeight = new GlobalConfig.LevelHeight();
   private final GlobalConfig.RoutePathSnappingThresholdDistance routePathSnappingThresholdDistance = new GlobalConfig.RoutePathSnappingThresholdDistance();
   private final GlobalConfig.DestinationReachedDistance destinationReachedDistance = new GlobalConfig.DestinationReachedDistance();
   /**
    * A long holder; copy and clone carry its value over unchanged, exactly like the other scalar
    * settings.
    */
   private final GlobalConfig.BeaconCryptoSeed beaconCryptoSeed = new GlobalConfig.BeaconCryptoSeed();
   private final GlobalConfig.BeaconTxPower beaconTxPower = new GlobalConfig.BeaconTxPower();
   private final GlobalConfig.AnalyticsUploadInterval analyticsUploadInterval = new GlobalConfig.AnalyticsUploadInterval();
   private final GlobalConfig.AnalyticsPrivacyModeEnabled analyticsPrivacyModeEnabled = new GlobalConfig.AnalyticsPrivacyModeEnabled();
   private final GlobalConfig.BarrierFreeNavigationEnabled barrierFreeNavigationEnabled = new GlobalConfig.BarrierFreeNavigationEnabled();
   /**
    * The only holder with a reference-typed value, so it is the only one that needs special
    * handling when copying.
    */
   private final GlobalConfig.AnalyticsTypesDisabled analyticsTypesDisabled = new GlobalConfig.AnalyticsTypesDisabled();
   private final GlobalConfig.AnalyticsEnabled analyticsEnabled = new GlobalConfig.AnalyticsEnabled();

   /**
    * Overwrites the target's eleven holders in place and returns that same target object. A null
    * target fails with a NullPointerException at the first access. Passing this config as its own
    * target leaves every setting as it was. A setting added to the class has to be added both here
    * and in clone; otherwise it keeps whatever content the target or the fresh object already had.
    */
   public final GlobalConfig copy(GlobalConfig targetObject) {
      // Name and description are copied along with the value. A target whose labels were changed
      // therefore gets the source's labels back.
      targetObject.routeOptimisationEnabled.setValue(this.routeOptimisationEnabled.getValue());
      targetObject.routeOptimisationEnabled.setName(this.routeOptimisationEnabled.getName());
      targetObject.routeOptimisationEnabled.setShortDescription(this.routeOptimisationEnabled.getShortDescription());
      targetObject.levelHeight.setValue(this.levelHeight.getValue());
      targetObject.levelHeight.setName(this.levelHeight.getName());
      targetObject.levelHeight.setShortDescription(this.levelHeight.getShortDescription());
      targetObject.routePathSnappingThresholdDistance.setValue(this.routePathSnappingThresholdDistance.getValue());
      targetObject.routePathSnappingThresholdDistance.setName(this.routePathSnappingThresholdDistance.getName());
      targetObject.routePathSnappingThresholdDistance.setShortDescription(this.routePathSnappingThresholdDistance.getShortDescription());
      targetObject.destinationReachedDistance.setValue(this.destinationReachedDistance.getValue());
      targetObject.destinationReachedDistance.setName(this.destinationReachedDistance.getName());
      targetObject.destinationReachedDistance.setShortDescription(this.destinationReachedDistance.getShortDescription());
      targetObject.beaconCryptoSeed.setValue(this.beaconCryptoSeed.getValue());
      targetObject.beaconCryptoSeed.setName(this.beaconCryptoSeed.getName());
      targetObject.beaconCryptoSeed.setShortDescription(this.beaconCryptoSeed.getShortDescription());
      targetObject.beaconTxPower.setValue(this.beaconTxPower.getValue());
      targetObject.beaconTxPower.setName(this.beaconTxPower.getName());
      targetObject.beaconTxPower.setShortDescription(this.beaconTxPower.getShortDescription());
      targetObject.analyticsUploadInterval.setValue(this.analyticsUploadInterval.getValue());
      targetObject.analyticsUploadInterval.setName(this.analyticsUploadInterval.getName());
      targetObject.analyticsUploadInterval.setShortDescription(this.analyticsUploadInterval.getShortDescription());
      targetObject.analyticsPrivacyModeEnabled.setValue(this.analyticsPrivacyModeEnabled.getValue());
      targetObject.analyticsPrivacyModeEnabled.setName(this.analyticsPrivacyModeEnabled.getName());
      targetObject.analyticsPrivacyModeEnabled.setShortDescription(this.analyticsPrivacyModeEnabled.getShortDescription());
      targetObject.barrierFreeNavigationEnabled.setValue(this.barrierFreeNavigationEnabled.getValue());
      targetObject.barrierFreeNavigationEnabled.setName(this.barrierFreeNavigationEnabled.getName());
      targetObject.barrierFreeNavigationEnabled.setShortDescription(this.barrierFreeNavigationEnabled.getShortDescription());
      // toList builds a list holding the current elements. Later additions to a mutable list in
      // the source stay out of the target, and the reverse holds too.
      targetObject.analyticsTypesDisabled.setValue(CollectionsKt.toList(this.analyticsTypesDisabled.getValue()));
      targetObject.analyticsTypesDisabled.setName(this.analyticsTypesDisabled.getName());
      targetObject.analyticsTypesDisabled.setShortDescription(this.analyticsTypesDisabled.getShortDescription());
      targetObject.analyticsEnabled.setValue(this.analyticsEnabled.getValue());
      targetObject.analyticsEnabled.setName(this.analyticsEnabled.getName());
      targetObject.analyticsEnabled.setShortDescription(this.analyticsEnabled.getShortDescription());
      // This is the argument itself, not a new object, so the caller's reference and the return
      // value are the same config.
      return targetObject;
   }

   /**
    * Overrides Object.clone without calling super.clone. As a result no Cloneable interface is
    * needed and no CloneNotSupportedException can arise. The steps match copy, but the target is a
    * new config.
    */
   public final GlobalConfig clone() {
      // The new instance starts with every holder at its constructor default. Any holder not
      // overwritten below would keep that default instead of this config's value.
      GlobalConfig config = new GlobalConfig();
      config.routeOptimisationEnabled.setValue(this.routeOptimisationEnabled.getValue());
      config.routeOptimisationEnabled.setName(this.routeOptimisationEnabled.getName());
      config.routeOptimisationEnabled.setShortDescription(this.routeOptimisationEnabled.getShortDescription());
      config.levelHeight.setValue(this.levelHeight.getValue());
      config.levelHeight.setName(this.levelHeight.getName());
      config.levelHeight.setShortDescription(this.levelHeight.getShortDescription());
      config.routePathSnappingThresholdDistance.setValue(this.routePathSnappingThresholdDistance.getValue());
      config.routePathSnappingThresholdDistance.setName(this.routePathSnappingThresholdDistance.getName());
      config.routePathSnappingThresholdDistance.setShortDescription(this.routePathSnappingThresholdDistance.getShortDescription());
      config.destinationReachedDistance.setValue(this.destinationReachedDistance.getValue());
      config.destinationReachedDistance.setName(this.destinationReachedDistance.getName());
      config.destinationReachedDistance.setShortDescription(this.destinationReachedDistance.getShortDescription());
      config.beaconCryptoSeed.setValue(this.beaconCryptoSeed.getValue());
      config.beaconCryptoSeed.setName(this.beaconCryptoSeed.getName());
      config.beaconCryptoSeed.setShortDescription(this.beaconCryptoSeed.getShortDescription());
      config.beaconTxPower.setValue(this.beaconTxPower.getValue());
      config.beaconTxPower.setName(this.beaconTxPower.getName());
      config.beaconTxPower.setShortDescription(this.beaconTxPower.getShortDescription());
      config.analyticsUploadInterval.setValue(this.analyticsUploadInterval.getValue());
      config.analyticsUploadInterval.setName(this.analyticsUploadInterval.getName());
      config.analyticsUploadInterval.setShortDescription(this.analyticsUploadInterval.getShortDescription());
      config.analyticsPrivacyModeEnabled.setValue(this.analyticsPrivacyModeEnabled.getValue());
      config.analyticsPrivacyModeEnabled.setName(this.analyticsPrivacyModeEnabled.getName());
      config.analyticsPrivacyModeEnabled.setShortDescription(this.analyticsPrivacyModeEnabled.getShortDescription());
      config.barrierFreeNavigationEnabled.setValue(this.barrierFreeNavigationEnabled.getValue());
      config.barrierFreeNavigationEnabled.setName(this.barrierFreeNavigationEnabled.getName());
      config.barrierFreeNavigationEnabled.setShortDescription(this.barrierFreeNavigationEnabled.getShortDescription());
      // As in copy, the list is snapshotted so that the clone and this config do not change
      // together through a shared mutable list.
      config.analyticsTypesDisabled.setValue(CollectionsKt.toList(this.analyticsTypesDisabled.getValue()));
      config.analyticsTypesDisabled.setName(this.analyticsTypesDisabled.getName());
      config.analyticsTypesDisabled.setShortDescription(this.analyticsTypesDisabled.getShortDescription());
      config.analyticsEnabled.setValue(this.analyticsEnabled.getValue());
      config.analyticsEnabled.setName(this.analyticsEnabled.getName());
      config.analyticsEnabled.setShortDescription(this.analyticsEnabled.getShortDescription());
      // The clone shares no holder object with this config. Setting a value on one leaves the
      // other untouched.
      return config;
   }

   /**
    * Returns the live holder, not a copy. A reference obtained before a clone still points at this
    * config, not at the clone.
    */
   public final GlobalConfig.RouteOptimisationEnabled getRouteOptimisationEnabled() {
      return this.routeOptimisationEnabled;
   }

   public final GlobalConfig.LevelHeight getLevelHeight() {
      return this.levelHeight;
   }

   public final GlobalConfig.RoutePathSnappingThresholdDistance getRoutePathSnappingThresholdDistance() {
      return this.routePathSnappingThresholdDistance;
   }

   public final GlobalConfig.DestinationReachedDistance getDestinationReachedDistance() {
      return this.destinationReachedDistance;
   }

   public final GlobalConfig.BeaconCryptoSeed getBeaconCryptoSeed() {
      return this.beaconCryptoSeed;
   }

   public final GlobalConfig.BeaconTxPower getBeaconTxPower() {
      return this.beaconTxPower;
   }

   public final GlobalConfig.AnalyticsUploadInterval getAnalyticsUploadInterval() {
      return this.analyticsUploadInterval;
   }

   public final GlobalConfig.AnalyticsPrivacyModeEnabled getAnalyticsPrivacyModeEnabled() {
      return this.analyticsPrivacyModeEnabled;
   }

   public final GlobalConfig.BarrierFreeNavigationEnabled getBarrierFreeNavigationEnabled() {
      return this.barrierFreeNavigationEnabled;
   }

   /**
    * The holder's getValue then hands back the stored list itself, so what a caller can do to it
    * depends on the list that was last set.
    */
   public final GlobalConfig.AnalyticsTypesDisabled getAnalyticsTypesDisabled() {
      return this.analyticsTypesDisabled;
   }

   public final GlobalConfig.AnalyticsEnabled getAnalyticsEnabled() {
      return this.analyticsEnabled;
   }

   /**
    * Boolean holder whose constructor never assigns the value, so the setting starts false.
    */
   public static final class AnalyticsEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      /**
       * Like every holder here, the getters and setters do no checking. A null name or any value
       * of the field's type is stored as given.
       */
      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public AnalyticsEnabled() {
         this.name = "Analytics enabled";
         this.shortDescription = "Should the SDK gather analytics events?";
      }
   }

   /**
    * setValue stores the given list reference without copying it, and getValue returns it as is.
    * If a caller passes a mutable list and changes it afterwards, the setting changes too.
    */
   public static final class AnalyticsTypesDisabled {
      private String name;
      private String shortDescription;
      private List<String> value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final List<String> getValue() {
         return this.value;
      }

      public final void setValue(List<String> value) {
         this.value = value;
      }

      public AnalyticsTypesDisabled() {
         this.name = "Analytics Types Disabled";
         this.shortDescription = "Disable the creation of these analytics-types";
         // The default is Kotlin's read-only empty list. The value is therefore non-null after
         // construction unless setValue is later given null.
         this.value = CollectionsKt.emptyList();
      }
   }

   public static final class BarrierFreeNavigationEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      /**
       * The value is left unassigned, so the setting starts false.
       */
      public BarrierFreeNavigationEnabled() {
         this.name = "Barrier Free Navigation";
         this.shortDescription = "Should the route be barrier-free?";
      }
   }

   public static final class AnalyticsPrivacyModeEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      /**
       * Of the four boolean holders, this is the only one whose constructor sets the value to
       * true.
       */
      public AnalyticsPrivacyModeEnabled() {
         this.name = "Analytics Privacy Mode";
         this.shortDescription = "Should the user-ids be hashed in analytics events?";
         // Unlike the other boolean holders, this one starts enabled.
         this.value = true;
      }
   }

   /**
    * Double holder. The class itself fixes no unit for the value; only the description names what
    * it controls.
    */
   public static final class AnalyticsUploadInterval {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public AnalyticsUploadInterval() {
         this.name = "Analytics Upload Interval";
         this.shortDescription = "Interval in which to upload events to the server.";
         // The default is 600.0. setValue accepts any double, including zero or negative numbers.
         this.value = 600.0;
      }
   }

   /**
    * Int holder whose default is negative. setValue stores any int without range checks.
    */
   public static final class BeaconTxPower {
      private String name;
      private String shortDescription;
      private int value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public BeaconTxPower() {
         this.name = "Beacon Tx Power";
         this.shortDescription = "Sending power of the beacons";
         // The default is -68, and copy and clone carry it over unchanged.
         this.value = -68;
      }
   }

   public static final class BeaconCryptoSeed {
      private String name;
      private String shortDescription;
      private long value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final long getValue() {
         return this.value;
      }

      public final void setValue(long value) {
         this.value = value;
      }

      /**
       * The constructor sets a default seed. copy and clone move it as a plain long, with no
       * conversion.
       */
      public BeaconCryptoSeed() {
         this.name = "bluloc Crypto Seed";
         this.shortDescription = "Seed to decrypt bluloc crypt v1 beacons";
         this.value = 4267999911L;
      }
   }

   /**
    * Double holder. Its default equals that of RoutePathSnappingThresholdDistance, but the two are
    * separate objects, so changing one leaves the other at 5.0.
    */
   public static final class DestinationReachedDistance {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public DestinationReachedDistance() {
         this.name = "Nav Target Proximity Distance";
         this.shortDescription = "Distance until arriving at destination";
         // The default is 5.0. No bound is enforced, so a caller may store zero or a negative
         // value.
         this.value = 5.0;
      }
   }

   /**
    * Double holder whose description states the threshold in meters.
    */
   public static final class RoutePathSnappingThresholdDistance {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public RoutePathSnappingThresholdDistance() {
         this.name = "Route Path Snapping Threshold Distance";
         this.shortDescription = "How many meters until a new route is calculated?";
         // The default is 5.0, the same number as DestinationReachedDistance but an independent
         // setting.
         this.value = 5.0;
      }
   }

   /**
    * Double holder for a level's height. Its default of 2.5 is set in the constructor below.
    */
   public static final class LevelHeight {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public LevelHeight() {
         this.name = "Level Height";
         this.shortDescription = "How high is the a default level";
         // The default is 2.5. Like the other holders, setValue accepts any double.
         this.value = 2.5D;
      }
   }

   /**
    * Boolean holder. Its value starts false because the constructor only sets the labels.
    */
   public static final class RouteOptimisationEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public RouteOptimisationEnabled() {
         this.name = "Route Optimisation";
         // The value stays at Java's boolean default, false.
         this.shortDescription = "Optimised Navigation Paths";
      }
   }
}
