/*
 * Stand-in backend: signing patients up (PrivateOrderUrl contract, update, serviceComplete), the
 * families registered under a phone number (FamilyMemberUrl) and the patients' medication records
 * (DrugUseRecordUrl).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SignApi {
    /** Order states, as the sign filters read them: 2 and 4 current, 5 and 6 ended. */
    private static final int SIGNED = 2;
    private static final int CLOSED = 5;
    private static final int COMPLETED = 6;

    private final ApiServer server;
    private final Store store;
    private final OrderApi orders;

    SignApi(ApiServer server, OrderApi orders) {
        this.server = server;
        this.store = server.store;
        this.orders = orders;
    }

    void register() {
        server.on("privateOrder/update", this::update);
        server.on("privateOrder/serviceComplete", this::complete);
        server.on("privateOrder/contract", this::contract);
        server.on("family/queryMembersWithPrivateOrders", this::family);
        server.on("drugUseRecord/queryRecords", this::drugRecords);
        server.on("doctor/getPrivatePersonInfos", this::servedPersons);
    }

    /** Sets the sent fields (the remark) of one of the doctor's orders. */
    private JsonObject update(ApiServer.Call call) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject order = store.find("orders", "orderIdNo", call.str("orderIdNo"));
            if (order == null || !doctorIdNo.equals(order.get("doctorIdNo").getAsString())) {
                return ApiServer.fail("订单不存在");
            }
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (!field.getKey().equals("orderIdNo")) {
                    order.add(field.getKey(), field.getValue());
                }
            }
            return ApiServer.success(order);
        }
    }

    /** Ends the service of the order in the path. */
    private JsonObject complete(ApiServer.Call call) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject order = store.find("orders", "orderIdNo", call.tail);
            if (order == null || !doctorIdNo.equals(order.get("doctorIdNo").getAsString())) {
                return ApiServer.fail("订单不存在");
            }
            order.addProperty("currentStatus", COMPLETED);
            order.addProperty("serviceEndDate", System.currentTimeMillis());
            return ApiServer.success(order);
        }
    }

    /**
     * Signs each sent person to the service package: a person without an id is registered first,
     * in the family of the registered person whose phone he gives; the service runs from today for
     * the package's length in months.
     */
    private JsonObject contract(ApiServer.Call call) {
        JsonObject doctor = call.doctor();
        JsonArray signed = new JsonArray();
        synchronized (store) {
            for (JsonElement element : call.json.getAsJsonArray()) {
                JsonObject sign = element.getAsJsonObject();
                JsonObject service = store.find("services", "serviceIdNo", sign.get("doctorServiceIdNo").getAsString());
                if (service == null) {
                    return ApiServer.fail("服务包不存在");
                }
                JsonObject person = sign.getAsJsonObject("personInfo");
                JsonObject stored = person.has("personIdNo") ? store.find("persons", "personIdNo",
                        person.get("personIdNo").getAsString()) : null;
                if (stored == null) {
                    stored = new JsonObject();
                    for (String field : new String[]{"personName", "sex", "dateOfBirth", "mobilephone", "idNo", "relation"}) {
                        if (person.has(field)) {
                            stored.add(field, person.get(field));
                        }
                    }
                    stored.addProperty("picPath", "");
                    // the phone of a registered person puts him in that person's family
                    JsonObject family = person.has("mobilephone") ? store.find("persons", "mobilephone",
                            person.get("mobilephone").getAsString()) : null;
                    if (family != null) {
                        stored.add("householderIdNo", family.has("householderIdNo") ? family.get("householderIdNo") : family.get("personIdNo"));
                    }
                    store.insert("persons", "personIdNo", stored);
                }
                long start = System.currentTimeMillis();
                java.util.Calendar end = java.util.Calendar.getInstance();
                end.add(java.util.Calendar.MONTH, Math.max(1, service.get("serviceLength").getAsInt()));
                JsonObject order = new JsonObject();
                order.addProperty("doctorIdNo", doctor.get("doctorIdNo").getAsString());
                order.add("deptCode", doctor.get("deptCode"));
                order.add("personIdNo", stored.get("personIdNo"));
                order.add("serviceIdNo", service.get("serviceIdNo"));
                order.addProperty("currentStatus", SIGNED);
                order.add("charge", service.get("serviceFee"));
                order.addProperty("orderDateTime", start);
                order.addProperty("serviceStartDate", start);
                order.addProperty("serviceEndDate", end.getTimeInMillis());
                order.addProperty("remark", sign.has("remark") ? sign.get("remark").getAsString() : "");
                store.insert("orders", "orderIdNo", order);
                order.addProperty("orderIdNo", order.get("orderIdNo").getAsString());
                signed.add(order);
            }
        }
        return ApiServer.success(signed);
    }

    /**
     * The person registered under the phone number as householder, and the persons registered as
     * that person's family, each with the orders the asking doctor serves them with.
     */
    private JsonObject family(ApiServer.Call call) {
        synchronized (store) {
            JsonObject householder = store.find("persons", "mobilephone", call.query.get("mobilephone"));
            if (householder == null) {
                return ApiServer.fail("该号码未注册");
            }
            String doctorIdNo = call.query.get("doctorIdNo");
            JsonObject family = new JsonObject();
            family.add("householder", withOrders(householder, doctorIdNo));
            JsonArray members = new JsonArray();
            for (JsonElement member : ApiServer.where(store.table("persons"), "householderIdNo",
                    householder.get("personIdNo").getAsString())) {
                members.add(withOrders(member.getAsJsonObject(), doctorIdNo));
            }
            family.add("familyMembers", members);
            return ApiServer.success(family);
        }
    }

    private JsonObject withOrders(JsonObject person, String doctorIdNo) {
        JsonObject view = person.deepCopy();
        JsonArray found = new JsonArray();
        for (JsonElement order : ApiServer.where(store.table("orders"), "personIdNo", person.get("personIdNo").getAsString())) {
            int status = order.getAsJsonObject().get("currentStatus").getAsInt();
            if (order.getAsJsonObject().get("doctorIdNo").getAsString().equals(doctorIdNo)
                    && status != CLOSED && status != COMPLETED) {
                found.add(this.orders.view(order.getAsJsonObject()));
            }
        }
        view.add("servicePrivateOrders", found);
        return view;
    }

    /**
     * The persons the doctor serves through orders of the sent statuses and service types, each
     * once, found by name or phone; paged.
     */
    private JsonObject servedPersons(ApiServer.Call call) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        String search = call.str("search") == null ? "" : call.str("search");
        List<JsonObject> found = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        synchronized (store) {
            for (JsonElement element : ApiServer.where(store.table("orders"), "doctorIdNo", doctorIdNo)) {
                JsonObject order = orders.view(element.getAsJsonObject());
                JsonObject person = order.getAsJsonObject("serviceToPersonInfo");
                if (call.body.getAsJsonArray("currentStatusList").contains(order.get("currentStatus"))
                        && call.body.getAsJsonArray("serviceTypes").contains(order.getAsJsonObject("doctorService").get("serviceType"))
                        && (person.get("personName").getAsString().contains(search)
                        || person.get("mobilephone").getAsString().contains(search))
                        && seen.add(person.get("personIdNo").getAsString())) {
                    found.add(person);
                }
            }
        }
        return ApiServer.success(ApiServer.page(call, found));
    }

    /** The person's medication records, latest first, paged. */
    private JsonObject drugRecords(ApiServer.Call call) {
        call.doctor();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement record : ApiServer.where(store.table("drugRecords"), "personIdNo", call.str("personIdNo"))) {
                found.add(record.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("eatTime").getAsLong(), a.get("eatTime").getAsLong()));
        return ApiServer.success(ApiServer.page(call, found));
    }
}
