/*
 * Backend stand-in for this project (not the real service): the data file and everything users
 * do, kept in memory, and the JSON shapes the app's beans read. StubServer routes requests here.
 * Tests may read it through StubServer.state().
 */
package com.task.dkny.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    public static final int PAGE_SIZE = 10;

    /** A refused call: StubServer answers it as {code, msg} with no data. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class User {
        public final int id;
        public String phone, nickname, headimgurl = "", sex = "0";
        public final Map<String, String> profile = new LinkedHashMap<>();   // gender, age, job
        public final Map<String, String> resume = new LinkedHashMap<>();    // the codes resume/set got
        public final List<Enrolment> enrolments = new ArrayList<>();        // newest first
        public final Map<Integer, Long> saved = new LinkedHashMap<>();      // job id -> time saved
        public final List<JsonObject> withdrawals = new ArrayList<>();      // newest first
        public final List<Map<String, String>> taskLogs = new ArrayList<>();
        public int welfareStatus;

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }

        public boolean hasResume() {
            return !resume.isEmpty() || !profile.isEmpty();
        }
    }

    /** One enrolment, which is also the user's job message. status: 1 enrolled, 2 hired, 3 done. */
    public static final class Enrolment {
        public final int id, jobId;
        public int status;
        public final long createTime;
        public final String message;

        Enrolment(int id, JsonObject job, int status, long createTime) {
            this.id = id;
            this.jobId = i(job, "id");
            this.status = status;
            this.createTime = createTime;
            this.message = "您已报名「" + s(job, "title", "") + "」，请尽快联系商家确认上岗时间。";
        }
    }

    public final JsonObject data;  // the data file; tests may change it (e.g. the release)
    public final List<JsonObject> positions = new ArrayList<>(), courses = new ArrayList<>();  // tests may change them
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();  // positions and courses by id
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), companies = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>(), usersByToken = new LinkedHashMap<>();
    private final Map<String, String> loginCodes = new LinkedHashMap<>(), bindCodes = new LinkedHashMap<>();
    /** What app/config and version/check were sent, in order. */
    public final List<Map<String, String>> configs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001, nextId = 1;

    @SuppressWarnings("deprecation") // JsonParser's static parse is newer than Gson 2.8.9's
    State(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("categories")) categories.put(i(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("companies")) companies.put(i(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("positions")) positions.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("courses")) courses.add(e.getAsJsonObject());
        for (JsonObject j : positions) jobs.put(i(j, "id"), j);
        for (JsonObject j : courses) jobs.put(i(j, "id"), j);

        JsonObject seed = data.getAsJsonObject("seedUser");
        User u = userFor(seed.get("phone").getAsString());
        u.nickname = seed.get("nickname").getAsString();
        u.sex = seed.get("sex").getAsString();
        for (String k : new String[]{"profile", "resume"}) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(k).entrySet()) {
                (k.equals("profile") ? u.profile : u.resume).put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("enrolments")) {
            u.enrolments.add(new Enrolment(nextId++, job(i(e, "jobId")), i(e, "status"), l(e, "createTime")));
        }
        long t = 1717000000L;
        for (JsonElement e : seed.getAsJsonArray("saved")) u.saved.put(e.getAsInt(), t -= 3600);
        for (JsonElement e : seed.getAsJsonArray("withdrawals")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.addProperty("id", nextId++);
            w.addProperty("userId", u.id);
            w.addProperty("adminId", 0);
            w.addProperty("payTime", 0);
            u.withdrawals.add(w);
        }
    }

    // ---- users, tokens and codes ----

    /** The user with this phone, created if there is none yet. */
    public synchronized User userFor(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> new User(nextUserId++, p));
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** A fresh token for this phone's user, as login/sign gives; lets tests skip the SMS step. */
    public synchronized String tokenFor(String phone) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 4; k++) sb.append(String.format("%08x", random.nextInt()));
        usersByToken.put(sb.toString(), userFor(phone));
        return sb.toString();
    }

    /** The user that the token names, or a 401 error. */
    synchronized User user(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(401, "请先登录");
        User u = usersByToken.get(token);
        if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
        return u;
    }

    /** The user that the token names, or null (for paths that also answer without a login). */
    synchronized User userOrNull(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** The login code last issued for the phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return loginCodes.get(phone);
    }

    public synchronized String lastBindCode(String phone) {
        return bindCodes.get(phone);
    }

    /** A new random code for the phone, replacing any earlier one; written to the log. */
    synchronized void issueCode(String phone, boolean bind) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号");
        String code = String.valueOf(100000 + random.nextInt(900000));
        (bind ? bindCodes : loginCodes).put(phone, code);
        System.out.println("[stub] " + (bind ? "bind" : "login") + " code for " + phone + ": " + code);
    }

    /** Checks and spends a code; a wrong, spent or replaced code is an error. */
    synchronized void spendCode(String phone, String code, boolean bind) {
        Map<String, String> codes = bind ? bindCodes : loginCodes;
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new ApiError(400, "验证码错误或已失效");
        codes.remove(phone);
    }

    synchronized void bindPhone(User u, String phone) {
        User other = usersByPhone.get(phone);
        if (other != null && other != u) throw new ApiError(400, "该手机号已绑定其他账号");
        usersByPhone.remove(u.phone);
        u.phone = phone;
        usersByPhone.put(phone, u);
    }

    // ---- jobs (positions and courses) ----

    JsonObject job(int id) {
        JsonObject j = jobs.get(id);
        if (j == null) throw new ApiError(404, "职位不存在");
        return j;
    }

    JsonObject job(String id) {
        try {
            return job(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "职位不存在");
        }
    }

    synchronized void enrol(User u, JsonObject j) {
        for (Enrolment e : u.enrolments) {
            if (e.jobId == i(j, "id")) throw new ApiError(400, "您已报名，请勿重复报名");
        }
        u.enrolments.add(0, new Enrolment(nextId++, j, 1, System.currentTimeMillis() / 1000));
        u.saved.putIfAbsent(i(j, "id"), System.currentTimeMillis() / 1000);  // the app takes an enrolled job as saved
        j.addProperty("enrollNum", i(j, "enrollNum") + 1);
    }

    /** A job in the full shape: every field the list and detail beans read, albums and tags as lists. */
    JsonObject full(JsonObject p) {
        JsonObject o = p.deepCopy();
        def(o, "subTitle", s(p, "title", ""));
        def(o, "desc", s(p, "content", ""));
        def(o, "content", s(p, "desc", ""));
        for (String k : new String[]{"address", "contact", "tel", "consultTxt", "consultFormat", "remark"}) def(o, k, "");
        def(o, "price", "0");
        def(o, "makePrice", s(o, "price", ""));
        def(o, "totalFee", s(o, "price", ""));
        def(o, "enrollFee", "0.00");
        for (String k : new String[]{"cityId", "isToday", "isRec", "sort", "priceType", "settleType", "recruitNum",
                "enrollNum", "finishNum", "consultType", "isClose", "isDel"}) def(o, k, 0);
        def(o, "status", 1);
        def(o, "appId", "2");
        def(o, "coverPic", "https://img.example/job/" + i(p, "id") + ".png");
        if (!o.has("albums")) {
            o.add("albums", new JsonArray());
            o.getAsJsonArray("albums").add("/job/" + i(p, "id") + ".png");  // H5Activity puts its image host in front
        }
        def(o, "tags", new JsonArray());
        Date created = new Date(l(p, "createTime") * 1000);
        def(o, "date", new SimpleDateFormat("yyyy-MM-dd").format(created));
        def(o, "updatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(created));
        o.addProperty("sub_title", s(o, "subTitle", ""));
        o.addProperty("cover_pic", s(o, "coverPic", ""));
        o.addProperty("enroll_num", s(o, "enrollNum", "0"));
        o.add("category", category(i(p, "categoryId")));
        o.add("company", company(i(p, "companyId")));
        return o;
    }

    /** The full shape with albums (and tags) joined into strings, as HomeRecBean and job messages read them. */
    JsonObject flat(JsonObject p, boolean tagsToo) {
        JsonObject o = full(p);
        o.addProperty("albums", join(o.getAsJsonArray("albums")));
        if (tagsToo) o.addProperty("tags", join(o.getAsJsonArray("tags")));
        return o;
    }

    private JsonObject category(int id) {
        JsonObject c = categories.containsKey(id) ? categories.get(id).deepCopy() : new JsonObject();
        def(c, "id", id);
        def(c, "title", "");
        def(c, "desc", "");
        def(c, "type", 1);
        def(c, "icon", "https://img.example/category/" + id + ".png");
        for (String k : new String[]{"pid", "sort", "isHome", "isRec", "isDel", "createTime"}) def(c, k, 0);
        def(c, "status", 1);
        def(c, "appId", 2);
        def(c, "minPrice", "0");
        def(c, "maxPrice", "0");
        return c;
    }

    private JsonObject company(int id) {
        JsonObject c = companies.containsKey(id) ? companies.get(id).deepCopy() : new JsonObject();
        def(c, "id", id);
        for (String k : new String[]{"name", "phone", "password"}) def(c, k, "");
        def(c, "logo", "https://img.example/company/" + id + ".png");
        def(c, "status", 1);
        def(c, "surplusMoney", "0.00");
        def(c, "isAuth", 1);
        def(c, "createTime", 1704067200);
        def(c, "lastLoginTime", 1717200000);
        return c;
    }

    /** The home categories as IndexBean reads them: id as a string, title, icon. */
    JsonArray homeCategories() {
        JsonArray a = new JsonArray();
        for (JsonObject c : categories.values()) {
            if (i(c, "isHome") != 1) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i(c, "id")));
            o.addProperty("title", s(c, "title", ""));
            o.addProperty("icon", s(category(i(c, "id")), "icon", ""));
            a.add(o);
        }
        return a;
    }

    /** The résumé as resume/detail shows it: codes turned into the labels the app displays. */
    synchronized JsonObject resumeLabels(User u) {
        Map<String, String> r = u.resume;
        JsonObject labels = data.getAsJsonObject("resumeLabels"), options = data.getAsJsonObject("resumeOptions");
        JsonObject o = new JsonObject();
        String[][] plain = {{"name", "name"}, {"birthday", "birthday"}, {"school", "school"},
                {"entranceDate", "entrance_date"}, {"educationExperience", "education_experience"}, {"introduce", "introduce"}};
        for (String[] k : plain) o.addProperty(k[0], r.getOrDefault(k[1], ""));
        String[][] coded = {{"sex", "sex"}, {"identityType", "identity_type"}, {"education", "education"},
                {"wantedStatus", "wanted_status"}, {"wantedType", "wanted_type"}};
        for (String[] k : coded) {
            JsonObject table = labels.getAsJsonObject(k[1]);
            String code = r.getOrDefault(k[1], "");
            o.addProperty(k[0], table.has(code) ? table.get(code).getAsString() : "");
        }
        o.addProperty("tag", optionLabels(options.getAsJsonArray("tagOptions"), r.get("tag")));
        JsonArray all = new JsonArray();
        all.addAll(options.getAsJsonObject("category").getAsJsonArray("online"));
        all.addAll(options.getAsJsonObject("category").getAsJsonArray("offline"));
        o.addProperty("positionIds", optionLabels(all, r.get("position_ids")));
        o.addProperty("phone", u.phone);
        return o;
    }

    /** "1,3" -> "认真负责,沟通能力强", in the options' order; unknown values are left out. */
    private static String optionLabels(JsonArray options, String codes) {
        List<String> wanted = new ArrayList<>(), out = new ArrayList<>();
        for (String c : (codes == null ? "" : codes).split(",")) wanted.add(c.trim());
        for (JsonElement e : options) {
            if (wanted.contains(s(e.getAsJsonObject(), "value", ""))) out.add(s(e.getAsJsonObject(), "label", ""));
        }
        return String.join(",", out);
    }

    // ---- small helpers ----

    static int i(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    static long l(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    static String s(JsonObject o, String k, String d) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : d;
    }

    private static void def(JsonObject o, String k, Object v) {
        if (o.has(k) && !o.get(k).isJsonNull()) return;
        if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else o.addProperty(k, String.valueOf(v));
    }

    private static String join(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return String.join(",", out);
    }
}
