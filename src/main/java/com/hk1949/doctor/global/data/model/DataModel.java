/*
 * Abstract base class that makes subclasses Serializable; it declares no members.
 */
package com.hk1949.doctor.global.data.model;

import java.io.Serializable;

public abstract class DataModel implements Serializable {
}
