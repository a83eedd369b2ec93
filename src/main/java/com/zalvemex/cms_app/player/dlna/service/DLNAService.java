package com.zalvemex.cms_app.player.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalvemex.cms_app.player.dlna.engine.DLNAContainer;

/** The service the video screens start and stop; it empties DLNAContainer when it is destroyed. */
public class DLNAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService cannot bind; the service is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the container is emptied each time the service ends.
        DLNAContainer.getInstance().clear();
    }
}
