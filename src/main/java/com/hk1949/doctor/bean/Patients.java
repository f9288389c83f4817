/*
 * Process-wide, static store of the current patient list, shared by every caller in the app
 * process. There are no instance members, so the public constructor has no effect.
 */
package com.hk1949.doctor.bean;

import com.hk1949.doctor.model.Person;

import java.util.ArrayList;
import java.util.List;

public class Patients {
    public Patients() {
    }

    /**
     * Starts as an empty ArrayList. setPatients swaps in the caller's list object, so later clears
     * and adds act on that caller's list.
     */
    private static List<Person> persons = new ArrayList<Person>();

    public static void setPatients(List<Person> persons) {
        Patients.persons = persons;
    }

    public static void clearPatients() {
        persons.clear();
    }

    public static void addPatient(Person p) {
        persons.add(p);
    }

    public static List<Person> getPatients() {
        return persons;
    }
}
