package com.hk1949.doctor.business.params;

import java.util.HashMap;
import java.util.Map;

public final class DoctorScheduleParamCreator extends ParamCreator {

    private DoctorScheduleParamCreator() {

    }

    /**
     * The doctor's daily events from startTime to endTime (milliseconds); the doctor is in the URL.
     */
    public static Map<String, Object> createQueryDoctorSchedulesByIdParams(long startTime, long endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        return map;
    }
}
