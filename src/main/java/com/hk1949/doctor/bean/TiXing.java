/*
 * Serializable holder for a reminder entry with an item, a patient name, an int lead value, a
 * begin string, an array of time strings and two flags. The settx_time name is overloaded: the
 * String[] version writes tx_time, while the String version writes tx_begin.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

public class TiXing implements Serializable {

	private String item,patientname;
	private int tx_ahead;
	private String tx_begin;
	/**
	 * The array is stored and returned by reference, so a caller's later changes to it show
	 * through gettx_time.
	 */
	private String[] tx_time;
	private boolean isme, ispatient;

	public String[] gettx_time() {
		return tx_time;
	}

	public void settx_time(String[] time) {
		this.tx_time = time;
	}

	public String gettx_begin() {
		return tx_begin;
	}

	public void settx_time(String begin) {
		this.tx_begin = begin;
	}

	public int gettx_ahead() {
		return tx_ahead;
	}

	public void settx_ahead(int ahead) {
		this.tx_ahead = ahead;
	}


	public String getpatientname() {
		return patientname;
	}

	public void setpatientname(String patientname) {
		this.patientname = patientname;
	}

	public boolean getisme() {
		return isme;
	}

	/**
	 * Writes isme, the field read by getisme.
	 */
	public void setisme(boolean isdoctor) {
		this.isme = isdoctor;
	}

	public boolean getispatient() {
		return ispatient;
	}

	/**
	 * Writes ispatient, the field read by getispatient.
	 */
	public void setgetispatient(boolean ispatient) {
		this.ispatient = ispatient;
	}

	public String getitem() {
		return item;
	}

	public void setitem(String item) {
		this.item = item;
	}

}
