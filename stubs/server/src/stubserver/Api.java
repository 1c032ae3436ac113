package stubserver;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Main.Fail;
import stubserver.Main.Req;
import stubserver.Store.Bind;
import stubserver.Store.Card;
import stubserver.Store.Cust;
import stubserver.Store.Dev;
import stubserver.Store.Img;
import stubserver.Store.Org;
import stubserver.Store.Rec;
import stubserver.Store.Role;
import stubserver.Store.User;
import stubserver.Store.Visit;

import static stubserver.Main.HOST;
import static stubserver.Main.RND;
import static stubserver.Main.dir;
import static stubserver.Main.fail;
import static stubserver.Main.l;
import static stubserver.Main.o;
import static stubserver.Main.random;
import static stubserver.Main.save;
import static stubserver.Main.st;

/** The routes: accounts and SMS codes, shops and staff, messages, settings, customers, devices (statistics in Stats). */
class Api {
    static final String HEX = "0123456789abcdef";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), DTS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> GREETINGS = Arrays.asList("new_visitor", "frequent_visitor", "member_visitor", "blacklist_visitor");

    static Object handle(Req r) throws Exception {
        User u = r.u;
        String id = r.s("id");
        switch (r.route) {
            // ---- before login: RSA params, plain data ----
            case "/admin/login/sendCode": {
                String k = r.s("key").isEmpty() ? "login" : r.s("key");
                phone(id);
                boolean reg = registered(id) != null;
                if ("register".equals(k) && reg) throw fail("该手机号已注册，请直接登录");
                if ("login".equals(k) && !reg) sendCode(r, id, "register");
                if (!"register".equals(k) && !reg) throw "login".equals(k) ? new Fail(601, "该手机号尚未注册，是否立即注册？") : fail("该手机号尚未注册");
                sendCode(r, id, k);
                return null;
            }
            case "/admin/login/code":
            case "/index/code/code":
                self(r);
                checkCode(id, r.s("key"), r.s("code"));
                r.msg = "验证成功";
                return null;
            case "/admin/login/login": {
                if (id.isEmpty()) throw fail("未能识别身份，请使用验证码登录");
                User x = need(id);
                // The uploaded photo is never compared with the stored face. Any non-empty check
                // passes here: an avatar file logs in an account whose face flag is set.
                if (r.files.containsKey("avatar") || "1".equals(r.s("face"))) {
                    if (!r.files.containsKey("avatar")) throw fail("请上传人脸照片");
                    if (!x.face) throw fail("该账号尚未录入人脸，请使用验证码登录");
                } else checkCode(id, "login", r.s("code"));
                r.msg = "登录成功";
                return login(x);
            }
            case "/admin/login/faceregister":
            case "/index/face/updateFace": {
                String k = r.s("key").isEmpty() ? (u == null ? "register" : "updateface") : r.s("key");
                self(r);
                if (!r.files.containsKey("avatar")) throw fail("请上传人脸照片");
                verified(id, k);
                User x = st.user(id);
                if ("updateface".equals(k)) x = need(id);
                else if (x != null && !x.stub) throw fail("该手机号已注册，请直接登录");
                else if (x == null) x = newUser(id);
                x.stub = false;
                x.face = true;
                x.faceUrl = save(r.files.get("avatar"), "face");
                st.codes.remove(id + "/" + k);
                r.msg = "updateface".equals(k) ? "人脸更新成功" : "注册成功";
                return login(x);
            }
            case "/user/check/id":
                if (registered(id) == null) throw fail("该手机号未注册");
                r.msg = "该手机号已注册";
                return null;
            case "/user/join":
            case "/user/find":
                if (r.route.equals("/user/join") && registered(id) != null) throw fail("该手机号已注册");
                if (r.route.equals("/user/find")) need(id);
                sendCode(r, id, r.route.substring(6));
                return null;
            case "/user/join/code":
            case "/user/find/code": {
                checkCode(id, r.route.substring(6, 10), r.s("code"));
                String t = random(32, HEX);
                st.auth.put(t, id + "/" + r.route.substring(6, 10));
                r.msg = "验证成功";
                return o("auth_token", t);
            }
            case "/user/join/add": {
                auth(r, "join");
                if (registered(id) != null) throw fail("该手机号已注册");
                if (r.s("password").isEmpty() || r.s("real_name").isEmpty()) throw fail("请填写完整的注册信息");
                User x = st.user(id) == null ? newUser(id) : st.user(id);
                x.stub = false;
                x.pwd = r.s("password");
                x.name = r.s("real_name");
                x.gender = r.s("gender");
                x.birth = r.s("birth_date");
                r.msg = "注册成功";
                return null;
            }
            case "/user/find/reset":
                auth(r, "find");
                if (r.s("password").isEmpty()) throw fail("请输入新密码");
                need(id).pwd = r.s("password");
                r.msg = "密码重置成功";
                return null;
            case "/user/bind/position":
                auth(r, null);
                return o("lists", positions(shop(r.s("shop_id")), false));
            case "/user/bind":
                auth(r, null);
                apply(need(id), shop(r.s("shop_id")), r.s("position_id"));
                r.msg = "申请已提交，请等待店长审核";
                return null;
            case "/user/bind/demo":
                bindDemo(need(id));
                r.msg = "已绑定体验门店";
                return null;

            // ---- account ----
            case "/mine/modify/password": {
                if (!u.pwd.isEmpty() && !u.pwd.equalsIgnoreCase(r.s("old_password"))) throw fail("原密码错误");
                if (r.s("new_password").isEmpty()) throw fail("请输入新密码");
                u.pwd = r.s("new_password");
                for (Iterator<Store.Sess> it = st.sessions.values().iterator(); it.hasNext(); ) {
                    Store.Sess s = it.next();
                    if (s.phone.equals(u.phone) && s != r.s) it.remove();
                }
                r.msg = "密码修改成功";
                return o("token", r.s.token);
            }
            case "/mine/modify": {
                String f = r.s("field_name"), v = r.s("field_value");
                if ("real_name".equals(f) && v.isEmpty()) throw fail("姓名不能为空");
                if ("real_name".equals(f)) u.name = v;
                else if ("gender".equals(f)) u.gender = v;
                else if ("birth_date".equals(f)) u.birth = v;
                else throw fail("不支持修改该项");
                r.msg = "修改成功";
                return o("token", r.s.token);
            }
            case "/index/code/sendCode":
                self(r);
                sendCode(r, u.phone, r.s("key").isEmpty() ? "updateface" : r.s("key"));
                return null;
            case "/admin/user/info":
                return o("id", u.phone, "real_name", u.name, "avatar", avatar(u));
            case "/admin/user/saveInfo":
                if (r.s("real_name").isEmpty()) throw fail("请输入姓名");
                u.name = r.s("real_name");
                if (!r.s("gender").isEmpty()) u.gender = r.s("gender");
                if (!r.s("birth_date").isEmpty()) u.birth = r.s("birth_date");
                r.msg = "修改成功";
                return null;
            case "/admin/user/saveinfo":
                if (!r.s("avatar").startsWith(HOST + "/files/")) throw fail("头像地址无效，请重新上传");
                u.avatar = r.s("avatar");
                r.msg = "修改成功";
                return null;
            case "/mobile/avatar/upload":
                return o("url", upload(r, "avatar", "avatar"));
            case "/utils/upload": {
                Img m = new Img();
                m.id = st.next();
                m.phone = u.phone;
                m.url = upload(r, "images", "snap");
                m.t = LocalDateTime.now();
                st.images.add(m);
                st.snaps.put(u.phone, m.url);
                r.msg = "上传成功";
                return null;
            }
            case "/mine/info":
                return o("token", r.s.token, "avatar", avatar(u), "real_name", u.name);
            case "/index/version/index":
                return o("verson", st.version.verson, "url", HOST + "/files/" + st.version.file, "update_info", st.version.update_info);

            // ---- shops and organisations ----
            case "/admin/index/getPositionList": {
                String code = r.s("code").replace("org_code_", "").trim();
                Org c = null;
                for (Org g : st.orgs) if (st.company(g) && (g.id.equals(code) || g.code.equals(code))) c = g;
                return o("lists", positions(c != null ? c : shop(code), true));
            }
            case "/mine/bind/position":
                return o("lists", positions(shop(r.s("shop_id")), false));
            case "/admin/index/bind":
            case "/mine/bind":
                if (r.route.startsWith("/admin")) apply(u, st.org(r.s("org_id")), id);
                else apply(u, shop(r.s("shop_id")), r.s("position_id"));
                r.msg = "申请已提交，请等待店长审核";
                return null;
            case "/admin/index/bindDemo":
            case "/mine/bind/demo": {
                Org d = bindDemo(u);
                List<Object> shops = l(shopBean(u, d));
                for (Org s : st.shops(u)) if (s != d) shops.add(shopBean(u, s));
                r.msg = "已绑定体验门店";
                return o("shop_list", shops);
            }
            case "/admin/index/addOrgApply":
                if (!st.merchants.add(u.phone)) throw fail("您的商户申请正在审核中，请耐心等待");
                r.msg = "申请已提交";
                return null;
            case "/mine/unbind": {
                Bind b = st.direct(u, r.s("shop_id"));
                if (b == null) throw fail("您未绑定该门店");
                st.binds.remove(b);
                r.msg = "解绑成功";
                return null;
            }
            case "/admin/org/lists":
                return o("shop_list", shopBeans(u), "token", r.s.token);
            case "/shop/lists":
                return o("lists", shopBeans(u));
            case "/shop/info": {
                Org g = scopeOrg(r, "shop_id");
                return o("manager_phone", st.managerPhone(g.id));
            }
            case "/admin/user/getSwitchOrg": {
                List<Object> cs = new ArrayList<>();
                for (Org c : st.companies(u)) cs.add(shopBean(u, c));
                return o("list", cs);
            }
            case "/admin/user/getSwitchOrgList":
                return o("shop_list", switchList(u, st.companyOf(r.s("org_id"))));
            case "/admin/organize/lists": {
                final Org g = scopeOrg(r, "org_id");
                int mine = st.rank(u, g.id);
                List<Bind> ms = new ArrayList<>();
                for (Bind b : st.binds) if ("1".equals(b.status) && b.org.equals(g.id) && !b.phone.equals(u.phone)) ms.add(b);
                Collections.sort(ms, new Comparator<Bind>() {
                    public int compare(Bind a, Bind b) { return st.rank(b.role) - st.rank(a.role); }
                });
                List<Object> l = new ArrayList<>();
                for (Bind b : ms) {
                    User m = st.user(b.phone);
                    l.add(o("id", m.uid, "real_name", m.name, "role_name", st.role(b.role).name, "phone", m.phone, "role_id", b.role,
                            "org_id", b.org, "is_complete", m != u && mine > st.rank(b.role) ? "0" : "1"));
                }
                return o("total_count", l.size(), "join", mine >= 2 ? "0" : "1", "lists", page(l, r, 20));
            }
            case "/admin/organize/unsetBind": {
                String org = r.s("org_id");
                User t = r.s("user_id").isEmpty() || r.s("user_id").equals(u.uid) ? u : st.byUid(r.s("user_id"));
                Bind b = t == null ? null : t == u ? st.direct(u, org) : st.standing(t, org);
                if (b == null) throw fail(t == u ? "您未直接绑定该组织，无法解绑" : "该成员未绑定此组织");
                if (t != u && st.rank(u, org) <= st.rank(b.role)) throw fail("您没有解绑该成员的权限");
                st.binds.remove(b);
                r.msg = "解绑成功";
                return unbindVo(u, st.companyOf(org));
            }
            case "/admin/organize/invitation": {
                Org g = scopeOrg(r, "org_id");
                int mine = st.rank(u, g.id);
                if (mine < 2) throw fail("您没有邀请成员的权限");
                List<Object> roles = new ArrayList<>(), shops = new ArrayList<>();
                for (Role x : st.roles) if (x.rank < mine && st.company(g) == x.rank >= 3) roles.add(o("role_name", x.name, "org_id", g.id, "role_id", x.id));
                for (Org s : st.orgs) if (s.pid.equals(g.id)) shops.add(o("org_id", s.id, "org_name", s.name, "flag", false));
                @SuppressWarnings("unchecked") Map<String, Object> first = roles.isEmpty() ? o() : (Map<String, Object>) roles.get(0);
                return o("list", roles, "role_name", first.get("role_name"), "org_id", g.id, "role_id", first.get("role_id"), "shop_list", shops);
            }
            case "/admin/organize/invitationJoin": {
                Org g = scopeOrg(r, "org_id");
                Role x = st.role(r.s("role_id"));
                int mine = st.rank(u, g.id);
                if (x == null || mine < 2 || x.rank >= mine || st.company(g) != x.rank >= 3) throw fail("您没有邀请该职务的权限");
                phone(r.s("phone"));
                User t = st.user(r.s("phone"));
                if (t == null) {
                    t = newUser(r.s("phone"));
                    t.stub = true;
                    t.name = r.s("name");
                }
                if (st.rank(t, g.id) > 0) throw fail("该用户已是本组织成员");
                Bind b = bind(t, g.id, x.id, "1", "3");
                b.by = u.phone;
                b.remark = u.name + "邀请您加入" + g.name;
                b.region.addAll(r.list("shop_list"));
                r.msg = "邀请成功";
                return null;
            }
            case "/admin/organize/iphoneSetRegion": {
                Bind b = regionBind(r);
                List<Object> l = new ArrayList<>();
                for (Org s : st.orgs) if (s.pid.equals(b.org)) l.add(o("org_id", s.id, "org_name", s.name, "checked", b.region.contains(s.id) ? "0" : "1"));
                return o("lists", l);
            }
            case "/admin/organize/saveRegion": {
                Bind b = regionBind(r);
                List<String> ids = r.list("shop_list");
                for (String s : ids) if (st.org(s) == null || !st.org(s).pid.equals(b.org)) throw fail("门店不属于该公司");
                b.region = new ArrayList<>(ids);
                r.msg = "设置成功";
                return null;
            }
            case "/admin/organize/apply":
            case "/staff/modify/apply": {
                Bind b = null;
                for (Bind x : st.binds) if (x.id.equals(id) && !"0".equals(x.type)) b = x;
                if (b == null) throw fail("申请不存在");
                if (!"2".equals(b.status)) throw fail("该申请已处理");
                if (!canDecide(u, b)) throw fail("您没有审核该申请的权限");
                boolean ok = "1".equals(r.s("apply"));
                if (ok && st.rank(b.role) == 3 && r.list("shop_list").isEmpty()) {
                    if (r.p.has("shop_list")) throw fail("请选择管辖门店");
                    List<Object> shops = new ArrayList<>();
                    for (Org s : st.orgs) if (s.pid.equals(b.org)) shops.add(o("org_id", s.id, "org_name", s.name, "flag", false));
                    r.msg = "请选择管辖门店";
                    return o("flag", "2", "lists", shops);
                }
                b.status = ok ? "1" : "0";
                b.by = u.phone;
                b.remark = (ok ? "已同意，" : "已拒绝，") + "审核人：" + u.name;
                if (ok) b.region.addAll(r.list("shop_list"));
                st.seen.remove(b.id + "/" + b.phone);
                r.msg = ok ? "已同意该申请" : "已拒绝该申请";
                return o("flag", ok ? "1" : "0", "lists", l());
            }
            case "/admin/natification":
            case "/admin/natification/status":
                return messages(r);

            // ---- staff ----
            case "/staff/lists": {
                Org g = scopeOrg(r, "shop_id");
                List<Object> l = new ArrayList<>();
                for (Bind b : st.staff(Collections.singleton(g.id))) {
                    User m = st.user(b.phone);
                    l.add(o("id", m.uid, "real_name", m.name, "phone", m.phone, "role_id", b.role, "role_name", st.role(b.role).name,
                            "face", face(m), "add_time", b.time.format(DT)));
                }
                return o("total_count", l.size(), "lists", page(l, r, 1000), "token", r.s.token);
            }
            case "/staff/modify/unbind": {
                Org g = scopeOrg(r, "shop_id");
                User t = st.byUid(r.s("user_id"));
                Bind b = t == null ? null : st.direct(t, g.id);
                if (b == null) throw fail("该员工未绑定本店");
                if (st.rank(u, g.id) <= st.rank(b.role)) throw fail("您没有解绑该员工的权限");
                st.binds.remove(b);
                r.msg = "解绑成功";
                return null;
            }

            // ---- greetings and switches ----
            case "/admin/greeting/getGreetingList": {
                Org g = scopeOrg(r, "org_id");
                Map<String, String> m = greet(g.id);
                List<Object> cg = new ArrayList<>();
                for (Card c : st.cards) cg.add(o("id", c.id, "card_name", c.name, "greeting", m.containsKey("card_" + c.id) ? m.get("card_" + c.id) : c.greeting));
                return o("new_visitor", m.get("new_visitor"), "frequent_visitor", m.get("frequent_visitor"), "member_visitor", m.get("member_visitor"),
                        "blacklist_visitor", m.get("blacklist_visitor"), "card_greeting", cg, "token", r.s.token);
            }
            case "/admin/greeting/updateGreeting": {
                Org g = scopeOrg(r, "org_id");
                String t = r.s("type"), text = r.s("greeting"), card = r.s("card_id");
                if (text.isEmpty()) throw fail("请输入问候语");
                if (!card.isEmpty() && st.card(card) == null || card.isEmpty() && !GREETINGS.contains(t)) throw fail("问候语类型错误");
                greet(g.id).put(card.isEmpty() ? t : "card_" + card, text);
                r.msg = "修改成功";
                return null;
            }
            case "/admin/user_config/getUserConfigGreeting":
                return switches(scopeOrg(r, "shop_id").id, u);
            case "/admin/user_config/updateUserConfig": {
                Map<String, Object> m = switches(scopeOrg(r, "shop_id").id, u);
                for (String k : new String[]{"greeting", "member_greeting", "blacklist_visitor", "new_visitor", "frequent_visitor", "member_visitor", "blacklist_sound"}) {
                    int v = r.i(k, (Integer) m.get(k));
                    if (k.equals("blacklist_sound") ? v < 0 || v > 3 : v != 1 && v != -1) throw fail("设置值无效");
                    m.put(k, v);
                }
                if (r.p.has("card_greeting") && r.p.get("card_greeting").isJsonArray()) {
                    List<Object> cg = new ArrayList<>();
                    for (JsonElement e : r.p.getAsJsonArray("card_greeting")) {
                        Card c = null;
                        for (Card x : st.cards) if (x.name.equals(e.getAsJsonObject().get("card_name").getAsString())) c = x;
                        if (c != null) cg.add(o("id", c.id, "card_name", c.name, "flag", e.getAsJsonObject().get("flag").getAsInt()));
                    }
                    m.put("card_greeting", cg);
                }
                r.msg = "设置成功";
                return m;
            }

            // ---- customers and members ----
            case "/admin/card_level/getorglevel": {
                scopeOrg(r, "org_id");
                List<Object> l = l(o("id", "0", "value", "请选择", "point", ""));
                for (Card c : st.cards) l.add(o("id", c.id, "value", c.name, "point", c.point));
                return o("list", l);
            }
            case "/admin/member/becomeMember": {
                Cust c = cust(r, "org_id");
                Card k = null;
                for (Card x : st.cards) if (x.point.equals(r.s("point"))) k = x;
                if (k == null) throw fail("请选择会员等级");
                phone(r.s("phone"));
                c.phone = r.s("phone");
                if ("0".equals(c.card)) {
                    c.cardDate = LocalDate.now();
                    c.no = "M" + c.id;
                }
                c.card = k.id;
                r.msg = "办理成功";
                return null;
            }
            case "/admin/member/addMemberGreeting": {
                Cust c = cust(r, "org_id");
                if (r.s("greeting").isEmpty()) throw fail("请输入问候语");
                c.greeting = r.s("greeting");
                r.msg = "设置成功";
                return null;
            }
            case "/admin/member/detail":
                return detail(cust(r, "org_id"));
            case "/admin/member/blacklist": {
                List<Object> l = new ArrayList<>();
                for (List<String> b : cust(r, "org_id").blk) {
                    User x = st.byUid(b.get(1));
                    l.add(o("create_uid", x == null ? b.get(1) : x.name, "create_time", LocalDate.now().plusDays(Integer.parseInt(b.get(0))).toString(), "remark", b.get(2)));
                }
                return o("list", l);
            }
            case "/admin/tag/getMemberTagList": {
                Cust c = cust(r, "org_id");
                return o("tag", tags(c.org), "member_tag", c.tags);
            }
            case "/admin/tag/modifyMemberTag": {
                Cust c = cust(r, "org_id");
                List<String> t = new ArrayList<>(new LinkedHashSet<>(r.list("tag")));
                if (t.size() > 10) throw fail("最多选择10个标签");
                c.tags = t;
                for (String s : t) if (!tags(c.org).contains(s)) tags(c.org).add(s);
                r.msg = "标签修改成功";
                return null;
            }

            // ---- devices and recordings ----
            case "/guest/device": {
                Set<String> os = scope(r, "shop_id");
                List<Object> l = new ArrayList<>();
                for (Dev d : st.devices) if (os.contains(d.org)) {
                    LocalDate added = LocalDate.now().plusDays(d.d);
                    l.add(o("id", d.id, "name", d.name, "te_key", d.key, "shop_id", d.org, "add_time", added.toString(), "expired", added.plusYears(3).toString(),
                            "te_rtsp_0", d.rtsp0, "te_rtsp_1", d.rtsp1, "te_sn", d.sn, "type", d.type, "is_fault", d.fault));
                }
                return o("lists", l, "token", r.s.token);
            }
            case "/guest/lists": {
                Dev d = device(r);
                List<Object> l = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                List<Visit> vs = st.visits(Collections.singleton(d.org), LocalDate.now().minusDays(6), LocalDate.now());
                for (int i = vs.size() - 1; i >= 0; i--) if (seen.add(vs.get(i).c.id)) l.add(seenBy(vs.get(i)));
                return o("total_count", l.size(), "lists", page(l, r, 10));
            }
            case "/security/video/play": {
                Dev d = device(r);
                String[] hm = r.s("slice").split("[.:]");
                LocalDateTime at;
                try {
                    at = Stats.date(r.s("date"), LocalDate.now()).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                } catch (RuntimeException e) {
                    throw fail("请选择回放时间");
                }
                if (at.isAfter(LocalDateTime.now())) throw fail("不能回放未来的时间");
                List<Object> ms = new ArrayList<>();
                for (Visit v : st.visits(Collections.singleton(d.org), at.toLocalDate(), at.toLocalDate()))
                    if (Math.abs(java.time.Duration.between(v.t, at).toMinutes()) <= 30) ms.add(seenBy(v));
                return o("url", d.rtsp0 + "?starttime=" + at.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")), "member_list", ms);
            }
            case "/security/video/add": {
                Dev d = device(r);
                LocalDateTime s, e;
                try {
                    s = LocalDateTime.parse(r.s("start_time"), DTS);
                    e = LocalDateTime.parse(r.s("end_time"), DTS);
                } catch (RuntimeException x) {
                    throw fail("录像时间无效");
                }
                if (!e.isAfter(s)) throw fail("录像时间无效");
                Rec x = new Rec();
                x.id = st.next();
                x.phone = u.phone;
                x.dev = d.id;
                x.s = s;
                x.e = e;
                x.thumb = st.snaps.get(u.phone);
                st.recordings.add(x);
                r.msg = "录像已保存";
                return null;
            }
            case "/security/video/delete": {
                List<String> ids = r.list("id");
                int n = 0;
                for (Iterator<Rec> it = st.recordings.iterator(); it.hasNext(); ) {
                    Rec x = it.next();
                    if (x.phone.equals(u.phone) && ids.contains(x.id)) {
                        it.remove();
                        n++;
                    }
                }
                if (n == 0) throw fail("没有可删除的录像");
                r.msg = "删除成功";
                return null;
            }
            case "/mine/storage/video_lists": {
                List<Rec> mine = new ArrayList<>();
                for (Rec x : st.recordings) if (x.phone.equals(u.phone)) mine.add(x);
                Collections.sort(mine, new Comparator<Rec>() {
                    public int compare(Rec a, Rec b) { return b.s.compareTo(a.s); }
                });
                Map<String, List<Object>> days = new LinkedHashMap<>();
                for (Rec x : page(mine, r, 20)) {
                    String day = x.s.toLocalDate().toString();
                    if (!days.containsKey(day)) days.put(day, new ArrayList<>());
                    days.get(day).add(o("id", x.id, "url", HOST + "/files/r" + x.id + ".mp4", "thumbnail", x.thumb != null ? x.thumb : HOST + "/files/r" + x.id + ".jpg",
                            "date", day));
                }
                List<Object> l = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : days.entrySet()) l.add(o("date", e.getKey(), "lists", e.getValue()));
                return o("lists", l);
            }

            case "/mine/storage/image_lists": {
                List<Img> mine = new ArrayList<>();
                for (int i = st.images.size() - 1; i >= 0; i--) if (st.images.get(i).phone.equals(u.phone)) mine.add(st.images.get(i));
                Map<String, List<Object>> days = new LinkedHashMap<>();
                for (Img x : page(mine, r, 20)) {
                    String day = x.t.toLocalDate().toString();
                    if (!days.containsKey(day)) days.put(day, new ArrayList<>());
                    days.get(day).add(o("id", x.id, "url", x.url, "date", day));
                }
                List<Object> l = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : days.entrySet()) l.add(o("date", e.getKey(), "lists", e.getValue()));
                return o("lists", l);
            }
            case "/security/image/delete": {
                List<String> ids = r.list("id");
                int n = 0;
                for (Iterator<Img> it = st.images.iterator(); it.hasNext(); ) {
                    Img x = it.next();
                    if (x.phone.equals(u.phone) && ids.contains(x.id)) {
                        it.remove();
                        n++;
                    }
                }
                if (n == 0) throw fail("没有可删除的照片");
                r.msg = "删除成功";
                return null;
            }
            // ---- POS orders: the customer's visit of that day (or a new one), a new customer for an unknown phone ----
            case "/pos/write/input": {
                Org g = scopeOrg(r, "shop_id");
                String price = r.s("price"), phone = r.s("phone");
                if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) <= 0) throw fail("请输入正确的订单金额");
                if (!r.s("item_count").matches("[1-9]\\d{0,3}")) throw fail("请输入正确的件数");
                if (!phone.isEmpty()) phone(phone);
                LocalDate day = Stats.date(r.s("input_time"), null);
                if (day.isAfter(LocalDate.now())) throw fail("不能选择未来的时间");
                Cust c = null;
                for (Cust x : st.customers) if (!phone.isEmpty() && x.org.equals(g.id) && x.phone.equals(phone)) c = x;
                if (c == null) {
                    c = new Cust();
                    c.id = st.next();
                    c.org = g.id;
                    c.phone = phone;
                    st.customers.add(c);
                }
                Visit v = null;
                for (Visit x : c.visits) if (x.price == 0 && x.t.toLocalDate().equals(day)) v = x;
                if (v == null) {
                    v = new Visit();
                    v.c = c;
                    v.t = day.equals(LocalDate.now()) ? LocalDateTime.now().withSecond(0).withNano(0) : day.atTime(12, 0);
                    v.stay = 30;
                    v.no = "NO" + day.toString().replace("-", "") + st.next();
                    c.visits.add(v);
                    st.visits.add(v);
                    Comparator<Visit> byTime = new Comparator<Visit>() {
                        public int compare(Visit a, Visit b) { return a.t.compareTo(b.t); }
                    };
                    Collections.sort(c.visits, byTime);
                    Collections.sort(st.visits, byTime);
                }
                v.price = Double.parseDouble(price);
                v.items = Integer.parseInt(r.s("item_count"));
                r.msg = "订单录入成功";
                return null;
            }

            // ---- expenses ----
            case "/pos/write/output": {
                Org g = scopeOrg(r, "shop_id");
                String price = r.s("price");
                if (!r.s("type").matches("[1-7]")) throw fail("请选择收支类型");
                if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) <= 0) throw fail("请输入正确的金额");
                if (r.s("input_time").isEmpty()) throw fail("请选择日期");
                Store.Exp e = new Store.Exp();
                e.id = st.next();
                e.org = g.id;
                e.type = r.s("type");
                e.price = Double.parseDouble(price);
                e.reason = r.s("reason");
                e.date = Stats.date(r.s("input_time"), null).toString();
                st.expenses.add(e);
                r.msg = "收支插入成功";
                return null;
            }
            default:
                return Stats.handle(r);
        }
    }

    // ---- accounts, codes, sessions ----
    static User registered(String phone) {
        User x = st.user(phone);
        return x != null && !x.stub ? x : null;
    }

    static User need(String phone) {
        phone(phone);
        User x = registered(phone);
        if (x == null) throw fail("该手机号尚未注册");
        return x;
    }

    static void phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
    }

    static void self(Req r) {
        if (r.u != null && !r.s("id").equals(r.u.phone)) throw fail("只能验证本人的手机号");
    }

    static User newUser(String phone) {
        User x = new User();
        x.phone = phone;
        x.uid = st.next();
        st.users.add(x);
        return x;
    }

    static void sendCode(Req r, String phone, String k) throws Exception {
        phone(phone);
        Store.Code c = new Store.Code();
        c.code = String.format("%04d", RND.nextInt(10000));
        c.exp = System.currentTimeMillis() + 300000;
        st.codes.put(phone + "/" + k, c);
        // Unlike a real SMS service, no text message is sent. The four-digit code is only appended
        // to sms.log in dir and printed to standard output, though the reply still says it was
        // sent.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "sms.log"), true), StandardCharsets.UTF_8)) {
            w.write(phone + " " + c.code + "\n");
        }
        System.out.println("[sms] " + phone + " " + c.code + " (" + k + ")");
        r.msg = "验证码已发送";
    }

    static void checkCode(String phone, String k, String code) {
        Store.Code c = st.codes.get(phone + "/" + k);
        if (c == null || c.code == null) throw fail("请先获取验证码");
        if (System.currentTimeMillis() > c.exp) throw fail("验证码已过期，请重新获取");
        if (!c.code.equals(code)) throw fail("验证码错误");
        c.code = null;
        c.verified = System.currentTimeMillis() + 600000;
    }

    static void verified(String phone, String k) {
        Store.Code c = st.codes.get(phone + "/" + k);
        if (c == null || System.currentTimeMillis() > c.verified) throw fail("请先完成短信验证");
    }

    static void auth(Req r, String k) {
        String v = st.auth.get(r.s("auth_token"));
        if (v == null || !v.startsWith(r.s("id") + "/") || k != null && !v.endsWith("/" + k)) throw fail("验证已失效，请重新验证手机号");
    }

    static Map<String, Object> login(User x) {
        Store.Sess s = new Store.Sess();
        s.token = random(32, HEX);
        s.phone = x.phone;
        s.accept = Main.key16();
        s.response = Main.key16();
        st.sessions.put(s.token, s);
        return o("token", s.token, "secret", o("accept", s.accept, "response", s.response),
                "user_info", o("id", x.phone, "user_id", x.uid, "real_name", x.name, "gender", x.gender, "menu_list", menus(x)),
                "shop_list", shopBeans(x));
    }

    static List<Object> menus(User x) {
        int top = 0;
        for (Org s : st.shops(x)) top = Math.max(top, st.rank(x, s.id));
        List<Object> l = new ArrayList<>();
        for (List<String> m : st.menus) if (Integer.parseInt(m.get(2)) <= top) l.add(o("id", m.get(0), "name", m.get(1)));
        return l;
    }

    static String avatar(User x) { return x.avatar != null ? x.avatar : HOST + "/files/u" + x.uid + ".jpg"; }

    static String face(User x) { return x.faceUrl != null ? x.faceUrl : avatar(x); }

    static String upload(Req r, String field, String prefix) {
        byte[] f = r.files.get(field);
        if (f == null || f.length == 0) throw fail("请选择要上传的图片");
        return save(f, prefix);
    }

    // ---- shops ----
    static Org shop(String s) {
        Org g = st.shopByIdOrCode(s);
        if (g == null) throw fail("门店编号不存在");
        return g;
    }

    static Org scopeOrg(Req r, String key) {
        String s = r.s(key);
        if (s.isEmpty()) throw fail("请先绑定门店");
        Org g = st.org(s);
        if (g == null) throw fail("门店不存在");
        if (st.rank(r.u, s) == 0) throw fail("您无权查看该门店的数据");
        return g;
    }

    static Set<String> scope(Req r, String key) { return st.orgSet(scopeOrg(r, key).id); }

    static List<Object> positions(Org g, boolean withOrg) {
        List<Object> l = new ArrayList<>();
        for (Role x : st.roles) if (st.company(g) ? x.rank == 3 : x.rank <= 2) l.add(withOrg ? o("org_id", g.id, "id", x.id, "role_name", x.name) : o("id", x.id, "name", x.name));
        return l;
    }

    static Bind bind(User x, String org, String role, String status, String type) {
        Bind b = new Bind();
        b.id = st.next();
        b.phone = x.phone;
        b.org = org;
        b.role = role;
        b.status = status;
        b.type = type;
        b.time = LocalDateTime.now();
        st.binds.add(b);
        return b;
    }

    static void apply(User x, Org g, String roleId) {
        if (g == null) throw fail("门店不存在");
        Role k = st.role(roleId);
        if (k == null || st.company(g) != k.rank >= 3) throw fail("请选择职务");
        if (st.rank(x, g.id) > 0) throw fail("您已绑定该门店");
        for (Bind b : st.binds) if (b.phone.equals(x.phone) && b.org.equals(g.id) && "2".equals(b.status)) throw fail("您已提交过申请，请等待审核");
        bind(x, g.id, k.id, "2", "1");
    }

    static Org bindDemo(User x) {
        Org d = null;
        for (Org g : st.orgs) if (g.demo) d = g;
        for (Bind b : st.binds) if (b.phone.equals(x.phone) && b.org.equals(d.id) && "2".equals(b.status)) b.status = "1";
        if (st.rank(x, d.id) == 0) bind(x, d.id, "4", "1", "0");
        return d;
    }

    static boolean canDecide(User x, Bind b) {
        return "2".equals(b.status) && !b.phone.equals(x.phone) && st.rank(x, b.org) >= 2 && st.rank(x, b.org) > st.rank(b.role);
    }

    static Map<String, Object> shopBean(User x, Org s) {
        Bind b = st.standing(x, s.id);
        Role k = b == null ? null : st.role(b.role);
        return o("id", s.id, "org_id", s.id, "org_name", s.name, "shop_name", s.name, "pid", s.pid, "code", s.code,
                "role_id", k == null ? "" : k.id, "role_name", k == null ? "" : k.name, "is_complete", k != null && k.rank >= 2 ? "0" : "1",
                "is_bind", st.direct(x, s.id) != null ? "0" : "1", "unclick", st.company(s), "flags", false);
    }

    static List<Object> shopBeans(User x) {
        List<Object> l = new ArrayList<>();
        for (Org s : st.shops(x)) l.add(shopBean(x, s));
        return l;
    }

    static List<Object> switchList(User x, String company) {
        List<Object> l = new ArrayList<>();
        if (st.direct(x, company) != null) l.add(shopBean(x, st.org(company)));
        for (Org s : st.shops(x)) if (s.pid.equals(company)) l.add(shopBean(x, s));
        return l;
    }

    static Map<String, Object> unbindVo(User x, String company) {
        List<Org> cs = st.companies(x);
        Org cur = cs.isEmpty() ? null : cs.get(0);
        for (Org c : cs) if (c.id.equals(company)) cur = c;
        List<Object> orgs = new ArrayList<>();
        for (Org c : cs) orgs.add(shopBean(x, c));
        return o("menu_list", menus(x), "org_list", orgs, "shop_list", cur == null ? l() : switchList(x, cur.id),
                "current_org", cur == null ? l() : l(shopBean(x, cur)));
    }

    static Bind regionBind(Req r) {
        User t = st.byUid(r.s("user_id"));
        Bind b = null;
        if (t != null) for (Bind x : st.binds) if (x.phone.equals(t.phone) && "1".equals(x.status) && st.rank(x.role) == 3) b = x;
        if (b == null) throw fail("该成员不是区域经理");
        if (st.rank(r.u, b.org) <= 3) throw fail("您没有设置管辖门店的权限");
        return b;
    }

    // ---- messages: applications and invitations (and, on the old screen, blacklist warnings) ----
    static Object messages(Req r) {
        User u = r.u;
        boolean old = "1.0.0".equals(r.form.get("version"));
        List<Bind> ms = new ArrayList<>();
        for (Bind b : st.binds) if (!"0".equals(b.type) && (b.phone.equals(u.phone) || st.rank(u, b.org) >= 2 && st.rank(u, b.org) > st.rank(b.role))) ms.add(b);
        Collections.sort(ms, new Comparator<Bind>() {
            public int compare(Bind a, Bind b) { return b.time.compareTo(a.time); }
        });
        if (r.route.endsWith("/status")) {
            int n = 0;
            for (Bind b : ms) if (!st.seen.contains(b.id + "/" + u.phone)) n++;
            return o("count", n);
        }
        List<Object> l = new ArrayList<>();
        if (old) for (Org g : st.shops(u)) {
            List<Visit> vs = st.visits(Collections.singleton(g.id), LocalDate.now(), LocalDate.now());
            for (Visit v : vs) if (v.c.black && st.rank(u, g.id) >= 2) l.add(o("id", v.no, "user_id", v.c.id, "org_id", g.id, "type", "warning", "status", "1",
                    "add_time", v.t.format(DT), "add_datetime", v.t.format(DT), "data", o("title", "黑名单顾客到店提醒", "real_name", name(v.c),
                            "request_datetime", v.t.format(DT), "avatar", avatar(v.c), "manager_phone", st.managerPhone(g.id), "shop_name", g.name)));
        }
        for (Bind b : ms) {
            st.seen.add(b.id + "/" + u.phone);
            User a = st.user(b.phone);
            Org g = st.org(b.org);
            String time = b.time.format(DT), can = canDecide(u, b) ? "0" : "1";
            String title = "2".equals(b.status) ? "申请绑定门店" : "0".equals(b.status) ? "绑定申请被拒绝" : "3".equals(b.type) ? "邀请加入" : "绑定成功";
            l.add(o("id", b.id, "user_id", a.uid, "org_id", b.org, "type", old ? ("2".equals(b.status) ? "bind" : "notice") : b.type, "status", b.status,
                    "remark", b.remark, "is_complete", can, "add_time", time, "add_datetime", time,
                    "data", o("title", title, "real_name", a.name, "request_datetime", time, "avatar", avatar(a), "manager_phone", st.managerPhone(b.org),
                            "shop_name", g.name, "org_name", g.name, "is_complete", can, "bind_shop", g.name, "bind_datetime", time,
                            "info", o("role_name", st.role(b.role).name))));
        }
        return o("total_count", l.size(), "lists", page(l, r, 20));
    }

    // ---- settings ----
    static Map<String, String> greet(String org) {
        Map<String, String> m = st.greetings.get(org);
        if (m == null) {
            m = new HashMap<>();
            for (String k : GREETINGS) m.put(k, "欢迎光临");
            st.greetings.put(org, m);
        }
        return m;
    }

    static Map<String, Object> switches(String org, User x) {
        Map<String, Object> m = st.switches.get(org + "/" + x.uid);
        if (m == null) {
            List<Object> cg = new ArrayList<>();
            for (Card c : st.cards) cg.add(o("id", c.id, "card_name", c.name, "flag", 1));
            m = o("shop_id", org, "user_id", x.uid, "key", "greeting", "greeting", 1, "member_greeting", 1, "blacklist_visitor", 1, "blacklist_sound", 1,
                    "new_visitor", 1, "frequent_visitor", 1, "member_visitor", 1, "card_greeting", cg);
            st.switches.put(org + "/" + x.uid, m);
        }
        return m;
    }

    // ---- customers ----
    static Cust cust(Req r, String orgKey) {
        Set<String> os = scope(r, orgKey);
        Cust c = st.cust(r.s("user_id").isEmpty() ? r.s("member_id") : r.s("user_id"));
        if (c == null || !os.contains(c.org)) throw fail("顾客不存在");
        return c;
    }

    /** The detail page: top line, tags, greeting, profile, visits (with the average gap in days) and orders, newest first. */
    static Map<String, Object> detail(Cust c) {
        List<Object> visits = new ArrayList<>(), orders = new ArrayList<>();
        String shop = st.org(c.org).name, last = "0";
        double spent = 0;
        for (int i = c.visits.size() - 1; i >= 0; i--) {
            Visit v = c.visits.get(i);
            visits.add(o("datetime", v.t.format(DT), "org_name", shop, "avatar", avatar(c)));
            if (v.price <= 0) continue;
            if (orders.isEmpty()) last = Stats.f(v.price);
            orders.add(o("datetime", v.t.format(DT), "org_name", shop, "order_no", v.no, "order_price", Stats.f(v.price), "item_count", String.valueOf(v.items)));
            spent += v.price;
        }
        int n = c.visits.size();
        boolean member = !"0".equals(c.card);
        return o("top", o("user_id", c.id, "name", name(c), "blacklist", c.black ? 1 : 0, "card_id", Integer.parseInt(c.card), "count_card", st.cards.size()),
                "tag", o("name", "标签", "value", String.join("、", c.tags)), "greeting", o("name", "预设提醒", "value", c.greeting),
                "info", o("user_info_1", o("card_no", member ? c.no : "", "card_add_time", member ? c.cardDate.toString() : "", "birthday", "", "phone", c.phone, "customer_no", c.id),
                        "user_info_2", o("wechat", "", "plate_number", "", "height", "", "jacket_size", "", "pants_size", "", "shoe_size", ""),
                        "user_info_3", o("career", "", "company", "", "school", "", "area_name", "", "hometown_name", "", "email", ""),
                        "user_info_4", o("has_children", "", "is_student", "", "remarks", "")),
                "user_guest", o("count", o("visit_count", String.valueOf(n), "average_visit_time",
                        n < 2 ? "-" : Stats.f(java.time.temporal.ChronoUnit.DAYS.between(c.visits.get(0).t.toLocalDate(), c.visits.get(n - 1).t.toLocalDate()) / (n - 1.0)) + "天"), "list", visits),
                "user_order", o("count", o("price_count", Stats.f(spent), "lastOrder", last, "unit_price", Stats.f(orders.isEmpty() ? 0 : spent / orders.size()),
                        "order_count", String.valueOf(orders.size())), "list", orders));
    }

    static List<String> tags(String org) {
        List<String> l = st.tags.get(org);
        if (l == null) st.tags.put(org, l = new ArrayList<>());
        return l;
    }

    static String name(Cust c) { return c.name.isEmpty() ? "陌生客" : c.name; }

    static String avatar(Cust c) { return HOST + "/files/c" + c.id + ".jpg"; }

    /** 黑名单, the member card, 熟客 (seen before today) or 新客. */
    static String kind(Cust c) {
        if (c.black) return "黑名单";
        if (!"0".equals(c.card)) return st.card(c.card).name;
        return !c.visits.isEmpty() && c.visits.get(0).t.toLocalDate().isBefore(LocalDate.now()) ? "熟客" : "新客";
    }

    static Map<String, Object> seenBy(Visit v) {
        return o("member_id", v.c.id, "user_id", v.c.id, "real_name", name(v.c), "avatar", avatar(v.c), "visit_time", v.t.format(DT), "card_name", kind(v.c));
    }

    static Dev device(Req r) {
        Set<String> os = scope(r, "shop_id");
        Dev d = st.dev(r.s("device_id").isEmpty() ? r.s("te_sn") : r.s("device_id"));
        if (d == null || !os.contains(d.org)) throw fail("设备不存在");
        return d;
    }

    static Rec rec(String id) {
        for (Rec x : st.recordings) if (x.id.equals(id)) return x;
        return null;
    }

    static <T> List<T> page(List<T> l, Req r, int def) {
        int limit = Math.max(1, r.i("limit", def)), from = (Math.max(1, r.i("page", 1)) - 1) * limit;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + limit)));
    }
}
