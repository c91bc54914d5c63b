// Stand-in for the app's backend, which can't be had (see the class comment and README).
package stubserver;

import com.google.gson.Gson;
import com.selledex.freelancer.bean.AdvantageData;
import com.selledex.freelancer.bean.BaseInfo;
import com.selledex.freelancer.bean.BossInfoData;
import com.selledex.freelancer.bean.CollectionResult;
import com.selledex.freelancer.bean.EmployeeInfo;
import com.selledex.freelancer.bean.EmployeeInfoResult;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.HomepageJobItemData;
import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepagePersonListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.Job;
import com.selledex.freelancer.bean.JobContent;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.ManageJob;
import com.selledex.freelancer.bean.OtherServices;
import com.selledex.freelancer.bean.OtherTask;
import com.selledex.freelancer.bean.PersonInfoData;
import com.selledex.freelancer.bean.PersonInfoEntityData;
import com.selledex.freelancer.bean.PicTokenResult;
import com.selledex.freelancer.bean.ProvinceResult;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.bean.Service;
import com.selledex.freelancer.bean.ServiceCollection;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.bean.ServiceContent;
import com.selledex.freelancer.bean.ServiceResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's backend, which can't be had: a small working replacement of every path that
 * NetWorks calls, keeping users, tokens, SMS codes, jobs, services, collections and uploads in memory.
 * Values arrive as request headers (text fields in Base64, passwords as the MD5 the app sends); replies
 * are the JSON of the app's beans; a failure is an HTTP error with a Result body: code "1" and a message
 * the app shows, or code "3" when the token is missing or stale. SMS codes are printed to its log.
 * Uploaded pictures (the qiniu stand-in posts them to /files/{key}) are served back on GET /files/{key}.
 * Run it with {@link #main} or start it in-process with {@link #start(int)}.
 */
public final class StubServer {

    private static final String[] CATEGORIES = {"全部", "设计", "推广", "策划", "运营", "产品", "技术", "其他"};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Random random = new Random();
    private final Cities cities;
    private long lastId = 1000;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Owned<Job>> jobs = new LinkedHashMap<>();
    private final Map<String, Owned<JobInfo>> services = new LinkedHashMap<>();
    private final Map<String, Collected> collections = new LinkedHashMap<>();
    private final Map<String, String[]> imUsers = new HashMap<>();
    private final List<String[]> reports = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** A user: the base info the app reads, the MD5 password, the current token and the advantages. */
    private static final class Account {
        final BaseInfo info = new BaseInfo();
        final JobInfo skill = new JobInfo();
        final ArrayList<ServiceContent> contents = new ArrayList<>();
        final ArrayList<Experience> experiences = new ArrayList<>();
        String pwd = "";
        String token;

        String id() {
            return info.getID();
        }
    }

    private static final class Owned<T> {
        final T item;
        final String owner;

        Owned(T item, String owner) {
            this.item = item;
            this.owner = owner;
        }
    }

    /** A collection of a person (job and service ""), of a job or of a service of user. */
    private static final class Collected {
        String id, owner, user, job, service;
    }

    /** The data file: hot cities and the cities of each province. */
    private static final class Cities {
        List<String> hot;
        LinkedHashMap<String, List<String>> provinces;
    }

    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static Fail fail(String message) {
        return new Fail(400, "1", message);
    }

    /** One request: its headers, body and the path values matched by {@link #is}. */
    private static final class Req {
        final HttpExchange ex;
        final String method, path;
        final byte[] body;
        final List<String> args = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        boolean is(String route) {
            String[] parts = route.split(" ");
            String[] want = parts[1].split("/"), got = path.split("/", -1);
            if (!parts[0].equals(method) || want.length != got.length) {
                return false;
            }
            args.clear();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) {
                    args.add(URLDecoder.decode(got[i], StandardCharsets.UTF_8));
                } else if (!want[i].equals(got[i])) {
                    return false;
                }
            }
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String h(String name) {
            String value = ex.getRequestHeaders().getFirst(name);
            return value == null ? "" : value.trim();
        }

        /** A header the app sends Base64-encoded. */
        String text(String name) {
            return unBase64(h(name));
        }

        int num(String name, int otherwise) {
            try {
                return Integer.parseInt(h(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("cities.json"), StandardCharsets.UTF_8)) {
            cities = gson.fromJson(in, Cities.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to the phone and not yet used, as printed to the log. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The reports received, each {reporter's id, reported user's id, reason, pictures}. */
    public synchronized List<String[]> reports() {
        return new ArrayList<>(reports);
    }

    /** Port: the first argument, else the system property stub.port, else the env STUB_PORT, else 8080. */
    public static void main(String[] args) {
        String port = args.length > 0 ? args[0]
                : System.getProperty("stub.port", System.getenv().getOrDefault("STUB_PORT", "8080"));
        System.out.println("Stub server running at " + start(Integer.parseInt(port)).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                reply = route(req);
            }
        } catch (Fail f) {
            status = f.status;
            reply = result(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = result("2", String.valueOf(e));
        }
        byte[] out;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        } else {
            out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        // signed-out paths
        if (r.is("GET /api/v1/client/smscode")) return sendSmsCode(r.h("phone"));
        if (r.is("POST /api/v1/client/uploadappinfo")) {
            devices.put(r.h("deviceuuid"), r.h("platform") + " " + r.h("deviceversion") + " app " + r.h("appversion"));
            return ok("");
        }
        if (r.is("POST /api/v1/login/regis")) return register(r);
        if (r.is("POST /api/v1/login/loginbyname")) return loginByName(r);
        if (r.is("POST /api/v1/login/smscodelogin")) return loginBySmsCode(r);
        if (r.is("POST /api/v1/login/weichatlogin")) return loginByWeChat(r);
        if (r.is("PUT /api/v1/login/pwdreset")) return resetPass(r);
        if (r.is("GET /api/v1/location/hotcitylist")) return names(cities.hot);
        if (r.is("GET /api/v1/location/provincelist")) return names(cities.provinces.keySet());
        if (r.is("GET /api/v1/location/selectcity")) {
            List<String> list = cities.provinces.get(r.text("province"));
            if (list == null) throw fail("没有这个省份");
            return names(list);
        }
        if (r.is("GET /api/v1.1/home/topinfo/*")) return topInfo(r.arg(0));
        if (r.is("POST /files/*")) return upload(r);
        if (r.is("GET /files/*")) {
            byte[] bytes = files.get(r.arg(0));
            if (bytes == null) throw new Fail(404, "1", "文件不存在");
            return bytes;
        }

        Account me = auth(r);
        // login and me
        if (r.is("PUT /api/v1/login/selectrole")) {
            String role = r.h("role");
            if (!role.equals("0") && !role.equals("1")) throw fail("角色无效");
            me.info.setRole(role);
            return ok("");
        }
        if (r.is("PUT /api/v1/me/logout")) {
            me.token = null;
            return ok("");
        }
        if (r.is("PUT /api/v1/me/bindphone")) {
            String phone = r.h("phone");
            Account other = byPhone(phone);
            if (other != null && other != me) throw fail("该手机号已被其他账号绑定");
            useSmsCode(phone, r.h("smscode"));
            me.info.setPhone(phone);
            return ok("");
        }
        if (r.is("PUT /api/v1/me/personInfo")) return personInfo(me, r);
        if (r.is("POST /api/v1/me/workexperience")) {
            me.info.setWorkExperience(r.text("data"));
            return ok("");
        }
        if (r.is("PUT /api/v1/me/bindwechat")) {
            String wechat = r.h("weChatIdentify");
            if (wechat.isEmpty()) throw fail("微信授权失败");
            for (Account a : accounts.values()) {
                if (a != me && wechat.equals(a.info.getWeiChatIdentify())) throw fail("该微信已绑定其他账号");
            }
            me.info.setWeiChatIdentify(wechat);
            return ok("");
        }
        if (r.is("POST /api/v1/me/unbindwechat")) {
            me.info.setWeiChatIdentify("");
            return ok("");
        }
        if (r.is("GET /api/v1/me/pictoken")) {
            PicTokenResult.ResultEntity token = new PicTokenResult.ResultEntity();
            token.setToken(UUID.randomUUID().toString());
            uploadTokens.add(token.getToken());
            PicTokenResult reply = new PicTokenResult();
            reply.setCode("0");
            reply.setResult(token);
            return reply;
        }
        if (r.is("POST /api/v1/me/advantage")) {
            me.skill.setSkillName(r.text("skillName"));
            me.skill.setWorkStatus(r.text("workStatus"));
            me.skill.setWorkExperience(r.text("workExperience"));
            return ok("");
        }
        if (r.is("GET /api/v1/me/getadvantage")) {
            AdvantageData reply = new AdvantageData();
            reply.setCode("0");
            reply.setResult(person(me, me));
            return reply;
        }
        if (r.is("PUT /api/v1/me/saveservicecontent")) return saveServiceContent(me, r);
        if (r.is("POST /api/v1/me/delservicecontent")) {
            String id = r.h("contentId");
            if (!me.contents.removeIf(c -> id.equals(c.getID()))) throw fail("服务内容不存在");
            return ok("");
        }
        if (r.is("PUT /api/v1/me/saveworkexperience")) return saveWorkExperience(me, r);
        if (r.is("POST /api/v1/me/delworkexperience")) {
            String id = r.h("experieneId");
            experiencesHolding(me, id).removeIf(e -> id.equals(e.getID()));
            return ok("");
        }
        // jobs
        if (r.is("POST /api/v1/me/publishjob")) return publishJob(me, r);
        if (r.is("GET /api/v1/me/managerjoblist")) {
            ArrayList<ManageJob> list = new ArrayList<>();
            for (Owned<Job> job : newestFirst(jobs)) {
                if (job.owner.equals(me.id())) {
                    ManageJob item = new ManageJob();
                    item.setPostJob(job.item);
                    item.setJobUrl(categoryPicture(job.item.getJobType()));
                    list.add(item);
                }
            }
            JobList reply = new JobList();
            reply.setCode("0");
            reply.setResult(page(list, r.num("pageIndex", 0), r.num("pageCount", 40)));
            return reply;
        }
        if (r.is("DELETE /api/v1/me/jobs")) {
            List<String> ids = ids(r.h("jobIds"));
            ids.forEach(id -> ownJob(me, id));
            for (String id : ids) {
                jobs.remove(id);
                collections.values().removeIf(c -> c.job.equals(id));
            }
            return ok("");
        }
        if (r.is("GET /api/v1.1/task/othertasks/*/*")) {
            ArrayList<Job> list = new ArrayList<>();
            for (Owned<Job> job : newestFirst(jobs)) {
                if (job.owner.equals(r.arg(0)) && !job.item.getID().equals(r.arg(1))) list.add(job.item);
            }
            OtherTask reply = new OtherTask();
            reply.setCode("0");
            reply.setResult(list);
            return reply;
        }
        // services
        if (r.is("POST /api/v1.1/service/new")) {
            JobInfo service = new JobInfo();
            service.setID(nextId());
            service.setServiceContent(new ServiceContent());
            service.getServiceContent().setID(nextId());
            setService(service, r);
            Experience[] cases = gson.fromJson(r.h("experiencesData").isEmpty() ? "[]" : r.h("experiencesData"), Experience[].class);
            for (Experience c : cases) {
                c.setID(nextId());
                c.setExperienceName(unBase64(c.getExperienceName()));
                c.setExperienceDes(unBase64(c.getExperienceDes()));
                c.setExperienceWorkContents(unBase64(c.getExperienceWorkContents()));
                c.setResponsibilityDes(unBase64(c.getResponsibilityDes()));
            }
            service.setProjectExperiences(new ArrayList<>(Arrays.asList(cases)));
            services.put(service.getID(), new Owned<>(service, me.id()));
            return ok(service.getID());
        }
        if (r.is("GET /api/v1.1/service/list/*/*")) {
            ArrayList<Service> list = new ArrayList<>();
            for (Owned<JobInfo> service : newestFirst(services)) {
                if (service.owner.equals(me.id())) {
                    Service item = new Service();
                    item.setJobInfo(service.item);
                    list.add(item);
                }
            }
            ServiceResult reply = new ServiceResult();
            reply.setCode("0");
            reply.setResult(page(list, number(r.arg(0)), number(r.arg(1))));
            return reply;
        }
        if (r.is("PUT /api/v1.1/service/service/*")) {
            setService(ownService(me, r.arg(0)), r);
            return ok(r.arg(0));
        }
        if (r.is("DELETE /api/v1.1/service/delservice/*")) {
            List<String> ids = ids(r.arg(0));
            ids.forEach(id -> ownService(me, id));
            for (String id : ids) {
                services.remove(id);
                collections.values().removeIf(c -> c.service.equals(id));
            }
            return ok("");
        }
        if (r.is("POST /api/v1.1/service/new/experience/*")) {
            Experience c = new Experience();
            c.setID(nextId());
            c.setExperienceName(r.text("experienceName"));
            c.setExperienceWorkContents(r.text("experienceWorkContents"));
            c.setExperiencePics(r.h("experiencePics"));
            c.setExperienceURL(r.h("experienceURL"));
            ownService(me, r.arg(0)).getProjectExperiences().add(c);
            return ok(c.getID());
        }
        if (r.is("PUT /api/v1.1/service/experience/*")) {
            String id = r.arg(0);
            for (Experience c : experiencesHolding(me, id)) {
                if (id.equals(c.getID())) {
                    c.setExperienceName(r.text("experienceName"));
                    c.setExperienceDes(r.text("experienceDes"));
                    c.setExperiencePics(r.h("experiencePics"));
                    c.setExperienceURL(r.h("experienceURL"));
                    c.setResponsibilityDes(r.text("responsibilityDes"));
                    c.setExperienceWorkContents(r.text("experienceWorkContents"));
                }
            }
            return ok(id);
        }
        if (r.is("GET /api/v1.1/services/otherservices/*/*")) {
            ArrayList<JobInfo> list = servicesOf(r.arg(0));
            list.removeIf(s -> s.getID().equals(r.arg(1)));
            OtherServices reply = new OtherServices();
            reply.setCode("0");
            reply.setResult(list);
            return reply;
        }
        if (r.is("GET /api/v1.1/services/personallserviceinfos/*")) {
            EmployeeInfo info = new EmployeeInfo();
            info.setUserinfo(publicInfo(user(r.arg(0))));
            info.setServiceinfos(servicesOf(r.arg(0)));
            EmployeeInfoResult reply = new EmployeeInfoResult();
            reply.setCode("0");
            reply.setResult(info);
            return reply;
        }
        // home
        if (r.is("GET /api/v1/home/joblist")) {
            String key = r.text("key");
            ArrayList<HomepageJobItemData> list = new ArrayList<>();
            for (Owned<Job> job : newestFirst(jobs)) {
                if (key.isEmpty() || key.equals(job.item.getJobType())) list.add(jobItem(me, job));
            }
            return jobList(page(list, r.num("pageIndex", 0), r.num("pageCount", 5)));
        }
        if (r.is("GET /api/v1/home/personlist")) {
            String key = r.text("key");
            ArrayList<PersonInfoEntityData> list = new ArrayList<>();
            for (Account a : newestFirst(accounts)) {
                if ("1".equals(a.info.getRole()) && (key.isEmpty() || key.equals(a.skill.getSkillName()))) {
                    list.add(person(me, a));
                }
            }
            return personList(page(list, r.num("pageIndex", 0), r.num("pageCount", 5)));
        }
        if (r.is("GET /api/v1.1/services/list/*/*")) {
            String key = r.text("key");
            ArrayList<ServiceCollection> list = new ArrayList<>();
            for (Owned<JobInfo> service : newestFirst(services)) {
                if (key.isEmpty() || key.equals(service.item.getSkillName())) {
                    list.add(serviceItem(service, collectionOf(me, service.owner, "", service.item.getID())));
                }
            }
            return serviceList(page(list, number(r.arg(0)), number(r.arg(1))));
        }
        if (r.is("GET /api/v1/home/personbaseinfo")) {
            return new PersonInfoData("0", person(me, user(r.h("targetUserId"))));
        }
        if (r.is("GET /api/v1/home/bossbaseinfo")) return bossInfo(user(r.h("targetUserId")));
        if (r.is("GET /api/v1/home/jobcollections")) {
            ArrayList<HomepageJobItemData> list = new ArrayList<>();
            for (Collected c : myCollections(me)) {
                if (!c.job.isEmpty()) list.add(jobItem(me, jobs.get(c.job)));
            }
            return jobList(page(list, r.num("pageIndex", 0), r.num("pageCount", 40)));
        }
        if (r.is("GET /api/v1/home/personcollections")) {
            ArrayList<PersonInfoEntityData> list = new ArrayList<>();
            for (Collected c : myCollections(me)) {
                if (c.job.isEmpty() && c.service.isEmpty()) list.add(person(me, accounts.get(c.user)));
            }
            return personList(page(list, r.num("pageIndex", 0), r.num("pageCount", 40)));
        }
        if (r.is("GET /api/v1.1/im/servicecollectedlist/*/*")) {
            ArrayList<ServiceCollection> list = new ArrayList<>();
            for (Collected c : myCollections(me)) {
                if (!c.service.isEmpty()) list.add(serviceItem(services.get(c.service), c));
            }
            return serviceList(page(list, number(r.arg(0)), number(r.arg(1))));
        }
        // collections
        if (r.is("GET /api/v1/im/iscollection")) {
            return collectionCheck(collectionOf(me, r.h("collectionUserid"), r.h("jobid"), ""), false);
        }
        if (r.is("POST /api/v1/im/collection")) return collect(me, r.h("collectionUserid"), r.h("jobid"), "");
        if (r.is("GET /api/v1.1/im/isservicecollected/*/*")) {
            return collectionCheck(collectionOf(me, r.arg(0), "", r.arg(1)), true);
        }
        if (r.is("POST /api/v1.1/im/collectionservice/*/*")) return collect(me, r.arg(0), "", r.arg(1));
        if (r.is("DELETE /api/v1/im/cancelcollection")) {
            List<String> ids = ids(r.h("collectionids"));
            for (String id : ids) {
                Collected c = collections.get(id);
                if (c == null || !c.owner.equals(me.id())) throw fail("收藏不存在");
            }
            collections.keySet().removeAll(ids);
            return ok("");
        }
        // im
        if (r.is("POST /api/v1/im/user")) {
            String id = r.h("imuserid");
            if (id.isEmpty()) throw fail("IM账号不能为空");
            if (imUsers.containsKey(id)) throw fail("用户已注册");
            imUsers.put(id, new String[]{r.h("pwd"), r.text("name"), r.h("iconUrl")});
            return ok(id);
        }
        if (r.is("PUT /api/v1/im/edituser")) {
            String id = r.h("imuserid");
            if (!imUsers.containsKey(id)) throw fail("IM用户不存在");
            imUsers.put(id, new String[]{r.h("pwd"), r.text("name"), r.h("iconUrl")});
            return ok(id);
        }
        if (r.is("POST /api/v1/im/reportuser")) {
            String[] report = {me.id(), r.h("reportedUserid"), r.text("reason"), r.h("pics")};
            reports.add(report);
            System.out.println("[stub] report " + Arrays.toString(report));
            return ok("");
        }
        throw new Fail(404, "1", "没有这个接口");
    }

    // ---- sign-in

    private Result sendSmsCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    /** A code is good once: it is dropped when it has been used. */
    private void useSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw fail("验证码错误");
        smsCodes.remove(phone);
    }

    private Login register(Req r) {
        String phone = r.h("phone");
        if (byPhone(phone) != null) throw fail("该手机号已注册");
        if (r.h("pwd").isEmpty()) throw fail("密码不能为空");
        if (!r.h("pwd").equals(r.h("confirmpwd"))) throw fail("两次输入的密码不一致");
        useSmsCode(phone, r.h("smscode"));
        Account a = newAccount(phone);
        a.pwd = r.h("pwd");
        return login(a);
    }

    private Login loginByName(Req r) {
        Account a = byPhone(r.h("phone"));
        if (a == null) throw fail("该手机号未注册");
        if (a.pwd.isEmpty() || !a.pwd.equals(r.h("pwd"))) throw fail("密码错误");
        return login(a);
    }

    /** Signs in, making the account on the first sign-in of a phone. */
    private Login loginBySmsCode(Req r) {
        String phone = r.h("phone");
        useSmsCode(phone, r.h("smscode"));
        Account a = byPhone(phone);
        return login(a != null ? a : newAccount(phone));
    }

    /** Signs in by the WeChat id, making an account without a phone on its first sign-in. */
    private Login loginByWeChat(Req r) {
        String wechat = r.h("wechat");
        if (wechat.isEmpty()) throw fail("微信授权失败");
        for (Account a : accounts.values()) {
            if (wechat.equals(a.info.getWeiChatIdentify())) return login(a);
        }
        Account a = newAccount("");
        a.info.setWeiChatIdentify(wechat);
        a.info.setName(r.text("nickName"));
        a.info.setSex(r.text("gender"));
        a.info.setAvatar(r.h("avatar"));
        return login(a);
    }

    private Login resetPass(Req r) {
        Account a = byPhone(r.h("phone"));
        if (a == null) throw fail("该手机号未注册");
        if (r.h("pwd").isEmpty()) throw fail("密码不能为空");
        if (!r.h("pwd").equals(r.h("comformpwd"))) throw fail("两次输入的密码不一致");
        useSmsCode(a.info.getPhone(), r.h("smscode"));
        a.pwd = r.h("pwd");
        return login(a);
    }

    private Account newAccount(String phone) {
        Account a = new Account();
        BaseInfo b = a.info;
        b.setID(nextId());
        b.setPhone(phone);
        b.setRole("-1");
        b.setName("");
        b.setAvatar("");
        b.setSex("");
        b.setYear("");
        b.setLivePlace("");
        b.setWorkExperience("");
        b.setCompanyName("");
        b.setCompanyLogo("");
        b.setWeiChat("");
        b.setWeiChatIdentify("");
        a.skill.setID(b.getID());
        accounts.put(b.getID(), a);
        return a;
    }

    /** A new token for the account; the one it had before is stale from now on. */
    private Login login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        Login login = new Login();
        login.setCode("0");
        login.setToken(a.token);
        login.setResult(a.info);
        return login;
    }

    private Account auth(Req r) {
        String token = r.h("token");
        for (Account a : accounts.values()) {
            if (!token.isEmpty() && token.equals(a.token) && a.id().equals(r.h("userid"))) return a;
        }
        throw new Fail(401, "3", "登录状态已失效,请重新登录!");
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.info.getPhone())) return a;
        }
        return null;
    }

    private Account user(String id) {
        Account a = accounts.get(id);
        if (a == null) throw new Fail(404, "1", "用户不存在");
        return a;
    }

    // ---- profile

    /** Stores each value that is sent (an empty one keeps the old); the phone changes only through bindphone. */
    private Result personInfo(Account me, Req r) {
        BaseInfo b = me.info;
        b.setName(or(r.text("name"), b.getName()));
        b.setWeiChat(or(r.h("weichat"), b.getWeiChat()));
        b.setSex(or(r.h("sex"), b.getSex()));
        b.setAvatar(or(r.h("avatar"), b.getAvatar()));
        b.setYear(or(r.h("birth"), b.getYear()));
        b.setLivePlace(or(r.text("livePlace"), b.getLivePlace()));
        b.setCompanyName(or(r.text("companyName"), b.getCompanyName()));
        b.setCompanyLogo(or(r.h("companyLogo"), b.getCompanyLogo()));
        b.setWorkExperience(or(r.text("workExperience"), b.getWorkExperience()));
        return ok("");
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    private Result saveServiceContent(Account me, Req r) {
        String id = r.h("contentId");
        ServiceContent content = null;
        for (ServiceContent c : me.contents) {
            if (id.equals(c.getID())) content = c;
        }
        if (content == null) {
            if (!id.isEmpty()) throw fail("服务内容不存在");
            content = new ServiceContent();
            content.setID(nextId());
            me.contents.add(content);
        }
        content.setTitle(r.text("title"));
        content.setPrice(r.text("price"));
        content.setDetail(r.text("detail"));
        content.setPics(r.h("pics"));
        return ok(content.getID());
    }

    private Result saveWorkExperience(Account me, Req r) {
        String id = r.h("experieneId");
        Experience experience = null;
        for (Experience e : me.experiences) {
            if (id.equals(e.getID())) experience = e;
        }
        if (experience == null) {
            if (!id.isEmpty()) throw fail("项目经历不存在");
            experience = new Experience();
            experience.setID(nextId());
            me.experiences.add(experience);
        }
        experience.setExperienceName(r.text("experienceName"));
        experience.setResponsibilityDes(r.text("responsibilityDes"));
        experience.setExperienceDes(r.text("experienceDes"));
        experience.setExperienceURL(r.h("experienceURL"));
        experience.setExperiencePics(r.h("experiencePics"));
        return ok(experience.getID());
    }

    /** The user's own list that holds the experience: the advantages or the cases of one of their services. */
    private List<Experience> experiencesHolding(Account me, String id) {
        List<List<Experience>> lists = new ArrayList<>();
        lists.add(me.experiences);
        for (Owned<JobInfo> s : services.values()) {
            if (s.owner.equals(me.id())) lists.add(s.item.getProjectExperiences());
        }
        for (List<Experience> list : lists) {
            for (Experience e : list) {
                if (id.equals(e.getID())) return list;
            }
        }
        throw fail("项目经历不存在");
    }

    // ---- jobs and services

    private Result publishJob(Account me, Req r) {
        String type = r.text("jobType"), title = r.text("jobTitle");
        if (type.isEmpty() || title.isEmpty()) throw fail("必填选项不能为空！");
        String id = r.h("jobId");
        Job job;
        if (id.isEmpty()) {
            job = new Job();
            job.setID(nextId());
            job.setCreatedAt(now());
            jobs.put(job.getID(), new Owned<>(job, me.id()));
        } else {
            job = ownJob(me, id);
        }
        JobContent content = new JobContent();
        content.setTitle(title);
        content.setDes(r.text("jobDes"));
        job.setJobContents(content);
        job.setJobType(type);
        job.setTaskCycle(r.text("taskCycle"));
        job.setJobPlace(r.text("jobPlace"));
        job.setJobExp(r.text("jobExp"));
        job.setJobBudget(r.text("jobBudget"));
        job.setUpdatedAt(now());
        return ok(job.getID());
    }

    private Job ownJob(Account me, String id) {
        Owned<Job> job = jobs.get(id);
        if (job == null || !job.owner.equals(me.id())) throw fail("任务不存在");
        return job.item;
    }

    private JobInfo ownService(Account me, String id) {
        Owned<JobInfo> service = services.get(id);
        if (service == null || !service.owner.equals(me.id())) throw fail("服务不存在");
        return service.item;
    }

    private void setService(JobInfo service, Req r) {
        service.setWorkStatus(r.text("workStatus"));
        service.setGroupType(r.h("groupType"));
        service.setSkillName(r.text("skillName"));
        service.setWorkExperience(r.text("workExperience"));
        ServiceContent content = service.getServiceContent();
        content.setTitle(r.text("title"));
        content.setPrice(r.text("price"));
        content.setDetail(r.text("detail"));
        content.setPics(r.h("servicePics"));
    }

    private ArrayList<JobInfo> servicesOf(String userId) {
        ArrayList<JobInfo> list = new ArrayList<>();
        for (Owned<JobInfo> service : newestFirst(services)) {
            if (service.owner.equals(userId)) list.add(service.item);
        }
        return list;
    }

    // ---- collections

    private Collected collectionOf(Account me, String user, String job, String service) {
        for (Collected c : collections.values()) {
            if (c.owner.equals(me.id()) && c.user.equals(user) && c.job.equals(job) && c.service.equals(service)) return c;
        }
        return null;
    }

    private Result collect(Account me, String user, String job, String service) {
        user(user);
        if (!job.isEmpty() && (jobs.get(job) == null || !jobs.get(job).owner.equals(user))) throw fail("任务不存在");
        if (!service.isEmpty() && (services.get(service) == null || !services.get(service).owner.equals(user))) throw fail("服务不存在");
        Collected c = collectionOf(me, user, job, service);
        if (c == null) {
            c = new Collected();
            c.id = nextId();
            c.owner = me.id();
            c.user = user;
            c.job = job;
            c.service = service;
            collections.put(c.id, c);
        }
        return ok(c.id);
    }

    /** The service check gives the collection id in serviceId too, where the app reads it. */
    private CollectionResult collectionCheck(Collected c, boolean service) {
        CollectionResult.CollectionCheck check = new CollectionResult.CollectionCheck();
        check.setIsExist(String.valueOf(c != null));
        check.setColllectionID(c == null ? "" : c.id);
        if (service) check.setServiceId(check.getColllectionID());
        return new CollectionResult("0", check);
    }

    private List<Collected> myCollections(Account me) {
        List<Collected> list = new ArrayList<>();
        for (Collected c : newestFirst(collections)) {
            if (c.owner.equals(me.id())) list.add(c);
        }
        return list;
    }

    // ---- replies

    private static Result result(String code, String text) {
        Result result = new Result();
        result.setCode(code);
        result.setResult(text);
        return result;
    }

    private static Result ok(String text) {
        return result("0", text);
    }

    private static ProvinceResult names(java.util.Collection<String> names) {
        ProvinceResult reply = new ProvinceResult();
        reply.setCode("0");
        reply.setResult(names.toArray(new String[0]));
        return reply;
    }

    /** Others see these fields of a user; the phone, WeChat and role stay with the user. */
    private static BaseInfo publicInfo(Account a) {
        BaseInfo b = new BaseInfo(), s = a.info;
        b.setID(s.getID());
        b.setName(s.getName());
        b.setAvatar(s.getAvatar());
        b.setSex(s.getSex());
        b.setYear(s.getYear());
        b.setLivePlace(s.getLivePlace());
        b.setWorkExperience(s.getWorkExperience());
        b.setCompanyName(s.getCompanyName());
        b.setCompanyLogo(s.getCompanyLogo());
        return b;
    }

    private PersonInfoEntityData person(Account me, Account a) {
        Collected c = collectionOf(me, a.id(), "", "");
        return new PersonInfoEntityData(publicInfo(a), a.skill, a.experiences, a.contents, c == null ? null : c.id);
    }

    private HomepageJobItemData jobItem(Account me, Owned<Job> job) {
        HomepageJobItemData item = new HomepageJobItemData();
        item.setBaseInfo(publicInfo(accounts.get(job.owner)));
        item.setJob(job.item);
        item.setJobUrl(categoryPicture(job.item.getJobType()));
        Collected c = collectionOf(me, job.owner, job.item.getID(), "");
        item.setCollectionID(c == null ? null : c.id);
        return item;
    }

    private ServiceCollection serviceItem(Owned<JobInfo> service, Collected c) {
        ServiceCollection item = new ServiceCollection();
        item.setUserinfo(publicInfo(accounts.get(service.owner)));
        item.setServiceInfo(service.item);
        item.setCollectionID(c == null ? null : c.id);
        return item;
    }

    /** An empty page has no result: the app reads that as the end of the list or shows its no-data view. */
    private static HomepageJobListData jobList(ArrayList<HomepageJobItemData> list) {
        HomepageJobListData reply = new HomepageJobListData();
        reply.setCode("0");
        reply.setResult(list.isEmpty() ? null : list);
        return reply;
    }

    private static HomepagePersonListData personList(ArrayList<PersonInfoEntityData> list) {
        HomepagePersonListData reply = new HomepagePersonListData();
        reply.setCode("0");
        reply.setResult(list);
        return reply;
    }

    /** An empty page has no result: the app shows its no-data row or the end of the list on that. */
    private static ServiceCollectionResult serviceList(ArrayList<ServiceCollection> list) {
        ServiceCollectionResult reply = new ServiceCollectionResult();
        reply.setCode("0");
        reply.setResult(list.isEmpty() ? null : list);
        return reply;
    }

    private BossInfoData bossInfo(Account boss) {
        BossInfoData reply = new BossInfoData();
        BossInfoData.BossInfoDataEntity entity = reply.new BossInfoDataEntity();
        List<BossInfoData.BossInfoDataEntity.BossJobInfo> list = new ArrayList<>();
        for (Owned<Job> job : newestFirst(jobs)) {
            if (job.owner.equals(boss.id())) {
                BossInfoData.BossInfoDataEntity.BossJobInfo item = entity.new BossJobInfo();
                item.setJobs(job.item);
                item.setJobUrl(categoryPicture(job.item.getJobType()));
                list.add(item);
            }
        }
        entity.setUserInfo(publicInfo(boss));
        entity.setBossJobInfos(list);
        reply.setCode("0");
        reply.setResult(entity);
        return reply;
    }

    /** The banners of the home screen (rule "1" enterprise, "2" individual) and its categories, "全部" first. */
    private HomepageTopData topInfo(String rule) {
        HomepageTopData.ResultEntity top = new HomepageTopData.ResultEntity();
        List<HomepageTopData.ResultEntity.BannerInfo> banners = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            HomepageTopData.ResultEntity.BannerInfo banner = new HomepageTopData.ResultEntity.BannerInfo();
            banner.setPicUrl(baseUrl() + "/files/banner_" + rule + "_" + i + ".png");
            banners.add(banner);
        }
        List<HomepageTopData.ResultEntity.JobCategory> categories = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            HomepageTopData.ResultEntity.JobCategory category = new HomepageTopData.ResultEntity.JobCategory();
            category.setJobName(CATEGORIES[i]);
            category.setJobPic(baseUrl() + "/files/category_" + i + "@2x.png");
            category.setJobCategoryUrl(categoryPicture(CATEGORIES[i]));
            categories.add(category);
        }
        top.setBanners(banners);
        top.setJobCategories(categories);
        HomepageTopData reply = new HomepageTopData();
        reply.setCode("0");
        reply.setResult(top);
        return reply;
    }

    private String categoryPicture(String category) {
        return baseUrl() + "/files/category_" + Math.max(0, Arrays.asList(CATEGORIES).indexOf(category)) + "_bg.png";
    }

    // ---- uploads

    private Map<String, String> upload(Req r) {
        String auth = r.h("Authorization");
        if (!auth.startsWith("UpToken ") || !uploadTokens.contains(auth.substring(8))) {
            throw new Fail(401, "3", "上传凭证无效");
        }
        files.put(r.arg(0), r.body);
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("key", r.arg(0));
        reply.put("hash", Integer.toHexString(Arrays.hashCode(r.body)));
        return reply;
    }

    // ---- helpers

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static <T> List<T> newestFirst(Map<String, T> map) {
        List<T> list = new ArrayList<>(map.values());
        Collections.reverse(list);
        return list;
    }

    /** Items from offset index, count of them. */
    private static <T> ArrayList<T> page(List<T> list, int index, int count) {
        int from = Math.min(Math.max(index, 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(count, 0))));
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw fail("参数格式错误");
        }
    }

    /** Ids joined by commas, as the app sends them (",12,34"). */
    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (ids.isEmpty()) throw fail("请选择要删除的内容");
        return ids;
    }

    private static String unBase64(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw fail("参数格式错误");
        }
    }
}
