/*
 * Callback pair for the family-member lookup: one parsed FamilyMember on success, otherwise an
 * exception.
 */
package com.hk1949.doctor.mysign.business.response;

import com.hk1949.doctor.mysign.data.model.FamilyMember;

public interface OnGetFamilyMemberListener {
    void onGetFamilyMemberSuccess(FamilyMember familyMember);
    void onGetFamilyMemberFail(Exception e);
}
