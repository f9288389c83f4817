/*
 * Stand-in backend: SMS verification codes (VerifyCodeUrl), feedback (FeedbackUrl) and the app's
 * latest version (VersionUrl), and temporary credentials for the file store (StsUrl).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

class AccountApi {
    private final ApiServer server;
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on("verifyCode/sendCode", this::sendCode);
        server.on("verifyCode/confirmCode", this::confirmCode);
        server.on("feedback/save", this::saveFeedback);
        server.on("version/queryLatestVersion", this::latestVersion);
        server.on("sts/getToken", this::stsToken);
    }

    /** New temporary credentials for the signed-in doctor's session; the objects are put on this server. */
    private JsonObject stsToken(ApiServer.Call call) {
        call.doctor();
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "STS." + call.str("roleSessionName") + "." + Long.toHexString(random.nextLong()));
        credentials.addProperty("accessKeySecret", Long.toHexString(random.nextLong()));
        credentials.addProperty("securityToken", Long.toHexString(random.nextLong()));
        JsonObject data = new JsonObject();
        data.add("credentials", credentials);
        return ApiServer.success(data);
    }

    /** Sends a new six-digit code to a registered number (the SMS is the server's outbox). */
    private JsonObject sendCode(ApiServer.Call call) {
        String phone = call.str("mobilephone");
        synchronized (server.store) {
            if (server.store.doctorByPhone(phone) == null) {
                return ApiServer.fail("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            server.store.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
        }
        return ApiServer.success(null);
    }

    private JsonObject confirmCode(ApiServer.Call call) {
        String code = call.str("code");
        synchronized (server.store) {
            if (code == null || !code.equals(server.store.smsCodes.get(call.str("mobilephone")))) {
                return ApiServer.fail("验证码错误");
            }
        }
        return ApiServer.success(new JsonPrimitive(true));
    }

    private JsonObject saveFeedback(ApiServer.Call call) {
        call.doctor();
        JsonObject feedback = call.body.deepCopy();
        feedback.addProperty("createTime", System.currentTimeMillis());
        return ApiServer.success(server.store.insert("feedbacks", "feedbackIdNo", feedback));
    }

    /** The newest version record of the device type. */
    private JsonObject latestVersion(ApiServer.Call call) {
        JsonObject latest = null;
        synchronized (server.store) {
            for (JsonElement version : server.store.table("versions")) {
                JsonObject record = version.getAsJsonObject();
                if (record.get("deviceType").getAsString().equals(call.str("deviceType"))
                        && (latest == null || compare(record, latest) > 0)) {
                    latest = record;
                }
            }
            if (latest == null) {
                return ApiServer.success(null);
            }
            JsonObject reply = latest.deepCopy();
            reply.addProperty("latestVersionFlag", true);
            return ApiServer.success(reply);
        }
    }

    /** Compares two records' dotted version numbers part by part. */
    private static int compare(JsonObject a, JsonObject b) {
        String[] x = a.get("appVersion").getAsString().split("\\.");
        String[] y = b.get("appVersion").getAsString().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
