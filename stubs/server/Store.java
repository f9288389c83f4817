/*
 * Stand-in backend: the records the stand-in API server keeps in memory, seeded from seed.json.
 * Each top-level array of the seed is a table of JSON records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Store {
    private final JsonObject tables;
    private final Map<String, String> tokens = new HashMap<>();
    /** The last SMS code sent to each phone number. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by name. */
    final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 100000;

    private Store(JsonObject seed) {
        tables = seed;
    }

    static Store seeded() {
        return new Store(ApiServer.readSeed());
    }

    synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The first record of the table whose field holds the value, or null. */
    synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement record : table(table)) {
            JsonElement held = record.getAsJsonObject().get(field);
            if (value != null && held != null && !held.isJsonNull() && value.equals(held.getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the record to the table, giving it a new id under the id field. */
    synchronized JsonObject insert(String table, String idField, JsonObject record) {
        record.addProperty(idField, ++lastId);
        table(table).add(record);
        return record;
    }

    synchronized JsonObject doctorByPhone(String phone) {
        return find("doctors", "mobilephone", phone);
    }

    synchronized String newToken(JsonObject doctor) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, doctor.get("doctorIdNo").getAsString());
        return token;
    }

    synchronized JsonObject doctorByToken(String token) {
        return token == null ? null : find("doctors", "doctorIdNo", tokens.get(token));
    }
}
