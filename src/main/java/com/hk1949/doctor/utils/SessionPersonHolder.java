/*
 * Holds one Person in a static field for the whole process. setPerson replaces it, and getPerson
 * returns null until it is set.
 */
package com.hk1949.doctor.utils;

import com.hk1949.doctor.model.Person;

public final class SessionPersonHolder {

	private static Person person;
	
	public static void setPerson(Person person){
		SessionPersonHolder.person = person;
	}
	
	public static Person getPerson(){
		return person;
	}
}
