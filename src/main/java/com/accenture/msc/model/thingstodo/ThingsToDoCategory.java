/*
 * Groups the accepted entries of one menu category under a title and a view type.
 * MenuInfoResponse.parse creates a category only when at least one entry survives. ViewType maps
 * between the enum, a lower-case label and an integer index.
 */
package com.accenture.msc.model.thingstodo;

import java.util.List;

public class ThingsToDoCategory {

    private String name;
    private ViewType type;
    private List<ThingsToDo> thingsToDoList;

    public ThingsToDoCategory(String name, ViewType type, List<ThingsToDo> thingsToDoList) {
        this.name = name;
        this.type = type;
        this.thingsToDoList = thingsToDoList;
    }

    public String getName() {
        return name;
    }

    public List<ThingsToDo> getThingsToDoList() {
        return thingsToDoList;
    }

    public ViewType getType() {
        return type;
    }

    public enum ViewType {
        ICON("icon"),
        IMAGE("image");

        private String type;

        ViewType(String type) {
            this.type = type;

        }

        public String type() {
            return type;
        }

        /**
         * The comparison ignores case, so "icon" or "ICON" gives 0 and every other string,
         * including "image", gives 1. A null argument throws.
         */
        public int getIntValue(String type) {
            return(type.equalsIgnoreCase(ICON.name())) ? 0  : 1;
        }

        /**
         * Only 0 maps to ICON; any other index, such as 1 or -1, gives IMAGE.
         */
        public ViewType typeForIntValue(int index){
            return index==0? ICON : IMAGE;
        }
    }
}
