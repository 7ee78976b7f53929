/*
 * Aggregation of daily activities that indexes each added activity in postAdd. By date, an
 * activity goes to either the special map or the regular map, and also to the highlight map when
 * it is a highlight. Its id and its functional and emotional category ids form further indexes.
 * Date lookups format the Date with the same DateUtils ISO formatter as postAdd, so only dates
 * that format to the same string share a group. DailyProgramsGroup filters return new groups,
 * except getOnlyShoreSideActivity(false), and DailyProgramCategories holds the selections read by
 * filterByCategories.
 */
package com.accenture.msc.model.dailyProgram;

import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment.AgendaFilter;
import com.accenture.msc.model.Aggregation;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Contains daily activity
 */
public class DailyPrograms extends Aggregation<DailyActivity> {

    /**
     * Contains the activities divided by day
     */
    private final HashMap<String, DailyProgramsGroup> byDays = new HashMap<>();
    /**
     * Highlighted activities per date key. A highlight also stays in its regular or special day
     * group, so it appears in two date maps.
     */
    private final HashMap<String, DailyProgramsGroup> byDaysHighLight = new HashMap<>();
    /**
     * Special activities per date key. These never appear in byDays or in either category map.
     */
    private final HashMap<String, DailyProgramsGroup> byDaysSpecial = new HashMap<>();

    /**
     * Contains activities divided by category
     */
    private final HashMap<String, DailyProgramsGroup> byFunctionalCategory = new HashMap<>();
    /**
     * Emotional category id to group, filled only from non-special activities.
     */
    private final HashMap<String, DailyProgramsGroup> byEmotionalCategory = new HashMap<>();


    /**
     * Contains activities divided by id
     */
    private final HashMap<String, DailyActivity> byId = new HashMap<>();

    /**
     * Get special events of a day by date
     * @param date date
     * @return special activities
     */
    public DailyProgramsGroup getByDaSpecialy(Date date) {
        // Returns null when no special activity was added for that date.
        return getByDaysSpecial().get(DateUtils.getIsoDateFormat().format(date));
    }

    /**
     * Get all of a day by date
     * @param date date
     * @return daily activities
     */
    public DailyProgramsGroup getByDay(Date date) { return getByDays().get(DateUtils.getIsoDateFormat().format(date)); }

    /**
     * Contains the activities of the day divided for each date
     * @return map
     */
    public HashMap<String, DailyProgramsGroup> getByDays() { return byDays; }

    /**
     * Get highlight events of a day by date
     * @param date date
     * @return highlight activities
     */
    public DailyProgramsGroup getByDaysHighLight(Date date) { return getByDaysHighLight().get(DateUtils.getIsoDateFormat().format(date)); }

    /**
     * The field itself is returned, so changes made by callers alter this index.
     */
    public HashMap<String, DailyProgramsGroup> getByDaysHighLight() { return byDaysHighLight; }

    public HashMap<String, DailyProgramsGroup> getByDaysSpecial() { return byDaysSpecial; }

    public HashMap<String, DailyProgramsGroup> getByEmotionalCategory() { return byEmotionalCategory; }

    public HashMap<String, DailyProgramsGroup> getByFunctionalCategory() { return byFunctionalCategory; }

    /**
     * Contains the activities divided for each id event
     * @return map
     */
    public HashMap<String, DailyActivity> getById() { return byId; }

