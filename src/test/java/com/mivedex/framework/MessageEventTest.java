/*
 * Checks MessageEventHandler and BaseEvent.parse on JSON events that have a cmd and a data field.
 * The handler gets the JSON as an "event" extra in an explicit broadcast; malformed JSON shows no
 * toast, while a Message event toasts its msg. parse picks the event class by cmd, gives UNKNOWN
 * for an unknown cmd and null when cmd is missing.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageEventTest {
	private static final String EVENT = "{\"cmd\":\"Message\",\"data\":{\"type\":\"warning\",\"msg\":\"Battery low\",\"sticky\":true}}";

	private static void send(String pEvent) {
		Application tApp = RuntimeEnvironment.getApplication();
		// The explicit class delivers the broadcast straight to the receiver, and idling runs its
		// onReceive before the test checks toasts.
		tApp.sendBroadcast(new Intent().setClass(tApp, MessageEventHandler.class).putExtra("event", pEvent));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void handlerToastsMessageEventsOnly() {
		// The malformed event is sent first so a toast count of 0 can only mean it was ignored.
		send("{not json");
		assertEquals(0, ShadowToast.shownToastCount());
		send(EVENT);
		assertEquals("Battery low", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void parseByCmd() throws Exception {
		MessageEvent tEvent = (MessageEvent) BaseEvent.parse(new JSONObject(EVENT));
		assertEquals(BaseEvent.EventType.MESSAGE, tEvent.cmd);
		assertEquals(MessageEvent.Type.WARNING, tEvent.type);
		assertTrue(tEvent.sticky);
		// An unrecognised cmd still yields an event object, with cmd set to UNKNOWN.
		assertEquals(BaseEvent.EventType.UNKNOWN, BaseEvent.parse(new JSONObject("{\"cmd\":\"Location\"}")).cmd);
		assertNull(BaseEvent.parse(new JSONObject("{\"data\":{}}")));
	}
}
