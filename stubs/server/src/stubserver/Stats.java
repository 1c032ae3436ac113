package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Main.Fail;
import stubserver.Main.Req;
import stubserver.Store.Bind;
import stubserver.Store.Cust;
import stubserver.Store.Exp;
import stubserver.Store.Org;
import stubserver.Store.Visit;

import static stubserver.Api.avatar;
import static stubserver.Api.face;
import static stubserver.Api.kind;
import static stubserver.Api.name;
import static stubserver.Api.page;
import static stubserver.Api.scope;
import static stubserver.Api.scopeOrg;
import static stubserver.Main.fail;
import static stubserver.Main.l;
import static stubserver.Main.o;
import static stubserver.Main.st;

/** Every statistic, computed from the stored visits, orders, staff arrivals and expenses for the shop, dates and filters asked for. */
class Stats {
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final String[] EXPENSES = {"全部", "店租", "薪资", "采购", "税费", "水费", "电费", "其它"};
    static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
    static final int H0 = 8, H1 = 22;

    static Object handle(Req r) {
        LocalDate today = LocalDate.now();
        switch (r.route) {
            case "/admin/main/index": {
                Set<String> os = scope(r, "org_id");
                LocalDate[] d = range(r, "start_date", "end_date"), p = prev(d);
                List<Visit> vs = st.visits(os, d[0], d[1]), ps = st.visits(os, p[0], p[1]);
                Map<String, List<Visit>> g = group(vs, d[0], d[1], null);
                return o("chart", o("turnover", item(turnover(vs), turnover(ps)), "cumulative_month", o("value", f(spent(os, d[1].withDayOfMonth(1), d[1]))),
                        "member", item(members(vs).size(), members(ps).size()), "passenger", item(vs.size(), ps.size()),
                        "frequent_visitor", item(frequent(vs, d[0]), frequent(ps, p[0]))),
                        "graphic", o("data1", graphic("元/人", g, "营业额", "客流量"), "data2", graphic("人/笔", g, "客流量", "成交笔数")), "token", r.s.token);
            }
            case "/admin/statistics/turnover": {
                Set<String> os = scope(r, "org_id");
                LocalDate[] d = range(r, "start_date", "end_date"), p = prev(d);
                List<Visit> vs = st.visits(os, d[0], d[1]), ps = st.visits(os, p[0], p[1]), fresh = new ArrayList<>(), old = new ArrayList<>();
                for (Visit v : vs) if (v.price > 0) (v.c.visits.get(0).t.toLocalDate().isBefore(d[0]) ? old : fresh).add(v);
                double t = turnover(vs);
                return o("chart", o("turnover", item(t, turnover(ps)), "unit_price", item(m("客单价", vs), m("客单价", ps)),
                        "joint_rate", item(m("连带率", vs), m("连带率", ps)), "turnover_count", item(m("成交笔数", vs), m("成交笔数", ps))),
                        "new_old_chart", o("new_guest", share(fresh, t), "old_guest", share(old, t)),
                        "graphic", o("turnover", graphic("元", group(vs, d[0], d[1], null), "营业额")), "token", r.s.token);
            }
            case "/admin/statistics/passenger": {
                Set<String> os = scope(r, "org_id");
                LocalDate[] d = range(r, "start_date", "end_date"), p = prev(d);
                List<Visit> vs = st.visits(os, d[0], d[1]), ps = st.visits(os, p[0], p[1]), mv = new ArrayList<>(), mp = new ArrayList<>();
                for (Visit v : vs) if (!"0".equals(v.c.card)) mv.add(v);
                for (Visit v : ps) if (!"0".equals(v.c.card)) mp.add(v);
                int staff = 0;
                for (Bind b : st.staff(os)) if (!b.arrivals.subMap(d[0], true, d[1], true).isEmpty()) staff++;
                Set<Cust> cs = customers(vs);
                int male = 0, member = 0;
                int[] ages = new int[5];
                for (Cust c : cs) {
                    male += "1".equals(c.gender) ? 1 : 0;
                    member += "0".equals(c.card) ? 0 : 1;
                    ages[Math.max(0, Math.min(4, c.age / 10 - 1))]++;
                }
                List<Object> age = new ArrayList<>();
                String[] an = {"20岁以下", "20-29岁", "30-39岁", "40-49岁", "50岁以上"};
                for (int i = 0; i < 5; i++) age.add(coord(an[i], String.valueOf(ages[i])));
                return o("chart", o("staff_member", o("value", String.valueOf(staff)), "passenger", item(vs.size(), ps.size()),
                        "removal_passenger", item(customers(vs).size(), customers(ps).size()), "member", item(mv.size(), mp.size())),
                        "graphic", o("passenger", graphic("人", group(vs, d[0], d[1], null), "客流量"), "member", graphic("人", group(mv, d[0], d[1], null), "客流量")),
                        "graphic2", o("gender_rate", pie(cs.size(), "男", male, "女"), "member_rate", pie(cs.size(), "会员", member, "非会员"),
                                "age_rate", o("name", "人", "line", l("人数"), "data", age)), "token", r.s.token);
            }
            case "/statistics/turnoverrate": {
                Set<String> os = scope(r, "shop_id");
                LocalDate[] d = range(r, "start_date", "end_date"), p = prev(d);
                List<Visit> vs = st.visits(os, d[0], d[1]), ps = st.visits(os, p[0], p[1]);
                return o("chart", o("turnover_count", item(m("成交笔数", vs), m("成交笔数", ps)), "unit_price", item(m("客单价", vs), m("客单价", ps)),
                        "turnover_rate", item(m("成交率", vs), m("成交率", ps))),
                        "graphic", o("turnover_rate", graphic("%", group(vs, d[0], d[1], null), "成交率")), "token", r.s.token);
            }
            case "/admin/statistics_quota": {
                Set<String> os = scope(r, "org_id");
                LocalDate[] d = range(r, "start_date", "end_date");
                String t = r.s("type").isEmpty() ? "营业额" : r.s("type"), unit = r.s("unit");
                if (!Arrays.asList("小时", "天", "周", "月").contains(unit)) unit = d[0].equals(d[1]) ? "小时" : "天";
                return o("graphic", o("data1", graphic(unit(t), group(st.visits(os, d[0], d[1]), d[0], d[1], unit), t)), "token", r.s.token);
            }
            case "/admin/statistics_shop/groundeffect": {
                Org g = scopeOrg(r, "org_id");
                Set<String> os = st.orgSet(g.id);
                double area = 0;
                for (String s : os) area += st.org(s).area;
                if (area <= 0) throw fail("未设置门店面积");
                YearMonth ym;
                try {
                    ym = r.s("date").isEmpty() ? YearMonth.now() : YearMonth.parse(r.s("date").substring(0, 7));
                } catch (RuntimeException e) {
                    throw fail("日期格式错误");
                }
                List<Visit> vs = st.visits(os, ym.atDay(1), ym.atEndOfMonth()), ps = st.visits(os, ym.minusMonths(1).atDay(1), ym.minusMonths(1).atEndOfMonth());
                List<Object> data = new ArrayList<>();
                for (Map.Entry<String, List<Visit>> e : group(vs, ym.atDay(1), ym.atEndOfMonth(), "天").entrySet())
                    data.add(coord(e.getKey(), f(turnover(e.getValue()) / area)));
                Map<String, Object> a = o("value", f(area), "unit", "㎡");
                return o("chart", o("turnover", item(turnover(vs), turnover(ps)), "groundeffect", item(turnover(vs) / area, turnover(ps) / area),
                        "actual_area", a, "shop_area", a), "graphic", o("data1", o("name", "元/㎡", "line", l("坪效"), "data", data)), "token", r.s.token);
            }
            case "/admin/statistics_shop/growthrate": {
                Set<String> os = scope(r, "org_id");
                String sec = r.s("section").isEmpty() ? "本周" : r.s("section");
                LocalDate[] d = section(sec);
                List<String> ts = types(r);
                List<Object> data = new ArrayList<>();
                for (LocalDate x = d[0]; !x.isAfter(d[1]); x = x.plusDays(1)) {
                    LocalDate b = sec.contains("月") ? x.minusMonths(1) : x.minusWeeks(1);
                    List<Visit> cur = st.visits(os, x, x), base = st.visits(os, b, b);
                    List<String> vals = new ArrayList<>();
                    for (String t : ts) {
                        double c = m(t, cur), pv = m(t, base);
                        vals.add(f(pv == 0 ? (c == 0 ? 0 : 100) : (c - pv) * 100 / pv));
                    }
                    data.add(o("name", x.format(MD), "data", vals));
                }
                return o("graphic", o("data1", o("name", "%", "line", ts, "data", data)), "token", r.s.token);
            }
            case "/admin/statistics_shop/passengerflowpeak": {
                Set<String> os = scope(r, "org_id");
                List<String> days = r.list("compare1_week");
                if (days.isEmpty()) days.add(WEEK[0]);
                if (days.size() > 2) throw fail("最多选择两个时间");
                for (String w : days) if (!Arrays.asList(WEEK).contains(w)) throw fail("时间选择有误");
                int[][] n = new int[days.size()][H1 - H0 + 1];
                for (Visit v : st.visits(os, today.minusWeeks(13).plusDays(1), today)) {
                    int i = days.indexOf(WEEK[v.t.getDayOfWeek().getValue() - 1]);
                    if (i >= 0) n[i][hour(v)]++;
                }
                List<Object> data = new ArrayList<>();
                for (int h = 0; h <= H1 - H0; h++) {
                    List<String> vals = new ArrayList<>();
                    for (int[] x : n) vals.add(f(x[h] / 13.0));
                    data.add(o("name", String.format("%02d:00", h + H0), "data", vals));
                }
                return o("graphic", o("data1", o("name", "人", "line", days, "data", data)), "token", r.s.token);
            }
            case "/admin/statistics_shop/passengerretention": {
                Set<String> os = scope(r, "org_id");
                LocalDate[] days = {date(r.s("compare1_date"), today), date(r.s("compare2_date"), today.minusDays(1))};
                List<Object> data = new ArrayList<>(), avg = new ArrayList<>();
                int max = -1;
                String at = "";
                int[] sum = new int[2];
                for (int h = H0; h <= H1; h++) {
                    List<String> vals = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        int n = 0;
                        for (Visit v : st.visits(os, days[i], days[i])) {
                            int s = v.t.getHour() * 60 + v.t.getMinute();
                            if (s < h * 60 + 60 && s + v.stay > h * 60) n++;
                        }
                        vals.add(String.valueOf(n));
                        sum[i] += n;
                        if (n > max) {
                            max = n;
                            at = days[i] + String.format(" %02d:00:00", h);
                        }
                    }
                    data.add(o("name", String.format("%02d:00", h), "data", vals));
                }
                for (int i = 0; i < 2; i++) avg.add(o("average_person", f(sum[i] / (double) (H1 - H0 + 1)), "date", days[i].toString()));
                return o("chart", o("max", o("max_person", String.valueOf(max), "datetime", at), "avg", o("data", avg)),
                        "graphic", o("data1", o("name", "人", "line", l(days[0].toString(), days[1].toString()), "data", data)), "token", r.s.token);
            }
            case "/admin/statistics_shop/timeinterval": {
                Set<String> os = scope(r, "org_id");
                LocalDate d = date(r.s("date"), today);
                List<String> ts = types(r);
                return o("graphic", o("data1", graphic(unit(ts.get(0)), group(st.visits(os, d, d), d, d, "小时"), ts.toArray(new String[0]))), "token", r.s.token);
            }
            case "/admin/statistics_shop/weektrend": {
                Set<String> os = scope(r, "org_id");
                String w = r.s("week").isEmpty() ? WEEK[0] : r.s("week");
                int wd = Arrays.asList(WEEK).indexOf(w) + 1;
                if (wd == 0) throw fail("时间选择有误");
                List<String> ts = types(r);
                LocalDate last = today.minusDays((today.getDayOfWeek().getValue() - wd + 7) % 7);
                Map<String, List<Visit>> g = new LinkedHashMap<>();
                for (int i = 12; i >= 0; i--) g.put(last.minusWeeks(i).format(MD), st.visits(os, last.minusWeeks(i), last.minusWeeks(i)));
                return o("graphic", o("data1", graphic(unit(ts.get(0)), g, ts.toArray(new String[0]))), "token", r.s.token);
            }
            case "/admin/statistics_shop/weekweight": {
                Set<String> os = scope(r, "org_id");
                LocalDate[] d = section(r.s("week").isEmpty() ? "本周" : r.s("week"));
                List<Visit> vs = st.visits(os, d[0], d[1]);
                double t = turnover(vs);
                List<Object> data = new ArrayList<>();
                for (Map.Entry<String, List<Visit>> e : group(vs, d[0], d[1], "星期").entrySet())
                    data.add(coord(e.getKey(), f(vs.isEmpty() ? 0 : e.getValue().size() * 100.0 / vs.size()), f(t == 0 ? 0 : turnover(e.getValue()) * 100 / t)));
                return o("graphic", o("data1", o("name", "%", "line", l("客流量", "营业额"), "data", data)), "token", r.s.token);
            }
            case "/statistics/customerstaffrate": {
                Set<String> os = scope(r, "shop_id");
                LocalDate[] d = section(r.s("week_type").isEmpty() ? "本周" : r.s("week_type"));
                List<Object> data = new ArrayList<>();
                for (LocalDate x = d[0]; !x.isAfter(d[1]); x = x.plusDays(1)) {
                    int staff = 0;
                    for (Bind b : st.staff(os)) if (b.arrivals.containsKey(x)) staff++;
                    int n = st.visits(os, x, x).size();
                    data.add(coord(x.format(MD), f(staff == 0 ? n : n / (double) staff)));
                }
                return o("graphic", o("data1", o("name", "人/员工", "line", l("顾客员工比"), "data", data)), "token", r.s.token);
            }
            case "/forecast": {
                Org g = scopeOrg(r, "shop_id");
                Set<String> os = st.orgSet(g.id);
                double invest = 0;
                for (String s : os) invest += st.org(s).invest;
                if (invest <= 0) throw fail("未设置投资总额");
                LocalDate end = today;
                if (!r.s("date").isEmpty()) end = YearMonth.parse(r.s("date").substring(0, 7)).atEndOfMonth();
                if (end.isAfter(today)) end = today;
                LocalDate start = end.minusDays(59);
                double cost = spent(os, start, end);
                double profit = (turnover(st.visits(os, start, end)) - cost) * 365 / 60;
                float rate = Math.round(profit * 1000 / invest) / 10f;
                return o("forecast_total_price", fi(invest), "forecast_annual_profit", fi(profit), "return_rate", rate,
                        "return_cycle", profit > 0 ? (int) Math.ceil(invest * 12 / profit) + "个月" : "暂无法回本", "token", r.s.token);
            }
            case "/pos/output": {
                Set<String> os = scope(r, "shop_id");
                LocalDate a = date(r.s("input_start_date"), LocalDate.of(2000, 1, 1)), b = date(r.s("input_end_date"), today.plusYears(1));
                String t = r.s("type");
                int ti = Arrays.asList(EXPENSES).indexOf(t);
                if (ti >= 0) t = String.valueOf(ti);
                List<Exp> es = new ArrayList<>();
                for (Exp e : st.expenses) {
                    LocalDate x = LocalDate.parse(e.date);
                    if (os.contains(e.org) && !x.isBefore(a) && !x.isAfter(b) && (t.isEmpty() || t.equals("0") || t.equals(e.type)) && e.reason.contains(r.s("search"))) es.add(e);
                }
                Collections.sort(es, new Comparator<Exp>() {
                    public int compare(Exp x, Exp y) { return y.date.compareTo(x.date); }
                });
                List<Object> l = new ArrayList<>();
                for (Exp e : es) {
                    l.add(o("id", e.id, "type", EXPENSES[Integer.parseInt(e.type)], "price", f(e.price), "input_time", e.date,
                            "reason", e.reason, "org_name", st.org(e.org).name));
                }
                return o("lists", page(l, r, 100));
            }
            case "/admin/statistics_order": {
                Set<String> os = new HashSet<>();
                for (String id : r.list("org_id")) {
                    r.p.addProperty("scope", id);
                    os.addAll(scope(r, "scope"));
                }
                if (os.isEmpty()) throw fail("请先绑定门店");
                LocalDate[] d = range(r, "start_date", "end_date");
                String t = r.s("type"), q = r.s("search");
                List<Object> l = new ArrayList<>();
                double sum = 0;
                List<Visit> vs = st.visits(os, d[0], d[1]);
                for (int i = vs.size() - 1; i >= 0; i--) {
                    Visit v = vs.get(i);
                    if (v.price <= 0) continue;
                    Visit first = null;
                    for (Visit x : v.c.visits) if (first == null && x.price > 0) first = x;
                    if (t.equals("新客户") && first != v || t.equals("老客户") && first == v) continue;
                    if (!q.isEmpty() && !v.no.contains(q) && !v.c.name.contains(q) && !v.c.phone.contains(q)) continue;
                    sum += v.price;
                    l.add(o("id", v.no, "order_no", v.no, "user_id", v.c.id, "real_name", name(v.c), "avatar", avatar(v.c), "order_price", f(v.price),
                            "item_count", String.valueOf(v.items), "datetime", v.t.format(Api.DT), "org_name", st.org(v.c.org).name, "guest_type", first == v ? "新客户" : "老客户"));
                }
                return o("total_price", f(sum), "lists", page(l, r, 100));
            }
            case "/admin/member/lists":
            case "/member/lists":
                return customerList(r);
            case "/admin/guest/lists": {
                Set<String> os = scope(r, "org_id");
                List<Visit> vs = st.visits(os, today, today);
                List<Object> l = new ArrayList<>();
                Set<Cust> seen = new HashSet<>();
                for (int i = vs.size() - 1; i >= 0; i--) {
                    Cust c = vs.get(i).c;
                    if (("1".equals(r.s("is_member")) && "0".equals(c.card)) || !seen.add(c)) continue;
                    l.add(o("user_id", c.id, "real_name", name(c), "gender", "1".equals(c.gender) ? "男" : "女", "age", String.valueOf(c.age),
                            "card_name", kind(c), "avatar", avatar(c)));
                }
                return o("total_count", l.size(), "lists", page(l, r, 15));
            }
            case "/admin/member/dashboard": {
                Set<String> os = scope(r, "org_id");
                List<Cust> cs = new ArrayList<>();
                for (Cust c : st.customers) if (os.contains(c.org)) cs.add(c);
                int[][] b = new int[6][4];
                int male = 0, member = 0, frequent = 0;
                for (Cust c : cs) {
                    int n = c.visits.size(), orders = 0;
                    double spent = 0;
                    for (Visit v : c.visits) if (v.price > 0) {
                        orders++;
                        spent += v.price;
                    }
                    long days = n < 2 ? 0 : ChronoUnit.DAYS.between(c.visits.get(0).t, c.visits.get(n - 1).t) / (n - 1);
                    b[0][orders == 0 ? 0 : orders == 1 ? 1 : orders <= 3 ? 2 : 3]++;
                    b[1][spent == 0 ? 0 : spent <= 500 ? 1 : spent <= 2000 ? 2 : 3]++;
                    b[2][n <= 1 ? 0 : n <= 3 ? 1 : n <= 6 ? 2 : 3]++;
                    b[3][orders == 0 ? 0 : orders * 2 <= n ? 1 : orders < n ? 2 : 3]++;
                    b[4][n < 2 ? 0 : days <= 7 ? 1 : days <= 15 ? 2 : 3]++;
                    b[5][Math.max(0, Math.min(3, c.age / 10 - 1))]++;
                    male += "1".equals(c.gender) ? 1 : 0;
                    member += "0".equals(c.card) ? 0 : 1;
                    frequent += n >= 2 ? 1 : 0;
                }
                String[][] names = {{"0次", "1次", "2-3次", "4次以上"}, {"0元", "1-500元", "501-2000元", "2000元以上"}, {"1次", "2-3次", "4-6次", "7次以上"},
                        {"0%", "1-50%", "51-99%", "100%"}, {"仅1次", "7天内", "8-15天", "15天以上"}, {"20岁以下", "20-29岁", "30-39岁", "40岁以上"}};
                String[] keys = {"flow_order_count", "flow_price", "flow_visit_time", "flow_conversion_rate", "flow_average_visit", "flow_age"};
                Map<String, Object> graphic = o("customer_ratio", ratio(cs.size(), "会员", member, "非会员"), "flow_gender_rate", ratio(cs.size(), "男", male, "女"));
                for (int i = 0; i < 6; i++) {
                    List<Object> l = new ArrayList<>();
                    for (int j = 0; j < 4; j++) l.add(o("name", names[i][j], "value", String.valueOf(b[i][j]), "key", names[i][j], "rate", f(cs.isEmpty() ? 0 : b[i][j] * 100.0 / cs.size()) + "%"));
                    graphic.put(keys[i], o("data", l));
                }
                return o("chart", o("total_member", String.valueOf(cs.size()), "frequent_visitor", String.valueOf(frequent), "member", String.valueOf(member)),
                        "graphic", graphic, "token", r.s.token);
            }
            case "/admin/member/memberMain": {
                Set<String> os = scope(r, "org_id");
                List<String> cards = r.list("card_id");
                Map<String, Integer> levels = new LinkedHashMap<>();
                for (Store.Card k : st.cards) levels.put(k.name, 0);
                int total = 0, today_ = 0, month = 0;
                for (Cust c : st.customers) {
                    if (!os.contains(c.org) || "0".equals(c.card) || !cards.isEmpty() && !cards.contains(c.card)) continue;
                    total++;
                    levels.put(st.card(c.card).name, levels.get(st.card(c.card).name) + 1);
                    month += YearMonth.from(c.cardDate).equals(YearMonth.now()) ? 1 : 0;
                    for (Visit v : c.visits) if (v.t.toLocalDate().equals(today)) {
                        today_++;
                        break;
                    }
                }
                List<Object> l = new ArrayList<>();
                for (Map.Entry<String, Integer> e : levels.entrySet())
                    l.add(o("name", e.getKey(), "value", String.valueOf(e.getValue()), "rate", f(total == 0 ? 0 : e.getValue() * 100.0 / total)));
                return o("chart", o("total_member", o("name", "会员总数", "value", String.valueOf(total)), "visit_day", o("name", "今日到店会员", "value", String.valueOf(today_)),
                        "month_member", o("name", "本月新增会员", "value", String.valueOf(month)),
                        "month_member_rate", o("name", "本月新增占比", "value", f(total == 0 ? 0 : month * 100.0 / total))), "member_level", l, "token", r.s.token);
            }
            case "/admin/user_guest/lists":
            case "/admin/user_guest/gearlyList": {
                boolean first = r.route.endsWith("gearlyList");
                Set<String> os = scope(r, first ? "shop_id" : "org_id");
                LocalDate[] d = range(r, "start_date", "end_date");
                List<Object> l = new ArrayList<>();
                for (LocalDate x = d[1]; !x.isBefore(d[0]); x = x.minusDays(1)) {
                    List<Bind> bs = new ArrayList<>();
                    for (Bind b : st.staff(os)) if (b.arrivals.containsKey(x)) bs.add(b);
                    final LocalDate day = x;
                    Collections.sort(bs, new Comparator<Bind>() {
                        public int compare(Bind a, Bind b) { return a.arrivals.get(day).compareTo(b.arrivals.get(day)); }
                    });
                    int n = st.visits(os, x, x).size();
                    for (Bind b : first && !bs.isEmpty() ? bs.subList(0, 1) : bs) {
                        Store.User u = st.user(b.phone);
                        l.add(o("real_name", u.name, "role_name", st.role(b.role).name, "visit_time", x + " " + b.arrivals.get(x), "count_guest", String.valueOf(n), "face", face(u)));
                    }
                }
                return o("total_count", l.size(), "guest_count", String.valueOf(st.visits(os, d[0], d[1]).size()), "list", page(l, r, 20));
            }
            case "/admin/user_guest/dedicateList": {
                Set<String> os = scope(r, "shop_id");
                LocalDate a = LocalDate.of(2000, 1, 1), b = today;
                if (!r.s("firstday").isEmpty()) {
                    YearMonth ym = YearMonth.parse(r.s("firstday").substring(0, 7));
                    a = ym.atDay(1);
                    b = ym.atEndOfMonth();
                }
                List<Bind> bs = st.staff(os);
                final LocalDate from = a, to = b;
                Collections.sort(bs, new Comparator<Bind>() {
                    public int compare(Bind x, Bind y) { return y.arrivals.subMap(from, true, to, true).size() - x.arrivals.subMap(from, true, to, true).size(); }
                });
                List<Object> l = new ArrayList<>();
                for (Bind x : bs) {
                    Store.User u = st.user(x.phone);
                    l.add(o("real_name", u.name, "role_name", st.role(x.role).name, "guest_count", String.valueOf(x.arrivals.subMap(a, true, b, true).size()), "face", face(u)));
                }
                return o("total_count", l.size(), "list", l);
            }
            case "/admin/user_guest/scheduling": {
                Set<String> os = scope(r, "shop_id");
                LocalDate[] d = range(r, "start_date", "end_date");
                List<Visit> vs = st.visits(os, d[0], d[1]);
                double days = ChronoUnit.DAYS.between(d[0], d[1]) + 1;
                int[] hours = new int[H1 - H0 + 1];
                for (Visit v : vs) hours[hour(v)]++;
                List<Object> slots = new ArrayList<>(), data = new ArrayList<>();
                for (int h = 0; h < hours.length; h++) data.add(coord(String.format("%02d:00", h + H0), f(hours[h] / days)));
                for (int h = 0; h < hours.length - 1; h += 2) {
                    int n = hours[h] + hours[h + 1];
                    slots.add(o("time_slot", String.format("%02d:00-%02d:00", h + H0, h + H0 + 2), "count_guest", f(n / days),
                            "compare_rate", f(vs.isEmpty() ? 0 : n * 100.0 / vs.size()) + "%"));
                }
                return o("slot", slots, "graphic", o("passenger", o("name", "人", "line", l("客流量"), "data", data)), "token", r.s.token);
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    // ---- customer lists with the search filters (JumpCustomerBean) ----
    static Object customerList(Req r) {
        Set<String> os = scope(r, r.route.startsWith("/admin") ? "org_id" : "shop_id");
        JsonElement e = r.p.get("search");
        if (e != null && e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
        JsonObject q = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        List<Cust> all = new ArrayList<>(), hits = new ArrayList<>();
        for (Cust c : st.customers) if (os.contains(c.org)) all.add(c);
        for (Cust c : all) if (matches(c, q)) hits.add(c);
        Collections.sort(hits, new Comparator<Cust>() {
            public int compare(Cust a, Cust b) { return last(b).compareTo(last(a)); }
        });
        List<Object> l = new ArrayList<>();
        for (Cust c : page(hits, r, 100)) {
            int orders = 0;
            for (Visit v : c.visits) orders += v.price > 0 ? 1 : 0;
            l.add(o("user_id", c.id, "real_name", name(c), "gender", c.gender, "avatar", avatar(c), "card_id", c.card,
                    "card_name", "0".equals(c.card) ? "" : st.card(c.card).name, "price_count", f(turnover(c.visits)),
                    "visit_date", last(c), "visit_count", String.valueOf(c.visits.size()), "guest_type", orders <= 1 ? "1" : "2"));
        }
        return o("total_count", String.valueOf(all.size()), "search_count", String.valueOf(hits.size()), "lists", l);
    }

    static String last(Cust c) { return c.visits.isEmpty() ? "" : c.visits.get(c.visits.size() - 1).t.format(Api.DT); }

    static boolean matches(Cust c, JsonObject q) {
        String s = str(q, "search"), g = str(q, "gender"), black = str(q, "blacklist");
        if (!s.isEmpty() && !c.name.contains(s) && !c.phone.contains(s)) return false;
        if (!g.isEmpty() && !g.equals(c.gender) && !g.equals("1".equals(c.gender) ? "男" : "女")) return false;
        if (!black.isEmpty() && black.equals("1") != c.black || "1".equals(str(q, "all_member")) && "0".equals(c.card)) return false;
        if (!str(q, "age").isEmpty() && !in(str(q, "age"), c.age)) return false;
        String t = str(q, "user_type"), k = Api.kind(c);
        if (!t.isEmpty() && !t.equals("全部") && !t.equals(k) && !(t.equals("会员") && !"0".equals(c.card) && !c.black)) return false;
        List<String> mem = arr(q, "is_member");
        if (!mem.isEmpty() && !mem.contains(c.card) && !mem.contains("0".equals(c.card) ? "非会员" : "1")
                && !("0".equals(c.card) ? false : mem.contains("会员") || mem.contains(st.card(c.card).name))) return false;
        int orders = 0;
        boolean inRange = str(q, "start_date").isEmpty();
        for (Visit v : c.visits) {
            orders += v.price > 0 ? 1 : 0;
            if (!inRange && !v.t.toLocalDate().isBefore(date(str(q, "start_date"), null))
                    && !v.t.toLocalDate().isAfter(date(str(q, "end_date"), LocalDate.now()))) inRange = true;
        }
        return inRange && any(arr(q, "visit_time"), c.visits.size()) && any(arr(q, "order_count"), orders) && any(arr(q, "price_count"), turnover(c.visits));
    }

    static String str(JsonObject q, String k) {
        return q.has(k) && q.get(k).isJsonPrimitive() ? q.get(k).getAsString().trim() : "";
    }

    static List<String> arr(JsonObject q, String k) {
        List<String> l = new ArrayList<>();
        if (q.has(k) && q.get(k).isJsonArray()) for (JsonElement e : q.getAsJsonArray(k)) if (!e.isJsonNull() && !e.getAsString().isEmpty()) l.add(e.getAsString());
        return l;
    }

    static boolean any(List<String> specs, double x) {
        for (String s : specs) if (in(s, x)) return true;
        return specs.isEmpty();
    }

    /** "2-3次", "4次以上", "500元以下", "1次" against x. */
    static boolean in(String spec, double x) {
        List<Double> n = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(spec); m.find(); ) n.add(Double.parseDouble(m.group()));
        if (n.isEmpty()) return true;
        if (n.size() > 1) return x >= n.get(0) && x <= n.get(1);
        return spec.contains("以上") || spec.contains("+") ? x >= n.get(0) : spec.contains("以下") ? x <= n.get(0) : x == n.get(0);
    }

    // ---- metrics ----
    static double turnover(List<Visit> vs) {
        double s = 0;
        for (Visit v : vs) s += v.price;
        return s;
    }

    /** The expenses of the shops in os from a to b, both included. */
    static double spent(Set<String> os, LocalDate a, LocalDate b) {
        double s = 0;
        for (Exp e : st.expenses) if (os.contains(e.org) && !LocalDate.parse(e.date).isBefore(a) && !LocalDate.parse(e.date).isAfter(b)) s += e.price;
        return s;
    }

    static double m(String metric, List<Visit> vs) {
        double t = turnover(vs), orders = 0, items = 0;
        for (Visit v : vs) if (v.price > 0) {
            orders++;
            items += v.items;
        }
        switch (metric) {
            case "营业额": return t;
            case "客流量": return vs.size();
            case "客单价": return orders == 0 ? 0 : t / orders;
            case "成交率": return vs.isEmpty() ? 0 : orders * 100 / vs.size();
            case "连带率": return orders == 0 ? 0 : items / orders;
            case "成交笔数": return orders;
            case "销售件数": return items;
            case "件单价": return items == 0 ? 0 : t / items;
            default: throw fail("指标类型错误：" + metric);
        }
    }

    static String unit(String metric) {
        switch (metric) {
            case "客流量": return "人";
            case "成交率": return "%";
            case "连带率": return "件/笔";
            case "成交笔数": return "笔";
            case "销售件数": return "件";
            default: return "元";
        }
    }

    static List<String> types(Req r) {
        List<String> ts = r.list("type");
        if (ts.isEmpty()) ts.add("营业额");
        if (ts.size() > 2) throw fail("最多选择两个指标");
        for (String t : ts) m(t, new ArrayList<Visit>());
        return ts;
    }

    static Set<Cust> customers(List<Visit> vs) {
        Set<Cust> s = new HashSet<>();
        for (Visit v : vs) s.add(v.c);
        return s;
    }

    static Set<Cust> members(List<Visit> vs) {
        Set<Cust> s = new HashSet<>();
        for (Visit v : vs) if (!"0".equals(v.c.card)) s.add(v.c);
        return s;
    }

    /** Customers of the period who had come before it. */
    static int frequent(List<Visit> vs, LocalDate start) {
        int n = 0;
        for (Cust c : customers(vs)) n += c.visits.get(0).t.toLocalDate().isBefore(start) ? 1 : 0;
        return n;
    }

    static Map<String, Object> item(double cur, double prev) {
        double rate = prev == 0 ? (cur == 0 ? 0 : 100) : Math.abs(cur - prev) * 100 / prev;
        return o("value", f(cur), "compare_rate", f(rate), "is_rise", cur >= prev ? "1" : "0");
    }

    static Map<String, Object> share(List<Visit> vs, double total) {
        return o("rate", f(total == 0 ? 0 : turnover(vs) * 100 / total), "price", f(turnover(vs)), "personnel", String.valueOf(customers(vs).size()));
    }

    static Map<String, Object> pie(int total, String a, int n, String b) {
        return o("name", "%", "line", l(a, b), "data", l(coord(a, String.valueOf(n), f(total == 0 ? 0 : n * 100.0 / total)),
                coord(b, String.valueOf(total - n), f(total == 0 ? 0 : (total - n) * 100.0 / total))));
    }

    static Map<String, Object> ratio(int total, String a, int n, String b) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            int k = i == 0 ? n : total - n;
            String key = i == 0 ? a : b;
            l.add(o("name", key, "key", key, "value", String.valueOf(k), "rate", f(total == 0 ? 0 : k * 100.0 / total) + "%"));
        }
        return o("data", l);
    }

