/*
 * Sends two asynchronous requests and turns each response into a listener callback: a POST to the
 * system dictionary query for the "family_relation" entry, and a GET for the family members tied
 * to a mobile phone and doctor. Each success handler checks the response's "result" field for the
 * exact text "success". On a match it parses "data" into models and passes them on; on any other
 * result it wraps the "message" field with getErrorException and reports failure. Request-level
 * failures reach the fail callback unchanged, and each method returns whatever the async requester
 * returns.
 */
package com.hk1949.doctor.mysign.business.request;

import com.hk1949.doctor.global.business.request.impl.BusinessRequester;
import com.hk1949.doctor.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.doctor.global.data.net.SysDictUrl;
import com.hk1949.doctor.mysign.business.response.OnGetFamilyMemberListener;
import com.hk1949.doctor.mysign.business.response.OnGetRelationsListener;
import com.hk1949.doctor.mysign.data.model.FamilyMember;
import com.hk1949.doctor.mysign.data.model.Relation;
import com.hk1949.doctor.mysign.data.net.FamilyMemberUrl;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberRequester extends BusinessRequester {
    /**
     * 查询关系
     */
    public String queryFamilyRelations(String token,final OnGetRelationsListener onGetRelationsListener){
        // The dictionary query body is a list of dictionary keys, here just "family_relation"; the
        // same key is read back out of the response below.
        List<String> params = new ArrayList<>();
        params.add("family_relation");
        String paramsStr = dataParser.toDataStr(params);
        return asyncBusinessRequester.postViaHttp(SysDictUrl.query(), paramsStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                // A missing or different "result" value, including a null one, takes the failure
                // branch, because the comparison is made on the literal "success".
                if("success".equals(dataParser.getValue(response, "result", String.class))){
                    // The relation list is two levels deep: "data" is first read as a string, then
                    // its "family_relation" member is read as the list text that parseList turns
                    // into Relation objects.
                    String relationstr = dataParser.getValue(dataParser.getValue(response, "data", String.class), "family_relation", String.class);
                    List<Relation> relations = dataParser.parseList(relationstr, Relation.class);
                    onGetRelationsListener.onGetRelationsSuccess(relations);
                }else{
                    onGetRelationsListener.onGetRelationsFail(getErrorException(dataParser.getValue(response, "message", String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception e) {
                onGetRelationsListener.onGetRelationsFail(e);
            }
        });
    }

    /**
     * 获取家庭成员服务包
     */
    public String queryMemberByPhone(String mobilePhone,String doctorIdNo,final OnGetFamilyMemberListener onGetFamilyMemberListener){
        // All query values travel in the URL built by FamilyMemberUrl; the second argument passed
        // here is null.
        return asyncBusinessRequester.getViaHttp(FamilyMemberUrl.queryMemberByPhone(mobilePhone, doctorIdNo),
                null,new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                if("success".equals(dataParser.getValue(response, "result", String.class))){
                    // Despite its name, relationstr holds the whole "data" object, which is parsed
                    // into one FamilyMember holding the householder and the other members.
                    String relationstr = dataParser.getValue(response, "data", String.class);
                    FamilyMember familyMember = dataParser.parseObject(relationstr, FamilyMember.class);
                    onGetFamilyMemberListener.onGetFamilyMemberSuccess(familyMember);
                }else{
                    onGetFamilyMemberListener.onGetFamilyMemberFail(getErrorException(dataParser.getValue(response, "message", String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception e) {
                onGetFamilyMemberListener.onGetFamilyMemberFail(e);
            }
        });
    }
}
