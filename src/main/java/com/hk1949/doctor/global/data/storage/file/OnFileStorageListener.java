/*
 * Result callback for file tasks; saves pass null to both methods.
 */
package com.hk1949.doctor.global.data.storage.file;

public interface OnFileStorageListener {
    void onFileSuccess(byte[] bytes);
    void onFileFail(Exception e);
}
