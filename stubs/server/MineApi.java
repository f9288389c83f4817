/*
 * Stand-in backend: the doctor's own services (PrivateServiceUrl, DoctorServiceUrl), wallet
 * (DoctorUrl cloudNum, encashment, recharge), team (DoctorUrl.queryTeamDoctors), addresses
 * (AddressRecordUrl) and hospitals (HospitalUrl).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MineApi {
    private final ApiServer server;
    private final Store store;

    MineApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("privateService/getByDoctorId", this::services);
        server.on("doctorService/query", this::services);
        server.on("privateService/save", this::saveService);
        server.on("privateService/update", this::saveService);
        server.on("doctorService/saveOrUpdate", this::saveService);
        server.on("privateService/query", this::service);
        server.on("doctor/cloudNum", call -> ApiServer.success(call.doctor().get("cloudNum")));
        server.on("doctor/encashment", this::encash);
        server.on("doctor/recharge", this::recharge);
        server.on("doctor/queryTeamDoctor", this::team);
        server.on("addressRecord/getAddressRecordByDoctorId", this::addresses);
        server.on("addressRecord/save", this::saveAddress);
        server.on("addressRecord/update", this::saveAddress);
        server.on("addressRecord/delete", this::deleteAddress);
        server.on("addressRecord/setDoctorDefaultAddress", this::setDefaultAddress);
        server.on("hospital/getAllByLocation", this::hospitals);
        server.on("location/searchCity", this::cities);
        server.on("sysDict/queryByType", this::dictionary);
        server.on("hospital/getHospital", call -> ApiServer.success(store.find("hospitals", "hospitalIdNo", call.tail)));
    }

    private JsonObject services(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            return ApiServer.success(ApiServer.where(store.table("services"), "doctorIdNo", call.tail));
        }
    }

    private JsonObject service(ApiServer.Call call) {
        call.doctor();
        JsonObject service = store.find("services", "serviceIdNo", call.tail);
        return service == null ? ApiServer.fail("服务不存在") : ApiServer.success(service);
    }

    /** A new service, or the fields of the one with the sent serviceIdNo; lengths and types are numbers. */
    private JsonObject saveService(ApiServer.Call call) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject service = store.find("services", "serviceIdNo", call.str("serviceIdNo"));
            if (service == null) {
                service = store.insert("services", "serviceIdNo", new JsonObject());
            }
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                // an edit that sends no new length keeps the stored one
                boolean noLength = field.getKey().equals("serviceLength") && field.getValue().getAsString().isEmpty();
                if (!field.getKey().equals("serviceIdNo") && !noLength) {
                    service.add(field.getKey(), field.getValue());
                }
            }
            service.addProperty("doctorIdNo", doctorIdNo);
            service.addProperty("serviceType", number(service, "serviceType"));
            service.addProperty("serviceLength", number(service, "serviceLength"));
            service.addProperty("serviceTypeLable", number(service, "serviceType") == 5 ? "家庭医生" : "医生咨询");
            if (number(service, "serviceType") == 5) {
                // a family service runs for its length in months
                service.addProperty("serviceUnits", "月");
            }
            return ApiServer.success(service);
        }
    }

    private static int number(JsonObject record, String field) {
        String value = record.has(field) ? record.get(field).getAsString() : "";
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private JsonObject encash(ApiServer.Call call) {
        BigDecimal amount = new BigDecimal(call.str("encashmentAmount"));
        synchronized (store) {
            JsonObject doctor = call.doctor();
            BigDecimal balance = doctor.get("accountBalance").getAsBigDecimal();
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                return ApiServer.fail("提现金额超过余额");
            }
            doctor.addProperty("accountBalance", balance.subtract(amount).setScale(2).toPlainString());
            JsonObject record = new JsonObject();
            record.addProperty("doctorIdNo", doctor.get("doctorIdNo").getAsString());
            record.addProperty("encashmentAmount", amount);
            record.addProperty("createTime", System.currentTimeMillis());
            store.insert("encashments", "encashmentIdNo", record);
            return ApiServer.success(doctor.get("accountBalance"));
        }
    }

    /**
     * Recharging is a payment, and no payment service stands behind this server: the reply says
     * that nothing was paid, and the balance stays.
     */
    private JsonObject recharge(ApiServer.Call call) {
        BigDecimal amount = new BigDecimal(call.str("rechargeAmount"));
        call.doctor();
        return ApiServer.fail("未支付：充值" + amount.toPlainString() + "元没有付款，余额未变");
    }

    /** The other doctors of the caller's team. */
    private JsonObject team(ApiServer.Call call) {
        JsonObject me = call.doctor();
        List<JsonObject> team = new ArrayList<>();
        synchronized (store) {
            for (JsonElement doctor : store.table("doctors")) {
                JsonObject other = doctor.getAsJsonObject();
                if (me.has("teamIdNo") && me.get("teamIdNo").equals(other.get("teamIdNo")) && other != me) {
                    team.add(DoctorApi.profile(other));
                }
            }
        }
        return ApiServer.success(ApiServer.page(call, team));
    }

    private JsonObject addresses(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            return ApiServer.success(ApiServer.where(store.table("addresses"), "doctorIdNo", call.tail));
        }
    }

    /** Saves a new address or the sent one's fields; a default address makes the others plain. */
    private JsonObject saveAddress(ApiServer.Call call) {
        String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject address = store.find("addresses", "addressIdNo", call.str("addressIdNo"));
            if (address == null) {
                address = store.insert("addresses", "addressIdNo", new JsonObject());
            }
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (!field.getKey().equals("addressIdNo")) {
                    address.add(field.getKey(), field.getValue());
                }
            }
            address.addProperty("doctorIdNo", doctorIdNo);
            address.add("zipcode", address.get("zipCode"));
            if (address.has("defaultSign") && address.get("defaultSign").getAsBoolean()) {
                makeDefault(doctorIdNo, address);
            }
            return ApiServer.success(address);
        }
    }

    private void makeDefault(String doctorIdNo, JsonObject chosen) {
        for (JsonElement address : ApiServer.where(store.table("addresses"), "doctorIdNo", doctorIdNo)) {
            address.getAsJsonObject().addProperty("defaultSign", address.getAsJsonObject() == chosen);
        }
    }

    private JsonObject deleteAddress(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            JsonObject address = store.find("addresses", "addressIdNo", call.tail);
            if (address == null) {
                return ApiServer.fail("地址不存在");
            }
            store.table("addresses").remove(address);
        }
        return ApiServer.success(null);
    }

    private JsonObject setDefaultAddress(ApiServer.Call call) {
        String[] ids = call.tail.split("/");
        call.doctor();
        synchronized (store) {
            JsonObject address = store.find("addresses", "addressIdNo", ids[1]);
            if (address == null || !address.get("doctorIdNo").getAsString().equals(ids[0])) {
                return ApiServer.fail("地址不存在");
            }
            makeDefault(ids[0], address);
        }
        return ApiServer.success(null);
    }

    /** The hospitals of the province and city, whose names hold the search text. */
    /** The cities whose name holds the searched text. */
    private JsonObject cities(ApiServer.Call call) {
        JsonArray found = new JsonArray();
        String search = call.str("search") == null ? "" : call.str("search");
        synchronized (store) {
            for (JsonElement city : store.table("cities")) {
                if (city.getAsJsonObject().get("cityName").getAsString().contains(search)) {
                    found.add(city);
                }
            }
        }
        return ApiServer.success(found);
    }

    private JsonObject hospitals(ApiServer.Call call) {
        JsonArray found = new JsonArray();
        String search = call.str("search") == null ? "" : call.str("search");
        synchronized (store) {
            for (JsonElement hospital : store.table("hospitals")) {
                JsonObject record = hospital.getAsJsonObject();
                // a chosen city is enough; the province counts only without one
                if (ApiServer.matches(record, call.body, call.body.has("cityCode") ? "cityCode" : "provinceCode")
                        && record.get("hospitalName").getAsString().contains(search)) {
                    found.add(record);
                }
            }
        }
        return ApiServer.success(found);
    }

    /** The dictionary entries ({value, label}) of each type code that the request lists. */
    private JsonObject dictionary(ApiServer.Call call) {
        JsonObject found = new JsonObject();
        synchronized (store) {
            for (JsonElement type : call.json.getAsJsonArray()) {
                JsonArray entries = new JsonArray();
                for (JsonElement entry : ApiServer.where(store.table("dictionary"), "typeCode", type.getAsString())) {
                    entries.add(entry);
                }
                found.add(type.getAsString(), entries);
            }
        }
        return ApiServer.success(found);
    }
}
