/*
 * Offers one shared instance that stores, reads and clears keyed objects by forwarding to
 * MemoryStorage; remove stores null under the key instead of deleting it.
 */
package com.hk1949.doctor.global.datashare;

import com.hk1949.doctor.global.data.storage.memory.MemoryStorage;

/**
 * The in-memory part of GlobalData, kept in the app's MemoryStorage.
 */
final class MemoryHolder {
    private static final MemoryHolder INSTANCE = new MemoryHolder();

    static MemoryHolder getInstance() {
        return INSTANCE;
    }

    void put(String key, Object value) {
        MemoryStorage.getInstance().save(key, value);
    }

    Object get(String key) {
        return MemoryStorage.getInstance().read(key);
    }

    void remove(String key) {
        MemoryStorage.getInstance().save(key, null);
    }
}
