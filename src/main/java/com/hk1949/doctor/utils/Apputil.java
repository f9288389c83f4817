package com.hk1949.doctor.utils;

import com.hk1949.request.JsonRequestProxy;

import java.lang.reflect.Field;

public class Apputil {
    /**
     * Cancels the requests an activity or fragment holds in its JsonRequestProxy fields, so no
     * reply reaches a screen that is gone.
     */
    public static void cancelAllRequestProxy(Object owner) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (JsonRequestProxy.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        JsonRequestProxy proxy = (JsonRequestProxy) field.get(owner);
                        if (proxy != null) {
                            proxy.cancel();
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
