package com.ralsalia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	/** The mobile check of the ADSL form: 11 digits starting 13/15/18, or an 8-digit landline. */
	@Test
	public void phoneCheckTakesMobilesOfKnownPrefixesAndLandlines() {
		assertTrue(AppUtils.isValidPhone("13800138000"));
		assertTrue(AppUtils.isValidPhone("18912345678"));
		assertTrue(AppUtils.isValidPhone("88881234"));
		assertFalse(AppUtils.isValidPhone("17012345678"));
		assertFalse(AppUtils.isValidPhone("1380013800"));
		assertFalse(AppUtils.isValidPhone(null));
	}

	/** A copy (a picture's download to its cache file) that breaks off is reported, not taken as whole. */
	@Test
	public void aCopyThatBreaksOffFails() {
		InputStream broken = new InputStream() {
			int left = 3000;

			@Override
			public int read() throws IOException {
				if (left-- <= 0) {
					throw new IOException("connection reset");
				}
				return 'x';
			}
		};
		try {
			com.ralsalia.tools.util.AppUtils.copyStream(broken, new ByteArrayOutputStream());
			fail("the broken copy passed as complete");
		} catch (RuntimeException expected) {
		}
	}
}
