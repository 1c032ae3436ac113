package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The backend's state: the seed file (days relative to today) plus what the app sends, kept in memory. */
class Store {
    static class Org { String id, name, pid, code, phone; double area, invest; boolean demo; }
    static class Role { String id, name; int rank; }
    static class User { String phone, uid, name = "", gender = "1", birth = "", pwd = "", avatar, faceUrl; boolean face, stub; }
    static class Bind {
        String id, phone, org, role, status, type, remark = "", arr, by; int d;
        List<String> region = new ArrayList<>();
        transient LocalDateTime time; transient TreeMap<LocalDate, LocalTime> arrivals = new TreeMap<>();
    }
    static class Cust {
        String id, org, name = "", gender = "1", phone = "", card = "0", no = "", greeting = ""; int age, ct; boolean black;
        List<String> tags = new ArrayList<>(); int[][] v = new int[0][];
        List<List<String>> blk = new ArrayList<>();
        transient List<Visit> visits = new ArrayList<>(); transient LocalDate cardDate;
    }
    static class Visit { Cust c; LocalDateTime t; int stay, items; double price; String no; }
    static class Card { String id, name, point, greeting; }
    static class Exp { String id, org, type, reason, date; double price; int d; }
    static class Dev { String id, name, org, sn, key, type, fault, rtsp0, rtsp1; int d; }
    static class Rec { String id, phone, dev, start, end, thumb; int d; transient LocalDateTime s, e; }
    static class Img { String id, phone, url; LocalDateTime t; }
    static class Version { String verson, file; List<String> update_info; }
    static class Sess { String token, phone, accept, response; }
    static class Code { String code; long exp, verified; }

    List<Org> orgs; List<Role> roles; List<User> users; List<Bind> binds; List<Cust> customers; List<Card> cards;
    Map<String, List<String>> tags; List<Exp> expenses; List<Dev> devices; List<Rec> recordings;
    Map<String, Map<String, String>> greetings; List<List<String>> menus; Version version;
    transient List<Visit> visits = new ArrayList<>();
    transient Map<String, Sess> sessions = new HashMap<>();
    transient Map<String, Code> codes = new HashMap<>();
    transient Map<String, String> auth = new HashMap<>();
    transient Map<String, Map<String, Object>> switches = new HashMap<>();
    transient Map<String, String> snaps = new HashMap<>();
    transient List<Img> images = new ArrayList<>();
    transient Set<String> merchants = new HashSet<>(), seen = new HashSet<>();
    transient int seq = 9000;

