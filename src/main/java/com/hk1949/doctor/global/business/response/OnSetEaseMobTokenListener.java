/*
 * Callback pair reporting whether setting the EaseMob token succeeded or failed, with the
 * failure's exception.
 */
package com.hk1949.doctor.global.business.response;

public interface OnSetEaseMobTokenListener {
    void onSetEaseMobTokenSuccess();
    void onSetEaseMobTokenFail(Exception e);
}
