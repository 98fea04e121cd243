/*
 * Posted five seconds after the unknown-coupon popup; running it resumes scanning through
 * restartPreviewAndDecode.
 */
package com.calbevel.patient.activity;

class CouponUnknownRetryRunnable
    implements Runnable
{

    final QCodeCaptureHandler handler;

    CouponUnknownRetryRunnable(QCodeCaptureHandler qcodecapturehandler)
    {
        handler = qcodecapturehandler;
    }

    @Override
    public void run()
    {
        handler.restartPreviewAndDecode();
    }
}
