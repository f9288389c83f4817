/*
 * Base for the parameter-creator classes; holds a protected DEBUG constant fixed at false.
 */
package com.hk1949.doctor.business.params;

public class ParamCreator {
    protected static final boolean DEBUG = false;
}
