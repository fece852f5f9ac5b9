/*
 * Forwards each broadcast it receives to one registered listener, ignoring the context and intent;
 * until addOnSystemTimeChangeListener is called nothing happens, and a second call replaces the
 * first listener.
 */
package com.melnelix.searchmaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataChangeReceiverTest extends BroadcastReceiver {

    SystemTimeChangeListener listener = null;
    @Override
    public void onReceive(Context context, Intent intent) {
    if (this.listener!=null){
        this.listener.timeChange();
     }
    }

    public interface SystemTimeChangeListener{
    void timeChange();
}

    public void addOnSystemTimeChangeListener(SystemTimeChangeListener listener){
    this.listener = listener;
}
}
