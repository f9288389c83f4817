/*
 * Holds the parsed family-member response: the householder as one SignPerson and the other members
 * as a list of SignPerson, with matching getters and setters. FamilyMemberRequester fills it by
 * parsing the response's "data" field, and both fields stay null until they are set.
 */
package com.hk1949.doctor.mysign.data.model;

import com.hk1949.doctor.global.data.model.DataModel;

import java.util.List;

/**
 * 家庭成员model
 */
public class FamilyMember extends DataModel {
    //家庭成员
    private List<SignPerson> familyMembers;
    //户主
    private SignPerson householder;

    public List<SignPerson> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<SignPerson> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public SignPerson getHouseholder() {
        return householder;
    }

    public void setHouseholder(SignPerson householder) {
        this.householder = householder;
    }
}
