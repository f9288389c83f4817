/*
 * Keeps at most six bitmaps keyed by integer, evicting the earliest-inserted key when a new key
 * arrives at full capacity. The indexs list records insertion order and cachedMap holds the
 * bitmaps; put keeps both in step, and no method here is synchronized.
 */
package com.hk1949.doctor.device.electrocardio.data;

import android.graphics.Bitmap;

import com.hk1949.doctor.utils.Logger;

import java.util.HashMap;
import java.util.LinkedList;

public class BitmapCache {
    private final static int maxCount = 6;

    LinkedList<Integer> indexs;

    HashMap<Integer, Bitmap> cachedMap;

    public BitmapCache() {
        indexs = new LinkedList<>();
        cachedMap = new HashMap<>(maxCount);
    }

    public void clear() {
        cachedMap.clear();
        indexs.clear();
    }

    public void put(Integer key, Bitmap value) {
        // Replacing an existing key keeps its original place in the eviction order.
        if (cachedMap.containsKey(key)) {
            cachedMap.put(key, value);
            return;
        }
        if (cachedMap.size() == maxCount) {
            cachedMap.remove(indexs.getFirst());
            indexs.removeFirst();
            Logger.e("key " + key + " 已移除缓存");
        }
        // The logged size is rowBytes times height, so a null value throws here before anything is
        // stored.
        Logger.e("key " + key + " 已加入缓存中 内存:" + value.getRowBytes() * value.getHeight());
        indexs.add(key);
        cachedMap.put(key, value);
    }

    public Bitmap get(Integer key) {
        return cachedMap.get(key);
    }
}
