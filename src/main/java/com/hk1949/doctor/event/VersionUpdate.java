/*
 * Holds a version code, update description and URL, all set by the constructor, which takes the
 * description before the version code.
 */
package com.hk1949.doctor.event;

public class VersionUpdate {
	public String newVersionCode;
	public String updateDesc;
	public String url;

	public VersionUpdate(String updateDesc, String newVersionCode, String url) {
		this.newVersionCode = newVersionCode;
		this.updateDesc = updateDesc;
		this.url = url;
	}
}
