/*
 * Stand-in endpoints of the app's servers for the login part's jobs: log in by password and by SMS
 * code, account list and switch, user info, account security (password, phone), temporary workers
 * and real names, home (banners, news, configs, the day's task and scan counts), messages, notices
 * and tasks. Everything is answered from state kept in the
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

    /** News items (id, title, newsContent, imageUrl), listed on the discovery page and opened by id. */
    public static List<JSONObject> news(StubBackend b) {
        return b.state("login.news", CopyOnWriteArrayList::new);
    }

    /** Entries of the discovery page: section (banner, extend, tool, statistic), title, imageUrl, redirectUrl... */
    public static List<JSONObject> discovery(StubBackend b) {
        return b.state("login.discovery", CopyOnWriteArrayList::new);
    }

    /** The real name given for each verified mobile. */
    static Map<String, String> realNames(StubBackend b) {
        return b.state("login.realNames", ConcurrentHashMap::new);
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

        // ---- temporary workers: joined with a leader's invitation code under a verified mobile,
        // audited by the leader (1 approved, -1 refused, -2 stopped) and listed by status
        b.register("app-service/user/createTemporaryWorker", r -> {
            String mobile = mobileTokens(b).get(r.headers.get("tokenId"));
            if (mobile == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            String code = r.json().getString("invitationCode");
            for (JSONObject invitation : UserEndpoints.list(b, "invitations")) {
                if (equal(code, invitation.getString("code"))) {
                    JSONObject leader = userByCode(b, invitation.getString("leaderCode"));
                    JSONObject worker = new JSONObject();
                    String company = leader == null ? "" : leader.getString("companyCode");
                    worker.put("code", company + String.format("%04d", 9000 + users(b).size()));
                    worker.put("companyCode", company);
                    worker.put("companyName", leader == null ? null : leader.getString("companyName"));
                    worker.put("mobile", mobile);
                    worker.put("realName", realNames(b).get(mobile));
                    worker.put("employeeType", 2);
                    worker.put("status", "0");
                    worker.put("auditStatus", "0");
                    worker.put("leaderCode", invitation.getString("leaderCode"));
                    worker.put("laborDuration", invitation.getString("laborDuration"));
                    long end = System.currentTimeMillis() + 86_400_000L * Long.parseLong(invitation.getString("laborDuration"));
                    worker.put("laborEnd", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(end)));
                    addUser(b, worker);
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("001", "邀请码无效");
        });
        b.register("app-service/user/auditTemporaryWorker", r -> {
            JSONObject in = r.json();
            for (JSONObject u : users(b)) {
                if (equal(in.getString("id"), u.getString("id")) && u.getString("leaderCode") != null) {
                    u.put("auditStatus", "1".equals(in.getString("enabled")) ? "1" : "-1");
                    u.put("status", "1".equals(in.getString("enabled")) ? "1" : "0");
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("001", "临时工不存在");
        });
        b.register("app-service/user/getTemporaryWorkersByLeaderCode", r -> {
            String status = r.json().getString("status");
            String leader = code(b, r);
            String now = now();
            JSONArray out = new JSONArray();
            for (JSONObject u : users(b)) {
                boolean expired = String.valueOf(u.getString("laborEnd")).compareTo(now) < 0;
                String state = "1".equals(u.getString("auditStatus")) && expired ? "-1" : u.getString("auditStatus");
                if (u.getString("leaderCode") != null && (leader == null || leader.equals(u.getString("leaderCode"))) && equal(status, state)) {
                    JSONObject a = account(u);
                    a.put("laborDuration", u.getString("laborDuration"));
                    a.put("laborEnd", u.getString("laborEnd"));
                    out.add(a);
                }
            }
            return StubBackend.ok(out);
        });
        // real name of a verified mobile's accounts (the identity-card check), and its confirmation by
        // invitation, which needs a real name already given for that mobile
        b.register("app-service/user/updateRealNameInfo", r -> {
            String mobile = mobileTokens(b).get(r.headers.get("tokenId"));
            JSONObject in = r.json();
            if (mobile == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            if (in.getString("realName") == null || in.getString("idcard") == null || !in.getString("idcard").matches("\\d{17}[\\dXx]")) {
                return StubBackend.fail("001", "身份证信息有误");
            }
            realNames(b).put(mobile, in.getString("realName"));
            for (JSONObject u : usersByMobile(b, mobile)) {
                u.put("realName", in.getString("realName"));
                u.put("idcard", in.getString("idcard"));
                u.put("realNameStatus", "1");
            }
            return StubBackend.ok(null);
        });
        b.register("app-service/user/updateRealNameInfoByCode", r -> {
            String mobile = mobileTokens(b).get(r.headers.get("tokenId"));
            if (mobile == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            if (realNames(b).get(mobile) == null) {
                return StubBackend.fail("599", "请先完成实名认证");
            }
            for (JSONObject u : usersByMobile(b, mobile)) {
                u.put("realName", realNames(b).get(mobile));
                u.put("realNameStatus", "1");
            }
            return StubBackend.ok(null);
        });
        // 绑定手机号：以发到该手机的验证码确认
        b.register("face-sxz/employee/mobile/confirm", r -> {
            JSONObject in = r.json();
            String mobile = in.getString("mobile");
            String code = UserEndpoints.smsCode(b, mobile);
            if (code == null || !code.equals(in.getString("validateCode"))) {
                return StubBackend.fail("003", "验证码错误");
            }
            JSONObject user = userByCode(b, in.getString("userCode"));
            if (user == null) {
                return StubBackend.fail("001", "用户不存在");
            }
            user.put("mobile", mobile);
            user.put("mobileValiated", "2");
            return StubBackend.ok("绑定成功");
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
        // the mobiles of the asker's site whose network-call logs are collected (users marked netCallLogUpload)
        b.register("app-service/sys/config", r -> {
            JSONObject asker = currentUser(b, r);
            JSONArray mobiles = new JSONArray();
            for (JSONObject u : users(b)) {
                if (u.getBooleanValue("netCallLogUpload") && u.getString("mobile") != null
                        && (asker == null || equal(asker.getString("companyCode"), u.getString("companyCode")))) {
                    mobiles.add(u.getString("mobile"));
                }
            }
            JSONObject out = new JSONObject();
            out.put("netCallLogUploadMobiles", mobiles.isEmpty() ? null : mobiles);
            return StubBackend.ok(out);
        });
        // the work-clothes photo of the day: asked for (status 0) until a clock-in was saved today
        b.register("face-common/clockIn/checkClockIn", r -> {
            String today = now().substring(0, 10);
            boolean done = CustomersEndpoints.list(b, "clockIn").stream().anyMatch(rec -> rec.getString("updateTime").startsWith(today));
            JSONObject cloth = new JSONObject();
            cloth.put("status", done ? 1 : 0);
            cloth.put("leftCount", done ? 0 : 1);
            cloth.put("promptContent", done ? null : "您今天还未拍摄工装照片，点击去拍照");
            JSONObject out = new JSONObject();
            out.put("checkClockType", 2);
            out.put("clothResp", cloth);
            return StubBackend.ok(out);
        });
        // the task-center pop-up while tasks are in progress
        b.register("face-common/appPop", r -> {
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject t : tasks(b)) {
                if ("IN_PROGRESS".equals(t.getString("finishStatus"))) {
                    open.add(t);
                }
            }
            JSONObject out = new JSONObject();
            if (!open.isEmpty()) {
                JSONObject pop = new JSONObject();
                pop.put("popContent", String.format("您有%d个任务待处理", open.size()));
                pop.put("businessId", open.get(0).getString("id"));
                pop.put("jumpUrl", "sto://sxz/sto/task/center");
                out.put("taskCenterPop", pop);
            }
            return StubBackend.ok(out);
        });
        // the day's collect tasks: today's orders, those still open, and the asker's receive scans of today
        b.register("app-service/home/collectTaskData", r -> {
            String today = now().substring(0, 10);
            int total = 0;
            int open = 0;
            for (JSONObject o : OrdersEndpoints.orders(b).values()) {
                String status = o.getString("status");
                if (String.valueOf(o.getString("orderDate")).startsWith(today)
                        && !OrdersEndpoints.CANCELLED.equals(status) && !OrdersEndpoints.TRANSFERRED.equals(status)) {
                    total++;
                    open += OrdersEndpoints.UNFINISHED.equals(status) ? 1 : 0;
                }
            }
            JSONObject out = new JSONObject();
            out.put("totalCount", String.valueOf(total));
            out.put("timelineCount", String.valueOf(open));
            out.put("collectedCount", String.valueOf(UserEndpoints.scansOf(b, code(b, r), today, "110", "120").size()));
            return StubBackend.ok(out);
        });
        // the day's delivery tasks: waybills the asker dispatched today, signed, and arrived or sent without a dispatch
        b.register("app-service/home/deliveryTaskData", r -> {
            String today = now().substring(0, 10);
            java.util.Set<String> dispatched = waybills(UserEndpoints.scansOf(b, code(b, r), today, "710"));
            java.util.Set<String> signed = waybills(UserEndpoints.scansOf(b, code(b, r), today, "795"));
            java.util.Set<String> arrived = waybills(UserEndpoints.scansOf(b, code(b, r), today, "520"));
            java.util.Set<String> sent = waybills(UserEndpoints.scansOf(b, code(b, r), today, "210"));
            arrived.removeAll(dispatched);
            sent.removeAll(dispatched);
            java.util.Set<String> unsigned = new java.util.HashSet<>(dispatched);
            unsigned.removeAll(signed);
            JSONObject out = new JSONObject();
            out.put("totalCount", dispatched.size());
            out.put("deliveredCount", dispatched.size());
            out.put("signedCount", signed.size());
            out.put("arrivalNoDeliveryCount", arrived.size());
            out.put("sendNoDeliveryCount", sent.size());
            out.put("deliveryRequiredCount", unsigned.size());
            return StubBackend.ok(out);
        });
        // the asker's scans of today by kind
        b.register("app-service/home/dataStatistics", r -> {
            String today = now().substring(0, 10);
            JSONArray list = new JSONArray();
            list.add(panelRow("今日揽收", UserEndpoints.scansOf(b, code(b, r), today, "110", "120").size(), "sto://sxz/sto/statistics/collect"));
            list.add(panelRow("今日派件", UserEndpoints.scansOf(b, code(b, r), today, "710").size(), "sto://sxz/sto/statistics/delivery"));
            list.add(panelRow("今日签收", UserEndpoints.scansOf(b, code(b, r), today, "795").size(), null));
            list.add(panelRow("今日问题件", UserEndpoints.scansOf(b, code(b, r), today, "410").size(), null));
            JSONObject out = new JSONObject();
            out.put("dataList", list);
            return StubBackend.ok(out);
        });
        // what waits for the asker: tasks in progress and to-do reminders
        b.register("app-service/home/serviceRequirements", r -> {
            int open = 0;
            for (JSONObject t : tasks(b)) {
                open += "IN_PROGRESS".equals(t.getString("finishStatus")) ? 1 : 0;
            }
            int reminders = 0;
            for (JSONObject t : orderTasks(b)) {
                reminders += code(b, r) == null || equal(code(b, r), t.getString("employeeCode")) ? 1 : 0;
            }
            JSONArray list = new JSONArray();
            list.add(panelRow("任务中心", open, "sto://sxz/sto/task/center"));
            list.add(panelRow("待办提醒", reminders, "sto://sxz/message/workorder/remind/detail"));
            JSONObject out = new JSONObject();
            out.put("tips", String.valueOf(open + reminders));
            out.put("dataList", list);
            return StubBackend.ok(out);
        });
        // a banner or advert, and a news item, by id; the discovery page: its entries by section and the news
        StubBackend.Endpoint bannerById = r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (JSONObject banner : banners(b)) {
                if (equal(id, banner.getString("id"))) {
                    return StubBackend.ok(banner);
                }
            }
            return StubBackend.fail("404", "内容不存在");
        };
        b.register("face-app/news/getAdvById/*", bannerById);
        b.register("face-app/news/getBannerDetail/*", bannerById);
        b.register("face-app/news/getById/*", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (JSONObject item : news(b)) {
                if (equal(id, item.getString("id"))) {
                    return StubBackend.ok(item);
                }
            }
            return StubBackend.fail("404", "内容不存在");
        });
        b.register("app-service/discovery/index", r -> {
            JSONObject out = new JSONObject();
            for (String section : new String[]{"banner", "extend", "tool", "statistic"}) {
                JSONArray of = new JSONArray();
                for (JSONObject entry : discovery(b)) {
                    if (section.equals(entry.getString("section"))) {
                        of.add(entry);
                    }
                }
                out.put(section + "List", of);
            }
            JSONArray newsList = new JSONArray();
            for (JSONObject item : news(b)) {
                JSONObject entry = new JSONObject();
                entry.put("id", item.getString("id"));
                entry.put("title", item.getString("title"));
                entry.put("imageUrl", item.getString("imageUrl"));
                newsList.add(entry);
            }
            out.put("newsList", newsList);
            return StubBackend.ok(out);
        });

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
        b.register("app-service/message/detail", r -> {
            String id = r.json().getString("id");
            for (JSONObject m : messages(b)) {
                if (equal(id, m.getString("id"))) {
                    m.put("readStatus", "1");
                    return StubBackend.ok(m);
                }
            }
            return StubBackend.fail("404", "消息不存在");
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
    static JSONObject currentUser(StubBackend b, StubBackend.Request r) {
        for (String value : r.headers.values()) {
            String code = sessions(b).get(value.replace("Bearer ", "").trim());
            if (code != null) {
                return userByCode(b, code);
            }
        }
        String last = lastLogin(b).get();
        return last == null ? null : userByCode(b, last);
    }

    /** The code of the asker (see currentUser); null when nobody is known. */
    static String code(StubBackend b, StubBackend.Request r) {
        JSONObject user = currentUser(b, r);
        return user == null ? null : user.getString("code");
    }

    private static java.util.Set<String> waybills(List<JSONObject> scans) {
        java.util.Set<String> out = new java.util.HashSet<>();
        for (JSONObject s : scans) {
            out.add(s.getString("waybillNo"));
        }
        return out;
    }

    /** A row of a home panel (HomeListConfigureInfo). */
    private static JSONObject panelRow(String title, int count, String redirectUrl) {
        JSONObject row = new JSONObject();
        row.put("title", title);
        row.put("count", String.valueOf(count));
        row.put("color", "#252626");
        row.put("redirectUrl", redirectUrl);
        return row;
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
