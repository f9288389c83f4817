/*
 * Static helpers reach into an ApiServer's store: find reads one record, add parses JSON text and
 * appends it to a table, count gives a table's size, and reset puts the seeded tables back.
 * Writes, counts and resets lock on the store object, so they do not interleave with other code
 * that locks on it.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Lets a test read and add the stand-in server's records, as the backend's operators would. */
public final class Records {
    private Records() {
    }

    public static JsonObject find(ApiServer server, String table, String field, String value) {
        return server.store.find(table, field, value);
    }

    public static void add(ApiServer server, String table, String json) {
        synchronized (server.store) {
            server.store.table(table).add(JsonParser.parseString(json));
        }
    }

    /** Puts the seeded records back in place of what earlier tests changed. */
    public static void reset(ApiServer server) throws ReflectiveOperationException {
        java.lang.reflect.Field tables = Store.class.getDeclaredField("tables");
        tables.setAccessible(true);
        JsonObject seed = (JsonObject) tables.get(Store.seeded());
        JsonObject held = (JsonObject) tables.get(server.store);
        synchronized (server.store) {
            // Keys are copied to a list first, since removing from keySet while iterating it would
            // throw; then each seeded table object is added under its name.
            for (String table : new java.util.ArrayList<>(held.keySet())) {
                held.remove(table);
            }
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> table : seed.entrySet()) {
                held.add(table.getKey(), table.getValue());
            }
        }
    }

    public static int count(ApiServer server, String table) {
        synchronized (server.store) {
            return server.store.table(table).size();
        }
    }
}
