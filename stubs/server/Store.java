/*
 * Stand-in backend: the records the stand-in API server keeps in memory, seeded from seed.json.
 * Each top-level array of the seed is a table of JSON records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        dates(tables);
    }

    /**
     * Seed times are written relative to the day the server starts: "@today", "@today-30d",
     * "@today+09:30" or "@today-2d+18:00"; each becomes milliseconds of local time.
     */
    private static void dates(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                dates(item);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        && value.getAsString().startsWith("@today")) {
                    field.setValue(new JsonPrimitive(relative(value.getAsString().substring(6))));
                } else {
                    dates(value);
                }
            }
        }
    }

    private static long relative(String offset) {
        Matcher m = Pattern.compile("(?:([+-]\\d+)d)?(?:\\+(\\d\\d):(\\d\\d))?").matcher(offset);
        if (!m.matches()) {
            throw new IllegalArgumentException("bad seed date: @today" + offset);
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (m.group(1) != null) {
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        }
        if (m.group(2) != null) {
            day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
            day.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
        }
        return day.getTimeInMillis();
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
