package com.calbevel.widget.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture codes: each getImage draws a fresh code, which getCode then returns in lower case for
 * comparing with the typed input.
 */
public class CodeManager {

	private static final String CHARS = "abcdefghjkmnpqrstuvwxyz23456789";

	private static final int LENGTH = 4;

	private static final int WIDTH = 200;

	private static final int HEIGHT = 80;

	private static CodeManager instance;

	private final Random random = new Random();

	private String code;

	private CodeManager() {
	}

	public static synchronized CodeManager getInstance() {
		if (instance == null) {
			instance = new CodeManager();
		}
		return instance;
	}

	/**
	 * Makes a new code and returns its picture: the characters in random colours and slight
	 * offsets, crossed by a few lines.
	 */
	public Bitmap getImage() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		int step = WIDTH / (LENGTH + 1);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(step / 3),
					HEIGHT * 0.6f + random.nextInt(HEIGHT / 4), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * The code of the last picture, in lower case; null before the first getImage.
	 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
