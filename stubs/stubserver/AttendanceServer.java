// Stands in for the attendance REST API that Rest/APIInterface.kt calls: a small localhost server
// (JDK HttpServer) whose data starts from a seed JSON file and keeps punches, tracking points, leave
// and objection requests and their decisions in memory, and makes the report PDFs from them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AttendanceServer {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /** The date and time forms the app sends (leave, approval, objection and report bodies). */
    private static final String[] DATE_TIMES = {"yyyy-MM-dd'T'HH:mm:ss", "u-M-d H:m:s.SS", "u-M-d H:m:s",
        "u-M-d H:m", "dd-MM-yyyy hh:mm a"};
    private static final String[] DATES = {"u-M-d", "d-M-u", "u/M/d", "d/M/u"};
    private static final String OK_AR = "تمت العملية بنجاح";
    private static final String FAIL_AR = "تعذر تنفيذ الطلب";

    private interface Handler {
        JsonObject handle(List<String> path, JsonObject body);
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    private record DayRow(JsonObject emp, LocalDate date, LocalDateTime in, LocalDateTime out, String remarks,
                          long late, long early, long worked, long required, JsonObject leave) {
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> lastRequests = new ConcurrentHashMap<>();
    private final Map<String, byte[]> reports = new ConcurrentHashMap<>();
    private final List<JsonObject> punches = new ArrayList<>();
    private final List<JsonObject> tracking = new ArrayList<>();
    private final List<JsonObject> leaves = new ArrayList<>();
    private final List<JsonObject> objections = new ArrayList<>();
    private int nextId = 1;

    private AttendanceServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(pool);

        route("POST", "clients/validateNext", (p, b) -> register(b));
        route("POST", "users/login", (p, b) -> login(b));
        route("POST", "users/change-password", (p, b) -> changePassword(b));
        route("GET", "users/{}/profile", (p, b) -> profile(p.get(1)));
        route("GET", "users/{}/sites", (p, b) -> userSites(p.get(1)));
        route("GET", "users/{}/monthly-history", (p, b) -> history(p.get(1)));
        route("POST", "users/punch", (p, b) -> punch(b));
        route("POST", "users/tracking", (p, b) -> track(b));
        route("GET", "UserDetails/{}", (p, b) -> dashboard(p.get(1)));
        route("GET", "Common/AuthorisedEmployees/{}/{}", (p, b) -> authorised(p.get(2)));
        route("GET", "leave/types", (p, b) -> ok("Leave types", seed.getAsJsonArray("leaveTypes")));
        route("GET", "leave/Inbox/{}", (p, b) -> inbox(p.get(2), leaves, this::leaveItem));
        route("GET", "leave/{}", (p, b) -> leaveStatus(p.get(1)));
        route("POST", "leave", (p, b) -> submitLeave(b));
        route("POST", "leave/approver/{}", (p, b) -> decideLeave(p.get(2), b));
        route("GET", "utility/Countries", (p, b) -> ok("Countries", seed.getAsJsonArray("countries")));
        route("GET", "utility/sites/{}", (p, b) -> sites(p.get(2)));
        route("GET", "utility/department/{}", (p, b) -> departments(p.get(2)));
        route("GET", "utility/companies", (p, b) -> companies());
        route("GET", "utility/SuggestedEmp/{}/{}", (p, b) -> suggested(p.get(2), p.get(3)));
        route("POST", "Objection", (p, b) -> submitObjection(b));
        route("GET", "Objection/inbox/{}", (p, b) -> inbox(p.get(2), objections, this::objectionItem));
        route("GET", "Objection/{}", (p, b) -> objectionStatus(p.get(1)));
        route("POST", "objection/SaveApprover/**", (p, b) -> decideObjection(String.join("/", p.subList(2, p.size())), b));
        route("POST", "reports/leave", (p, b) -> report("leave", b));
        route("POST", "reports/objection", (p, b) -> report("objection", b));
        route("POST", "reports/daily/single", (p, b) -> report("daily", b));
        route("POST", "reports/Monthly/single", (p, b) -> report("monthly", b));
        route("POST", "reports/mobilecheckinoutreport", (p, b) -> report("checkinout", b));
        route("POST", "reports/absentlate", (p, b) -> report("absentlate", b));
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts a server on the port (0: a free one) with the data of the seed file. */
    public static AttendanceServer start(int port, Path seed) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
            .getAsJsonObject();
        AttendanceServer server = new AttendanceServer(port, data);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last body received on a path such as "api/clients/validateNext" (GETs record ""), or null. */
    public String lastRequest(String path) {
        String key = path.replaceAll("^/+", "").toLowerCase(Locale.ROOT);
        return lastRequests.get(key.startsWith("api/") ? key : "api/" + key);
    }

    /** A copy of what the server holds: "punches", "tracking", "leaves" or "objections". */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> list = switch (kind) {
            case "punches" -> punches;
            case "tracking" -> tracking;
            case "leaves" -> leaves;
            case "objections" -> objections;
            default -> List.of();
        };
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : list) {
            copy.add(o.deepCopy());
        }
        return copy;
    }

    /** Arguments: [port, default 8080] [seed file, default stubs/seed.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seedPath = Paths.get(args.length > 1 ? args[1] : "stubs/seed.json");
        AttendanceServer server = start(port, seedPath);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Attendance stub server: " + server.baseUrl());
        for (JsonElement c : server.seed.getAsJsonArray("clients")) {
            JsonObject o = c.getAsJsonObject();
            System.out.println("  registration code " + str(o, "RegistrationCode") + "  API_KEY " + str(o, "ApiKey")
                + "  (" + str(o, "Company") + ")");
        }
        for (JsonElement e : server.seed.getAsJsonArray("employees")) {
            JsonObject o = e.getAsJsonObject();
            System.out.println("  account " + str(o, "Username") + " / " + str(o, "Password") + "  EmpNo "
                + str(o, "EmpNo") + "  " + str(o, "Role") + "  " + str(o, "EmpName")
                + (str(o, "ManagerEmpNo").isEmpty() ? "" : "  approver " + str(o, "ManagerEmpNo")));
        }
        System.out.println("Ctrl-C stops it.");
    }

    // ---------------------------------------------------------------- HTTP

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private static boolean matches(Route r, String method, List<String> path) {
        if (!r.method.equals(method)) {
            return false;
        }
        boolean rest = r.parts[r.parts.length - 1].equals("**");
        int n = rest ? r.parts.length - 1 : r.parts.length;
        if (rest ? path.size() <= n : path.size() != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (!r.parts[i].equals("{}") && !r.parts[i].equalsIgnoreCase(path.get(i))) {
                return false;
            }
        }
        return true;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Split the raw path before decoding, so an encoded '/' stays inside its segment; empty
            // segments ("//api", a trailing '/') are dropped. A path that starts with "//" reads
            // as an authority, so it is put back in front.
            URI uri = ex.getRequestURI();
            String raw = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getRawPath();
            List<String> segs = new ArrayList<>();
            for (String s : raw.split("/")) {
                if (!s.isEmpty()) {
                    segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (method.equals("GET") && segs.size() > 1 && segs.get(0).equals("images")) {
                // Recorded too: lastRequest("images/photos/1001.png") tells that it was fetched.
                lastRequests.put(("api/" + String.join("/", segs)).toLowerCase(Locale.ROOT), "");
                send(ex, 200, "image/png", Media.png(segs.get(segs.size() - 1)));
                return;
            }
            byte[] pdf = reports.get(String.join("/", segs));
            if (method.equals("GET") && pdf != null) {
                send(ex, 200, "application/pdf", pdf);
                return;
            }
            int api = 0;
            while (api < segs.size() && !segs.get(api).equalsIgnoreCase("api")) {
                api++;
            }
            if (api == segs.size()) {
                json(ex, 404, fail("Not found: " + method + " " + raw));
                return;
            }
            List<String> path = segs.subList(api + 1, segs.size());
            String key = "api/" + String.join("/", path);
            lastRequests.put(key.toLowerCase(Locale.ROOT), text);
            boolean registration = path.size() == 2 && path.get(0).equalsIgnoreCase("clients")
                && path.get(1).equalsIgnoreCase("validateNext");
            if (!registration && !knownKey(ex.getRequestHeaders().getFirst("API_KEY"))) {
                json(ex, 401, fail("Invalid API key"));
                return;
            }
            JsonObject body = parseBody(text);
            for (Route r : routes) {
                if (matches(r, method, path)) {
                    JsonObject answer;
                    synchronized (this) {
                        answer = r.handler.handle(path, body);
                    }
                    json(ex, 200, answer);
                    return;
                }
            }
            json(ex, 404, fail("Not found: " + method + " /" + key));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonObject parseBody(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private boolean knownKey(String key) {
        for (JsonElement c : seed.getAsJsonArray("clients")) {
            if (str(c.getAsJsonObject(), "ApiKey").equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject envelope(boolean status, String en, String ar, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("StatusCode", status ? 200 : 400);
        o.addProperty("MessageEn", en);
        o.addProperty("MessageAr", ar);
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("Time", now());
        return o;
    }

    private static JsonObject ok(String en, JsonElement data) {
        return envelope(true, en, OK_AR, data);
    }

    private static JsonObject fail(String en) {
        return envelope(false, en, FAIL_AR, null);
    }

    // ---------------------------------------------------------------- registration, users

    private JsonObject register(JsonObject b) {
        String code = str(b, "RegistrationCode").trim();
        for (JsonElement c : seed.getAsJsonArray("clients")) {
            JsonObject client = c.getAsJsonObject();
            if (str(client, "RegistrationCode").equalsIgnoreCase(code)) {
                JsonObject d = new JsonObject();
                d.addProperty("Id", num(client, "Id"));
                copy(client, d, "Company", "ContactPerson", "Email", "Mobile", "RegistrationCode", "ExpiryDate");
                d.addProperty("Logo", imageUrl(str(client, "Logo")));
                // The app appends '/' to both.
                d.addProperty("ApiLocation", baseUrl.substring(0, baseUrl.length() - 1));
                d.addProperty("ImageBasePath", baseUrl + "images");
                d.addProperty("ApiSecretCode", str(client, "ApiKey"));
                d.addProperty("isActive", true);
                d.addProperty("DisabledReason", "");
                d.addProperty("CreatedOn", str(client, "CreatedOn"));
                d.addProperty("ModifiedOn", str(client, "CreatedOn"));
                JsonArray features = new JsonArray();
                for (JsonElement f : client.getAsJsonArray("Features")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ClientId", num(client, "Id"));
                    o.addProperty("FeatureId", f.getAsInt());
                    features.add(o);
                }
                d.add("Features", features);
                return ok("Registration code accepted", d);
            }
        }
        return fail("Invalid registration code");
    }

    private JsonObject login(JsonObject b) {
        JsonObject e = find(seed.getAsJsonArray("employees"), "Username", str(b, "Username").trim());
        if (e == null || !str(e, "Password").equals(str(b, "Password"))) {
            return fail("Invalid user name or password");
        }
        e.addProperty("DeviceToken", str(b, "DeviceToken"));
        return ok("Login successful", userData(e));
    }

    private JsonObject changePassword(JsonObject b) {
        JsonObject e = employeeById(num(b, "UserId"));
        if (e == null) {
            return fail("User not found");
        }
        if (!str(e, "Password").equals(str(b, "OldPassword"))) {
            return fail("Old password is incorrect");
        }
        e.addProperty("Password", str(b, "NewPassword"));
        return ok("Password changed successfully", new JsonObject());
    }

    private JsonObject profile(String userId) {
        JsonObject e = employeeById(toInt(userId));
        return e == null ? fail("User not found") : ok("Profile", userData(e));
    }

    /** The login and profile Data (LoginResponce/Data.kt, ProfileResponce/Data.kt). */
    private JsonObject userData(JsonObject e) {
        JsonObject d = new JsonObject();
        JsonObject manager = employee(str(e, "ManagerEmpNo"));
        d.addProperty("Company", companyName(e));
        copy(e, d, "CompanyId", "DateOfBirth", "DateOfJoining");
        d.addProperty("Department", departmentName(e));
        copy(e, d, "Designation", "DesignationId", "Email", "EmpName", "EmpNo", "Gender", "GraceMinutes");
        d.addProperty("HasPortalAccess", true);
        copy(e, d, "Id");
        d.addProperty("IsActive", true);
        copy(e, d, "IsOTEligible", "LocationBinded");
        d.addProperty("Manager", manager == null ? "" : str(manager, "EmpName"));
        d.addProperty("ManagerEmail", manager == null ? "" : str(manager, "Email"));
        d.addProperty("ManagerId", manager == null ? "" : str(manager, "EmpNo"));
        d.addProperty("ManagerMobile", manager == null ? "" : str(manager, "Mobile"));
        copy(e, d, "Mobile", "NationalId", "NationalIdExpiryDate", "Nationality", "NationalityId", "Photo",
            "PhotoDirectory", "PortalRoleId");
        // Full access to the menus for whoever approves for others.
        boolean approver = !reports(str(e, "EmpNo")).isEmpty();
        JsonArray portal = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("portalMenus")) {
            JsonObject menu = m.getAsJsonObject();
            JsonObject p = new JsonObject();
            copy(menu, p, "AccessKey");
            p.addProperty("ActionId", 0);
            p.addProperty("ActionName", "");
            copy(menu, p, "Category", "CategoryAr");
            p.addProperty("CategorySortId", num(menu, "MenuCategoryId"));
            copy(menu, p, "CategoryURL", "CategoryURLAr");
            p.addProperty("EmpSelectionId", approver ? 1 : 4);
            copy(menu, p, "Icon");
            p.addProperty("IsAccessible", true);
            p.addProperty("IsFullAccess", approver);
            p.addProperty("ItemSortId", 0);
            p.addProperty("ItemURL", "");
            p.addProperty("ItemURLAr", "");
            copy(menu, p, "MenuCategoryId");
            p.addProperty("MenuItemId", 0);
            p.addProperty("PageName", str(menu, "Category"));
            p.addProperty("PageNameAr", str(menu, "CategoryAr"));
            p.addProperty("RoleId", num(e, "PortalRoleId"));
            portal.add(p);
        }
        d.add("Portallist", portal);
        copy(e, d, "Role");
        d.addProperty("Site", str(sitesOf(e).get(0), "SiteName"));
        copy(e, d, "Username", "VehicleExpiryDate", "VehicleId");
        return d;
    }

    // ---------------------------------------------------------------- dashboard, punches

    private JsonObject dashboard(String empNo) {
        JsonObject e = employee(empNo);
        if (e == null) {
            return fail("Employee not found");
        }
        String today = LocalDate.now().toString();
        JsonObject emp = new JsonObject();
        emp.addProperty("UserId", num(e, "Id"));
        emp.addProperty("AllowPunch", String.valueOf(bool(e, "AllowPunch")));
        emp.addProperty("LocationBinded", bool(e, "LocationBinded"));
        emp.addProperty("LocationTrack", String.valueOf(bool(e, "LocationTrack")));
        emp.addProperty("AutoPunch", bool(e, "AutoPunch"));
        emp.addProperty("ProfilePic", imageUrl(str(e, "PhotoDirectory") + str(e, "Photo")));
        emp.addProperty("RosterStartTime", today + "T" + str(e, "RosterStartTime"));
        emp.addProperty("RosterEndTime", today + "T" + str(e, "RosterEndTime"));
        emp.addProperty("CurrentTime", now());
        JsonArray sites = new JsonArray();
        for (JsonObject s : sitesOf(e)) {
            JsonObject o = new JsonObject();
            o.addProperty("SiteId", num(s, "Id"));
            copy(s, o, "SiteName", "Latitude", "Longitude", "PunchRadius");
            o.addProperty("DefaultSite", sites.size() == 0);
            sites.add(o);
        }
        JsonArray features = new JsonArray();
        for (JsonElement f : seed.getAsJsonArray("clients").get(0).getAsJsonObject().getAsJsonArray("Features")) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", features.size() + 1);
            o.addProperty("FeatureId", f.getAsInt());
            features.add(o);
        }
        JsonArray last = new JsonArray();
        List<JsonObject> mine = punchesOf(empNo);
        for (int i = mine.size() - 1; i >= 0 && last.size() < 5; i--) {
            JsonObject o = new JsonObject();
            copy(mine.get(i), o, "CheckTime", "CheckType", "VerifyMode", "SN");
            last.add(o);
        }
        if (last.size() == 0) {
            // The app reads the first record unchecked: a new employee starts as checked out.
            JsonObject o = new JsonObject();
            o.addProperty("CheckTime", LocalDate.now().minusDays(1) + "T" + str(e, "RosterEndTime"));
            o.addProperty("CheckType", "1");
            o.addProperty("VerifyMode", "");
            o.addProperty("SN", "");
            last.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("CurrentTime", now());
        d.add("EmpData", emp);
        d.add("Sites", sites);
        d.add("AppFeatures", features);
        d.add("AppConf", seed.has("appConf") ? seed.get("appConf") : new JsonArray());
        d.add("LastPunchRecords", last);
        return ok("User details", d);
    }

    private JsonObject userSites(String empNo) {
        JsonObject e = employee(empNo);
        if (e == null) {
            return fail("Employee not found");
        }
        List<JsonObject> mine = punchesOf(empNo);
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        JsonArray list = new JsonArray();
        for (JsonObject s : sitesOf(e)) {
            JsonObject o = new JsonObject();
            o.addProperty("AllowPunch", bool(e, "AllowPunch") ? 1 : 0);
            o.addProperty("CheckTime", last == null ? "" : str(last, "CheckTime"));
            o.addProperty("CheckType", last == null ? "" : str(last, "CheckType"));
            o.addProperty("CurrentTime", now());
            copy(s, o, "Id", "Latitude");
            copy(e, o, "LocationBinded");
            copy(s, o, "Longitude", "PunchRadius");
            o.addProperty("SN", last == null ? "" : str(last, "SN"));
            copy(s, o, "SiteName");
            o.addProperty("UserId", num(e, "Id"));
            o.addProperty("VerifyMode", last == null ? "" : str(last, "VerifyMode"));
            list.add(o);
        }
        return ok("Sites", list);
    }

    private JsonObject punch(JsonObject b) {
        JsonObject e = employeeById(num(b, "UserId"));
        if (e == null) {
            return fail("User not found");
        }
        JsonObject device = parseBody(str(b, "DeviceInfo"));
        String type = str(b, "Operation").equals("1") ? "1" : "0";
        JsonObject p = new JsonObject();
        p.addProperty("Id", nextId++);
        p.addProperty("EmpNo", str(e, "EmpNo"));
        p.addProperty("UserId", num(e, "Id"));
        p.addProperty("CheckTime", now());
        p.addProperty("Clocktime", str(b, "Clocktime"));
        p.addProperty("CheckType", type);
        p.addProperty("Latitude", dbl(b, "Latitude"));
        p.addProperty("Longitude", dbl(b, "Longitude"));
        p.addProperty("Address", str(b, "Address"));
        p.addProperty("Remarks", b.has("Remarks") ? str(b, "Remarks") : str(device, "Remarks"));
        p.addProperty("AutoPunch", bool(device, "AutoPunch"));
        p.addProperty("IsBackground", bool(device, "isBackground"));
        p.addProperty("VerifyMode", bool(device, "AutoPunch") ? "AutoPunch" : "Mobile");
        p.addProperty("SN", "MOBILE");
        p.add("DeviceInfo", device);
        punches.add(p);
        return ok(type.equals("0") ? "Check in successful" : "Check out successful", p);
    }

    private JsonObject track(JsonObject b) {
        JsonObject e = employeeById(num(b, "UserId"));
        if (e == null) {
            return fail("User not found");
        }
        JsonObject t = new JsonObject();
        t.addProperty("EmpNo", str(e, "EmpNo"));
        t.addProperty("UserId", num(e, "Id"));
        t.addProperty("Time", now());
        t.addProperty("Latitude", dbl(b, "Latitude"));
        t.addProperty("Longitude", dbl(b, "Longitude"));
        t.addProperty("Address", str(b, "Address"));
        t.add("DeviceInfo", parseBody(str(b, "DeviceInfo")));
        tracking.add(t);
        return ok("Location updated", t);
    }

    /** The punches of one employee, oldest first. */
    private List<JsonObject> punchesOf(String empNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : punches) {
            if (str(p, "EmpNo").equals(empNo)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "CheckTime")).thenComparing(p -> num(p, "Id")));
        return list;
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject authorised(String empNo) {
        JsonObject e = employee(empNo);
        if (e == null) {
            return fail("Employee not found");
        }
        JsonArray list = new JsonArray();
        list.add(employeeItem(e));
        for (JsonObject r : reports(empNo)) {
            list.add(employeeItem(r));
        }
        return ok("Employees", list);
    }

    /** EmeployeeSelect/Data.kt (and the employee search's subset of it). */
    private JsonObject employeeItem(JsonObject e) {
        JsonObject site = sitesOf(e).get(0);
        JsonObject o = new JsonObject();
        copy(e, o, "CompanyId");
        o.addProperty("CompanyName", companyName(e));
        copy(e, o, "DateOfJoining", "DepartmentId");
        o.addProperty("DepartmentName", departmentName(e));
        copy(e, o, "DesignationId");
        o.addProperty("DesignationName", str(e, "Designation"));
        o.addProperty("Devices", 1);
        copy(e, o, "EmpName", "EmpNo");
        o.addProperty("FPCount", 0);
        o.addProperty("HasPortalAccess", true);
        o.addProperty("SiteId", num(site, "Id"));
        o.addProperty("SiteName", str(site, "SiteName"));
        return o;
    }

    private JsonObject sites(String companyId) {
        JsonArray list = new JsonArray();
        for (JsonElement el : seed.getAsJsonArray("sites")) {
            JsonObject s = el.getAsJsonObject();
            if (num(s, "CompanyId") != toInt(companyId)) {
                continue;
            }
            JsonObject company = find(seed.getAsJsonArray("companies"), "Id", str(s, "CompanyId"));
            JsonObject o = new JsonObject();
            o.addProperty("AllowPunch", 1);
            o.addProperty("CheckTime", "");
            o.addProperty("CheckType", "");
            o.addProperty("CompanyCode", company == null ? "" : str(company, "CompanyCode"));
            copy(s, o, "CompanyId");
            o.addProperty("CompanyName", company == null ? "" : str(company, "CompanyName"));
            o.addProperty("CostCode", "");
            o.addProperty("CreatedBy", 1);
            o.addProperty("CurrentTime", now());
            o.addProperty("DeletedBy", 0);
            o.addProperty("FlagId", 1);
            copy(s, o, "Id");
            o.addProperty("Latitude", str(s, "Latitude"));
            o.addProperty("LocationBinded", true);
            o.addProperty("Longitude", str(s, "Longitude"));
            o.addProperty("Message", "");
            o.addProperty("ModifiedBy", 0);
            o.addProperty("ProjectId", 0);
            o.addProperty("ProjectName", "");
            copy(s, o, "PunchRadius");
            o.addProperty("PunchRadiusMtrs", num(s, "PunchRadius"));
            o.addProperty("SN", "");
            o.addProperty("SiteId", num(s, "Id"));
            copy(s, o, "SiteName");
            o.addProperty("UserId", 0);
            o.addProperty("VerifyMode", "");
            list.add(o);
        }
        return ok("Sites", list);
    }

    private JsonObject departments(String siteId) {
        JsonArray list = new JsonArray();
        for (JsonElement el : seed.getAsJsonArray("departments")) {
            JsonObject dep = el.getAsJsonObject();
            if (num(dep, "SiteId") != toInt(siteId)) {
                continue;
            }
            JsonObject company = find(seed.getAsJsonArray("companies"), "Id", str(dep, "CompanyId"));
            JsonObject site = find(seed.getAsJsonArray("sites"), "Id", str(dep, "SiteId"));
            JsonObject o = new JsonObject();
            copy(dep, o, "CompanyId");
            o.addProperty("CompanyName", company == null ? "" : str(company, "CompanyName"));
            o.addProperty("CreatedBy", 1);
            o.addProperty("DeletedBy", 0);
            copy(dep, o, "DepartmentName");
            o.addProperty("FlagId", 1);
            copy(dep, o, "Id");
            o.addProperty("Logo", company == null ? "" : imageUrl(str(company, "Logo")));
            o.addProperty("Message", "");
            o.addProperty("ModifiedBy", 0);
            o.addProperty("ProjectId", 0);
            o.addProperty("ProjectName", "");
            copy(dep, o, "SiteId");
            o.addProperty("SiteName", site == null ? "" : str(site, "SiteName"));
            list.add(o);
        }
        return ok("Departments", list);
    }

    private JsonObject companies() {
        JsonArray list = new JsonArray();
        for (JsonElement el : seed.getAsJsonArray("companies")) {
            JsonObject c = el.getAsJsonObject();
            JsonObject o = new JsonObject();
            copy(c, o, "CompanyCode", "CompanyName");
            o.addProperty("CreatedBy", 1);
            o.addProperty("DeletedBy", 0);
            o.addProperty("FlagId", 1);
            copy(c, o, "Id");
            o.addProperty("Logo", imageUrl(str(c, "Logo")));
            o.addProperty("Message", "");
            o.addProperty("ModifiedBy", 0);
            list.add(o);
        }
        return ok("Companies", list);
    }

    /** Employees of company {Id} whose number or name contains {empId}. */
    private JsonObject suggested(String companyId, String text) {
        JsonArray list = new JsonArray();
        String q = text.toLowerCase(Locale.ROOT);
        for (JsonElement el : seed.getAsJsonArray("employees")) {
            JsonObject e = el.getAsJsonObject();
            if (num(e, "CompanyId") == toInt(companyId) && (str(e, "EmpNo").contains(q)
                || str(e, "EmpName").toLowerCase(Locale.ROOT).contains(q))) {
                list.add(employeeItem(e));
            }
        }
        return ok("Employees", list);
    }

    // ---------------------------------------------------------------- leave

    private JsonObject submitLeave(JsonObject b) {
        JsonObject e = employee(str(b, "EmpNo"));
        if (e == null) {
            return fail("Employee not found");
        }
        JsonObject type = find(seed.getAsJsonArray("leaveTypes"), "LeaveCode", str(b, "LeaveCode"));
        if (type == null) {
            type = find(seed.getAsJsonArray("leaveTypes"), "LeaveId", str(b, "LeaveId"));
        }
        LocalDate start = date(str(b, "StartDate"));
        LocalDate end = date(str(b, "EndDate"));
        if (type == null || start == null || end == null || end.isBefore(start)) {
            return fail("Please enter a leave type and valid dates");
        }
        int days = (int) (end.toEpochDay() - start.toEpochDay() + 1);
        JsonObject l = new JsonObject();
        l.addProperty("Id", nextId++);
        l.addProperty("EmpNo", str(e, "EmpNo"));
        l.addProperty("TypeId", num(type, "LeaveId"));
        copy(type, l, "LeaveCode", "LeaveType");
        l.addProperty("OtherLeaveType", str(b, "OtherLeaveType"));
        l.addProperty("StartDate", start.toString());
        l.addProperty("EndDate", end.toString());
        l.addProperty("Days", days);
        l.addProperty("AppliedStartDate", start.toString());
        l.addProperty("AppliedEndDate", end.toString());
        l.addProperty("AppliedDays", b.has("Days") ? num(b, "Days") : days);
        copy(b, l, "Comments", "Trip", "Travel");
        l.addProperty("CountryId", num(b, "CountryId"));
        l.addProperty("CreatedBy", b.has("CreatedBy") ? str(b, "CreatedBy") : str(e, "EmpNo"));
        l.addProperty("CreatedOn", now());
        l.addProperty("ApproverEmpNo", approverOf(e));
        l.addProperty("Status", "Pending");
        l.add("IsApproved", JsonNull.INSTANCE);
        l.add("IsPaid", JsonNull.INSTANCE);
        l.addProperty("ApproverLevel", 0);
        l.addProperty("ApproverComments", "");
        l.addProperty("DecidedOn", "");
        leaves.add(l);
        return ok("Leave request submitted successfully", l);
    }

    /** LeaveResponce/Request.kt and Response.kt. */
    private JsonObject leaveItem(JsonObject l) {
        JsonObject e = employee(str(l, "EmpNo"));
        JsonObject by = employee(str(l, "CreatedBy"));
        JsonObject to = employee(str(l, "ApproverEmpNo"));
        JsonObject o = new JsonObject();
        copy(l, o, "Comments", "CreatedOn", "Days");
        o.addProperty("EmpName", str(e, "EmpName"));
        copy(l, o, "EmpNo");
        o.addProperty("EndDate", l.get("EndDate").getAsString() + "T00:00:00");
        copy(l, o, "Id");
        o.addProperty("Lid", num(l, "TypeId"));
        o.addProperty("IsApproved", bool(l, "IsApproved"));
        o.addProperty("IsRead", false);
        copy(l, o, "LeaveCode", "LeaveType");
        o.addProperty("RequestById", str(l, "CreatedBy"));
        o.addProperty("RequestByName", by == null ? "" : str(by, "EmpName"));
        o.addProperty("RequestToId", str(l, "ApproverEmpNo"));
        o.addProperty("RequestToName", to == null ? "" : str(to, "EmpName"));
        o.addProperty("StartDate", l.get("StartDate").getAsString() + "T00:00:00");
        copy(l, o, "Status");
        return o;
    }

    private JsonObject leaveStatus(String id) {
        JsonObject l = find(leaves, "Id", id);
        if (l == null) {
            return fail("Leave request not found");
        }
        JsonObject e = employee(str(l, "EmpNo"));
        JsonObject approver = employee(str(l, "ApproverEmpNo"));
        JsonObject by = employee(str(l, "CreatedBy"));
        JsonObject country = find(seed.getAsJsonArray("countries"), "CountryId", str(l, "CountryId"));
        boolean decided = num(l, "ApproverLevel") != 0;
        JsonObject d = new JsonObject();
        d.addProperty("AppliedDays", num(l, "AppliedDays"));
        d.addProperty("AppliedEndDate", str(l, "AppliedEndDate") + "T00:00:00");
        d.addProperty("AppliedStartDate", str(l, "AppliedStartDate") + "T00:00:00");
        d.addProperty("ApproverEmailId", str(approver, "Email"));
        d.addProperty("ApproverEmpName", str(approver, "EmpName"));
        d.addProperty("ApproverId", str(l, "ApproverEmpNo"));
        d.addProperty("ApproverIsPaidEnabled", true);
        copy(l, d, "ApproverLevel", "Comments");
        d.addProperty("Company", companyName(e));
        d.addProperty("Country", country == null ? "" : str(country, "Country"));
        copy(l, d, "CountryId", "CreatedBy");
        d.addProperty("CreatedByName", str(by, "EmpName"));
        copy(l, d, "CreatedOn");
        copy(e, d, "DateOfJoining");
        copy(l, d, "Days");
        d.addProperty("Department", departmentName(e));
        copy(e, d, "Designation");
        d.addProperty("EmailId", str(e, "Email"));
        copy(e, d, "EmpName");
        copy(l, d, "EmpNo");
        d.addProperty("EndDate", str(l, "EndDate") + "T00:00:00");
        d.add("IsApproved", decided ? l.get("IsApproved") : new JsonPrimitive(""));
        d.add("IsPaid", decided ? l.get("IsPaid") : new JsonPrimitive(""));
        copy(l, d, "LeaveCode");
        d.addProperty("LeaveId", num(l, "Id"));
        copy(l, d, "LeaveType");
        d.addProperty("LeaveTypeId", num(l, "TypeId"));
        copy(l, d, "OtherLeaveType");
        d.addProperty("ReqApproverLevel", num(l, "ApproverLevel"));
        d.addProperty("ReqComments", str(l, "ApproverComments"));
        d.addProperty("ReqDays", decided ? num(l, "Days") + "" : "");
        d.addProperty("ReqEndDate", decided ? str(l, "EndDate") + "T00:00:00" : "");
        d.addProperty("ReqId", num(l, "Id"));
        d.addProperty("ReqStartDate", decided ? str(l, "StartDate") + "T00:00:00" : "");
        copy(l, d, "Status");
        d.addProperty("ReqStatus", str(l, "Status"));
        d.addProperty("RequestDate", str(l, "CreatedOn"));
        d.addProperty("Site", str(sitesOf(e).get(0), "SiteName"));
        d.addProperty("StartDate", str(l, "StartDate") + "T00:00:00");
        d.addProperty("SubmittedBy", str(l, "CreatedBy"));
        d.addProperty("SubmittedTo", str(l, "ApproverEmpNo"));
        copy(l, d, "Travel", "Trip");
        JsonArray list = new JsonArray();
        list.add(d);
        return ok("Leave request", list);
    }

    /** ApproverLevel 1 approve, 2 approve with new dates (StartDate, EndDate), 3 reject. */
    private JsonObject decideLeave(String isPaid, JsonObject b) {
        JsonObject l = find(leaves, "Id", str(b, "LeaveId"));
        if (l == null) {
            l = find(leaves, "Id", str(b, "Id"));
        }
        if (l == null) {
            return fail("Leave request not found");
        }
        int level = num(b, "ApproverLevel");
        boolean approved = level != 3;
        if (level == 2) {
            LocalDate start = date(str(b, "StartDate"));
            LocalDate end = date(str(b, "EndDate"));
            if (start == null || end == null || end.isBefore(start)) {
                return fail("Please select valid new dates");
            }
            l.addProperty("StartDate", start.toString());
            l.addProperty("EndDate", end.toString());
            l.addProperty("Days", (int) (end.toEpochDay() - start.toEpochDay() + 1));
        }
        String status = str(b, "Status");
        l.addProperty("Status", !status.isEmpty() ? status
            : level == 2 ? "Approved With New Dates" : approved ? "Approved" : "Rejected");
        l.addProperty("IsApproved", approved);
        l.addProperty("IsPaid", Boolean.parseBoolean(isPaid));
        l.addProperty("ApproverLevel", level);
        l.addProperty("ApproverComments", str(b, "Comments"));
        l.addProperty("DecidedOn", now());
        return ok(approved ? "Leave request approved" : "Leave request rejected", new JsonObject());
    }

    // ---------------------------------------------------------------- objections

    private JsonObject submitObjection(JsonObject b) {
        JsonObject e = employee(str(b, "EmpNo"));
        LocalDateTime when = dateTime(str(b, "ObjectionDate"));
        if (e == null || when == null) {
            return fail("Please enter the employee, date and time");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Id", nextId++);
        o.addProperty("EmpNo", str(e, "EmpNo"));
        o.addProperty("CheckType", str(b, "CheckType").equals("1") ? "1" : "0");
        o.addProperty("ObjectionDate", when.format(TS));
        o.addProperty("AppliedObjectionDate", when.format(TS));
        copy(b, o, "Comments");
        o.addProperty("CreatedOn", now());
        o.addProperty("ApproverEmpNo", approverOf(e));
        o.addProperty("Status", "Pending");
        o.addProperty("IsApproved", false);
        o.addProperty("ApproverLevel", 0);
        o.addProperty("ApproverComments", "");
        o.addProperty("DecidedOn", "");
        objections.add(o);
        return ok("Objection submitted successfully", o);
    }

    /** ObjactionInboxResponce/Request.kt and Response.kt. */
    private JsonObject objectionItem(JsonObject ob) {
        JsonObject e = employee(str(ob, "EmpNo"));
        JsonObject to = employee(str(ob, "ApproverEmpNo"));
        JsonObject o = new JsonObject();
        copy(ob, o, "CheckType");
        o.addProperty("CheckTypeText", checkTypeText(ob));
        copy(ob, o, "Comments", "CreatedOn");
        o.addProperty("EmpName", str(e, "EmpName"));
        copy(ob, o, "EmpNo");
        o.addProperty("EmployeeDetails", "");
        copy(ob, o, "Id", "IsApproved");
        o.addProperty("IsRead", false);
        o.addProperty("JsonData", "");
        copy(ob, o, "ObjectionDate");
        o.addProperty("RecentLeaves", "");
        o.addProperty("RequestById", str(ob, "EmpNo"));
        o.addProperty("RequestByName", str(e, "EmpName"));
        o.addProperty("RequestOn", str(ob, "CreatedOn"));
        o.addProperty("RequestToId", str(ob, "ApproverEmpNo"));
        o.addProperty("RequestToName", str(to, "EmpName"));
        copy(ob, o, "Status");
        return o;
    }

    private JsonObject objectionStatus(String id) {
        JsonObject ob = find(objections, "Id", id);
        if (ob == null) {
            return fail("Objection not found");
        }
        JsonObject e = employee(str(ob, "EmpNo"));
        JsonObject approver = employee(str(ob, "ApproverEmpNo"));
        JsonObject d = new JsonObject();
        copy(ob, d, "AppliedObjectionDate");
        d.addProperty("ApproverEmailId", str(approver, "Email"));
        d.addProperty("ApproverEmpName", str(approver, "EmpName"));
        d.addProperty("ApproverId", str(ob, "ApproverEmpNo"));
        copy(ob, d, "ApproverLevel", "CheckType");
        d.addProperty("CheckTypeText", checkTypeText(ob));
        copy(ob, d, "Comments");
        d.addProperty("Company", companyName(e));
        d.addProperty("CreatedBy", str(ob, "EmpNo"));
        d.addProperty("CreatedByName", str(e, "EmpName"));
        copy(ob, d, "CreatedOn");
        copy(e, d, "DateOfJoining");
        d.addProperty("DepartmentName", departmentName(e));
        d.addProperty("DesignationName", str(e, "Designation"));
        d.addProperty("EmailId", str(e, "Email"));
        copy(e, d, "EmpName");
        copy(ob, d, "EmpNo", "IsApproved");
        d.addProperty("IsRead", false);
        copy(ob, d, "ObjectionDate");
        d.addProperty("ObjectionId", num(ob, "Id"));
        d.addProperty("ReqApproverLevel", num(ob, "ApproverLevel"));
        d.addProperty("ReqComments", str(ob, "ApproverComments"));
        d.addProperty("ReqId", num(ob, "Id"));
        d.addProperty("ReqObjectionDate", str(ob, "ObjectionDate"));
        d.addProperty("ReqStatus", str(ob, "Status"));
        d.addProperty("RequestComments", str(ob, "Comments"));
        d.addProperty("RequestDate", str(ob, "CreatedOn"));
        d.addProperty("RequestOn", str(ob, "CreatedOn"));
        d.addProperty("RequestStatus", str(ob, "Status"));
        d.addProperty("Site", str(sitesOf(e).get(0), "SiteName"));
        copy(ob, d, "Status");
        d.addProperty("SubmittedBy", str(ob, "EmpNo"));
        d.addProperty("SubmittedByName", str(e, "EmpName"));
        d.addProperty("SubmittedTo", str(ob, "ApproverEmpNo"));
        d.addProperty("SubmittedToName", str(approver, "EmpName"));
        JsonArray list = new JsonArray();
        list.add(d);
        return ok("Objection", list);
    }

    /**
     * checked is "label/approverId"; ApproverLevel 0 approve, 1 approve with the new time
     * (ObjectionDate), 2 reject. An approved objection becomes a punch at its time.
     */
    private JsonObject decideObjection(String checked, JsonObject b) {
        JsonObject ob = find(objections, "Id", str(b, "ObjectionId"));
        if (ob == null) {
            ob = find(objections, "Id", str(b, "Id"));
        }
        if (ob == null) {
            return fail("Objection not found");
        }
        int level = num(b, "ApproverLevel");
        String label = checked.contains("/") ? checked.substring(0, checked.lastIndexOf('/')) : checked;
        boolean approved = level != 2 && !label.toLowerCase(Locale.ROOT).startsWith("reject");
        LocalDateTime newTime = dateTime(str(b, "ObjectionDate"));
        if (approved && level == 1 && newTime != null) {
            ob.addProperty("ObjectionDate", newTime.format(TS));
        }
        ob.addProperty("Status", !label.isEmpty() ? label
            : level == 1 ? "Approved with New Time" : approved ? "Approved" : "Rejected");
        ob.addProperty("IsApproved", approved);
        ob.addProperty("ApproverLevel", level);
        ob.addProperty("ApproverComments", str(b, "Comments"));
        ob.addProperty("DecidedOn", now());
        if (approved) {
            JsonObject e = employee(str(ob, "EmpNo"));
            JsonObject p = new JsonObject();
            p.addProperty("Id", nextId++);
            p.addProperty("EmpNo", str(ob, "EmpNo"));
            p.addProperty("UserId", num(e, "Id"));
            p.addProperty("CheckTime", str(ob, "ObjectionDate"));
            p.addProperty("Clocktime", str(ob, "ObjectionDate"));
            p.addProperty("CheckType", str(ob, "CheckType"));
            p.addProperty("Latitude", 0.0);
            p.addProperty("Longitude", 0.0);
            p.addProperty("Address", "");
            p.addProperty("Remarks", "Objection " + num(ob, "Id"));
            p.addProperty("AutoPunch", false);
            p.addProperty("IsBackground", false);
            p.addProperty("VerifyMode", "Objection");
            p.addProperty("SN", "OBJECTION");
            punches.add(p);
        }
        return ok(approved ? "Objection approved" : "Objection rejected", new JsonObject());
    }

    private static String checkTypeText(JsonObject ob) {
        return str(ob, "CheckType").equals("0") ? "Check In" : "Check Out";
    }

    /** Request: the pending ones that empNo approves; Response: empNo's own, in any state. */
    private JsonObject inbox(String empNo, List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> item) {
        if (employee(empNo) == null) {
            return fail("Employee not found");
        }
        JsonArray request = new JsonArray();
        JsonArray response = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject x = items.get(i);
            if (str(x, "ApproverEmpNo").equals(empNo) && str(x, "Status").equals("Pending")) {
                request.add(item.apply(x));
            }
            if (str(x, "EmpNo").equals(empNo)) {
                response.add(item.apply(x));
            }
        }
        JsonObject d = new JsonObject();
        d.add("Request", request);
        d.add("Response", response);
        return ok("Inbox", d);
    }

    // ---------------------------------------------------------------- reports

    private JsonObject report(String kind, JsonObject b) {
        Set<String> empNos = new LinkedHashSet<>();
        if (b.has("EmpNo") && b.get("EmpNo").isJsonArray()) {
            for (JsonElement el : b.getAsJsonArray("EmpNo")) {
                if (!el.isJsonNull() && employee(el.getAsString()) != null) {
                    empNos.add(el.getAsString());
                }
            }
        }
        LocalDate from = date(str(b, "StartDate"));
        LocalDate to = date(str(b, "EndDate"));
        if (empNos.isEmpty() || from == null || to == null || to.isBefore(from)) {
            return fail("Please select employees and valid dates");
        }
        String title;
        String[] header;
        List<String[]> rows = new ArrayList<>();
        switch (kind) {
            case "leave" -> {
                title = "Leave Report";
                header = new String[] {"Emp No", "Employee", "Leave Type", "From", "To", "Days", "Status", "Comments"};
                for (JsonObject l : leaves) {
                    if (empNos.contains(str(l, "EmpNo")) && !date(str(l, "EndDate")).isBefore(from)
                        && !date(str(l, "StartDate")).isAfter(to)) {
                        String type = str(l, "OtherLeaveType").isEmpty() ? str(l, "LeaveType")
                            : str(l, "LeaveType") + " (" + str(l, "OtherLeaveType") + ")";
                        rows.add(new String[] {str(l, "EmpNo"), str(employee(str(l, "EmpNo")), "EmpName"), type,
                            date(str(l, "StartDate")).format(DAY), date(str(l, "EndDate")).format(DAY),
                            str(l, "Days"), str(l, "Status"), str(l, "Comments")});
                    }
                }
            }
            case "objection" -> {
                title = "Objection Report";
                header = new String[] {"Emp No", "Employee", "Date", "Time", "Type", "Comments", "Status"};
                for (JsonObject ob : objections) {
                    LocalDateTime t = LocalDateTime.parse(str(ob, "ObjectionDate"), TS);
                    if (empNos.contains(str(ob, "EmpNo")) && !t.toLocalDate().isBefore(from)
                        && !t.toLocalDate().isAfter(to)) {
                        rows.add(new String[] {str(ob, "EmpNo"), str(employee(str(ob, "EmpNo")), "EmpName"),
                            t.format(DAY), t.format(HM), checkTypeText(ob), str(ob, "Comments"), str(ob, "Status")});
                    }
                }
            }
            case "checkinout" -> {
                title = "App Check-In/Out Report";
                header = new String[] {"Emp No", "Employee", "Date", "Time", "Type", "Latitude", "Longitude", "Address"};
                for (String empNo : empNos) {
                    for (JsonObject p : punchesOf(empNo)) {
                        LocalDateTime t = LocalDateTime.parse(str(p, "CheckTime"), TS);
                        if (!t.toLocalDate().isBefore(from) && !t.toLocalDate().isAfter(to)) {
                            rows.add(new String[] {empNo, str(employee(empNo), "EmpName"), t.format(DAY),
                                t.format(HM), checkTypeText(p), str(p, "Latitude"), str(p, "Longitude"),
                                str(p, "Address")});
                        }
                    }
                }
            }
            default -> {
                boolean absentLate = kind.equals("absentlate");
                title = absentLate ? "Absent/Late Report" : kind.equals("daily") ? "Daily Report" : "Monthly Report";
                header = new String[] {"Emp No", "Employee", "Date", "Day", "In", "Out", "Worked", "Late (min)", "Remarks"};
                for (String empNo : empNos) {
                    for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                        DayRow r = dayRow(employee(empNo), d);
                        if (!absentLate || r.remarks.equals("Absent") || r.remarks.equals("Late")) {
                            rows.add(new String[] {empNo, str(r.emp, "EmpName"), d.format(DAY),
                                d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                                r.in == null ? "" : r.in.format(HM), r.out == null ? "" : r.out.format(HM),
                                hours(r.worked), String.valueOf(r.late / 60), r.remarks});
                        }
                    }
                }
            }
        }
        String subtitle = "From " + from.format(DAY) + " to " + to.format(DAY) + " - generated " + now().replace('T', ' ');
        String file = "reports/" + kind + "-" + nextId++ + ".pdf";
        reports.put(file, Media.pdf(title, subtitle, header, rows));
        return ok("Report generated", new JsonPrimitive(file));
    }

    /** HistoryResponce/Data.kt: one row a day from the first of this month to today. */
    private JsonObject history(String empNo) {
        JsonObject e = employee(empNo);
        if (e == null) {
            return fail("Employee not found");
        }
        List<DayRow> rows = new ArrayList<>();
        for (LocalDate d = LocalDate.now().withDayOfMonth(1); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            rows.add(dayRow(e, d));
        }
        int present = 0, absent = 0, late = 0, leave = 0;
        long worked = 0, lateSeconds = 0;
        for (DayRow r : rows) {
            present += r.in != null ? 1 : 0;
            absent += r.remarks.equals("Absent") ? 1 : 0;
            late += r.late > 0 ? 1 : 0;
            leave += r.leave != null ? 1 : 0;
            worked += r.worked;
            lateSeconds += r.late;
        }
        JsonArray list = new JsonArray();
        for (DayRow r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("AbsentDays", absent);
            o.addProperty("CheckIn", r.in == null ? null : r.in.format(TS));
            o.addProperty("CheckOut", r.out == null ? null : r.out.format(TS));
            o.addProperty("Day", r.date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
            o.addProperty("DayStatus", r.remarks);
            o.addProperty("DurationSeconds", r.worked);
            o.addProperty("EarlySeconds", r.early);
            o.addProperty("IsEarly", r.early > 0 ? 1 : 0);
            o.addProperty("IsHoliday", false);
            o.addProperty("IsLate", r.late > 0 ? 1 : 0);
            o.addProperty("IsLeave", r.leave != null);
            o.addProperty("IsOTApproved", false);
            copy(e, o, "IsOTEligible");
            o.addProperty("IsPaidLeave", r.leave != null && bool(r.leave, "IsPaid"));
            o.addProperty("LateDays", late);
            o.addProperty("LatePenalty", 0);
            o.addProperty("LateSeconds", r.late);
            o.addProperty("OTSeconds", Math.max(0, r.worked - r.required));
            o.addProperty("PaidDays", present + leave);
            o.addProperty("PresentDays", present);
            o.addProperty("Remarks", r.remarks);
            o.addProperty("RequiredSeconds", r.required);
            o.addProperty("ShiftCode", "GEN");
            o.addProperty("ShiftName", "General");
            o.addProperty("ShiftText", str(e, "RosterStartTime") + " - " + str(e, "RosterEndTime"));
            o.addProperty("ShortSeconds", r.in != null && r.out != null ? Math.max(0, r.required - r.worked) : 0);
            o.addProperty("TotalDays", rows.size());
            o.addProperty("TotalDurationSeconds", worked);
            o.addProperty("TotalLateSeconds", lateSeconds);
            o.addProperty("WeeklyOffs", 0);
            o.addProperty("Date", r.date + "T00:00:00");
            o.addProperty("WorkingDays", rows.size());
            list.add(o);
        }
        return ok("Monthly history", list);
    }

    /** First check-in and last check-out of a day against the employee's roster and approved leave. */
    private DayRow dayRow(JsonObject e, LocalDate d) {
        LocalDateTime in = null, out = null;
        for (JsonObject p : punchesOf(str(e, "EmpNo"))) {
            LocalDateTime t = LocalDateTime.parse(str(p, "CheckTime"), TS);
            if (t.toLocalDate().equals(d)) {
                if (str(p, "CheckType").equals("0") && in == null) {
                    in = t;
                } else if (str(p, "CheckType").equals("1") && (in == null || !t.isBefore(in))) {
                    out = t;
                }
            }
        }
        JsonObject leave = null;
        for (JsonObject l : leaves) {
            if (str(l, "EmpNo").equals(str(e, "EmpNo")) && bool(l, "IsApproved")
                && !d.isBefore(date(str(l, "StartDate"))) && !d.isAfter(date(str(l, "EndDate")))) {
                leave = l;
            }
        }
        LocalTime start = LocalTime.parse(str(e, "RosterStartTime"));
        LocalTime end = LocalTime.parse(str(e, "RosterEndTime"));
        long required = Duration.between(start, end).getSeconds();
        long late = 0, early = 0, worked = 0;
        String remarks;
        if (in == null) {
            remarks = leave != null ? "Leave" : d.isAfter(LocalDate.now()) ? "" : "Absent";
        } else {
            if (in.toLocalTime().isAfter(start.plusMinutes(num(e, "GraceMinutes")))) {
                late = Duration.between(start, in.toLocalTime()).getSeconds();
            }
            if (out != null) {
                worked = Duration.between(in, out).getSeconds();
                if (out.toLocalTime().isBefore(end)) {
                    early = Duration.between(out.toLocalTime(), end).getSeconds();
                }
            }
            remarks = late > 0 ? "Late" : early > 0 ? "Early" : "Present";
        }
        return new DayRow(e, d, in, out, remarks, late, early, worked, required, leave);
    }

    private static String hours(long seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 3600, seconds / 60 % 60);
    }

    // ---------------------------------------------------------------- seed helpers

    private JsonObject employee(String empNo) {
        return find(seed.getAsJsonArray("employees"), "EmpNo", empNo);
    }

    private JsonObject employeeById(int id) {
        return find(seed.getAsJsonArray("employees"), "Id", String.valueOf(id));
    }

    /** The employees whose approver is empNo. */
    private List<JsonObject> reports(String empNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement el : seed.getAsJsonArray("employees")) {
            if (str(el.getAsJsonObject(), "ManagerEmpNo").equals(empNo)) {
                list.add(el.getAsJsonObject());
            }
        }
        return list;
    }

    /** The manager, or the employee himself when he has none. */
    private static String approverOf(JsonObject e) {
        return str(e, "ManagerEmpNo").isEmpty() ? str(e, "EmpNo") : str(e, "ManagerEmpNo");
    }

    /** The employee's sites, the default (first of SiteIds) first. */
    private List<JsonObject> sitesOf(JsonObject e) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : e.getAsJsonArray("SiteIds")) {
            JsonObject s = find(seed.getAsJsonArray("sites"), "Id", id.getAsString());
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    private String companyName(JsonObject e) {
        JsonObject c = find(seed.getAsJsonArray("companies"), "Id", str(e, "CompanyId"));
        return c == null ? "" : str(c, "CompanyName");
    }

    private String departmentName(JsonObject e) {
        JsonObject d = find(seed.getAsJsonArray("departments"), "Id", str(e, "DepartmentId"));
        return d == null ? "" : str(d, "DepartmentName");
    }

    private String imageUrl(String name) {
        return name.startsWith("http") ? name : baseUrl + "images/" + name;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement el : list) {
            if (str(el.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return el.getAsJsonObject();
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            to.add(k, from != null && from.has(k) ? from.get(k) : new JsonPrimitive(""));
        }
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        return toInt(str(o, key));
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return str(o, key).equalsIgnoreCase("true");
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TS);
    }

    private static LocalDateTime dateTime(String s) {
        for (String f : DATE_TIMES) {
            try {
                return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern(f, Locale.US));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        LocalDate d = date(s);
        return d == null ? null : d.atStartOfDay();
    }

    private static LocalDate date(String s) {
        String t = s.trim();
        if (t.length() >= 19 && t.charAt(10) == 'T') {
            t = t.substring(0, 10);
        }
        for (String f : DATES) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(f, Locale.US));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }
}
