/*
 * Carries flags for how venue data is loaded, plus the list of member classes to include.
 * findIgnoredMembers in RootVenueMembersKt calls acceptsClass to find which venue members fall
 * outside that list. Construction leaves the class list empty and turns strict loading, lenient
 * parsing and caching off and validation on.
 */
package com.brinovo.android.backspin.common.config;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoadingConfigInternal {
   private Map<Class, List<String>> fieldNamesByClass;
   private List<Class> includedMemberClasses;
   private boolean strictLoading;
   private boolean lenientParsing;
   private boolean cacheEnabled;
   private boolean validationEnabled;

   public boolean getStrictLoading() {
      return this.strictLoading;
   }

   public boolean getLenientParsing() {
      return this.lenientParsing;
   }

   public boolean getCacheEnabled() {
      return this.cacheEnabled;
   }

   // An empty list of included classes accepts every class.
   public <T> boolean acceptsClass(Class<T> clazz) {
      // contains compares Class objects by equality, so a subclass of an included class is not
      // accepted.
      return this.includedMemberClasses.isEmpty() || this.includedMemberClasses.contains(clazz);
   }

   public void setStrictLoading(boolean strictLoading) {
      this.strictLoading = strictLoading;
   }

   public void setValidationEnabled(boolean enabled) {
      this.validationEnabled = enabled;
   }

   public void setLenientParsing(boolean lenientParsing) {
      this.lenientParsing = lenientParsing;
   }

   public void setCacheEnabled(boolean cacheEnabled) {
      this.cacheEnabled = cacheEnabled;
   }

   /**
    * The defaults are applied through the setters rather than by assigning the fields directly, so
    * any logic later added to a setter also runs here.
    */
   public LoadingConfigInternal() {
      this.includedMemberClasses = new LinkedList<>();
      this.fieldNamesByClass = new HashMap<>();
      this.setStrictLoading(false);
      this.setLenientParsing(false);
      this.setCacheEnabled(false);
      this.setValidationEnabled(true);
   }
}
