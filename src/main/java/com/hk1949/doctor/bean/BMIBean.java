/*
 * Holds one body-fat measurement: weight, BMI, fat, basic metabolism, body age, moisture, muscle
 * and skeleton figures, and a symptom text. It is serializable, so it can pass between screens.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A body-fat measurement: the local database row and the server record.
 */
public class BMIBean implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * bsIdNo, measureDatetime, weight, bmi and fatPrecentage are public, so they can be read and
     * written without the accessors; the other fields are reached only through getters and
     * setters.
     */
    public int bsIdNo;
    private int personIdNo;
    public long measureDatetime;
    /**
     * Every double here is 0.0 until set, so an unset figure cannot be told apart from a reading
     * of zero.
     */
    public double weight;
    public double bmi;
    public double fatPrecentage;
    private double basicMetabolism;
    private int bodyAge;
    private double moisturePrecentage;
    private double muscleWeight;
    private double skeletonWeight;
    /**
     * Null until set, unlike the numeric fields, which start at zero.
     */
    private String symptom;

    public int getBsIdNo() {
        return bsIdNo;
    }

    public void setBsIdNo(int bsIdNo) {
        this.bsIdNo = bsIdNo;
    }

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public long getMeasureDatetime() {
        return measureDatetime;
    }

    public void setMeasureDatetime(long measureDatetime) {
        this.measureDatetime = measureDatetime;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getFatPrecentage() {
        return fatPrecentage;
    }

    public void setFatPrecentage(double fatPrecentage) {
        this.fatPrecentage = fatPrecentage;
    }

    public double getBasicMetabolism() {
        return basicMetabolism;
    }

    public void setBasicMetabolism(double basicMetabolism) {
        this.basicMetabolism = basicMetabolism;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public double getMoisturePrecentage() {
        return moisturePrecentage;
    }

    public void setMoisturePrecentage(double moisturePrecentage) {
        this.moisturePrecentage = moisturePrecentage;
    }

    public double getMuscleWeight() {
        return muscleWeight;
    }

    public void setMuscleWeight(double muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public double getSkeletonWeight() {
        return skeletonWeight;
    }

    public void setSkeletonWeight(double skeletonWeight) {
        this.skeletonWeight = skeletonWeight;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
