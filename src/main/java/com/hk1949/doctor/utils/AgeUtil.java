package com.hk1949.doctor.utils;

import java.util.Calendar;

public class AgeUtil {
    /**
     * Full years from the birth date (milliseconds) to today, never below 0.
     */
    public static int getAge(long dateOfBirth) {
        return Math.max(getYears(dateOfBirth), 0);
    }

    /**
     * Full years from the birth date (milliseconds) to today; negative for a date still to come.
     */
    public static int getYears(long dateOfBirth) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(dateOfBirth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
