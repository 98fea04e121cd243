/*
 * Posted five seconds after the too-many-coupons popup; running it resumes scanning through
 * restartPreviewAndDecode.
 */
package com.calbevel.patient.activity;

class CouponLimitRetryRunnable
    implements Runnable
{

    final QCodeCaptureHandler handler;

    CouponLimitRetryRunnable(QCodeCaptureHandler qcodecapturehandler)
    {
        handler = qcodecapturehandler;
    }

    @Override
    public void run()
    {
        handler.restartPreviewAndDecode();
    }
}
