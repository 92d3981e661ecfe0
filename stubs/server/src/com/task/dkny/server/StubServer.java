/*
 * Backend stand-in for this project (not the real service): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the ApiService paths the app calls, as form-encoded POSTs,
 * with JSON {code, msg, data}. Code 200 is success; refusals carry 400, 401 or 404 and a message.
 * main() reads the port from -Dstub.port (default 8080) and binds 127.0.0.1; tests call
 * start("127.0.0.1", 0). The data file is -Dstub.data (default stubs/server/data.json).
 */
package com.task.dkny.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.task.dkny.server.State.ApiError;
import static com.task.dkny.server.State.Enrolment;
import static com.task.dkny.server.State.User;
import static com.task.dkny.server.State.i;
import static com.task.dkny.server.State.s;

public final class StubServer {

    /**
     * Routes are keyed by this prefix plus their short path, and handle looks up the raw request
     * path, so a path outside this prefix never matches a route.
     */
    private static final String API = "/wechat/api/";
    /**
     * Only a GET of this path returns the download bytes; any other method on it falls through to
     * the 405 branch in handle.
     */
    private static final String APK = "/files/app-release.apk";

    /** One request as a route sees it: form fields, the first token header, Host and city headers. */
    private static final class Req {
        /**
         * Query fields are put in first and body fields after them, so a body field replaces a
         * query field with the same name.
         */
        Map<String, String> p;
        String token, host;
        int city;
        State state;

        /**
         * A missing field reads as "", so routes can call isEmpty or matches on it without a null
         * check.
         */
        String get(String k) {
            return p.getOrDefault(k, "");
        }

        /**
         * Throws ApiError 401 when the token is missing or unknown; routes call this before
         * changing anything, so a refused request leaves the state as it was.
         */
        User user() {
            return state.user(token);
        }

