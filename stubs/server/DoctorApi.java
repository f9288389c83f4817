/*
 * Stand-in backend: the doctor account endpoints (DoctorUrl).
 */
package server;

import com.google.gson.JsonObject;

class DoctorApi {
    private final ApiServer server;

    DoctorApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("doctor/login", this::login);
    }

    /** The doctor's data without the password. */
    static JsonObject profile(JsonObject doctor) {
        JsonObject data = doctor.deepCopy();
        data.remove("password");
        return data;
    }

    private JsonObject login(ApiServer.Call call) {
        JsonObject doctor = server.store.doctorByPhone(call.str("mobilephone"));
        if (doctor == null || !doctor.get("password").getAsString().equals(call.str("password"))) {
            return ApiServer.fail("用户名或密码错误");
        }
        JsonObject reply = ApiServer.success(profile(doctor));
        reply.addProperty("token", server.store.newToken(doctor));
        return reply;
    }
}
