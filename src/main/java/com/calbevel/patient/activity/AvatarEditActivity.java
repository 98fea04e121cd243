/*
 * Loads the image whose Uri arrives in the intent under custom.avatar.uri into a CropImageView for
 * cropping. It reads only the image bounds first and rejects any image smaller than 100 pixels on
 * either side, finishing with avatar.qualified set to false. Images larger than the screen are
 * downsampled, and rotation is corrected using the degree read from the file. onDone starts
 * AvatarSaveTask only after an image has been shown.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.calbevel.base.AppActivity;
import com.calbevel.image.ImageFileUtil;
import com.calbevel.patient.R;
import com.calbevel.widget.image.CropImageView;

import java.io.FileNotFoundException;

public class AvatarEditActivity extends AppActivity {
	CropImageView avatarView;
	/**
	 * Set in onCreate before loadAvatar runs, because the downsampling ratios divide by these
	 * values.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Becomes true only after a bitmap is placed in the crop view, which is what lets Done start
	 * saving.
	 */
	private boolean avatarReady = false;

	String avatarPath;

	private void initViews() {
		avatarView = (CropImageView) findViewById(R.id.avatar_img);
	}

	private void loadAvatar() {
		Intent intent = getIntent();

		// With no Uri extra nothing is loaded, and the screen stays open with Done inactive.
		if (intent == null || !intent.hasExtra("custom.avatar.uri")) {
			return;
		}

		Uri imgUri = (Uri) intent.getParcelableExtra("custom.avatar.uri");
		if (imgUri != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixel
				// memory.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(getContentResolver().openInputStream(imgUri), null, opts);

				boolean heightQualified = opts.outHeight >= 100;
				boolean widthQualified = opts.outWidth >= 100;

				boolean heightTooSmall = opts.outHeight < 100;
				boolean widthTooSmall = opts.outWidth < 100;

				// Both sides must be at least 100 pixels.
				if ((heightQualified && widthQualified) && !(heightTooSmall || widthTooSmall)) {
					// 显示头像裁剪
					Bitmap bitmap;
					if (opts.outHeight > 1.0f * screenHeight || opts.outWidth > 1.0f * screenWidth) {
						// 缩小图片
						float heightRadio = opts.outHeight / screenHeight / 1.0f;
						float widthRadio = opts.outWidth / screenWidth / 1.0f;

						int heightRemaind = Math.round(heightRadio);
						int widthRemaind = Math.round(widthRadio);

						// The second decode must produce real pixels, so the bounds-only flag is
						// cleared first.
						opts.inJustDecodeBounds = false;
						opts.inSampleSize = Math.max(heightRemaind, widthRemaind);

						bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgUri), null, opts);
					} else {
						// An image no larger than the screen is decoded at full size.
						bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgUri));
					}

					int degree = ImageFileUtil.readPictureDegree(ImageFileUtil.getPath(this, imgUri));

					if (degree != 0) {
						// The rotated bitmap replaces the decoded one in the view; a degree of 0
						// keeps the original.
						Bitmap rotatedBitmap = ImageFileUtil.rotateBitmap(bitmap, degree, true);
						avatarView.setImageBitmap(rotatedBitmap);
					} else {
						avatarView.setImageBitmap(bitmap);
					}

					avatarReady = true;
				} else {
					// 头像不合格
					Intent resultIntent = new Intent();
					// A rejected image still returns RESULT_OK, so the caller must read
					// avatar.qualified rather than the result code.
					resultIntent.putExtra("avatar.qualified", false);
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			} catch (FileNotFoundException e) {
				// A missing file only logs the trace, and avatarReady stays false.
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "AvatarEditActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avarta_edit);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		initViews();
		loadAvatar();
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onDone(View v) {
		if (avatarReady) {
			// Saving runs in AvatarSaveTask, which receives this activity.
			AvatarSaveTask task = new AvatarSaveTask(this);
			task.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
