/*
 * A lazily created singleton that carries one EcgMeasureRecord from one screen to the next, as
 * ECGDataDetailActivity does before it starts ECGReportActivity. recycle drops the instance, so
 * the next getInstance returns a new holder with no record.
 */
package com.hk1949.doctor.device.electrocardio;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

/**
 * 心电文件相关的数据传递类
 */
public final class EcgDataHolder {

    private static EcgDataHolder ecgDataHolder;


    public static EcgDataHolder getInstance() {
        if (ecgDataHolder == null) {
            synchronized (EcgDataHolder.class) {
                if (ecgDataHolder == null) {
                    ecgDataHolder = new EcgDataHolder();
                }
            }
        }
        return ecgDataHolder;
    }

    public static void recycle() {
        ecgDataHolder = null;
    }

    private EcgMeasureRecord sessionGlobalEcgData; // 用于传递一次会话的全局心电

    public void setSessionGlobalEcgData(EcgMeasureRecord sessionGlobalEcgData) {
        this.sessionGlobalEcgData = sessionGlobalEcgData;
    }

    public EcgMeasureRecord getSessionGlobalEcgData() {
        return sessionGlobalEcgData;
    }
}
