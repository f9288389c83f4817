/*
 * Builds the request map for a paged query of a doctor's sent messages within a time window.
 * createQueryParams puts fixed values for pagination, sender type and status, and passes the
 * doctor id, page values and both times through unchanged. Each call returns a new HashMap.
 */
package com.hk1949.doctor.business.params;

import java.util.HashMap;
import java.util.Map;

public final class DoctorPrivateRecordParamCreator extends ParamCreator {

    private DoctorPrivateRecordParamCreator() {

    }

    /**
     * The times are boxed as Long with no check that start precedes end; the type and status
     * values are strings, not numbers.
     */
    public static Map<String, Object> createQueryParams(String doctorIdNo, long startTime, long endTime, int pageNo, int pageCount) {
        Map<String, Object> map = new HashMap<>();
        /*
         * isPagination	是否分页
         */
        map.put("isPagination", true);
        /*
         * pageCount	分页显示记录数
         */
        map.put("pageCount", pageCount);
        /*
         * pageNo	显示页号
         */
        map.put("pageNo", pageNo);

        /**
         *fromUserId	发送用户ID
         */
        map.put("fromUserId", doctorIdNo);
        /**
         *fromUserType	发送用户类型
         */
        map.put("fromUserType", "2");

        /**
         *status	消息状态
         */
        map.put("status", "0");
        /**
         *startTime	开始时间
         */
        map.put("startTime", startTime);

        /**
         *endTime	结束时间
         */
        map.put("endTime", endTime);

        return map;
    }
}
