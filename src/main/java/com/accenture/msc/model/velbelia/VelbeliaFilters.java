/*
 * Builds category filters for excursions and keeps, for each port, a copy of every filter with
 * that port's own count. Filters enter categoryList through add(CategoryFilter), or
 * setValretiaItinerary creates them from itinerary data. Port references then enter through
 * add(RiferimentPort), which links each one to matching filters. It then either updates an
 * existing port's copies or gives a new port copies of all current filters. Categories must be
 * added before ports, because a port gets copies only of the filters present when it is first
 * added. getEmptyCategoryList hands out zeroed copies that leave the shared lists alone.
 */
package com.accenture.msc.model.velbelia;

import com.accenture.msc.model.Aggregation;

import java.util.ArrayList;
import java.util.List;

public class VelbeliaFilters {

    private final List<CategoryFilter> categoryList = new ArrayList<>();
    private final List<RiferimentPort> portList = new ArrayList<>();

    /**
     * Appends without checking for an existing id; a duplicate id makes later matching hit both
     * filters.
     */
    public void add(CategoryFilter filter) {
        this.categoryList.add(filter);
    }

    /**
     * The reference's category and the stored ports' codes must be non-null, since equals is
     * called on them.
     */
    public void add(RiferimentPort riferiment) {
        // Links the reference to every filter with the same id, whether or not its port is new.
        for (CategoryFilter filter : this.categoryList) {
            if (riferiment.getCategory().equals(filter.getId())) {
                filter.addRiferimentPort(riferiment);
            }
        }

        // Looks for a port already stored with the same code; only the first match is used because
        // of the break.
        boolean isNew = true;
        for (int i = 0; i < this.portList.size(); i++) {
            RiferimentPort rifPort = this.portList.get(i);
            if (rifPort.getPortCode().equals(riferiment.portCode)) {
                for (int j = 0; j < rifPort.getCategoryFilters().size(); j++) {
                    CategoryFilter catFilter = rifPort.getCategoryFilters().get(j);
                    if (catFilter.getId().equals(riferiment.getCategory())) {
                        // Overwrites rather than adds: adding (P, A, 5) and then (P, A, 2) leaves
                        // P's A count at 2. The second reference itself is not put in portList.
                        catFilter.setNumberExcursion(riferiment.getExcursionCount());
                    }
                }
                isNew = false;
                break;
            }
        }
        // Example with filters A and B: adding (P, A, 5) gives the new port P copies A=5 and B=0,
        // and a later (P, B, 3) sets that B copy to 3.
        if (isNew) {
            for (CategoryFilter catFilter : this.categoryList) {
                // A copy, so per-port counts never change the shared filter in categoryList.
                CategoryFilter catFiler = new CategoryFilter(catFilter);
                int n = 0;
                if (catFilter.getId().equals(riferiment.getCategory())) {
                    n = riferiment.getExcursionCount();
                }
                catFiler.setNumberExcursion(n);
                riferiment.addCategoryFilter(catFiler);
            }
            this.portList.add(riferiment);
        }
    }

    /**
     * The live list; changes made through it change what later add calls match against.
     */
    public List<CategoryFilter> getCategoryList() {
        return this.categoryList;
    }

    /**
     * Returns new plain filters with count 0. Changing them never touches categoryList, and
     * CategoryFilterValretia entries lose their excursion lists in the copy.
     */
    public List<CategoryFilter> getEmptyCategoryList() {
        List<CategoryFilter> list = new ArrayList<>();
        for (CategoryFilter catFilter : this.categoryList) {
            list.add(new CategoryFilter(catFilter.getName(), catFilter.getId(), catFilter.getColor(), 0));
        }
        return list;
    }

    /**
     * Live list holding the first reference per port code from add, plus one reference per port
     * from setValretiaItinerary. That method does no code check, so codes can repeat.
     */
    public List<RiferimentPort> getPortList() {
        return this.portList;
    }

    /**
     * Adds one reference per itinerary port and groups every excursion, across all ports, into
     * CategoryFilterValretia entries by category id.
     */
    public void setValretiaItinerary(ItineraryValretia itineroaryValretia) {
        for (int i = 0; i < itineroaryValretia.size(); i++) {
            ItineraryValretia.ItineraryPortValretia itinerayPort = (ItineraryValretia.ItineraryPortValretia) itineroaryValretia.get(i);
            this.portList.add(new RiferimentPort(itinerayPort));
            for (int j = 0; j < itinerayPort.getVelbeliaExcursions().size(); j++) {
                Excursion exc = itinerayPort.getVelbeliaExcursions().get(j);
                // True means no filter with this id has been found yet; the flag name reads the
                // other way.
                boolean hasCategory = true;
                // Any filter in categoryList whose id matches an excursion's category must be a
                // CategoryFilterValretia, or the cast below throws ClassCastException.
                for (int k = 0; k < this.categoryList.size(); k++) {
                    if (exc.getCategory() != null && this.categoryList.get(k).getId().equals(exc.getCategory().getId())) {
                        ((CategoryFilterValretia) this.categoryList.get(k)).add(exc);
                        hasCategory = false;
                    }
                }
                // Excursions with a null category are left out of every filter.
                if (hasCategory && exc.getCategory() != null) {
                    // Example: two ports, each with one excursion of category X, give one shared X
                    // filter with count 2, while each port's reference holds its own X with count
                    // 1.
                    CategoryFilterValretia filterValretia = new CategoryFilterValretia(exc.getCategory());
                    filterValretia.add(exc);
                    this.categoryList.add(filterValretia);
                }
            }
        }
    }

