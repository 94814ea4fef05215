// Stand-in for the app's REST server (the one behind Constants.RETROFIT_BASE_URL, BASE_URL and
// baseDomainUrl), which can't be had here. It is a small working replacement on the JDK's
// HttpServer and Gson, listening on 127.0.0.1 only. It answers the routes the app's Retrofit
// interfaces declare, computing every answer from the request and its in-memory state (State);
// uploaded files and profile photos go to disk under the data folder it is given. Seed users,
// plans, store plans and tutorials come from stubs/server/seed.json.
//
// Layout: the API lives under /api/ (point Constants.RETROFIT_BASE_URL and BASE_URL at
// baseUrl()+"/api"); profile photos (/pp/{id}, /pp/{id}/l), file downloads (/media/{id},
// /video_annotation_pack/{id}), web sign-out (/v2/logout) and the links the server mails
// (/invitation/{token}, /confirm/{token}) live at the root (Constants.baseDomainUrl = baseUrl()).
// Mails are written as text files to <dataDir>/outbox/. Video-session tokens are "T1==" plus the
// base64 of "session_id=..&role=..&connection_data=.." (URL-encoded ChatExpert JSON of the member; a preview
// (dummy) session is the publisher alone, and its token carries no connection_data).
// Push messages of live calls (invitation, accept, reject, cancel) are not sent: they wait, as FCM
// data maps {data={notificationType, load}}, until takePushes(email) hands them out.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import stubserver.State.Case;
import stubserver.State.Device;
import stubserver.State.FileRec;
import stubserver.State.Folder;
import stubserver.State.Invitation;
import stubserver.State.Live;
import stubserver.State.Material;
import stubserver.State.Purchase;
import stubserver.State.StorePlan;
import stubserver.State.User;

public final class StubServer {

