/*
 * Stand-in for the maker's base library: receives an object parsed off the main thread.
 */
package com.hk1949.baselib.dataparse.json;

public interface OnAsyncDeserializeListener {
    void onAsyncDeserializeSuccess(Object object);
}
