package com.zalvemex.cms_app.player.dlna.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of DLNA renderer devices found on the network. These machines have no renderers, and
 * nothing searches for them, so the list stays empty; the video screens clear it before starting
 * DLNAService.
 */
public class DLNAContainer {

    private static DLNAContainer instance;

    private List<Object> devices = new ArrayList<>();

    private DLNAContainer() {
    }

    public static synchronized DLNAContainer getInstance() {
        if (instance == null) {
            instance = new DLNAContainer();
        }
        return instance;
    }

    public synchronized void clear() {
        devices.clear();
    }
}