    static Map<String, Object> coord(String name, String... data) { return o("name", name, "data", Arrays.asList(data)); }

    /** One line per metric over the groups: counts and turnover as whole numbers (callers parse some as int), other values with 2 decimals. */
    static Map<String, Object> graphic(String name, Map<String, List<Visit>> g, String... metrics) {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Visit>> e : g.entrySet()) {
            List<String> vals = new ArrayList<>();
            for (String t : metrics) vals.add(Arrays.asList("营业额", "客流量", "成交笔数", "销售件数").contains(t) ? fi(m(t, e.getValue())) : f(m(t, e.getValue())));
            data.add(o("name", e.getKey(), "data", vals));
        }
        return o("name", name, "line", Arrays.asList(metrics), "data", data);
    }

    /** Visits grouped by hour of day (one day, or unit 小时), day, week, month or weekday, every group present even when empty. */
    static Map<String, List<Visit>> group(List<Visit> vs, LocalDate a, LocalDate b, String unit) {
        if (unit == null) unit = a.equals(b) ? "小时" : "天";
        Map<String, List<Visit>> g = new LinkedHashMap<>();
        if (unit.equals("小时")) for (int h = H0; h <= H1; h++) g.put(String.format("%02d:00", h), new ArrayList<Visit>());
        else if (unit.equals("星期")) for (String w : WEEK) g.put(w, new ArrayList<Visit>());
        else for (LocalDate x = a; !x.isAfter(b); x = x.plusDays(1)) g.put(key(x, unit), new ArrayList<Visit>());
        for (Visit v : vs) {
            List<Visit> l = g.get(unit.equals("小时") ? String.format("%02d:00", hour(v) + H0) : key(v.t.toLocalDate(), unit));
            if (l != null) l.add(v);
        }
        return g;
    }

    static String key(LocalDate d, String unit) {
        switch (unit) {
            case "周": return d.minusDays(d.getDayOfWeek().getValue() - 1).format(MD) + "周";
            case "月": return d.toString().substring(0, 7);
            case "星期": return WEEK[d.getDayOfWeek().getValue() - 1];
            default: return d.format(MD);
        }
    }

    static int hour(Visit v) { return Math.max(H0, Math.min(H1, v.t.getHour())) - H0; }

    // ---- dates ----
    static LocalDate date(String s, LocalDate def) {
        if (s.isEmpty()) {
            if (def == null) throw fail("请选择日期");
            return def;
        }
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10).trim() : s, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            throw fail("日期格式错误");
        }
    }

    static LocalDate[] range(Req r, String a, String b) {
        LocalDate s = date(r.s(a), LocalDate.now()), e = date(r.s(b), s);
        if (e.isBefore(s)) throw fail("结束日期不能早于开始日期");
        return new LocalDate[]{s, e};
    }

    /** The period of the same length just before. */
    static LocalDate[] prev(LocalDate[] d) {
        long n = ChronoUnit.DAYS.between(d[0], d[1]) + 1;
        return new LocalDate[]{d[0].minusDays(n), d[1].minusDays(n)};
    }

    static LocalDate[] section(String s) {
        LocalDate t = LocalDate.now(), mon = t.minusDays(t.getDayOfWeek().getValue() - 1);
        switch (s) {
            case "本周": return new LocalDate[]{mon, t};
            case "上周": return new LocalDate[]{mon.minusWeeks(1), mon.minusDays(1)};
            case "本月": return new LocalDate[]{t.withDayOfMonth(1), t};
            case "上月": return new LocalDate[]{t.minusMonths(1).withDayOfMonth(1), t.withDayOfMonth(1).minusDays(1)};
            case "近13周": return new LocalDate[]{t.minusWeeks(13).plusDays(1), t};
            default: throw fail("时间选择有误");
        }
    }

    static String f(double d) {
        String s = String.format(java.util.Locale.ROOT, "%.2f", Math.abs(d) < 0.005 ? 0 : d);
        return s.contains(".") ? s.replaceAll("\\.?0+$", "") : s;
    }

    static String fi(double d) { return String.valueOf(Math.round(d)); }
}
