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

    public static int count(ApiServer server, String table) {
        synchronized (server.store) {
            return server.store.table(table).size();
        }
    }
}
