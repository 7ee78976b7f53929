/*
 * Immutable connection data for the backend. The constructor stores the caller's values,
 * normalizes the auth key, and derives the REST base URL, the WebSocket URL and a hash-based
 * connection identifier from the server URL. The shorter constructors feed the mask-based
 * constructor, which swaps unset trailing arguments for defaults before delegating to the full
 * constructor, so every object passes through the same derivation code. Server URL and auth key
 * have no defaults and must always be given.
 */
package com.brinovo.android.backspin.common.config;

import com.brinovo.android.backspin.common.utils.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;

public final class DataConfig {
   private final String serverUrl;
   private final String authKey;
   private final String backspinUrl;
   private final String backspinRestUrl;
   private final String webSocketUrl;
   private final String userToken;
   private final String language;
   private final String connectionIdentifier;
   private final String regId;
   private final long httpClientTimeoutMillis;
   private final List<RootVenueMembers> defaultRootVenueMembersToIgnore;
   private final boolean synchronizeAccountProfile;
   private final boolean synchronizeLikes;
   private final boolean synchronizeOfferLeaflet;

   public final String getServerUrl() {
      return this.serverUrl;
   }

   public final String getAuthKey() {
      return this.authKey;
   }

   public final String getBackspinUrl() {
      return this.backspinUrl;
   }

   public final String getBackspinRestUrl() {
      return this.backspinRestUrl;
   }

   public final String getWebSocketUrl() {
      return this.webSocketUrl;
   }

   public final String getUserToken() {
      return this.userToken;
   }

   public final String getLanguage() {
      return this.language;
   }

   public final String getConnectionIdentifier() {
      return this.connectionIdentifier;
   }

   public final String getRegId() {
      return this.regId;
   }

   public final long getHttpClientTimeoutMillis() {
      return this.httpClientTimeoutMillis;
   }

   public final List<RootVenueMembers> getDefaultRootVenueMembersToIgnore() {
      return this.defaultRootVenueMembersToIgnore;
   }

   public final boolean getSynchronizeAccountProfile() {
      return this.synchronizeAccountProfile;
   }

   public final boolean getSynchronizeLikes() {
      return this.synchronizeLikes;
   }

   public final boolean getSynchronizeOfferLeaflet() {
      return this.synchronizeOfferLeaflet;
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId, long httpClientTimeoutMillis, List<? extends RootVenueMembers> defaultRootVenueMembersToIgnore, boolean synchronizeAccountProfile, boolean synchronizeLikes, boolean synchronizeOfferLeaflet) {
      this.serverUrl = serverUrl;
      this.userToken = userToken;
      this.language = language;
      this.regId = regId;
      this.httpClientTimeoutMillis = httpClientTimeoutMillis;
      // The list is kept as passed, without copying, so later changes by the caller show up here.
      this.defaultRootVenueMembersToIgnore = (List<RootVenueMembers>) defaultRootVenueMembersToIgnore;
      this.synchronizeAccountProfile = synchronizeAccountProfile;
      this.synchronizeLikes = synchronizeLikes;
      this.synchronizeOfferLeaflet = synchronizeOfferLeaflet;
      // Only the stored auth key is normalized; the identifier below hashes the raw authKey
      // argument, so two keys that normalize alike can still give different identifiers.
      this.authKey = DataConfigKt.formatAuthKey(authKey);
      // Example: server URL S, language "de" and raw key K hash the text S-de-K; changing any of
      // the three yields a new identifier.
      this.connectionIdentifier = StringUtil.sha1Hex(this.serverUrl + "-" + this.language + "-" + authKey);
      // The server URL must not end with a slash, or the result holds a double slash before
      // backspin-backend.
      this.backspinUrl = this.serverUrl + "/backspin-backend/";
      this.backspinRestUrl = this.backspinUrl + "rest/";
      String wsScheme = new Regex("https://").replace(this.serverUrl, "wss://");
      this.webSocketUrl = new Regex("http://").replace(wsScheme, "ws://") + "/stomp-tracking-service/positions/ws/v2/websocket";
   }

