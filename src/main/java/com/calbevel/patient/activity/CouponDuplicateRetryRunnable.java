/*
 * Posted five seconds after the duplicate-coupon popup; running it resumes scanning through
 * restartPreviewAndDecode.
 */
package com.calbevel.patient.activity;

class CouponDuplicateRetryRunnable
    implements Runnable
{

    final QCodeCaptureHandler handler;

    CouponDuplicateRetryRunnable(QCodeCaptureHandler qcodecapturehandler)
    {
        handler = qcodecapturehandler;
    }

    @Override
    public void run()
    {
        handler.restartPreviewAndDecode();
    }
}
