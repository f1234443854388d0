// Stand-in for the tiamosu framework: the shared Gson instance.
package com.tiamosu.fly.integration.gson;

import com.google.gson.Gson;

public final class GsonFactory {
    public static final Gson gson = new Gson();

    private GsonFactory() {
    }

    public static Gson getGson() {
        return gson;
    }

    /** [src] as JSON, or null when it cannot be written. */
    public static String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            return null;
        }
    }
}
