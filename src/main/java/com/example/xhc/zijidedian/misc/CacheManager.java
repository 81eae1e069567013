/*
 * Holds one process-wide map from string keys to arbitrary objects, created eagerly, with put and
 * get synchronized on the single instance.
 */
package com.example.xhc.zijidedian.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，界面之间传递不便放进 Intent 的对象（如大图 Bitmap）
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    /**
     * Entries stay until a put with the same key replaces them, and get returns null for a key
     * never put.
     */
    private final Map<String, Object> cache = new HashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }
}
