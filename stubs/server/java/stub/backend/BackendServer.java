// Stand-in for the maker's backend HTTP server (not to be had): see the class comment and README "Backend stand-in".
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the maker's backend HTTP server, which can't be had (GUIDE convention 6). A small
 * working server on 127.0.0.1 (JDK com.sun.net.httpserver, fastjson) that keeps its state in
 * memory: accounts and their passwords (compared as the app sends them), verification codes
 * (written to stdout and appended to target/backend-outbox.txt), tokens, devices bound to
 * accounts and their transfers, a car catalogue and each account's cars, software packages served
 * as zips (obdtool/immo/e&lt;a&gt;_&lt;b&gt;/lib/&lt;abi&gt;/libobd.so or obdtool/diag/e&lt;a&gt;/lib/&lt;abi&gt;/libobd.so),
 * messages with read state, feedback, uploaded files, statement pages, the app version, the VCI
 * firmware and algorithm requests.
 *
 * <p>Answers are the envelopes the app's beans read: {code, msg, data} with the success code each
 * caller checks (2000 or 0), the flat token JSON for the login, HTTP 401 for a missing or unknown
 * token. Requests are routed by exact path (UrlConstant and the repositories' @Url paths) and,
 * failing that, by their last path segment (the Retrofit method name or the path's own last
 * word), so the Retrofit interface's paths reach the same handlers.
 *
 * <p>Use: {@code String base = BackendServer.start();} (or {@code start(libobdPath)}), point
 * {@code KEY_BASE_URL} at it, seed through {@link #get()}, {@link #stop()} at the end.
 */
public final class BackendServer {

    /** Business failure codes (the app shows them through its http_code_* strings). */
    public static final int OK = 2000, UNAUTHORIZED = 401, BAD_SIGN = 4003, MISSING = -100,
            BAD_CODE = -105, EMAIL_EXISTS = -107, NO_ACCOUNT = -108, PASS_MISMATCH = -109,
            NO_THIRD_KEY = -110, DEVICE_OTHER_OWNER = -204, DEVICE_NOT_BOUND = -205,
            DEVICE_BAD_RANDOM = -206, NOT_FOUND = -404, LOGIN_NO_ACCOUNT = 6001, LOGIN_BAD_PASS = 6002;

    /** Name the app filters its device list by (LoginPresenter/MainPersenter "snOrNameEn"). */
    public static final String DEVICE_NAME = "Dorritro Automotive Key Programming Tool";

    private static final String[] ABIS = {"arm64-v8a", "armeabi-v7a", "x86", "x86_64"};
    private static BackendServer running;

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean auth;
        final boolean signed;
        final Handler h;

        Route(boolean auth, boolean signed, Handler h) {
            this.auth = auth;
            this.signed = signed;
            this.h = h;
        }
    }

    /** A raw answer (file, page) instead of a JSON envelope. */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final String base;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> byName = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;
    private Path outbox = Paths.get(System.getProperty("user.dir"), "target", "backend-outbox.txt");
    private String appKey, appSecret;
    private byte[] libobd;

    // ---- state ----
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();      // email -> account
    private final Map<String, String> tokens = new LinkedHashMap<>();            // access token -> email
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();     // refresh token -> email
    private final Map<String, Map<String, String[]>> codes = new LinkedHashMap<>(); // email -> type -> {code, expiry}
    private final Map<String, String> captchas = new LinkedHashMap<>();          // uuid -> code
    private final Map<String, JSONObject> thirdKeys = new LinkedHashMap<>();     // openId -> {remark, email, openType}
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();       // sn -> device
    private final List<JSONObject> areas = new ArrayList<>(), brands = new ArrayList<>(),
            models = new ArrayList<>(), cars = new ArrayList<>();
    private final List<JSONObject> packages = new ArrayList<>();
    private final Map<String, Raw> files = new LinkedHashMap<>();                // file id -> content
    private final List<JSONObject> uploads = new ArrayList<>(), feedback = new ArrayList<>(),
            algorithms = new ArrayList<>(), banners = new ArrayList<>(), countries = new ArrayList<>();
    private final Map<String, String[]> statements = new TreeMap<>();            // type -> {title, html}
    private final JSONObject appVersion = new JSONObject(), vciVersion = new JSONObject();

    // =====================================================================================
    // Public API
    // =====================================================================================

    /** Starts the server (once per JVM) with the libobd.so path of system property backend.libobd. */
    public static synchronized String start() throws IOException {
        return start(System.getProperty("backend.libobd"));
    }

    /**
     * Starts the server on 127.0.0.1 and an ephemeral port; returns its base URL
     * ("http://127.0.0.1:PORT/"). libobdPath: the engine stand-in packed into each software
     * package zip (a placeholder when null or absent). A running server is returned as is.
     */
    public static synchronized String start(String libobdPath) throws IOException {
        if (running == null) {
            running = new BackendServer(libobdPath);
        }
        return running.base;
    }

    /**
     * Dropping running discards every account, token, code, device and upload. The next start
     * seeds a fresh server on a new ephemeral port, whereas a real account backend keeps its
     * accounts between runs.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The running server (for seeding and reading its state), or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    public String baseUrl() {
        return base;
    }

    /** Replaces the outbox file the verification codes are appended to. */
    public synchronized void setOutbox(Path file) {
        outbox = file;
    }

    /** Key and secret the signatures are checked with (default: the app's assets/lms.properties). */
    public synchronized void setAppSecret(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    /** Adds an account; password as the app sends it (e.g. AesHelper.encryptPass(plain)). */
    public synchronized JSONObject addAccount(String email, String sentPassword) {
        return newAccount(email, sentPassword);
    }

    /** The account record (email, password, dorritroId, userId, profile, cars, messages), or null. */
    public synchronized JSONObject account(String email) {
        return accounts.get(email);
    }

    /** Puts the catalogue car with this serial number (CAR-&lt;model&gt;-&lt;year&gt;) in the account's list. */
    public synchronized void addUserCar(String email, String carSerialNo) {
        accounts.get(email).getJSONArray("cars").add(carBySerial(carSerialNo).getIntValue("id"));
    }

    /** The last verification code sent to this e-mail (any type), or null. */
    public synchronized String lastCode(String email) {
        Map<String, String[]> byType = codes.get(email);
        String last = null;
        long at = -1;
        if (byType != null) {
            for (String[] c : byType.values()) {
                if (Long.parseLong(c[2]) > at) {
                    at = Long.parseLong(c[2]);
                    last = c[0];
                }
            }
        }
        return last;
    }

    /** The text of the graphical code drawn under this uuid (getGraphicalCode), or null. */
    public synchronized String graphicalCode(String uuid) {
        return captchas.get(uuid);
    }

    /** Makes every token of the account invalid (the next call with it gets 401). */
    public synchronized void revokeTokens(String email) {
        tokens.values().removeIf(email::equals);
        refreshTokens.values().removeIf(email::equals);
    }

    public synchronized JSONObject addMessage(String email, String title, String html) {
        JSONObject acc = accounts.get(email);
        JSONObject m = new JSONObject(true);
        int id = ++nextId;
        m.put("id", id);
        m.put("msgId", "M" + id);
        m.put("title", title);
        m.put("summary", html.replaceAll("<[^>]*>", "").trim());
        m.put("contents", html);
        m.put("sendGmtTime", utc(new Date()));
        m.put("createTime", utc(new Date()));
        m.put("isRead", 1);
        m.put("typeId", 1);
        acc.getJSONArray("messages").add(0, m);
        return m;
    }

    /** A device the server knows (sn, the random number the VCI reports, name, model). */
    public synchronized JSONObject addDevice(String sn, String randomNum, String nameEn, String productModel) {
        JSONObject d = device(sn);
        d.put("randomNum", randomNum);
        d.put("nameEn", nameEn);
        d.put("productModel", productModel);
        return d;
    }

    /** Binds a device to an account directly (seeding). */
    public synchronized void bindDevice(String email, String sn) {
        JSONObject d = device(sn);
        d.put("owner", email);
        d.put("bindingTime", utc(new Date()));
    }

    /**
     * Adds a software package (softType 0: vehicle package, 1: VCI firmware). Its zip is built
     * from the softCode: six '_' parts give obdtool/immo/e&lt;4th&gt;_&lt;5th&gt;/lib/&lt;abi&gt;/libobd.so,
     * four give obdtool/diag/e&lt;3rd&gt;/lib/&lt;abi&gt;/libobd.so (all four ABIs, same library).
     */
    public synchronized JSONObject addPackage(String softCode, String softName, String version, int softType) {
        int softId = ++nextId;
        int seriesId = ++nextId;
        JSONObject softConfig = new JSONObject(true);
        softConfig.put("displayPositionName", softType == 1 ? "Firmware" : "Key matching");
        softConfig.put("forcedUpgradeFlag", false);
        softConfig.put("mnemonics", softCode.toLowerCase());
        softConfig.put("packageLang", "en");
        softConfig.put("softCode", softCode);
        softConfig.put("softName", softName);
        softConfig.put("softType", String.valueOf(softType));
        softConfig.put("versionNo", version);
        JSONObject explain = new JSONObject(true);
        explain.put("descType", "1");
        explain.put("fieldName", "instructions");
        explain.put("fileId", "");
        explain.put("packageLang", "en");
        explain.put("textDescription", "Instructions for " + softName + " " + version + ".");
        JSONObject p = new JSONObject(true);
        p.put("softType", softType);
        p.put("softCode", softCode);
        p.put("softName", softName);
        p.put("sku", "SKU-" + softCode);
        p.put("smallSeries", softName);
        p.put("smallSeriesId", seriesId);
        p.put("maxVersion", version);
        p.put("maxVersionSoftId", softId);
        p.put("maxUpdateVersion", version);
        p.put("maxUpdateVersionSoftId", softId);
        p.put("productModel", "VCI");
        p.put("downloadLanguage", "English");
        p.put("publishTime", utc(new Date()));
        p.put("effectiveTime", utc(new Date()));
        p.put("softConfig", softConfig);
        p.put("otherExplain", explain);
        p.put("fileId", putFile(softCode + ".zip", "application/zip", packageZip(softCode, version, softType)));
        packages.add(p);
        return p;
    }

    /** The app version the server reports (versionNum compared with the app's version code). */
    public synchronized void setAppVersion(int versionNum, String versionName) {
        appVersion.put("versionNum", versionNum);
        appVersion.put("versionCode", versionNum);
        appVersion.put("versionName", versionName);
        appVersion.put("information", "Version " + versionName);
        appVersion.put("mustUpdate", false);
        appVersion.put("appVersionWebUrl", base + "app/" + versionName);
    }

    /** The latest VCI firmware: version number text and the firmware file served for download. */
    public synchronized void setVciVersion(String versionNum, byte[] firmware) {
        String alias = "vci_firmware_" + versionNum + ".bin";
        String fileId = putFile(alias, "application/octet-stream", firmware);
        vciVersion.put("name", "VCI firmware");
        vciVersion.put("versionNum", versionNum);
        vciVersion.put("versionName", "V" + versionNum);
        vciVersion.put("information", "VCI firmware " + versionNum);
        vciVersion.put("fileId", fileId);
        vciVersion.put("aliasName", alias);
        vciVersion.put("softCode", "TOP_KEY_FirmwareSW_VCI");
        vciVersion.put("stauts", 1);
        vciVersion.put("filePath", base + "files/" + fileId + "/" + alias);
    }

    /** Statement page (type as the app sends it: 0 privacy, 3 user agreement, ...). */
    public synchronized void setStatement(String type, String title, String html) {
        statements.put(type, new String[]{title, html});
    }

    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Uploaded files: {id, kind, name, size, owner, fields}. */
    public synchronized List<JSONObject> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<JSONObject> algorithmRequests() {
        return new ArrayList<>(algorithms);
    }

    /** Bytes of a served file (package zip, firmware, upload), or null. */
    public synchronized byte[] file(String id) {
        Raw f = files.get(id);
        return f == null ? null : f.bytes;
    }

    // =====================================================================================
    // Server
    // =====================================================================================

    private BackendServer(String libobdPath) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        libobd = libobdPath != null && Files.isRegularFile(Paths.get(libobdPath))
                ? Files.readAllBytes(Paths.get(libobdPath))
                : "placeholder: no engine library was given to the backend stand-in\n".getBytes(StandardCharsets.UTF_8);
        routes();
        seed();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening on " + base + " (verification codes also go to " + outbox + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Object out;
            synchronized (this) {
                Req r = new Req(ex);
                out = dispatch(r);
            }
            if (out instanceof Raw) {
                send(ex, (Raw) out);
            } else {
                JSONObject env = (JSONObject) out;
                int status = env.getIntValue("code") == UNAUTHORIZED && !env.containsKey("data") ? 401 : 200;
                send(ex, new Raw(status, "application/json;charset=UTF-8",
                        JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Throwable t) {
            log("error on " + ex.getRequestURI() + ": " + t);
            send(ex, new Raw(500, "application/json;charset=UTF-8",
                    ("{\"code\":500,\"msg\":\"" + t.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (raw.bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.bytes);
            }
        }
    }

    private Object dispatch(Req r) throws Exception {
        String path = r.path;
        String[] seg = path.split("/");
        String last = seg[seg.length - 1];
        // files/<id>[/<name>] and .../download/<id>: downloads, no token (the URL is the key)
        if (seg.length >= 2 && seg[0].equals("files")) {
            return fileRaw(seg[1]);
        }
        if (seg.length >= 2 && seg[seg.length - 2].equals("download")) {
            return fileRaw(last);
        }
        if (seg.length >= 2 && seg[0].equals("statement")) {
            return statementRaw(last.replace(".html", ""));
        }
        Route route = exact.get(path);
        if (route == null && last.matches("\\d+")) {
            // a path parameter at the end (queryAlgorithmResult/{id}, or just {id})
            r.params.put("pathId", last);
            path = seg.length > 1 ? path.substring(0, path.length() - last.length() - 1) : "queryAlgorithmResult";
            route = exact.get(path);
            last = path.substring(path.lastIndexOf('/') + 1);
        }
        if (route == null) {
            route = byName.get(last.toLowerCase(Locale.ROOT));
        }
        if (route == null) {
            log(r.method + " " + r.path + " -> no such endpoint");
            return new Raw(404, "application/json;charset=UTF-8",
                    ("{\"code\":404,\"msg\":\"no endpoint " + r.path + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        String signError = checkSign(r, route.signed);
        if (signError != null) {
            log(r.method + " " + r.path + " -> " + signError);
            return env(BAD_SIGN, signError, null);
        }
        if (route.auth) {
            r.user = tokenUser(r);
            if (r.user == null) {
                log(r.method + " " + r.path + " -> 401");
                JSONObject e = new JSONObject(true);
                e.put("code", UNAUTHORIZED);
                e.put("msg", "unauthorized");
                return e;
            }
        }
        Object out = route.h.handle(r);
        if (out instanceof JSONObject) {
            log(r.method + " " + r.path + " -> " + ((JSONObject) out).get("code"));
        }
        return out;
    }

    private void on(Handler h, boolean auth, boolean signed, String... pathsAndNames) {
        Route route = new Route(auth, signed, h);
        for (String p : pathsAndNames) {
            if (p.contains("/")) {
                exact.put(p, route);
            } else {
                byName.put(p.toLowerCase(Locale.ROOT), route);
            }
        }
    }

    // =====================================================================================
    // Routes. "x/y/z" entries are exact paths; bare words match a path's last segment.
    // =====================================================================================

    private void routes() {
        // --- account ---
        on(this::login, false, false, "api/v1/auth/oauth/token", "auth/login", "token", "login", "loginAccout");
        on(this::sendCode, false, true, "api/v1/user/platUser/verificationCode", "user/sendVerificationCode");
        on(this::sendCode, false, false, "verificationCode", "sendVerificationCode", "sendVerifyCode");
        on(this::register, false, false, "api/v1/user/platUser/register", "auth/register", "register");
        on(this::forgetPassword, false, true, "api/v1/user/platUser/forgetPassword");
        on(this::forgetPassword, false, false, "forgetPassword", "resetPwd");
        on(this::updatePassword, true, true, "api/v1/user/platUser/updatePassword");
        on(this::updatePassword, true, false, "updatePassword");
        on(this::userInfo, true, false, "api/v1/user/platUser/queryNew", "queryNew", "getUserInfo");
        on(r -> setUserInfo(r, false), true, false, "api/v1/user/platUser/updateNew", "updateNew");
        on(r -> setUserInfo(r, true), true, false, "setUserInfo");
        on(this::deleteUser, true, false, "api/v1/user/platUser/delete", "deleteUser", "delUser");
        on(this::captcha, false, false, "api/v1/user/validateCode/get", "getValidateCode", "getGraphicalCode");
        on(this::checkCaptcha, false, false, "api/v1/user/validateCode/check", "checkGraphicalCode");
        on(r -> env(OK, "success", countries), false, false, "api/v1/user/platCountry/query", "queryCountryList");
        on(this::zones, false, false, "api/v1/user/platZone/query", "queryAreaList");
        on(this::statementPage, false, false, "api/v1/user/baseinfo/platDic/getStatementPage", "getStatementPage");
        on(this::emailByThirdKey, false, false, "api/v1/auth/client/getEmailByThirdKey", "getEmailByThirdKey", "oauthLogin");
        on(this::bindAndRegister, false, false, "api/v1/auth/client/bindAndRegister", "bindAndRegister");
        on(this::bingUser, false, false, "brand-app-auth/api/client/bingUser", "bingUser");
        // --- files, feedback, versions, banners, dictionaries ---
        on(r -> upload(r, "file"), true, false, "api/v1/oss/file/uploadFile", "uploadFile", "setuploadCos", "uploadCos");
        on(r -> upload(r, "log"), true, false, "api/v1/user/logFileUpload/uploading", "uploading", "uploadLogFile");
        on(this::askQuestion, true, false, "api/v1/user/feedBack/askQuestion", "askQuestion");
        on(this::appVersion, false, false, "api/v1/user/baseinfo/app/getAppLatestVersion", "getAppLatestVersion");
        on(r -> env(OK, "success", banners), false, false, "api/v1/user/banner/getBanners", "getBanners", "getBannerList");
        on(r -> env(OK, "success", "{\"languageId\":7,\"terminalId\":2}"), false, true, "api/v1/user/dic/getDic");
        on(r -> env(OK, "success", "[{\"id\":7,\"name\":\"English\",\"code\":\"en\"}]"), false, true, "api/v1/user/dic/getLanguageList");
        on(r -> env(OK, "success", "{\"languageId\":7,\"terminalId\":2}"), false, false, "getDic");
        on(r -> env(OK, "success", "[{\"id\":7,\"name\":\"English\",\"code\":\"en\"}]"), false, false, "getLanguageList");
        // --- devices ---
        on(this::bindDeviceReq, true, false, "api/v1/user/userDeviceApi/bind", "bind", "bindDevice", "addDevice");
        on(this::devicePage, true, true, "api/v1/user/userDeviceApi/page");
        on(this::devicePage, true, false, "page", "getNewDeviceList", "getUserDevices");
        on(this::deviceList, true, false, "api/v1/user/userDeviceApi/list", "list", "getUserDevice");
        on(this::unbindDevice, true, false, "api/v1/user/userDeviceApi/unbind", "unbind", "unbindDevice");
        on(this::transferCode, true, false, "api/v1/user/userDeviceApi/transferCode", "transferCode");
        on(this::transfer, true, false, "api/v1/user/userDeviceApi/transfer", "transfer", "transferDevice");
        on(this::transferPage, true, false, "api/v1/user/userDeviceApi/pageTransfer", "pageTransfer");
        on(r -> transferAnswer(r, true), true, false, "api/v1/user/userDeviceApi/receiveTransfer", "receiveTransfer");
        on(r -> transferAnswer(r, false), true, false, "api/v1/user/userDeviceApi/rejectTransfer", "rejectTransfer");
        // --- cars: catalogue and the account's cars ---
        on(r -> env(OK, "success", areas), false, true, "api/v1/baseinfo/outCarInfo/getCarCategory");
        on(r -> env(OK, "success", children(brands, r.integer("carCategoryDetailId", -1))), false, true,
                "api/v1/baseinfo/outCarInfo/getCarBrand");
        on(r -> env(OK, "success", children(models, r.integer("carBrandDetailId", -1))), false, true,
                "api/v1/baseinfo/outCarInfo/getCarModel");
        on(this::carYears, false, true, "api/v1/baseinfo/outCarInfo/getCarYear");
        on(this::carsOf, false, true, "api/v1/baseinfo/outCarInfo/getCar");
        on(this::userCarList, true, true, "api/v1/user/userCar/getUserCarList");
        on(this::userCarList, true, false, "api/client/getUserCar", "getUserCar", "getUserCarList");
        on(r -> saveCars(r, OK), true, true, "api/v1/user/userCar/save");
        on(r -> deleteCars(r, OK), true, true, "api/v1/user/userCar/deleteUserCarRelation");
        on(r -> deleteCars(r, 0), true, false, "api/client/delCar", "delCar");
        on(this::editCarRelation, true, true, "api/v1/user/userCar/editUserCarRelation");
        on(r -> addCarById(r), true, false, "api/client/addCar", "addCar");
        on(this::editCarById, true, false, "api/client/editeCar", "editeCar");
        on(r -> env(0, "success", oldList(children(brands, r.integer("areaId", -1)))), false, false,
                "api/client/getCarBrand", "getCarBrand");
        on(r -> env(0, "success", JSON.toJSONString(oldList(children(models, r.integer("brandId", -1))))), false, false,
                "api/client/getCarModle", "getCarModle");
        on(this::oldYears, false, false, "api/client/getCarYear", "getCarYear");
        on(this::searchCar, false, false, "api/client/searchCar", "searchCar");
        on(this::easyKeyList, true, false, "api/v1/user/easyKey/getList", "getList", "getEasyKeyList", "getEasyKeyListTest");
        // --- messages ---
        on(this::unread, true, true, "api/v1/msg/msgSendLog/getUnread");
        on(this::unread, true, false, "getUnread", "unreadcount");
        on(this::messagePage, true, true, "api/v1/msg/msgSendLog/getMsg");
        on(this::messagePage, true, false, "getMsg", "getNewList");
        on(this::setRead, true, false, "api/v1/msg/msgSendLog/setMessageStatus", "updateStatus", "setMessageStatus", "setRead");
        on(this::messageDetail, true, false, "api/v1/msg/msgSendLog/getMessageDetails", "getMsgDetail", "getMessageDetails", "getDetail");
        // --- software packages, firmware, algorithm ---
        on(this::softwarePage, true, true, "api/v1/user/deviceSoftOut/page");
        on(this::softwareDetail, true, true, "api/v1/user/deviceSoftOut/detail");
        on(this::softwareDetail, true, false, "detail", "getSoftwarePackageDetail");
        on(this::softwareFileUrl, true, true, "api/v1/user/deviceSoftOut/getFileUrl");
        on(this::softwareFileUrl, true, false, "getFileUrl", "getDeviceSoftOutFileUrl");
        on(this::vciVersion, true, false, "api/v1/user/baseinfo/vci/getLatestVersion", "getLatestVersion", "getLastestVCIVerson");
        on(this::sendAlgorithm, true, false, "api/v1/user/out/client/sendAlgorithmInformation", "sendAlgorithmInformation",
                "sendAlgorithmInformationCall");
        on(this::algorithmResult, true, false, "api/v1/user/out/client/queryAlgorithmResult",
                "queryAlgorithmResult", "queryAlgorithmResultCall");
    }

    private void seed() {
        setAppVersion(1, "1.0");
        // The firmware served here is this one text line, not an image a VCI could load.
        setVciVersion("1.10", "VCI firmware 1.10 (backend stand-in)\n".getBytes(StandardCharsets.UTF_8));
        setStatement("0", "Privacy statement", "<p>This is the privacy statement of the app.</p>");
        setStatement("3", "User agreement", "<p>This is the user agreement of the app.</p>");
        setStatement("4", "Privacy statement", "<p>This is the privacy statement of the account service.</p>");
        String png = putFile("placeholder.png", "image/png", placeholderPng());
        JSONObject banner = new JSONObject(true);
        banner.put("id", 1);
        banner.put("title", "Welcome");
        banner.put("imgUrl", base + "files/" + png + "/banner.png");
        banner.put("linkUrl", "");
        banners.add(banner);
        String[][] countryRows = {{"1", "Germany", "DE"}, {"2", "United Kingdom", "GB"}, {"3", "United States", "US"}};
        for (String[] c : countryRows) {
            JSONObject o = new JSONObject(true);
            o.put("id", Integer.parseInt(c[0]));
            o.put("name", c[1]);
            o.put("code", c[2]);
            countries.add(o);
        }
        // catalogue: area (category) > brand > model > year > car
        String[][] tree = {
                {"Europe", "Aurora:A1,A3", "Borealis:B5"},
                {"Asia", "Cobalt:C2,C7"},
                {"America", "Dynamo:D4"}};
        // The catalogue is invented: three areas, four brands and six models (A1, A3, B5, C2, C7,
        // D4), each with the years 2019 to 2022. That gives 24 cars with serials such as
        // CAR-A1-2019. Their ids come from the shared nextId counter, so they shift if the seeding
        // order changes.
        for (String[] area : tree) {
            JSONObject a = node(areas, area[0], 0);
            a.put("carCategoryDetailId", a.getIntValue("id"));
            a.put("carCategoryDetailName", area[0]);
            for (int i = 1; i < area.length; i++) {
                String[] bm = area[i].split(":");
                JSONObject b = node(brands, bm[0], a.getIntValue("id"));
                b.put("carBrandDetailId", b.getIntValue("id"));
                b.put("carBrandName", bm[0]);
                b.put("carCategoryDetailId", a.getIntValue("id"));
                for (String model : bm[1].split(",")) {
                    JSONObject m = node(models, model, b.getIntValue("id"));
                    m.put("carModelDetailId", m.getIntValue("id"));
                    m.put("carModelName", model);
                    m.put("carBrandDetailId", b.getIntValue("id"));
                    for (int year = 2019; year <= 2022; year++) {
                        JSONObject car = new JSONObject(true);
                        car.put("id", ++nextId);
                        car.put("carSerialNo", "CAR-" + model + "-" + year);
                        car.put("areaId", a.getIntValue("id"));
                        car.put("brandId", b.getIntValue("id"));
                        car.put("modelId", m.getIntValue("id"));
                        car.put("year", String.valueOf(year));
                        car.put("pictureNum", model + "-" + year);
                        car.put("pictureUrl", base + "files/" + png + "/car.png");
                        cars.add(car);
                    }
                }
            }
        }
        addPackage("TK_KEY_IMMO_01_02_PKG", "Immobilizer 01-02", "1.0.2", 0);
        addPackage("TK_DIAG_05_PKG", "Key diagnosis 05", "2.1.0", 0);
        addPackage("TOP_KEY_FirmwareSW_VCI", "VCI firmware", "1.1", 1);
    }

    private JSONObject node(List<JSONObject> list, String name, int parentId) {
        JSONObject o = new JSONObject(true);
        o.put("id", ++nextId);
        o.put("name", name);
        o.put("parentId", parentId);
        o.put("languageId", 7);
        list.add(o);
        return o;
    }

    private static List<JSONObject> children(List<JSONObject> list, int parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (o.getIntValue("parentId") == parentId) {
                out.add(o);
            }
        }
        return out;
    }

    /** {id, name} rows of the older car calls. */
    private static List<JSONObject> oldList(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            JSONObject row = new JSONObject(true);
            row.put("id", o.get("id"));
            row.put("name", o.get("name"));
            out.add(row);
        }
        return out;
    }

    // =====================================================================================
    // Envelopes, signature, token
    // =====================================================================================

    private static JSONObject env(int code, String msg, Object data) {
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("msg", msg);
        e.put("data", data);
        return e;
    }

    /** Missing fields give MISSING naming them, or null when all are there. */
    private static JSONObject require(Req r, String... keys) {
        for (String k : keys) {
            boolean any = false;
            for (String alt : k.split("\\|")) {
                any |= r.has(alt);
            }
            if (!any) {
                return env(MISSING, "missing field " + k, null);
            }
        }
        return null;
    }

    /**
     * The request signature: sign = md5(sorted "k=v" of appkey, nonceStr, timestamp (and id,
     * languageId when signed too) joined by '&' + "&appSecret=" + secret), as ParamsUtil and the
     * SDK's HTTP make it. Checked when present; required on the routes every caller signs.
     */
    private String checkSign(Req r, boolean required) throws Exception {
        String sign = r.query.get("sign");
        if (sign == null || sign.isEmpty()) {
            return required ? "missing signature" : null;
        }
        String[] keySecret = keySecret();
        if (keySecret[0] != null && !keySecret[0].equals(r.query.get("appkey"))) {
            return "unknown appkey";
        }
        if (keySecret[1] == null) {
            return null;
        }
        for (String[] keys : new String[][]{{"appkey", "nonceStr", "timestamp"},
                {"appkey", "id", "languageId", "nonceStr", "timestamp"}}) {
            StringBuilder sb = new StringBuilder();
            boolean all = true;
            for (String k : keys) {
                String v = r.query.get(k);
                all &= v != null;
                sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
            if (all && md5(sb + "&appSecret=" + keySecret[1]).equalsIgnoreCase(sign)) {
                return null;
            }
        }
        return "bad signature";
    }

    /**
     * Explicit key/secret (setAppSecret), else app_key / app_secret of the app's
     * src/main/assets/lms.properties (the settings ProApplication applies), else the SDK's
     * Config.APP_KEY / APP_SECRET.
     */
    private String[] keySecret() {
        if (appSecret != null) {
            return new String[]{appKey, appSecret};
        }
        Path file = Paths.get(System.getProperty("user.dir"), "src", "main", "assets", "lms.properties");
        if (Files.isRegularFile(file)) {
            java.util.Properties props = new java.util.Properties();
            try (java.io.Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                props.load(in);
                if (props.getProperty("app_secret") != null) {
                    return new String[]{props.getProperty("app_key"), props.getProperty("app_secret")};
                }
            } catch (IOException ignored) {
                // fall through to the SDK's constants
            }
        }
        try {
            Class<?> config = Class.forName("com.dorritro.lms.sdk.Config");
            return new String[]{(String) config.getField("APP_KEY").get(null),
                    (String) config.getField("APP_SECRET").get(null)};
        } catch (Exception e) {
            return new String[2];
        }
    }

    /** "Authorization: Bearer T" (or another type word, or bare), or a token/access_token header or query. */
    private String tokenUser(Req r) {
        String t = r.header("Authorization");
        if (t != null && t.contains(" ")) {
            t = t.substring(t.lastIndexOf(' ') + 1);
        }
        for (String alt : new String[]{r.header("token"), r.header("access_token"), r.query.get("access_token")}) {
            if (t == null || t.isEmpty()) {
                t = alt;
            }
        }
        return t == null ? null : tokens.get(t.trim());
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * A password as sent, made comparable: percent escapes are undone (a query value may arrive
     * encoded once more) and a '+' that a decoder turned into a space is put back.
     */
    private static String normPass(String p) {
        String s = p == null ? "" : p;
        for (int i = 0; i < 3 && s.matches(".*%[0-9A-Fa-f]{2}.*"); i++) {
            s = Req.decode(s.replace("+", "%2B"));
        }
        return s.replace(' ', '+');
    }

    // =====================================================================================
    // Account handlers
    // =====================================================================================

    private JSONObject newAccount(String email, String sentPassword) {
        JSONObject acc = new JSONObject(true);
        int id = ++nextId;
        acc.put("userId", id);
        acc.put("dorritroId", "D" + (100000 + id));
        acc.put("email", email);
        acc.put("password", normPass(sentPassword));
        JSONObject profile = new JSONObject(true);
        profile.put("countryId", -1);
        profile.put("province", -1);
        profile.put("sex", 0);
        profile.put("createTime", System.currentTimeMillis());
        acc.put("profile", profile);
        acc.put("cars", new JSONArray());
        acc.put("messages", new JSONArray());
        accounts.put(email, acc);
        addMessage(email, "Welcome", "<p>Welcome, " + email + ". Your account is ready.</p>");
        return acc;
    }

    private Object sendCode(Req r) throws IOException {
        JSONObject missing = require(r, "email", "type");
        if (missing != null) {
            return missing;
        }
        String email = r.str("email").trim();
        String type = r.str("type");
        if (!type.equals("1") && !accounts.containsKey(email)) {
            return env(NO_ACCOUNT, "no account for " + email, null);
        }
        issueCode(email, type);
        return env(OK, "success", null);
    }

    private String issueCode(String email, String type) throws IOException {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.computeIfAbsent(email, k -> new LinkedHashMap<>())
                .put(type, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000), String.valueOf(System.nanoTime())});
        // Nothing is mailed, unlike a real service. Stdout, the outbox file and lastCode are the
        // only places a test can read the code from. The code stays valid for ten minutes, and a
        // later code of the same type for the same e-mail replaces it.
        String line = utc(new Date()) + " verification code for " + email + " (type " + type + "): " + code;
        log(line);
        Files.createDirectories(outbox.toAbsolutePath().getParent());
        Files.write(outbox, (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return code;
    }

    /** True (and the code used up) when the code is the one sent to the e-mail for one of the types. */
    private boolean useCode(String email, String code, String... types) {
        Map<String, String[]> byType = codes.get(email);
        if (byType == null || code == null) {
            return false;
        }
        for (String type : types) {
            String[] c = byType.get(type);
            if (c != null && c[0].equals(code.trim()) && Long.parseLong(c[1]) > System.currentTimeMillis()) {
                byType.remove(type);
                return true;
            }
        }
        return false;
    }

    private Object register(Req r) {
        boolean sdk = r.header("clientType") != null || r.has("validateCode");
        JSONObject missing = require(r, "email|account", "validateCode|code", "password|pwd");
        if (missing != null) {
            return missing;
        }
        String email = r.str("email", "account").trim();
        String pass = r.str("password", "pwd");
        String confirm = r.str("confirmPassword", "repwd");
        if (accounts.containsKey(email)) {
            return env(EMAIL_EXISTS, "e-mail already registered", null);
        }
        if (!confirm.isEmpty() && !normPass(confirm).equals(normPass(pass))) {
            return env(PASS_MISMATCH, "passwords differ", null);
        }
        if (!useCode(email, r.str("validateCode", "code"), "1")) {
            return env(BAD_CODE, "wrong or expired verification code", null);
        }
        newAccount(email, pass);
        return env(sdk ? OK : 0, "success", null);
    }

    /**
     * The token endpoint. Its answer serves both callers: the flat token JSON LMS.login reads
     * (access_token ... user_info) and the {code: 0, data: {...}} the app's login reads.
     */
    private Object login(Req r) {
        if ("refresh_token".equals(r.str("grant_type"))) {
            String email = refreshTokens.get(r.str("refresh_token"));
            if (email == null || !accounts.containsKey(email)) {
                JSONObject e = new JSONObject(true);
                e.put("code", UNAUTHORIZED);
                e.put("msg", "invalid refresh token");
                return e;
            }
            return tokenAnswer(accounts.get(email));
        }
        JSONObject missing = require(r, "username|account", "password");
        if (missing != null) {
            return missing;
        }
        String name = r.str("username", "account").trim();
        JSONObject third = thirdKeys.get(name);
        String email = !name.contains("@") && third != null ? third.getString("email") : name;
        JSONObject acc = email == null ? null : accounts.get(email);
        if (acc == null) {
            return env(LOGIN_NO_ACCOUNT, "account not registered", null);
        }
        String sent = normPass(r.str("password"));
        boolean ok = sent.equals(acc.getString("password"))
                || third != null && sent.equals(third.getString("remark"));
        if (!ok) {
            return env(LOGIN_BAD_PASS, "wrong account or password", null);
        }
        return tokenAnswer(acc);
    }

    private JSONObject tokenAnswer(JSONObject acc) {
        String email = acc.getString("email");
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, email);
        refreshTokens.put(refresh, email);
        JSONObject t = new JSONObject(true);
        t.put("access_token", access);
        t.put("token_type", "bearer");
        t.put("refresh_token", refresh);
        // expires_in is only reported here. A token stays valid until revokeTokens, deleteUser or
        // stop, and a refresh adds a new pair without dropping the old one, unlike a server that
        // expires tokens after that many seconds.
        t.put("expires_in", 43199);
        t.put("scope", "server");
        t.put("license", "stand-in");
        t.put("user_id", acc.getIntValue("userId"));
        t.put("user_info", userView(acc));
        JSONObject out = new JSONObject(true);
        out.putAll(t);
        out.put("code", 0);
        out.put("msg", "success");
        JSONObject data = new JSONObject(true);
        data.putAll(t);
        data.put("user_id", String.valueOf(acc.getIntValue("userId")));
        out.put("data", data);
        return out;
    }

    /** The profile under the field names of both readers (PersonInfoBean and UserInfoBean). */
    private JSONObject userView(JSONObject acc) {
        JSONObject p = acc.getJSONObject("profile");
        JSONObject v = new JSONObject(true);
        v.put("id", acc.getIntValue("userId"));
        v.put("userId", String.valueOf(acc.getIntValue("userId")));
        v.put("dorritroId", acc.getString("dorritroId"));
        v.put("email", acc.getString("email"));
        v.put("name", p.getString("name"));
        v.put("userName", p.getString("name"));
        for (String k : new String[]{"firstName", "lastName", "industry", "city", "address", "postcode",
                "contactNumber", "birthday"}) {
            v.put(k, p.getString(k));
        }
        v.put("faceUrl", p.getString("faceUrl"));
        v.put("profilePicture", p.getString("faceUrl"));
        v.put("countryId", p.getIntValue("countryId"));
        v.put("province", p.getIntValue("province"));
        v.put("sex", p.getIntValue("sex"));
        v.put("lockFlag", 0);
        v.put("delFlag", 0);
        v.put("createTime", p.getLongValue("createTime"));
        v.put("updateTime", p.getLongValue("updateTime"));
        v.put("remark", "");
        return v;
    }

    private Object userInfo(Req r) {
        return env(OK, "success", userView(accounts.get(r.user)));
    }

    /** Saves the fields sent; the app's call (name/sex/birthday/faceUrl) succeeds with 0, the SDK's with 2000. */
    private Object setUserInfo(Req r, boolean app) {
        JSONObject p = accounts.get(r.user).getJSONObject("profile");
        app |= r.has("name") || r.has("sex") || r.has("birthday") || r.has("faceUrl");
        if (r.has("name") || r.has("userName")) {
            p.put("name", r.str("name", "userName"));
        }
        if (r.has("faceUrl") || r.has("profilePicture")) {
            p.put("faceUrl", r.str("faceUrl", "profilePicture"));
        }
        for (String k : new String[]{"firstName", "lastName", "industry", "city", "address", "postcode",
                "contactNumber", "birthday"}) {
            if (r.params.containsKey(k)) {
                p.put(k, r.str(k));
            }
        }
        if (r.has("sex")) {
            p.put("sex", r.integer("sex", 0));
        }
        if (r.has("country")) {
            p.put("countryId", r.integer("country", -1));
        }
        if (r.has("province")) {
            p.put("province", r.integer("province", -1));
        }
        p.put("updateTime", System.currentTimeMillis());
        return env(app ? 0 : OK, "success", null);
    }

    private Object forgetPassword(Req r) {
        JSONObject missing = require(r, "email", "validateCode|code", "password");
        if (missing != null) {
            return missing;
        }
        JSONObject acc = accounts.get(r.str("email").trim());
        if (acc == null) {
            return env(NO_ACCOUNT, "no account for this e-mail", null);
        }
        return newPassword(r, acc, "4");
    }

    private Object updatePassword(Req r) {
        JSONObject missing = require(r, "validateCode|code", "password");
        if (missing != null) {
            return missing;
        }
        return newPassword(r, accounts.get(r.user), "2");
    }

    private Object newPassword(Req r, JSONObject acc, String type) {
        if (r.has("confirmPassword") && !normPass(r.str("confirmPassword")).equals(normPass(r.str("password")))) {
            return env(PASS_MISMATCH, "passwords differ", null);
        }
        if (!useCode(acc.getString("email"), r.str("validateCode", "code"), type)) {
            return env(BAD_CODE, "wrong or expired verification code", null);
        }
        acc.put("password", normPass(r.str("password")));
        return env(OK, "success", null);
    }

    private Object deleteUser(Req r) {
        if (!useCode(r.user, r.str("validateCode", "code"), "3")) {
            return env(BAD_CODE, "wrong or expired verification code", null);
        }
        String email = r.user;
        for (JSONObject d : devices.values()) {
            if (email.equals(d.getString("owner"))) {
                d.remove("owner");
            }
        }
        thirdKeys.values().removeIf(k -> email.equals(k.getString("email")));
        revokeTokens(email);
        accounts.remove(email);
        return env(OK, "success", null);
    }

    private Object captcha(Req r) throws Exception {
        String uuid = UUID.randomUUID().toString();
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(uuid, code);
        log("graphical code " + uuid + ": " + code);
        JSONObject data = new JSONObject(true);
        data.put("uuid", uuid);
        data.put("imageBase64", "data:image/png;base64," + Base64.getEncoder().encodeToString(textPng(code)));
        return env(OK, "success", data);
    }

    private Object checkCaptcha(Req r) {
        String code = captchas.remove(r.str("uuid"));
        return code != null && code.equals(r.str("code")) ? env(OK, "success", null)
                : env(BAD_CODE, "wrong graphical code", null);
    }

    private Object zones(Req r) {
        int country = r.integer("countryId", 0);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            JSONObject z = new JSONObject(true);
            // Regions are made up for any country id. countryId 3 gives Region 1 and Region 2 with
            // ids 301 and 302, and a missing countryId gives ids 1 and 2 under country 0, where a
            // real backend lists the country's actual zones.
            z.put("id", country * 100 + i);
            z.put("countryId", country);
            z.put("name", "Region " + i);
            out.add(z);
        }
        return env(OK, "success", out);
    }

    /** The SDK sends type (answered 2000), the app's presenter statementType (answered 0). */
    private Object statementPage(Req r) {
        boolean app = r.has("statementType") && !r.has("type");
        String type = r.str("type", "statementType");
        if (type.isEmpty()) {
            return env(MISSING, "missing field type", null);
        }
        String[] page = statements.get(type);
        JSONObject data = new JSONObject(true);
        data.put("type", type);
        data.put("title", page == null ? "Statement " + type : page[0]);
        data.put("pageUrl", base + "statement/" + type + ".html");
        return env(app ? 0 : OK, "success", data);
    }

    private Object statementRaw(String type) {
        String[] page = statements.get(type);
        if (page == null) {
            page = new String[]{"Statement " + type, "<p>No text has been set for statement " + type + ".</p>"};
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                + page[0] + "</h1>" + page[1] + "</body></html>";
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object emailByThirdKey(Req r) {
        JSONObject missing = require(r, "openId");
        if (missing != null) {
            return missing;
        }
        JSONObject k = thirdKeys.computeIfAbsent(r.str("openId"), id -> {
            JSONObject o = new JSONObject(true);
            o.put("remark", UUID.randomUUID().toString().replace("-", ""));
            o.put("email", "");
            o.put("openType", r.str("openType"));
            return o;
        });
        JSONObject data = new JSONObject(true);
        JSONObject acc = accounts.get(k.getString("email"));
        if (acc != null) {
            data.putAll(userView(acc));
        }
        data.put("email", k.getString("email"));
        data.put("remark", k.getString("remark"));
        return env(0, "success", data);
    }

    /** Binds a third-party id to the e-mail (new account with the sent password when none). */
    private Object bindAndRegister(Req r) {
        JSONObject missing = require(r, "email", "code", "openid|openId");
        if (missing != null) {
            return missing;
        }
        String email = r.str("email").trim();
        String openId = r.str("openid", "openId");
        if (!useCode(email, r.str("code"), "1")) {
            return env(BAD_CODE, "wrong or expired verification code", null);
        }
        if (!accounts.containsKey(email)) {
            newAccount(email, r.str("pwd"));
        }
        JSONObject k = thirdKeys.computeIfAbsent(openId, id -> new JSONObject(true));
        k.put("email", email);
        if (!k.containsKey("remark")) {
            k.put("remark", normPass(r.str("pwd")));
        }
        return env(0, "success", null);
    }

    /** LMS.bind (bind_type, answered 2000) and the app's bingUser (answered 0). */
    private Object bingUser(Req r) {
        boolean sdk = r.has("bind_type");
        JSONObject missing = require(r, "email", "code", "openId");
        if (missing != null) {
            return missing;
        }
        String email = r.str("email").trim();
        if (!accounts.containsKey(email)) {
            return env(NO_ACCOUNT, "no account for this e-mail", null);
        }
        if (!useCode(email, r.str("code"), "1", "2", "3", "4")) {
            return env(BAD_CODE, "wrong or expired verification code", null);
        }
        JSONObject k = thirdKeys.computeIfAbsent(r.str("openId"), id -> new JSONObject(true));
        k.put("email", email);
        k.put("openType", r.str("bind_type", "bindType"));
        if (!k.containsKey("remark")) {
            k.put("remark", UUID.randomUUID().toString().replace("-", ""));
        }
        return env(sdk ? OK : 0, "success", null);
    }

    // =====================================================================================
    // Files, feedback, versions
    // =====================================================================================

    private String putFile(String name, String type, byte[] bytes) {
        String id = String.valueOf(++nextId);
        files.put(id, new Raw(200, type, bytes));
        return id;
    }

    private Object fileRaw(String id) {
        Raw f = files.get(id);
        return f != null ? f : new Raw(404, "text/plain", ("no file " + id).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Multipart upload. The SDK's uploadFile (businessId ...) and the log uploads succeed with
     * 2000, the app's image upload (file part only) with 0. Data: FileIdBean {id, fileSecret}.
     */
    private Object upload(Req r, String kind) {
        Req.Part part = r.file("file");
        if (part == null) {
            return env(MISSING, "missing file", null);
        }
        boolean app = kind.equals("file") && !r.has("businessId");
        String id = putFile(part.fileName, "application/octet-stream", part.bytes);
        JSONObject rec = new JSONObject(true);
        rec.put("id", id);
        rec.put("kind", kind);
        rec.put("name", part.fileName);
        rec.put("size", part.bytes.length);
        rec.put("owner", r.user);
        JSONObject fields = new JSONObject(true);
        fields.putAll(r.params);
        rec.put("fields", fields);
        uploads.add(rec);
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        data.put("fileSecret", UUID.randomUUID().toString().replace("-", ""));
        data.put("url", base + "files/" + id + "/" + part.fileName);
        return env(app ? 0 : OK, "success", data);
    }

    private Object askQuestion(Req r) {
        JSONObject missing = require(r, "title", "content");
        if (missing != null) {
            return missing;
        }
        JSONObject f = new JSONObject(true);
        f.put("id", ++nextId);
        f.put("email", r.user);
        f.put("title", r.str("title"));
        f.put("content", r.str("content"));
        f.put("logId", r.str("logId"));
        f.put("fileurl", r.list("fileurl"));
        f.put("time", utc(new Date()));
        feedback.add(f);
        return env(OK, "success", null);
    }

    /** The SDK's check carries the "type" header (answered 2000); the app's Retrofit call gets 0. */
    private Object appVersion(Req r) {
        boolean sdk = r.header("type") != null;
        JSONObject data = new JSONObject(true);
        data.putAll(appVersion);
        return env(sdk ? OK : 0, "success", data);
    }

    private Object vciVersion(Req r) {
        JSONObject data = new JSONObject(true);
        data.putAll(vciVersion);
        return env(0, "success", data);
    }

    // =====================================================================================
    // Devices
    // =====================================================================================

    private JSONObject device(String sn) {
        return devices.computeIfAbsent(sn, k -> {
            JSONObject d = new JSONObject(true);
            d.put("sn", sn);
            d.put("nameEn", DEVICE_NAME);
            d.put("productModel", "VCI");
            d.put("pictureUrl", "");
            d.put("effectiveTime", utc(new Date()));
            d.put("warrantyExpiresTime", utc(new Date(System.currentTimeMillis() + 365L * 86_400_000)));
            d.put("transferType", "0");
            d.put("connect", 0);
            return d;
        });
    }

    /** Binds sn (or serialnum) to the caller; a known device's random number must match. */
    private Object bindDeviceReq(Req r) {
        boolean app = r.has("serialnum") && !r.has("sn");
        String sn = r.str("sn", "serialnum").trim();
        if (sn.isEmpty() || !app && !r.has("randomNum")) {
            return env(MISSING, sn.isEmpty() ? "missing field sn" : "missing field randomNum", null);
        }
        JSONObject d = device(sn);
        String owner = d.getString("owner");
        if (owner != null && !owner.equals(r.user)) {
            return env(DEVICE_OTHER_OWNER, "device bound to another account", null);
        }
        if (d.containsKey("randomNum") && r.has("randomNum") && !d.getString("randomNum").equals(r.str("randomNum"))) {
            return env(DEVICE_BAD_RANDOM, "device check failed", null);
        }
        d.put("owner", r.user);
        d.put("bindingTime", utc(new Date()));
        if (r.has("name")) {
            d.put("aliasName", r.str("name"));
        }
        return env(app ? 0 : OK, "success", null);
    }

    private List<JSONObject> devicesOf(String email, String filter, boolean pending) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : devices.values()) {
            boolean mine = pending ? email.equals(d.getString("transferTo")) : email.equals(d.getString("owner"));
            boolean match = filter == null || filter.isEmpty() || d.getString("sn").contains(filter)
                    || d.getString("nameEn").contains(filter);
            if (mine && match) {
                JSONObject v = new JSONObject(true);
                for (String k : new String[]{"sn", "nameEn", "productModel", "pictureUrl", "bindingTime",
                        "effectiveTime", "warrantyExpiresTime", "transferType", "connect"}) {
                    v.put(k, d.get(k));
                }
                out.add(v);
            }
        }
        return out;
    }

    private static JSONObject page(List<JSONObject> all, Req r) {
        int size = Math.max(1, r.integer("size", 10));
        int current = Math.max(1, r.integer("current", 1));
        int from = Math.min(all.size(), (current - 1) * size);
        JSONObject p = new JSONObject(true);
        p.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        p.put("total", all.size());
        p.put("size", size);
        p.put("current", current);
        p.put("pages", (all.size() + size - 1) / size);
        return p;
    }

    private Object devicePage(Req r) {
        return env(OK, "success", page(devicesOf(r.user, r.str("snOrNameEn"), false), r));
    }

    /** The app's getUserDevice: a list holding the one page. */
    private Object deviceList(Req r) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject p = new JSONObject(true);
        p.put("records", devicesOf(r.user, null, false));
        list.add(p);
        return env(0, "success", list);
    }

    private Object unbindDevice(Req r) {
        JSONObject d = devices.get(r.str("sn", "serialnum"));
        if (d == null || !r.user.equals(d.getString("owner"))) {
            return env(DEVICE_NOT_BOUND, "device not bound to this account", null);
        }
        d.remove("owner");
        d.remove("transferTo");
        return env(OK, "success", null);
    }

    private JSONObject accountByDorritroId(String id) {
        for (JSONObject acc : accounts.values()) {
            if (acc.getString("dorritroId").equals(id) || acc.getString("email").equals(id)) {
                return acc;
            }
        }
        return null;
    }

    /** Sends the owner a code (type "transfer") for handing devices to acceptDorritroId. */
    private Object transferCode(Req r) throws IOException {
        JSONObject missing = require(r, "acceptDorritroId");
        if (missing != null) {
            return missing;
        }
        if (accountByDorritroId(r.str("acceptDorritroId")) == null) {
            return env(NO_ACCOUNT, "no such receiver", null);
        }
        issueCode(r.user, "transfer");
        return env(OK, "success", null);
    }

    private Object transfer(Req r) {
        JSONObject missing = require(r, "validateCode", "acceptDorritroId", "devices");
        if (missing != null) {
            return missing;
        }
        JSONObject to = accountByDorritroId(r.str("acceptDorritroId"));
        if (to == null) {
            return env(NO_ACCOUNT, "no such receiver", null);
        }
        List<JSONObject> moving = new ArrayList<>();
        for (Object o : r.list("devices")) {
            String sn = o instanceof JSONObject ? ((JSONObject) o).getString("sn") : o.toString();
            JSONObject d = devices.get(sn);
            if (d == null || !r.user.equals(d.getString("owner"))) {
                return env(DEVICE_NOT_BOUND, "device " + sn + " not bound to this account", null);
            }
            moving.add(d);
        }
        if (!useCode(r.user, r.str("validateCode"), "transfer")) {
            return env(BAD_CODE, "wrong or expired verification code", null);
        }
        for (JSONObject d : moving) {
            d.put("transferTo", to.getString("email"));
            d.put("transferType", r.has("sn") ? r.str("sn") : "1");
        }
        return env(OK, "success", null);
    }

    private Object transferPage(Req r) {
        return env(OK, "success", page(devicesOf(r.user, r.str("snOrNameEn"), true), r));
    }

    private Object transferAnswer(Req r, boolean accept) {
        int n = 0;
        for (Object o : r.list("devices")) {
            String sn = o instanceof JSONObject ? ((JSONObject) o).getString("sn") : o.toString();
            JSONObject d = devices.get(sn);
            if (d != null && r.user.equals(d.getString("transferTo"))) {
                if (accept) {
                    d.put("owner", r.user);
                    d.put("bindingTime", utc(new Date()));
                }
                d.remove("transferTo");
                d.put("transferType", "0");
                n++;
            }
        }
        return n == 0 ? env(DEVICE_NOT_BOUND, "no pending transfer", null) : env(OK, "success", null);
    }

    // =====================================================================================
    // Cars
    // =====================================================================================

    private JSONObject byId(List<JSONObject> list, int id) {
        for (JSONObject o : list) {
            if (o.getIntValue("id") == id) {
                return o;
            }
        }
        return null;
    }

    private JSONObject carBySerial(String serial) {
        for (JSONObject c : cars) {
            if (c.getString("carSerialNo").equals(serial)) {
                return c;
            }
        }
        return null;
    }

    private Object carYears(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cars) {
            if (c.getIntValue("modelId") == r.integer("carModelDetailId", -1)) {
                JSONObject y = new JSONObject(true);
                y.put("carYear", c.getString("year"));
                y.put("languageId", 7);
                out.add(y);
            }
        }
        return env(OK, "success", out);
    }

    /** CarNewBean rows of a model and year. */
    private Object carsOf(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cars) {
            if (c.getIntValue("modelId") == r.integer("carModelDetailId", -1)
                    && (!r.has("carYear") || c.getString("year").equals(r.str("carYear")))) {
                JSONObject v = new JSONObject(true);
                v.put("id", c.getIntValue("id"));
                v.put("carSerialNo", c.getString("carSerialNo"));
                v.put("carBrandDetailId", c.getIntValue("brandId"));
                v.put("carBrandDetailName", byId(brands, c.getIntValue("brandId")).getString("name"));
                v.put("carCategoryDetailId", c.getIntValue("areaId"));
                v.put("carCategoryDetailName", byId(areas, c.getIntValue("areaId")).getString("name"));
                v.put("languageId", 7);
                out.add(v);
            }
        }
        return env(OK, "success", out);
    }

    /** UserCarBean (and the SDK's VehicleBean) view of a catalogue car. */
    private JSONObject userCarView(JSONObject c) {
        JSONObject area = byId(areas, c.getIntValue("areaId"));
        JSONObject brand = byId(brands, c.getIntValue("brandId"));
        JSONObject model = byId(models, c.getIntValue("modelId"));
        JSONObject v = new JSONObject(true);
        v.put("id", c.getIntValue("id"));
        v.put("carSerialNo", c.getString("carSerialNo"));
        v.put("carAreaDetailId", area.getIntValue("id"));
        v.put("carAreaName", area.getString("name"));
        v.put("carCategoryDetailId", area.getIntValue("id"));
        v.put("carCategoryName", area.getString("name"));
        v.put("carBrandDetailId", brand.getIntValue("id"));
        v.put("carBrandName", brand.getString("name"));
        v.put("carModelDetailId", model.getIntValue("id"));
        v.put("carModelName", model.getString("name"));
        v.put("carYear", c.getString("year"));
        v.put("languageId", 7);
        v.put("languageName", "English");
        v.put("logoUrl", c.getString("pictureUrl"));
        v.put("isChecked", 0);
        v.put("area", area.getString("name"));
        v.put("brand", brand.getString("name"));
        v.put("model", model.getString("name"));
        v.put("year", c.getString("year"));
        v.put("pictureNum", c.getString("pictureNum"));
        v.put("pictureUrl", c.getString("pictureUrl"));
        return v;
    }

    private Object userCarList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : accounts.get(r.user).getJSONArray("cars")) {
            out.add(userCarView(byId(cars, (Integer) id)));
        }
        return env(OK, "success", out);
    }

    private Object saveCars(Req r, int okCode) {
        JSONArray mine = accounts.get(r.user).getJSONArray("cars");
        List<Object> serials = r.list("carSerialNos");
        if (serials.isEmpty()) {
            return env(MISSING, "missing field carSerialNos", null);
        }
        for (Object s : serials) {
            JSONObject c = carBySerial(s.toString());
            if (c == null) {
                return env(NOT_FOUND, "no car " + s, null);
            }
            if (!mine.contains(c.getIntValue("id"))) {
                mine.add(c.getIntValue("id"));
            }
        }
        return env(okCode, "success", null);
    }

    private Object deleteCars(Req r, int okCode) {
        JSONArray mine = accounts.get(r.user).getJSONArray("cars");
        List<Object> serials = r.list("carSerialNos");
        if (serials.isEmpty() && r.has("id")) {
            mine.remove((Object) r.integer("id", -1));
            return env(okCode, "success", null);
        }
        for (Object s : serials) {
            JSONObject c = carBySerial(s.toString());
            if (c == null || !mine.remove((Object) c.getIntValue("id"))) {
                return env(NOT_FOUND, "car " + s + " not in the list", null);
            }
        }
        return env(okCode, "success", null);
    }

    /** Replaces a car of the list by another one, keeping its place. */
    private Object replaceCar(Req r, JSONObject old, JSONObject neu, int okCode) {
        JSONArray mine = accounts.get(r.user).getJSONArray("cars");
        int at = old == null ? -1 : mine.indexOf(old.getIntValue("id"));
        if (at < 0 || neu == null) {
            return env(NOT_FOUND, "no such car", null);
        }
        mine.remove(at);
        mine.remove((Object) neu.getIntValue("id"));
        mine.add(Math.min(at, mine.size()), neu.getIntValue("id"));
        return env(okCode, "success", null);
    }

    private Object editCarRelation(Req r) {
        return replaceCar(r, carBySerial(r.str("originalCarSerialNo")), carBySerial(r.str("newCarSerialNo")), OK);
    }

    private Object addCarById(Req r) {
        JSONObject c = byId(cars, r.integer("id", -1));
        if (c == null) {
            return env(NOT_FOUND, "no such car", null);
        }
        JSONArray mine = accounts.get(r.user).getJSONArray("cars");
        if (!mine.contains(c.getIntValue("id"))) {
            mine.add(c.getIntValue("id"));
        }
        return env(0, "success", c.getString("carSerialNo"));
    }

    private Object editCarById(Req r) {
        return replaceCar(r, byId(cars, r.integer("id", -1)), byId(cars, r.integer("newId", -1)), 0);
    }

    private Object oldYears(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cars) {
            if (c.getIntValue("modelId") == r.integer("modelId", -1)) {
                JSONObject y = new JSONObject(true);
                y.put("id", c.getString("year"));
                y.put("name", c.getString("year"));
                out.add(y);
            }
        }
        return env(0, "success", JSON.toJSONString(out));
    }

    private Object searchCar(Req r) {
        for (JSONObject c : cars) {
            if (c.getIntValue("modelId") == r.integer("modelId", -1) && c.getString("year").equals(r.str("yearId"))) {
                JSONObject v = new JSONObject(true);
                v.put("id", c.getIntValue("id"));
                v.put("pictureNum", c.getString("pictureNum"));
                v.put("pictureUrl", c.getString("pictureUrl"));
                return env(0, "success", v);
            }
        }
        return env(NOT_FOUND, "no such car", null);
    }

    /** The account's cars as JSON text (ObjectResponse&lt;String&gt;). */
    private Object easyKeyList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : accounts.get(r.user).getJSONArray("cars")) {
            out.add(userCarView(byId(cars, (Integer) id)));
        }
        return env(0, "success", JSON.toJSONString(out));
    }

    // =====================================================================================
    // Messages
    // =====================================================================================

    private JSONObject message(String email, int id) {
        for (Object o : accounts.get(email).getJSONArray("messages")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private Object unread(Req r) {
        int n = 0;
        for (Object o : accounts.get(r.user).getJSONArray("messages")) {
            n += ((JSONObject) o).getIntValue("isRead") == 1 ? 1 : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("allUnreadRow", n);
        return env(OK, "success", data);
    }

    /** NewListMessageBean page; isRead (1 unread, 2 read, as the app's lists ask) filters when sent. */
    private Object messagePage(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : accounts.get(r.user).getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            if (!r.has("isRead") || m.getIntValue("isRead") == r.integer("isRead", -1)) {
                JSONObject v = new JSONObject(true);
                for (String k : new String[]{"id", "msgId", "title", "sendGmtTime", "isRead", "typeId", "summary"}) {
                    v.put(k, m.get(k));
                }
                all.add(v);
            }
        }
        return env(OK, "success", page(all, r));
    }

    private Object setRead(Req r) {
        JSONObject m = message(r.user, r.integer("id", -1));
        if (m == null) {
            return env(NOT_FOUND, "no such message", null);
        }
        m.put("isRead", 2);
        return env(OK, "success", null);
    }

    private Object messageDetail(Req r) {
        JSONObject m = message(r.user, r.integer("id", -1));
        if (m == null) {
            return env(NOT_FOUND, "no such message", null);
        }
        JSONObject v = new JSONObject(true);
        v.put("id", m.getIntValue("id"));
        v.put("headline", m.getString("title"));
        v.put("contents", m.getString("contents"));
        v.put("createTime", m.getString("createTime"));
        return env(0, "success", v);
    }

    // =====================================================================================
    // Software packages, algorithm
    // =====================================================================================

    private JSONObject packageBySoftId(int id) {
        for (JSONObject p : packages) {
            if (p.getIntValue("maxVersionSoftId") == id || p.getIntValue("smallSeriesId") == id) {
                return p;
            }
        }
        return null;
    }

    /** The packages for a device bound to the caller, by softTypeList (0 packages, 1 firmware) and softCode. */
    private Object softwarePage(Req r) {
        String sn = r.str("sn");
        JSONObject d = devices.get(sn);
        if (d == null || !r.user.equals(d.getString("owner"))) {
            return env(DEVICE_NOT_BOUND, "device not bound to this account", null);
        }
        List<Object> types = r.list("softTypeList");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : packages) {
            boolean typeOk = types.isEmpty() || types.stream().anyMatch(t -> t.toString().equals(p.getString("softType")));
            boolean codeOk = !r.has("softCode") || r.str("softCode").equals(p.getString("softCode"));
            if (typeOk && codeOk) {
                JSONObject v = new JSONObject(true);
                v.putAll(p);
                v.remove("softType");
                v.remove("fileId");
                v.put("sn", sn);
                v.put("queryTime", r.str("queryTime"));
                out.add(v);
            }
        }
        JSONObject page = new JSONObject(true);
        page.put("records", out);
        page.put("total", out.size());
        return env(OK, "success", page);
    }

    private Object softwareDetail(Req r) {
        JSONObject p = packageBySoftId(r.integer("id", r.integer("pathId", -1)));
        if (p == null) {
            return env(NOT_FOUND, "no such package", null);
        }
        JSONObject data = new JSONObject(true);
        JSONArray explain = new JSONArray();
        explain.add(p.getJSONObject("otherExplain"));
        data.put("otherExplain", explain);
        data.put("softConfig", p.getJSONObject("softConfig"));
        return env(OK, "success", data);
    }

    private Object softwareFileUrl(Req r) {
        JSONObject missing = require(r, "businessId");
        if (missing != null) {
            return missing;
        }
        JSONObject p = packageBySoftId(r.integer("businessId", -1));
        if (p == null) {
            return env(NOT_FOUND, "no such package", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("url", base + "files/" + p.getString("fileId") + "/" + p.getString("softCode") + ".zip");
        data.put("authorization", r.header("Authorization"));
        return env(OK, "success", data);
    }

    private byte[] packageZip(String softCode, String version, int softType) {
        String[] parts = softCode.toLowerCase(Locale.ROOT).split("_");
        String dir = softType == 1 ? null : parts.length == 6 ? "obdtool/immo/e" + parts[3] + "_" + parts[4] + "/lib/"
                : parts.length == 4 ? "obdtool/diag/e" + parts[2] + "/lib/" : null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                if (dir != null) {
                    for (String abi : ABIS) {
                        zip.putNextEntry(new ZipEntry(dir + abi + "/libobd.so"));
                        zip.write(libobd);
                        zip.closeEntry();
                    }
                } else {
                    zip.putNextEntry(new ZipEntry("obdtool/firmware/" + softCode + ".bin"));
                    zip.write(("firmware " + softCode + " " + version + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                zip.putNextEntry(new ZipEntry("obdtool/" + softCode + ".txt"));
                zip.write((softCode + " " + version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the request and answers at once. The result of a request is its data with every byte
     * inverted (b ^ 0xFF), given as base64 (resultData, and algorithmResult as AlgorithmResultBean
     * reads it) and hex (result).
     */
    private Object sendAlgorithm(Req r) {
        JSONObject missing = require(r, "algorithmData");
        if (missing != null) {
            return missing;
        }
        String raw = r.str("algorithmData");
        byte[] data;
        if (raw.trim().startsWith("[")) {
            // a byte[] as the app's JSON puts it: an array of numbers
            List<Object> bytes = r.list("algorithmData");
            data = new byte[bytes.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = ((Number) bytes.get(i)).byteValue();
            }
        } else if (!r.has("algorithmDataLen") && raw.matches("([0-9A-Fa-f]{2})+")) {
            data = new byte[raw.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(raw.substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            try {
                data = Base64.getDecoder().decode(raw);
            } catch (IllegalArgumentException e) {
                data = raw.getBytes(StandardCharsets.UTF_8);
            }
        }
        byte[] result = new byte[data.length];
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ 0xFF);
            hex.append(String.format("%02X", result[i] & 0xff));
        }
        int id = ++nextId;
        JSONObject a = new JSONObject(true);
        a.put("id", id);
        a.put("algorithmId", id);
        a.put("serialId", id);
        a.put("deviceSerialNum", r.str("sn", "deviceSerialNum"));
        a.put("sn", r.str("sn", "deviceSerialNum"));
        a.put("uuid", r.str("uuid"));
        a.put("type", r.str("type"));
        a.put("phoneNum", r.str("phoneNum"));
        a.put("msg", r.str("msg"));
        a.put("email", r.user);
        a.put("algorithmData", Base64.getEncoder().encodeToString(data));
        a.put("algorithmDataLen", data.length);
        a.put("status", 1);
        a.put("resultData", Base64.getEncoder().encodeToString(result));
        a.put("algorithmResult", Base64.getEncoder().encodeToString(result));
        a.put("result", hex.toString());
        a.put("resultDataLen", result.length);
        algorithms.add(a);
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"id", "algorithmId", "serialId", "deviceSerialNum", "sn", "status"}) {
            info.put(k, a.get(k));
        }
        return env(0, "success", info);
    }

    private Object algorithmResult(Req r) {
        int id = r.integer("pathId", r.integer("algorithmId", r.integer("id", -1)));
        for (JSONObject a : algorithms) {
            if (a.getIntValue("id") == id) {
                JSONObject v = new JSONObject(true);
                v.putAll(a);
                v.remove("email");
                return env(0, "success", v);
            }
        }
        return env(NOT_FOUND, "no such algorithm request", null);
    }

    // =====================================================================================
    // Small helpers
    // =====================================================================================

    private static String utc(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static byte[] placeholderPng() {
        return png(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), null);
    }

    private static byte[] textPng(String text) {
        return png(new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), text);
    }

    /** 3x5 dot patterns of the digits, so no font is needed. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private static byte[] png(java.awt.image.BufferedImage img, String text) {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, 0xDDE3EA);
            }
        }
        for (int i = 0; text != null && i < text.length(); i++) {
            String dots = DIGITS[text.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    for (int y = 0; y < 5; y++) {
                        for (int x = 0; x < 5; x++) {
                            img.setRGB(12 + i * 26 + (d % 3) * 5 + x, 8 + (d / 3) * 5 + y, 0x333333);
                        }
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
