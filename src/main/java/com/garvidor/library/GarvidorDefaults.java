package com.garvidor.library;

/**
 * Miscellaneous defaults
 */
public final class GarvidorDefaults {

    /**
     * Defines the default value for flags that define if a feature is enabled or not.
     */
    public static final Boolean defaultFlag = false;

    /**
     * Defines the default port
     */
    public static final Integer defaultPort = 5222;

}
