/*
 * Holds the guest's complaints as an Aggregation of immutable Complaint elements, each built once
 * from a status, a resolution, a name, a category and the open and close dates.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.model.Aggregation;

import java.io.Serializable;
import java.util.Date;

/**
 * The guest's complaints as the backend lists them, in the order given.
 */
public class Complaints extends Aggregation<Complaints.Complaint> {

    /**
     * Every field is final and set by the one constructor, so a complaint never changes its
     * references after creation; the Date getters hand out the stored Date objects themselves, not
     * copies.
     */
    public static class Complaint implements Serializable, Aggregation.Element {
        private final String status;
        private final String resolutionDesc;
        private final String name;
        private final String category;
        private final Date openDate;
        private final Date closeDate;

        public Complaint(String status, String resolutionDesc, String name, String category, Date openDate, Date closeDate) {
            this.status = status;
            this.resolutionDesc = resolutionDesc;
            this.name = name;
            this.category = category;
            this.openDate = openDate;
            this.closeDate = closeDate;
        }

        public String getStatus() {
            return status;
        }

        public String getResolutionDesc() {
            return resolutionDesc;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public Date getOpenDate() {
            return openDate;
        }

        public Date getCloseDate() {
            return closeDate;
        }
    }
}
