/*
 * Holder for one class node: code, name, level, parent code and end flag.
 */
package com.hk1949.doctor.discovery.bean;

public class MedicalBean {
  public String classCode;
  public String className;
  public int codeLevel;
  public String parentCode;
  public boolean endSign;
}
