package com.ralsalia.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.util.Logger;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码: decodes a barcode / QR code from the camera's picture with zxing and shows its text.
 * The camera itself is a device and is not part of this build; the picture comes from a plain
 * stand-in source instead: the Intent extra "picture" (an image file path or a Bitmap), or a
 * Bitmap handed to setPicture() before the screen starts (used once, then cleared).
 * Started without extras by BaseActivity.onClick(R.id.barcode) and ModuleNavigator (type 18).
 */
public class BarCodeActivity extends BaseActivity {

	public static final String EXTRA_PICTURE = "picture";

	/** The picture the stand-in camera hands over; taken by the next onCreate. */
	private static Bitmap pendingPicture;

	private ImageView pictureView;
	private TextView resultView;
	/** Decoded text of the last picture, null when nothing was found. */
	String resultText;

	public static void setPicture(Bitmap picture) {
		pendingPicture = picture;
	}

	@Override
	protected void handleMessage(Message msg) {
		// Decoding runs in onCreate; nothing is posted to this screen's handler.
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		pictureView = (ImageView) findViewById(R.id.barcode_picture);
		resultView = (TextView) findViewById(R.id.barcode_result);
		findViewById(R.id.back).setOnClickListener(this);

		Bitmap picture = takePicture();
		if (picture == null) {
			resultView.setText(R.string.barcode_no_picture);
			return;
		}
		pictureView.setImageBitmap(picture);
		resultText = decode(picture);
		if (resultText == null) {
			resultView.setText(R.string.barcode_not_found);
		} else {
			resultView.setText(resultText);
		}
	}

	/**
	 * The stand-in camera: the extra "picture" (file path or Bitmap) first, else the Bitmap given
	 * to setPicture().
	 */
	private Bitmap takePicture() {
		Bitmap picture = null;
		Bundle extras = getIntent().getExtras();
		Object extra = extras == null ? null : extras.get(EXTRA_PICTURE);
		if (extra instanceof Bitmap) {
			picture = (Bitmap) extra;
		} else if (extra instanceof String) {
			picture = BitmapFactory.decodeFile((String) extra);
		} else if (pendingPicture != null) {
			picture = pendingPicture;
		}
		pendingPicture = null;
		return picture;
	}

	/**
	 * Reads the one barcode or QR code in the picture; null when none is found.
	 */
	public static String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(bitmap, hints).getText();
		} catch (NotFoundException e) {
			Logger.debug("test", "barcode not found");
			return null;
		}
	}
}
