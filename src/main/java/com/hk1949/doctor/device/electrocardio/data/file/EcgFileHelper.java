package com.hk1949.doctor.device.electrocardio.data.file;

import com.hk1949.baselib.file.FileStorage;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.global.data.file.FileStoragePath;

/**
 * The raw wave of an ECG record, kept in a file of its own (named by the record's id).
 */
public class EcgFileHelper {
    public static String getEcgRawDataFilePath(String ecgId) {
        return FileStoragePath.PATH_ECG_DIR + "/" + ecgId;
    }

    /**
     * Writes the record's raw wave to the path; false when there is none or it cannot be written.
     */
    public static boolean saveEcgDataBySection(String path, EcgMeasureRecord record) {
        return path != null && FileStorage.save(path, record.getRawData());
    }

    public static byte[] readEcgDataBySection(EcgMeasureRecord record) {
        return FileStorage.readBytes(record.getRawDataFilePath());
    }
}
