/*
 * Stand-in backend: the patients' examination and visit reports (HaPhysicalVisitUrl), each a
 * hospital's imported report or a paper report with its pictures.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class VisitApi {
    private final ApiServer server;
    private final Store store;

    VisitApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("haPhysicalVisit/queryList", this::list);
        server.on("haPhysicalVisit/queryById", this::one);
    }

    /** The person's reports, latest first, paged. */
    private JsonObject list(ApiServer.Call call) {
        call.doctor();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement visit : ApiServer.where(store.table("visits"), "personIdNo", call.str("personIdNo"))) {
                found.add(visit.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("physicalDateTime").getAsLong(), a.get("physicalDateTime").getAsLong()));
        return ApiServer.success(ApiServer.page(call, found));
    }

    /** One report with its person's particulars. */
    private JsonObject one(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            JsonObject visit = store.find("visits", "visitIdNo", call.tail);
            if (visit == null) {
                return ApiServer.fail("报告不存在");
            }
            JsonObject report = visit.deepCopy();
            JsonObject person = store.find("persons", "personIdNo", visit.get("personIdNo").getAsString());
            for (String field : new String[]{"personName", "sex", "mobilephone", "idNo", "dateOfBirth"}) {
                report.add(field, person.get(field));
            }
            return ApiServer.success(report);
        }
    }
}
