// Stand-in for Huawei Push Kit (no registry serves it): a message delivered by Push Kit.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/** A push message and its data pairs; Push Kit makes it, so on the host none exists. */
public class RemoteMessage {
    private final Map<String, String> dataOfMap = new HashMap<>();

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }
}