        /**
         * Accepts 1 to 6 digits, which keeps parseInt clear of overflow, and anything else gives
         * page 1: "3" gives 3, "0" gives 1 through max, and "abc" or "" gives 1.
         */
        int pageno() {
            return get("pageno").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(get("pageno"))) : 1;
        }
    }

    private final HttpServer server;
    private final State state;
    private final Gson gson = new Gson();
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    /**
     * The download body is 48 KiB, filled in the constructor with the same bytes on every start.
     */
    private final byte[] apk = new byte[48 * 1024];

    private StubServer(HttpServer server, State state) {
        this.server = server;
        this.state = state;
        for (int k = 0; k < apk.length; k++) apk[k] = (byte) (k * 31);
        // The routes must be in the map before start, because handle reads it from the server's
        // own threads as soon as requests arrive.
        routes();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on host:port (port 0 picks a free port) with the data file loaded afresh. */
    public static StubServer start(String host, int port) throws IOException {
        // Every start builds a new State from the file, so each server begins with fresh users,
        // codes and tokens; the default path is resolved against the working directory.
        State state = new State(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
        return new StubServer(HttpServer.create(new InetSocketAddress(host, port), 0), state);
    }

    public int port() {
        // This gives the port actually bound, which is the only way to learn it when start was
        // given port 0.
        return server.getAddress().getPort();
    }

    /** The server's memory, for tests: users, codes, tokens, what was saved. */
    public State state() {
        return state;
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for exchanges that are still running.
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start("127.0.0.1", Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("[stub] listening on http://127.0.0.1:" + s.port() + "/");
        // The main thread waits on itself, so it never returns and the process stays up serving
        // requests.
        Thread.currentThread().join();
    }

    // ---- routes: path under /wechat/api/ -> the answer's data ----

    private void routes() {
        route("login/get-code", r -> {
            r.state.issueCode(r.get("phone"), false);
            return new JsonArray();
        });
        route("login/sign", r -> {
            r.state.spendCode(r.get("phone"), r.get("code"), false);
            User u = r.state.userFor(r.get("phone"));
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(u.id));
            user.addProperty("phone", u.phone);
            user.addProperty("nickname", u.nickname);
            user.addProperty("headimgurl", u.headimgurl);
            user.addProperty("sex", u.sex);
            JsonObject o = new JsonObject();
            // tokenFor adds a new token on every login and never removes the old ones, so earlier
            // tokens for the same user stay valid.
            o.addProperty("token", r.state.tokenFor(u.phone));
            o.add("user", user);
            // This is "1" when either the profile or the résumé map holds any entry, including the
            // seed user's.
            o.addProperty("isResume", u.hasResume() ? "1" : "0");
            return o;
        });
        route("app/config", r -> {
            // The request's own field map is stored as it is, in the order the calls arrived.
            r.state.configs.add(r.p);
            return new JsonArray();
        });
        route("version/check", r -> {
            r.state.configs.add(r.p);
            JsonObject o = r.state.data.getAsJsonObject("release").deepCopy();
            // An androidUrl that starts with "/" becomes absolute through the request's Host; any
            // other value is returned unchanged.
            o.addProperty("androidUrl", url(r, s(o, "androidUrl", "")));
            return o;
        });
        route("user/getUserInfo", r -> {
            User u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("inviteCode", "YQ" + u.id);
            o.addProperty("download", url(r, APK));
            o.addProperty("phone", u.phone);
            o.addProperty("teacherId", "0");
            return o;
        });
        route("user/save-user-info", r -> {
            User u = r.user();
            // Fields that were not sent are stored as "", replacing earlier values, and sex takes
            // gender even when gender is empty.
            for (String k : new String[]{"gender", "age", "job"}) u.profile.put(k, r.get(k));
            u.sex = r.get("gender");
            return new JsonArray();
        });
        route("resume/config", r -> r.state.data.getAsJsonObject("resumeOptions"));
        route("resume/detail", r -> r.state.resumeLabels(r.user()));
        route("resume/set", r -> {
            User u = r.user();
            // Every sent field is stored under its own name, and fields that were not sent keep
            // their old values; sex, name and headimgurl change the user only when they are
            // non-empty.
            u.resume.putAll(r.p);
            if (!r.get("sex").isEmpty()) u.sex = r.get("sex");
            if (!r.get("name").isEmpty()) u.nickname = r.get("name");
            if (!r.get("headimgurl").isEmpty()) u.headimgurl = r.get("headimgurl");
            return new JsonArray();
        });
        route("user/getBindPhoneCode", r -> {
            // The result is ignored; the call is only there for its 401 check before a bind code
            // is issued.
            r.user();
            r.state.issueCode(r.get("phone"), true);
            return "";
        });
        route("user/bindPhone", r -> {
            User u = r.user();
            // The code is spent before bindPhone checks the phone, so a bind refused because
            // another account holds the phone still uses up the code.
            r.state.spendCode(r.get("phone"), r.get("code"), true);
            r.state.bindPhone(u, r.get("phone"));
            return new JsonArray();
        });

        // lists from the data file
        route("app/category", r -> r.state.homeCategories());
        route("app/today-rec", r -> list(r, r.state.courses, j -> i(j, "isToday") == 1, false));
        route("app/boutique-rec", r -> list(r, r.state.courses, j -> i(j, "isRec") == 1, false));
        route("app/category-by-list", r -> {
            // type wins over cid whenever type is non-empty; the value then goes through is(), so
            // "0" or "" keeps every category.
            String cid = r.get("type").isEmpty() ? r.get("cid") : r.get("type");
            // pageSize must be 1 to 999, otherwise PAGE_SIZE is used: "20" gives 20, while "0" or
            // "1000" gives 10; page 2 of size 20 then takes rows 20 to 39.
            int size = r.get("pageSize").matches("[1-9]\\d{0,2}") ? Integer.parseInt(r.get("pageSize")) : State.PAGE_SIZE;
            JsonArray all = list(r, r.state.courses, j -> is(cid, i(j, "categoryId")), true);
            return slice(all, (r.pageno() - 1) * size, size);
        });
        route("position/recommend", r -> list(r, r.state.positions, j -> is(r.get("type"), i(j, "settleType")), false));
        route("position/get-job-by-category", r -> list(r, r.state.positions, j -> is(r.get("cid"), i(j, "categoryId")), false));
        route("position/search", r -> {
            String kw = r.get("keyword").trim();
            // An empty keyword keeps nothing, so the search answers an empty list instead of every
            // position.
            JsonArray all = list(r, r.state.positions, j -> !kw.isEmpty() && (s(j, "title", "").contains(kw)
                    || s(j, "content", "").contains(kw) || s(j, "address", "").contains(kw)), false);
            return slice(all, (r.pageno() - 1) * State.PAGE_SIZE, State.PAGE_SIZE);
        });
        route("banner", r -> r.state.data.getAsJsonArray("banners"));
        route("game/user-day-ranking", r -> r.state.data.getAsJsonArray("ranking"));
        route("city", r -> r.state.data.getAsJsonObject("cities"));

        // one job, and what a user does with it
        route("position/detail", r -> {
            // Any id goes through the map that holds both positions and courses; an unknown id or
            // one that is not a number ends in a 404.
            JsonObject j = r.state.job(r.get("id"));
            // No login is needed here: with a missing or unknown token, isEnroll and isCollect are
            // both 0.
            User u = r.state.userOrNull(r.token);
            int id = i(j, "id");
            JsonObject o = r.state.full(j);
            o.addProperty("isEnroll", u != null && u.enrolments.stream().anyMatch(e -> e.jobId == id) ? 1 : 0);
            o.addProperty("isCollect", u != null && u.saved.containsKey(id) ? 1 : 0);
            // related: the same category first, then the rest of the same kind, four at most
            List<JsonObject> pool = new ArrayList<>(r.state.positions.contains(j) ? r.state.positions : r.state.courses);
            pool.remove(j);
            // List.sort is stable and false sorts before true, so jobs in the same category come
            // first and each group keeps its order from the data file.
            pool.sort((a, b) -> Boolean.compare(i(a, "categoryId") != i(j, "categoryId"), i(b, "categoryId") != i(j, "categoryId")));
            JsonArray rec = new JsonArray();
            // At most four suggestions are returned, and fewer when the pool is smaller.
            for (JsonObject other : pool.subList(0, Math.min(4, pool.size()))) rec.add(r.state.full(other));
            o.add("recJob", rec);
            return o;
        });
        route("position/enroll", r -> {
            User u = r.user();
            JsonObject j = r.state.job(r.get("id"));
            // enrol throws a 400 on a repeat before any answer is built; on success it also marks
            // the job as saved and raises its enrollNum.
            r.state.enrol(u, j);
            JsonObject o = new JsonObject();
            o.addProperty("consultType", String.valueOf(i(j, "consultType")));
            o.addProperty("consultTxt", s(j, "consultTxt", ""));
            o.addProperty("consultFormat", s(j, "consultFormat", ""));
            return o;
        });
        route("job/collect", r -> {
            User u = r.user();
            int id = i(r.state.job(r.get("id")), "id");
            // Saving works as a toggle: a job already saved is removed, otherwise it is added with
            // the current time in seconds.
            if (u.saved.remove(id) == null) u.saved.put(id, System.currentTimeMillis() / 1000);
            return new JsonArray();
        });
        route("user/getCollectList", r -> {
            User u = r.user();
            List<Map.Entry<Integer, Long>> saved = new ArrayList<>(u.saved.entrySet());
            // The newest saves come first; the seed user's saves have descending times, so they
            // keep their order from the data file.
            saved.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray rows = new JsonArray();
            for (Map.Entry<Integer, Long> e : saved) {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.add("job", r.state.full(r.state.job(e.getKey())));
                o.addProperty("jobId", e.getKey());
                o.addProperty("userId", u.id);
                o.addProperty("createTime", e.getValue());
                rows.add(o);
            }
            // Unlike category-by-list, this route ignores pageSize and always pages by PAGE_SIZE.
            return page(r, rows);
        });
        route("user/getJobList", r -> {
            User u = r.user();
            JsonArray rows = new JsonArray();
            for (Enrolment e : u.enrolments) {
                // The type field filters on enrolment status: "" or "0" lists every enrolment,
                // while "2" lists only hired ones.
                if (!is(r.get("type"), e.status)) continue;
                JsonObject job = r.state.flat(r.state.job(e.jobId), true);
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id);
                for (String k : new String[]{"title", "price", "address"}) o.add(k, job.get(k));
                o.addProperty("content", e.message);
                o.addProperty("status", e.status);
                o.addProperty("remark", "");
                o.add("company", job.get("company"));
                o.add("job", job);
                o.addProperty("jobId", e.jobId);
                o.addProperty("userId", u.id);
                for (String k : new String[]{"companyId", "priceType", "settleType"}) o.add(k, job.get(k));
                o.addProperty("createTime", e.createTime);
                rows.add(o);
            }
            return page(r, rows);
        });
        route("user/getWithdrawList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject w : r.user().withdrawals) rows.add(w);
            return page(r, rows);
        });
        route("welfare/updateWelfareStatus", r -> {
            // This only sets the flag to 1; calling it again changes nothing more.
            r.user().welfareStatus = 1;
            return new JsonArray();
        });
        route("game/add-task-log", r -> {
            r.user().taskLogs.add(r.p);
            return "";
        });
    }

    private void route(String path, Function<Req, Object> answer) {
        routes.put(API + path, answer);
    }

    /** A filter value the app sent: empty, "0" or not a number keeps everything, else it must equal the field. */
    private static boolean is(String sent, int field) {
        // "", "0", "abc" and also "03" fail the pattern and keep every job; "3" keeps only jobs
        // whose field equals 3.
        return !sent.matches("[1-9]\\d*") || sent.equals(String.valueOf(field));
    }

    /** The jobs that pass the filter and the city header (0 = any city; online jobs have city 0). */
    private static JsonArray list(Req r, List<JsonObject> jobs, Predicate<JsonObject> keep, boolean flat) {
        JsonArray a = new JsonArray();
        for (JsonObject j : jobs) {
            int city = i(j, "cityId");
            // With a city header of 5, jobs whose cityId is 5 or 0 are kept; with no header, or 0,
            // every city passes.
            if (keep.test(j) && (r.city == 0 || city == 0 || city == r.city)) a.add(flat ? r.state.flat(j, false) : r.state.full(j));
        }
        return a;
    }

    private static JsonArray slice(JsonArray all, int from, int size) {
        JsonArray a = new JsonArray();
        // A start past the end gives an empty array; from is never negative, because pageno is
        // always at least 1.
        for (int k = from; k < all.size() && k < from + size; k++) a.add(all.get(k));
        return a;
    }

    /** {nextPage, data}: page pageno of PAGE_SIZE rows; nextPage is 0 on the last page. */
    private static JsonObject page(Req r, JsonArray rows) {
        int n = r.pageno(), from = (n - 1) * State.PAGE_SIZE;
        JsonObject o = new JsonObject();
        // With 25 rows, page 2 starts at 10 and 20 < 25 gives nextPage 3; page 3 starts at 20 and
        // 30 < 25 fails, giving 0; with exactly 20 rows, page 2 already gives 0.
        o.addProperty("nextPage", from + State.PAGE_SIZE < rows.size() ? n + 1 : 0);
        o.add("data", slice(rows, from, State.PAGE_SIZE));
        return o;
    }

    /** A path on this server as the client reached it (the port is only known per request). */
    private static String url(Req r, String path) {
        return path.startsWith("/") ? "http://" + r.host + path : path;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Function<Req, Object> route = routes.get(path);
            // Order of checks: a GET of the download comes first, then an unknown path gets 404,
            // then a known route with a method other than POST, or the download with a method
            // other than GET, gets 405.
            if (path.equals(APK) && method.equals("GET")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (route == null && !path.equals(APK)) {
                send(ex, 404, "text/plain; charset=utf-8", "not served".getBytes(StandardCharsets.UTF_8));
            } else if (route == null || !method.equals("POST")) {
                send(ex, 405, "text/plain", new byte[0]);
            } else {
                Req r = new Req();
                r.p = form(ex.getRequestURI().getRawQuery());
                r.p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                List<String> tokens = ex.getRequestHeaders().get("token");
                // Only the first non-empty value of the token header is used; if every value is
                // empty, the token stays null.
                r.token = tokens == null ? null : tokens.stream().filter(t -> !t.isEmpty()).findFirst().orElse(null);
                String host = ex.getRequestHeaders().getFirst("Host"), city = ex.getRequestHeaders().getFirst("city");
                // Without a Host header, links point at the loopback address and the port actually
                // bound.
                r.host = host == null ? "127.0.0.1:" + port() : host;
                // The city header must be 1 to 9 digits after trimming, which keeps parseInt from
                // overflowing; anything else means any city.
                r.city = city != null && city.trim().matches("\\d{1,9}") ? Integer.parseInt(city.trim()) : 0;
                r.state = state;
                JsonObject out = new JsonObject();
                try {
                    Object data;
                    // Every route runs under the State lock; State's synchronized methods take the
                    // same lock again, so all routes run one at a time.
                    synchronized (state) {
                        data = route.apply(r);
                    }
                    out.addProperty("code", 200);
                    out.addProperty("msg", "成功");
                    out.add("data", gson.toJsonTree(data));
                } catch (ApiError e) {
                    out.addProperty("code", e.code);
                    out.addProperty("msg", e.getMessage());
                    out.add("data", JsonNull.INSTANCE);
                }
                System.out.println("[stub] " + path + " " + r.p + " -> " + out.get("code") + " " + out.get("msg"));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            // The exchange is closed on every path, including errors, which ends the response and
            // frees the connection.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Under HttpExchange's contract, -1 means the response has no body, while 0 would start a
        // chunked body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        // A null query gives an empty map; empty pairs, such as those from "a=1&&b=2", are
        // skipped.
        for (String pair : s == null ? new String[0] : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without "=" maps its key to ""; URLDecoder turns "+" into a space; a repeated
            // key keeps its last value.
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }
}
