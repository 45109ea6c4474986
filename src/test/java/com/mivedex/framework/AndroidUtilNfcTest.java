/*
 * Checks AndroidUtil's NFC foreground dispatch and push helpers on a launched main activity with
 * NFC hardware and the feature declared. While the adapter is disabled the calls are expected to
 * register nothing; once it is enabled, enableNFCFDS uses the filter prepared earlier, so
 * prepareNFCFDS has to come first.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilNfcTest {

	@Test
	public void nfcPushAndForegroundDispatch() throws Exception {
		MainActivity tActivity = AppRunner.launch().get();
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(tActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ShadowNfcAdapter tAdapter = shadowOf(NfcAdapter.getDefaultAdapter(tActivity));

		tAdapter.setEnabled(false);
		AndroidUtil.prepareNFCFDS(new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED));
		AndroidUtil.enableNFCFDS();
		AndroidUtil.broadcastNFCWithUri("http://example.com");
		// No activity is registered while the adapter is off.
		assertNull(tAdapter.getEnabledActivity());

		tAdapter.setEnabled(true);
		AndroidUtil.broadcastNFCWithUri("http://example.com");
		AndroidUtil.stopBroadcastNFC();
		AndroidUtil.enableNFCFDS();
		assertEquals(tActivity, tAdapter.getEnabledActivity());
		assertEquals(NfcAdapter.ACTION_NDEF_DISCOVERED, tAdapter.getFilters()[0].getAction(0));
		// The dispatch intent reopens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(tAdapter.getIntent()).getSavedIntent().getComponent().getClassName());
		AndroidUtil.disableNFCFDS();
		// Disabling records the same activity as the one released.
		assertEquals(tActivity, tAdapter.getDisabledActivity());
	}
}
