/*
 * A coupon scanning screen built on the ZXing capture flow: it opens the camera once a preview
 * surface exists, sends each decoded barcode to a QCodeCaptureHandler as a return_scan_result
 * message, and updates the popups and the coupon counter from messages that arrive in
 * handleMessage. onResume builds a new CameraManager and a fresh decode handler, and onPause stops
 * the handler and closes the camera, so camera state lasts only while the screen is in the
 * foreground. The hasSurface flag links the surface callbacks to the lifecycle, and the coupon
 * list is reloaded from AddCouponDetailActivity on each resume.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.AmbientLightManager;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.DecodeHintManager;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.StatusPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class QCodeCaptureActivity extends CaptureActivity implements MessageCallback {

    /**
     * Rebuilt in every onResume and closed in onPause, so it is only valid between those two
     * calls.
     */
    private CameraManager cameraManager;
    /**
     * Null while paused, before the camera opens, or after an open failure. postToDecoder drops
     * messages while it is null, and getHandler returns it as is.
     */
    QCodeCaptureHandler decodeHandler;
    private ViewfinderView viewfinderView;
    /**
     * Records whether the preview surface exists. onResume uses it to choose between opening the
     * camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Decode settings taken from a SCAN intent in onResume. initCamera passes them to the decode
     * handler with whatever values they hold when it runs.
     */
    private Collection decodeFormats;
    private Map decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    private StatusPicker tipPopup;
    private ConfirmDialog confirmPopup;

    private View couponsLayout;
    private TextView couponCountView;

    /**
     * Counts coupons independently of coupons.size(). It is reset from the list on resume and
     * incremented once per success message.
     */
    int couponCount;
    ArrayList coupons = new ArrayList<GetCouponsData.CouponsItemData>();

    /**
     * Posts the 3000 ms follow-up runnables and reads the text of failure messages.
     */
    WeakHandler resultHandler;

    /**
     * Finishes the activity without setting a result.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * With a count of zero the tap does nothing, which matches the layout being disabled in that
     * state.
     */
    public void onShowDetail(View view) {
        if (couponCount != 0) {
            Intent intent = new Intent(this, AddCouponDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultHandler = new WeakHandler(this);

        // Keeps the display on for the whole scanning session, so it does not sleep while the user
        // aims the camera.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_qcode_capture);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        couponsLayout = findViewById(R.id.capture_coupons_layout);
        // Stays disabled until onResume finds at least one coupon.
        couponsLayout.setEnabled(false);

        couponCountView = (TextView) findViewById(R.id.capture_coupons_count);

        // This popup is created once and reused for the error, adding and success messages.
        tipPopup = new StatusPicker(QCodeCaptureActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the coupons on every return so that changes made on the detail screen show here.
        // For example, two stored coupons enable the layout and set the text to "2".
        coupons = AddCouponDetailActivity.getCoupons();
        couponCount = coupons.size();
        couponsLayout.setEnabled(couponCount > 0);
        couponCountView.setText(String.valueOf(couponCount));

        // A new manager is needed here because onPause closed the driver of the previous one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);

        // Clearing the handler makes initCamera build a new one for this resume.
        decodeHandler = null;
        showViewfinder();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        // The helpers start after cameraManager exists, because ambientLightManager.start needs
        // it.
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();

        Intent intent = getIntent();
        // decodeFormats and characterSet are reset on each resume. decodeHints is not reset, so it
        // keeps its earlier value unless a SCAN intent replaces it.
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {

            String action = intent.getAction();
            // Only the ZXing SCAN action sets the formats, the hints, the framing rectangle and
            // the camera id. Any other action leaves the formats null.
            if ("com.google.zxing.client.android.SCAN".equals(action)) {

                // Scan the formats the intent requested.
                decodeFormats = DecodeFormatManager.parseDecodeFormats(intent);
                decodeHints = DecodeHintManager.parseDecodeHints(intent);

                // The framing rectangle is square, with qcode_width pixels on each side.
                int width = getResources().getDimensionPixelOffset(R.dimen.qcode_width);
                cameraManager.setManualFramingRect(width, width);

                if (intent.hasExtra("SCAN_CAMERA_ID")) {
                    // A missing or negative id leaves the camera choice to cameraManager.
                    int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                    if (cameraId >= 0) {
                        cameraManager.setManualCameraId(cameraId);
                    }
                }
            }

            // This is read for every non-null intent, not only for SCAN intents.
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped and cleared before the camera driver is closed below.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // When no surface was ever created, the callback is removed so that a late surfaceCreated
        // cannot open the camera while the screen is paused. When the surface exists the callback
        // stays registered, so surfaceDestroyed can still reset the flag.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any popups that are still showing, so their windows do not outlive the
        // destroyed activity.
        inactivityTimer.shutdown();
        if (confirmPopup != null && confirmPopup.isShowing()) {
            confirmPopup.dismiss();
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Throws when no holder is given. It returns early when the camera is already open, so a
     * repeat call has no effect. If opening fails with an IOException or a RuntimeException, it
     * shows the camera error popup and leaves decodeHandler null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // At most one handler is created per resume, because onResume clears the field first.
            if (decodeHandler == null) {
                decodeHandler = new QCodeCaptureHandler(this, this, decodeFormats, decodeHints, characterSet,
                        cameraManager);
            }
        } catch (IOException ioe) {
            showErrorPopup(getString(R.string.qcode_capture_camera_error));
        } catch (RuntimeException e) {
            showErrorPopup(getString(R.string.qcode_capture_camera_error));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after the flag is cleared opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will then wait for a new surface instead of opening the camera
        // directly.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Shows the message with an error icon in the shared tipPopup. If the popup is already
     * visible, only its content changes and show is not called again.
     */
    void showErrorPopup(String descr) {
        tipPopup.showMessageWithIcon(descr, R.drawable.icon_popup_error);
        if (!tipPopup.isShowing()) {
            tipPopup.show(Gravity.CENTER);
        }
    }

    /**
     * Each call builds a new dialog. The field keeps only the latest one, which onDestroy
     * dismisses.
     */
    final void showUpdatePopup() {
        confirmPopup = new ConfirmDialog(this, new CouponUpdateListener(this),
                getString(R.string.popup_coupon_update_txt), getString(R.string.cancel),
                getString(R.string.popup_coupon_update_confirm));
        confirmPopup.setOnDismissListener(new QCodeCaptureDismissListener(this));
        confirmPopup.show(Gravity.CENTER);
    }

    final void showAddingPopup() {
        tipPopup.showMessage(getString(R.string.adding_coupon));
        tipPopup.show(Gravity.CENTER);
    }

    /**
     * Does nothing unless tipPopup is already visible, for example after showAddingPopup.
     */
    private void showSuccessPopup() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.showMessageWithIcon(getString(R.string.add_coupon_success_hint), R.drawable.icon_popup_success);
        }
    }

    /**
     * A valid barcode has been found, so return the result.
     * 
     * @param rawResult
     *            The contents of the barcode.
     */
    @Override
    public void handleDecode(Result rawResult) {
        // Each decode counts as user activity for the inactivity timer before the result is passed
        // on.
        inactivityTimer.onActivity();
        returnScanResult(rawResult);
    }

    private void returnScanResult(Result rawResult) {
        // The intent carries the same action as the one that launched this screen, plus
        // SCAN_RESULT style extras. It is posted to the decode handler rather than returned with
        // setResult.
        Intent intent = new Intent(getIntent().getAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("SCAN_RESULT", rawResult.toString());
        intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
        byte[] rawBytes = rawResult.getRawBytes();
        // Raw bytes are added only when they are present and not empty.
        if (rawBytes != null && rawBytes.length > 0) {
            intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
        }
        Map metadata = rawResult.getResultMetadata();
        if (metadata != null) {
            if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION",
                        metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
            }
            Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
            if (orientation != null) {
                intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
            }
            String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (ecLevel != null) {
                intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
            }
            // Segments are numbered from 0, so two segments become SCAN_RESULT_BYTE_SEGMENTS_0 and
            // SCAN_RESULT_BYTE_SEGMENTS_1.
            Iterable byteSegments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
            if (byteSegments != null) {
                int i = 0;
                for (byte[] byteSegment : (Iterable<byte[]>) byteSegments) {
                    intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                    i++;
                }
            }
        }
        postToDecoder(R.id.return_scan_result, intent);
    }

    /**
     * Silently drops the message when no decode handler exists. Message.obtain takes a message
     * from the shared pool and sets its target, what and obj.
     */
    private void postToDecoder(int what, Object obj) {
        if (decodeHandler == null) {
            return;
        }
        Message message = Message.obtain(decodeHandler, what, obj);
        decodeHandler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The focus and camera keys are consumed so they have no other effect. Back finishes the
        // activity, and all other keys go to the superclass.
        switch (keyCode) {
        case KeyEvent.KEYCODE_FOCUS:
        case KeyEvent.KEYCODE_CAMERA:
            // Consume the focus and camera keys
            return true;
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Handler getHandler() {
        return decodeHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // For what 1, msg.obj must be a CouponsItemData. The item is added to coupons and to
        // AddCouponDetailActivity, the counter and layout are updated, and a restart runnable is
        // posted after 3000 ms. For what 2, the message text is shown, or add_coupons_fail when
        // that text is empty, and a resume runnable is posted after 3000 ms. Any other value is
        // ignored.
        switch (msg.what) {
        case 1:
            showSuccessPopup();
            GetCouponsData.CouponsItemData item = (GetCouponsData.CouponsItemData) msg.obj;
            coupons.add(item);
            AddCouponDetailActivity.addCoupon(item);
            beepManager.playBeepSoundAndVibrate();
            couponCount++;
            couponsLayout.setEnabled(couponCount > 0);
            couponCountView.setText(String.valueOf(couponCount));
            PreferencesManager.getInstance().setCouponOption(0);
            resultHandler.postDelayed(new QCodeCaptureRestartRunnable(this), 3000);
            break;
        case 2:
            String info = resultHandler.getMessageText(msg);
            if (Util.isEmpty(info)) {
                info = getString(R.string.add_coupons_fail);
            }
            showErrorPopup(info);
            resultHandler.postDelayed(new QCodeCaptureResumeRunnable(this), 3000);
            break;
        }

    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to manual coupon entry and removes this scanner from the back stack.
     */
    public void onManule(View view) {
        Intent intent = new Intent(this, AddCouponsActivity.class);
        startActivity(intent);
        finish();
    }

}
