package com.mivonia.app;

import android.util.Base64;

import org.json.JSONObject;

/**
 * Read-only view of one node of the config; a missing node reads as empty, so every getter
 * answers its default.
 */
public class AsConfigNode {
    private final JSONObject node;

    AsConfigNode(JSONObject node) {
        this.node = node == null ? new JSONObject() : node;
    }

    /**
     * The Base64-encoded value of the key, decoded; "" when the key is absent.
     */
    public String getEString(String key) {
        return new String(Base64.decode(node.optString(key, ""), Base64.DEFAULT));
    }

    public boolean getBool(String key, boolean defaultValue) {
        return node.optBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return node.optString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return node.optInt(key, defaultValue);
    }

    public String dump() {
        return node.toString();
    }
}
