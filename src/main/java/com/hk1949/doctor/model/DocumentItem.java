package com.hk1949.doctor.model;

/**
 * Public fields with no accessors; pubYear is text while publishDate is a long.
 */
public class DocumentItem {

	public int docIdNo;// 文献id
	public long publishDate;// 发布日期
	public String organization;// 医院名称
	public String docTitle;// 文献标题 标题
	public String docAbstract;// 文献摘要
	public String docPath;// 文献详情
	public String pubYear;// 文献期数
	public String author;// 作者
}
