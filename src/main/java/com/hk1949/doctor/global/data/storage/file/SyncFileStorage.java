/*
 * Blocking counterpart to AsyncFileStorage that calls FileStorage directly on the caller's thread
 * and returns the save result, or the object read, as is.
 */
package com.hk1949.doctor.global.data.storage.file;

import com.hk1949.baselib.file.FileStorage;

import java.io.Serializable;

public class SyncFileStorage {
    public SyncFileStorage(){

    }

    public boolean saveObject(String absolutePath, Serializable object){
        return FileStorage.save(absolutePath, object);
    }

    public Object readObject(String absolutePath){
        return FileStorage.readObject(absolutePath);
    }
}
