/*
 * Stand-in backend: the records the stand-in API server keeps in memory, seeded from seed.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Store {
    final JsonArray doctors;
    private final Map<String, String> tokens = new HashMap<>();

    private Store(JsonObject seed) {
        doctors = seed.getAsJsonArray("doctors");
    }

    static Store seeded() {
        return new Store(ApiServer.readSeed());
    }

    synchronized JsonObject doctorByPhone(String phone) {
        for (JsonElement doctor : doctors) {
            if (doctor.getAsJsonObject().get("mobilephone").getAsString().equals(phone)) {
                return doctor.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized String newToken(JsonObject doctor) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, doctor.get("doctorIdNo").getAsString());
        return token;
    }

    synchronized JsonObject doctorByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        if (id != null) {
            for (JsonElement doctor : doctors) {
                if (doctor.getAsJsonObject().get("doctorIdNo").getAsString().equals(id)) {
                    return doctor.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
