/*
 * Supplies lists of dictionary type codes for lookup requests. createQueryDeptParams returns a new
 * two-element list, dept_class then technical_title, in that order.
 */
package com.hk1949.doctor.business.params;

import java.util.ArrayList;
import java.util.List;

public final class SysDictParamCreator extends ParamCreator {

    private SysDictParamCreator() {

    }

    public static List<String> createQueryByTypeParams() {
        return null;
    }

    public static List<String> createQueryDeptParams() {
        List<String> typeCodes = new ArrayList<>();
        /*
            dept_class	科室
        */
        typeCodes.add("dept_class");
        /*
            technical_title	技术职称
        */
        typeCodes.add("technical_title");
        return typeCodes;
    }
}
