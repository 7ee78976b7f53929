/*
 * Groups Poi objects into a category and indexes them by map id as they are added, through the
 * Aggregation postAdd hook. The nested PoiCategories collection indexes categories by id in the
 * same way and can search every category for a map id. Lookups read only these maps, so items must
 * enter through the aggregation's add path for postAdd to keep the maps in step.
 */
package com.accenture.msc.model.PointOfInterest;

import androidx.annotation.Nullable;

import com.accenture.msc.model.Aggregation;

import java.util.HashMap;

public class PoiCategory extends Aggregation<Poi> implements Aggregation.Element {
    private final String externalId;
    private final String id;
    private final String mapModelId;
    private final String name;
    private final String iconIndex;

    /**
     * Keyed by Poi.getMapId(). A second Poi with the same map id replaces the first in this map,
     * although both stay in the aggregation's children.
     */
    private final HashMap<String, Poi> poisByMapId = new HashMap();

    public PoiCategory(String name, String mapModelId, String id, String iconIndex, String externalId) {
        super();
        this.name = name;
        this.mapModelId = mapModelId;
        this.id = id;
        this.iconIndex = iconIndex;
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public String getId() {
        return id;
    }

    public String getMapModelId() {
        return mapModelId;
    }

    public String getName() {
        return name;
    }

    public Poi getPoiByMapId(String mapId) {
        return poisByMapId.get(mapId);
    }

    @Override
    public void postAdd(Poi item) {
        super.postAdd(item);
        // Runs after the base handling so the index reflects every added Poi.
        poisByMapId.put(item.getMapId(), item);
    }

    public static class PoiCategories extends Aggregation<PoiCategory> {
        private final HashMap<String, PoiCategory> categoriesById = new HashMap();

        @Nullable
        public PoiCategory findCategoryById(String categoryId) {
            return categoriesById.get(categoryId);
        }

        @Nullable
        public Poi findPoiByMapId(String mapId) {
            // Categories are scanned in child order, and the first category holding the map id
            // wins, so with a map id shared across categories the earlier category's Poi is
            // returned.
            for (PoiCategory category: getChildren()) {
                Poi result = category.getPoiByMapId(mapId);
                if (result != null) {
                    return result;
                }
            }

            return null;
        }

        @Override
        public void postAdd(PoiCategory item) {
            super.postAdd(item);
            // Categories with duplicate ids overwrite each other here, and findCategoryById
            // returns the last one added.
            categoriesById.put(item.getId(), item);
        }
    }
}
