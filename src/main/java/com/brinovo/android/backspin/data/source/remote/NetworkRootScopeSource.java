/*
 * Fetches root-scope data for a scope, sending the server the last-modified value of each entity
 * type it has not been told to ignore. onLoaded first builds a map of type name to timestamp from
 * a ModifiedAtEntity, skipping the ignored members. It then lets
 * NetworkHelpers.buildRootScopedDataRequest turn that map into a request. executeRequest receives
 * the three root-scope error handlers and an inline function that parses the reply into
 * RootScopeData for callback.onSuccess.
 */
package com.brinovo.android.backspin.data.source.remote;

import kotlin.Unit;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.network.NetworkHelpers;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.RootScopeDataSource;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class NetworkRootScopeSource implements RootScopeDataSource.RemoteRootScopeSource {
  private final OkHttpClient.Builder clientBuilder;
  private final Gson gson;

  // Last-modified timestamps keyed by entity type, leaving out the ignored members
  private final Map<String, String> buildLastModifiedMap(ModifiedAtEntity modifiedAtEntity, List<? extends RootVenueMembers> membersToIgnore) {
    // LinkedHashMap keeps the insertion order Beacon, Level, NavigationGraph, NotificationConfig,
    // VenueCategory, Venue, VenueOffer, and accepts a null timestamp as a value.
    Map<String, String> lastModifiedMap = new LinkedHashMap<>();
    // Each member is checked separately. Ignoring LEVELS and OFFERS leaves five entries, and an
    // empty list leaves all seven. membersToIgnore must not be null, since contains is called on
    // it.
    if (!membersToIgnore.contains(RootVenueMembers.BEACONS)) {
      lastModifiedMap.put("Beacon", modifiedAtEntity.beaconsLastModified);
    }

    if (!membersToIgnore.contains(RootVenueMembers.LEVELS)) {
      lastModifiedMap.put("Level", modifiedAtEntity.levelsLastModified);
    }

    if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) {
      lastModifiedMap.put("NavigationGraph", modifiedAtEntity.navigationGraphsLastModified);
    }

    if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {
      lastModifiedMap.put("NotificationConfig", modifiedAtEntity.notificationConfigsLastModified);
    }

    if (!membersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) {
      lastModifiedMap.put("VenueCategory", modifiedAtEntity.venueCategoriesLastModified);
    }

    if (!membersToIgnore.contains(RootVenueMembers.VENUES)) {
      lastModifiedMap.put("Venue", modifiedAtEntity.venuesLastModified);
    }

    if (!membersToIgnore.contains(RootVenueMembers.OFFERS)) {
      lastModifiedMap.put("VenueOffer", modifiedAtEntity.venueOffersLastModified);
    }

    return lastModifiedMap;
  }

  @Override
  public void onLoaded( int scopeId,
       ModifiedAtEntity modifiedAtEntity,
       List<? extends RootVenueMembers> membersToIgnore, final DataCallback<? super RootScopeData> callback) {
    // NetworkHelpers decides the request's shape; this method only supplies the Gson instance, the
    // scope id and the filtered map.
    Request request = NetworkHelpers.instance.buildRootScopedDataRequest(gson, scopeId, this.buildLastModifiedMap(modifiedAtEntity, membersToIgnore));
    NetworkHelpers.instance.executeRequest(clientBuilder.build(), request, new RootScopeFailureHandler(callback), (new RootScopeServerFailureHandler(callback)), (new RootScopeUnauthorizedHandler(callback)), new Function1() {
    public Object invoke(Object value) {
        this.handle((ResponseBody)value);
        return Unit.INSTANCE;
    }

    public final void handle(ResponseBody it) {
      // Parses the body stream straight into RootScopeData through the static gson accessor.
      RootScopeData result = NetworkRootScopeSource.getGson(NetworkRootScopeSource.this).fromJson(it.charStream(), RootScopeData.class);
      callback.onSuccess(result);
    }
  });
  }

  public NetworkRootScopeSource( OkHttpClient.Builder clientBuilder,  Gson gson) {
    this.clientBuilder = clientBuilder;
    this.gson = gson;
  }

  /**
   * Static accessor that lets the anonymous success function read the private gson field.
   */
  public static final Gson getGson(NetworkRootScopeSource source) {
    return source.gson;
  }
}
