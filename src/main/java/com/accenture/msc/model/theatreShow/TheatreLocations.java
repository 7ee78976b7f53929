/*
 * An aggregation of TheatreLocation elements with a lookup by location id.
 */
package com.accenture.msc.model.theatreShow;

import com.accenture.msc.model.Aggregation;

public class TheatreLocations extends Aggregation<TheatreLocation> {



    public TheatreLocations(){}



    /**
     * Returns the first child whose location id equals idLocation. A child whose location has no
     * id matches only a null idLocation. Returns null when nothing matches.
     */
    public TheatreLocation getTheatreLocationById(String idLocation){
        for (TheatreLocation theatreLocation : getChildren()){
            if(theatreLocation.getLocation().getId()!=null){
                if(theatreLocation.getLocation().getId().equals(idLocation)){
                    return theatreLocation;
                }
            }
            else{
                if (idLocation==null){
                    return theatreLocation;
                }
            }

        }
        return null;
    }
}
