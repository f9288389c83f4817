/*
 * Non-instantiable holder for one static parameter factory; the private constructor leaves only
 * the static method.
 */
package com.hk1949.doctor.business.params;

import java.util.Map;

public final class PersonParamCreator extends ParamCreator {

    private PersonParamCreator() {

    }

    public static Map<String, Object> createGetByIdParams() {
        return null;
    }

}
