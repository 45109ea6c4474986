/*
 * Seeds Robolectric's settings, Wi-Fi, telephony, activity and package manager shadows with known
 * values and checks that each AndroidUtil device getter returns them. The serial is the exception:
 * it is compared with the host's own /proc/cpuinfo, so the expected value depends on the machine
 * running the test.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilDeviceTest {

	@Test
	public void deviceInfo() throws Exception {
		Application tApp = RuntimeEnvironment.getApplication();
		String tSerial = null;
		// Keeps the text after the colon of the last line starting with Serial; tSerial stays null
		// when no such line exists, and getSerial is then expected to return null as well.
		for (String tLine : Files.readAllLines(Paths.get("/proc/cpuinfo")))
			tSerial = tLine.startsWith("Serial") ? tLine.substring(tLine.indexOf(':') + 1).trim() : tSerial;
		assertEquals(tSerial, AndroidUtil.getSerial());

		// Secure settings hold the ID that getAndroidID reads back; the Wi-Fi shadow likewise
		// supplies the MAC address.
		Settings.Secure.putString(tApp.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", AndroidUtil.getAndroidID());
		android.net.wifi.WifiInfo tWifi = ShadowWifiInfo.newInstance();
		shadowOf(tWifi).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf((WifiManager) tApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(tWifi);
		assertEquals("02:00:00:aa:bb:cc", AndroidUtil.getMacAddress());

		TelephonyManager tTelephony = (TelephonyManager) tApp.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tTelephony).setDeviceId("356938035643809");
		shadowOf(tTelephony).setSubscriberId("460001234567890");
		shadowOf(tTelephony).setLine1Number("+8613800000000");
		shadowOf(tTelephony).setSimSerialNumber("8986001234567890123");
		assertEquals("356938035643809", AndroidUtil.getIMEI());
		assertEquals("460001234567890", AndroidUtil.getIMSI());
		assertEquals("+8613800000000", AndroidUtil.getPhoneNumber());
		assertEquals("8986001234567890123", AndroidUtil.getSimSerial());

		// getUUID is expected to give equal results for equal input, different results for
		// different input, and null for null.
		assertEquals(AndroidUtil.getUUID("人之初"), AndroidUtil.getUUID("人之初"));
		assertNotEquals(AndroidUtil.getUUID("人之初"), AndroidUtil.getUUID("性本善"));
		assertNull(AndroidUtil.getUUID(null));
		shadowOf((ActivityManager) tApp.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(96);
		assertEquals(96, AndroidUtil.getActivityMemory());
		// The camera feature starts out undeclared, so the same call is checked before and after
		// it is set.
		assertFalse(AndroidUtil.hasCamera());
		shadowOf(tApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		assertTrue(AndroidUtil.hasCamera());
	}
}
