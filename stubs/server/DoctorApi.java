/*
 * Stand-in backend: the doctor account endpoints (DoctorUrl) and the departments (DeptUrl).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class DoctorApi {
    private final ApiServer server;

    DoctorApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("doctor/login", this::login);
        server.on("doctor/upPwd", this::resetPassword);
        server.on("doctor/changePwd", this::changePassword);
        server.on("doctor/update", this::update);
        server.on("doctor/uploadPic", this::uploadPic);
        server.on("dept/queryAll", call -> {
            synchronized (server.store) {
                return ApiServer.success(server.store.table("departments").deepCopy());
            }
        });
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

    /** A new password for the number, with the SMS code sent to it. */
    private JsonObject resetPassword(ApiServer.Call call) {
        String phone = call.str("mobilephone");
        synchronized (server.store) {
            JsonObject doctor = server.store.doctorByPhone(phone);
            if (doctor == null) {
                return ApiServer.fail("该手机号未注册");
            }
            if (call.str("code") == null || !call.str("code").equals(server.store.smsCodes.get(phone))) {
                return ApiServer.fail("验证码错误");
            }
            server.store.smsCodes.remove(phone);
            doctor.addProperty("password", call.str("password"));
        }
        return ApiServer.success(null);
    }

    private JsonObject changePassword(ApiServer.Call call) {
        synchronized (server.store) {
            JsonObject doctor = call.doctor();
            if (!doctor.get("password").getAsString().equals(call.str("oldPwd"))) {
                return ApiServer.fail("原密码错误");
            }
            doctor.addProperty("password", call.str("newPwd"));
        }
        return ApiServer.success(null);
    }

    /** Stores each field sent (but the id, phone and password); returns the whole profile. */
    private JsonObject update(ApiServer.Call call) {
        synchronized (server.store) {
            JsonObject doctor = call.doctor();
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (!field.getKey().equals("doctorIdNo") && !field.getKey().equals("mobilephone")
                        && !field.getKey().equals("password")) {
                    doctor.add(field.getKey(), field.getValue());
                }
            }
            JsonObject dept = server.store.find("departments", "deptCode", call.str("deptCode"));
            if (dept != null) {
                // the profile names the department of its code
                doctor.add("deptInfo", dept.deepCopy());
            }
            return ApiServer.success(profile(doctor));
        }
    }

    /** The uploaded picture becomes the doctor's photo; the reply is its address. */
    private JsonObject uploadPic(ApiServer.Call call) {
        if (call.files.isEmpty()) {
            return ApiServer.fail("没有上传图片");
        }
        String path = server.saveFile(call.files.values().iterator().next(), ".jpg");
        synchronized (server.store) {
            call.doctor().addProperty("picPath", path);
        }
        return ApiServer.success(new com.google.gson.JsonPrimitive(path));
    }
}
