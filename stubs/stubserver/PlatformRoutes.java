// Stand-in for the account platform's servers (passport and config): the switches and user/me, over an in-memory account store.
package stubserver;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every call is signed with the platform's app key (FY_PLATFORM_APPKEY in the manifest); a bad sign
 * gets code 1001. Answers: {"code":0,"message":"","data":{...}}, or a non-zero code and no data.
 * Accounts live in {@link #accounts}, keyed by their token; {@link #createAccount} makes one.
 * Add routes for more calls in {@link #install}.
 */
public class PlatformRoutes {

    /** One account as user/me shows it. */
    public static class Account {
        public String userId;
        public String token;
        public String username;
        public String nickname = "";
        public String name = "";
        public String email = "";
        public String identityNo = "";
        public String countryCodeName = Locale.getDefault().getCountry();
        public int isVisitor;
        public int googleBind;
        public int facebookBind;
        public int showModifyPwd;
        public int securityQuestionBind;
        /** the last email code sent, "" when none */
        public String emailCode = "";
        /** login: the device of a visitor account; the third-party ids ("google", "facebook", "weixin") bound to it */
        public String deviceId = "";
        public final Map<String, String> thirdIds = new HashMap<>();

        public JSONObject toJSON() throws Exception {
            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("username", username);
            data.put("nickname", nickname);
            data.put("name", name);
            data.put("email", email);
            data.put("identity_no", identityNo);
            data.put("country_code_name", countryCodeName);
            data.put("is_visitor", isVisitor);
            data.put("google_bind", googleBind);
            data.put("facebook_bind", facebookBind);
            // a linked account may be unlinked while another login method is bound
            data.put("enable_unbind_thirdparty", thirdIds.size() > 1 ? 1 : 0);
            data.put("show_modify_pwd", showModifyPwd);
            data.put("security_question_bind", securityQuestionBind);
            return data;
        }
    }

    /** token -> account */
    public static final Map<String, Account> accounts = new LinkedHashMap<>();

    /** The switches apiConfig answers (a test may change them before the call). */
    public static final Map<String, Object> switches = new LinkedHashMap<>();

    private static int lastUserId = 100000;

    static void install(StubServer s) {
        synchronized (PlatformRoutes.class) {
            accounts.clear();
            resetSwitches();
        }
        s.route("/api/config/package/", PlatformRoutes::apiConfig);
        s.route("/api/user/me", PlatformRoutes::userMe);
        // user center: email code, email unbind, real name
        s.route("/api/user/email/code", PlatformRoutes::emailCode);
        s.route("/api/user/email/check", PlatformRoutes::emailCheck);
        s.route("/api/user/email/unbind", PlatformRoutes::emailUnbind);
        s.route("/api/user/realname", PlatformRoutes::realName);
        // login: visitor, token, third-party login; bind, unbind and visitor bind of a third-party account
        s.route("/api/login/visitor", PlatformRoutes::visitorLogin);
        s.route("/api/login/token", PlatformRoutes::tokenLogin);
        s.route("/api/login/", PlatformRoutes::thirdLogin);
        s.route("/api/bind/", PlatformRoutes::thirdBind);
        s.route("/api/unbind/", PlatformRoutes::thirdBind);
        s.route("/api/visitor/bind/", PlatformRoutes::thirdBind);
    }

    /** A new account with its own user id and token, kept in the store. */
    public static synchronized Account createAccount(boolean visitor) {
        Account a = new Account();
        a.userId = String.valueOf(++lastUserId);
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.username = (visitor ? "visitor" : "user") + a.userId;
        a.isVisitor = visitor ? 1 : 0;
        accounts.put(a.token, a);
        return a;
    }

    public static synchronized Account account(String token) {
        return accounts.get(token);
    }

    public static synchronized void resetSwitches() {
        switches.clear();
        for (String key : new String[]{"ad_switch", "announce_switch", "welfare_switch", "service_switch", "force_mobile_bind",
                "force_identityauth", "pay_identityauth", "visitor_identityauth", "identityauth_times", "visitor_bind_pay"}) {
            switches.put(key, 0);
        }
        for (String key : new String[]{"google_login", "facebook_login", "visitor_login"}) {
            switches.put(key, 1);
        }
        switches.put("announce_uri", "");
        switches.put("welfare_uri", "");
    }

    private static synchronized StubServer.Response apiConfig(StubServer.Request req) throws Exception {
        if (!signOk(req)) {
            return fail(1001, "sign error");
        }
        return ok(new JSONObject(switches));
    }

    private static synchronized StubServer.Response userMe(StubServer.Request req) throws Exception {
        if (!signOk(req)) {
            return fail(1001, "sign error");
        }
        Account a = accounts.get(req.param("token"));
        if (a == null) {
            return fail(1002, "token invalid");
        }
        return ok(a.toJSON());
    }

    public static StubServer.Response ok(JSONObject data) throws Exception {
        JSONObject res = new JSONObject();
        res.put("code", 0);
        res.put("message", "");
        res.put("data", data);
        return StubServer.Response.json(res.toString());
    }

    public static StubServer.Response fail(int code, String message) throws Exception {
        JSONObject res = new JSONObject();
        res.put("code", code);
        res.put("message", message);
        return StubServer.Response.json(res.toString());
    }

    private static String platformKey;

    /** True when the request is signed with FY_PLATFORM_APPKEY. */
    public static synchronized boolean signOk(StubServer.Request req) throws Exception {
        if (platformKey == null) {
            String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<meta-data\\s+android:name=\"FY_PLATFORM_APPKEY\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
            platformKey = m.find() ? m.group(1) : "";
        }
        return StubServer.signOk(req, platformKey);
    }

    // ---- user center: email code (kept on the account in place of a mail), email unbind, real name ----

    private static synchronized StubServer.Response emailCode(StubServer.Request req) throws Exception {
        Account a = signedAccount(req);
        if (a == null || a.email.isEmpty() || !a.email.equals(req.param("email"))) {
            return fail(a == null ? 1002 : 1003, a == null ? "token invalid" : "email not bound");
        }
        a.emailCode = String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000));
        return ok(new JSONObject());
    }

    private static synchronized StubServer.Response emailCheck(StubServer.Request req) throws Exception {
        Account a = signedAccount(req);
        if (a == null || !codeOk(a, req) || !a.email.equals(req.param("email"))) {
            return fail(1004, "code error");
        }
        return ok(new JSONObject());
    }

    private static synchronized StubServer.Response emailUnbind(StubServer.Request req) throws Exception {
        Account a = signedAccount(req);
        if (a == null || !codeOk(a, req)) {
            return fail(1004, "code error");
        }
        a.email = "";
        a.emailCode = "";
        return ok(a.toJSON());
    }

    private static synchronized StubServer.Response realName(StubServer.Request req) throws Exception {
        Account a = signedAccount(req);
        if (a == null) {
            return fail(1002, "token invalid");
        }
        if (req.param("name").trim().isEmpty() || !req.param("identity_no").matches("\\d{17}[\\dXx]")) {
            return fail(1005, "name or id number invalid");
        }
        a.name = req.param("name");
        a.identityNo = req.param("identity_no");
        return ok(a.toJSON());
    }

    /** The account the signed request's token names, null for a bad sign or an unknown token. */
    private static Account signedAccount(StubServer.Request req) throws Exception {
        return signOk(req) ? accounts.get(req.param("token")) : null;
    }

    private static boolean codeOk(Account a, StubServer.Request req) {
        return !a.emailCode.isEmpty() && a.emailCode.equals(req.param("code"));
    }

    // ---- login: one visitor account a device; a third-party code or token stands for the third-party account it names ----

    private static final List<String> THIRD_PARTIES = Arrays.asList("google", "facebook", "weixin");

    private static synchronized StubServer.Response visitorLogin(StubServer.Request req) throws Exception {
        if (!signOk(req)) {
            return fail(1001, "sign error");
        }
        String deviceId = req.param("device_id");
        if (deviceId.isEmpty()) {
            return fail(1006, "device_id empty");
        }
        for (Account a : accounts.values()) {
            if (a.isVisitor == 1 && a.deviceId.equals(deviceId)) {
                return login(a);
            }
        }
        Account a = createAccount(true);
        a.deviceId = deviceId;
        return login(a);
    }

    private static synchronized StubServer.Response tokenLogin(StubServer.Request req) throws Exception {
        Account a = signedAccount(req);
        return a == null ? fail(1002, "token invalid") : login(a);
    }

    /** /api/login/<platform>: the account bound to the code, a new one the first time. */
    private static synchronized StubServer.Response thirdLogin(StubServer.Request req) throws Exception {
        if (!signOk(req)) {
            return fail(1001, "sign error");
        }
        String platform = req.path.substring(req.path.lastIndexOf('/') + 1);
        String code = req.param("code");
        if (!THIRD_PARTIES.contains(platform) || code.isEmpty()) {
            return fail(1007, "code invalid");
        }
        Account a = boundTo(platform, code);
        if (a == null) {
            a = createAccount(false);
            setThird(a, platform, code);
        }
        return login(a);
    }

    /** /api/bind/, /api/unbind/ and /api/visitor/bind/ + platform, for the account the token names. */
    private static synchronized StubServer.Response thirdBind(StubServer.Request req) throws Exception {
        Account a = signedAccount(req);
        if (a == null) {
            return fail(1002, "token invalid");
        }
        String platform = req.path.substring(req.path.lastIndexOf('/') + 1);
        String code = req.param("code");
        if (!THIRD_PARTIES.contains(platform) || code.isEmpty()) {
            return fail(1007, "code invalid");
        }
        if (req.path.startsWith("/api/unbind/")) {
            if (!code.equals(a.thirdIds.get(platform))) {
                return fail(1008, platform + " account not bound");
            }
            if (a.thirdIds.size() == 1) {
                return fail(1011, "the last login method stays bound");
            }
            setThird(a, platform, null);
            return ok(a.toJSON());
        }
        if (req.path.startsWith("/api/visitor/") && a.isVisitor != 1) {
            return fail(1009, "not a visitor");
        }
        if (a.thirdIds.containsKey(platform) || boundTo(platform, code) != null) {
            return fail(1010, platform + " account already bound");
        }
        setThird(a, platform, code);
        // a visitor bound to an account is a visitor no more
        a.isVisitor = 0;
        return ok(a.toJSON());
    }

    private static Account boundTo(String platform, String code) {
        for (Account a : accounts.values()) {
            if (code.equals(a.thirdIds.get(platform))) {
                return a;
            }
        }
        return null;
    }

    /** Binds code (null: unbinds) and keeps user/me's bind flags in step. */
    private static void setThird(Account a, String platform, String code) {
        if (code == null) {
            a.thirdIds.remove(platform);
        } else {
            a.thirdIds.put(platform, code);
        }
        int bound = code == null ? 0 : 1;
        if ("google".equals(platform)) {
            a.googleBind = bound;
        } else if ("facebook".equals(platform)) {
            a.facebookBind = bound;
        }
    }

    /** A login answer: user/me's data and the account's token. */
    private static StubServer.Response login(Account a) throws Exception {
        JSONObject data = a.toJSON();
        data.put("token", a.token);
        return ok(data);
    }
}
