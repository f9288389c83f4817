/*
 * Stand-in backend: the patients' measurements (blood pressure, blood sugar, body fat and BMI,
 * temperature, ECG), judged as the monitor lists them; the exception reminders made from the
 * abnormal ones (NotifyMessageUrl); the doctor's follow-up records (DoctorPrivateRecordUrl) and
 * daily check-ins (DoctorSignUrl).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class MonitorApi {
    /** Tables of measurements: the table, its id field, the monitor type of its reminders. */
    private static final String[][] KINDS = {
            {"bloodPressure", "bloodPressures", "bpIdNo", "1"}, {"bloodSugar", "bloodSugars", "bsIdNo", "2"},
            {"bmi", "bmis", "bsIdNo", "3"}, {"ecg", "ecgs", "ecgId", "4"}, {"temperature", "temperatures", "bsIdNo", "0"}};

    private final ApiServer server;
    private final Store store;
    private final OrderApi orders;

    MonitorApi(ApiServer server, OrderApi orders) {
        this.server = server;
        this.store = server.store;
        this.orders = orders;
    }

    void register() {
        for (final String[] kind : KINDS) {
            server.on(kind[0] + "/query", call -> query(call, kind[1]));
            server.on(kind[0] + "/save", call -> save(call, kind[1], kind[2]));
            server.on(kind[0] + "/update", call -> save(call, kind[1], kind[2]));
            server.on(kind[0] + "/delete", call -> {
                call.doctor();
                synchronized (store) {
                    JsonObject record = store.find(kind[1], kind[2], call.tail);
                    if (record == null) {
                        return ApiServer.fail("记录不存在");
                    }
                    store.table(kind[1]).remove(record);
                }
                return ApiServer.success(null);
            });
        }
        server.on("ecg/queryPage", call -> query(call, "ecgs"));
        server.on("monitorReport/getBmiScore", call -> ApiServer.success(new com.google.gson.JsonPrimitive(bodyScore(call))));
        server.on("ecg/queryStr", call -> ApiServer.success(judged("ecgs", store.find("ecgs", "ecgId", call.tail))));
        server.on("ecg/saveBatch", this::saveEcgs);
        server.page("/ecgwave/", (ecgId, query) -> wave(store.find("ecgs", "ecgId", ecgId)));
        server.page("/assistantweb/detail/dataReport.html", (name, query) -> dataReport(query));
        server.on("notifyMessage/getMessage", this::reminders);
        server.on("doctorPrivateRecord/query", this::followups);
        server.on("doctorSign/getLastSign", call -> ApiServer.success(lastSign(call.tail)));
        server.on("doctorSign/saveDoctorSign", this::checkIn);
    }

    /** The analysis reports by reportType (from 1): the title, the table, each value's field and name. */
    private static final String[][] REPORTS = {
            {"血压分析报告", "bloodPressures", "sbp", "收缩压", "dbp", "舒张压", "pulseRate", "心率"},
            {"血糖分析报告", "bloodSugars", "bloodGlucose", "血糖"},
            {"体脂分析报告", "bmis", "weight", "体重", "fatPrecentage", "体脂率"}};

    /**
     * detail/dataReport.html for a signed-in doctor: the person's readings of the report type
     * between from and to, each value's average, lowest and highest, and the readings by time.
     */
    private byte[] dataReport(Map<String, String> query) {
        int type = Integer.parseInt(query.getOrDefault("reportType", "0"));
        if (type < 1 || type > REPORTS.length || store.doctorByToken(query.get("token")) == null) {
            return null;
        }
        String[] report = REPORTS[type - 1];
        long from = Long.parseLong(query.get("from"));
        long to = Long.parseLong(query.get("to"));
        List<JsonObject> readings = new ArrayList<>();
        for (JsonElement element : ApiServer.where(store.table(report[1]), "personIdNo", query.get("userId"))) {
            long time = element.getAsJsonObject().get("measureDatetime").getAsLong();
            if (time >= from && time <= to) {
                readings.add(element.getAsJsonObject());
            }
        }
        readings.sort((a, b) -> Long.compare(a.get("measureDatetime").getAsLong(), b.get("measureDatetime").getAsLong()));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(report[0]).append("</title></head><body><h1>").append(report[0]).append("</h1><p>共")
                .append(readings.size()).append("次测量</p>");
        StringBuilder table = new StringBuilder("<table><tr><th>时间</th>");
        for (int i = 2; i < report.length; i += 2) {
            final String field = report[i];
            java.util.DoubleSummaryStatistics values = readings.stream()
                    .mapToDouble(reading -> reading.get(field).getAsDouble()).summaryStatistics();
            if (values.getCount() > 0) {
                html.append(String.format(Locale.ROOT, "<p>%s 平均%.1f 最低%s 最高%s</p>", report[i + 1],
                        values.getAverage(), number(values.getMin()), number(values.getMax())));
            }
            table.append("<th>").append(report[i + 1]).append("</th>");
        }
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (JsonObject reading : readings) {
            table.append("</tr><tr><td>").append(time.format(reading.get("measureDatetime").getAsLong())).append("</td>");
            for (int i = 2; i < report.length; i += 2) {
                table.append("<td>").append(number(reading.get(report[i]).getAsDouble())).append("</td>");
            }
        }
        return html.append(table).append("</tr></table></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A reading as it is written: whole numbers without a decimal point. */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The persons with an order of the doctor. */
    private Set<String> patients(String doctorIdNo) {
        Set<String> ids = new HashSet<>();
        for (JsonElement order : ApiServer.where(store.table("orders"), "doctorIdNo", doctorIdNo)) {
            ids.add(order.getAsJsonObject().get("personIdNo").getAsString());
        }
        return ids;
    }

    /**
     * Measurements narrowed by person, by the doctor's patients and a name search, and by a time
     * range; newest first, paged, each with its person and its judgement.
     */
    private JsonObject query(ApiServer.Call call, String table) {
        call.doctor();
        String search = call.str("search") == null ? "" : call.str("search");
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            Set<String> patients = call.str("doctorIdNo") == null ? null : patients(call.str("doctorIdNo"));
            for (JsonElement element : store.table(table)) {
                JsonObject record = judged(table, element.getAsJsonObject());
                long time = record.get("measureDatetime").getAsLong();
                if (ApiServer.matches(record, call.body, "personIdNo")
                        && (patients == null || patients.contains(record.get("personIdNo").getAsString()))
                        && record.getAsJsonObject("personInfo").get("personName").getAsString().contains(search)
                        && (!call.body.has("startTime") || time >= call.body.get("startTime").getAsLong())
                        && (!call.body.has("startModifyTime")
                        || record.get("modifyDatetime").getAsLong() >= call.body.get("startModifyTime").getAsLong())
                        && (!call.body.has("endTime") || time <= call.body.get("endTime").getAsLong())) {
                    found.add(record);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("measureDatetime").getAsLong(), a.get("measureDatetime").getAsLong()));
        return ApiServer.success(ApiServer.page(call, found));
    }

    /** ECG records a device measured, kept (or replaced, by id) as sent; they come back saved. */
    private JsonObject saveEcgs(ApiServer.Call call) {
        call.doctor();
        com.google.gson.JsonArray saved = new com.google.gson.JsonArray();
        synchronized (store) {
            for (JsonElement element : call.json.getAsJsonArray()) {
                JsonObject record = element.getAsJsonObject();
                JsonObject held = store.find("ecgs", "ecgId", record.get("ecgId").getAsString());
                if (held != null) {
                    store.table("ecgs").remove(held);
                }
                store.table("ecgs").add(record);
                saved.add(record);
            }
        }
        return ApiServer.success(saved);
    }

    /**
     * The wave of a record that has no file of its own: a sinus rhythm at its heart rate for its
     * duration, at its sampling rate, as the recorder sends it (packets of 64 samples, lead I and
     * lead II interleaved, 16-bit, high byte first; 1 mV is about 372).
     */
    private static byte[] wave(JsonObject record) {
        if (record == null) {
            return null;
        }
        int fs = record.get("fs").getAsInt();
        double beat = 60.0 / record.get("heartRate").getAsInt();
        int samples = (int) (record.get("measureDuration").getAsLong() * fs / 1000) / 64 * 64; // whole packets
        java.nio.ByteBuffer wave = java.nio.ByteBuffer.allocate(samples * 4);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / fs % beat;
            double mv = 0.15 * bump(t, 0.1, 0.02) + 1.1 * bump(t, 0.2, 0.01) + 0.3 * bump(t, 0.45, 0.04);
            wave.putShort((short) Math.round(mv * 0.6 * 372));
            wave.putShort((short) Math.round(mv * 372));
        }
        return wave.array();
    }

    private static double bump(double t, double at, double width) {
        return Math.exp(-Math.pow((t - at) / width, 2));
    }

    /**
     * A body score out of 100 from a body-fat reading: points off for each unit of BMI outside
     * 18.5-24 and each percent of body fat outside the healthy range for the sex.
     */
    private static double bodyScore(ApiServer.Call call) {
        call.doctor();
        double bmi = call.body.get("bmi").getAsDouble();
        double fat = call.body.get("fatPrecentage").getAsDouble();
        boolean man = "男".equals(call.str("gender"));
        double fatLow = man ? 10 : 20;
        double fatHigh = man ? 20 : 30;
        double off = 5 * (Math.max(0, 18.5 - bmi) + Math.max(0, bmi - 24))
                + 2 * (Math.max(0, fatLow - fat) + Math.max(0, fat - fatHigh));
        return Math.round(Math.max(0, 100 - off) * 10) / 10.0;
    }

    private JsonObject save(ApiServer.Call call, String table, String idField) {
        call.doctor();
        synchronized (store) {
            JsonObject record = call.str(idField) == null ? null : store.find(table, idField, call.str(idField));
            if (record == null) {
                record = store.insert(table, idField, new JsonObject());
            }
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (!field.getKey().equals(idField)) {
                    record.add(field.getKey(), field.getValue());
                }
            }
            // the app reads the reading's id back as "data"
            return ApiServer.success(record.get(idField));
        }
    }

    /**
     * The measurement with its person and the judgement the monitor shows: a description, a sign
     * ("1" high, "2" low, "0" normal) and whether it is abnormal.
     */
    JsonObject judged(String table, JsonObject record) {
        if (record == null) {
            return null;
        }
        JsonObject view = record.deepCopy();
        view.add("personInfo", store.find("persons", "personIdNo", record.get("personIdNo").getAsString()));
        String sign = "0";
        String text;
        String abnormal = "";
        switch (table) {
            case "bloodPressures": {
                int sbp = record.get("sbp").getAsInt();
                int dbp = record.get("dbp").getAsInt();
                sign = sbp >= 140 || dbp >= 90 ? "1" : sbp < 90 || dbp < 60 ? "2" : "0";
                text = "收缩压" + sbp + " 舒张压" + dbp + " mmHg 心率" + record.get("pulseRate").getAsInt();
                break;
            }
            case "bloodSugars": {
                double value = record.get("bloodGlucose").getAsDouble();
                // measureCondition 0 is fasting (空腹), as BloodSugarBean2 reads it
                boolean fasting = !record.has("measureCondition") || record.get("measureCondition").getAsInt() == 0;
                sign = value >= (fasting ? 7.0 : 11.1) ? "1" : value < 3.9 ? "2" : "0";
                text = "血糖 " + value + " mmol/L";
                break;
            }
            case "bmis": {
                double metres = record.get("height").getAsDouble() / 100;
                double bmi = Math.round(record.get("weight").getAsDouble() / (metres * metres) * 10) / 10.0;
                view.addProperty("bmi", bmi);
                sign = bmi >= 24 ? "1" : bmi < 18.5 ? "2" : "0";
                text = "BMI " + bmi + (bmi >= 28 ? " 肥胖" : bmi >= 24 ? " 超重" : bmi < 18.5 ? " 偏瘦" : " 正常");
                break;
            }
            case "ecgs": {
                int rate = record.get("heartRate").getAsInt();
                sign = rate > 100 ? "1" : rate < 60 ? "2" : "0";
                abnormal = rate > 100 ? "心动过速" : rate < 60 ? "心动过缓" : "";
                text = "心率 " + rate + " 次/分";
                if (!view.has("ecgFileUrl")) {
                    view.addProperty("ecgFileUrl", "http://" + server.address() + "/ecgwave/" + record.get("ecgId").getAsString());
                }
                break;
            }
            default: {
                double temperature = record.get("temperature").getAsDouble();
                sign = temperature >= 37.3 ? "1" : temperature < 36 ? "2" : "0";
                text = "体温 " + temperature + " ℃";
            }
        }
        view.addProperty("resultSign", sign);
        view.addProperty("exceptionSign", !"0".equals(sign));
        view.addProperty("resultDescription", text);
        view.addProperty("abnormalResults", abnormal);
        return view;
    }

    /** A reminder for each abnormal measurement of the doctor's patients in the time range. */
    private JsonObject reminders(ApiServer.Call call) {
        call.doctor();
        String doctorIdNo = call.str("userIdNo");
        List<JsonObject> messages = new ArrayList<>();
        synchronized (store) {
            Set<String> patients = patients(doctorIdNo);
            for (String[] kind : KINDS) {
                for (JsonElement element : store.table(kind[1])) {
                    JsonObject reading = judged(kind[1], element.getAsJsonObject());
                    long time = reading.get("measureDatetime").getAsLong();
                    if ("0".equals(kind[3]) || "0".equals(reading.get("resultSign").getAsString())
                            || !patients.contains(reading.get("personIdNo").getAsString())
                            || call.body.has("startTime") && time < call.body.get("startTime").getAsLong()
                            || call.body.has("endTime") && time > call.body.get("endTime").getAsLong()) {
                        continue;
                    }
                    JsonObject message = new JsonObject();
                    message.addProperty("messageId", kind[1] + "-" + reading.get(kind[2]).getAsString());
                    message.add("srcUserId", reading.get("personIdNo"));
                    message.addProperty("tarUserId", doctorIdNo);
                    message.addProperty("sendTime", time);
                    message.addProperty("textMessage", reading.getAsJsonObject("personInfo").get("personName").getAsString()
                            + " " + reading.get("resultDescription").getAsString());
                    message.addProperty("readSign", false);
                    message.add("personInfo", reading.get("personInfo"));
                    message.add("messageSign", reading.get("resultSign"));
                    message.addProperty("monitorType", Integer.parseInt(kind[3]));
                    messages.add(message);
                }
            }
        }
        messages.sort((a, b) -> Long.compare(b.get("sendTime").getAsLong(), a.get("sendTime").getAsLong()));
        return ApiServer.success(ApiServer.page(call, messages));
    }

    /** The doctor's follow-up records due in the time range, with status as sent, each with its order. */
    private JsonObject followups(ApiServer.Call call) {
        call.doctor();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : ApiServer.where(store.table("followups"), "fromUserId", call.str("fromUserId"))) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                long date = record.get("serviceDate").getAsLong();
                if (ApiServer.matches(record, call.body, "status")
                        && (!call.body.has("startTime") || date >= call.body.get("startTime").getAsLong())
                        && (!call.body.has("endTime") || date <= call.body.get("endTime").getAsLong())) {
                    record.add("orderInfo", orders.view(store.find("orders", "orderIdNo", record.get("orderIdNo").getAsString())));
                    found.add(record);
                }
            }
        }
        return ApiServer.success(ApiServer.page(call, found));
    }

    /** The doctor's latest check-in, or null. */
    private JsonObject lastSign(String doctorIdNo) {
        JsonObject last = null;
        synchronized (store) {
            for (JsonElement sign : ApiServer.where(store.table("signs"), "doctorIdNo", doctorIdNo)) {
                if (last == null || sign.getAsJsonObject().get("signDateTime").getAsLong() > last.get("signDateTime").getAsLong()) {
                    last = sign.getAsJsonObject();
                }
            }
        }
        return last;
    }

    /** Checks the doctor in for today, once a day; the streak goes on from yesterday's check-in. */
    private JsonObject checkIn(ApiServer.Call call) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject last = lastSign(doctorIdNo);
            long today = startOfDay(0);
            if (last != null && last.get("signDateTime").getAsLong() >= today) {
                return ApiServer.fail("今天已经打过卡了");
            }
            boolean yesterday = last != null && last.get("signDateTime").getAsLong() >= startOfDay(-1);
            JsonObject sign = new JsonObject();
            sign.addProperty("doctorIdNo", Integer.parseInt(doctorIdNo));
            sign.addProperty("signDateTime", System.currentTimeMillis());
            sign.addProperty("continuousDays", yesterday ? last.get("continuousDays").getAsInt() + 1 : 1);
            sign.addProperty("dayIntegral", 10);
            sign.addProperty("integral", (last == null ? 0 : last.get("integral").getAsInt()) + 10);
            sign.addProperty("status", 1);
            return ApiServer.success(store.insert("signs", "signIdNo", sign));
        }
    }

    private static long startOfDay(int offset) {
        Calendar day = Calendar.getInstance(Locale.CHINA);
        day.add(Calendar.DAY_OF_MONTH, offset);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
