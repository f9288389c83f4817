/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.hk1949.doctor.event;

public class RefreshPrivateOrder {
}
