// Stand-in for the app's backend (constant/Api.kt), for tests and the launcher: its data and state,
// loaded from seed.json, and every endpoint's reply computed from them and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

class Backend {
    static class Dept { int id, pid, days, clips; String name, remark; Integer[] levels; int[] base; }
    static class User { int id, dept_id, role_id; String phone, name, address, role; }
    static class Robot { int id, house; String code; }
    static class Batch { int id, dept_id, start, end, day; String create_time, update_time; transient LocalDate from, to; }
    static class Seed { int admin; String created, audio; List<String> types, slots; List<Dept> depts; List<User> users; List<Robot> robots; List<Batch> batches; }

    static class Fail extends RuntimeException { Fail(String msg) { super(msg); } }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), MD = DateTimeFormatter.ofPattern("MM-dd");
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    final Seed seed;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Random random = new Random();
    int nextBatch;

    Backend() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/backend/backend/seed.json");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        }
        LocalDate today = LocalDate.now();
        for (Batch b : seed.batches) {
            b.from = today.plusDays(b.start);
            b.to = today.plusDays(b.end);
            b.day = b.end - b.start;
            b.create_time = b.update_time = seed.created;
            nextBatch = Math.max(nextBatch, b.id + 1);
        }
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonObject call(String path, Map<String, String> p, String token) {
        try {
            path = path.toLowerCase();
            if (path.equals("login/send")) return send(p);
            if (path.equals("login/login")) return login(p);
            User u = tokens.get(token == null ? "" : token);
            if (u == null) throw new Fail("请先登录");
            Dept company = path(dept(u.dept_id)).get(0);
            LocalDate today = LocalDate.now();
            switch (path) {
                case "login/getcompanyname": {
                    JsonObject o = new JsonObject();
                    o.addProperty("company_name", company.name);
                    o.addProperty("mobile", u.phone);
                    o.addProperty("name", u.name);
                    o.addProperty("dept_name", dept(u.dept_id).name);
                    return ok("查询成功", o);
                }
                case "company/index": {
                    List<JsonElement> rows = new ArrayList<>();
                    for (Dept a : at(1, company.id)) {
                        JsonObject o = deptJson(a);
                        o.add("count_company_rhi_num", arr(houseCounts(at(3, a.id), today)));
                        rows.add(o);
                    }
                    return ok("查询成功", page(rows, p));
                }
                case "company/daily":
                case "company/week": {
                    Dept a = find(company, p, "id", 1);
                    List<LocalDate> days = days(date(p), path.endsWith("daily") ? 1 : 7);
                    JsonArray house = new JsonArray(), farm = new JsonArray(), labels = new JsonArray();
                    for (LocalDate d : days) {
                        house.add(arr(houseCounts(at(3, a.id), d)));
                        farm.add(arr(farmCounts(at(2, a.id), d)));
                        labels.add(d.format(MD));
                    }
                    JsonObject o = deptJson(a);
                    o.add("data_house", house);
                    o.add("data_farm", farm);
                    if (days.size() == 7) o.add("date_date", labels);
                    return ok("查询成功", o);
                }
                case "area/index": {
                    List<JsonElement> rows = new ArrayList<>();
                    for (Dept f : filter(at(2, company.id), p.get("ids"))) {
                        JsonObject o = deptJson(f);
                        o.addProperty("count_area_rhi_num", join(houseCounts(at(3, f.id), today)));
                        rows.add(o);
                    }
                    return ok("查询成功", page(rows, p));
                }
                case "area/daily": {
                    Dept f = find(company, p, "id", 2);
                    LocalDate d = date(p);
                    JsonArray names = new JsonArray(), levels = new JsonArray();
                    for (Dept h : at(3, f.id)) {
                        if (level(h, d) == null) continue;
                        names.add(h.name);
                        levels.add(String.valueOf(level(h, d)));
                    }
                    JsonObject o = deptJson(f);
                    o.add("data_name", names);
                    o.add("data_rhi", levels);
                    return ok("查询成功", o);
                }
                case "area/week": {
                    Dept f = find(company, p, "id", 2);
                    List<LocalDate> days = days(date(p), 7);
                    JsonObject o = perHouse(f, days);
                    o.add("date_day", labels(days, MD));
                    JsonArray weeks = new JsonArray();
                    for (LocalDate d : days) weeks.add(WEEK[d.getDayOfWeek().getValue() - 1]);
                    o.add("date_weeks", weeks);
                    return ok("查询成功", o);
                }
                case "area/batch_list":
                case "farm/chicken_list": {
                    Dept at = find(company, p, "id", path.startsWith("area") ? 2 : 3);
                    List<Batch> list = new ArrayList<>();
                    for (Batch b : seed.batches) if (under(dept(b.dept_id), at.id)) list.add(b);
                    Collections.sort(list, (x, y) -> y.from.compareTo(x.from));
                    List<JsonElement> rows = new ArrayList<>();
                    for (Batch b : list) rows.add(batchJson(b));
                    return ok("查询成功", page(rows, p).get("data"));
                }
                case "area/batch": {
                    Dept f = find(company, p, "id", 2);
                    List<LocalDate> days = samples(batch(f, num(p, "batch_id")));
                    JsonObject o = perHouse(f, days);
                    o.add("date_date", labels(days, MD));
                    return ok("查询成功", o);
                }
                case "farm/index": {
                    List<JsonElement> rows = new ArrayList<>();
                    for (Dept h : filter(at(3, company.id), p.get("ids"))) {
                        JsonObject o = deptJson(h);
                        o.addProperty("rhi_text", level(h, today) == null ? "" : level(h, today) + "级");
                        rows.add(o);
                    }
                    return ok("查询成功", page(rows, p));
                }
                case "farm/daily": {
                    Dept h = find(company, p, "id", 3);
                    LocalDate d = date(p);
                    Integer level = level(h, d);
                    JsonArray text = new JsonArray(), total = new JsonArray();
                    for (int t = 0; t < seed.types.size(); t++) {
                        List<Object> counts = new ArrayList<>();
                        int sum = 0;
                        for (int s = 0; level != null && s < seed.slots.size(); s++) {
                            int c = h.base[t] * (level + 1) + (int) ((s * 5 + t * 3 + d.toEpochDay()) % 7);
                            counts.add(c);
                            sum += c;
                        }
                        text.add(join(counts));
                        total.add(sum);
                    }
                    List<String> paths = new ArrayList<>(), times = new ArrayList<>();
                    clips(h, d, paths, times);
                    JsonObject o = deptJson(h);
                    o.add("data_type", arr(seed.types));
                    o.add("data_time", arr(seed.slots));
                    o.add("data_text", text);
                    o.add("data_total", total);
                    o.addProperty("today_rhi_text", level == null ? "" : String.valueOf(level));
                    o.addProperty("data_audio_path", join(paths));
                    o.addProperty("data_audio_time", join(times));
                    o.addProperty("remark", level == null ? "" : h.remark);
                    return ok("查询成功", o);
                }
                case "farm/week": {
                    Dept h = find(company, p, "id", 3);
                    LocalDate day = date(p);
                    List<LocalDate> days = days(day, 7);
                    JsonArray levels = new JsonArray(), weeks = new JsonArray();
                    List<String> paths = new ArrayList<>(), times = new ArrayList<>();
                    for (LocalDate d : days) {
                        levels.add(level(h, d) == null ? "0" : String.valueOf(level(h, d)));
                        weeks.add(WEEK[d.getDayOfWeek().getValue() - 1]);
                        clips(h, d, paths, times);
                    }
                    JsonObject o = deptJson(h);
                    o.add("data_rhi", levels);
                    o.add("data_time", labels(days, MD));
                    o.add("data_text", weeks);
                    o.add("data_audio_path", arr(paths));
                    o.add("data_audio_time", arr(times));
                    o.addProperty("today_rhi_text", level(h, day) == null ? "" : String.valueOf(level(h, day)));
                    return ok("查询成功", o);
                }
                case "farm/batch": {
                    Dept h = find(company, p, "id", 3);
                    Batch b = batch(h, num(p, "batch_id"));
                    List<LocalDate> days = samples(b);
                    JsonArray levels = new JsonArray(), ages = new JsonArray();
                    for (LocalDate d : days) {
                        levels.add(level(h, d) == null ? "0" : String.valueOf(level(h, d)));
                        ages.add(String.valueOf(ChronoUnit.DAYS.between(b.from, d)));
                    }
                    JsonObject o = deptJson(h);
                    o.add("data_rhi", levels);
                    o.add("date_day", ages);
                    o.add("data_text", labels(days, MD));
                    o.addProperty("rhi_text", level(h, today) == null ? "" : level(h, today) + "级");
                    o.addProperty("start_time_text", b.from.format(DAY));
                    o.addProperty("end_time_text", b.to.format(DAY));
                    return ok("查询成功", o);
                }
                case "farm/chicken_info":
                    return ok("日龄详情", batchJson(batch(company, num(p, "id"))));
                case "farm/save_chicken": {
                    Dept h = find(company, p, "dept_id", 3);
                    LocalDate from = date(p.get("start_time")), to = date(p.get("end_time"));
                    if (from.isAfter(to)) throw new Fail("开始日期不能晚于结束日期");
                    int id = num(p, "id");
                    Batch b = id == -1 ? new Batch() : batch(company, id);
                    if (id == -1) {
                        b.id = nextBatch++;
                        b.create_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                        seed.batches.add(b);
                    }
                    String age = p.getOrDefault("day", "").replaceAll("\\D", "");
                    b.dept_id = h.id;
                    b.from = from;
                    b.to = to;
                    b.day = age.isEmpty() ? (int) ChronoUnit.DAYS.between(from, to) : Integer.parseInt(age);
                    b.update_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                    return ok("操作成功", batchJson(b));
                }
                case "area/dept_list":
                case "farm/dept_list": {
                    JsonArray list = new JsonArray();
                    for (Dept d : path.startsWith("area") ? Collections.singletonList(company) : at(1, company.id)) {
                        JsonObject o = node(d);
                        JsonArray children = new JsonArray();
                        for (Dept c : at(path(d).size(), d.id)) {
                            JsonObject n = node(c);
                            n.addProperty("selected", false);
                            children.add(n);
                        }
                        o.add("children", children);
                        list.add(o);
                    }
                    return ok("查询成功", list);
                }
                case "farm/bind_robot": {
                    Dept h = find(company, p, "id", 3);
                    Robot robot = null;
                    for (Robot r : seed.robots) if (r.code.equals(p.get("code"))) robot = r;
                    if (robot == null) throw new Fail("机器人编码不存在");
                    for (Robot r : seed.robots) if (r.house == h.id) r.house = 0;
                    robot.house = h.id;
                    return ok("绑定成功", deptJson(h));
                }
                default:
                    throw new Fail("接口不存在");
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", f.getMessage());
            return o;
        }
    }

    JsonObject send(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        user(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": verification code " + code);
        return ok("发送成功", new JsonArray());
    }

    JsonObject login(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        User u = user(phone);
        if (!p.getOrDefault("code", "").equals(codes.get(phone))) throw new Fail("验证码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        Dept company = path(dept(u.dept_id)).get(0);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("type", 2);
        o.addProperty("account", u.phone);
        o.addProperty("token", token);
        o.addProperty("pid", 0);
        o.addProperty("dept_id", u.dept_id);
        o.addProperty("company_name", company.name);
        o.addProperty("name", u.name);
        o.addProperty("mobile", u.phone);
        o.addProperty("address", u.address);
        o.addProperty("password", "");
        o.addProperty("num", at(3, company.id).size());
        o.addProperty("avatar", "");
        o.addProperty("sort", 0);
        o.addProperty("is_valid", 1);
        o.addProperty("is_del", 0);
        o.addProperty("create_time", seed.created);
        o.addProperty("update_time", seed.created);
        o.addProperty("is_valid_text", "启用");
        o.addProperty("role_name", u.role);
        o.add("role_id", arr(Collections.singletonList(u.role_id)));
        return ok("登录成功", o);
    }

    // ---------------------------------------------------------------- data

    /** The house's level on that day: its record's, or null without a record. */
    Integer level(Dept h, LocalDate d) {
        long ago = ChronoUnit.DAYS.between(d, LocalDate.now());
        if (h.levels == null || ago < 0 || ago >= h.days) return null;
        return h.levels[(int) (ago % h.levels.length)];
    }

    void clips(Dept h, LocalDate d, List<String> paths, List<String> times) {
        Integer level = level(h, d);
        for (int k = 0; level != null && level > 0 && k < h.clips; k++) {
            paths.add(seed.audio + "h" + h.id + "_" + d.format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + k + ".mp3");
            times.add(d.format(MD) + " " + seed.slots.get((k * 5 + 1) % seed.slots.size()));
        }
    }

    List<Object> houseCounts(List<Dept> houses, LocalDate d) {
        int[] n = new int[6];
        for (Dept h : houses) if (level(h, d) != null) n[level(h, d)]++;
        return counts(n);
    }

    /** A farm's level is the highest of its houses'; a farm without any record is not counted. */
    List<Object> farmCounts(List<Dept> farms, LocalDate d) {
        int[] n = new int[6];
        for (Dept f : farms) {
            int max = -1;
            for (Dept h : at(3, f.id)) if (level(h, d) != null) max = Math.max(max, level(h, d));
            if (max >= 0) n[max]++;
        }
        return counts(n);
    }

    /** Per house of the farm (data_text) its level on each day (rhi), "0" without a record. */
    JsonObject perHouse(Dept f, List<LocalDate> days) {
        JsonArray names = new JsonArray(), rhi = new JsonArray();
        for (Dept h : at(3, f.id)) {
            names.add(h.name);
            JsonArray row = new JsonArray();
            for (LocalDate d : days) row.add(level(h, d) == null ? "0" : String.valueOf(level(h, d)));
            rhi.add(row);
        }
        JsonObject o = deptJson(f);
        o.add("data_text", names);
        o.add("rhi", rhi);
        return o;
    }

    /** Up to 7 days spread evenly from the batch's start to its end. */
    static List<LocalDate> samples(Batch b) {
        int span = (int) ChronoUnit.DAYS.between(b.from, b.to), n = Math.min(6, span);
        List<LocalDate> days = new ArrayList<>();
        for (int k = 0; k <= n; k++) days.add(b.from.plusDays(n == 0 ? 0 : (long) span * k / n));
        return days;
    }

    static List<LocalDate> days(LocalDate last, int n) {
        List<LocalDate> days = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) days.add(last.minusDays(i));
        return days;
    }

    Dept dept(int id) {
        for (Dept d : seed.depts) if (d.id == id) return d;
        return null;
    }

    /** The company down to the dept. */
    List<Dept> path(Dept d) {
        List<Dept> path = new ArrayList<>();
        for (; d != null; d = dept(d.pid)) path.add(0, d);
        return path;
    }

    boolean under(Dept d, int ancestor) {
        for (Dept a : path(d)) if (a.id == ancestor) return true;
        return false;
    }

    /** The depts of that level (1 area, 2 farm, 3 house) under the given one. */
    List<Dept> at(int level, int under) {
        List<Dept> list = new ArrayList<>();
        for (Dept d : seed.depts) if (path(d).size() - 1 == level && under(d, under)) list.add(d);
        return list;
    }

    /** Keeps the depts under any of the comma-joined ids; "" keeps all. */
    List<Dept> filter(List<Dept> depts, String ids) {
        if (ids == null || ids.trim().isEmpty()) return depts;
        List<Dept> list = new ArrayList<>();
        for (Dept d : depts)
            for (String id : ids.split(","))
                if (!id.trim().isEmpty() && under(d, parse(id.trim()))) { list.add(d); break; }
        return list;
    }

    Dept find(Dept company, Map<String, String> p, String key, int level) {
        Dept d = dept(num(p, key));
        if (d == null || path(d).size() - 1 != level || !under(d, company.id)) throw new Fail("数据不存在");
        return d;
    }

    Batch batch(Dept under, int id) {
        for (Batch b : seed.batches) if (b.id == id && under(dept(b.dept_id), under.id)) return b;
        throw new Fail("批次不存在");
    }

    User user(String phone) {
        for (User u : seed.users) if (u.phone.equals(phone)) return u;
        throw new Fail("用户不存在");
    }

    // ---------------------------------------------------------------- replies

    JsonObject deptJson(Dept d) {
        List<Dept> path = path(d);
        List<Object> ids = new ArrayList<>(), names = new ArrayList<>();
        for (Dept a : path) { ids.add(a.id); names.add(a.name); }
        Robot robot = null;
        for (Robot r : seed.robots) if (r.house == d.id) robot = r;
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("admin_id", seed.admin);
        o.addProperty("name", d.name);
        o.addProperty("pid", d.pid);
        o.addProperty("pid_name", path.size() > 1 ? path.get(path.size() - 2).name : "");
        o.addProperty("pid_path_id", join(ids));
        o.addProperty("level", path.size() - 1);
        o.addProperty("robot_id", robot == null ? "" : String.valueOf(robot.id));
        o.addProperty("pid_path", join(names));
        o.addProperty("sort", 0);
        o.addProperty("is_del", 0);
        o.addProperty("create_time", seed.created);
        o.addProperty("update_time", seed.created);
        o.add("no", null);
        o.addProperty("robot_num_code_text", robot == null ? "" : robot.code);
        o.addProperty("path_text", names.subList(1, names.size()).stream().map(String::valueOf).collect(Collectors.joining(" ")));
        return o;
    }

    JsonObject node(Dept d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("level", path(d).size() - 1);
        o.addProperty("name", d.name);
        o.add("no", null);
        o.addProperty("pid", d.pid);
        o.addProperty("spread", "true");
        return o;
    }

    static JsonObject batchJson(Batch b) {
        ZoneId zone = ZoneId.systemDefault();
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("dept_id", b.dept_id);
        o.addProperty("start_time", b.from.atStartOfDay(zone).toEpochSecond());
        o.addProperty("end_time", b.to.atStartOfDay(zone).toEpochSecond());
        o.addProperty("day", b.day);
        o.addProperty("is_del", 0);
        o.addProperty("create_time", b.create_time);
        o.addProperty("update_time", b.update_time);
        o.addProperty("start_time_text", b.from.format(DAY));
        o.addProperty("end_time_text", b.to.format(DAY));
        return o;
    }

    /** One page of the rows: {count, totalPage, data}. */
    static JsonObject page(List<JsonElement> rows, Map<String, String> p) {
        int page = Math.max(1, num(p, "page")), limit = Math.max(1, num(p, "limit"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), (long) page * limit); i++) data.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.addProperty("totalPage", (rows.size() + limit - 1) / limit);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static JsonArray arr(List<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        return a;
    }

    static JsonArray labels(List<LocalDate> days, DateTimeFormatter f) {
        JsonArray a = new JsonArray();
        for (LocalDate d : days) a.add(d.format(f));
        return a;
    }

    static List<Object> counts(int[] n) {
        List<Object> list = new ArrayList<>();
        for (int v : n) list.add(v);
        return list;
    }

    static String join(List<?> values) {
        return values.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    static int num(Map<String, String> p, String key) {
        return parse(p.getOrDefault(key, ""));
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误");
        }
    }

    static LocalDate date(Map<String, String> p) {
        return date(p.get("day"));
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s.trim(), DAY);
        } catch (DateTimeParseException e) {
            throw new Fail("日期错误");
        }
    }
}
