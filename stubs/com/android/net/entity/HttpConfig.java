// Stand-in for the app maker's helper library (not public): the default params the executor (android.s0) adds to every request.
package com.android.net.entity;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {
    private static volatile Map<String, String> defaultParams = new HashMap<>();

    public static void setDefaultParams(Map<String, String> params) {
        defaultParams = new HashMap<>(params);
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }
}
