/*
 * Builds request maps for three doctor calls: a paged order query over a time window, a save
 * request for a free order, and a paged income list. Each method returns a new HashMap that holds
 * the arguments unchanged plus fixed pagination or status entries. The creator is never
 * instantiated; the private constructor leaves only the static methods.
 */
package com.hk1949.doctor.business.params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrivateOrderParamCreator extends ParamCreator {

    private PrivateOrderParamCreator() {

    }

    /**
     * Times are boxed as Long with no check that start precedes end, and the page values go in
     * without range checks.
     */
    public static Map<String, Object> createQueryParams(String doctorIdNo, long startTime, long endTime, int pageNo, int pageCount) {
        Map<String, Object> map = new HashMap<>();
        /**
         *isPagination	是否分页
         */
        map.put("isPagination", true);
        /**
         *pageCount	分页显示记录数
         */
        map.put("pageCount", pageCount);
        /**
         *pageNo	显示页号
         */
        map.put("pageNo", pageNo);
        /**
         *currentStatusList	请求状态条码
         */
        List<Integer> currentStatusList = new ArrayList<>();
        // The list is built new on each call, so every returned map owns its own mutable list
        // holding 2 then 4.
        currentStatusList.add(2);
        currentStatusList.add(4);
        map.put("currentStatusList", currentStatusList);
        /**
         *startTime	开始时间
         */
        map.put("startTime", startTime);

        /**
         *endTime	结束时间
         */
        map.put("endTime", endTime);

        /**
         *doctorIdNo	医生id
         */
        map.put("doctorIdNo", doctorIdNo);

        return map;
    }

    /**
     * No pagination keys here, and none of the six strings is checked, so a null argument goes
     * into the map as a null value, which HashMap allows.
     */
    public static Map<String, Object> createSaveFreeOrderParams(String personIdNo, String hospitalIdNo, String hospitalName,
                                                                String deptCode, String doctorIdNo, String doctorName) {
        Map<String, Object> map = new HashMap<>();
        /**
         * personIdNo	用户ID
         */
        map.put("personIdNo", personIdNo);
        /**
         * hospitalIdNo	医院ID
         */
        map.put("hospitalIdNo", hospitalIdNo);
        /**
         * hospitalName	医院名称
         */
        map.put("hospitalName", hospitalName);
        /**
         * deptCode	科室代码
         */
        map.put("deptCode", deptCode);
        /**
         * doctorIdNo	医生ID
         */
        map.put("doctorIdNo", doctorIdNo);
        /**
         * doctorName	医生名称
         */
        map.put("doctorName", doctorName);

        return map;
    }

    /**
     * Uses the same pagination keys as createQueryParams but has no time window or status list;
     * the map holds only paging and doctorIdNo.
     */
    public static Map<String, Object> queryIncomeList(String doctorIdNo, int pageNo, int pageCount) {
        Map<String, Object> map = new HashMap<>();

        map.put("isPagination", true);
        /**
         * pageCount	分页显示记录数
         */
        map.put("pageCount", pageCount);
        /**
         * pageNo	显示页号
         */
        map.put("pageNo", pageNo);
        /**
         * doctorIdNo	医生Id
         */
        map.put("doctorIdNo", doctorIdNo);
        return map;
    }
}
