package com.fenlazo.finder.android.core.util;

import com.fenlazo.util.java.Conf;

/**
 * Selects the server environment the app talks to.
 */
public class Environments {

    /**
     * The settings that differ between environments (those DebugActivity shows).
     */
    private static final String[] ENVIRONMENT_KEYS = {
            "server_url", "carrier", "api_version", "common_api_version", "LOGIN_URL", "IPHONE_PROVISIONING_URL"
    };

    /**
     * Where the property files set "key.env" for a setting, that value replaces "key"; otherwise
     * the loaded value stays.
     */
    public static void applyEnv(String env) {
        for (String key : ENVIRONMENT_KEYS) {
            String value = Conf.getStr(key + "." + env);
            if (value != null) {
                // Changes the running configuration only. A second env replaces just the keys it
                // defines, so the others keep the first env's values.
                Conf.putProperty(key, value);
            }
        }
    }
}
