/*
 * Receives a broadcast whose "event" extra is a JSON string, parses it with MessageEvent.parse and
 * shows its msg as a long Toast; an extra that fails to parse shows nothing.
 */
package com.mivedex.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MessageEventHandler extends BroadcastReceiver {

    final String TAG = getClass().getName();

    @Override
    public void onReceive(Context context, Intent intent) {
    	MessageEvent lukEvent = MessageEvent.parse(intent.getStringExtra("event"));
    	if (lukEvent != null ){
    		Toast lukMessage = Toast.makeText(context, lukEvent.msg,
    				Toast.LENGTH_LONG);
    		lukMessage.show();
    	}
    }
}
