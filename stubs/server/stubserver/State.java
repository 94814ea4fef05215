// Part of the stand-in for the app's REST server (see StubServer): the server's in-memory state.
// Users, experts, plans, store plans and tutorials come from seed.json; everything else is made
// by requests. Uploaded files and profile photos are kept on disk under the data folder.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final class Plan { int id; String name; int storageGb; int minutes; boolean rtc; }

    /** A store product: kind "storage" (amount in GB) or "minutes" (amount in minutes). */
    static final class StorePlan { String storeId; String kind; String platform; int amount; }

    static final class Purchase {
        String kind, sku, transactionId, currency, date;
        long amount; double price;
    }

    static final class Tutorial { String name; String url; }

    static final class User {
        int id, usagePlanId = 2, managerId;
        String email, password, title, name, surname, telephone, description, institution;
        String role = "doctor", status = "active", storeSku;
        List<String> expertAreas = new ArrayList<>();
        boolean isManager, webAvailable;
        long usedRtcMs;
        List<Purchase> purchases = new ArrayList<>();

        /** "name surname"; an invited user who has not signed up yet shows the e-mail address. */
        String fullName() {
            String full = ((name == null ? "" : name) + " " + (surname == null ? "" : surname)).trim();
            return full.isEmpty() ? email : full;
        }
        int group() { return isManager ? id : managerId; }
    }

    static final class Seed {
        String videoApiKey;
        int minVersion;
        List<Plan> plans = new ArrayList<>();
        List<StorePlan> storePlans = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Tutorial> tutorials = new ArrayList<>();
    }

    static final class Device { int id, user; String token; boolean ios; }

    static final class Invitation { String token, refCode, email, type; int inviter, user; boolean used; }

    static final class FileRec {
        int id, owner; String name, description, filename, mime, type; long size; boolean annotated; File path;
    }

    static final class Case {
        int id, sender; Date created, changed;
        List<Integer> receivers = new ArrayList<>(), files = new ArrayList<>();
        Map<String, String> info = new HashMap<>();
        Set<Integer> readBy = new LinkedHashSet<>(), answeredBy = new LinkedHashSet<>();

        boolean toSelf() { return receivers.size() == 1 && receivers.get(0) == sender; }
        boolean involves(int u) { return sender == u || receivers.contains(u); }
    }

    static final class Reply { int id, caseId, sender; String message; Date created; }

    static final class Folder { int id, owner, parent; String name; }

    static final class Material { int id, owner, folder; String title; Date created, changed; List<Integer> files = new ArrayList<>(); }

    /** A video session: kind "dummy" (camera preview), "call" (invited experts) or "manual". */
    static final class Live {
        int id, publisher; String kind, sessionId, name; Date created, changed;
        boolean cancelled, closed, publishStarted;
        Set<Integer> invited = new LinkedHashSet<>(), accepted = new LinkedHashSet<>(), rejected = new LinkedHashSet<>(), hiddenFor = new LinkedHashSet<>();
        List<Integer> files = new ArrayList<>();
        List<String> badReports = new ArrayList<>();

        boolean involves(int u) { return publisher == u || accepted.contains(u); }
    }

    static final class Feedback { int id, user; String message, deviceModel; Date created; }

    final File dataDir;
    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    final List<Invitation> invitations = new ArrayList<>();
    final Map<Integer, FileRec> files = new LinkedHashMap<>();
    final Map<Integer, Case> cases = new LinkedHashMap<>();
    final List<Reply> replies = new ArrayList<>();
    final Map<Integer, Folder> folders = new LinkedHashMap<>();
    final Map<Integer, Material> materials = new LinkedHashMap<>();
    final Map<Integer, Live> lives = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, Integer> seq = new HashMap<>();

    State(File seedFile, File dataDir) throws IOException {
        this.dataDir = dataDir;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        seed = gson.fromJson(Files.readString(seedFile.toPath(), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) {
            users.put(u.id, u);
            if (u.purchases == null) u.purchases = new ArrayList<>();
            if (u.expertAreas == null) u.expertAreas = new ArrayList<>();
            seq.merge("user", u.id, Math::max);
        }
    }

    int next(String kind) { return seq.merge(kind, 1, Integer::sum); }

    User byEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    Plan plan(User u) {
        for (Plan p : seed.plans) if (p.id == u.usagePlanId) return p;
        return null;
    }

    StorePlan storePlan(String sku) {
        for (StorePlan p : seed.storePlans) if (p.storeId.equals(sku)) return p;
        return null;
    }

    /** Storage in bytes: the store subscription when there is one, otherwise the plan's. */
    long storageBytes(User u) { return storageGb(u) * 1024L * 1024L * 1024L; }

    long storageGb(User u) {
        StorePlan sub = u.storeSku == null ? null : storePlan(u.storeSku);
        if (sub != null) return sub.amount;
        Plan p = plan(u);
        return p == null ? 0 : p.storageGb;
    }

    long usedBytes(User u) {
        long sum = 0;
        for (FileRec f : files.values()) if (f.owner == u.id) sum += f.size;
        return sum;
    }

    /** Plan minutes plus bought minutes. */
    int totalMinutes(User u) {
        Plan p = plan(u);
        int total = p == null ? 0 : p.minutes;
        for (Purchase pu : u.purchases) if ("minutes".equals(pu.kind)) total += (int) pu.amount;
        return total;
    }

    File fileDir(int id) { return new File(dataDir, "files/" + id); }

    File photoFile(int userId) { return new File(dataDir, "pp/" + userId); }

    /** True if the user may read the file: its owner, or a party of a case, session or material holding it. */
    boolean canRead(User u, FileRec f) {
        if (f.owner == u.id) return true;
        for (Case c : cases.values()) if (c.files.contains(f.id) && c.involves(u.id)) return true;
        for (Live l : lives.values()) if (l.files.contains(f.id) && l.involves(u.id)) return true;
        for (Material m : materials.values()) if (m.files.contains(f.id) && m.owner == u.id) return true;
        return false;
    }
}
