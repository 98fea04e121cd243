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
        if (activity.couponAdapter != null)
        {
            // The rebind is skipped when nothing is shown.
            if (activity.couponAdapter.getCount() > 0)
                activity.couponAdapter.notifyDataSetChanged();
        }

        // Reposts itself every second. It runs until removed from the handler.
        activity.handler.postDelayed(this, 1000);
    }

}
