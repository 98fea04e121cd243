/*
 * Orders Long values from largest to smallest through the raw Comparator interface; the activity
 * reference is only stored.
 */
package com.calbevel.patient.activity;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class LongDescendingComparator implements Comparator {

    final SelectPicActivity activity;
    
    LongDescendingComparator(SelectPicActivity activity)
    {
        this.activity = activity;
    }
    
    public int compareDescending(Long lhs, Long rhs)
    {
        // The identity check is a shortcut, and equal values held in different Long objects are
        // caught by the value comparison. For example, comparing 5 with 3 returns -1, so 5 sorts
        // first.
        if (lhs == rhs || lhs.longValue() == rhs.longValue())
            return 0;
        if (lhs < rhs)
            return 1;
        return -1;
    }

    @Override
    public int compare(Object arg0, Object arg1)
    {
        return compareDescending((Long) arg0, (Long) arg1);
    }

}
