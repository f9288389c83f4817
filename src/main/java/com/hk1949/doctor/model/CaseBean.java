package com.hk1949.doctor.model;

/**
 * Public fields with no accessors; publishData stays 0 when not filled.
 */
public class CaseBean {
	public int caseIdNo; // 案例id
	public long publishData;// 发布日期
	public String caseOrganization;// 医院名称
	public String caseTitle;// 案例标题
	public String casePic;// 案例图片
}
