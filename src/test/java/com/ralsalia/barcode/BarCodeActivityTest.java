/*
 * Checks the barcode screen's result text for three inputs: a QR code rendered with ZXing, a plain
 * white bitmap, and no picture. Each picture is handed over with BarCodeActivity.setPicture before
 * launch. shownText starts the screen with an extra-less intent and reads the barcode_result view
 * right after setup with no waiting, so the result is expected to be in place by then.
 */
package com.ralsalia.barcode;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsalia.AppTestBase;
import com.ralsalia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BarCodeActivityTest extends AppTestBase {

	/** What the camera stand-in hands over: a picture of a QR code holding the text. */
	private static Bitmap qrPicture(String text) throws Exception {
		// The BitMatrix is turned into black and white ARGB pixels row by row at index y * 200 +
		// x, because the screen takes a Bitmap rather than a matrix.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				pixels[y * 200 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
	}

	private static String shownText(Bitmap picture) {
		// Passing null skips setPicture. The null case runs right after the blank one, so it
		// passes only if the screen does not reuse a picture it has already taken.
		if (picture != null) BarCodeActivity.setPicture(picture);
		// Opened the way the barcode buttons and module 18 open it: no extras.
		BarCodeActivity scan = Robolectric.buildActivity(BarCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BarCodeActivity.class)).setup().get();
		return ((TextView) scan.findViewById(R.id.barcode_result)).getText().toString();
	}

	@Test
	public void theCodeInThePictureIsShown() throws Exception {
		assertEquals("http://wap.cityportal.example/coupon/hotpot.html", shownText(qrPicture("http://wap.cityportal.example/coupon/hotpot.html")));
	}

	@Test
	public void aPictureWithoutACodeOrNoPictureSaysSo() throws Exception {
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// A new bitmap is transparent, so it is filled white to give a picture with no code in it.
		blank.eraseColor(Color.WHITE);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.barcode_not_found), shownText(blank));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.barcode_no_picture), shownText(null));
	}
}
