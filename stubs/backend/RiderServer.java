package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the rider app's backend (not part of the repository): a small HTTP server on this
 * machine. Its state is loaded from stubs/backend/data.json (relative to the working directory),
 * held in memory and changed by the requests; every reply is computed from that state and the
 * request. Each method is POST /&lt;name&gt; with form parameters; replies are
 * {"code":int,"msg":String,"data":...}: 0 success, 1 refused, 401 unknown driver_id, 10045 disabled rider.
 * The data file's times are written as of the day of its "seed_now" and are moved on load by whole days, so that day is today.
 */
public class RiderServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] TAKEAWAY_LOG = {"骑手已接单", "骑手已到店", "骑手已取餐", "已送达"};
    private static final String[] ERRAND_LOG = {"骑手已接单", "骑手已取件", "已送达"};
    private static final String[] STEP_MSG = {"", "接单成功", "已确认到店", "已确认取货", "已确认送达"};
    private static final String[] WAYS = {"", "微信", "支付宝", "MBEI"};
    private static final String[] WAY_PREFIX = {null, "wx_", "alipay_", "mianbei_"};
    private static final String[] WITHD_STATUS = {"审核中", "已到账", "已驳回"};
    private static final Map<Integer, String> STATUS_TIT = Map.of(1002, "待接单", 1004, "待到店", 1005, "待取货", 1006, "配送中", 1007, "已完成");

    private final HttpServer server;
    private final JSONObject db;

    private RiderServer(HttpServer server, JSONObject db) {
        this.server = server;
        this.db = db;
    }

    /** Loads a fresh state from stubs/backend/data.json and serves it on 127.0.0.1:port. */
    public static RiderServer start(int port) {
        try {
            JSONObject db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
            shift(db, 86400 * ChronoUnit.DAYS.between(LocalDateTime.parse(db.getString("seed_now"), TIME).toLocalDate(), LocalDate.now()));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            RiderServer rider = new RiderServer(server, db);
            server.createContext("/", rider::handle);
            server.start();
            return rider;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("RiderServer: http://localhost:" + port + "/");
    }

    /** Moves every "yyyy-MM-dd HH:mm:ss" string in the tree by the given number of seconds (whole days: the seed day becomes today). */
    private static Object shift(Object node, long seconds) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) e.setValue(shift(e.getValue(), seconds));
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.size(); i++) array.set(i, shift(array.get(i), seconds));
        } else if (node instanceof String && ((String) node).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return LocalDateTime.parse((String) node, TIME).plusSeconds(seconds).format(TIME);
        }
        return node;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        for (String pair : body.toString("UTF-8").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        JSONObject reply;
        try {
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath().substring(1), p);
            }
        } catch (RuntimeException e) {
            reply = reply(1, "参数错误: " + e, null);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String method, Map<String, String> p) {
        if (method.equals("login")) return login(p);
        if (method.equals("update")) {
            JSONObject version = db.getJSONObject("versions").getJSONObject(String.valueOf(p.get("type")));
            return version == null ? fail("暂无版本信息") : ok("获取成功", version);
        }
        JSONObject r = find("riders", o -> o.getString("driver_id").equals(p.get("driver_id")));
        if (r == null) return reply(401, "登录已失效", null);
        if (r.getIntValue("disabled") == 1) return reply(10045, "此账号已被禁用", null);
        String id = r.getString("driver_id");
        switch (method) {
            case "getRiderState": {
                JSONObject s = new JSONObject();
                s.put("driver_id", id);
                s.put("driver_name", r.getString("driver_name"));
                s.put("oline_status", r.getIntValue("oline_status"));
                s.put("isnums", all("messages", m -> id.equals(m.getString("driver_id")) && m.getIntValue("is_read") == 0).size());
                s.put("balance", r.getDoubleValue("balance"));
                return ok("获取成功", s);
            }
            case "online":
                r.put("oline_status", 1);
                return ok("已上线", null);
            case "offline":
                r.put("oline_status", 0);
                return ok("已下线", null);
            case "getOrderList": {
                int type = num(p, "type", 0);
                int status = type == 0 ? 1002 : 1003 + type;
                List<JSONObject> list = all("orders", o -> o.getIntValue("status") == status && (type == 0 || id.equals(o.getString("driver_id"))));
                list.sort(Comparator.comparing((JSONObject o) -> o.getString("pay_time")).reversed());
                JSONArray rows = new JSONArray();
                for (Object o : page(list, p)) rows.add(view((JSONObject) o));
                return ok("获取成功", rows);
            }
            case "getOrderDetail": {
                JSONObject o = order(p.get("order_id"), id);
                return o == null ? fail("订单不存在") : ok("获取成功", view(o));
            }
            case "orderStatus":
                return orderStatus(r, p);
            case "getOrderStatistics": {
                String month = p.get("date");
                List<JSONObject> done = all("orders", o -> id.equals(o.getString("driver_id")) && o.getIntValue("status") == 1007 && doneTime(o).startsWith(month));
                done.sort(Comparator.comparing(RiderServer::doneTime).reversed());
                double total = 0;
                JSONArray rows = new JSONArray();
                for (JSONObject o : done) total += o.getDoubleValue("driver_income");
                for (Object o : page(done, p)) {
                    JSONObject order = (JSONObject) o, row = new JSONObject();
                    row.put("order_id", order.getString("order_id"));
                    row.put("order_no", order.getString("order_no"));
                    row.put("order_type", order.getIntValue("order_type"));
                    row.put("shops_address", shop(order).getString("shops_address"));
                    rows.add(row);
                }
                JSONObject data = new JSONObject();
                data.put("order_count", done.size());
                data.put("total_commision", round(total));
                data.put("order_list", rows);
                return ok("获取成功", data);
            }
            case "getMsgList": {
                int type = num(p, "type", 0);
                List<JSONObject> list = all("messages", m -> id.equals(m.getString("driver_id")) && m.getIntValue("type") == type);
                list.sort(Comparator.comparing((JSONObject m) -> m.getString("create_time")).reversed());
                JSONArray rows = page(list, p);
                for (Object m : rows) ((JSONObject) m).put("is_read", 1);
                JSONObject data = new JSONObject();
                // unread system messages: the badge of the system-message entry
                data.put("new_nums", all("messages", m -> id.equals(m.getString("driver_id")) && m.getIntValue("type") == 1 && m.getIntValue("is_read") == 0).size());
                data.put("news_list", rows);
                return ok("获取成功", data);
            }
            case "getWithdrawalRecord": {
                String from = p.get("start_time"), to = p.get("end_time");
                List<JSONObject> list = all("withdrawals", w -> {
                    String day = w.getString("create_time").substring(0, 10);
                    return id.equals(w.getString("driver_id")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
                });
                list.sort(Comparator.comparing((JSONObject w) -> w.getString("create_time")).thenComparing(w -> w.getString("withdraw_no")).reversed());
                JSONArray rows = new JSONArray();
                for (Object o : page(list, p)) {
                    JSONObject row = new JSONObject(new HashMap<>((JSONObject) o));
                    row.put("status_tit", WITHD_STATUS[row.getIntValue("status")]);
                    row.put("type_tit", WAYS[row.getIntValue("type")]);
                    rows.add(row);
                }
                return ok("获取成功", rows);
            }
            case "updatePassword":
                if (!r.getString("password").equals(p.get("old_psw"))) return fail("原密码错误");
                if (p.get("new_psw") == null || !p.get("new_psw").equals(p.get("cfm_psw"))) return fail("两次输入的新密码不一致");
                r.put("password", p.get("new_psw"));
                return ok("密码修改成功", null);
            case "bindWithdrawalAccount": {
                String prefix = prefix(p);
                if (prefix == null) return fail("提现方式错误");
                r.put(prefix + "name", p.get("name"));
                r.put(prefix + "account", p.get("account"));
                r.put(prefix + "mobile", p.get("mobile"));
                return ok("绑定成功", null);
            }
            case "getWithdrawalDetail":
                return ok("获取成功", withdrawalDetail(r));
            case "withdrawal":
                return withdrawal(r, p);
            case "delAccount":
                db.getJSONArray("riders").remove(r);
                return ok("账号注销成功", null);
            default:
                return reply(1, "接口不存在: " + method, null);
        }
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject r = find("riders", o -> o.getString("account").equals(p.get("account")));
        if (r == null || !r.getString("password").equals(p.get("password"))) return fail("账号或密码错误");
        if (r.getIntValue("disabled") == 1) return reply(10045, "此账号已被禁用", null);
        JSONObject data = new JSONObject();
        data.put("driver_id", r.getString("driver_id"));
        return ok("登录成功", data);
    }

    /** type 1 takes a new order, 2 arrives at the shop, 3 picks up, 4 delivers; each fills its log time. */
    private JSONObject orderStatus(JSONObject r, Map<String, String> p) {
        String id = r.getString("driver_id");
        JSONObject o = order(p.get("order_id"), id);
        if (o == null) return fail("订单不存在或已被其他骑手接单");
        int type = num(p, "type", -1), status = o.getIntValue("status");
        boolean takeaway = o.getIntValue("order_type") == 1;
        int next;
        if (type == 1 && status == 1002) next = takeaway ? 1004 : 1005;
        else if (type == 2 && status == 1004) next = 1005;
        else if (type == 3 && status == 1005) next = 1006;
        else if (type == 4 && status == 1006) next = 1007;
        else return fail("当前订单状态不能进行此操作");
        o.put("status", next);
        o.put("driver_id", id);
        o.getJSONArray("log_time").set(next - (takeaway ? 1004 : 1005), LocalDateTime.now().format(TIME));
        if (next == 1007) r.put("balance", round(r.getDoubleValue("balance") + o.getDoubleValue("driver_income")));
        return ok(STEP_MSG[type], null);
    }

    private JSONObject withdrawalDetail(JSONObject r) {
        JSONObject info = new JSONObject();
        info.put("driver_id", r.getString("driver_id"));
        info.put("balance_cny", r.getDoubleValue("balance"));
        info.put("balance_mb", r.getDoubleValue("balance"));
        for (String way : new String[]{"wx_", "alipay_", "mianbei_"}) {
            for (String key : new String[]{"name", "account", "mobile"}) info.put(way + key, r.getString(way + key));
        }
        info.put("mb_mobile", r.getString("mianbei_mobile"));
        String today = LocalDate.now().toString();
        info.put("driver_withd_num", String.valueOf(all("withdrawals", w -> r.getString("driver_id").equals(w.getString("driver_id"))
                && w.getString("create_time").startsWith(today)).size()));
        JSONObject data = new JSONObject();
        data.put("driver_info", info);
        data.put("withd_info", db.getJSONObject("withd_info"));
        return data;
    }

    private JSONObject withdrawal(JSONObject r, Map<String, String> p) {
        String prefix = prefix(p);
        if (prefix == null) return fail("提现方式错误");
        int type = num(p, "type", 0);
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            return fail("请输入正确的提现金额");
        }
        double balance = r.getDoubleValue("balance");
        String min = db.getJSONObject("withd_info").getString(type == 3 ? "mb_min_withd" : "wa_min_withd");
        if (amount > balance) return fail("提现金额超出可提现余额");
        if (amount < Double.parseDouble(min)) return fail(WAYS[type] + "最低提现金额为" + min + "元");
        String account = r.getString(prefix + "account");
        if (account == null || account.isEmpty()) return fail("请先绑定" + WAYS[type] + "账号");
        r.put("balance", round(balance - amount));
        LocalDateTime now = LocalDateTime.now();
        JSONArray records = db.getJSONArray("withdrawals");
        JSONObject w = new JSONObject();
        w.put("driver_id", r.getString("driver_id"));
        w.put("withdraw_no", "W" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%02d", records.size() % 100));
        w.put("type", type);
        w.put("amount", amount);
        w.put("status", 0);
        w.put("name", r.getString(prefix + "name"));
        w.put("account_num", account);
        w.put("create_time", now.format(TIME));
        w.put("operation_time", "");
        w.put("reject_remarks", "");
        records.add(w);
        JSONObject data = new JSONObject();
        data.put("withdraw_no", w.getString("withdraw_no"));
        data.put("balance", r.getDoubleValue("balance"));
        return ok("提现申请已提交", data);
    }

    /** The order as the list and the detail send it: stored fields plus shop, tab type, status text and log. */
    private JSONObject view(JSONObject o) {
        JSONObject v = new JSONObject(new HashMap<>(o));
        int status = o.getIntValue("status");
        v.remove("log_time");
        v.put("shops_info", shop(o));
        v.put("type", status == 1002 ? 0 : status - 1003);
        v.put("status_tit", STATUS_TIT.get(status));
        String[] names = o.getIntValue("order_type") == 1 ? TAKEAWAY_LOG : ERRAND_LOG;
        JSONArray log = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject entry = new JSONObject();
            entry.put("order_status", names[i]);
            entry.put("create_time", o.getJSONArray("log_time").getString(i));
            log.add(entry);
        }
        v.put("delivery_log", log);
        return v;
    }

    /** A new order anyone may see, or one of this rider's. */
    private JSONObject order(String orderId, String driverId) {
        return find("orders", o -> o.getString("order_id").equals(orderId)
                && (o.getIntValue("status") == 1002 || driverId.equals(o.getString("driver_id"))));
    }

    private JSONObject shop(JSONObject order) {
        return find("shops", s -> s.getString("shop_id").equals(order.getString("shop_id")));
    }

    private static String doneTime(JSONObject order) {
        JSONArray log = order.getJSONArray("log_time");
        return log.getString(log.size() - 1);
    }

    private static String prefix(Map<String, String> p) {
        int type = num(p, "type", 0);
        return type >= 1 && type <= 3 ? WAY_PREFIX[type] : null;
    }

    private List<JSONObject> all(String table, Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) if (test.test((JSONObject) o)) list.add((JSONObject) o);
        return list;
    }

    private JSONObject find(String table, Predicate<JSONObject> test) {
        List<JSONObject> list = all(table, test);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Rows of page `page` (from 1) of `page_size` rows. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> p) {
        int size = num(p, "page_size", 20), from = Math.max(0, (num(p, "page", 1) - 1) * size);
        return new JSONArray(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
    }

    private static int num(Map<String, String> p, String key, int def) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? def : Integer.parseInt(value.trim());
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JSONObject ok(String msg, Object data) {
        return reply(0, msg, data);
    }

    private static JSONObject fail(String msg) {
        return reply(1, msg, null);
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data == null ? new JSONObject() : data);
        return reply;
    }
}
