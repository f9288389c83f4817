/*
 * Serializable type with a fixed version id and no fields or methods.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * Description: 随访对象
 */
public class FollowUpObject implements Serializable {

    private static final long serialVersionUID = 8202947995657667295L;
}