    private static final String COOKIE = "sessionid";
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] CASE_FIELDS = {"case_id", "localization", "macroscopy", "demography", "patient_story", "message"};
    private static final Pattern CHECKBOX = Pattern.compile("(file|doctor)-cb-(-?\\d+)");
    private static final SecureRandom RND = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final State st;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Integer, List<Map<String, String>>> pushes = new HashMap<>();
    /** While set, requests whose path matches heldPaths (file uploads and downloads unless told) wait (up to a minute)
     *  until it opens: a slow network, so a transfer can be seen running or one answer come after another. */
    public volatile java.util.concurrent.CountDownLatch requestsHeld;
    public volatile Pattern heldPaths = Pattern.compile("/api/v2/media_upload|/media/\\d+");

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    /** Starts on the port given (0 or none = any free port), data in the folder given or a temporary one. */
    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 0;
        File dir = a.length > 1 ? new File(a[1]) : Files.createTempDirectory("stubserver").toFile();
        System.out.println("REST server stand-in at " + start(port, dir).baseUrl() + " (data in " + dir + ")");
    }

    private StubServer(int port, File dataDir) throws IOException {
        for (String sub : new String[]{"files", "pp", "outbox"}) deleteTree(new File(dataDir, sub));
        dataDir.mkdirs();
        st = new State(seedFile(), dataDir);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The push messages waiting for the user with this e-mail, oldest first; they are handed out once. */
    public List<Map<String, String>> takePushes(String email) {
        synchronized (pushes) {
            for (User u : st.users.values()) if (u.email.equalsIgnoreCase(email) && pushes.containsKey(u.id)) return pushes.remove(u.id);
            return new ArrayList<>();
        }
    }

    private void push(int user, String type, Object load) {
        String data = gson.toJson(m("notificationType", type, "load", gson.toJson(load)));
        synchronized (pushes) {
            pushes.computeIfAbsent(user, k -> new ArrayList<>()).add(Map.of("data", data));
        }
    }

    /** The invitation the called user's phone gets: the call's session with the caller as publisher. */
    private void pushInvitation(Live l, User u) {
        User pub = st.users.get(l.publisher);
        push(u.id, "imageTransferSession", m("token", videoToken(l, u), "apiKey", st.seed.videoApiKey, "sessionId", l.sessionId,
                "publisher", m("userName", pub.fullName(), "id", pub.id), "consultationId", l.id, "invitationId", l.id));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** seed.json: the stubserver.seed system property, else stubs/server/seed.json above the working folder. */
    private static File seedFile() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IOException("stubs/server/seed.json not found; set -Dstubserver.seed=<path>");
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // account
        api("POST", "v2/login_mobile", false, this::login);
        api("POST", "v2/doctor/register", false, this::register);
        api("GET", "v2/user/invitation/(.+)", false, this::invitation);
        api("GET", "v2/telepath_min_version", false, r -> ok(st.seed.minVersion));
        api("POST", "v2/save_mobile_token", true, this::saveToken);
        api("POST", "v2/remove_mobile_token", true, this::removeToken);
        root("GET", "v2/logout", false, this::logout);
        root("GET", "confirm/([^/]+)", false, this::confirm);
        // profile, dashboard, my account
        api("GET", "v2/doctor/(\\d+)", true, this::doctor);
        api("POST", "v2/set_properties", true, this::setProperties);
        api("POST", "v2/reset_password", true, this::resetPassword);
        api("POST", "v2/profile_photo/set", true, this::photoSet);
        api("POST", "v2/profile_photo/delete", true, this::photoDelete);
        root("GET", "pp/(\\d+)(/l)?", false, this::photo);
        api("POST", "v2/send_suggestion_bug", true, this::feedback);
        api("GET", "doctors_hospital_availibility", true, r -> experts(r, false));
        api("GET", "doctor_list", true, r -> experts(r, true));
        api("GET", "v2/student_list", true, this::students);
        api("GET", "v2/user/usage_info", true, r -> ok(m("total_usage", st.usedBytes(r.user), "max_size", st.storageBytes(r.user))));
        api("POST", "v2/user/invite", true, this::invite);
        api("GET", "v2/user/remove/(\\d+)", true, this::removeUser);
        api("GET", "v2/video_tutorials", true, this::tutorials);
        root("GET", "tutorial_thumbs/(\\d+)", false, this::tutorialThumb);
        // files
        api("POST", "v2/media_upload", true, r -> upload(r, "patient_files-0-file", false));
        api("POST", "v2/video_annotation_pack/save", true, r -> upload(r, "file", true));
        root("GET", "(?:media|video_annotation_pack)/(\\d+)", true, this::download);
        api("POST", "v2/(consultation_request|instant_consultation)/add_file", true, this::addFile);
        api("POST", "v2/education_materials/add_file", true, this::addFileToMaterial);
        // cases
        api("POST", "v2/consultation_request", true, this::sendCase);
        api("GET", "v2/consultation_request/(\\d+)", true, this::getCase);
        api("GET", "v2/sent_requests/answered", true, r -> caseList(r, "sent"));
        api("GET", "v2/received_requests/read", true, r -> caseList(r, "read"));
        api("GET", "v2/received_requests/answered", true, r -> caseList(r, "answered"));
        api("GET", "v2/consultation_request/myself", true, r -> caseList(r, "myself"));
        api("POST", "v2/consultation_request/mark_as_read", true, this::markRead);
        api("GET", "v2/request_answers/(\\d+)", true, this::replies);
        api("POST", "v2/consultation_request/answer", true, this::answer);
        // education materials
        api("GET", "v2/folders", true, this::rootFolders);
        api("GET", "v2/folders/(\\d+)", true, this::folder);
        api("POST", "v2/folders/create", true, this::folderCreate);
        api("POST", "v2/folders/update", true, this::folderUpdate);
        api("POST", "v2/folders/delete", true, this::folderDelete);
        api("POST", "v2/education_materials/create", true, this::materialCreate);
        api("GET", "v2/education_materials/(\\d+)", true, this::material);
        api("POST", "v2/education_materials/update", true, this::materialUpdate);
        api("POST", "v2/education_materials/delete", true, this::materialDelete);
        // live sessions
        api("POST", "v2/get_dummy_session", true, this::dummySession);
        api("POST", "v2/make_session_request_for_image_transfer", true, this::callRequest);
        api("POST", "v2/accept_call_notification", true, this::acceptCall);
        api("POST", "reject_call_notification", true, this::rejectCall);
        api("POST", "cancel_call_notification", true, this::cancelCall);
        api("POST", "v2/new_invite", true, this::newInvite);
        api("POST", "v2/manual_sessions/create", true, this::manualCreate);
        api("GET", "v2/manual_sessions", true, this::manualList);
        api("POST", "v2/manual_sessions/join", true, this::manualJoin);
        api("POST", "v2/manual_sessions/close", true, this::manualClose);
        api("POST", "v2/report_bad_session", true, this::badSession);
        api("POST", "v2/consumed_rtc_duration", true, this::consumedDuration);
        api("POST", "v2/publish_started", true, this::publishStarted);
        api("GET", "v2/instant_consultations", true, r -> ok(myLives(r.user)));
        api("GET", "instant_consultation/(\\d+)", true, this::live);
        api("POST", "v2/instant_consultation/delete", true, this::liveDelete);
        // payments
        api("GET", "payment/get_storage_plans", true, r -> bare(m("store_ids", storeIds("storage", r.s("platform")), "current_store_plan_id", r.user.storeSku)));
        api("GET", "payment/get_call_plans", true, r -> bare(storeIds("minutes", r.s("platform"))));
        api("POST", "v2/payment/renewal_storage_plan_check", true, r -> ok(m("storage_subs_amount", st.storageGb(r.user), "uploaded_file_size", st.usedBytes(r.user))));
        api("POST", "v2/payment/all_call_minutes_information", true, r -> ok(m("total_paid_minutes", st.totalMinutes(r.user), "used_minutes", (int) Math.ceil(r.user.usedRtcMs / 60000.0))));
        api("POST", "v2/payment/sold_storage_plan", true, r -> sold(r, "storage"));
        api("POST", "v2/payment/sold_call_plan", true, r -> sold(r, "minutes"));
        api("GET", "v2/payment/get_minute_payment_history", true, r -> history(r, "minutes"));
        api("GET", "v2/payment/get_storage_payment_history", true, r -> history(r, "storage"));
    }

    // ---------------------------------------------------------------- account

    private Resp login(Req r) {
        User u = st.byEmail(trim(r.s("email")));
        if (u == null || u.password == null || !u.password.equals(r.s("password"))) return fail("E-mail or password is wrong");
        Map<String, Object> d = m("result", "success", "user_id", u.id, "user_name", u.fullName(), "usage_plan_id", u.usagePlanId,
                "status", u.status, "is_manager", u.isManager);
        // An account that is not active gets its status and no session; the app refuses it.
        if (!"active".equals(u.status)) {
            d.put("result", "fail");
            d.put("errors", "The account is not active (" + u.status + ")");
            return ok(d);
        }
        String sid = token();
        st.sessions.put(sid, u.id);
        Resp resp = ok(d);
        resp.headers.put("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly" + ("y".equals(r.s("remember")) ? "; Max-Age=1209600" : ""));
        return resp;
    }

    private Resp register(Req r) throws IOException {
        String email = trim(r.s("email")), name = trim(r.s("name")), pw = r.s("password"), ref = trim(r.s("ref_code"));
        if (name == null || name.isEmpty()) return fail("Name is required");
        if (email == null || !EMAIL.matcher(email).matches()) return fail("A valid e-mail address is required");
        if (pw == null || pw.isEmpty()) return fail("Password is required");
        if (!pw.equals(r.s("password2"))) return fail("Passwords do not match");
        Invitation inv = null;
        if (ref != null && !ref.isEmpty()) {
            for (Invitation i : st.invitations) if (!i.used && ref.equalsIgnoreCase(i.refCode)) inv = i;
            if (inv == null) return fail("The invitation code is not valid");
        }
        User u = inv == null ? null : st.users.get(inv.user);
        User other = st.byEmail(email);
        if (other != null && other != u) return fail("This e-mail address is already registered");
        if (u == null) {
            u = new User();
            u.id = st.next("user");
            st.users.put(u.id, u);
        }
        u.email = email.toLowerCase(Locale.ROOT);
        u.password = pw;
        u.name = name;
        u.surname = trim(r.s("surname"));
        u.title = trim(r.s("title"));
        u.institution = trim(r.s("institution"));
        u.telephone = trim(r.s("phone"));
        u.expertAreas = new ArrayList<>();
        String areas = r.s("expertAreas");
        if (areas != null) for (String a : areas.split(",")) if (!a.isBlank()) u.expertAreas.add(a.trim());
        if (inv != null) {
            inv.used = true;
            u.status = "active";
        } else {
            // Without an invitation the address must be confirmed by the mailed link first.
            u.status = "pending";
            Invitation c = new Invitation();
            c.token = token();
            c.type = "confirm";
            c.email = u.email;
            c.user = u.id;
            st.invitations.add(c);
            mail(u.email, "Confirm your e-mail address", "Open this link to activate your account:\n" + baseUrl() + "/confirm/" + c.token);
        }
        return ok(m("code", "ok", "user_email", u.email, "user_fullname", u.fullName(), "user_id", u.id));
    }

    private Resp confirm(Req r) {
        for (Invitation i : st.invitations) {
            if ("confirm".equals(i.type) && !i.used && i.token.equals(r.m.group(1))) {
                i.used = true;
                User u = st.users.get(i.user);
                if ("pending".equals(u.status)) u.status = "active";
                return text(200, "The account of " + u.email + " is " + u.status + ".");
            }
        }
        return text(404, "The link is not valid or was already used.");
    }

    private Resp invitation(Req r) {
        for (Invitation i : st.invitations) {
            if (!"confirm".equals(i.type) && !i.used && i.token.equals(r.m.group(1))) {
                User u = st.users.get(i.user);
                return ok(m("ref_code", i.refCode, "email", i.email, "name", u == null ? null : u.name, "surname", u == null ? null : u.surname));
            }
        }
        return fail("The invitation is not valid or was already used");
    }

    private Resp saveToken(Req r) {
        String token = trim(r.s("token"));
        if (token == null || token.isEmpty()) return fail("Device token is required");
        Device d = null;
        for (Device x : st.devices.values()) if (x.token.equals(token)) d = x;
        if (d == null) {
            d = new Device();
            d.id = st.next("device");
            d.token = token;
            st.devices.put(d.id, d);
        }
        d.user = r.user.id;
        d.ios = Boolean.parseBoolean(r.s("is_ios"));
        return ok(d.id);
    }

    private Resp removeToken(Req r) {
        Integer id = r.i("device_id");
        Device d = id == null ? null : st.devices.get(id);
        if (d == null || d.user != r.user.id) return fail("Unknown device");
        st.devices.remove(d.id);
        return ok(null);
    }

    private Resp logout(Req r) {
        if (r.sid != null) st.sessions.remove(r.sid);
        Resp resp = new Resp(302, JSON, new byte[0]);
        resp.headers.put("Location", "/");
        resp.headers.put("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        return resp;
    }

    // ---------------------------------------------------------------- profile, dashboard, my account

    private Resp doctor(Req r) {
        User u = st.users.get(r.g(1));
        if (u == null) return fail("No such user");
        String status = u.status.substring(0, 1).toUpperCase(Locale.ROOT) + u.status.substring(1).replace('_', ' ');
        return ok(m("id", u.id, "name", u.fullName(), "title", u.title, "email", u.email, "telephone", u.telephone,
                "description", u.description, "expert_areas", u.expertAreas,
                "hospital", u.institution == null ? null : m("id", hospitalId(u.institution), "name", u.institution),
                "usage_plan_id", u.usagePlanId, "status", u.status, "is_manager", u.isManager, "status_translatable", status));
    }

    private Resp setProperties(Req r) {
        String name = trim(r.s("name")), email = trim(r.s("email"));
        if (name == null || name.isEmpty()) return fail("Name is required");
        if (email == null || !EMAIL.matcher(email).matches()) return fail("A valid e-mail address is required");
        User other = st.byEmail(email);
        if (other != null && other != r.user) return fail("This e-mail address is used by another account");
        User u = r.user;
        u.title = trim(r.s("title"));
        u.name = name;
        u.surname = trim(r.s("surname"));
        u.email = email.toLowerCase(Locale.ROOT);
        u.telephone = trim(r.s("telephone"));
        u.description = trim(r.s("description"));
        return ok(null);
    }

    private Resp resetPassword(Req r) {
        String cur = r.s("current_password"), pw = r.s("new_password");
        if (cur == null || !cur.equals(r.user.password)) return fail("The current password is wrong");
        if (pw == null || pw.isEmpty()) return fail("The new password is empty");
        if (!pw.equals(r.s("new_password_repeat"))) return fail("The new passwords do not match");
        r.user.password = pw;
        return ok("The password was changed");
    }

    private Resp photoSet(Req r) throws IOException {
        Forms.Part p = r.parts.get("photo");
        if (p == null || p.data.length == 0) return fail("No photo was sent");
        if (ImageIO.read(new ByteArrayInputStream(p.data)) == null) return fail("The photo is not a readable image");
        File f = st.photoFile(r.user.id);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), p.data);
        return ok(null);
    }

    private Resp photoDelete(Req r) {
        File f = st.photoFile(r.user.id);
        if (!f.isFile()) return fail("There is no profile photo");
        f.delete();
        return ok(null);
    }

    /** /pp/{id} the photo as uploaded, /pp/{id}/l a thumbnail at most 160 px wide or high. */
    private Resp photo(Req r) throws IOException {
        File f = st.photoFile(r.g(1));
        if (!f.isFile()) return text(404, "No profile photo");
        byte[] data = Files.readAllBytes(f.toPath());
        if (r.m.group(2) == null) {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
            return new Resp(200, type == null ? "application/octet-stream" : type, data);
        }
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
        double scale = Math.min(1.0, 160.0 / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) (src.getWidth() * scale)), h = Math.max(1, (int) (src.getHeight() * scale));
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return png(dst);
    }

    private Resp feedback(Req r) {
        String msg = trim(r.s("message"));
        if (msg == null || msg.length() < 3) return fail("The feedback must have at least 3 characters");
        State.Feedback f = new State.Feedback();
        f.id = st.next("feedback");
        f.user = r.user.id;
        f.message = msg;
        f.deviceModel = r.s("device_model");
        f.created = new Date();
        st.feedback.add(f);
        return ok(f.id);
    }

    /** All active doctors (expert picker), or the doctors of my group whatever their status (my group). */
    private Resp experts(Req r, boolean myGroup) {
        User me = r.user;
        String q = trim(r.s("query"));
        List<User> list = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u == me || !"doctor".equals(u.role)) continue;
            if (myGroup ? me.group() == 0 || u.group() != me.group() : !"active".equals(u.status)) continue;
            if (q != null && !q.isEmpty() && !(u.fullName() + " " + u.email + " " + u.institution + " " + u.expertAreas)
                    .toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) continue;
            list.add(u);
        }
        list.sort(Comparator.comparing(User::fullName));
        List<Object> out = new ArrayList<>();
        for (User u : page(list, r)) out.add(expert(u));
        return ok(out);
    }

    private Resp students(Req r) {
        List<Object> out = new ArrayList<>();
        for (User u : st.users.values()) {
            if ("student".equals(u.role) && u.managerId == r.user.id && r.user.isManager)
                out.add(m("id", u.id, "name", u.name == null ? "" : u.name, "surname", u.surname == null ? "" : u.surname, "email", u.email, "status", u.status));
        }
        return ok(out);
    }

    private Resp invite(Req r) throws IOException {
        User me = r.user;
        if (!me.isManager) return fail("Only group managers can invite users");
        JsonObject j = r.json();
        String type = j != null && j.has("type") ? j.get("type").getAsString() : null;
        if (!"doctor".equals(type) && !"student".equals(type)) return fail("The user type must be doctor or student");
        List<String> emails = new ArrayList<>();
        if (j.has("email_list")) for (JsonElement e : j.getAsJsonArray("email_list")) emails.add(e.getAsString().trim().toLowerCase(Locale.ROOT));
        if (emails.isEmpty()) return fail("No e-mail address was given");
        for (String e : emails) if (!EMAIL.matcher(e).matches()) return fail("Not a valid e-mail address: " + e);
        List<String> existing = new ArrayList<>();
        for (String e : emails) {
            User u = st.byEmail(e);
            // Only a removed or still invited member of my group can be invited again.
            if (u != null && !(u.managerId == me.id && ("deleted".equals(u.status) || "pending".equals(u.status)))) {
                existing.add(e);
                continue;
            }
            if (u == null) {
                u = new User();
                u.id = st.next("user");
                u.email = e;
                u.managerId = me.id;
                u.usagePlanId = me.usagePlanId;
                u.institution = me.institution;
                st.users.put(u.id, u);
            }
            u.status = "pending";
            u.role = type;
            for (Invitation old : st.invitations) if (old.user == u.id && !"confirm".equals(old.type)) old.used = true;
            Invitation inv = new Invitation();
            inv.token = token();
            inv.refCode = token().substring(0, 8).toUpperCase(Locale.ROOT);
            inv.email = e;
            inv.type = type;
            inv.inviter = me.id;
            inv.user = u.id;
            st.invitations.add(inv);
            mail(e, "Invitation from " + me.fullName(), me.fullName() + " invites you to join as " + type + ".\nSign up here: "
                    + baseUrl() + "/invitation/" + inv.token + "\nInvitation code: " + inv.refCode);
        }
        return ok(m("already_exist_list", existing));
    }

    private Resp removeUser(Req r) {
        User me = r.user, u = st.users.get(r.g(1));
        if (!me.isManager) return fail("Only group managers can remove users");
        if (u == null || u == me || u.managerId != me.id) return fail("This user is not in your group");
        u.status = "deleted";
        st.sessions.values().removeIf(id -> id == u.id);
        st.devices.values().removeIf(d -> d.user == u.id);
        return ok(null);
    }

    private Resp tutorials(Req r) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < st.seed.tutorials.size(); i++) {
            State.Tutorial t = st.seed.tutorials.get(i);
            out.add(m("name", t.name, "thumbnail_url", baseUrl() + "/tutorial_thumbs/" + i, "url", t.url));
        }
        return ok(out);
    }

    /** A 320x180 thumbnail in a colour taken from the tutorial's name. */
    private Resp tutorialThumb(Req r) throws IOException {
        int i = r.g(1);
        if (i >= st.seed.tutorials.size()) return text(404, "No such tutorial");
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(st.seed.tutorials.get(i).name.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.fillPolygon(new int[]{140, 140, 190}, new int[]{65, 115, 90}, 3);
        g.dispose();
        return png(img);
    }

    // ---------------------------------------------------------------- files

    private Resp upload(Req r, String part, boolean annotated) throws IOException {
        Forms.Part p = r.parts.get(part);
        if (p == null || p.data.length == 0) return fail("No file was sent");
        if (annotated && !(p.data.length > 4 && p.data[0] == 'P' && p.data[1] == 'K' && p.data[2] == 3 && p.data[3] == 4))
            return fail("An annotated video pack must be a zip file");
        if (st.usedBytes(r.user) + p.data.length > st.storageBytes(r.user)) return warn("Your storage is full");
        FileRec f = new FileRec();
        f.id = st.next("file");
        f.owner = r.user.id;
        f.filename = p.filename == null ? "file-" + f.id : new File(p.filename).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        f.name = trim(r.s(annotated ? "name" : "patient_files-0-name"));
        if (f.name == null || f.name.isEmpty()) f.name = f.filename;
        f.description = annotated ? "" : trim(r.s("patient_files-0-description"));
        f.annotated = annotated;
        f.mime = annotated ? "application/zip" : p.contentType != null && !p.contentType.startsWith("multipart/") ? p.contentType
                : URLConnection.guessContentTypeFromName(f.filename);
        if (f.mime == null) f.mime = "application/octet-stream";
        f.type = annotated || f.mime.startsWith("video/") ? "Video" : f.mime.startsWith("image/") ? "Image"
                : f.mime.startsWith("audio/") ? "Audio" : "Document";
        f.size = p.data.length;
        f.path = new File(st.fileDir(f.id), f.filename);
        f.path.getParentFile().mkdirs();
        Files.write(f.path.toPath(), p.data);
        st.files.put(f.id, f);
        return ok(List.of(f.id));
    }

    private Resp download(Req r) throws IOException {
        FileRec f = st.files.get(r.g(1));
        if (f == null || !st.canRead(r.user, f)) return text(404, "No such file");
        Resp resp = new Resp(200, f.mime, Files.readAllBytes(f.path.toPath()));
        resp.headers.put("Content-Disposition", "attachment; filename=\"" + f.filename + "\"");
        return resp;
    }

    /** Form file_id plus request_id (consultation) or id (live consultation). */
    private Resp addFile(Req r) {
        FileRec f = myFile(r.user, r.i("file_id"));
        if (f == null) return fail("The file was not uploaded by you");
        if (r.m.group(1).equals("consultation_request")) {
            Integer id = r.i("request_id");
            Case c = id == null ? null : st.cases.get(id);
            if (c == null || !c.involves(r.user.id)) return fail("No such case");
            if (!c.files.contains(f.id)) c.files.add(f.id);
            c.changed = new Date();
        } else {
            Integer id = r.i("id");
            Live l = id == null ? null : st.lives.get(id);
            if (l == null || !l.involves(r.user.id)) return fail("No such live consultation");
            if (!l.files.contains(f.id)) l.files.add(f.id);
            l.changed = new Date();
        }
        return ok(f.id);
    }

    private Resp addFileToMaterial(Req r) {
        FileRec f = myFile(r.user, r.i("file_id"));
        Integer id = r.i("education_material_id");
        Material mat = id == null ? null : st.materials.get(id);
        if (f == null) return fail("The file was not uploaded by you");
        if (mat == null || mat.owner != r.user.id) return fail("No such education material");
        if (!mat.files.contains(f.id)) mat.files.add(f.id);
        mat.changed = new Date();
        return ok(f.id);
    }

    // ---------------------------------------------------------------- cases

    /** Multipart: file-cb-{fileId}=on, doctor-cb-{userId}=on and the case fields. */
    private Resp sendCase(Req r) {
        User me = r.user;
        Case c = new Case();
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            Matcher fm = CHECKBOX.matcher(e.getKey());
            if (!fm.matches() || !"on".equals(e.getValue())) continue;
            int id = Integer.parseInt(fm.group(2));
            if (fm.group(1).equals("file")) {
                if (myFile(me, id) == null) return fail("File " + id + " was not uploaded by you");
                c.files.add(id);
            } else {
                User u = st.users.get(id);
                if (u == null || (u != me && !"active".equals(u.status))) return fail("User " + id + " cannot receive cases");
                c.receivers.add(id);
            }
        }
        if (c.receivers.isEmpty()) return fail("Choose at least one receiver");
        if (c.files.isEmpty()) return fail("A case needs at least one file");
        for (String k : CASE_FIELDS) if (r.s(k) != null) c.info.put(k, r.s(k));
        c.id = st.next("case");
        c.sender = me.id;
        c.created = c.changed = new Date();
        if (c.toSelf()) c.readBy.add(me.id);
        st.cases.put(c.id, c);
        return ok(c.id);
    }

    private Resp getCase(Req r) {
        Case c = st.cases.get(r.g(1));
        if (c == null || !c.involves(r.user.id)) return fail("No such case");
        Map<String, Object> json = caseJson(c, r.user);
        if (c.receivers.contains(r.user.id)) c.readBy.add(r.user.id);
        return ok(json);
    }

    /**
     * sent: my cases to others, answered by a receiver (not=t: by none); read: received cases I read
     * and did not answer (not=t: not read yet); answered: received cases I answered; myself: cases I
     * sent to myself. Newest change first, pageSize per page, pageNumber from 1.
     */
    private Resp caseList(Req r, String which) {
        int me = r.user.id;
        boolean not = "t".equals(r.s("not"));
        List<Case> list = new ArrayList<>();
        for (Case c : st.cases.values()) {
            boolean other = !c.toSelf();
            boolean keep;
            if (which.equals("sent")) keep = other && c.sender == me && c.answeredBy.isEmpty() == not;
            else if (which.equals("read")) keep = other && c.receivers.contains(me)
                    && (not ? !c.readBy.contains(me) : c.readBy.contains(me) && !c.answeredBy.contains(me));
            else if (which.equals("answered")) keep = other && c.receivers.contains(me) && c.answeredBy.contains(me);
            else keep = !other && c.sender == me;
            if (keep) list.add(c);
        }
        list.sort(Comparator.comparing((Case c) -> c.changed).thenComparing(c -> c.id).reversed());
        List<Object> out = new ArrayList<>();
        for (Case c : page(list, r)) out.add(caseJson(c, r.user));
        return ok(out);
    }

    private Resp markRead(Req r) {
        Integer id = r.i("id");
        Case c = id == null ? null : st.cases.get(id);
        if (c == null || !c.receivers.contains(r.user.id)) return fail("No such received case");
        c.readBy.add(r.user.id);
        return ok(c.id);
    }

    private Resp replies(Req r) {
        Case c = st.cases.get(r.g(1));
        if (c == null || !c.involves(r.user.id)) return fail("No such case");
        List<Object> out = new ArrayList<>();
        for (State.Reply x : st.replies)
            if (x.caseId == c.id) out.add(m("id", x.id, "request_id", x.caseId, "sender", expert(st.users.get(x.sender)), "message", x.message, "creation_time", iso(x.created)));
        return ok(out);
    }

    private Resp answer(Req r) {
        Integer id = r.i("id");
        Case c = id == null ? null : st.cases.get(id);
        String msg = trim(r.s("message"));
        if (c == null || !c.involves(r.user.id)) return fail("No such case");
        if (msg == null || msg.isEmpty()) return fail("The reply is empty");
        State.Reply x = new State.Reply();
        x.id = st.next("reply");
        x.caseId = c.id;
        x.sender = r.user.id;
        x.message = msg;
        x.created = c.changed = new Date();
        st.replies.add(x);
        if (c.receivers.contains(r.user.id) && r.user.id != c.sender) {
            c.answeredBy.add(r.user.id);
            c.readBy.add(r.user.id);
        }
        return ok(x.id);
    }

    // ---------------------------------------------------------------- education materials

    private Resp rootFolders(Req r) {
        List<Object> out = new ArrayList<>();
        for (Folder f : st.folders.values()) if (f.owner == r.user.id && f.parent == 0) out.add(folderSimple(f));
        return ok(out);
    }

    private Resp folder(Req r) {
        Folder f = myFolder(r.user, r.g(1));
        if (f == null) return fail("No such folder");
        List<Object> children = new ArrayList<>(), mats = new ArrayList<>();
        for (Folder c : st.folders.values()) if (c.parent == f.id) children.add(folderSimple(c));
        for (Material mat : st.materials.values())
            if (mat.folder == f.id) mats.add(m("id", mat.id, "title", mat.title, "sender", expert(st.users.get(mat.owner))));
        Folder parent = st.folders.get(f.parent);
        return ok(m("name", f.name, "id", f.id, "owner_id", f.owner, "parent_folder", parent == null ? null : folderSimple(parent),
                "child_folders", children, "education_materials", mats));
    }

    private Resp folderCreate(Req r) {
        String name = trim(r.s("name"));
        Integer parent = r.i("parent_folder_id");
        if (name == null || name.isEmpty()) return fail("The folder name is empty");
        if (parent == null) parent = 0;
        if (parent != 0 && myFolder(r.user, parent) == null) return fail("No such parent folder");
        Folder f = new Folder();
        f.id = st.next("folder");
        f.owner = r.user.id;
        f.parent = parent;
        f.name = name;
        st.folders.put(f.id, f);
        return ok(f.id);
    }

    private Resp folderUpdate(Req r) {
        Folder f = myFolder(r.user, r.i("folder_id"));
        String name = trim(r.s("name"));
        if (f == null) return fail("No such folder");
        if (name == null || name.isEmpty()) return fail("The folder name is empty");
        f.name = name;
        return ok(null);
    }

    /** Deletes the folder with its sub-folders and their materials. */
    private Resp folderDelete(Req r) {
        Folder f = myFolder(r.user, r.i("folder_id"));
        if (f == null) return fail("No such folder");
        List<Integer> gone = new ArrayList<>(List.of(f.id));
        for (int i = 0; i < gone.size(); i++) {
            int id = gone.get(i);
            for (Folder c : st.folders.values()) if (c.parent == id) gone.add(c.id);
        }
        st.folders.keySet().removeAll(gone);
        st.materials.values().removeIf(mat -> gone.contains(mat.folder));
        return ok(null);
    }

    private Resp materialCreate(Req r) {
        JsonObject j = r.json();
        String title = trim(r.s("title"));
        Folder f = myFolder(r.user, r.i("folder_id"));
        if (title == null || title.isEmpty()) return fail("The name is empty");
        if (f == null) return fail("No such folder");
        Material mat = new Material();
        if (j.has("file_ids")) {
            for (JsonElement e : j.getAsJsonArray("file_ids")) {
                if (myFile(r.user, e.getAsInt()) == null) return fail("File " + e.getAsInt() + " was not uploaded by you");
                mat.files.add(e.getAsInt());
            }
        }
        mat.id = st.next("material");
        mat.owner = r.user.id;
        mat.folder = f.id;
        mat.title = title;
        mat.created = mat.changed = new Date();
        st.materials.put(mat.id, mat);
        return ok(mat.id);
    }

    private Resp material(Req r) {
        Material mat = st.materials.get(r.g(1));
        if (mat == null || mat.owner != r.user.id) return fail("No such education material");
        User owner = st.users.get(mat.owner);
        return ok(m("id", mat.id, "title", mat.title, "folder", folderSimple(st.folders.get(mat.folder)), "sender", expert(owner),
                "receivers", List.of(), "message", mat.title, "creation_time", iso(mat.created), "last_change_time", iso(mat.changed),
                "files", fileList(mat.files), "is_new", false));
    }

    private Resp materialUpdate(Req r) {
        Integer id = r.i("education_material_id");
        Material mat = id == null ? null : st.materials.get(id);
        String title = trim(r.s("title"));
        if (mat == null || mat.owner != r.user.id) return fail("No such education material");
        if (title == null || title.isEmpty()) return fail("The name is empty");
        mat.title = title;
        mat.changed = new Date();
        return ok(mat.id);
    }

    private Resp materialDelete(Req r) {
        Integer id = r.i("education_material_id");
        Material mat = id == null ? null : st.materials.get(id);
        if (mat == null || mat.owner != r.user.id) return fail("No such education material");
        st.materials.remove(mat.id);
        return ok(null);
    }

    // ---------------------------------------------------------------- live sessions

    private Resp dummySession(Req r) {
        if (!rtc(r.user)) return fail("Your plan does not include live sessions");
        Live l = newLive("dummy", r.user);
        return ok(m("apiKey", st.seed.videoApiKey, "sessionId", l.sessionId, "token", videoToken(l, r.user),
                "remaining_duration", remainingMs(r.user)));
    }

    /** JSON {ids}: invites the experts; the answer is the invitation id as a string. */
    private Resp callRequest(Req r) {
        User me = r.user;
        if (!rtc(me)) return fail("Your plan does not include live sessions");
        if (remainingMs(me) <= 0) return warn("You have no live session minutes left");
        JsonObject j = r.json();
        List<Integer> ids = new ArrayList<>();
        if (j != null && j.has("ids")) for (JsonElement e : j.getAsJsonArray("ids")) ids.add(e.getAsInt());
        if (ids.isEmpty()) return fail("Choose at least one expert");
        for (int id : ids) {
            User u = st.users.get(id);
            if (u == null || u == me || !"active".equals(u.status) || !"doctor".equals(u.role)) return fail("User " + id + " cannot be called");
        }
        Live l = newLive("call", me);
        l.invited.addAll(ids);
        for (int id : ids) pushInvitation(l, st.users.get(id));
        return ok(String.valueOf(l.id));
    }

    private Resp acceptCall(Req r) {
        Live l = invitedCall(r);
        if (l == null) return fail("No such invitation");
        if (l.cancelled || l.closed) return fail("The call was cancelled");
        l.accepted.add(r.user.id);
        l.rejected.remove(r.user.id);
        l.changed = new Date();
        User pub = st.users.get(l.publisher);
        push(pub.id, "acceptCall", m("token", videoToken(l, pub), "apiKey", st.seed.videoApiKey, "sessionId", l.sessionId,
                "consultationId", l.id, "invitationId", l.id));
        return ok(m("token", videoToken(l, r.user), "apiKey", st.seed.videoApiKey, "sessionId", l.sessionId,
                "publisher", expert(pub), "consultationId", l.id, "invitationId", l.id));
    }

    private Resp rejectCall(Req r) {
        Live l = invitedCall(r);
        if (l == null) return fail("No such invitation");
        l.rejected.add(r.user.id);
        push(l.publisher, "rejectCall", m("name", r.user.fullName()));
        return ok(null);
    }

    private Resp cancelCall(Req r) {
        Integer id = r.i("invitationId");
        Live l = id == null ? null : st.lives.get(id);
        if (l == null || !"call".equals(l.kind) || l.publisher != r.user.id) return fail("No such invitation");
        l.cancelled = true;
        for (int u : l.invited) if (!l.accepted.contains(u) && !l.rejected.contains(u)) push(u, "callStopped", m("invitationId", l.id));
        return ok(null);
    }

    /** JSON {user_id, session_id}: invites one more expert into a running session of mine. */
    private Resp newInvite(Req r) {
        Live l = sessionById(r.s("session_id"));
        Integer id = r.i("user_id");
        User u = id == null ? null : st.users.get(id);
        if (l == null || l.publisher != r.user.id || l.closed || "dummy".equals(l.kind)) return fail("No such session of yours");
        if (u == null || u == r.user || !"active".equals(u.status)) return fail("This user cannot be invited");
        l.invited.add(u.id);
        pushInvitation(l, u);
        return ok(null);
    }

    private Resp manualCreate(Req r) {
        if (!rtc(r.user)) return fail("Your plan does not include live sessions");
        Live l = newLive("manual", r.user);
        return ok(m("token", videoToken(l, r.user), "apiKey", st.seed.videoApiKey, "sessionId", l.sessionId));
    }

    /** Open manual sessions started by me or by members of my group. */
    private Resp manualList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Live l : st.lives.values()) {
            if (!"manual".equals(l.kind) || l.closed || !canJoin(r.user, l)) continue;
            out.add(m("id", l.id, "name", l.name, "creation_time", iso(l.created), "creator_full_name", st.users.get(l.publisher).fullName(),
                    "session_id", l.sessionId));
        }
        return ok(out);
    }

    private Resp manualJoin(Req r) {
        Integer id = r.i("manualSessionId");
        Live l = id == null ? null : st.lives.get(id);
        if (l == null || !"manual".equals(l.kind) || !canJoin(r.user, l)) return fail("No such manual session");
        if (l.closed) return fail("The session is closed");
        if (l.publisher != r.user.id) l.accepted.add(r.user.id);
        l.changed = new Date();
        return ok(m("token", videoToken(l, r.user), "apiKey", st.seed.videoApiKey, "sessionId", l.sessionId));
    }

    private Resp manualClose(Req r) {
        int n = 0;
        for (Live l : st.lives.values()) {
            if ("manual".equals(l.kind) && !l.closed && l.publisher == r.user.id) {
                l.closed = true;
                l.changed = new Date();
                n++;
            }
        }
        return n == 0 ? fail("You have no open manual session") : ok(n);
    }

    private Resp badSession(Req r) {
        Live l = sessionById(r.s("session_id"));
        if (l == null || !(l.involves(r.user.id) || l.invited.contains(r.user.id))) return fail("No such session");
        l.badReports.add(r.user.id + " " + iso(new Date()));
        return ok(l.badReports.size());
    }

    private Resp consumedDuration(Req r) {
        String d = r.s("duration");
        long ms;
        try {
            ms = Long.parseLong(d);
        } catch (NumberFormatException | NullPointerException e) {
            return fail("The duration is not a number");
        }
        if (ms < 0) return fail("The duration is negative");
        r.user.usedRtcMs += ms;
        return ok(remainingMs(r.user));
    }

    private Resp publishStarted(Req r) {
        Live l = sessionById(r.s("session_id"));
        if (l == null || l.publisher != r.user.id) return fail("No such session of yours");
        l.publishStarted = true;
        l.changed = new Date();
        return ok(null);
    }

    private Resp live(Req r) {
        Live l = st.lives.get(r.g(1));
        if (l == null || "dummy".equals(l.kind) || !l.involves(r.user.id) || l.hiddenFor.contains(r.user.id)) return fail("No such live consultation");
        return ok(liveJson(l));
    }

    /** The live consultation id comes in the query parameter "page"; the answer is my remaining list. */
    private Resp liveDelete(Req r) {
        Integer id = r.i("page");
        Live l = id == null ? null : st.lives.get(id);
        if (l == null || "dummy".equals(l.kind) || !l.involves(r.user.id) || l.hiddenFor.contains(r.user.id)) return fail("No such live consultation");
        l.hiddenFor.add(r.user.id);
        return ok(myLives(r.user));
    }

    // ---------------------------------------------------------------- payments

    /** Records a store sale (SellRequestModel) the app reports; only the HTTP status is read. */
    private Resp sold(Req r, String kind) {
        StorePlan sp = st.storePlan(String.valueOf(r.s("plan_id")));
        String tx = trim(r.s("transaction_id"));
        if (sp == null || !sp.kind.equals(kind) || !sp.platform.equals(r.s("platform"))) return status(400, "Unknown plan");
        if (tx == null || tx.isEmpty()) return status(400, "The transaction id is missing");
        for (User u : st.users.values())
            for (Purchase p : u.purchases) if (tx.equals(p.transactionId)) return status(409, "The transaction was already recorded");
        if (kind.equals("storage") && st.usedBytes(r.user) > sp.amount * 1024L * 1024L * 1024L)
            return status(409, "The used storage is larger than the new plan");
        Purchase p = new Purchase();
        p.kind = kind;
        p.sku = sp.storeId;
        p.transactionId = tx;
        p.amount = sp.amount;
        try {
            p.price = Long.parseLong(r.s("price")) / 1_000_000.0; // priceAmountMicros
        } catch (RuntimeException e) {
            return status(400, "The price is not a number");
        }
        p.currency = r.s("currency");
        p.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        r.user.purchases.add(p);
        if (kind.equals("storage")) r.user.storeSku = sp.storeId;
        return ok(m("plan_id", sp.storeId, "amount", sp.amount));
    }

    private Resp history(Req r, String kind) {
        List<Object> out = new ArrayList<>();
        for (Purchase p : r.user.purchases)
            if (kind.equals(p.kind)) out.add(m("type", kind, "amount", p.amount, "payment_date", p.date, "price", p.price, "currency", p.currency));
        return ok(out);
    }

    private List<String> storeIds(String kind, String platform) {
        List<String> out = new ArrayList<>();
        for (StorePlan p : st.seed.storePlans) if (p.kind.equals(kind) && p.platform.equals(platform)) out.add(p.storeId);
        return out;
    }

    // ---------------------------------------------------------------- JSON shapes and lookups

    private Map<String, Object> expert(User u) {
        boolean mobile = st.devices.values().stream().anyMatch(d -> d.user == u.id);
        return m("id", u.id, "name", u.fullName(), "hospital_name", u.institution, "expert_areas", u.expertAreas, "status", u.status,
                "usage_plan_id", u.usagePlanId, "is_manager", u.isManager, "email", u.email, "has_mobile", mobile, "web_available", u.webAvailable);
    }

    private List<Object> experts(Iterable<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(expert(st.users.get(id)));
        return out;
    }

    private List<Object> fileList(List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            FileRec f = st.files.get(id);
            if (f != null) out.add(m("id", f.id, "name", f.name, "description", f.description, "type", f.type,
                    "url", (f.annotated ? "/video_annotation_pack/" : "/media/") + f.id, "has_annotations", f.annotated,
                    "file_size", f.size, "filename", f.filename, "doctor", expert(st.users.get(f.owner))));
        }
        return out;
    }

    private Map<String, Object> caseJson(Case c, User me) {
        Map<String, Object> j = m("id", c.id, "sender", expert(st.users.get(c.sender)), "receivers", experts(c.receivers),
                "creation_time", iso(c.created), "last_change_time", iso(c.changed), "files", fileList(c.files),
                "is_new", c.receivers.contains(me.id) && !c.readBy.contains(me.id));
        for (String k : CASE_FIELDS) if (c.info.get(k) != null) j.put(k, c.info.get(k));
        return j;
    }

    private Map<String, Object> liveJson(Live l) {
        Map<String, Object> pub = expert(st.users.get(l.publisher));
        return m("id", l.id, "sender", pub, "receivers", experts(l.accepted), "message", l.name, "creation_time", iso(l.created),
                "last_change_time", iso(l.changed), "files", fileList(l.files), "is_new", false, "session_id", l.sessionId,
                "archive_status", 0, "record_file_size", 0, "publish_started", l.publishStarted, "publisher", pub,
                "participants", experts(l.accepted));
    }

    /** Calls and manual sessions someone joined, that I took part in and did not delete. */
    private List<Object> myLives(User me) {
        List<Object> out = new ArrayList<>();
        List<Live> list = new ArrayList<>(st.lives.values());
        list.sort(Comparator.comparing((Live l) -> l.created).thenComparing(l -> l.id).reversed());
        for (Live l : list)
            if (!"dummy".equals(l.kind) && !l.accepted.isEmpty() && l.involves(me.id) && !l.hiddenFor.contains(me.id)) out.add(liveJson(l));
        return out;
    }

    private static Map<String, Object> folderSimple(Folder f) {
        return m("id", f.id, "name", f.name, "parent_id", f.parent);
    }

    private FileRec myFile(User me, Integer id) {
        FileRec f = id == null ? null : st.files.get(id);
        return f != null && f.owner == me.id ? f : null;
    }

    private Folder myFolder(User me, Integer id) {
        Folder f = id == null ? null : st.folders.get(id);
        return f != null && f.owner == me.id ? f : null;
    }

    private Live newLive(String kind, User me) {
        Live l = new Live();
        l.id = st.next("live");
        l.kind = kind;
        l.publisher = me.id;
        l.sessionId = kind + "-" + l.id + "-" + token().substring(0, 8);
        l.created = l.changed = new Date();
        st.lives.put(l.id, l);
        return l;
    }

    private Live sessionById(String sessionId) {
        for (Live l : st.lives.values()) if (l.sessionId.equals(sessionId)) return l;
        return null;
    }

    /** JSON {publisherId, invitationId, deviceId}: a call I was invited to. */
    private Live invitedCall(Req r) {
        Integer id = r.i("invitationId"), pub = r.i("publisherId");
        Live l = id == null ? null : st.lives.get(id);
        if (l == null || !"call".equals(l.kind) || pub == null || l.publisher != pub || !l.invited.contains(r.user.id)) return null;
        return l;
    }

    private boolean canJoin(User me, Live l) {
        User pub = st.users.get(l.publisher);
        return pub == me || (me.group() != 0 && pub.group() == me.group());
    }

    private boolean rtc(User u) {
        State.Plan p = st.plan(u);
        return p != null && p.rtc;
    }

    private long remainingMs(User u) {
        return st.totalMinutes(u) * 60_000L - u.usedRtcMs;
    }

    private String videoToken(Live l, User u) {
        String role = l.publisher == u.id ? "publisher" : "subscriber";
        Map<String, Object> data = m("id", u.id, "name", u.fullName(), "hospital_name", u.institution, "expert_areas", u.expertAreas, "chatRole", role);
        String text = "session_id=" + l.sessionId + "&role=" + role
                + ("dummy".equals(l.kind) ? "" : "&connection_data=" + URLEncoder.encode(gson.toJson(data), StandardCharsets.UTF_8));
        return "T1==" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private int hospitalId(String name) {
        List<String> names = new ArrayList<>();
        for (User u : st.users.values()) if (u.institution != null && !names.contains(u.institution)) names.add(u.institution);
        return names.indexOf(name) + 1;
    }

    private static <T> List<T> page(List<T> list, Req r) {
        Integer size = r.i("pageSize"), number = r.i("pageNumber");
        if (size == null || size <= 0) return list;
        int from = (Math.max(1, number == null ? 1 : number) - 1) * size;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
    }

    private void mail(String to, String subject, String body) throws IOException {
        File dir = new File(st.dataDir, "outbox");
        dir.mkdirs();
        String name = st.next("mail") + "-" + to.replaceAll("[^A-Za-z0-9.@_-]", "_") + ".txt";
        Files.writeString(new File(dir, name).toPath(), "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler { Resp run(Req r) throws Exception; }

    private static final class Route {
        final String method; final Pattern pattern; final boolean auth; final Handler handler;

        Route(String method, Pattern pattern, boolean auth, Handler handler) {
            this.method = method; this.pattern = pattern; this.auth = auth; this.handler = handler;
        }
    }

    private void api(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile("/api/" + path), auth, h));
    }

    private void root(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile("/" + path), auth, h));
    }

    static final class Resp {
        final int status; final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** One request: path match, query, form fields (url-encoded or multipart), file parts, JSON body, session user. */
    private final class Req {
        final String method, contentType;
        final byte[] body;
        final Map<String, String> query, form = new HashMap<>();
        final Map<String, Forms.Part> parts = new HashMap<>();
        Matcher m;
        User user;
        String sid;
        private JsonObject json;

        Req(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            this.body = body;
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            query = Forms.urlEncoded(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(Forms.urlEncoded(new String(body, StandardCharsets.UTF_8)));
            } else if (contentType.startsWith("multipart/")) {
                for (Forms.Part p : Forms.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body)) {
                    if (p.filename == null) form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    else parts.put(p.name, p);
                }
            } else if (contentType.contains("json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            }
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null)
                for (String line : cookies)
                    for (String c : line.split(";")) if (c.trim().startsWith(COOKIE + "=")) sid = c.trim().substring(COOKIE.length() + 1);
        }

        JsonObject json() { return json == null ? new JsonObject() : json; }

        /** A form field, else a query parameter, else a JSON primitive. */
        String s(String k) {
            if (form.containsKey(k)) return form.get(k);
            if (query.containsKey(k)) return query.get(k);
            if (json != null && json.has(k) && json.get(k).isJsonPrimitive()) return json.get(k).getAsString();
            return null;
        }

        Integer i(String k) {
            try {
                return Integer.valueOf(s(k).trim());
            } catch (RuntimeException e) {
                return null;
            }
        }

        int g(int group) { return Integer.parseInt(m.group(group)); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex, ex.getRequestBody().readAllBytes());
            java.util.concurrent.CountDownLatch held = requestsHeld;
            if (held != null && heldPaths.matcher(ex.getRequestURI().getPath()).matches()) held.await(60, java.util.concurrent.TimeUnit.SECONDS);
            resp = dispatch(ex, req);
        } catch (com.google.gson.JsonParseException e) {
            resp = envelope(400, "error", "The JSON body could not be read: " + e.getMessage(), null);
        } catch (Exception e) {
            resp = envelope(500, "error", "Server error: " + e, null);
        }
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (resp.type != null) ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean empty = resp.body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(resp.status, empty ? -1 : resp.body.length);
        if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(resp.body); }
        ex.close();
    }

    private Resp dispatch(HttpExchange ex, Req r) throws Exception {
        String path = ex.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!rt.method.equals(r.method)) continue;
            r.m = m;
            synchronized (st) {
                Integer uid = r.sid == null ? null : st.sessions.get(r.sid);
                r.user = uid == null ? null : st.users.get(uid);
                if (r.user != null && "deleted".equals(r.user.status)) r.user = null;
                if (rt.auth && r.user == null) return status(403, "Not signed in");
                return rt.handler.run(r);
            }
        }
        return pathKnown ? status(405, "Method not allowed") : status(404, "No such route: " + path);
    }

    private Resp envelope(int http, String code, String message, Object data) {
        Map<String, Object> env = m("code", code, "data", data, "message", message);
        return new Resp(http, JSON, gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private Resp ok(Object data) { return envelope(200, "ok", null, data); }

    private Resp fail(String message) { return envelope(200, "error", message, null); }

    private Resp warn(String message) { return envelope(200, "warning", message, null); }

    private Resp status(int http, String message) { return envelope(http, "error", message, null); }

    private Resp bare(Object o) { return new Resp(200, JSON, gson.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    private static Resp text(int http, String s) { return new Resp(http, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static Resp png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- small helpers

    /** A map keeping the given key order; null values are left out of the JSON. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Server times are UTC in the form the app's case-list deserializer reads; its other Gson format reads the leading part. */
    private static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private static String trim(String s) { return s == null ? null : s.trim(); }

    private static String token() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
