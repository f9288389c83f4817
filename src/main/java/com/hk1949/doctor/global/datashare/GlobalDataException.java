/*
 * Unchecked exception GlobalData throws for null values or non-Serializable deep-saved objects.
 */
package com.hk1949.doctor.global.datashare;

public class GlobalDataException extends RuntimeException {

    public GlobalDataException(String detailMessage) {
        super(detailMessage);
    }
}
