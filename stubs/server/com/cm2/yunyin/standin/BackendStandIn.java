/*
 * Stand-in for the app's backend server (the real one cannot be had and is not rebuilt).
 * A small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1, started in-process by
 * the launcher and by the tests, at the port of the manifest's SERVER_ADDRESS.
 * - It answers every path: with the JSON that a test's own call (answer) or a data folder
 *   (loadData) set for that path, otherwise {"errCode":0,"msg":"ok"}.
 * - Accounts are real: registering stores phone, password (as sent) and identity; password login
 *   checks them (errCode 2 "用户名或密码错误" on a mismatch); a token from login is accepted by token
 *   login; resetting the password changes it; changing the phone moves the account; binding a
 *   third-party account to a phone logs in (registering the phone if new); a third-party login (the older one's too)
 *   answers the session of the account bound to that id (errCode 77 when none is); refreshing the login
 *   data answers the stored user,
 *   the "me" pages (teacher/student index, whose funsAmount counts the records of "follows" naming the user) and
 *   the IM user profiles show the stored users;
 *   the profile updates (teacher, student) change the stored user, and userList.home answers it. A new user has what the server gives
 *   one: educationStatus "0" (not authenticated) and sex "0" (not given).
 * - Searching users by name answers the stored users whose name holds the keyword.
 * - Files are real: an upload (multipart, file parts) is stored and answered with its file names;
 *   getFile.home?filename=NAME and /upload/NAME serve an uploaded file or a file of the data folder's upload/.
 * - Codes: an SMS code (code.home) and an image captcha (imgValidateCode.home: a PNG of
 *   seven-segment digits, base64, with its code) are new each time; smsCode(phone) and
 *   captchaCode() tell what the user would read. SMS-code login, the password reset, the phone change,
 *   the third-party binding and checkCode.home (the older registration's code step) take only the code
 *   sent last to that phone; another is refused (errCode 4 "验证码错误") and changes nothing. The older wallet's
 *   code (teacherWalletGetCaptcha.home) is sent to the phone of the user it names, and its withdrawal takes only that.
 * - A data file MODULE/ACTION@FIELD=VALUE.json answers that path when the request's info has FIELD = VALUE
 *   (one live's or article's detail by its id, followed people or things by type); where the path has no
 *   plain answer, another value is answered with an error (no such record).
 * - Another host's path that reaches it through the JVM's proxy setting (Baidu's place search /place/v2/search) is answered
 *   by the data file of that path (place/v2/search.json), its query fields taking the place of info.
 * - It records every request (path, form/query/multipart fields, info parsed).
 * - Withdrawals are real: a requested one (the older wallet's too) is kept in the table "withdrawals" (its money written
 *   as the server writes it, 200.0) and lowers the user's balance (money); one over the balance is refused (errCode 5)
 *   and changes nothing.
 * - Records are real: the data folder's records/NAME.json holds the table NAME (the accounts' users are the table
 *   "users"), and an answer file names what it answers from them with ${...} (see fill): the record of the id the
 *   request names (an unknown id answers an error), the records a list's fields select (equal to, one of, holding, at least or at
 *   most what the request sends), their count or sum, and the
 *   records it adds (@add), changes (@set) or removes (@remove), which later answers show. A request without info
 *   (a payment platform's notification to the notify_url an order-sign answer gave) is answered by its form fields.
 *   A multipart request's file parts join its info as the names the files are stored under (several of one name: joined
 *   by commas).
 */