    /**
     * Create classification of events according to date (added to map)
     * @param dailyActivity daily activity
     */
    @Override
    public void postAdd(DailyActivity dailyActivity) {
        // Activities with a null date return at once. They are kept out of every map here,
        // including byId and the category maps.
        DailyProgramsGroup dailyProgramsGroup;
        DailyProgramsGroup highlightGroup;
        //check activity validity
        if (dailyActivity.getDate() == null) {
            return;
        }
        // The key is computed once and reused for the special, regular and highlight maps, so all
        // three agree for the same activity.
        String format = DateUtils.getIsoDateFormat().format(dailyActivity.getDate());
        //add to related organization map according to event type
        if (dailyActivity.isSpecial()) {
            dailyProgramsGroup = byDaysSpecial.get(format);
            if (dailyProgramsGroup == null) {
                dailyProgramsGroup = new DailyProgramsGroup();
                byDaysSpecial.put(format, dailyProgramsGroup);
            }
        } else {
            dailyProgramsGroup = byDays.get(format);
            if (dailyProgramsGroup == null) {
                dailyProgramsGroup = new DailyProgramsGroup();
                byDays.put(format, dailyProgramsGroup);
            }
        }
        dailyProgramsGroup.add(dailyActivity);
        //add activity to highlight list if needed
        if (dailyActivity.isHighlight()) {
            highlightGroup = byDaysHighLight.get(format);
            if (highlightGroup == null) {
                highlightGroup = new DailyProgramsGroup();
                byDaysHighLight.put(format, highlightGroup);
            }
            highlightGroup.add(dailyActivity);
        }
        //add activity to id categorization if needed
        if (dailyActivity.getId() != null && byId.get(dailyActivity.getId()) == null) {
            byId.put(dailyActivity.getId(), dailyActivity);
        }

        // Non-special activities must have non-null functional and emotional categories, or the
        // getId calls below throw.
        if (!dailyActivity.isSpecial()) {
            //add to functional category group
            String id = dailyActivity.getFunctionalCategory().getId();
            DailyProgramsGroup functionalGroup = byFunctionalCategory.get(id);
            if (functionalGroup == null) {
                functionalGroup = new DailyProgramsGroup();
                byFunctionalCategory.put(id, functionalGroup);
            }
            functionalGroup.add(dailyActivity);
            //add to emotional category group
            String emotionalId = dailyActivity.getEmotionalCategory().getId();
            DailyProgramsGroup emotionalGroup = byEmotionalCategory.get(emotionalId);
            if (emotionalGroup == null) {
                emotionalGroup = new DailyProgramsGroup();
                byEmotionalCategory.put(emotionalId, emotionalGroup);
            }
            emotionalGroup.add(dailyActivity);
        }
    }

    /**
     * Contains activity
     */
    public static class DailyProgramsGroup extends Aggregation<DailyActivity> implements Aggregation.Element {

        /**
         * @return only activity in functionalCategories
         */
        public DailyProgramsGroup filterByCategories(DailyProgramCategories functionalCategories) {
            // When either list is empty, both lists are merged and passed to filterByCategory with
            // flag !functionalFilter.isEmpty(). For example, functional [A] with emotional []
            // gives list [A] and flag true, which matches on functional ids. When both lists are
            // empty, the result is an empty group. When both have entries, an activity must match
            // one functional id and one emotional id.
            List<DailyActivityCategory> functionalFilter = functionalCategories.getFunctionalFilter();
            List<DailyActivityCategory> emotionalFilter = functionalCategories.getEmotionalFilter();
            if (functionalCategories.getEmotionalFilter().isEmpty() ||
                    functionalCategories.getFunctionalFilter().isEmpty()) {
                List<DailyActivityCategory> totalList = new ArrayList<>();
                totalList.addAll(functionalFilter);
                totalList.addAll(emotionalFilter);
                return filterByCategory(totalList, !functionalFilter.isEmpty());
            } else {
                DailyProgramsGroup dailyProgramsGroup = new DailyProgramsGroup();
                // An activity is added once for each matching functional and emotional pair, so
                // duplicate ids in a filter list add it more than once.
                for (int i= 0; i < this.size(); i++) {
                    DailyActivity child = this.get(i);
                    for (int iF= 0; iF < functionalFilter.size(); iF++) {
                        if (child.getFunctionalCategory().getId().equals(functionalFilter.get(iF).getId())) {
                            for (int iE = 0; iE < emotionalFilter.size(); iE++){
                                if (child.getEmotionalCategory().getId().equals(emotionalFilter.get(iE).getId())) {
                                    dailyProgramsGroup.add(child);
                                }
                            }
                        }
                    }
                }
                return dailyProgramsGroup;
            }
        }

