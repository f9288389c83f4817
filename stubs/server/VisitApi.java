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
        server.on("haPhysicalVisit/uploadVisitInfo", this::upload);
        server.on("haPhysicalVisit/updateVisitInfo", this::update);
        server.on("archivePhysical/upload", this::paperReport);
        server.on("archive/getArchiveType", call -> ApiServer.success(store.table("archiveTypes")));
        server.on("dicPhysical/queryGroups", this::groups);
        server.on("dicPhysicalItem/getByGroupId", this::groupItems);
        server.page("/HealthManagerAPI/archivePhysical/download/", (fileIdNo, query) -> reportFile(fileIdNo));
    }

    /** A report the doctor entered: kept with its items, dated as sent. */
    private JsonObject upload(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            JsonObject visit = call.body.deepCopy();
            if (!visit.has("itemInfos")) {
                visit.add("itemInfos", new com.google.gson.JsonArray());
            }
            if (!visit.has("fileInfos")) {
                visit.add("fileInfos", new com.google.gson.JsonArray());
            }
            store.insert("visits", "visitIdNo", visit);
            return ApiServer.success(visit.get("visitIdNo"));
        }
    }

    /** An edited report: the sent fields set, its new pictures added and the deleted ones taken out. */
    private JsonObject update(ApiServer.Call call) {
        call.doctor();
        synchronized (store) {
            JsonObject visit = store.find("visits", "visitIdNo", call.str("visitIdNo"));
            if (visit == null) {
                return ApiServer.fail("报告不存在");
            }
            com.google.gson.JsonArray files = visit.getAsJsonArray("fileInfos");
            if (call.body.has("delFileInfoList")) {
                for (JsonElement deleted : call.body.getAsJsonArray("delFileInfoList")) {
                    String path = deleted.getAsJsonObject().get("filePath").getAsString();
                    files.asList().removeIf(file -> path.equals(file.getAsJsonObject().get("filePath").getAsString()));
                }
            }
            files.addAll(call.body.getAsJsonArray("fileInfos"));
            for (String field : new String[]{"hospitalIdNo", "hospitalName", "physicalPackage", "physicalDateTime"}) {
                if (call.body.has(field)) {
                    visit.add(field, call.body.get(field));
                }
            }
            return ApiServer.success(visit.get("visitIdNo"));
        }
    }

    /**
     * A paper report sent with its pictures (archivePhysical/upload): the record as JSON, each
     * picture kept in the file store under the person's folder.
     */
    private JsonObject paperReport(ApiServer.Call call) {
        call.doctor();
        if (call.files.isEmpty()) {
            return ApiServer.fail("请选择报告图片");
        }
        JsonObject record = com.google.gson.JsonParser.parseString(call.fields.get("record")).getAsJsonObject();
        synchronized (store) {
            com.google.gson.JsonArray files = new com.google.gson.JsonArray();
            for (java.util.Map.Entry<String, byte[]> picture : call.files.entrySet()) {
                String key = "FILE/HAFILES/" + record.get("personIdNo").getAsString() + "/"
                        + java.util.UUID.randomUUID().toString().replace("-", "") + ".jpg";
                store.files.put("/" + key, picture.getValue());
                JsonObject info = new JsonObject();
                info.addProperty("filePath", key);
                info.addProperty("fileName", picture.getKey());
                files.add(info);
            }
            JsonObject visit = new JsonObject();
            for (String field : new String[]{"personIdNo", "personName", "hospitalName", "physicalPackage"}) {
                visit.add(field, record.get(field));
            }
            visit.addProperty("physicalDateTime", record.get("physicalDateTime").getAsLong());
            visit.addProperty("dataSource", "1");
            visit.add("fileInfos", files);
            visit.add("itemInfos", new com.google.gson.JsonArray());
            store.insert("visits", "visitIdNo", visit);
            return ApiServer.success(visit.get("visitIdNo"));
        }
    }

    /** The examination item groups the doctor enters results by: the item classes. */
    private JsonObject groups(ApiServer.Call call) {
        call.doctor();
        com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
        synchronized (store) {
            for (JsonElement element : store.table("phyItemClasses")) {
                JsonObject itemClass = element.getAsJsonObject();
                JsonObject group = new JsonObject();
                group.addProperty("groupIdNo", Integer.parseInt(itemClass.get("classCode").getAsString()));
                group.addProperty("itemGroupCode", itemClass.get("classCode").getAsString());
                group.addProperty("itemGroupName", itemClass.get("className").getAsString());
                groups.add(group);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRecord", groups.size());
        data.add("objectList", groups);
        return ApiServer.success(data);
    }

    /** The items of one group, each with its unit and reference range; results are typed-in numbers. */
    private JsonObject groupItems(ApiServer.Call call) {
        call.doctor();
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        synchronized (store) {
            for (JsonElement element : store.table("phyItemClasses")) {
                JsonObject itemClass = element.getAsJsonObject();
                String code = itemClass.get("classCode").getAsString();
                if (Integer.parseInt(code) != Integer.parseInt(call.tail)) {
                    continue;
                }
                for (JsonElement found : ApiServer.where(store.table("physicalItems"), "physicalItemClass", code)) {
                    JsonObject physical = found.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("itemIdNo", physical.get("physicalItemIdNo"));
                    item.add("itemCode", physical.get("physicalItemCode"));
                    item.add("itemName", physical.get("physicalItemName"));
                    item.addProperty("groupIdNo", Integer.parseInt(code));
                    item.addProperty("itemGroupCode", code);
                    item.add("itemGroupName", itemClass.get("className"));
                    item.add("units", physical.get("physicalItemUnit"));
                    item.add("referenceLower", physical.get("refereneceLower"));
                    item.add("referenceUpper", physical.get("referenceUpper"));
                    item.addProperty("resultType", true);
                    item.addProperty("showStyle", "2"); // a number typed in
                    items.add(item);
                }
            }
        }
        return ApiServer.success(items);
    }

    /** A report's file: as put in the file store, or else a one-page PDF with its name. */
    private byte[] reportFile(String fileIdNo) {
        for (JsonElement visit : store.table("visits")) {
            for (JsonElement file : visit.getAsJsonObject().getAsJsonArray("fileInfos")) {
                JsonObject info = file.getAsJsonObject();
                if (info.has("fileIdNo") && info.get("fileIdNo").getAsString().equals(fileIdNo)) {
                    byte[] stored = store.files.get("/" + info.get("filePath").getAsString());
                    return stored != null ? stored : Pdf.onePage(info.get("fileName").getAsString());
                }
            }
        }
        return null;
    }

    /** The report with the address of each of its files in the file store (this server). */
    private JsonObject withFileUrls(JsonObject visit) {
        JsonObject report = visit.deepCopy();
        for (JsonElement file : report.getAsJsonArray("fileInfos")) {
            JsonObject info = file.getAsJsonObject();
            if (!info.has("fileURL")) {
                info.addProperty("fileURL", server.ossEndpoint() + "/" + info.get("filePath").getAsString());
            }
        }
        return report;
    }

    /** The person's reports, latest first, paged. */
    private JsonObject list(ApiServer.Call call) {
        call.doctor();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement visit : ApiServer.where(store.table("visits"), "personIdNo", call.str("personIdNo"))) {
                found.add(withFileUrls(visit.getAsJsonObject()));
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
            JsonObject report = withFileUrls(visit);
            JsonObject person = store.find("persons", "personIdNo", visit.get("personIdNo").getAsString());
            for (String field : new String[]{"personName", "sex", "mobilephone", "idNo", "dateOfBirth"}) {
                report.add(field, person.get(field));
            }
            return ApiServer.success(report);
        }
    }
}
