/*
 * Builds the request map for a paged query of messages addressed to a doctor, limited to the
 * current day. The caller supplies only the doctor id and the page values.
 */
package com.hk1949.doctor.business.params;

import com.hk1949.doctor.utils.CalendarUtil;

import java.util.HashMap;
import java.util.Map;

public final class NotifyMessageParamCreator extends ParamCreator {

    private NotifyMessageParamCreator() {

    }

    /**
     * The time window is not a parameter: each bound comes from CalendarUtil applied to
     * System.currentTimeMillis() when the call runs. srcUserType and type are put as Integer
     * values, unlike the string codes in DoctorPrivateRecordParamCreator.
     */
    public static Map<String, Object> createGetMessageParams(String doctorIdNo, int pageNo, int pageCount) {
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
        /*
         *startTime	开始时间,当天的开始时间戳
         */
        map.put("startTime", CalendarUtil.getBeginOfDayInMills(System.currentTimeMillis()));
        /*
         *endTime	结束时间,当天的结束时间戳
         */
        map.put("endTime", CalendarUtil.getEndOfDayInMills(System.currentTimeMillis()));
        /*
         * srcUserType	发送用户类型
         */
        map.put("srcUserType", 1);

        /*
         * type	消息类型
         */
        map.put("type", 3);
        /*
         * userIdNo	消息接收方ID
         */
        map.put("userIdNo", doctorIdNo);

        return map;
    }
}
