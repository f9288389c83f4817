/*
 * Holds the signed-in doctor's profile and session values for the whole process. Scalar fields
 * live in the private SharedPreferences file "user_sp", while CurrentUser objects go through
 * CacheUtil under "current_user" and "main_user". getInstance hands out one lazily created
 * instance built from the application context. The string setters skip null or empty input, so a
 * stored value can be replaced but not blanked; only clearInfo empties the preference file, and it
 * leaves the CacheUtil objects alone. Getters fall back to "" or a numeric default when nothing is
 * stored, and every instance method is synchronized on the instance.
 */
package com.hk1949.doctor.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.utils.CacheUtil;

public class UserManager {
	/**
	 * Static, so all instances share it; each constructor call reassigns it.
	 */
	private static SharedPreferences user_sp;

	public UserManager(Context context) {
		user_sp = context.getSharedPreferences("user_sp", Context.MODE_PRIVATE);
	}

	/**
	 * The Context argument is ignored; both overloads return the holder's single instance.
	 */
	public static UserManager getInstance(Context context) {
		return LazyHolder.instance;
	}

	public static UserManager getInstance() {
		return LazyHolder.instance;
	}

	/**
	 * The JVM creates the instance once, on first access, under class-initialisation locking, so
	 * concurrent first calls still get the same object.
	 */
	private static final class LazyHolder {
		public static final UserManager instance = new UserManager(
				BaseApplication.getInstance());
	}

	/**
	 * 设置当前用户
	 */
	public synchronized void setCurrentUser(CurrentUser user) {
		CacheUtil.getInstance(BaseApplication.getInstance().getBaseContext())
				.saveObject(user, "current_user");
	}

	/**
	 * 获取当前用户（可能是某个家庭成员）
	 */
	public synchronized CurrentUser getCurrentUser() {
		return (CurrentUser) CacheUtil.getInstance(
				BaseApplication.getInstance().getBaseContext()).readObject(
				"current_user");
	}

	public synchronized void setChatId(int id) {
		// commit writes synchronously on the calling thread; its boolean result is not checked.
		SharedPreferences.Editor edit = user_sp.edit();
		edit.putInt("anychat_id", id);
		edit.commit();
	}

	/**
	 * 获取主用户信息
	 */
	public synchronized CurrentUser getMainUserCached() {
		return (CurrentUser) CacheUtil.getInstance(
				BaseApplication.getInstance().getBaseContext()).readObject(
				"main_user");
	}

	/**
	 * 同步主用户/成员用户信息有的身高
	 */
	public synchronized int getHeight() {
		// Uses the current user, then the main user, then 175. Each getCurrentUser or
		// getMainUserCached call reads the cache again, so a present user is read twice.
		return getCurrentUser() != null ? getCurrentUser().getHeight()
				: (getMainUserCached() == null ? 175 : getMainUserCached()
						.getHeight());
	}

	/**
	 * 同步修改主用户/成员用户信息是的身高
	 * 
	 * @param height
	 */
	public synchronized void setHeight(int height) {
		// The height is written to the current user if one exists, otherwise to the main user if
		// one is cached.
		if (getCurrentUser() != null) {
			// The changed user is written back with setCurrentUser so the new height persists;
			// with neither user cached, nothing is stored.
			CurrentUser user = getCurrentUser();
			user.setHeight(height);
			setCurrentUser(user);
		} else {
			CurrentUser mainUser = getMainUserCached();
			if (mainUser != null) {
				mainUser.setHeight(height);
				saveMainUser(mainUser);
			}
		}
	}

	/**
	 * 保存主用户信息到本地缓存中
	 * 
	 * @param mainUser
	 */
	public synchronized void saveMainUser(CurrentUser mainUser) {
		CacheUtil.getInstance(BaseApplication.getInstance().getBaseContext())
				.saveObject(mainUser, "main_user");
	}

	public synchronized void setUserName(String userName) {
		// Null or empty input is skipped, so an existing username is kept.
		if (!TextUtils.isEmpty(userName)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("username", userName);
			edit.commit();
		}
	}

	public synchronized String getUserName() {
		return user_sp.getString("username", "");
	}

	public synchronized void setMobilePhone(String mobilePhone) {
		if (!TextUtils.isEmpty(mobilePhone)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("mobilephone", mobilePhone);
			edit.commit();
		}
	}

	public synchronized String getMobilePhone() {
		return user_sp.getString("mobilephone", "");
	}

	public synchronized void setPersonName(String personName) {
		if (!TextUtils.isEmpty(personName)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("personname", personName);
			edit.commit();
		}
	}

	public synchronized String getPersonName() {
		return user_sp.getString("personname", "");
	}

	public synchronized void setSex(String sex) {
		if (!TextUtils.isEmpty(sex)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("sex", sex);
			edit.commit();
		}
	}

	public synchronized void setDepCode(String depCode) {
		if (!TextUtils.isEmpty(depCode)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("depCode", depCode);
			edit.commit();
		}
	}

	public synchronized void setDepName(String depName) {
		if (!TextUtils.isEmpty(depName)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("depName", depName);
			edit.commit();
		}
	}

