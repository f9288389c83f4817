/*
 * Stand-in backend: the doctors' orders, each a patient's purchase of one of a doctor's services
 * (PrivateOrderUrl). An order is listed with its patient, served person, service and doctor.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class OrderApi {
    private final ApiServer server;
    private final Store store;

    OrderApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("privateOrder/query", this::query);
    }

    /** The order as the app lists it: the stored order with its people, service and doctor filled in. */
    JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonObject person = store.find("persons", "personIdNo", order.get("personIdNo").getAsString());
        view.add("personInfo", person);
        String servedId = order.has("serviceToPersonId") ? order.get("serviceToPersonId").getAsString()
                : order.get("personIdNo").getAsString();
        view.add("serviceToPersonInfo", store.find("persons", "personIdNo", servedId));
        view.addProperty("personName", person.get("personName").getAsString());
        JsonObject service = store.find("services", "serviceIdNo", order.get("serviceIdNo").getAsString());
        view.add("doctorService", service);
        JsonObject doctor = store.find("doctors", "doctorIdNo", order.get("doctorIdNo").getAsString());
        view.add("doctorInfo", DoctorApi.profile(doctor));
        view.addProperty("doctorName", doctor.get("personName").getAsString());
        com.google.gson.JsonArray team = new com.google.gson.JsonArray();
        for (JsonElement member : store.table("doctors")) {
            JsonObject other = member.getAsJsonObject();
            if (other == doctor || doctor.has("teamIdNo") && doctor.get("teamIdNo").equals(other.get("teamIdNo"))) {
                team.add(DoctorApi.profile(other));
            }
        }
        view.add("teamDoctors", team);
        return view;
    }

    /**
     * Orders narrowed by what the request sends: doctor, department, person, service type, status
     * list, order time range and a name or phone search; newest first, paged.
     */
    private JsonObject query(ApiServer.Call call) {
        call.doctor();
        Set<String> statuses = null;
        if (call.body.has("currentStatusList")) {
            statuses = new HashSet<>();
            for (JsonElement status : call.body.getAsJsonArray("currentStatusList")) {
                statuses.add(status.getAsString());
            }
        }
        String search = call.str("search") == null ? "" : call.str("search");
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.table("orders")) {
                JsonObject order = view(element.getAsJsonObject());
                long time = order.get("orderDateTime").getAsLong();
                JsonObject served = order.getAsJsonObject("serviceToPersonInfo");
                if (ApiServer.matches(order, call.body, "doctorIdNo", "deptCode", "personIdNo")
                        && ApiServer.matches(order.getAsJsonObject("doctorService"), call.body, "serviceType")
                        && (statuses == null || statuses.contains(order.get("currentStatus").getAsString()))
                        && (!call.body.has("startTime") || time >= call.body.get("startTime").getAsLong())
                        && (!call.body.has("endTime") || time <= call.body.get("endTime").getAsLong())
                        && (served.get("personName").getAsString().contains(search)
                        || served.get("mobilephone").getAsString().contains(search))) {
                    found.add(order);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("orderDateTime").getAsLong(), a.get("orderDateTime").getAsLong()));
        return ApiServer.success(ApiServer.page(call, found));
    }
}
