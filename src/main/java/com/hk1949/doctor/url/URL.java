/*
 * Builds base URLs for the API and resource servers from BaseApplication's debug flag.
 * getApiHostAddress and getResHostAddress copy that flag into DEBUG and store the chosen host, so
 * getScheme and getHealthPic read whatever the last such call left behind.
 */
package com.hk1949.doctor.url;

import com.hk1949.doctor.base.BaseApplication;

public class URL
{
	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";
	private static final String SEPARATOR = "/";
	private static final String HEALTH_MANAGER_API = "HealthManagerAPI";
	private static final String ASSISTANT_WEB_API = "assistantweb";
	private static boolean DEBUG;
	private static String HOST_ADDRESS_API;
	private static String HOST_ADDRESS_RES;

	public static String getApiHostAddress()
	{
		DEBUG = BaseApplication.DEBUG;

		// In debug the host comes from the doctor.debug.host system property, with a fallback; the
		// resource host reads the same key, so setting it points both at one server.
		HOST_ADDRESS_API = DEBUG ? System.getProperty("doctor.debug.host", "203.0.113.10:8080") : "api.example";
		return getScheme() + HOST_ADDRESS_API;
	}

	public static String getResHostAddress()
	{
		DEBUG = BaseApplication.DEBUG;
		HOST_ADDRESS_RES = DEBUG ? System.getProperty("doctor.debug.host", "res-test.example") : "res.example";
		return getScheme() + HOST_ADDRESS_RES;
	}

	public static String getHealthManagerApi()
	{
		return getApiHostAddress() + getSeparator() + HEALTH_MANAGER_API;
	}

	public static String getAssistantWebApi()
	{
		return getResHostAddress() + getSeparator() + ASSISTANT_WEB_API;
	}

	public enum CollectEnum
	{
		Drug, Disease, Item, ClinicCase, ClinicDoc, Lesson, Education
	}

	/**
	 * Returns each constant's own name; a null argument throws NullPointerException at the switch,
	 * and no current constant reaches default.
	 */
	public static String getEnumValue(CollectEnum collectEnum)
	{
		String value = null;
		switch (collectEnum)
		{
		case Drug:
			value = "Drug";
			break;
		case Disease:
			value = "Disease";
			break;
		case Item:
			value = "Item";
			break;
		case ClinicCase:
			value = "ClinicCase";
			break;
		case ClinicDoc:
			value = "ClinicDoc";
			break;
		case Lesson:
			value = "Lesson";
			break;
		case Education:
			value = "Education";
			break;
		default:
			break;
		}
		return value;
	}

	public static String getSeparator()
	{
		return SEPARATOR;
	}

	public static String getHealthPic()
	{

		// Refreshes neither DEBUG nor the host, so it reflects the last getApiHostAddress call;
		// before any such call HOST_ADDRESS_API is still null.
		return getScheme() + HOST_ADDRESS_API;
	}

	private static String getScheme()
	{
		return DEBUG ? HTTP : HTTPS;
	}
}
