// Stand-in for Huawei Push Kit (no registry serves it): a message delivered by Push Kit.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message and its data pairs. */
public class RemoteMessage {
    private final Map<String, String> dataOfMap;

    public RemoteMessage(Map<String, String> dataOfMap) {
        this.dataOfMap = dataOfMap == null ? Collections.emptyMap() : new HashMap<>(dataOfMap);
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }
}
