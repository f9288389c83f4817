/*
 * String null checks, a shared yyyy-MM-dd date formatter, and masking of ID card and phone
 * numbers.
 */
package com.hk1949.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    
    private static SimpleDateFormat sdfToDay = new SimpleDateFormat("yyyy-MM-dd");
    /*
     * 判空
     */
    public static boolean isNull(String str){
        // True for null, for "", or for any case of "null" after trimming, such as " Null ". A
        // blank string like "  " gives false.
        return (str == null || str != null && (str.length() == 0 || "NULL".equals(str.trim().toUpperCase())));
    }
    public static boolean isEmpty(String s){
    	// Narrower than isNull: it matches only an exact "" or a lowercase "null".
    	return (s == null || "".equals(s) || "null".equals(s));   	
    }
    /**
     *  获取 YYYY－MM-DD 格式的日期字串
     * @param d
     * @return String
     */
    public static String getStringDate(Date d) {
        String day = "";
        if(d != null) {
            day = sdfToDay.format(d);
        }
        return day;
    }
    
    public static String getCompleteImgUrl(String imgName){
    	return imgName;
    }
    
    public static String getHidenIDCardNO(String id_card_no){
    	
    	// Keeps the first 6 characters and everything from index 14 on, with 8 asterisks between,
    	// so an 18-character number shows 6 + 8 + 4. Input shorter than 14 throws
    	// StringIndexOutOfBoundsException.
    	return id_card_no.subSequence(0, 6)+"********"+id_card_no.substring(14);
    }
    public static String getHidenPhoneNumber(String phone){
    	
    	// Keeps the first 3 characters and everything from index 7 on, so an 11-digit number shows
    	// 3 digits, ****, then 4 digits. Input shorter than 7 throws.
    	return phone.substring(0, 3)+"****"+phone.substring(7,phone.length());
    }
    public static String getNotNull(String str){
    	if(isNull(str)){
    		return "";
    	}
    	return str;
    }
}