    /**
     * A filter whose count comes from its list of excursions rather than from a stored number.
     */
    public static class CategoryFilterValretia extends CategoryFilter {

        private final List<Excursion> excursions = new ArrayList<>();

        public CategoryFilterValretia(VelbeliaCategory category) {
            super(category.getName(), category.getId(), category.getColor(), 0);
        }

        public void add(Excursion excursion) {
            this.excursions.add(excursion);
        }

        public List<Excursion> getExcursions() {
            return this.excursions;
        }

        /**
         * setNumberExcursion still writes the inherited field, but this getter ignores it, so only
         * add changes the count.
         */
        @Override
        public int getNumberExcursion() {
            return this.excursions.size();
        }

    }

    public static class RiferimentPort {

        private final List<CategoryFilter> categoryFilters = new ArrayList<>();
        /**
         * Stays 0 for references built from an itinerary port, whose counts live in the list sizes
         * of their filters instead.
         */
        private final int excursionCount;
        private final String portCode;
        private final String category;

        public RiferimentPort(int numberOfExcursion, String portCode, String categoryId) {
            this.excursionCount = numberOfExcursion;
            this.portCode = portCode;
            this.category = categoryId;
        }

        /**
         * Groups this port's excursions into CategoryFilterValretia entries by category id, in
         * first-seen order.
         */
        public RiferimentPort(ItineraryValretia.ItineraryPortValretia itinerayPort) {
            // For these references the category stays null and excursionCount stays 0.
            this(0, itinerayPort.getCode(), null);
            for (int i = 0; i < itinerayPort.getVelbeliaExcursions().size(); i++) {
                // Excursions without a category get no filter.
                if (itinerayPort.getVelbeliaExcursions().get(i).getCategory() == null) {
                    continue;
                }
                boolean hasCategory = true;
                for (int index = 0; index < this.categoryFilters.size(); index++) {
                    if (this.categoryFilters.get(index).getId().equals(itinerayPort.getVelbeliaExcursions().get(i).getCategory().getId())) {
                        ((CategoryFilterValretia) this.categoryFilters.get(index)).add(itinerayPort.getVelbeliaExcursions().get(i));
                        hasCategory = false;
                    }
                }
                if (hasCategory) {
                    CategoryFilterValretia filterValretia = new CategoryFilterValretia(itinerayPort.getVelbeliaExcursions().get(i).getCategory());
                    filterValretia.add(itinerayPort.getVelbeliaExcursions().get(i));
                    this.categoryFilters.add(filterValretia);
                }
            }
        }

        public void addCategoryFilter(CategoryFilter categoryFilter) {
            categoryFilters.add(categoryFilter);
        }

        public String getCategory() {
            return category;
        }

        public List<CategoryFilter> getCategoryFilters() {
            return this.categoryFilters;
        }

        public int getExcursionCount() {
            return excursionCount;
        }

        public String getPortCode() {
            return this.portCode;
        }

    }

    /**
     * A category with a count and the port references linked to it. As an Aggregation element it
     * can be listed by FilterRequest.
     */
    public static class CategoryFilter extends VelbeliaCategory implements Aggregation.Element {

        /**
         * Filled only by add(RiferimentPort) on the shared filters; copies start empty.
         */
        private final List<RiferimentPort> riferimentPorts = new ArrayList<>();
        private int numberExcursion;

        /**
         * Copies name, id, color and count but not the referenced ports. Copying a
         * CategoryFilterValretia turns its list size into a fixed count.
         */
        public CategoryFilter(CategoryFilter catFilter) {
            this(catFilter.getName(), catFilter.getId(), catFilter.getColor(), catFilter.getNumberExcursion());
        }

        public CategoryFilter(String name, String id, String color, int numberExcursion) {
            super(name, id, color);
            this.numberExcursion = numberExcursion;
        }

        public void addRiferimentPort(RiferimentPort riferiment) {
            this.riferimentPorts.add(riferiment);
        }

        public int getNumberExcursion() {
            return this.numberExcursion;
        }

        public List<RiferimentPort> getRiferimentPorts() {
            return this.riferimentPorts;
        }

        public void setNumberExcursion(int num) {
            this.numberExcursion = num;
        }

    }

    /**
     * A filter list tied to one itinerary port, which is set separately through setPort and is
     * null until then.
     */
    public static class FilterRequest extends Aggregation<CategoryFilter> {

        private ItineraryPort port;

        public ItineraryPort getPort() {
            return this.port;
        }

        public void setPort(ItineraryPort port) {
            this.port = port;
        }
    }
}