   // Each set bit in defaultsMask replaces the matching argument with its default value.
   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId, long httpClientTimeoutMillis, List defaultRootVenueMembersToIgnore, boolean synchronizeAccountProfile, boolean synchronizeLikes, boolean synchronizeOfferLeaflet, int defaultsMask, DefaultConstructorMarker marker) {
      // Bit 4 blanks the user token, 8 takes the default Locale's language, 16 nulls the regId, 32
      // sets a 5000 ms timeout and 64 gives an empty list. Bits 128, 256 and 512 set the three
      // sync flags to true. No bit covers serverUrl or authKey.
      this(serverUrl, authKey,
            (defaultsMask & 4) != 0 ? "" : userToken,
            (defaultsMask & 8) != 0 ? Locale.getDefault().getLanguage() : language,
            (defaultsMask & 16) != 0 ? null : regId,
            (defaultsMask & 32) != 0 ? TimeUnit.SECONDS.toMillis(5L) : httpClientTimeoutMillis,
            (defaultsMask & 64) != 0 ? CollectionsKt.emptyList() : defaultRootVenueMembersToIgnore,
            (defaultsMask & 128) != 0 ? true : synchronizeAccountProfile,
            (defaultsMask & 256) != 0 ? true : synchronizeLikes,
            (defaultsMask & 512) != 0 ? true : synchronizeOfferLeaflet);
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId, long httpClientTimeoutMillis, List<? extends RootVenueMembers> defaultRootVenueMembersToIgnore, boolean synchronizeAccountProfile, boolean synchronizeLikes) {
      // Mask 512 replaces the false passed for synchronizeOfferLeaflet with true.
      this(serverUrl, authKey, userToken, language, regId, httpClientTimeoutMillis, defaultRootVenueMembersToIgnore, synchronizeAccountProfile, synchronizeLikes, false, 512, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId, long httpClientTimeoutMillis, List<? extends RootVenueMembers> defaultRootVenueMembersToIgnore, boolean synchronizeAccountProfile) {
      // 768 is 256 plus 512, so both likes and offer-leaflet sync default to true despite the
      // false arguments.
      this(serverUrl, authKey, userToken, language, regId, httpClientTimeoutMillis, defaultRootVenueMembersToIgnore, synchronizeAccountProfile, false, false, 768, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId, long httpClientTimeoutMillis, List<? extends RootVenueMembers> defaultRootVenueMembersToIgnore) {
      this(serverUrl, authKey, userToken, language, regId, httpClientTimeoutMillis, defaultRootVenueMembersToIgnore, false, false, false, 896, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId, long httpClientTimeoutMillis) {
      // 960 is 64+128+256+512: the null list becomes an empty list and all three sync flags become
      // true.
      this(serverUrl, authKey, userToken, language, regId, httpClientTimeoutMillis, (List)null, false, false, false, 960, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language, String regId) {
      // 992 adds bit 32, so the 0L timeout becomes 5000 ms.
      this(serverUrl, authKey, userToken, language, regId, 0L, (List)null, false, false, false, 992, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey, String userToken, String language) {
      // 1008 adds bit 16, keeping regId null.
      this(serverUrl, authKey, userToken, language, (String)null, 0L, (List)null, false, false, false, 1008, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey, String userToken) {
      // 1016 adds bit 8, replacing the null language with the default Locale's language.
      this(serverUrl, authKey, userToken, (String)null, (String)null, 0L, (List)null, false, false, false, 1016, (DefaultConstructorMarker)null);
   }

   public DataConfig(String serverUrl, String authKey) {
      // 1020 adds bit 4 as well, so the user token becomes the empty string and every optional
      // argument takes its default.
      this(serverUrl, authKey, (String)null, (String)null, (String)null, 0L, (List)null, false, false, false, 1020, (DefaultConstructorMarker)null);
   }
}
