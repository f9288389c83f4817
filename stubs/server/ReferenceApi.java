/*
 * Stand-in backend: the medical references of the discovery tab (drugs, diseases, documents,
 * cases, lessons and videos, health education, examination items), the doctors' favorites of
 * them (FavoriteUrl), and the reference pages and documents of the resource host
 * (RawResourcesUrl): each page is made from its record.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReferenceApi {
    private final ApiServer server;
    private final Store store;

    /** A request parameter narrowing a list: the field holds its text, or starts with it (a class code). */
    private static final class Filter {
        final String param;
        final String field;
        final boolean prefix;

        Filter(String param, String field, boolean prefix) {
            this.param = param;
            this.field = field;
            this.prefix = prefix;
        }

        boolean keeps(JsonObject record, ApiServer.Call call) {
            String wanted = call.str(param);
            if (wanted == null || wanted.isEmpty()) {
                return true;
            }
            String held = record.has(field) ? record.get(field).getAsString() : "";
            return prefix ? held.startsWith(wanted) : held.contains(wanted);
        }
    }

    private static Filter text(String param, String field) {
        return new Filter(param, field, false);
    }

    private static Filter code(String param, String field) {
        return new Filter(param, field, true);
    }

    /** Favorite kinds: the app's collect name, the id key it sends, the table of the items. */
    private static final String[][] FAVORITES = {
            {"Drug", "drugIdNo", "drugs"}, {"Disease", "diseaseIdNo", "diseases"},
            {"Item", "itemIdNo", "items"}, {"ClinicCase", "caseIdNo", "cases"},
            {"ClinicDoc", "docIdNo", "documents"}, {"Lesson", "lessonIdNo", "lessons"},
            {"Education", "educationIdNo", "educations"}};

    ReferenceApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        list("drug/fuzzyQName", "drugs", text("drugName", "drugName"));
        list("drug/fuzzyQ", "drugs", code("drugCode", "classCode"));
        list("clinicDoc/queryDoc", "documents", text("search", "docTitle"));
        list("clinicCase/queryByDept", "cases", text("search", "caseTitle"));
        list("lessonContent/queryList", "lessons", text("titleKeyWord", "title"), code("columnCode", "columnCode"));
        list("disease/queryByName", "diseases", text("diseaseName", "diseaseName"));
        list("disease/listDisease", "diseases", code("classCode", "partCode"));
        list("doctorEducation/queryPage", "educations", text("search", "eduTitle"));
        list("phyItemClass/queryByCon", "phyItemClasses", code("codeLevel", "codeLevel"));
        list("physicalItem/queryList", "physicalItems", text("search", "physicalItemName"));
        list("item/queryByNameFuzzy", "items", text("itemName", "itemName"));
        list("item/listItem", "items", code("classCode", "partCode"));
        list("item/listItemByMedClass", "items", code("itemCode", "classCode"));
        list("item/queryHot", "items", code("hot", "hot"));
        all("drug/queryAllClass", "drugClasses");
        all("lessonColumn/queryAllColumns", "lessonColumns");
        all("item/queryAllClassDict", "itemClasses");
        all("bodyPart/queryAll", "bodyParts");
        server.on("idBodyPartDict/queryByCond", this::bodyParts);
        server.on("videoInfo/queryVideoList", this::videos);
        server.on("physicalItem/phyItemList", call -> {
            synchronized (store) {
                return ApiServer.success(ApiServer.where(store.table("physicalItems"), "physicalItemClass", call.tail));
            }
        });
        for (String[] kind : FAVORITES) {
            favorites(kind[0], kind[1], kind[2]);
        }
        server.page("/assistantweb/", this::page);
        server.page("/clinicdoc/", this::document);
        server.page("/video/", this::video);
    }

    /** A paged list of the table's records that every filter keeps. */
    private void list(String path, final String table, final Filter... filters) {
        server.on(path, call -> {
            List<JsonObject> found = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : store.table(table)) {
                    boolean kept = true;
                    for (Filter filter : filters) {
                        kept &= filter.keeps(element.getAsJsonObject(), call);
                    }
                    if (kept) {
                        found.add(element.getAsJsonObject());
                    }
                }
            }
            return ApiServer.success(ApiServer.page(call, found));
        });
    }

    private void all(String path, final String table) {
        server.on(path, call -> {
            synchronized (store) {
                return ApiServer.success(store.table(table).deepCopy());
            }
        });
    }

    /** The lesson's videos, each with the address it is played from. */
    private JsonObject videos(ApiServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : ApiServer.where(store.table("videos"), "contentIdNo", call.str("contentIdNo"))) {
                JsonObject video = element.getAsJsonObject().deepCopy();
                video.addProperty("videoSavePath", "http://" + server.address() + "/" + video.get("videoSavePath").getAsString());
                found.add(video);
            }
        }
        return ApiServer.success(ApiServer.page(call, found));
    }

    /** The body parts whose name, or one of whose diseases' names, holds the searched text. */
    private JsonObject bodyParts(ApiServer.Call call) {
        String name = call.str("diseaseName") == null ? "" : call.str("diseaseName");
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.table("bodyParts")) {
                JsonObject part = element.getAsJsonObject();
                boolean kept = part.get("partName").getAsString().contains(name);
                for (JsonElement disease : ApiServer.where(store.table("diseases"), "partCode", part.get("partCode").getAsString())) {
                    kept |= disease.getAsJsonObject().get("diseaseName").getAsString().contains(name);
                }
                if (kept) {
                    found.add(part);
                }
            }
        }
        return ApiServer.success(ApiServer.page(call, found));
    }

    /** favorite{Kind}/save, isFavorite, delete/{id} and queryFavorite{Kind}List for one kind. */
    private void favorites(final String kind, final String idKey, final String table) {
        server.on("favorite" + kind + "/save", call -> {
            String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
            synchronized (store) {
                JsonObject favorite = find(kind, doctorIdNo, call.str(idKey));
                if (favorite == null) {
                    favorite = new JsonObject();
                    favorite.addProperty("kind", kind);
                    favorite.addProperty("doctorIdNo", doctorIdNo);
                    favorite.addProperty("dataId", call.str(idKey));
                    store.insert("favorites", "favroriteIdNo", favorite);
                }
                return ApiServer.success(favorite);
            }
        });
        server.on("favorite" + kind + "/isFavorite", call -> {
            String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
            synchronized (store) {
                JsonObject favorite = find(kind, doctorIdNo, call.str(idKey));
                return ApiServer.success(favorite == null ? new JsonPrimitive(false) : favorite.get("favroriteIdNo"));
            }
        });
        server.on("favorite" + kind + "/delete", call -> {
            call.doctor();
            synchronized (store) {
                JsonObject favorite = store.find("favorites", "favroriteIdNo", call.tail);
                if (favorite == null) {
                    return ApiServer.fail("收藏不存在");
                }
                store.table("favorites").remove(favorite);
            }
            return ApiServer.success(null);
        });
        server.on("favorite" + kind + "/queryFavorite" + kind + "List", call -> {
            String doctorIdNo = call.doctor().get("doctorIdNo").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : ApiServer.where(store.table("favorites"), "doctorIdNo", doctorIdNo)) {
                    JsonObject favorite = element.getAsJsonObject();
                    JsonObject item = store.find(table, idKey.equals("lessonIdNo") ? "contentIdNo" : idKey,
                            favorite.get("dataId").getAsString());
                    if (favorite.get("kind").getAsString().equals(kind) && item != null) {
                        JsonObject row = item.deepCopy();
                        row.add("favoriteIdNo", favorite.get("favroriteIdNo"));
                        row.add("favroriteIdNo", favorite.get("favroriteIdNo"));
                        row.add("lessonContent", item);
                        rows.add(row);
                    }
                }
            }
            return ApiServer.success(ApiServer.page(call, rows));
        });
    }

    private JsonObject find(String kind, String doctorIdNo, String dataId) {
        for (JsonElement element : ApiServer.where(store.table("favorites"), "doctorIdNo", doctorIdNo)) {
            JsonObject favorite = element.getAsJsonObject();
            if (favorite.get("kind").getAsString().equals(kind) && favorite.get("dataId").getAsString().equals(dataId)) {
                return favorite;
            }
        }
        return null;
    }

    /** Pages by name: the table, the id field, the query parameter and the title field. */
    private static final String[][] PAGES = {
            {"drugDetail.html", "drugs", "drugIdNo", "id", "drugName"},
            {"diseaseDetail.html", "diseases", "diseaseIdNo", "id", "diseaseName"},
            {"itemDetail.html", "items", "itemIdNo", "id", "itemName"},
            {"clinicCaseDetail.html", "cases", "caseIdNo", "id", "caseTitle"},
            {"detail/phyExamDetail.html", "physicalItems", "physicalItemIdNo", "id", "physicalItemName"},
            {"detail/docMaterialShare.html", "educations", "id", "doctorEduMaterialId", "eduTitle"}};

    /** An HTML page showing the record's title and its other text fields. */
    private byte[] page(String name, Map<String, String> query) {
        for (String[] page : PAGES) {
            if (page[0].equals(name)) {
                JsonObject record = store.find(page[1], page[2], query.get(page[3]));
                if (record == null) {
                    return null;
                }
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(escape(record.get(page[4]).getAsString())).append("</title></head><body><h1>")
                        .append(escape(record.get(page[4]).getAsString())).append("</h1>");
                for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                    if (field.getValue().isJsonPrimitive() && !field.getKey().equals(page[4])) {
                        html.append("<p>").append(escape(field.getValue().getAsString())).append("</p>");
                    }
                }
                return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The document's PDF (clinicdoc/{docIdNo}.pdf): one page with its title. */
    private byte[] document(String name, Map<String, String> query) {
        JsonObject document = store.find("documents", "docIdNo", name.replace(".pdf", ""));
        return document == null ? null : Pdf.onePage(document.get("docTitle").getAsString());
    }

    /**
     * The lesson video at its address (video/{vedioIdNo}.mp4): no footage exists here, so it is an
     * MP4 file with its file type and an empty movie header (no tracks, duration 0).
     */
    private byte[] video(String name, Map<String, String> query) {
        if (store.find("videos", "videoSavePath", "video/" + name) == null) {
            return null;
        }
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd: version and flags, created, modified, timescale, duration, rate 1.0, volume 1.0
        mp4.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(0).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int value : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            mp4.putInt(value);
        }
        return mp4.put(new byte[24]).putInt(1).array();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
