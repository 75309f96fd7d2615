/*
 * Stand-in for the host's component router (not rebuilt): the parameters the host passes to a
 * component's entry point.
 */
package com.haowanyou.router.utils;

import java.util.Map;

public class Params {
    private final Map<String, String> maps;

    public Params(Map<String, String> maps) {
        this.maps = maps;
    }

    public Map<String, String> getMaps() {
        return maps;
    }

    public String getString(String key) {
        return maps.get(key);
    }
}
