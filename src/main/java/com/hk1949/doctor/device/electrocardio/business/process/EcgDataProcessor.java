/*
 * Builds ECG records from analysis results and reads the charted series back out of them.
 * createEcgSectionDataFromECGJNIData turns one native analysis result into a section.
 * createEcgMeasureRecord then numbers those sections, links them to a new record id and person,
 * and gives the record their averaged values and combined situation bits. getSituation turns those
 * bits into names. The get* readers walk the record's sections in order, giving one value per
 * section, or every RR interval for getRR.
 */
package com.hk1949.doctor.device.electrocardio.business.process;

import com.hk1949.anycare.device.electrocardio.data.ECGJNIData;
import com.hk1949.doctor.device.electrocardio.MeasuringActivity;
import com.hk1949.doctor.device.electrocardio.data.file.EcgFileHelper;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;
import com.hk1949.doctor.model.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Turns the analysis of the measured sections into ECG records, and reads the series the report
 * screens chart back out of a record.
 */
public class EcgDataProcessor {
    /** The situations the info bits name, bit 0 first. */
    private static final String[] SITUATIONS = {"心动过速", "心动过缓", "心律不齐", "房性早搏", "室性早搏", "ST段压低",
            "ST段抬高", "QRS波增宽", "QT间期延长", "PR间期延长", "房颤", "停搏", "漏搏"};

    /**
     * The names of the situations set in info, comma separated; "" for none.
     */
    public static String getSituation(int info) {
        StringBuilder situations = new StringBuilder();
        for (int bit = 0; bit < SITUATIONS.length; bit++) {
            // Bit i of info selects SITUATIONS[i]. For example, info 5 has bits 0 and 2 set, so
            // the result is the first and third names joined by a comma.
            if ((info & (1 << bit)) != 0) {
                situations.append(situations.length() == 0 ? "" : ",").append(SITUATIONS[bit]);
            }
        }
        return situations.toString();
    }

    /**
     * Copies the measures out of the result array by their index constants and gives the section a
     * fresh random part id. The RR intervals are stored as one comma-joined string, which getRR
     * splits again.
     */
    public static EcgSectionData createEcgSectionDataFromECGJNIData(ECGJNIData data) {
        int[] res = data.getRes();
        EcgSectionData section = new EcgSectionData();
        section.setPartId(UUID.randomUUID().toString());
        section.setHeartRate(res[ECGJNIData.HEART_RATE]);
        section.setPrInterval(res[ECGJNIData.PR_INTERVAL]);
        section.setQrsWidth(res[ECGJNIData.QRS_WIDTH]);
        section.setQtInterval(res[ECGJNIData.QT_INTERVAL]);
        // The stored height is the raw value divided by 1000, so 150 becomes 0.15.
        section.setStHeight(res[ECGJNIData.ST_HEIGHT_UV] / 1000d);
        section.setInfo(res[ECGJNIData.INFO]);
        StringBuilder rr = new StringBuilder();
        for (int interval : data.getRr()) {
            rr.append(rr.length() == 0 ? "" : ",").append(interval);
        }
        section.setRrData(rr.toString());
        section.setHeartData(String.valueOf(res[ECGJNIData.HEART_RATE]));
        // Reads the height back through the getter so the ST series string matches the stored
        // height exactly.
        section.setStData(String.valueOf(section.getStHeight()));
        return section;
    }

    /**
     * A new record of a measurement: the sections numbered in order, the record's values their
     * means, its situations all those of the sections; the raw wave goes to the record's file.
     */
    public static EcgMeasureRecord createEcgMeasureRecord(List<EcgSectionData> sections, byte[] rawData, Person person,
                                                          long durationMillis, int measureMode, String ecgFileUrl) {
        EcgMeasureRecord record = new EcgMeasureRecord();
        long now = System.currentTimeMillis();
        // The record id is a UUID with its hyphens removed. It also names the raw-wave file on the
        // path set below, and each section carries it after the loop.
        record.setEcgId(UUID.randomUUID().toString().replace("-", ""));
        record.setPersonIdNo(person.getPersonIdNo());
        record.setMeasureDatetime(now);
        record.setModifyDatetime(now);
        record.setMeasureDuration(durationMillis);
        record.setMeasureMode(measureMode);
        record.setEcgFileUrl(ecgFileUrl);
        record.setFs(MeasuringActivity.SAMPLING);
        record.setRawData(rawData);
        record.setRawDataFilePath(EcgFileHelper.getEcgRawDataFilePath(record.getEcgId()));
        int info = 0;
        // Serial numbers start at 1 in list order. OR-ing the info bits means the record has a
        // situation if any of its sections does.
        for (int i = 0; i < sections.size(); i++) {
            EcgSectionData section = sections.get(i);
            section.setSerialNo(i + 1);
            section.setEcgId(record.getEcgId());
            section.setPersonIdNo(person.getPersonIdNo());
            info |= section.getInfo();
        }
        // With no sections, the division below would be by zero, so the record's averaged values
        // are left unset.
        if (!sections.isEmpty()) {
            int n = sections.size();
            int heartRate = 0, pr = 0, qrs = 0, qt = 0;
            double st = 0;
            for (EcgSectionData section : sections) {
                heartRate += section.getHeartRate();
                pr += section.getPrInterval();
                qrs += section.getQrsWidth();
                qt += section.getQtInterval();
                st += section.getStHeight();
            }
            // Integer division truncates, so heart rates of 72 and 75 give 147 / 2 = 73. The ST
            // height, summed as a double, keeps its fraction.
            record.setHeartRate(heartRate / n);
            record.setPrInterval(pr / n);
            record.setQrsWidth(qrs / n);
            record.setQtInterval(qt / n);
            record.setStHeight(st / n);
        }
        record.setInfo(info);
        record.setEcgParts(sections);
        return record;
    }

    /** The record's sections; none without a record (nothing measured yet). */
    private static List<EcgSectionData> parts(EcgMeasureRecord record) {
        // A null record yields an empty list, so the series readers below return empty lists
        // instead of iterating over nothing.
        return record == null ? new ArrayList<EcgSectionData>() : record.getEcgParts();
    }

    public static List<Integer> getHeartRate(EcgMeasureRecord record) {
        List<Integer> values = new ArrayList<>();
        for (EcgSectionData section : parts(record)) {
            values.add(section.getHeartRate());
        }
        return values;
    }

    public static List<Double> getStHeight(EcgMeasureRecord record) {
        List<Double> values = new ArrayList<>();
        for (EcgSectionData section : parts(record)) {
            values.add(section.getStHeight());
        }
        return values;
    }

    /**
     * All RR intervals of the record (ms), section after section.
     */
    public static List<Integer> getRR(EcgMeasureRecord record) {
        List<Integer> values = new ArrayList<>();
        for (EcgSectionData section : parts(record)) {
            // A null or empty RR string is skipped, because splitting "" would give one empty
            // element that cannot be parsed.
            if (section.getRrData() != null && !section.getRrData().isEmpty()) {
                for (String interval : section.getRrData().split(",")) {
                    // Trimming accepts spaces after commas, so "800, 810" yields 800 and 810.
                    values.add(Integer.valueOf(interval.trim()));
                }
            }
        }
        return values;
    }
}
