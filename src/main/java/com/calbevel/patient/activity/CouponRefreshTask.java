/*
 * Redraws the coupon list about once a second by reposting itself on the activity's handler; each
 * run schedules the next one.
 */
package com.calbevel.patient.activity;

class CouponRefreshTask implements Runnable {

    final SelectCouponActivity activity;
    
    CouponRefreshTask(SelectCouponActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        if (activity.adapter != null)
        {
            // Skips the redraw while the adapter is missing or empty, but still reschedules
            // itself.
            if (activity.adapter.getCount() > 0)
                activity.adapter.notifyDataSetChanged();
        }

        activity.handler.postDelayed(this, 1000);
    }

}
