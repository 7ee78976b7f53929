/*
 * Holds the state of the wellness filter: three option lists (categories, locations, durations),
 * an "all" flag per list, and a list of combinations, each a category, location and duration
 * triple. Each list getter first narrows the active combinations by the selections in the other
 * two lists. It then enables an option only if some surviving combination uses it, and finally
 * sets every combination active again so the next getter starts from the full set. getHeader
 * supplies the "all" row of each list, clone makes an independent copy, and generateSender freezes
 * the current lists into a snapshot.
 */
package com.accenture.msc.model.wellness;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class rapresent a onboard wellness filter. It could be filtered by category, location and
 * duration.
 */
public class WellnessFilter implements Serializable {

    /**
     * The combinations are the only source for which options can be enabled; an option with no
     * matching combination ends up inactive.
     */
    private List<CategoryWell> categoryList = new ArrayList<>();
    private List<LocationFilter> locationList = new ArrayList<>();
    private List<Duration> durationList = new ArrayList<>();
    private List<CombinationFilter> combinationFilter = new ArrayList<>();
    /**
     * A true flag means that list does not narrow the combinations at all.
     */
    private boolean categoryAll = true;
    private boolean locationAll = true;
    private boolean durationAll = true;

    /**
     * Keeps a combination active only if categoryAll is set or a selected category has the
     * combination's category id. Combinations that are already inactive stay inactive, so
     * consecutive check calls intersect their results.
     */
    private void checkCategoryList() {
        for (CombinationFilter combination : combinationFilter) {
            if (combination.isActive()) {
                boolean isCategoryON = categoryAll;
                for (CategoryWell category : categoryList)
                    if (category.isSelected() && category.getId().equals(combination.getCategory())) {
                        isCategoryON = true;
                        break;
                    }
                combination.setActive(isCategoryON);
            }
        }
    }

    /**
     * Same narrowing by duration, comparing the minute values as ints.
     */
    private void checkDurationList() {
        for (CombinationFilter combination : combinationFilter) {
            if (combination.isActive()) {
                boolean isDurationON = durationAll;
                for (Duration duration : durationList)
                    if (duration.isSelected() && duration.getDuration() == combination.getDuration()) {
                        isDurationON = true;
                        break;
                    }
                combination.setActive(isDurationON);
            }
        }
    }

    /**
     * A location whose id is null never matches, so it can only pass through locationAll.
     */
    private void checkLocationList() {
        for (CombinationFilter combination : combinationFilter) {
            if (combination.isActive()) {
                boolean isLocationON = locationAll;
                for (LocationFilter location : locationList)
                    if (location.isSelected() && location.getLocation().getId() != null && location.getLocation().getId().equals(combination.getLocation())) {
                        isLocationON = true;
                        break;
                    }
                combination.setActive(isLocationON);
            }
        }
    }

    /**
     * Undoes the narrowing done by the check methods; without it the next getter would start from
     * an already filtered set.
     */
    private void resetCombinationFilter() {
        for (CombinationFilter combination : combinationFilter) {
            combination.setActive(true);
        }
    }

    /**
     * Copies every entry rather than sharing it, so selection changes on the copy leave this
     * filter untouched. The lists are set before the flags because setLocationAll(true) and
     * setDurationAll(true) select every entry in the copy's lists.
     */
    @Override
    public WellnessFilter clone() {
        WellnessFilter clone = new WellnessFilter();

        List<CategoryWell> catCp = new ArrayList<>();
        for (CategoryWell c : categoryList)
            catCp.add(c.clone());
        clone.setCategoryList(new ArrayList<>(catCp));

        List<LocationFilter> locCp = new ArrayList<>();
        for (LocationFilter l : locationList) {
            locCp.add(l.clone());
        }

        clone.setLocationList(locCp);

        List<Duration> durCp = new ArrayList<>();
        for (Duration d : durationList)
            durCp.add(d.clone());
        clone.setDurationList(durCp);

        List<CombinationFilter> combCp = new ArrayList<>();
        for (CombinationFilter cf : combinationFilter) {
            combCp.add(cf.clone());
        }
        clone.setCombinationFilter(combCp);
        clone.setCategoryAll(categoryAll);
        clone.setLocationAll(locationAll);
        clone.setDurationAll(durationAll);
        return clone;
    }

