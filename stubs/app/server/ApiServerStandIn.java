// Stand-in for the app's API server (not available): serves every endpoint of ApiService from a JSON data file, kept in memory.
package app.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data file (stubs/api-data.json) holds: otp, tokenTtlSeconds, org {orgId, orgCode, settings,
 * organizationDetails, blockedPackages, tax {default, byCaretakerTutorId}}, users (login fields + role fields,
 * optional seed refreshToken), batches (optional guestIds), events and tests (each with its batchCode, events
 * with a type, tests with a testLink), testStats [{batchTestId, maxMarks, students}], posters, recipientFilters,
 * enquiryStatuses, enquiryFollowups, countries, courses [{courseId, ...CourseOverviewModel}].
 * Any list item with "times": N is expanded into N copies: "{n}" in its strings becomes 1..N and the numbers
 * named in its "step" object grow by that step per copy.
 */
public class ApiServerStandIn {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] BATCH_FIELDS = {"batchId", "batchCode", "name", "labelDesc", "createdAt", "students",
            "currentStudentsCount", "requestedStudentsCount"};
    private static final String[] EVENT_FIELDS = {"id", "title", "date", "startTime", "endTime", "startDate", "endDate", "batchTest"};
    private static final String[] TEST_FIELDS = {"batchTestId", "testName", "startTime", "endTime"};

    private static class Session {
        final JsonObject account;
        final long issuedAt = System.currentTimeMillis();
        boolean expired;

        Session(JsonObject account) {
            this.account = account;
        }
    }

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private final JsonObject data;
    private final JsonObject org;
    private final JsonArray users;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> otpSessions = new HashMap<>();
    private final Map<Integer, String> deviceTokens = new LinkedHashMap<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final List<Integer> deletedEventIds = new ArrayList<>();
    private final List<Integer> deletedFacultyIds = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUserId;
    private int nextStudentId;
    private int nextGuestId;
    private int nextLeadId = 1;
    private long nextSessionId = 1000 + RANDOM.nextInt(9000);
    private HttpServer server;

    // the request being handled (requests are handled one at a time)
    private String method;
    private String path;
    private Map<String, String> query;
    private JsonObject body;
    private String token;

    private ApiServerStandIn(JsonObject data) {
        this.data = expand(data).getAsJsonObject();
        this.org = this.data.getAsJsonObject("org");
        this.users = this.data.getAsJsonArray("users");
        for (JsonElement e : users) {
            JsonObject account = e.getAsJsonObject();
            if (account.has("refreshToken")) refreshTokens.put(account.get("refreshToken").getAsString(), account);
        }
        nextUserId = maxOf(users, "id") + 1;
        nextStudentId = maxOf(this.data, "studentId") + 1;
        nextGuestId = maxOf(this.data, "guestId") + 1;
    }

    /** Starts a server on a free port of 127.0.0.1 with the given data (JSON, read fully). */
    public static ApiServerStandIn start(InputStream jsonData) throws IOException {
        ApiServerStandIn stand = new ApiServerStandIn(
                JsonParser.parseReader(new InputStreamReader(jsonData, StandardCharsets.UTF_8)).getAsJsonObject());
        stand.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        stand.server.createContext("/", stand::handle);
        stand.server.start();
        return stand;
    }

    /** Runs the stand-in from a shell: args[0] is the data file (default stubs/api-data.json). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks every access token issued so far as expired. */
    public synchronized void expireTokens() {
        for (Session s : sessions.values()) s.expired = true;
    }

    /** userId -> the last device token it sent. */
    public synchronized Map<Integer, String> deviceTokens() {
        return new LinkedHashMap<>(deviceTokens);
    }

    /** Each lead: leadId, userId and the instalmentId when one was sent. */
    public synchronized List<JsonObject> leads() {
        return new ArrayList<>(leads);
    }

    public synchronized List<Integer> deletedEventIds() {
        return new ArrayList<>(deletedEventIds);
    }

    public synchronized List<Integer> deletedFacultyIds() {
        return new ArrayList<>(deletedFacultyIds);
    }

    /** Every request received, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            query = parseQuery(exchange.getRequestURI().getRawQuery());
            token = exchange.getRequestHeaders().getFirst("x-access-token");
            requests.add(method + " " + exchange.getRequestURI());
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            reply = route();
        } catch (Fail f) {
            status = f.status;
            reply = f.body;
        } catch (RuntimeException e) {
            boolean badRequest = e instanceof JsonParseException || e instanceof IllegalArgumentException;
            status = badRequest ? 400 : 500;
            reply = message((badRequest ? "Bad request: " : "Server error: ") + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route() {
        String[] p;
        if (at("POST", "v2/otp/verify") != null) return verifyOtp();
        if (at("POST", "v2/users/login") != null) return login();
        if (at("POST", "v2/users/guest") != null) {
            JsonObject user = new JsonObject();
            user.addProperty("id", nextUserId++);
            user.addProperty("name", "Guest");
            user.addProperty("type", 4);
            JsonObject account = new JsonObject();
            account.add("user", user);
            account.addProperty("guestId", nextGuestId++);
            users.add(account);
            return loginReply(account);
        }
        if (at("POST", "v2/users/token") != null) {
            JsonObject account = refreshTokens.get(string(body, "refreshToken"));
            if (account == null || (body.has("orgId") && body.get("orgId").getAsInt() != org.get("orgId").getAsInt()))
                throw fail(401, "Invalid refresh token");
            return data(issueToken(account));
        }
        if (at("GET", "v2/orgs/settings") != null) {
            if (intQuery("orgId", -1) != org.get("orgId").getAsInt()) throw fail(404, "Organization not found");
            return data(org.get("settings"));
        }
        if (at("GET", "v2/countries") != null) return data(data.get("countries"));

        // the rest take the access token
        if (at("GET", "v2/orgs/details") != null) {
            user();
            JsonObject details = new JsonObject();
            details.add("organizationDetails", org.get("organizationDetails"));
            return data(details);
        }
        if (at("GET", "v2/orgs/blockedPackages") != null) {
            user();
            JsonObject blocked = new JsonObject();
            blocked.add("blockedPackages", org.has("blockedPackages") ? org.get("blockedPackages") : new JsonArray());
            return data(blocked);
        }
        if (at("GET", "v2/payments/settings") != null) {
            user();
            JsonObject tax = org.getAsJsonObject("tax");
            JsonObject byTutor = tax.has("byCaretakerTutorId") ? tax.getAsJsonObject("byCaretakerTutorId") : new JsonObject();
            String tutorId = query.get("caretakerTutorId");
            JsonObject settings = new JsonObject();
            settings.add("tax", tutorId != null && byTutor.has(tutorId) ? byTutor.get(tutorId) : tax.get("default"));
            return data(settings);
        }
        if (at("POST", "v2/users/device") != null) {
            JsonObject account = user();
            deviceTokens.put(userId(account), string(body, "deviceToken"));
            return message("Device token saved");
        }
        if (at("POST", "v2/leads") != null) {
            JsonObject account = user();
            JsonObject lead = new JsonObject();
            lead.addProperty("leadId", nextLeadId++);
            lead.addProperty("userId", userId(account));
            if (body.has("instalmentId")) lead.add("instalmentId", body.get("instalmentId"));
            leads.add(lead);
            JsonObject reply = message("Lead created");
            reply.add("leadId", lead.get("leadId"));
            return reply;
        }
        if (at("GET", "v2/batches") != null) return batches(user());
        if ((p = at("POST", "v2/batches/([^/]+)/join")) != null) {
            user();
            JsonObject batch = batch(p[1]);
            batch.addProperty("requestedStudentsCount", intOf(batch, "requestedStudentsCount", 0) + 1);
            return message("Join request sent");
        }
        if ((p = at("GET", "v2/batches/([^/]+)/timetable")) != null) {
            user();
            return timetable(batch(p[1]));
        }
        if ((p = at("DELETE", "v2/timetable/(-?\\d+)")) != null) {
            user();
            int id = Integer.parseInt(p[1]);
            if (!removeWhere(data.getAsJsonArray("events"), "id", id)) throw fail(404, "Event not found");
            deletedEventIds.add(id);
            return message("Event deleted");
        }
        if ((p = at("GET", "v2/batches/([^/]+)/tests")) != null) {
            user();
            String code = string(batch(p[1]), "batchCode");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("tests"))
                if (code.equals(string(e.getAsJsonObject(), "batchCode"))) list.add(pick(e.getAsJsonObject(), TEST_FIELDS));
            return data(list);
        }
        if ((p = at("GET", "v2/tests/(-?\\d+)/link")) != null) {
            user();
            JsonObject link = new JsonObject();
            link.add("testLink", test(Integer.parseInt(p[1]), null).get("testLink"));
            return link;
        }
        if ((p = at("GET", "v2/batches/([^/]+)/tests/(-?\\d+)/student")) != null) {
            JsonObject account = user();
            int testId = test(Integer.parseInt(p[2]), string(batch(p[1]), "batchCode")).get("batchTestId").getAsInt();
            int studentId = intQuery("studentId", intOf(account, "studentId", -1));
            for (JsonObject stats : rankedStats(testId)) {
                if (stats.get("studentId").getAsInt() == studentId) {
                    JsonObject reply = new JsonObject();
                    reply.add("studentTestStats", stats);
                    return reply;
                }
            }
            throw fail(406, "Stats not available");
        }
        if ((p = at("GET", "v2/tests/(-?\\d+)/stats")) != null) {
            user();
            List<JsonObject> ranked = rankedStats(test(Integer.parseInt(p[1]), null).get("batchTestId").getAsInt());
            float sum = 0;
            for (JsonObject s : ranked) sum += s.get("marks").getAsFloat();
            JsonObject stats = new JsonObject();
            stats.addProperty("totalStudents", ranked.size());
            stats.addProperty("averageMarks", ranked.isEmpty() ? 0f : sum / ranked.size());
            stats.add("students", toArray(page(ranked, intQuery("limit", 20), intQuery("offset", 0))));
            JsonObject reply = new JsonObject();
            reply.add("batchStats", stats);
            return reply;
        }
        String[][] lists = {{"v2/posters", "posters"}, {"v2/chats/filters", "recipientFilters"},
                {"v2/enquiries/statuses", "enquiryStatuses"}, {"v2/enquiries/followups", "enquiryFollowups"}};
        for (String[] list : lists) {
            if (at("GET", list[0]) != null) {
                user();
                return data(data.get(list[1]));
            }
        }
        if ((p = at("GET", "v2/courses/(-?\\d+)/overview")) != null) {
            user();
            return data(pick(course(Integer.parseInt(p[1])), "coupons", "contentDescription", "recommendedFaculties", "storeFaculties"));
        }
        if ((p = at("DELETE", "v2/courses/(-?\\d+)/faculties/(-?\\d+)")) != null) {
            user();
            int facultyId = Integer.parseInt(p[2]);
            if (!removeWhere(course(Integer.parseInt(p[1])).getAsJsonArray("storeFaculties"), "id", facultyId))
                throw fail(404, "Faculty not found");
            deletedFacultyIds.add(facultyId);
            return message("Faculty removed");
        }
        throw fail(404, "Not found: " + method + " /" + path);
    }

    // ---- auth

    private JsonObject verifyOtp() {
        String identity = identity();
        if (!string(data, "otp").equals(string(body, "otp"))) throw fail(400, "Invalid OTP");
        JsonObject session = new JsonObject();
        session.addProperty("otpToken", randomToken());
        session.addProperty("sessionId", nextSessionId++);
        JsonObject pending = session.deepCopy();
        pending.addProperty("identity", identity);
        otpSessions.put(string(session, "otpToken"), pending);
        return data(session);
    }

    private JsonObject login() {
        String identity = identity();
        JsonObject pending = otpSessions.get(string(body, "otpToken"));
        if (pending == null || !body.has("sessionId") || pending.get("sessionId").getAsLong() != body.get("sessionId").getAsLong()
                || !identity.equals(string(pending, "identity")))
            throw fail(400, "Invalid OTP session");
        otpSessions.remove(string(body, "otpToken"));
        String mobile = string(body, "mobile");
        String email = string(body, "email");
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (mobile != null ? sameMobile(mobile, string(user, "mobile")) : email.equalsIgnoreCase(string(user, "email")))
                return loginReply(e.getAsJsonObject());
        }
        // an unknown mobile/e-mail registers a new student
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("name", mobile != null ? mobile : email);
        user.addProperty("mobile", mobile);
        user.addProperty("email", email);
        user.addProperty("type", 1);
        JsonObject settings = new JsonObject();
        settings.addProperty("sms", 1);
        settings.addProperty("emails", 1);
        settings.addProperty("notifications", 1);
        JsonObject account = new JsonObject();
        account.add("user", user);
        account.add("userSettings", settings);
        account.addProperty("studentId", nextStudentId++);
        account.add("parents", new JsonArray());
        users.add(account);
        return loginReply(account);
    }

    /** The mobile (last 10 digits) or e-mail of the request body. */
    private String identity() {
        if (body.has("mobile") && !body.get("mobile").isJsonNull()) return "m:" + last10(string(body, "mobile"));
        if (body.has("email") && !body.get("email").isJsonNull()) return "e:" + string(body, "email").toLowerCase(Locale.ROOT);
        throw fail(400, "Mobile or email required");
    }

    private static boolean sameMobile(String a, String b) {
        return b != null && last10(a).equals(last10(b));
    }

    private static String last10(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** The login fields of UserLoginDetails plus the account's role fields, with fresh tokens. */
    private JsonObject loginReply(JsonObject account) {
        JsonObject details = account.deepCopy();
        String refreshToken = randomToken();
        refreshTokens.put(refreshToken, account);
        details.addProperty("refreshToken", refreshToken);
        details.add("organizationDetails", org.get("organizationDetails"));
        for (Map.Entry<String, JsonElement> e : issueToken(account).entrySet()) details.add(e.getKey(), e.getValue());
        JsonObject reply = data(details);
        reply.addProperty("message", "Login successful");
        return reply;
    }

    private JsonObject issueToken(JsonObject account) {
        Session session = new Session(account);
        String accessToken = randomToken();
        sessions.put(accessToken, session);
        JsonObject t = new JsonObject();
        t.addProperty("token", accessToken);
        t.addProperty("tokenExpiryTime", session.issuedAt + ttlMillis());
        return t;
    }

    /** The account of the request's access token; 401 when it is missing, unknown or expired. */
    private JsonObject user() {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) throw fail(401, "Invalid token");
        if (session.expired || System.currentTimeMillis() - session.issuedAt > ttlMillis()) {
            JsonObject expired = message("Token expired");
            expired.addProperty("tokenExpired", true);
            throw new Fail(401, expired);
        }
        return session.account;
    }

    private long ttlMillis() {
        return data.get("tokenTtlSeconds").getAsLong() * 1000L;
    }

    private static int userId(JsonObject account) {
        return account.getAsJsonObject("user").get("id").getAsInt();
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---- batches, timetable, tests, courses

    private JsonObject batches(JsonObject account) {
        String search = query.get("search");
        String sortBy = query.get("sortBy");
        boolean guest = account.getAsJsonObject("user").get("type").getAsInt() == 4;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("batches")) {
            JsonObject b = e.getAsJsonObject();
            if (guest && !(b.has("guestIds") && b.getAsJsonArray("guestIds").contains(account.get("guestId")))) continue;
            if (search != null && !search.isEmpty()
                    && !string(b, "name").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            list.add(b);
        }
        if ("createdAt".equals(sortBy))
            list.sort(Comparator.comparing((JsonObject b) -> string(b, "createdAt"), Comparator.nullsLast(Comparator.<String>reverseOrder())));
        else if ("batchName".equals(sortBy))
            list.sort(Comparator.comparing((JsonObject b) -> string(b, "name"), String.CASE_INSENSITIVE_ORDER));
        JsonArray rows = new JsonArray();
        for (JsonObject b : page(list, intQuery("limit", 20), intQuery("offset", 0))) {
            JsonObject row = pick(b, BATCH_FIELDS);
            if (!row.has("currentStudentsCount"))
                row.addProperty("currentStudentsCount", b.has("students") ? b.getAsJsonArray("students").size() : 0);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalBatchesCount", list.size());
        result.add("batchList", rows);
        return data(result);
    }

    private JsonObject timetable(JsonObject batch) {
        String code = string(batch, "batchCode");
        String date = query.get("date");
        String eventType = query.get("eventType");
        Set<Integer> types = new HashSet<>();
        if (eventType != null)
            for (String t : eventType.replaceAll("[\\[\\]\\s]", "").split(",")) if (!t.isEmpty()) types.add(Integer.parseInt(t));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (!code.equals(string(ev, "batchCode"))) continue;
            if (date != null && !date.isEmpty() && !date.equals(string(ev, "date"))
                    && !(string(ev, "startDate") != null && string(ev, "endDate") != null
                    && string(ev, "startDate").compareTo(date) <= 0 && date.compareTo(string(ev, "endDate")) <= 0)) continue;
            if (!types.isEmpty() && !types.contains(intOf(ev, "type", -1))) continue;
            list.add(ev);
        }
        list.sort(Comparator.comparing((JsonObject ev) -> String.valueOf(string(ev, "startTime")))
                .thenComparing(ev -> ev.get("id").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject ev : page(list, intQuery("limit", 30), intQuery("offset", 0))) rows.add(pick(ev, EVENT_FIELDS));
        JsonObject events = new JsonObject();
        events.add("timetableEvents", rows);
        JsonObject reply = new JsonObject();
        reply.add("events", events);
        return reply;
    }

    /** A test by id (and of that batch when batchCode is given); 404 otherwise. */
    private JsonObject test(int batchTestId, String batchCode) {
        for (JsonElement e : data.getAsJsonArray("tests")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("batchTestId").getAsInt() == batchTestId && (batchCode == null || batchCode.equals(string(t, "batchCode")))) return t;
        }
        throw fail(404, "Test not found");
    }

    /** The test's student stats, best marks first, with ranks (equal marks share a rank). */
    private List<JsonObject> rankedStats(int batchTestId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("testStats")) {
            JsonObject set = e.getAsJsonObject();
            if (set.get("batchTestId").getAsInt() != batchTestId) continue;
            for (JsonElement s : set.getAsJsonArray("students")) {
                JsonObject row = pick(s.getAsJsonObject(), "studentId", "name", "marks", "maxMarks");
                if (!row.has("maxMarks")) row.add("maxMarks", set.get("maxMarks"));
                list.add(row);
            }
        }
        list.sort(Comparator.comparing((JsonObject s) -> s.get("marks").getAsFloat()).reversed());
        for (int i = 0; i < list.size(); i++) {
            boolean tie = i > 0 && list.get(i).get("marks").getAsFloat() == list.get(i - 1).get("marks").getAsFloat();
            list.get(i).addProperty("rank", tie ? list.get(i - 1).get("rank").getAsInt() : i + 1);
        }
        return list;
    }

    private JsonObject batch(String code) {
        for (JsonElement e : data.getAsJsonArray("batches"))
            if (code.equals(string(e.getAsJsonObject(), "batchCode"))) return e.getAsJsonObject();
        throw fail(404, "Batch not found");
    }

    private JsonObject course(int courseId) {
        for (JsonElement e : data.getAsJsonArray("courses"))
            if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) return e.getAsJsonObject();
        throw fail(404, "Course not found");
    }

    // ---- helpers

    private String[] at(String m, String pattern) {
        if (!method.equals(m)) return null;
        Matcher matcher = Pattern.compile(pattern).matcher(path);
        if (!matcher.matches()) return null;
        String[] groups = new String[matcher.groupCount() + 1];
        for (int i = 0; i < groups.length; i++) groups[i] = matcher.group(i);
        return groups;
    }

    private int intQuery(String name, int fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject data(JsonElement payload) {
        JsonObject o = message("Success");
        o.add("data", payload);
        return o;
    }

    private static Fail fail(int status, String text) {
        return new Fail(status, message(text));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) if (source.has(key)) o.add(key, source.get(key).deepCopy());
        return o;
    }

    private static boolean removeWhere(JsonArray array, String key, int value) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get(key).getAsInt() == value) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> list, int limit, int offset) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(from + Math.max(limit, 0), list.size()));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    /** The largest integer under the key anywhere in the tree (0 when none). */
    private static int maxOf(JsonElement e, String key) {
        int max = 0;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) max = Math.max(max, maxOf(x, key));
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getKey().equals(key) && f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isNumber())
                    max = Math.max(max, f.getValue().getAsInt());
                max = Math.max(max, maxOf(f.getValue(), key));
            }
        }
        return max;
    }

    /** Copies the tree, expanding list items that carry "times" (see the class comment). */
    private static JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) out.add(f.getKey(), expand(f.getValue()));
            return out;
        }
        if (!e.isJsonArray()) return e;
        JsonArray out = new JsonArray();
        for (JsonElement x : e.getAsJsonArray()) {
            JsonElement item = expand(x);
            if (!item.isJsonObject() || !item.getAsJsonObject().has("times")) {
                out.add(item);
                continue;
            }
            JsonObject template = item.getAsJsonObject();
            int times = template.remove("times").getAsInt();
            JsonObject step = template.has("step") ? template.remove("step").getAsJsonObject() : new JsonObject();
            for (int k = 0; k < times; k++) {
                JsonObject copy = template.deepCopy();
                for (Map.Entry<String, JsonElement> f : template.entrySet()) {
                    String key = f.getKey();
                    JsonElement v = f.getValue();
                    if (step.has(key))
                        copy.addProperty(key, v.getAsBigDecimal().add(step.get(key).getAsBigDecimal().multiply(BigDecimal.valueOf(k))));
                    else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString())
                        copy.addProperty(key, v.getAsString().replace("{n}", String.valueOf(k + 1)));
                }
                out.add(copy);
            }
        }
        return out;
    }
}