	public synchronized void setTechnicalTitle(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("technicalTitle", value);
			edit.commit();
		}
	}

	public synchronized void setRecommendIndex(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("recommendIndex", value);
			edit.commit();
		}
	}

	public synchronized String getRecommendIndex() {
		return user_sp.getString("recommendIndex", "");
	}

	public synchronized void setServiceQuality(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("serviceQuality", value);
			edit.commit();
		}
	}

	public synchronized void setSelfIntroduction(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("selfIntroduction", value);
			edit.commit();
		}
	}

	public synchronized void setSpeciality(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("speciality", value);
			edit.commit();
		}
	}

	public synchronized void setAccountBalance(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("accountBalance", value);
			edit.commit();
		}
	}

	public synchronized String getAccountBalance() {
		return user_sp.getString("accountBalance", "");
	}

	public synchronized void setHospitalName(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("hospitalName", value);
			edit.commit();
		}
	}

	public synchronized void setHospitalIdNo(int hospitalIdNo) {
		SharedPreferences.Editor edit = user_sp.edit();
		edit.putInt("hospitalIdNo", hospitalIdNo);
		edit.commit();
	}

	public synchronized int getHospitalIdNo() {
		// Reads the same key as getHospitalId but with a different default: when nothing is stored
		// this returns -1 and getHospitalId returns 0.
		return user_sp.getInt("hospitalIdNo", -1);
	}

	public synchronized int getHospitalId() {
		return user_sp.getInt("hospitalIdNo", 0);
	}

	public synchronized String getHospitalName() {
		return user_sp.getString("hospitalName", "");
	}

	public synchronized String getSpeciality() {
		return user_sp.getString("speciality", "");
	}

	public synchronized String getSelfIntroduction() {
		return user_sp.getString("selfIntroduction", "");
	}

	public synchronized String getServiceQuality() {
		return user_sp.getString("serviceQuality", "");
	}

	public synchronized String getTechnicalTitle() {
		return user_sp.getString("technicalTitle", "");
	}

	public synchronized void setTeachingTechnicalTitle(String value) {
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("teachingTechnicalTitle", value);
			edit.commit();
		}
	}

	public synchronized String getTeachingTechnicalTitle() {
		return user_sp.getString("teachingTechnicalTitle", "");
	}

	public synchronized String getDepCode() {
		return user_sp.getString("depCode", "");
	}

	public synchronized String getDepName() {
		return user_sp.getString("depName", "");
	}

	public synchronized String getSex() {
		return user_sp.getString("sex", "");
	}

	public synchronized void setPicPath(String picPath) {
		if (!TextUtils.isEmpty(picPath)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("picPath", picPath);
			edit.commit();
		}
	}

	public synchronized String getPicPath() {
		return user_sp.getString("picPath", "");
	}

	public synchronized void setDateOfBirth(String dateOfBirth) {
		if (!TextUtils.isEmpty(dateOfBirth)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("dateOfBirth", dateOfBirth);
			edit.commit();
		}
	}

	public synchronized String getDateOfBirth() {
		return user_sp.getString("dateOfBirth", "");
	}

	public synchronized void setToken(String token) {
		if (!TextUtils.isEmpty(token)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("token", token);
			edit.commit();
		}
	}

	public synchronized String getToken() {
		return user_sp.getString("token", "");
	}

	public synchronized void setDoctorIdNo(String doctorIdNo) {
		if (!TextUtils.isEmpty(doctorIdNo)) {
			SharedPreferences.Editor edit = user_sp.edit();
			edit.putString("doctorIdNo", doctorIdNo);
			edit.commit();
		}
	}

	public synchronized String getDoctorIdNo() {
		// Defaults to "0" rather than ""; UserIntroActivity sends it as is in update requests.
		return user_sp.getString("doctorIdNo", "0");
	}

	public synchronized void setRelogin(boolean value) {
		SharedPreferences.Editor edit = user_sp.edit();
		edit.putBoolean("relogin", value);
		edit.commit();
	}

	public synchronized boolean getRelogin() {
		// False until setRelogin stores a value.
		return user_sp.getBoolean("relogin", false);
	}

	/**
	 * 清除所保存的用户信息
	 */
	public synchronized void clearInfo() {
		SharedPreferences.Editor edit = user_sp.edit();
		// Removes every key in "user_sp", token and ids included; "current_user" and "main_user"
		// stay in CacheUtil.
		edit.clear();
		edit.commit();
	}

	public synchronized int getPersonId() {
		// The current user's memberIdNo comes first, then the main user's personIdNo, and -10000
		// when neither is cached.
		return getCurrentUser() != null ? getCurrentUser().getMemberIdNo()
				: (getMainUserCached() != null ? getMainUserCached()
						.getPersonIdNo() : -10000);
	}

	public synchronized boolean isCurrentUserMain() {
		// True when no current user is cached. False only when its personIdNo differs from its
		// memberIdNo: person 12 with member 12 counts as main, member 30 does not.
		boolean isMain = true;
		if (getCurrentUser() != null) {
			CurrentUser user = getCurrentUser();
			if (user.getPersonIdNo() != user.getMemberIdNo()) {
				isMain = false;
			}
		}
		return isMain;
	}
}
