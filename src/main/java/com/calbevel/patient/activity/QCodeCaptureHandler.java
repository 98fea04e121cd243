/*
 * Runs the QR scan loop on the UI thread and turns a scanned code into a coupon action. The
 * constructor starts a DecodeThread and the camera preview, then asks for the first frame. Decode
 * results come back as messages: a failure requests another frame, and a success passes the Result
 * to captureActivity.handleDecode. A return_scan_result message carries the scan Intent, and the
 * type and content in its query decide between submitting a coupon, showing an update, limit,
 * duplicate or unknown popup, or opening an http link. After an error popup, a retry runnable
 * restarts scanning five seconds later, and the state field decides when a new frame may be
 * requested.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.client.android.CaptureActivity;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.AddCouponData;
import com.calbevel.patient.util.Util;

import java.util.Collection;
import java.util.Map;
import java.util.StringTokenizer;

final class QCodeCaptureHandler extends Handler
{

    /**
     * Read by the listeners and runnables in this package, which reach the activity's popups and
     * handlers through it.
     */
    final QCodeCaptureActivity activity;
    private final com.google.zxing.client.android.camera.CameraManager cameraManager;
    private final CaptureActivity captureActivity;
    private final com.google.zxing.client.android.DecodeThread decodeThread;
    private DecodeState state;

    public QCodeCaptureHandler(QCodeCaptureActivity qcodecaptureactivity, CaptureActivity captureactivity, Collection collection, Map map, String s, com.google.zxing.client.android.camera.CameraManager cameramanager)
    {
        activity = qcodecaptureactivity;
        captureActivity = captureactivity;
        decodeThread = new com.google.zxing.client.android.DecodeThread(captureactivity, collection, map, s, new com.google.zxing.client.android.ViewfinderResultPointCallback(captureactivity.getViewfinderView()));
        decodeThread.start();
        // SUCCESS is set before the first restartPreviewAndDecode so that call passes its check
        // and requests the first frame, which moves the state to PREVIEW.
        state = DecodeState.SUCCESS;
        cameraManager = cameramanager;
        cameramanager.startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Shows the adding popup, then sends an add-coupon request with type 1 and the scanned
     * content; AddCouponResponseListener passes the reply on to the activity's resultHandler.
     */
    private void submitCoupon(String s)
    {
        activity.showAddingPopup();
        AddCouponData data = new AddCouponData();
        data.type = 1;
        data.coupon = s;
        ApiClient.getInstance().addCoupon(data, new AddCouponResponseListener(this));
    }

    /**
     * Acts only from SUCCESS: it switches to PREVIEW, asks the camera for one preview frame
     * delivered to the decode thread's handler as R.id.decode, and redraws the viewfinder. From
     * PREVIEW or DONE it does nothing, so repeated calls while a frame is pending, or any call
     * after quitting, request no extra frames.
     */
    final void restartPreviewAndDecode()
    {
        if(state == DecodeState.SUCCESS)
        {
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            captureActivity.drawViewfinder();
        }
    }

    public void quitSynchronously()
    {
        // DONE is set first so any later restartPreviewAndDecode call does nothing; then the
        // preview stops and the decode thread is told to quit.
        state = DecodeState.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try
        {
            // Waits at most 500 ms for the decode thread to end; an interrupt is swallowed and
            // cleanup goes on.
            decodeThread.join(500L);
        }
        catch(InterruptedException interruptedexception) { }
        // Drops decode results already queued on this handler so none is handled after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == R.id.restart_preview)
        {
            restartPreviewAndDecode();
        } else
        if(message.what == R.id.decode_succeeded)
        {
            // SUCCESS lets a later restartPreviewAndDecode request the next frame once this result
            // has been handled.
            state = DecodeState.SUCCESS;
            captureActivity.handleDecode((com.google.zxing.Result)message.obj);
        } else
        if(message.what == R.id.decode_failed)
        {
            // A failed frame keeps scanning by requesting another frame directly, bypassing the
            // SUCCESS check in restartPreviewAndDecode.
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else
        if(message.what == R.id.return_scan_result)
        {
            String code = ((Intent)message.obj).getStringExtra("SCAN_RESULT");
            Logger.log("QCodeCaptureActivity", "get code : " + code);
            String type = null;
            String content = null;
            int queryStart;
            // read "type" and "content" from the query part of the scanned code
            if(!Util.isEmpty(code) && (queryStart = code.indexOf("?") + 1) > 0 && queryStart < code.length())
            {
                // The text after the first '?' is split on '&', and tokens starting "type=" or
                // "content=" set those values, a later token replacing an earlier one; e.g.
                // x?type=1&content=AB gives type "1" and content "AB". A code with no '?' or
                // ending in '?' leaves both null.
                String query = code.substring(queryStart);
                StringTokenizer tokenizer = new StringTokenizer(query, "&");
                while(tokenizer.hasMoreElements())
                {
                    String token = tokenizer.nextToken();
                    if(token.startsWith("type="))
                    {
                        type = token.substring(5);
                        continue;
                    }
                    if(token.startsWith("content="))
                        content = token.substring(8);
                }
            }
            if(!Util.isEmpty(type))
            {
                // Any type other than "1" shows the update popup and ends handling without posting
                // a retry.
                if(!type.equals("1"))
                {
                    activity.showUpdatePopup();
                    return;
                }
                if(!Util.isEmpty(content))
                {
                    // When couponCount is 99 or more, nothing is submitted; the error popup shows
                    // and scanning restarts after 5000 ms.
                    if(activity.couponCount >= 99)
                    {
                        activity.showErrorPopup(activity.getString(R.string.add_coupon_too_many_coupons));
                        activity.decodeHandler.postDelayed(new CouponLimitRetryRunnable(this), 5000L);
                        return;
                    }
                    // Content already found in activity.coupons counts as a duplicate; new content
                    // is submitted and no retry is posted here.
                    if(!AddCouponDetailActivity.hasCode(activity.coupons, content))
                    {
                        submitCoupon(content);
                        return;
                    }
                    activity.showErrorPopup(activity.getString(R.string.add_coupon_error_duplicated));
                    activity.decodeHandler.postDelayed(new CouponDuplicateRetryRunnable(this), 5000L);
                    return;
                }
            } else
            if(code.startsWith("http://"))
            {
                Intent intent = new Intent();
                intent.putExtra("browser.url", code);
                intent.setClass(activity, BrowserActivity.class);
                activity.startActivity(intent);
                return;
            }
            activity.showErrorPopup(activity.getString(R.string.add_coupon_unknow_coupon));
            activity.decodeHandler.postDelayed(new CouponUnknownRetryRunnable(this), 5000L);
        }
    }
}
