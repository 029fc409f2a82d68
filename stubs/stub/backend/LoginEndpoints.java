/*
 * Stand-in endpoints of the app's servers for the login part's jobs: log in by password and by SMS
 * code, account list and switch, user info, account security (password, phone), home (banners,
 * configs, counts), messages, notices and tasks. Everything is answered from state kept in the
 * StubBackend; tests and the start put users, messages and tasks in with the add* methods.
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

public final class LoginEndpoints {

    private LoginEndpoints() {
    }

    // ---- state ----

    /** Registered employees: id, code (company code + employee number), companyCode, mobile, password... */
    static List<JSONObject> users(StubBackend b) {
        return b.state("login.users", CopyOnWriteArrayList::new);
    }

    /** The last SMS code sent to each mobile. */
    static Map<String, String> smsCodes(StubBackend b) {
        return b.state("login.sms", ConcurrentHashMap::new);
    }

    /** Temporary tokens of a verified mobile (SMS login) → mobile. */
    static Map<String, String> mobileTokens(StubBackend b) {
        return b.state("login.mobileTokens", ConcurrentHashMap::new);
    }

    /** Session tokens (jwt/token of a logged-in user) → user code. */
    static Map<String, String> sessions(StubBackend b) {
        return b.state("login.sessions", ConcurrentHashMap::new);
    }

    static AtomicReference<String> lastLogin(StubBackend b) {
        return b.state("login.last", AtomicReference::new);
    }

    static List<JSONObject> messages(StubBackend b) {
        return b.state("login.messages", CopyOnWriteArrayList::new);
    }

    static List<JSONObject> notices(StubBackend b) {
        return b.state("login.notices", CopyOnWriteArrayList::new);
    }

    static List<JSONObject> tasks(StubBackend b) {
        return b.state("login.tasks", CopyOnWriteArrayList::new);
    }

    static List<JSONObject> orderTasks(StubBackend b) {
        return b.state("login.orderTasks", CopyOnWriteArrayList::new);
    }

    static List<JSONObject> banners(StubBackend b) {
        return b.state("login.banners", CopyOnWriteArrayList::new);
    }

    /** Registers an employee (fields of the app's User plus "password"). */
    public static void addUser(StubBackend b, JSONObject user) {
        if (user.getString("id") == null) {
            user.put("id", UUID.randomUUID().toString());
        }
        users(b).add(user);
    }

    /** The SMS code last sent to mobile, as the phone would receive it; null if none. */
    public static String smsCode(StubBackend b, String mobile) {
        return smsCodes(b).get(mobile);
    }

    /** A message of the message center (title, content, category 1/2/3, readStatus "0"/"1"). */
    public static void addMessage(StubBackend b, JSONObject message) {
        if (message.getString("id") == null) {
            message.put("id", UUID.randomUUID().toString());
        }
        messages(b).add(message);
    }

    /** A notice of the notice tab (title, content, extras, readStatus 0/1). */
    public static void addNotice(StubBackend b, JSONObject notice) {
        if (notice.getString("id") == null) {
            notice.put("id", UUID.randomUUID().toString());
        }
        notices(b).add(notice);
    }

    /** A task of the task center (title, mailNo, finishStatus IN_PROGRESS/FINISHED...). */
    public static void addTask(StubBackend b, JSONObject task) {
        if (task.getString("id") == null) {
            task.put("id", String.valueOf(tasks(b).size() + 1));
        }
        tasks(b).add(task);
    }

    /** A to-do reminder of an employee (employeeCode, orderNo, title, content, complainerName...). */
    public static void addOrderTask(StubBackend b, JSONObject task) {
        orderTasks(b).add(task);
    }

    /** A banner shown at a position ("3" home, "4" frame ad). */
    public static void addBanner(StubBackend b, JSONObject banner) {
        banners(b).add(banner);
    }

    // ---- endpoints ----

    public static void register(StubBackend b) {
        // 账号密码登录
        b.register("face-sxz/login", r -> {
            JSONObject in = r.json();
            String companyCode = in.getString("companyCode");
            String code = companyCode + in.getString("employeeCode");
            JSONObject user = userByCode(b, code);
            if (user == null || !equal(companyCode, user.getString("companyCode"))) {
                return StubBackend.fail("001", "用户不存在");
            }
            if (!equal(in.getString("pdaPassword"), user.getString("password"))) {
                return StubBackend.fail("002", "密码错误");
            }
            return StubBackend.ok(session(b, user));
        });
        // 发送短信验证码（登录）
        b.register("app-service/user/sendAuthCode", r -> {
            String mobile = r.json().getString("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StubBackend.fail("001", "手机号格式不正确");
            }
            sendCode(b, mobile);
            return StubBackend.ok(null);
        });
        // 手机号+验证码登录
        b.register("app-service/user/login", r -> {
            JSONObject in = r.json();
            String mobile = in.getString("mobile");
            if (!checkCode(b, mobile, in.getString("captcha"))) {
                return StubBackend.fail("003", "验证码错误");
            }
            List<JSONObject> accounts = usersByMobile(b, mobile);
            String token = UUID.randomUUID().toString();
            mobileTokens(b).put(token, mobile);
            JSONObject out = new JSONObject();
            out.put("next", accounts.isEmpty() ? "1" : "0");
            out.put("primaryKey", mobile);
            out.put("token", token);
            out.put("superAdmin", "false");
            out.put("supportIdCardRealName", "false");
            return StubBackend.ok(out);
        });
        // 手机号下的账号列表
        b.register("app-service/user/getUserAccountInfo", r -> {
            String mobile = mobileTokens(b).get(r.headers.get("tokenId"));
            if (mobile == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            List<JSONObject> accounts = usersByMobile(b, mobile);
            JSONArray userList = new JSONArray();
            JSONArray tempUserList = new JSONArray();
            JSONObject person = new JSONObject();
            person.put("mobile", mobile);
            for (JSONObject u : accounts) {
                JSONObject a = account(u);
                if ("2".equals(a.getString("employeeType"))) {
                    tempUserList.add(a);
                } else {
                    userList.add(a);
                }
                if (u.getString("realName") != null) {
                    person.put("realName", u.getString("realName"));
                    person.put("idcard", u.getString("idcard"));
                }
            }
            JSONObject out = new JSONObject();
            out.put("accountInfo", person);
            out.put("userList", userList);
            out.put("tempUserList", tempUserList);
            JSONArray employeeInfoList = new JSONArray();
            for (JSONObject u : accounts) {
                employeeInfoList.add(account(u));
            }
            out.put("employeeInfoList", employeeInfoList);
            return StubBackend.ok(out);
        });
        // 选择工号登录
        b.register("app-service/user/accountUnionEmployeeLogin", r -> {
            String mobile = mobileTokens(b).get(r.headers.get("tokenId"));
            if (mobile == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            String code = r.json().getString("employeeCode");
            for (JSONObject u : usersByMobile(b, mobile)) {
                if (equal(code, u.getString("code"))) {
                    return StubBackend.ok(session(b, u));
                }
            }
            return StubBackend.fail("001", "该手机号下没有此工号");
        });
        // 个人信息
        b.register("face-sxz/employee_info/query", r -> {
            JSONObject user = currentUser(b, r);
            return user == null ? StubBackend.fail("401", "请先登录") : StubBackend.ok(publicUser(user));
        });
        // 重置密码：验证码
        b.register("face-sxz/employee/password/reset/verification/code", r -> {
            String mobile = r.query.get("mobile");
            if (usersByMobile(b, mobile).isEmpty()) {
                return StubBackend.fail("001", "手机号未注册");
            }
            sendCode(b, mobile);
            return StubBackend.ok("发送成功");
        });
        // 重置密码
        b.register("face-sxz/employee/password/reset", r -> {
            JSONObject in = r.json();
            String mobile = in.getString("mobile");
            if (!checkCode(b, mobile, in.getString("validateCode"))) {
                return StubBackend.fail("003", "验证码错误");
            }
            List<JSONObject> accounts = usersByMobile(b, mobile);
            if (accounts.isEmpty()) {
                return StubBackend.fail("001", "手机号未注册");
            }
            for (JSONObject u : accounts) {
                u.put("password", in.getString("password"));
            }
            return StubBackend.ok("重置成功");
        });
        // 修改密码
        b.register("face-sxz/employee/password/change", r -> {
            JSONObject in = r.json();
            JSONObject user = userByCode(b, in.getString("userCode"));
            if (user == null) {
                return StubBackend.fail("001", "用户不存在");
            }
            if (!equal(in.getString("originalPassword"), user.getString("password"))) {
                return StubBackend.fail("002", "原密码错误");
            }
            user.put("password", in.getString("newPassword"));
            return StubBackend.ok("修改成功");
        });
        // 修改手机号：验证码
        b.register("face-sxz/employee/mobile/verification/code", r -> {
            String mobile = r.json().getString("mobile");
            if (!usersByMobile(b, mobile).isEmpty()) {
                return StubBackend.fail("1001", "该手机号已被绑定");
            }
            sendCode(b, mobile);
            return StubBackend.ok("发送成功");
        });
        // 修改手机号
        b.register("face-sxz/employee/mobile/update", r -> {
            JSONObject in = r.json();
            String mobile = in.getString("mobile");
            if (!checkCode(b, mobile, in.getString("validateCode"))) {
                return StubBackend.fail("003", "验证码错误");
            }
            JSONObject user = userByCode(b, in.getString("userCode"));
            if (user == null) {
                return StubBackend.fail("001", "用户不存在");
            }
            user.put("mobile", mobile);
            return StubBackend.ok("修改成功");
        });

        // ---- home ----
        b.register("face-app/news/getBanners", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject banner : banners(b)) {
                if (equal(r.query.get("position"), banner.getString("position"))) {
                    out.add(banner);
                }
            }
            return StubBackend.ok(out);
        });
        b.register("app-service/sys/config", r -> StubBackend.ok(new JSONObject()));
        b.register("face-common/clockIn/checkClockIn", r -> StubBackend.ok(null));
        b.register("face-common/appPop", r -> StubBackend.ok(null));

        // ---- messages ----
        b.register("app-service/message/count", r -> {
            int[] unread = new int[4];
            for (JSONObject m : messages(b)) {
                if ("0".equals(m.getString("readStatus"))) {
                    int category = m.getIntValue("category");
                    unread[0]++;
                    if (category >= 1 && category <= 3) {
                        unread[category]++;
                    }
                }
            }
            JSONObject out = new JSONObject();
            out.put("totalMessageCount", String.valueOf(unread[0]));
            out.put("workMessageCount", String.valueOf(unread[1]));
            out.put("financeMessageCount", String.valueOf(unread[2]));
            out.put("newsMessageCount", String.valueOf(unread[3]));
            return StubBackend.ok(out);
        });
        b.register("app-service/message/list", r -> {
            JSONObject in = r.json();
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject m : messages(b)) {
                if (m.getIntValue("category") == in.getIntValue("messageCategory")) {
                    matching.add(m);
                }
            }
            return StubBackend.ok(page(matching, in.getIntValue("pageNum"), in.getIntValue("pageSize")));
        });
        b.register("app-service/message/read", r -> {
            String id = r.json().getString("id");
            for (JSONObject m : messages(b)) {
                if (equal(id, m.getString("id"))) {
                    m.put("readStatus", "1");
                }
            }
            return StubBackend.ok(null);
        });
        b.register("face-push/push/notice/searchList", r -> {
            int pageNum = Integer.parseInt(r.query.getOrDefault("pageNum", "1"));
            int pageSize = Integer.parseInt(r.query.getOrDefault("pageSize", "20"));
            JSONObject out = new JSONObject();
            out.put("list", page(notices(b), pageNum, pageSize));
            out.put("firstPage", pageNum <= 1);
            out.put("hasNextPage", pageNum * pageSize < notices(b).size());
            return StubBackend.ok(out);
        });
        b.register("face-push/push/notice/read", r -> {
            for (JSONObject n : notices(b)) {
                if (equal(r.query.get("id"), n.getString("id"))) {
                    n.put("readStatus", 1);
                }
            }
            return StubBackend.ok("1");
        });
        b.register("face-push/push/notice/readAll", r -> {
            for (JSONObject n : notices(b)) {
                n.put("readStatus", 1);
            }
            return StubBackend.ok("1");
        });
        b.register("face-push/push/notice/get/unRead", r -> {
            for (JSONObject n : notices(b)) {
                if (n.getIntValue("readStatus") == 0) {
                    return StubBackend.ok("1");
                }
            }
            return StubBackend.ok("0");
        });

        // ---- to-do reminders ----
        b.register("face-sxz/task/order/list", r -> {
            JSONObject in = r.json();
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject t : orderTasks(b)) {
                if (equal(in.getString("employeeCode"), t.getString("employeeCode"))) {
                    matching.add(t);
                }
            }
            return StubBackend.ok(page(matching, in.getIntValue("pageIndex"), in.getIntValue("pageSize")));
        });

        // ---- task center ----
        b.register("face-common/task_center/count", r -> {
            int inProgress = 0;
            int finished = 0;
            for (JSONObject t : tasks(b)) {
                if ("IN_PROGRESS".equals(t.getString("finishStatus"))) {
                    inProgress++;
                } else {
                    finished++;
                }
            }
            JSONObject out = new JSONObject();
            out.put("inProgressCount", inProgress);
            out.put("finishedCount", finished);
            return StubBackend.ok(out);
        });
        b.register("face-common/task_center/list", r -> {
            JSONObject in = r.json();
            JSONArray statuses = in.getJSONArray("finishStatusList");
            String mailNo = in.getString("mailNo");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject t : tasks(b)) {
                if (statuses != null && !statuses.contains(t.getString("finishStatus"))) {
                    continue;
                }
                if (mailNo != null && !mailNo.isEmpty() && !mailNo.equals(t.getString("mailNo"))) {
                    continue;
                }
                matching.add(t);
            }
            JSONObject out = new JSONObject();
            out.put("records", page(matching, in.getIntValue("page"), in.getIntValue("pageSize")));
            out.put("total", String.valueOf(matching.size()));
            return StubBackend.ok(out);
        });
        b.register("face-common/task_center/get", r -> {
            JSONObject task = task(b, r.json().getString("id"));
            return task == null ? StubBackend.fail("005", "任务不存在") : StubBackend.ok(task);
        });
        b.register("face-common/task_center/sendCompletionCode", r -> {
            JSONObject task = task(b, r.json().getString("id"));
            if (task == null) {
                return StubBackend.fail("005", "任务不存在");
            }
            task.put("completionCode", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return StubBackend.ok(null);
        });
        b.register("face-common/task_center/comment", r -> {
            JSONObject in = r.json();
            JSONObject task = task(b, in.getString("id"));
            if (task == null) {
                return StubBackend.fail("005", "任务不存在");
            }
            if (!"IN_PROGRESS".equals(task.getString("finishStatus"))) {
                return StubBackend.fail("006", "任务已完结");
            }
            String need = task.getString("needCompletionCode");
            if (need != null && !need.isEmpty() && !"0".equals(need)
                    && !equal(in.getString("completionCode"), task.getString("completionCode"))) {
                return StubBackend.fail("007", "解决码错误");
            }
            task.put("replyLabel", in.getString("replyLabel"));
            task.put("customReply", in.getString("customReply"));
            task.put("attachment", in.getJSONArray("attachmentList"));
            task.put("finishStatus", "FINISHED");
            task.put("finishStatusDesc", "已完结");
            task.put("finishTime", now());
            return StubBackend.ok(null);
        });
    }

    // ---- helpers ----

    private static JSONObject userByCode(StubBackend b, String code) {
        for (JSONObject u : users(b)) {
            if (equal(code, u.getString("code"))) {
                return u;
            }
        }
        return null;
    }

    private static List<JSONObject> usersByMobile(StubBackend b, String mobile) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users(b)) {
            if (mobile != null && mobile.equals(u.getString("mobile"))) {
                out.add(u);
            }
        }
        return out;
    }

    /** Opens a session for the user: the answer carries fresh jwt and token. */
    private static JSONObject session(StubBackend b, JSONObject user) {
        String jwt = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        sessions(b).put(jwt, user.getString("code"));
        sessions(b).put(token, user.getString("code"));
        lastLogin(b).set(user.getString("code"));
        JSONObject out = publicUser(user);
        out.put("jwt", jwt);
        out.put("token", token);
        return out;
    }

    /**
     * The user whose session token travels in any request header; without one, the user who
     * logged in last (the app's own header set is built by its config).
     */
    private static JSONObject currentUser(StubBackend b, StubBackend.Request r) {
        for (String value : r.headers.values()) {
            String code = sessions(b).get(value.replace("Bearer ", "").trim());
            if (code != null) {
                return userByCode(b, code);
            }
        }
        String last = lastLogin(b).get();
        return last == null ? null : userByCode(b, last);
    }

    private static JSONObject publicUser(JSONObject user) {
        JSONObject out = new JSONObject(new java.util.LinkedHashMap<>(user));
        out.remove("password");
        return out;
    }

    private static JSONObject account(JSONObject user) {
        JSONObject a = new JSONObject();
        a.put("id", user.getString("id"));
        a.put("code", user.getString("code"));
        a.put("companyCode", user.getString("companyCode"));
        a.put("companyName", user.getString("companyName"));
        a.put("mobile", user.getString("mobile"));
        a.put("realName", user.getString("realName"));
        a.put("employeeType", String.valueOf(user.getIntValue("employeeType")));
        a.put("status", user.getString("status"));
        return a;
    }

    private static void sendCode(StubBackend b, String mobile) {
        smsCodes(b).put(mobile, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
    }

    /** A code is good once: it is used up by a match. */
    private static boolean checkCode(StubBackend b, String mobile, String code) {
        return mobile != null && code != null && smsCodes(b).remove(mobile, code);
    }

    private static JSONObject task(StubBackend b, String id) {
        for (JSONObject t : tasks(b)) {
            if (equal(id, t.getString("id"))) {
                return t;
            }
        }
        return null;
    }

    private static boolean equal(String a, String b) {
        return a != null && a.equals(b);
    }
}
