/*
 * Holds the same body-fat figures as BMIBean, without the ids and body age, with every field
 * private behind its accessors. It is serializable, so it can pass between screens.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A body-fat reading of the analysis screens (one day's average when grouped).
 */
public class BMIBean2 implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Zero until set.
     */
    private long measureDatetime;
    /**
     * Every double here is 0.0 until set, so a missing figure reads as zero; any average built
     * from these values counts it as a zero reading.
     */
    private double weight;
    private double bmi;
    private double fatPrecentage;
    private double basicMetabolism;
    private double moisturePrecentage;
    private double muscleWeight;
    private double skeletonWeight;
    /**
     * The only field that can be null; it stays null until set.
     */
    private String symptom;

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
