/*
 * Collects excursions and keeps them sorted by category name, with uncategorized ones first. As
 * each excursion is added it is also placed in a group for its category in categoryHashMap. It
 * also carries the itinerary ports and a reference port, which callers set.
 */
package com.accenture.msc.model.velbelia;

import com.accenture.msc.model.Aggregation;

import java.util.Collections;
import java.util.HashMap;

public class VelbeliaExcursions extends Aggregation<Excursion> {
    /**
     * Starts as an empty Itinerary, so it is non-null unless setPorts is given null.
     */
    private Itinerary ports = new Itinerary();
    private ItineraryPort referencePort;

    /**
     * Grouping is keyed on the VelbeliaCategory object, and excursions with no category are grouped
     * under the null key.
     */
    private final HashMap<VelbeliaCategory, FilterdVelbeliaExcursions>
        categoryHashMap = new HashMap<>();

    public Itinerary getPorts() {
        return ports;
    }

    public void setPorts(Itinerary ports) {
        this.ports = ports;
    }

    public ItineraryPort getReferencePort() {
        return referencePort;
    }

    public void setReferencePort(ItineraryPort referencePort) {
        this.referencePort = referencePort;
    }

    public VelbeliaExcursions() {
    }

    public VelbeliaExcursions(ItineraryPort referencePort) {
        this.referencePort = referencePort;
    }

    /**
     * Only CategoryFilterValretia children contribute. Each excursion goes through add, so grouping
     * and sorting apply to it as well.
     */
    public static VelbeliaExcursions parseFilterRequest(
        VelbeliaFilters.FilterRequest aggregated) {
        VelbeliaExcursions excursions = new VelbeliaExcursions();
        for (VelbeliaFilters.CategoryFilter category : aggregated.getChildren()) {
            if (category instanceof VelbeliaFilters.CategoryFilterValretia) {
                VelbeliaFilters.CategoryFilterValretia filter =
                    (VelbeliaFilters.CategoryFilterValretia) category;
                for (Excursion excursion : filter.getExcursions()) {
                    excursions.add(excursion);
                }
            }
        }
        return excursions;
    }

    /**
     * Group type for one category's excursions in categoryHashMap; it adds nothing to Aggregation.
     */
    public static class FilterdVelbeliaExcursions extends Aggregation<Excursion> {

    }

    public HashMap<VelbeliaCategory, FilterdVelbeliaExcursions>
    getCategoryHashMap() {
        return categoryHashMap;
    }

    @Override
    public void postAdd(Excursion e) {
        VelbeliaCategory category = e.getCategory();
        FilterdVelbeliaExcursions filtered =
            categoryHashMap.get(category);
        if (filtered == null) {
            filtered = new FilterdVelbeliaExcursions();
            categoryHashMap.put(category, filtered);
        }
        filtered.add(e);
        // The whole list is sorted again after every add. Collections.sort is stable, so
        // excursions with equal category names keep the order in which they were added.
        orderByCategory();
    }

    private void orderByCategory () {

        // A null category sorts before any non-null one, and two nulls compare equal.
        Collections.sort(getChildren(), (o1, o2) -> {
            if (o2.getCategory() == null) {
                return o1.getCategory() == null ? 0 : 1;
            } else if (o1.getCategory() == null) {
                return -1;
            } else {
                // compareTo is case-sensitive, so an upper-case initial sorts before any
                // lower-case one.
                return o1.getCategory().getName().compareTo(o2.getCategory().getName());
            }
        });
    }
}
