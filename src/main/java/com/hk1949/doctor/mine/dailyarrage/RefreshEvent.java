/*
 * Holds no state; an instance carries nothing beyond its type.
 */
package com.hk1949.doctor.mine.dailyarrage;

public class RefreshEvent {

	public RefreshEvent(){
		
	}
}
