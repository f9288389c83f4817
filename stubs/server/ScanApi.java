/*
 * Stand-in backend: what the doctor's scanner reads. A patient's card (PersonUrl) is signed to the
 * doctor free of charge (privateOrder/saveFreeOrder); a physical examination booking
 * (PhysicalOrderUrl) is checked and its service begun; a product order (ProductOrderUrl) is shown
 * and delivered.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ScanApi {
    /** Order states: 2 and 4 current, from 5 on ended. */
    private static final int SIGNED = 2;
    private static final int ENDED = 5;
    /** Booking and product order states. */
    private static final int BOOKED = 1;
    private static final int BEGUN = 2;
    private static final int PAID = 2;
    private static final int DELIVERED = 3;

    private final ApiServer server;
    private final Store store;

    ScanApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("Person/get", call -> {
            call.doctor();
            JsonObject person = store.find("persons", "personIdNo", call.tail);
            return person == null ? ApiServer.fail("用户不存在") : ApiServer.success(person);
        });
        server.on("privateOrder/saveFreeOrder", this::freeOrder);
        server.on("v2/physicalOrder/checkScanCode", this::checkBooking);
        server.on("v2/physicalOrder/beginService", this::beginService);
        server.on("productOrder/getById", call -> {
            call.doctor();
            JsonObject order = store.find("productOrders", "orderIdNo", call.tail);
            return order == null ? ApiServer.fail("订单不存在") : ApiServer.success(order);
        });
        server.on("productOrder/deliver", this::deliver);
    }

    /**
     * Signs the person to the doctor's family-doctor package free of charge, for one month from
     * now; a person the doctor already serves is refused.
     */
    private JsonObject freeOrder(ApiServer.Call call) {
        JsonObject doctor = call.doctor();
        String doctorIdNo = doctor.get("doctorIdNo").getAsString();
        synchronized (store) {
            JsonObject person = store.find("persons", "personIdNo", call.str("personIdNo"));
            if (person == null) {
                return ApiServer.fail("用户不存在");
            }
            for (JsonElement order : ApiServer.where(store.table("orders"), "personIdNo", call.str("personIdNo"))) {
                int status = order.getAsJsonObject().get("currentStatus").getAsInt();
                if (doctorIdNo.equals(order.getAsJsonObject().get("doctorIdNo").getAsString()) && status < ENDED) {
                    return ApiServer.fail("该患者已在您的服务中");
                }
            }
            JsonObject service = null;
            for (JsonElement element : ApiServer.where(store.table("services"), "doctorIdNo", doctorIdNo)) {
                if (element.getAsJsonObject().get("serviceType").getAsInt() == 5) {
                    service = element.getAsJsonObject();
                }
            }
            if (service == null) {
                return ApiServer.fail("请先开通家庭医生服务");
            }
            long now = System.currentTimeMillis();
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.add(java.util.Calendar.MONTH, 1);
            JsonObject order = new JsonObject();
            order.addProperty("doctorIdNo", doctorIdNo);
            order.add("deptCode", doctor.get("deptCode"));
            order.add("personIdNo", person.get("personIdNo"));
            order.add("serviceIdNo", service.get("serviceIdNo"));
            order.addProperty("currentStatus", SIGNED);
            order.addProperty("charge", 0);
            order.addProperty("orderDateTime", now);
            order.addProperty("serviceStartDate", now);
            order.addProperty("serviceEndDate", end.getTimeInMillis());
            order.addProperty("remark", "");
            store.insert("orders", "orderIdNo", order);
            order.addProperty("orderIdNo", order.get("orderIdNo").getAsString());
            JsonObject reply = ApiServer.success(order);
            reply.addProperty("message", "已添加" + person.get("personName").getAsString() + "为您的签约患者");
            return reply;
        }
    }

    /** The booking in the path ({doctorIdNo}/{serviceIdNo}), when it is at the doctor's hospital and not yet begun. */
    private JsonObject checkBooking(ApiServer.Call call) {
        String[] ids = call.tail.split("/");
        JsonObject doctor = call.doctor();
        synchronized (store) {
            JsonObject booking = ids.length == 2 ? store.find("physicalOrders", "serviceIdNo", ids[1]) : null;
            if (booking == null || !doctor.get("doctorIdNo").getAsString().equals(ids[0])) {
                return ApiServer.fail("没有该体检预约");
            }
            if (!booking.get("hospitalIdNo").equals(doctor.get("hospitalIdNo"))) {
                return ApiServer.fail("该体检预约不在本院");
            }
            if (booking.get("status").getAsInt() != BOOKED) {
                return ApiServer.fail("该体检服务已开始");
            }
            return ApiServer.success(booking);
        }
    }

    private JsonObject beginService(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            JsonObject booking = store.find("physicalOrders", "serviceIdNo", call.tail);
            if (booking == null || booking.get("status").getAsInt() != BOOKED) {
                return ApiServer.fail(booking == null ? "没有该体检预约" : "该体检服务已开始");
            }
            booking.addProperty("status", BEGUN);
            booking.addProperty("beginTime", System.currentTimeMillis());
            return ApiServer.success(booking);
        }
    }

    /** A paid product order goes out to its consignee. */
    private JsonObject deliver(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            JsonObject order = store.find("productOrders", "orderIdNo", call.str("orderIdNo"));
            if (order == null) {
                return ApiServer.fail("订单不存在");
            }
            if (order.get("currentStatus").getAsInt() != PAID) {
                return ApiServer.fail("该订单不是待发货订单");
            }
            order.addProperty("currentStatus", DELIVERED);
            order.addProperty("deliverTime", System.currentTimeMillis());
            return ApiServer.success(order);
        }
    }
}
