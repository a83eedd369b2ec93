package com.zalvemex.cms_app.player.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalvemex.cms_app.player.dlna.engine.DLNAContainer;

/**
 * No real DLNA: renderers are devices these machines lack, so this is a plain started service
 * that the video screens start and stop. It empties DLNAContainer when it is destroyed.
 */
public class DLNAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLNAContainer.getInstance().clear();
    }
}
