/*
 * Pairs a DailyPrograms collection with an Itinerary, holding both exactly as passed to the
 * constructor.
 */
package com.accenture.msc.model.dailyProgram;

import com.accenture.msc.model.velbelia.Itinerary;

public class PersonalAgenda {
    private final DailyPrograms activities;
    private final Itinerary itinerary;

     public PersonalAgenda(DailyPrograms dailyPrograms, Itinerary itinerary) {
         activities = dailyPrograms;
         this.itinerary = itinerary;
    }

     public DailyPrograms getActivities() {
         return activities;
     }

     public Itinerary getItinerary() {
        return itinerary;
     }
}