    static Store load(File seed) throws Exception {
        Store s = new Gson().fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Store.class);
        s.init(LocalDate.now());
        return s;
    }

    private void init(LocalDate today) {
        visits = new ArrayList<>(); sessions = new HashMap<>(); codes = new HashMap<>(); auth = new HashMap<>();
        switches = new HashMap<>(); snaps = new HashMap<>(); images = new ArrayList<>(); merchants = new HashSet<>(); seen = new HashSet<>(); seq = 9000;
        for (Bind b : binds) {
            b.time = today.plusDays(b.d).atTime(10, 0);
            b.arrivals = new TreeMap<>();
            if (b.region == null) b.region = new ArrayList<>();
            if (b.arr != null) for (String a : b.arr.split(" ")) {
                String[] p = a.split(":");
                b.arrivals.put(today.plusDays(Integer.parseInt(p[0])), LocalTime.of(Integer.parseInt(p[1]) / 100, Integer.parseInt(p[1]) % 100));
            }
        }
        for (Cust c : customers) {
            c.visits = new ArrayList<>();
            if (!"0".equals(c.card)) c.cardDate = today.plusDays(c.ct);
            for (int[] v : c.v) addVisit(c, today.plusDays(v[0]).atTime(v[1] / 100, v[1] % 100), v[2], v[3], v[4]);
        }
        Collections.sort(visits, new Comparator<Visit>() {
            public int compare(Visit a, Visit b) { return a.t.compareTo(b.t); }
        });
        for (Exp e : expenses) e.date = today.plusDays(e.d).toString();
        for (Rec r : recordings) {
            r.s = today.plusDays(r.d).atTime(LocalTime.parse(r.start));
            r.e = today.plusDays(r.d).atTime(LocalTime.parse(r.end));
        }
    }

    private void addVisit(Cust c, LocalDateTime t, int stay, double price, int items) {
        Visit v = new Visit();
        v.c = c; v.t = t; v.stay = stay; v.price = price; v.items = items;
        v.no = "NO" + t.toLocalDate().toString().replace("-", "") + c.id + c.visits.size();
        c.visits.add(v);
        visits.add(v);
    }

    String next() { return String.valueOf(++seq); }

    Org org(String id) { for (Org o : orgs) if (o.id.equals(id)) return o; return null; }
    Role role(String id) { for (Role r : roles) if (r.id.equals(id)) return r; return null; }
    User user(String phone) { for (User u : users) if (u.phone.equals(phone)) return u; return null; }
    User byUid(String uid) { for (User u : users) if (u.uid.equals(uid)) return u; return null; }
    Cust cust(String id) { for (Cust c : customers) if (c.id.equals(id)) return c; return null; }
    Card card(String id) { for (Card c : cards) if (c.id.equals(id)) return c; return null; }
    Dev dev(String id) { for (Dev d : devices) if (d.id.equals(id) || d.sn.equals(id)) return d; return null; }
    int rank(String roleId) { Role r = role(roleId); return r == null ? 0 : r.rank; }
    boolean company(Org o) { return "0".equals(o.pid); }
    String companyOf(String orgId) { Org o = org(orgId); return o == null ? "" : company(o) ? o.id : o.pid; }

    Org shopByIdOrCode(String s) {
        s = s.replace("org_code_", "").trim();
        for (Org o : orgs) if (!company(o) && (o.id.equals(s) || o.code.equals(s))) return o;
        return null;
    }

    /** The approved binding that gives u its standing in org (a direct one, or the company's 管理员/区域经理). */
    Bind standing(User u, String orgId) {
        Org o = org(orgId);
        if (u == null || o == null) return null;
        Bind best = null;
        for (Bind b : binds) {
            if (!b.phone.equals(u.phone) || !"1".equals(b.status)) continue;
            boolean hit = b.org.equals(orgId) || (b.org.equals(o.pid) && (rank(b.role) == 4 || b.region.contains(orgId)));
            if (hit && (best == null || rank(b.role) > rank(best.role))) best = b;
        }
        return best;
    }

    int rank(User u, String orgId) { Bind b = standing(u, orgId); return b == null ? 0 : rank(b.role); }

    Bind direct(User u, String orgId) {
        for (Bind b : binds) if (b.phone.equals(u.phone) && b.org.equals(orgId) && "1".equals(b.status)) return b;
        return null;
    }

    List<Org> shops(User u) {
        List<Org> l = new ArrayList<>();
        for (Org o : orgs) if (!company(o) && rank(u, o.id) > 0) l.add(o);
        return l;
    }

    List<Org> companies(User u) {
        Set<String> ids = new LinkedHashSet<>();
        for (Org o : shops(u)) ids.add(o.pid);
        for (Bind b : binds) if (b.phone.equals(u.phone) && "1".equals(b.status) && company(org(b.org))) ids.add(b.org);
        List<Org> l = new ArrayList<>();
        for (String id : ids) l.add(org(id));
        return l;
    }

    Set<String> orgSet(String orgId) {
        Set<String> s = new HashSet<>();
        for (Org o : orgs) if (o.id.equals(orgId) || o.pid.equals(orgId)) s.add(o.id);
        return s;
    }

    List<Visit> visits(Set<String> orgSet, LocalDate a, LocalDate b) {
        List<Visit> l = new ArrayList<>();
        for (Visit v : visits) {
            LocalDate d = v.t.toLocalDate();
            if (orgSet.contains(v.c.org) && !d.isBefore(a) && !d.isAfter(b)) l.add(v);
        }
        return l;
    }

    List<Bind> staff(Set<String> orgSet) {
        List<Bind> l = new ArrayList<>();
        for (Bind b : binds) if ("1".equals(b.status) && orgSet.contains(b.org)) l.add(b);
        return l;
    }

    String managerPhone(String orgId) {
        for (Bind b : binds) if (b.org.equals(orgId) && "1".equals(b.status) && rank(b.role) == 2) return b.phone;
        Org o = org(orgId);
        return o == null || o.phone == null ? "" : o.phone;
    }
}
