/*
 * Resumes scanning through decodeHandler.restartPreviewAndDecode when run, and does nothing while
 * decodeHandler is null.
 */
package com.calbevel.patient.activity;

class QCodeCaptureRestartRunnable
    implements Runnable
{

    final QCodeCaptureActivity activity;

    QCodeCaptureRestartRunnable(QCodeCaptureActivity qcodecaptureactivity)
    {
        activity = qcodecaptureactivity;
    }

    @Override
    public void run()
    {
        if(activity.decodeHandler != null)
        {
            activity.decodeHandler.restartPreviewAndDecode();
            return;
        } else
        {
            return;
        }
    }
}