        /**
         * @return only activity in categories
         */
        public DailyProgramsGroup filterByCategory(List<DailyActivityCategory> categories, boolean emotional) {
            // When the flag is true, the functional category id is compared; when false, the
            // emotional one. The order of children is kept, and an activity is added once per
            // matching entry in categories.
            DailyProgramsGroup dailyProgramsGroup = new DailyProgramsGroup();
            for (DailyActivity child : getChildren()) {
                for (DailyActivityCategory category : categories) {
                    if ((emotional && child.getFunctionalCategory().getId().equals(category.getId()))
                    || (!emotional && child.getEmotionalCategory().getId().equals(category.getId()))) {
                        dailyProgramsGroup.add(child);
                    }
                }
            }
            return dailyProgramsGroup;
        }

        /**
         * @return only activity in agendaFilter
         */
        public DailyProgramsGroup filterByFilter(AgendaFilter agendaFilter) {
            // ALL keeps every child, RESERVATION keeps only reservations and ACTIVITIES keeps only
            // activities. Any other value, including null, yields an empty group.
            DailyProgramsGroup dailyProgramsGroup = new DailyProgramsGroup();
            for (DailyActivity child : getChildren()) {
                if (AgendaFilter.ALL.equals(agendaFilter) ||
                        (AgendaFilter.RESERVATION.equals(agendaFilter) && child.isReservation()) ||
                        (AgendaFilter.ACTIVITIES.equals(agendaFilter) && child.isActivity())) {
                    dailyProgramsGroup.add(child);
                }
            }
            return dailyProgramsGroup;
        }

        /**
         * @return only shoreside activities if onlyShoreside is set, else this group
         */
        public DailyProgramsGroup getOnlyShoreSideActivity(boolean onlyShoreside) {
            // For true, children with a null location or a location that is not shoreside are
            // dropped. For false, this same group is returned, not a copy, so changes to the
            // result affect it.
            if (onlyShoreside) {
                DailyProgramsGroup dailyProgramsGroup = new DailyProgramsGroup();
                for (DailyActivity child : getChildren()) {
                    if (child.getLocation() != null && child.getLocation().isShoreside()) {
                        dailyProgramsGroup.add(child);
                    }
                }
                return dailyProgramsGroup;
            } else {
                return this;
            }
        }

        /**
         * Order activities by end Date
         */
        public void orderByEndDate() {
            // Sorts the children in place, earlier validTo first. Activities with no validTo go
            // after those that have one and compare as equal to each other.
            Collections.sort(getChildren(), (dailyActivity, dailyActivity2) -> {
                if (dailyActivity.isValidTo() && dailyActivity2.isValidTo()) {
                    return Long.compare(dailyActivity.getValidTo().getTime(), dailyActivity2.getValidTo().getTime());
                } else if (dailyActivity.isValidTo()) {
                    return -1;
                } else if (dailyActivity2.isValidTo()) {
                    return 1;
                } else {
                    return 0;
                }
            });

        }
    }

    /**
     * Collects the functional and emotional categories chosen as filters. Both lists are returned
     * directly and can be changed by callers. isEmpty is true only when both lists are empty.
     */
    public static class DailyProgramCategories {

       private final List<DailyActivityCategory> functionalFilter = new ArrayList<>();
       private final List<DailyActivityCategory> emotionalFilter = new ArrayList<>();

        public void addEmotionalFilter(DailyActivityCategory emotionalFilter) {
            this.emotionalFilter.add(emotionalFilter);
        }

        public void addFunctionalFilter(DailyActivityCategory functionalFilter) {
            this.functionalFilter.add(functionalFilter);
        }

        public List<DailyActivityCategory> getEmotionalFilter() {
            return emotionalFilter;
        }

        public List<DailyActivityCategory> getFunctionalFilter() {
            return functionalFilter;
        }

        public boolean isEmpty() {
            return getEmotionalFilter().isEmpty() && getFunctionalFilter().isEmpty();
        }
    }
}
