/*
 * Builds lists of venue members from the full enum: every member except one, or the members whose
 * class the loading config rejects. Each call returns a new ArrayList in enum declaration order.
 */
package com.brinovo.android.backspin.common.config;

import java.util.ArrayList;
import java.util.List;

public final class RootVenueMembersKt {
   // All members except the given one.
   public static final List<RootVenueMembers> otherMembers(RootVenueMembers member) {
      RootVenueMembers[] allMembers = RootVenueMembers.values();
      List<RootVenueMembers> result = new ArrayList<>();

      for (int i = 0, count = allMembers.length; i < count; ++i) {
         RootVenueMembers element = allMembers[i];
         // Enum constants are singletons, so an identity check is enough. A null argument matches
         // no constant, and all seven members are returned.
         if (element != member) {
            result.add(element);
         }
      }

      return result;
   }

   // Members whose class the loading config does not accept.
   public static final List<RootVenueMembers> findIgnoredMembers(LoadingConfigInternal loadingConfig) {
      RootVenueMembers[] allMembers = RootVenueMembers.values();
      List<RootVenueMembers> result = new ArrayList<>();

      for (int i = 0, count = allMembers.length; i < count; ++i) {
         RootVenueMembers element = allMembers[i];
         // With no included classes configured, acceptsClass returns true for every member, so the
         // result is an empty list.
         if (!loadingConfig.acceptsClass(element.getMemberClass())) {
            result.add(element);
         }
      }

      return result;
   }
}