    /**
     * The sender's constructor calls the three list getters, so the active states of this filter's
     * entries are recomputed as a side effect.
     */
    public WellnessFilterSender generateSender() {
        return new WellnessFilterSender(this);
    }

    /**
     * Example: combinations (30, L1, C1) and (60, L2, C2), durationAll false with only 30
     * selected, locationAll true. The duration check leaves only the first active and the location
     * check keeps it, so C1 becomes active and C2 inactive, which also clears C2's selection.
     */
    public List<CategoryWell> getCategoryList() {

        checkDurationList();
        checkLocationList();
        for (CategoryWell category : categoryList) {
            boolean isButtonON = false;
            for (CombinationFilter combination : combinationFilter) {
                if (combination.isActive() && category.getId().equals(combination.getCategory())) {
                    isButtonON = true;
                    break;
                }
            }
            category.setActive(isButtonON);
        }
        resetCombinationFilter();
        return categoryList;
    }

    public List<CombinationFilter> getCombinationFilter() {
        return combinationFilter;
    }

    /**
     * Mirrors getCategoryList: durations are the list being enabled, while categories and
     * locations do the narrowing.
     */
    public List<Duration> getDurationList() {
        checkCategoryList();
        checkLocationList();
        for (Duration duration : durationList) {
            boolean isButtonON = false;
            for (CombinationFilter combination : combinationFilter) {
                if (combination.isActive() && duration.getDuration() == combination.getDuration()) {
                    isButtonON = true;
                    break;
                }
            }
            duration.setActive(isButtonON);
        }
        resetCombinationFilter();
        return durationList;
    }

