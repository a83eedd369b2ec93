package com.zalvemex.cms_app.player.dlna.engine;

import java.util.ArrayList;
import java.util.List;

/** The list of DLNA renderers for the video screens, which clear it before starting DLNAService. */
public class DLNAContainer {

    private static DLNAContainer instance;

    private List<Object> devices = new ArrayList<>();

    private DLNAContainer() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DLNAContainer getInstance() {
        if (instance == null) {
            instance = new DLNAContainer();
        }
        return instance;
    }

    /**
     * Locks on the instance, the same monitor as the other synchronized method here.
     */
    public synchronized void clear() {
        devices.clear();
    }
}
