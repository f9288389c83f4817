/*
 * Stand-in backend: the doctor's daily events (DoctorScheduleUrl) and outpatient schedule, weekly
 * slots (RegisterWeekAPIUrl) and dated slots (DoctorRegisterUrl).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ScheduleApi {
    private final ApiServer server;
    private final Store store;

    ScheduleApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("doctorSchedule/queryDoctorSchedules", this::events);
        server.on("doctorSchedule/save", call -> saveEvent(call, null));
        server.on("doctorSchedule/update", call -> saveEvent(call, call.str("scheduleIdNo")));
        server.on("doctorSchedule/delete", call -> delete(call, "schedules", "scheduleIdNo"));
        server.on("registerWeekAPI/findDoctorRegisterWeek", call -> {
            call.doctor();
            synchronized (store) {
                return ApiServer.success(ApiServer.where(store.table("registerWeeks"), "doctorIdNo", call.tail));
            }
        });
        server.on("registerWeekAPI/save", this::saveWeeks);
        server.on("registerWeekAPI/update", this::saveWeeks);
        server.on("registerWeekAPI/delete", call -> delete(call, "registerWeeks", "weekIdNo"));
        server.on("doctorRegister/getRegisterList", this::registers);
        server.on("doctorRegister/save", call -> saveRegister(call, null));
        server.on("doctorRegister/update", call -> saveRegister(call, call.str("registerIdNo")));
        server.on("doctorRegister/delete", call -> delete(call, "registers", "registerIdNo"));
    }

    /** The doctor's events that overlap the sent time range (all of them without one). */
    private JsonObject events(ApiServer.Call call) {
        call.doctor();
        JsonArray found = new JsonArray();
        long from = call.body.has("startTime") ? call.body.get("startTime").getAsLong() : Long.MIN_VALUE;
        long to = call.body.has("endTime") ? call.body.get("endTime").getAsLong() : Long.MAX_VALUE;
        synchronized (store) {
            for (JsonElement event : ApiServer.where(store.table("schedules"), "doctorIdNo", call.tail)) {
                JsonObject record = event.getAsJsonObject();
                if (record.get("startTime").getAsLong() <= to && record.get("endTime").getAsLong() >= from) {
                    found.add(record);
                }
            }
        }
        return ApiServer.success(found);
    }

    /** A new event, or new values for the stored one; "whole day" is kept as a boolean. */
    private JsonObject saveEvent(ApiServer.Call call, String id) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject event = id == null ? store.insert("schedules", "scheduleIdNo", new JsonObject())
                    : store.find("schedules", "scheduleIdNo", id);
            if (event == null) {
                return ApiServer.fail("日程不存在");
            }
            copy(call.body, event, "scheduleIdNo");
            event.addProperty("doctorIdNo", doctorIdNo);
            event.addProperty("wholeDaySign", "1".equals(event.get("wholeDaySign").getAsString())
                    || "true".equals(event.get("wholeDaySign").getAsString()));
            event.add("id", event.get("scheduleIdNo"));
            return ApiServer.success(event);
        }
    }

    /** Each sent weekly slot: a new one, or new values for the one with its weekIdNo. */
    private JsonObject saveWeeks(ApiServer.Call call) {
        JsonArray saved = new JsonArray();
        synchronized (store) {
            String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
            for (JsonElement element : call.body.getAsJsonArray("registerWeeks")) {
                JsonObject slot = element.getAsJsonObject();
                JsonObject week = slot.has("weekIdNo") ? store.find("registerWeeks", "weekIdNo", slot.get("weekIdNo").getAsString()) : null;
                if (week == null) {
                    week = store.insert("registerWeeks", "weekIdNo", new JsonObject());
                }
                copy(slot, week, "weekIdNo");
                week.addProperty("doctorIdNo", doctorIdNo);
                week.add("hospitalIdNo", call.body.get("hospitalIdNo"));
                saved.add(week);
            }
        }
        return ApiServer.success(saved);
    }

    private JsonObject registers(ApiServer.Call call) {
        call.doctor();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement register : ApiServer.where(store.table("registers"), "doctorIdNo", call.str("doctorIdNo"))) {
                found.add(register.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(a.get("visitDate").getAsLong(), b.get("visitDate").getAsLong()));
        return ApiServer.success(ApiServer.page(call, found));
    }

    private JsonObject saveRegister(ApiServer.Call call, String id) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject register = id == null ? store.insert("registers", "registerIdNo", new JsonObject())
                    : store.find("registers", "registerIdNo", id);
            if (register == null) {
                return ApiServer.fail("排班不存在");
            }
            copy(call.body, register, "registerIdNo");
            register.addProperty("doctorIdNo", doctorIdNo);
            return ApiServer.success(register);
        }
    }

    private JsonObject delete(ApiServer.Call call, String table, String idField) {
        call.doctor();
        synchronized (store) {
            JsonObject record = store.find(table, idField, call.tail);
            if (record == null) {
                return ApiServer.fail("记录不存在");
            }
            store.table(table).remove(record);
        }
        return ApiServer.success(null);
    }

    private static void copy(JsonObject from, JsonObject to, String idField) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            if (!field.getKey().equals(idField)) {
                to.add(field.getKey(), field.getValue());
            }
        }
    }
}
