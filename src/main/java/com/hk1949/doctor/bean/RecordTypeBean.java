package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * Public fields with no accessors; callers read and write them directly.
 */
public class RecordTypeBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String typeId;
	public String typeName;
}