package com.cm2.yunyin.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BackendStandIn {
    public static final String UPLOAD = "/ClassicalMusic/file/upload.home";
    public static final String GET_FILE = "/ClassicalMusic/file/getFile.home";
    /** One request as it arrived. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> fields;
        public final JSONObject info;

        Recorded(String method, String path, String query, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.fields = fields;
            JSONObject parsed;
            try {
                parsed = JSON.parseObject(fields.get("info"));
            } catch (Exception e) {
                parsed = null;
            }
            this.info = parsed;
        }
    }

    private static BackendStandIn running;

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /** phone -> account {phone, password, identity, user{...}} */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone -> the token issued last */
    private final Map<String, String> lastTokens = new ConcurrentHashMap<>();
    /** file name -> content (uploaded, or from the data folder's upload/) */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    /** table name -> its records, newest first */
    private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
    /** the number of the next record an answer adds (${seq}) */
    private final AtomicInteger seq = new AtomicInteger(3001);
    /** phone -> the SMS code sent last; the captcha shown last */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private volatile String captcha;
    private volatile long lastRequestAt;

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The stand-in running now, or null. */
    public static BackendStandIn running() {
        return running;
    }

    /** Starts the stand-in on the port of the given address (or returns the one already running there), emptied. */
    public static synchronized BackendStandIn start(String serverAddress) throws IOException {
        int port = URI.create(serverAddress).getPort();
        if (running == null || running.server.getAddress().getPort() != port) {
            if (running != null) {
                running.server.stop(0);
            }
            running = new BackendStandIn(port);
        }
        running.reset();
        return running;
    }

    public void reset() {
        answers.clear();
        statuses.clear();
        accounts.clear();
        tokens.clear();
        lastTokens.clear();
        files.clear();
        requests.clear();
        smsCodes.clear();
        captcha = null;
        records.clear();
        seq.set(3001);
    }

    /** The JSON this path answers from now on. */
    public BackendStandIn answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** The HTTP status this path answers from now on (e.g. 500). */
    public BackendStandIn status(String path, int status) {
        statuses.put(path, status);
        return this;
    }

    /**
     * Loads a data folder: each file MODULE/ACTION.json answers /ClassicalMusic/MODULE/ACTION.home
     * (MODULE/SUB/ACTION.json answers /ClassicalMusic/MODULE/SUB/ACTION.home, the Retrofit paths);
     * accounts.json holds accounts to register ([{phone, password, identity, name, ...user fields}]);
     * upload/ holds files served by getFile.home; records/NAME.json holds the records of the table NAME.
     * "${server}" in a JSON file stands for this server's address, "${now}" for the time of the answer
     * (yyyy-MM-dd HH:mm:ss: a fresh order's buy time), "${millis}" for it in milliseconds (a fresh comment's time).
     */
    public BackendStandIn loadData(File dir) throws IOException {
        String server = "http://127.0.0.1:" + this.server.getAddress().getPort();
        File[] modules = dir.listFiles();
        if (modules == null) {
            return this;
        }
        for (File module : modules) {
            if (module.getName().equals("upload")) {
                for (File f : module.listFiles()) {
                    files.put(f.getName(), Files.readAllBytes(f.toPath()));
                }
            } else if (module.getName().equals("records")) {
                for (File f : module.listFiles()) {
                    List<JSONObject> table = Collections.synchronizedList(new ArrayList<>());
                    for (Object o : JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${server}", server))) {
                        table.add((JSONObject) o);
                    }
                    records.put(f.getName().replace(".json", ""), table);
                }
            } else if (module.isDirectory()) {
                loadAnswers(module, "/ClassicalMusic/" + module.getName() + "/", server);
            } else if (module.getName().equals("accounts.json")) {
                for (Object o : JSON.parseArray(new String(Files.readAllBytes(module.toPath()), StandardCharsets.UTF_8).replace("${server}", server))) {
                    JSONObject a = (JSONObject) o;
                    JSONObject user = new JSONObject(new LinkedHashMap<>(a));
                    user.remove("password");
                    register(a.getString("phone"), a.getString("password"), a.getString("identity"), user);
                }
            }
        }
        return this;
    }

    /** Each file ACTION.json of dir answers prefix + ACTION.home; a folder adds its name to the path (news/1/get.json). */
    private void loadAnswers(File dir, String prefix, String server) throws IOException {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                loadAnswers(f, prefix + f.getName() + "/", server);
            } else if (f.getName().endsWith(".json")) {
                String action = f.getName().substring(0, f.getName().length() - 5);
                String key = action.contains("@") ? action.substring(action.indexOf('@')) : "";
                answer(prefix + action.replace(key, "") + ".home" + key,
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${server}", server));
            }
        }
    }

    /** Registers an account as the register endpoint does; returns its user. */
    public JSONObject register(String phone, String password, String identity, JSONObject fields) {
        JSONObject user = new JSONObject();
        int n = accounts.size() + 1;
        while (accountById("U" + (100000 + n)) != null) {
            n++;
        }
        user.put("id", "U" + (100000 + n));
        user.put("phone", phone);
        user.put("mobile", phone);
        user.put("user_phone", phone);
        user.put("identity", identity);
        user.put("HuanXinName", "hx" + phone);
        user.put("educationStatus", "0");
        user.put("sex", "0");
        if (fields != null) {
            user.putAll(fields);
        }
        JSONObject account = new JSONObject();
        account.put("phone", phone);
        account.put("password", password);
        account.put("user", user);
        accounts.put(phone, account);
        return user;
    }

    /** Issues a token for an account, as login does. */
    public String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        lastTokens.put(phone, token);
        return token;
    }

    public JSONObject account(String phone) {
        return accounts.get(phone);
    }

    /** The SMS code last sent to a phone (what its user reads), or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code of the image captcha shown last (what the user reads in it), or null. */
    public String captchaCode() {
        return captcha;
    }

    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to a path, or null. */
    public Recorded last(String path) {
        List<Recorded> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Waits until no request has arrived for quietMs (at most maxMs): the app's earlier requests are done. */
    public void awaitQuiet(long quietMs, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() - lastRequestAt < quietMs && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        lastRequestAt = System.currentTimeMillis();
        int status = 200;
        String body;
        byte[] file = null;
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> fields = new LinkedHashMap<>(parseForm(query));
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<String> uploaded = new ArrayList<>();
            Map<String, String> fileParts = new LinkedHashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                fields.putAll(parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), uploaded, fileParts));
            } else if (raw.length > 0) {
                fields.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
            }
            Recorded r = new Recorded(ex.getRequestMethod(), path, query, fields);
            requests.add(r);
            status = statuses.getOrDefault(path, 200);
            if (path.equals(GET_FILE) || path.startsWith("/upload/")) {
                file = files.get(path.equals(GET_FILE) ? fields.get("filename") : path.substring("/upload/".length()));
                status = file == null ? 404 : status;
            }
            body = path.equals(UPLOAD) && !answers.containsKey(UPLOAD) ? uploaded(uploaded) : respond(r, fileParts);
        } catch (Exception e) {
            status = 500;
            body = "{\"errCode\":500,\"msg\":\"" + e + "\"}";
        }
        byte[] out = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        lastRequestAt = System.currentTimeMillis();
    }

    private String respond(Recorded r, Map<String, String> fileParts) throws IOException {
        // a request without info (a payment platform's notification) names its plain form fields
        JSONObject info = r.info == null ? new JSONObject(new LinkedHashMap<String, Object>(r.fields)) : r.info;
        if (r.info != null && !fileParts.isEmpty()) { // a multipart request's file parts (their stored names) join its info
            info = (JSONObject) r.info.clone();
            info.putAll(fileParts);
        }
        // another host's path, reached through the proxy (Baidu's /place/v2/search), is answered by the data file of that path
        String set = answers.getOrDefault(r.path, answers.get("/ClassicalMusic" + r.path + ".home"));
        for (String field : info.keySet()) {
            set = answers.getOrDefault(r.path + "@" + field + "=" + info.getString(field), set);
        }
        if (set == null && answers.keySet().stream().anyMatch(key -> key.startsWith(r.path + "@"))) {
            return error(1, "记录不存在");
        }
        if (set != null) {
            set = set.replace("${now}", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                    .replace("${millis}", String.valueOf(System.currentTimeMillis()));
            return set.contains("${") || set.contains("\"@") ? fill(set, info, accountByToken(r)) : set;
        }
        JSONObject res = new JSONObject();
        res.put("errCode", 0);
        res.put("msg", "ok");
        switch (r.path) {
            case ServerInterfaceDefinition.OPT_REGIST: {
                String phone = info.getString("phone");
                if (accounts.containsKey(phone)) {
                    return error(1, "该手机号码已注册");
                }
                JSONObject fields = new JSONObject();
                fields.put("name", info.getString("name"));
                register(phone, info.getString("password"), info.getString("identity"), fields);
                return session(phone);
            }
            case ServerInterfaceDefinition.OPT_LOGIN: {
                JSONObject account = accounts.get(info.getString("username"));
                String password = info.getString("password");
                boolean byCode = (password == null || password.isEmpty()) && info.getString("authCode") != null
                        && !info.getString("authCode").isEmpty();
                if (account == null || !(byCode || account.getString("password").equals(password))) {
                    return error(2, "用户名或密码错误");
                }
                if (byCode && !codeSent(account.getString("phone"), info.getString("authCode"))) {
                    return error(4, "验证码错误");
                }
                return session(account.getString("phone"));
            }
            case ServerInterfaceDefinition.OPT_TokenLogin: {
                String phone = tokens.get(String.valueOf(info.getString("token")));
                return phone == null ? error(3, "登录已失效，请重新登录") : session(phone);
            }
            case ServerInterfaceDefinition.OPT_FORGETPWD: {
                JSONObject account = accounts.get(info.getString("phone"));
                if (account == null) {
                    return error(1, "该手机号码未注册");
                }
                if (!codeSent(account.getString("phone"), info.getString("authCode"))) {
                    return error(4, "验证码错误");
                }
                account.put("password", info.getString("password"));
                return session(account.getString("phone"));
            }
            case ServerInterfaceDefinition.OPT_updateLoginData: {
                JSONObject account = accountById(info.getString("userId"));
                return account == null ? error(3, "用户不存在") : session(account.getString("phone"), false);
            }
            case ServerInterfaceDefinition.OPT_TEACHER_INFO:
            case ServerInterfaceDefinition.OPT_StudentHomePage: {
                JSONObject account = accountById(info.getString("id"));
                if (account == null) {
                    return error(3, "用户不存在");
                }
                JSONObject index = new JSONObject();
                for (String counter : new String[]{"studentAmount", "teachAmount", "funsAmount", "saleAmount",
                        "courseAmount", "income", "learnedAmount", "payCourseAmount", "learnedTime", "teacherAmount",
                        "guideAmount", "praiseAmount", "musicalAmount"}) {
                    index.put(counter, 0);
                }
                index.put("funsAmount", operand("#follows?parentId=info.id", info, null, null)); // the user's followers, kept by moment/like
                index.putAll(account.getJSONObject("user"));
                res.put(r.path.equals(ServerInterfaceDefinition.OPT_TEACHER_INFO) ? "teacherIndex" : "studentIndex", index);
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.OPT_USER_LIST: {
                JSONObject account = accountById(info.getString("id"));
                if (account == null) {
                    return error(3, "用户不存在");
                }
                res.put("user", account.getJSONObject("user"));
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo:
            case ServerInterfaceDefinition.OPT_UpdateStudentUserInfo: {
                // the profile of the account named by info.id, else by the auth's token, takes the sent fields
                JSONObject account = info.containsKey("id") ? accountById(info.getString("id")) : accountByToken(r);
                if (account == null) {
                    return error(3, "用户不存在");
                }
                JSONObject user = account.getJSONObject("user");
                for (Map.Entry<String, Object> e : info.entrySet()) {
                    String v = String.valueOf(e.getValue());
                    user.put(e.getKey(), v.startsWith("{") ? JSON.parseObject(v) : e.getValue());
                }
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.OPT_M_huanxinUser: {
                List<Object> users = new ArrayList<>();
                List<String> names = java.util.Arrays.asList(String.valueOf(info.getString("userNames")).split(","));
                for (JSONObject account : accounts.values()) {
                    if (names.contains(account.getJSONObject("user").getString("HuanXinName"))) {
                        users.add(account.getJSONObject("user"));
                    }
                }
                res.put("lm", users);
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.OPT_M_TeacherWithdraw: // the older one names its user, and takes the code sent to that user's phone
            case ServerInterfaceDefinition.OPT_Withdrawal: {
                boolean older = r.path.equals(ServerInterfaceDefinition.OPT_M_TeacherWithdraw);
                JSONObject account = older ? accountById(info.getString("userId")) : accountByToken(r);
                if (account == null) {
                    return error(3, "用户不存在");
                }
                if (older && !codeSent(account.getString("phone"), info.getString("captcha"))) {
                    return error(4, "验证码错误");
                }
                JSONObject user = account.getJSONObject("user");
                double money = Double.parseDouble(info.getString(older ? "withdrawMoney" : "money"));
                if (money > user.getDoubleValue("money")) {
                    return error(5, "提现金额超过可用余额");
                }
                JSONObject withdrawal = new JSONObject();
                withdrawal.put("id", "W" + seq.getAndIncrement());
                withdrawal.put("userId", user.getString("id"));
                withdrawal.put("money", String.valueOf(money));
                withdrawal.put("number", info.getString(older ? "cardNo" : "number"));
                withdrawal.put("extractTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                withdrawal.put("status", "0");
                table("withdrawals").add(0, withdrawal);
                user.put("money", user.getDoubleValue("money") - money);
                res.put("msg", "提现申请已提交");
                res.put("list", withdrawal);
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.USER_SEARCH_BY_NAME: {
                List<Object> found = new ArrayList<>();
                String keyword = String.valueOf(info.getString("keyword"));
                for (JSONObject account : accounts.values()) {
                    String name = account.getJSONObject("user").getString("name");
                    if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                        found.add(account.getJSONObject("user"));
                    }
                }
                res.put("searchList", found);
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.OPT_CHECKPHONE:
                res.put("exist", accounts.containsKey(info.getString("phone")) ? "1" : "0");
                return res.toJSONString();
            case ServerInterfaceDefinition.OPT_GETCODE:
                res.put("code", String.valueOf(1000 + random.nextInt(9000)));
                smsCodes.put(String.valueOf(info.getString("phone")), res.getString("code"));
                return res.toJSONString();
            case ServerInterfaceDefinition.OPT_M_TeacherWalletGetCaptcha: {
                // the older withdrawal's code goes to the phone of the user the request names (the answer tells where, not the code)
                JSONObject account = accountById(info.getString("userId"));
                if (account == null) {
                    return error(3, "用户不存在");
                }
                smsCodes.put(account.getString("phone"), String.valueOf(1000 + random.nextInt(9000)));
                res.put("msg", "验证码已发送至" + account.getString("phone"));
                return res.toJSONString();
            }
            case ServerInterfaceDefinition.OPT_ImgValidateCode:
                captcha = String.valueOf(1000 + random.nextInt(9000));
                res.put("code", captcha);
                res.put("image", captchaImage(captcha));
                return res.toJSONString();
            case ServerInterfaceDefinition.OPT_CHECK_CODE:
                return codeSent(info.getString("mobile"), info.getString("captcha")) ? res.toJSONString() : error(4, "验证码错误");
            case ServerInterfaceDefinition.OPT_LOGIN_THIRD: // the older login names WeChat wx
            case ServerInterfaceDefinition.OPT_ThirdLogin: {
                // the account bound to this third-party id (weiboId, qqId or wechatId), else 77: not bound yet
                String type = "wx".equals(info.getString("thirdType")) ? "wechat" : info.getString("thirdType");
                for (JSONObject account : accounts.values()) {
                    String id = account.getJSONObject("user").getString(type + "Id");
                    if (id != null && id.equals(info.getString("username"))) {
                        return session(account.getString("phone"));
                    }
                }
                return error(77, "该账号未绑定手机号");
            }
            case ServerInterfaceDefinition.OPT_BINDINGTHIRD: {
                String phone = info.getString("phone");
                if (!codeSent(phone, info.getString("authCode"))) {
                    return error(4, "验证码错误");
                }
                if (!accounts.containsKey(phone)) {
                    register(phone, "", info.getString("identity"), null);
                }
                accounts.get(phone).getJSONObject("user").put(info.getString("thirdType") + "Id", info.getString("thirdId"));
                return session(phone);
            }
            case ServerInterfaceDefinition.OPT_UpdateUserPhone: {
                JSONObject account = accountById(info.getString("id"));
                String phone = info.getString("phone");
                if (account == null || accounts.containsKey(phone)) {
                    return error(1, account == null ? "用户不存在" : "该手机号码已注册");
                }
                if (!codeSent(phone, info.getString("authCode"))) {
                    return error(4, "验证码错误");
                }
                String old = account.getString("phone");
                accounts.put(phone, accounts.remove(old));
                account.put("phone", phone);
                account.getJSONObject("user").put("phone", phone);
                account.getJSONObject("user").put("mobile", phone);
                account.getJSONObject("user").put("user_phone", phone);
                tokens.replaceAll((token, owner) -> owner.equals(old) ? phone : owner);
                if (lastTokens.containsKey(old)) {
                    lastTokens.put(phone, lastTokens.remove(old));
                }
                return res.toJSONString();
            }
            default:
                return res.toJSONString();
        }
    }

    private static final Pattern EXPRESSION = Pattern.compile("\\$\\{([^}]*)\\}");

    /**
     * An answer file filled for a request. A string "${E}" takes E's value (a record, a list, a number), a "${E}" within
     * a string its text. E is a sum, product or quotient (+ - * /) of: a number; 'text'; seq (a new number); year (this year); info.F (the request's
     * field; a.0.b walks into objects and lists, a.b gives the b of each element of a list a, a date's .year its year, a text's .split
     * its comma-separated parts); user.F (the caller's, by the auth token, or by the auth's user_id where it has no token); item (the element of @each);
     * T (table T's records); T[E] (the record whose id is E's value, then .F...; none there answers an error);
     * !T?... (those records oldest first);
     * T?F=E&G (the records whose F is E's value, or one of its values where it is a list, and G the request's G, a test
     * skipped where the request leaves it empty or gives only empty values, not where E is a selection (T2?...:F2, put first)
     * that finds none; F>=E, F<=E: F at least, at most E; F~=E: F holds E's text; F,G~=E: F or G holds it (F,G: any of the
     * fields); F may be a.b, the b within the record's a; after the request's lastId when it
     * names one); T?...:F (their values of F, each once); T[?F=E&G] (the first of them, then .F...; null if none);
     * #T?... (their count; #T[E] 1 where that record is there, else 0); ?E (true where E is there: a record, a list not
     * empty; else false); +T?...:F (the sum of their F, a decimal); - or * of a missing or empty value is missing. E|E2 is E2 where E is empty or not there.
     * %T?... (the page of them that the request's currentPage and pageSize name); (E) is E, so that a test's E may hold + - *;
     * a "${E}" within a string where E is a list: the string once for each of its elements, joined by commas.
     * An object with "@with": E starts from E's fields; with "@add": T it is added to T (or, where its id is one of T's,
     * sets that record's fields); with "@toggle": T it is added to T, or where its id is one of T's, that record is removed
     * (a button that follows or unfollows); with "@set": "T[E]" its fields
     * are set on that record; with "@remove": "T[E]" that record is removed. An object in a list with "@each": E stands
     * for one object for each element of E's value.
     * <T?...:F and >T?...:F are their least and greatest F; + of a list joins it with the other value or list (a list of
     * both); a "@set" of T[?...] that finds none sets nothing.
     */
    private String fill(String template, JSONObject info, JSONObject account) {
        JSONObject user = account == null ? null : account.getJSONObject("user");
        try {
            return JSON.toJSONString(fill(JSON.parseObject(template, Feature.OrderedField), info, user, null),
                    SerializerFeature.DisableCircularReferenceDetect);
        } catch (NoSuchElementException e) {
            return error(1, "记录不存在");
        }
    }

    private Object fill(Object value, JSONObject info, JSONObject user, Object item) {
        if (value instanceof String) {
            Matcher m = EXPRESSION.matcher((String) value);
            if (m.matches()) {
                return copy(evaluate(m.group(1), info, user, item));
            }
            StringBuffer text = new StringBuffer();
            while (m.find()) {
                Object one = evaluate(m.group(1), info, user, item);
                if (one instanceof List) { // the string once for each element, joined by commas
                    List<String> each = new ArrayList<>();
                    for (Object element : (List<?>) one) {
                        each.add((String) fill(((String) value).replace(m.group(), String.valueOf(element)), info, user, item));
                    }
                    return String.join(",", each);
                }
                m.appendReplacement(text, Matcher.quoteReplacement(String.valueOf(one)));
            }
            return m.appendTail(text).toString();
        }
        if (value instanceof JSONArray) {
            JSONArray filled = new JSONArray();
            for (Object element : (JSONArray) value) {
                if (element instanceof JSONObject && ((JSONObject) element).containsKey("@each")) {
                    Object each = fill(((JSONObject) element).get("@each"), info, user, item);
                    for (Object one : each instanceof List ? (List<?>) each : new ArrayList<>()) {
                        filled.add(fill(element, info, user, one));
                    }
                } else {
                    filled.add(fill(element, info, user, item));
                }
            }
            return filled;
        }
        if (!(value instanceof JSONObject)) {
            return value;
        }
        JSONObject template = (JSONObject) value;
        JSONObject filled = new JSONObject(true);
        if (template.containsKey("@with")) {
            filled.putAll((JSONObject) fill(template.get("@with"), info, user, item));
        }
        for (Map.Entry<String, Object> e : template.entrySet()) {
            if (!e.getKey().startsWith("@")) {
                filled.put(e.getKey(), fill(e.getValue(), info, user, item));
            }
        }
        if (template.containsKey("@add") || template.containsKey("@toggle")) {
            List<JSONObject> table = table(template.getString(template.containsKey("@add") ? "@add" : "@toggle"));
            synchronized (table) {
                for (JSONObject record : table) {
                    if (filled.getString("id") != null && filled.getString("id").equals(record.getString("id"))) {
                        if (template.containsKey("@toggle")) {
                            table.remove(record);
                            return copy(record);
                        }
                        record.putAll(filled);
                        return copy(record);
                    }
                }
                table.add(0, filled);
            }
        } else if (template.containsKey("@set") || template.containsKey("@remove")) {
            String named = template.containsKey("@set") ? template.getString("@set") : template.getString("@remove");
            JSONObject record = (JSONObject) evaluate(named, info, user, item);
            if (record == null) { // T[?...] that finds none
                return filled;
            }
            if (template.containsKey("@remove")) {
                table(named.substring(0, named.indexOf('['))).remove(record);
            }
            record.putAll(filled);
            return copy(record);
        }
        return filled;
    }

    /** The value of an expression: the first of its |-alternatives that is there and not empty. */
    private Object evaluate(String expression, JSONObject info, JSONObject user, Object item) {
        List<String> alternatives = split(expression, "|");
        for (int i = 0; i < alternatives.size(); i += 2) {
            try {
                Object value = calculate(alternatives.get(i), info, user, item);
                if (i == alternatives.size() - 1 || (value != null && !String.valueOf(value).isEmpty())) {
                    return value;
                }
            } catch (NoSuchElementException e) {
                if (i == alternatives.size() - 1) {
                    throw e;
                }
            }
        }
        return null;
    }

    /** A sum, product or quotient of operands, left to right; + joins texts where one side is not a number; -, * or / of a missing or empty one is missing. */
    private Object calculate(String expression, JSONObject info, JSONObject user, Object item) {
        List<String> parts = split(expression, "+-*/");
        Object value = operand(parts.get(0).trim(), info, user, item);
        for (int i = 1; i < parts.size(); i += 2) {
            Object next = operand(parts.get(i + 1).trim(), info, user, item);
            if ((value == null || next == null || "".equals(value) || "".equals(next)) && !parts.get(i).equals("+")) {
                value = null;
                continue;
            }
            if (value instanceof List || next instanceof List) { // a list and a value or list: one list
                List<Object> joined = new ArrayList<>(value instanceof List ? (List<?>) value : Collections.singletonList(value));
                joined.addAll(next instanceof List ? (List<?>) next : Collections.singletonList(next));
                value = joined;
                continue;
            }
            if (!String.valueOf(value).matches("-?[0-9.]+") || !String.valueOf(next).matches("-?[0-9.]+")) {
                value = String.valueOf(value) + next;
                continue;
            }
            double a = Double.parseDouble(String.valueOf(value));
            double b = Double.parseDouble(String.valueOf(next));
            double r = parts.get(i).equals("+") ? a + b : parts.get(i).equals("-") ? a - b : parts.get(i).equals("/") ? a / b : a * b;
            value = r == Math.rint(r) ? (Object) (long) r : (Object) r;
        }
        return value;
    }

    /** The expression's parts between the operators (outside brackets), with each operator between them. */
    private static List<String> split(String expression, String operators) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            depth += c == '[' || c == '(' ? 1 : c == ']' || c == ')' ? -1 : 0;
            if (depth == 0 && i > from && operators.indexOf(c) >= 0) {
                parts.add(expression.substring(from, i));
                parts.add(String.valueOf(c));
                from = i + 1;
            }
        }
        parts.add(expression.substring(from));
        return parts;
    }

    private Object operand(String operand, JSONObject info, JSONObject user, Object item) {
        if (operand.matches("-?[0-9.]+")) {
            return Double.parseDouble(operand) == Math.rint(Double.parseDouble(operand)) ? (Object) Long.parseLong(operand) : Double.parseDouble(operand);
        }
        if (operand.startsWith("'")) {
            return operand.substring(1, operand.length() - 1);
        }
        if (operand.startsWith("!")) {
            List<Object> oldestFirst = new ArrayList<>((List<?>) operand(operand.substring(1), info, user, item));
            Collections.reverse(oldestFirst);
            return oldestFirst;
        }
        if (operand.startsWith("(")) {
            return evaluate(operand.substring(1, operand.length() - 1), info, user, item);
        }
        if (operand.equals("seq")) {
            return seq.getAndIncrement();
        }
        if (operand.equals("year")) {
            return (long) java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        }
        String head = operand.split("[.\\[?:]", 2)[0];
        String rest = operand.substring(head.length());
        if (head.equals("item") || head.equals("info") || head.equals("user")) {
            return walk(head.equals("item") ? item : head.equals("info") ? info : user, rest);
        }
        if (head.startsWith("%")) { // the page of them that the request's currentPage and pageSize name
            List<?> all = (List<?>) operand(operand.substring(1), info, user, item);
            int size = info.getIntValue("pageSize");
            int from = Math.min(all.size(), Math.max(info.getIntValue("currentPage") - 1, 0) * size);
            return size <= 0 ? all : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
        if (head.startsWith("+") || head.startsWith("<") || head.startsWith(">")) {
            // the sum (+), least (<) or greatest (>) of their F: of all of them, not of the page after the request's lastId
            JSONObject all = new JSONObject(new LinkedHashMap<>(info));
            all.remove("lastId");
            Double total = head.startsWith("+") ? 0.0 : null;
            for (Object record : (List<?>) operand(operand.substring(1, operand.lastIndexOf(':')), all, user, item)) {
                double one = ((JSONObject) record).getDoubleValue(operand.substring(operand.lastIndexOf(':') + 1));
                total = total == null ? one : head.startsWith("+") ? total + one : head.startsWith("<") ? Math.min(total, one) : Math.max(total, one);
            }
            return total;
        }
        if (operand.startsWith("#") || operand.startsWith("?")) {
            // #E: how many E is (a list's size, a record 1, none 0); ?E: whether E is there (true or false)
            Object found;
            try {
                found = operand(operand.substring(1), info, user, item);
            } catch (NoSuchElementException e) {
                found = null;
            }
            int count = found instanceof List ? ((List<?>) found).size() : found == null ? 0 : 1;
            return operand.startsWith("?") ? (Object) (count > 0) : count;
        }
        List<JSONObject> table = table(head);
        if (rest.startsWith("[?")) {
            int end = closing(rest);
            List<?> found = (List<?>) operand(head + rest.substring(1, end), info, user, item);
            return found.isEmpty() ? null : walk(found.get(0), rest.substring(end + 1));
        }
        if (rest.startsWith("[")) {
            int end = closing(rest);
            String id = String.valueOf(evaluate(rest.substring(1, end), info, user, item));
            synchronized (table) {
                for (JSONObject record : table) {
                    if (id.equals(record.getString("id"))) {
                        return walk(record, rest.substring(end + 1));
                    }
                }
            }
            throw new NoSuchElementException(operand);
        }
        String by = rest.matches(".*:\\w+") ? rest.substring(rest.lastIndexOf(':') + 1) : null;
        rest = by == null ? rest : rest.substring(0, rest.lastIndexOf(':'));
        List<JSONObject> selected = new ArrayList<>();
        synchronized (table) {
            selected.addAll(table);
        }
        for (String test : rest.startsWith("?") ? rest.substring(1).split("&") : new String[0]) {
            String field = test.split("[<>~]?=", 2)[0];
            String op = test.contains("=") ? test.substring(field.length(), test.indexOf('=')) : "";
            Object wanted = test.contains("=") ? evaluate(test.substring(test.indexOf('=') + 1), info, user, item) : info.get(field);
            List<?> any = (wanted instanceof List ? (List<?>) wanted : Collections.singletonList(wanted)).stream()
                    .filter(one -> one != null && !String.valueOf(one).isEmpty()).collect(java.util.stream.Collectors.toList());
            if (!any.isEmpty() || wanted instanceof List && test.contains("?")) { // F,G: any of the fields
                selected.removeIf(record -> any.stream().noneMatch(one -> java.util.Arrays.stream(field.split(",")).anyMatch(f -> {
                    String name = f.substring(f.lastIndexOf('.') + 1); // F, or the b of a.b within the record's a
                    Object within = walk(record, "." + f.substring(0, f.length() - name.length()));
                    JSONObject at = within instanceof JSONObject ? (JSONObject) within : new JSONObject();
                    return op.isEmpty() ? String.valueOf(one).equals(String.valueOf(at.get(name))) : op.equals("~") ? String.valueOf(at.get(name)).contains(String.valueOf(one))
                            : at.get(name) != null && (op.equals("<") ? -1 : 1) * Double.compare(at.getDoubleValue(name), Double.parseDouble(String.valueOf(one))) >= 0;
                })));
            }
        }
        String lastId = info.getString("lastId");
        for (int i = 0; lastId != null && i < selected.size(); i++) {
            if (lastId.equals(selected.get(i).getString("id"))) {
                selected = new ArrayList<>(selected.subList(i + 1, selected.size()));
                break;
            }
        }
        if (by == null) {
            return selected;
        }
        java.util.Set<Object> values = new java.util.LinkedHashSet<>();
        selected.forEach(record -> values.add(record.get(by)));
        return new ArrayList<>(values);
    }

    /** The value at a path such as .a.0.b (or [0]) under value (.b of a list: the b of each element); null where it ends. */
    private static Object walk(Object value, String path) {
        for (String step : path.replace("[", ".").replace("]", "").split("\\.")) {
            if (step.isEmpty() || value == null) {
                continue;
            }
            if (value instanceof String && step.equals("split")) {
                value = java.util.Arrays.asList(((String) value).split(","));
                continue;
            }
            if ((value instanceof String || value instanceof Number) && step.equals("year")) {
                value = String.valueOf(value).matches("[0-9]{4}.*") ? (Object) Long.parseLong(String.valueOf(value).substring(0, 4)) : null;
                continue;
            }
            if (value instanceof List && !step.matches("[0-9]+")) {
                List<Object> each = new ArrayList<>();
                for (Object element : (List<?>) value) {
                    Object one = walk(element, step);
                    if (one != null) {
                        each.add(one);
                    }
                }
                value = each;
                continue;
            }
            value = value instanceof List ? (step.matches("[0-9]+") && Integer.parseInt(step) < ((List<?>) value).size()
                    ? ((List<?>) value).get(Integer.parseInt(step)) : null)
                    : value instanceof Map ? ((Map<?, ?>) value).get(step) : null;
        }
        return value;
    }

    private static int closing(String s) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            depth += s.charAt(i) == '[' ? 1 : s.charAt(i) == ']' ? -1 : 0;
            if (depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException(s);
    }

    /** A table's records; the accounts' users are the table "users". */
    private List<JSONObject> table(String name) {
        if (name.equals("users")) {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject account : accounts.values()) {
                users.add(account.getJSONObject("user"));
            }
            return users;
        }
        return records.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A copy of a record or list, so that what an answer holds does not change with the record. */
    private static Object copy(Object value) {
        return value instanceof JSONObject || value instanceof List ? JSON.parse(JSON.toJSONString(value,
                SerializerFeature.DisableCircularReferenceDetect), Feature.OrderedField) : value;
    }

    /** The code drawn as seven-segment digits (no fonts needed), a PNG in base64. */
    private static String captchaImage(String code) throws IOException {
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] segments = {{3, 0, 12, 3}, {15, 3, 3, 12}, {15, 18, 3, 12}, {3, 30, 12, 3}, {0, 18, 3, 12}, {0, 3, 3, 12}, {3, 15, 12, 3}};
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((digits[code.charAt(i) - '0'] >> s & 1) != 0) {
                    g.fillRect(8 + 23 * i + segments[s][0], 3 + segments[s][1], segments[s][2], segments[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String uploaded(List<String> names) {
        JSONObject res = new JSONObject();
        res.put("errCode", names.isEmpty() ? 1 : 0);
        res.put("msg", names.isEmpty() ? "没有文件" : "ok");
        res.put("fileNames", names);
        return res.toJSONString();
    }

    private JSONObject accountByToken(Recorded r) {
        String sent = r.fields.get("auth");
        JSONObject auth = sent == null || !sent.trim().startsWith("{") ? null : JSON.parseObject(sent); // no auth, or "xxx"
        String phone = auth == null ? null : tokens.get(String.valueOf(auth.getString("token")));
        // an auth without a session's token names the caller by its user_id (the old collections list sends only that)
        return phone != null ? accounts.get(phone) : auth == null ? null : accountById(auth.getString("user_id"));
    }

    private JSONObject accountById(String id) {
        for (JSONObject account : accounts.values()) {
            if (account.getJSONObject("user").getString("id").equals(id)) {
                return account;
            }
        }
        return null;
    }

    private String session(String phone) {
        return session(phone, true);
    }

    /** A login answer for an account: its user, a new token (or the last one issued), auth status and the server time. */
    private String session(String phone, boolean newToken) {
        String token = newToken ? null : lastTokens.get(phone);
        JSONObject account = accounts.get(phone);
        JSONObject user = account.getJSONObject("user");
        JSONObject res = new JSONObject();
        res.put("errCode", 0);
        res.put("msg", "ok");
        res.put("user", user);
        res.put("token", token == null ? issueToken(phone) : token);
        res.put("info", account.getIntValue("authStatus"));
        res.put("timeStamp", System.currentTimeMillis() / 1000);
        res.put("HuanXinName", user.getString("HuanXinName"));
        return res.toJSONString();
    }

    /** Whether code is the SMS code sent last to phone. */
    private boolean codeSent(String phone, String code) {
        return code != null && code.equals(smsCodes.get(String.valueOf(phone)));
    }

    private static String error(int code, String msg) {
        JSONObject res = new JSONObject();
        res.put("errCode", code);
        res.put("msg", msg);
        return res.toJSONString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    /**
     * Text parts by name; a file part is stored under a new name, given as its value and added to uploaded and to fileParts
     * (several files of one name: their names joined by commas).
     */
    private Map<String, String> parseMultipart(byte[] raw, String boundary, List<String> uploaded, Map<String, String> fileParts) {
        Map<String, String> m = new LinkedHashMap<>();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find() && file.find()) {
                String stored = UUID.randomUUID().toString().replace("-", "") + "_" + file.group(1);
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                uploaded.add(stored);
                m.put(name.group(1), stored);
                fileParts.merge(name.group(1), stored, (a, b) -> a + "," + b);
            } else if (name.find(0)) {
                m.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
