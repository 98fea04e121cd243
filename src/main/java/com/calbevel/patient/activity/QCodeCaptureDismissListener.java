/*
 * When a dialog on the capture screen is dismissed, scanning resumes through
 * decodeHandler.restartPreviewAndDecode. Nothing happens while decodeHandler is null, for example
 * before it has been created.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class QCodeCaptureDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final QCodeCaptureActivity activity;

    QCodeCaptureDismissListener(QCodeCaptureActivity qcodecaptureactivity)
    {
        activity = qcodecaptureactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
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