    /**
     * Returns the "all" entry for a filter step: 1 is category, 2 is location, 3 is duration.
     */
    public WellnessFilterInterface getHeader(final int stepFilter) {
        // Any stepFilter other than 1, 2 or 3 gives a row that is never selected and whose
        // setSelected changes nothing.
        return new WellnessFilterInterface() {

            @Override
            public String getDisplayName() {
                return MscApplication.getInstance().getResources().getString(R.string.filter_all);
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public boolean isSelected() {
                switch (stepFilter) {
                    case 1:
                        return categoryAll;
                    case 2:
                        return locationAll;
                    case 3:
                        return durationAll;
                }
                return false;
            }

            // The "all" row is always enabled, so there is nothing to store here.
            @Override
            public void setActive(boolean b) {

            }

            // Only the flag changes here; entries of the list are not selected, unlike with
            // setLocationAll and setDurationAll.
            @Override
            public void setSelected(boolean b) {
                switch (stepFilter) {
                    case 1:
                        categoryAll = b;
                        break;
                    case 2:
                        locationAll = b;
                        break;
                    case 3:
                        durationAll = b;
                        break;
                }
            }
        };
    }

    /**
     * Mirrors getCategoryList for locations; the location selections themselves do not narrow,
     * only categories and durations do.
     */
    public List<LocationFilter> getLocationList() {
        checkCategoryList();
        checkDurationList();
        for (LocationFilter location : locationList) {
            boolean isButtonON = false;
            for (CombinationFilter combination : combinationFilter) {
                if (combination.isActive() && location.getLocation().getId() != null && location.getLocation().getId().equals(combination.getLocation())) {
                    isButtonON = true;
                    break;
                }
            }
            location.setActive(isButtonON);
        }
        resetCombinationFilter();
        return locationList;
    }

    public boolean isCategoryAll() {
        return categoryAll;
    }

    public boolean isDurationAll() {
        return durationAll;
    }

    public boolean isLocationAll() {
        return locationAll;
    }

    /**
     * True only when none of the three lists narrows the combinations.
     */
    public boolean isNoFiltered() {
        return (categoryAll && locationAll && durationAll);
    }

    /**
     * Returns to the unfiltered state: nothing selected, every option and combination enabled, all
     * three flags on.
     */
    public void reset() {
        for (CategoryWell category : categoryList) {
            category.setSelected(false);
            category.setActive(true);
        }
        for (LocationFilter location : locationList) {
            location.setSelected(false);
            location.setActive(true);
        }
        for (Duration duration : durationList) {
            duration.setSelected(false);
            duration.setActive(true);
        }
        for (CombinationFilter combination : combinationFilter) {
            combination.setSelected(false);
            combination.setActive(true);
        }
        categoryAll = true;
        durationAll = true;
        locationAll = true;
    }

    /**
     * Stores only the flag; unlike the location and duration setters, it selects no entries.
     */
    public void setCategoryAll(boolean categoryAll) {
        this.categoryAll = categoryAll;
    }

    public void setCategoryList(List<CategoryWell> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCombinationFilter(List<CombinationFilter> combinationFilter) {
        this.combinationFilter = combinationFilter;
    }

    /**
     * Turning the flag on also selects every duration, but Duration.setSelected refuses inactive
     * ones; turning it off leaves the selections as they are.
     */
    public void setDurationAll(boolean durationAll) {
        this.durationAll = durationAll;
        if (durationAll)
            for (Duration duration : durationList)
                duration.setSelected(true);
    }

    public void setDurationList(List<Duration> durationList) {
        this.durationList = durationList;
    }

    /**
     * Same rule for locations: true selects every active location, false keeps the current
     * selections.
     */
    public void setLocationAll(boolean locationAll) {
        this.locationAll = locationAll;
        if (locationAll)
            for (LocationFilter location : locationList)
                location.setSelected(true);
    }

    public void setLocationList(List<LocationFilter> locationList) {
        this.locationList = locationList;
    }

    /**
     * Common shape of every row in a filter list, including the "all" row: active means the option
     * can be picked, selected means it is picked.
     */
    public interface WellnessFilterInterface {
        public String getDisplayName();

        public boolean isActive();

        public boolean isSelected();

        public void setActive(boolean b);

        public void setSelected(boolean b);
    }

    public static class CategoryWell implements WellnessFilterInterface, Serializable {

        private final String id;
        public boolean isCategoryActive;
        public boolean isCategorySelected;
        private String name;

        public CategoryWell(String name, String id) {
            this.name = name;
            this.id = id;
            isCategoryActive = true;
            isCategorySelected = false;
        }

        @Override
        public CategoryWell clone() {
            CategoryWell clone = new CategoryWell(name, id);
            clone.setActive(isCategoryActive);
            clone.setSelected(isCategorySelected);
            return clone;
        }

        @Override
        public String getDisplayName() {
            return getName();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public boolean isActive() {
            return isCategoryActive;
        }

        @Override
        public boolean isSelected() {
            return isCategorySelected;
        }

        /**
         * Deactivating also clears the selection, so a category that no surviving combination
         * supports cannot stay selected.
         */
        @Override
        public void setActive(boolean b) {
            isCategoryActive = b;
            if (!isCategoryActive)
                setSelected(false);
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setSelected(boolean b) {
            isCategorySelected = b;
        }
    }

    public static class LocationFilter implements WellnessFilterInterface, Serializable {

        private Location location;
        private boolean isActive = true;
        private boolean isSelected;

        public LocationFilter(Location location) {
            this.location = location;
            isSelected = false;
        }

        @Override
        public LocationFilter clone() {
            LocationFilter clone = new LocationFilter(location);
            clone.setActive(isActive);
            clone.setSelected(isSelected);
            return clone;
        }

        @Override
        public String getDisplayName() {
            return getLocation().getDescription();
        }

        public Location getLocation() {
            return location;
        }

        @Override
        public boolean isActive() {
            return isActive;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setActive(boolean b) {
            this.isActive = b;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        /**
         * A selection is refused while the location is inactive; deactivating it later does not
         * clear an existing selection.
         */
        @Override
        public void setSelected(boolean b) {
            this.isSelected = b;
            if (!isActive)
                this.isSelected = false;
        }
    }

    public static class Duration implements WellnessFilterInterface, Serializable {
        private int duration;
        private boolean isActive;
        private boolean isSelected;

        public Duration(int duration) {
            this.duration = duration;
            isActive = true;
            isSelected = false;
        }

        @Override
        public Duration clone() {
            Duration clone = new Duration(getDuration());
            clone.setActive(isActive);
            clone.setSelected(isSelected);
            return clone;
        }

        @Override
        public String getDisplayName() {
            // Example: a duration of 30 shows as "30 " followed by the localized minutes string.
            return duration + " " + MscApplication.getInstance().getResources().getString(R.string.wellness_minutes);
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public boolean isActive() {
            return isActive;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setActive(boolean b) {
            this.isActive = b;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Same rule as for locations: an inactive duration cannot become selected.
         */
        @Override
        public void setSelected(boolean b) {
            this.isSelected = b;
            if (!isActive)
                this.isSelected = false;
        }
    }

    /**
     * One triple of duration, location id and category id that the getters match options against.
     * It starts active and selected; number is only stored, returned and copied.
     */
    public static class CombinationFilter implements WellnessFilterInterface, Serializable {

        private final String category;
        private final String location;
        private final String number;
        private final int duration;
        private boolean isActive = true;
        private boolean isSelected = true;

        public CombinationFilter(int duration, String location, String category, String number) {
            this.duration = duration;
            this.location = location;
            this.category = category;
            this.number = number;
        }

        @Override
        public CombinationFilter clone() {
            CombinationFilter clone = new CombinationFilter(getDuration(), location, category, number);
            clone.setActive(isActive);
            clone.setSelected(isSelected);
            return clone;
        }

        public String getCategory() {
            return category;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        public int getDuration() {
            return duration;
        }

        public String getLocation() {
            return location;
        }

        public String getNumber() {
            return number;
        }

        @Override
        public boolean isActive() {
            return isActive;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setActive(boolean b) {
            this.isActive = b;
        }

        @Override
        public void setSelected(boolean b) {
            this.isSelected = b;
        }
    }

    /**
     * Frozen view of a filter: the constructor reads the three lists through the source's getters,
     * so each entry's active state is computed at that moment, and these overrides return the
     * copied lists without recomputing. The entries themselves are shared with the source, not
     * cloned.
     */
    public static class WellnessFilterSender extends WellnessFilter {

        private final boolean categoryAll;
        private final boolean durationAll;
        private final boolean locationAll;


        private final List<CategoryWell> categoryList = new ArrayList<>();
        private final List<LocationFilter> locationList = new ArrayList<>();
        private final List<Duration> durationList = new ArrayList<>();

        /**
         * The fields here hide the superclass ones. The super setters act on the superclass lists,
         * which are still empty at this point, so they only set the inherited flags.
         */
        public WellnessFilterSender(WellnessFilter filter) {

            categoryAll = filter.isCategoryAll();
            categoryList.addAll(filter.getCategoryList());

            locationAll = filter.isLocationAll();
            locationList.addAll(filter.getLocationList());

            durationAll = filter.isDurationAll();
            durationList.addAll(filter.getDurationList());

            super.setCategoryAll(categoryAll);
            super.setLocationAll(locationAll);
            super.setDurationAll(durationAll);
        }

        @Override
        public List<CategoryWell> getCategoryList() {
            return categoryList;
        }

        @Override
        public List<Duration> getDurationList() {
            return durationList;
        }

        @Override
        public List<LocationFilter> getLocationList() {
            return locationList;
        }

        @Override
        public boolean isCategoryAll() {
            return categoryAll;
        }

        @Override
        public boolean isDurationAll() {
            return durationAll;
        }

        @Override
        public boolean isLocationAll() {
            return locationAll;
        }
    }

}
