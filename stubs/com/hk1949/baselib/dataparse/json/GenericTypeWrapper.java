/*
 * Stand-in for the maker's base library: captures a generic type through an anonymous subclass.
 */
package com.hk1949.baselib.dataparse.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeWrapper<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
