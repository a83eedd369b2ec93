package com.zalvemex.cms_app.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL.
 */
public class CRequest {

    /**
     * The query parameters as a map. Keys are lower-cased, so "activityId" is found as
     * "activityid"; values are kept as they are. A URL without a query gives an empty map.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        if (url == null) {
            return mapRequest;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return mapRequest;
        }
        String query = url.substring(start + 1);
        // Anything after '#' is the fragment, not part of the query.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped. Values are not URL-decoded, and
            // a repeated key keeps its last value.
            if (eq > 0) {
                mapRequest.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1));
            }
        }
        return mapRequest;
    }
}
