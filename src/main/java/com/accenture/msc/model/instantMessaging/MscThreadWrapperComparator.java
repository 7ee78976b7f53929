/*
 * Orders thread wrappers by last-message date, falling back to creation date and then to the
 * current time. Newest comes first unless ORDER_TYPE_ASC is given.
 */
package com.accenture.msc.model.instantMessaging;

import com.accenture.base.util.Logger2;

import java.util.Comparator;
import java.util.Date;

public class MscThreadWrapperComparator implements Comparator<MscThreadWrapper> {

    public static final int ORDER_TYPE_ASC = 0;
    public static final int ORDER_TYPE_DESC = 1;

    /**
     * Any value other than ORDER_TYPE_ASC sorts newest first.
     */
    private int order;

    public MscThreadWrapperComparator(){
        this.order = ORDER_TYPE_DESC;
    }

    public MscThreadWrapperComparator(int orderType){
        this.order = orderType;
    }

    @Override
    public int compare(MscThreadWrapper o1, MscThreadWrapper o2) {
        try {
            Date lastOne = o1.getLastMessageAddedDate();
            Date lastTwo = o2.getLastMessageAddedDate();

            if (lastOne == null) {
                lastOne = o1.getCreationDate();
            }

            if (lastTwo == null) {
                lastTwo = o2.getCreationDate();
            }

            // A wrapper with neither date is treated as dated now, so in the default order it
            // sorts among the newest.
            Date now = new Date();

            if (lastOne == null) {
                lastOne = now;
            }

            if (lastTwo == null) {
                lastTwo = now;
            }

            if (this.order == ORDER_TYPE_ASC) {
                return lastOne.compareTo(lastTwo);
            } else {
                return lastTwo.compareTo(lastOne);
            }
        } catch(Exception e){
            Logger2.logException(e);
            return -1;
        }

    }
}
