/*
 * Callback pair for the relation dictionary query: either the parsed relation list or an
 * exception.
 */
package com.hk1949.doctor.mysign.business.response;

import com.hk1949.doctor.mysign.data.model.Relation;

import java.util.List;

public interface OnGetRelationsListener {
    void onGetRelationsSuccess(List<Relation> relations);
    void onGetRelationsFail(Exception e);
}
