/*
 * Converts dates, typed lists, a string-to-string map and single entity objects into longs or
 * strings that a Room database can store, and converts them back. Dates are stored as millisecond
 * timestamps. Everything else is written as JSON by the shared Gson instance from GsonUtil and
 * read back through a TypeToken that keeps the generic element type. Each writer has a reader for
 * the same type, and a column written by one must be read by its partner. Most list and map
 * readers reject null input and a null parse result, while the asset position pair lets null
 * through in both directions.
 */
package com.brinovo.android.backspin.data.entities;

import androidx.room.TypeConverter;

import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converter class for the room database.
 */
public final class Converters {

    /**
     * Null stays null, so a nullable column round-trips. Otherwise the value is milliseconds since
     * the epoch; for example, new Date(1000) gives 1000L.
     */
    @TypeConverter
    public final Long dateToTimestamp(Date date) {
        if (date == null) {
            return null;
        } else {
            return date.getTime();
        }
    }

    /**
     * Reverses dateToTimestamp: 1000L becomes the Date one second after the epoch, and null stays
     * null.
     */
    @TypeConverter
    public final Date fromTimestamp(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    /**
     * Converter for lists of assetLinks.
     */
    @TypeConverter
    public final String fromAssetLink(@NotNull List<AssetLinkEntity> list) {
        // Fails at once on a null list, so this converter cannot serve a nullable column.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        // An empty list is written as [] and assetLinkFromString turns it back into an empty list.
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    /**
     * Reads a column written by fromAssetLink back into a list of AssetLinkEntity.
     */
    @TypeConverter
    public final List<AssetLinkEntity> assetLinkFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // The anonymous TypeToken subclass keeps List<AssetLinkEntity> available at runtime. With
        // a plain List.class the element type would be lost, and Gson would fill the list with
        // generic map objects instead of entities.
        Type type = new TypeToken<List<AssetLinkEntity>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        // Gson returns null for an empty string or for the JSON literal null. Such a column
        // therefore makes this check throw instead of returning a null list.
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        // The cast is unchecked, so the elements are only as correct as the TypeToken above.
        return (List) o;
    }


    /**
     * Converter for {@link AssetPositionEntity}.
     */
    @TypeConverter
    public final String fromAssetPosition(AssetPositionEntity position) {
        // There is no null check here, because Gson writes a null position as the text "null" and
        // assetPositionFromString reads that back as null.
        Gson gson = GsonUtil.INSTANCE.getGson();

        String json = gson.toJson(position);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final AssetPositionEntity assetPositionFromString(String value) {
        // Null or empty text returns null before Gson runs, so unlike the list readers this reader
        // does not throw on a missing value.
        if (value == null || value.length() == 0) return null;

        Gson gson = GsonUtil.INSTANCE.getGson();

        Type type = new TypeToken<AssetPositionEntity>() {
        }.getType();
        // The result is returned without a check, so stored text "null" also yields null.
        return gson.fromJson(value, type);
    }

    /**
     * Converter for lists of assetZonePolygons.
     */
    @TypeConverter
    public final String fromAssetZonePolygon(@NotNull List<AssetZonePolygonEntity> list) {
        // Follows the same contract as fromAssetLink: a null list fails at once, and the list is
        // written as a JSON array.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<AssetZonePolygonEntity> assetZonePolygonFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Must name the same element type that fromAssetZonePolygon wrote, or the elements are
        // built as the wrong class.
        Type type = new TypeToken<List<AssetZonePolygonEntity>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        // Empty or "null" text is rejected here rather than returned as null.
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Converter for lists of cryptoV2Keys.
     */
    @TypeConverter
    public final String fromCryptoV2Keys(@NotNull List<CryptoV2Key> list) {
        // Writes the keys as a JSON array and rejects a null list, like the other list writers.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<CryptoV2Key> cryptoV2KeysFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Keeps CryptoV2Key as the element type, so each array entry is built as a CryptoV2Key
        // object.
        Type type = new TypeToken<List<CryptoV2Key>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Converter for lists of detailedNeighbours.
     */
    @TypeConverter
    public final String fromDetailedNeighbour(@NotNull List<DetailedNeighbour> list) {
        // A null neighbour list fails before serialization. An empty one becomes [].
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<DetailedNeighbour> detailedNeighbourFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // The token must stay in step with fromDetailedNeighbour for the round trip to rebuild
        // DetailedNeighbour elements.
        Type type = new TypeToken<List<DetailedNeighbour>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Writes likes as a JSON array for likesFromString to read. The argument must not be null.
     */
    public final String fromLikes(@NotNull List<LikeEntity> list) {
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    public final List<LikeEntity> likesFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Without this token the likes would come back as generic maps instead of LikeEntity
        // objects.
        Type type = new TypeToken<List<LikeEntity>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Converter for lists of notificationLocations.
     */
    @TypeConverter
    public final String fromNotificationLocation(@NotNull List<NotificationLocation> list) {
        // Notification locations are stored as a JSON array. A null list is refused.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<NotificationLocation> notificationLocationFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Rebuilds NotificationLocation elements from the array that fromNotificationLocation
        // wrote.
        Type type = new TypeToken<List<NotificationLocation>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    @TypeConverter
    public final String fromVenueLocations(@NotNull List<VenueLocationEntity> list) {
        // Serializes venue locations in the same JSON-array format as the other list writers.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<VenueLocationEntity> venueLocationsFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Empty or "null" text fails the check below rather than producing a null list.
        Type type = new TypeToken<List<VenueLocationEntity>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Converter for string HashMaps.
     */
    @TypeConverter
    public final String fromHashMap(@NotNull HashMap<String, String> list) {
        // The map becomes a JSON object; for example, a map holding key a with value 1 is written
        // as {"a":"1"}.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final HashMap<String, String> hashMapFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Reading into HashMap<String, String> makes Gson build a HashMap with string values from
        // the JSON object.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        // The raw cast relies on the TypeToken above having produced a HashMap.
        return (HashMap) o;
    }

    /**
     * Converter for lists of navigation regions.
     */
    @TypeConverter
    public final String fromNavigationRegion(@NotNull List<NavigationRegion> navigationRegions) {
        // Region lists use the same JSON-array format and null rejection as the other list
        // converters.
        Intrinsics.checkNotNullParameter(navigationRegions, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(navigationRegions);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<NavigationRegion> navigationRegionFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Keeps NavigationRegion as the element type, so the regions come back as NavigationRegion
        // objects rather than maps.
        Type type = new TypeToken<List<NavigationRegion>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    @TypeConverter
    public final String fromVenueOpeningTimes(@NotNull List<VenueOpeningTimeEntity> list) {
        // Opening times are written as a JSON array. A null list fails at once.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<VenueOpeningTimeEntity> venueOpeningTimesFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Must match the element type written by fromVenueOpeningTimes.
        Type type = new TypeToken<List<VenueOpeningTimeEntity>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Converter for lists of Integers.
     */
    @TypeConverter
    public final String fromIntList(@NotNull List<Integer> list) {
        // An Integer list such as 1, 2, 3 is written as [1,2,3].
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<Integer> intListFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Without this token Gson reads JSON numbers as Double, so [1,2,3] would come back as 1.0,
        // 2.0 and 3.0 instead of Integer values.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Converter for lists of Links.
     */
    @TypeConverter
    public final String fromLinks(@NotNull List<LinkEntity> list) {
        // Links are written as a JSON array. A null list is refused.
        Intrinsics.checkNotNullParameter(list, "list");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(list)");

        return json;
    }

    @TypeConverter
    public final List<LinkEntity> linksFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        // Rebuilds LinkEntity elements from the array that fromLinks wrote.
        Type type = new TypeToken<List<LinkEntity>>() {
        }.getType();
        Object o = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(o, "GsonUtil.gson.fromJson(value)");

        return (List) o;
    }

    /**
     * Parses a single AccountProfileEntity. Unlike the list readers it does not check the result,
     * so empty text or "null" comes back as null.
     */
    public final AccountProfileEntity accountProfileFromString(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        Gson gson = GsonUtil.INSTANCE.getGson();

        Type type = new TypeToken<AccountProfileEntity>() {
        }.getType();
        Object o = gson.fromJson(value, type);

        return (AccountProfileEntity) o;
    }

    /**
     * Writes one profile as a JSON object. A null profile fails the parameter check before Gson
     * runs.
     */
    @NotNull
    public final String fromAccountProfile(@NotNull AccountProfileEntity list) {
        Intrinsics.checkNotNullParameter(list, "accountProfile");

        Gson gson = GsonUtil.INSTANCE.getGson();
        String json = gson.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.gson.toJson(accountProfile)");

        return json;
    }
}
