/*
 * Stand-in for the backend's start-up and account services (DESIGN §6): the start-up configuration
 * (init info, ad config), SMS codes, login by SMS code or by a one-key login token, binding a phone
 * and the logged-in user's info. There is no SMS gateway: a code is kept per phone and printed on
 * standard output, where a person running the program reads it. There is no carrier either: a
 * one-key token resolves to the phone number the run sets (setOneKeyPhone, or the property
 * backend.onekey.phone); without one the one-key login is refused.
 *
 * - GET  app/init               -> init info (the map initInfo; a run or test changes it)
 * - GET  app/ad_config          -> {splash_ad_config, insert_ad_config} (the map adConfig, none by default)
 * - POST sms/code               phone -> "验证码已发送"; 400 for a malformed phone
 * - POST login/sms              phone, code -> {acctk, user_info}; CODE_WRONG for a code not sent to that phone
 * - POST login/one_key          token -> {acctk, user_info}; ONE_KEY_FAILED without a phone or for a used token
 * - POST user/bind_phone (session) phone, code -> {acctk, user_info} with the phone bound
 * - GET  user/info (session)    -> user_info
 * A login signs the phone's account in (BackendServer.signIn), so the account's earlier session
 * answers 303 from then on.
 */
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AccountEndpoints {
    public static final int CODE_WRONG = 304;
    public static final int ONE_KEY_FAILED = 305;

    /** What the account service keeps of an account beside the server's user. */
    static class Profile {
        final long createTime = System.currentTimeMillis();
        String phone;
    }

    private static final Map<BackendServer, AccountEndpoints> registered = new WeakHashMap<>();

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private final Map<BackendServer.User, Profile> profiles = new HashMap<>();
    private String oneKeyPhone = System.getProperty("backend.onekey.phone");

    /** The init info the app stores at start; values of InitInfoBean's fields. */
    public final Map<String, Object> initInfo = new LinkedHashMap<>();
    /** The ad config; AdInfoBean maps {ad_slot_id, sdk_type, show_btn} under splash_ad_config / insert_ad_config. */
    public final Map<String, Object> adConfig = new LinkedHashMap<>();
    /** The track service the accounts' terminals belong to. */
    public long amapSid = 1;

    AccountEndpoints(BackendServer server) {
        this.server = server;
        initInfo.put("report_interval", 300);
        initInfo.put("collect_interval", 60);
        initInfo.put("pay_channel", "alipay");
        initInfo.put("radius", 500);
        initInfo.put("share_url", server.baseUrl() + "h5/share.html");
        initInfo.put("share", 0);
        initInfo.put("open_vip", 0);
        initInfo.put("open_stat", 0);
    }

    /** Adds the start-up and account endpoints to the server; the one line its registerRoutes needs. */
    public static AccountEndpoints register(BackendServer server) {
        AccountEndpoints account = new AccountEndpoints(server);
        synchronized (registered) {
            registered.put(server, account);
        }
        server.route("GET", "app/init", false, call -> new LinkedHashMap<>(account.initInfo));
        server.route("GET", "app/ad_config", false, call -> new LinkedHashMap<>(account.adConfig));
        server.route("POST", "sms/code", false, account::sendCode);
        server.route("POST", "login/sms", false, account::smsLogin);
        server.route("POST", "login/one_key", false, account::oneKeyLogin);
        server.route("POST", "user/bind_phone", true, account::bindPhone);
        server.route("GET", "user/info", true, call -> account.userInfo(call.user));
        return account;
    }

    /** The account endpoints registered on this server. */
    public static AccountEndpoints of(BackendServer server) {
        synchronized (registered) {
            return registered.get(server);
        }
    }

    /** The phone number a one-key token resolves to (this device's number); null refuses one-key logins. */
    public void setOneKeyPhone(String phone) {
        synchronized (server) {
            oneKeyPhone = phone;
        }
    }

    /** The code last sent to this phone and not used yet, or null. */
    public String codeFor(String phone) {
        synchronized (server) {
            return codes.get(phone);
        }
    }

    private Object sendCode(BackendServer.Call call) {
        String phone = phone(call);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    private Object smsLogin(BackendServer.Call call) {
        String phone = phone(call);
        checkCode(phone, call.required("code"));
        return session(phone, server.signIn(phone));
    }

    private Object oneKeyLogin(BackendServer.Call call) {
        String token = call.required("token");
        if (oneKeyPhone == null || oneKeyPhone.isEmpty() || !usedTokens.add(token)) {
            throw new BackendServer.ApiError(ONE_KEY_FAILED, "一键登录失败，请使用验证码登录");
        }
        return session(oneKeyPhone, server.signIn(oneKeyPhone));
    }

    private Object bindPhone(BackendServer.Call call) {
        String phone = phone(call);
        checkCode(phone, call.required("code"));
        profile(call.user).phone = phone;
        return session(call.user, call.token);
    }

    /** user_info as UserInfoBean reads it. */
    public Map<String, Object> userInfo(BackendServer.User user) {
        synchronized (server) {
            Profile profile = profile(user);
            VipEndpoints vip = VipEndpoints.of(server);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", user.uid);
            info.put("puid", String.valueOf(user.uid));
            info.put("nick_name", "用户" + profile.phone.substring(Math.max(0, profile.phone.length() - 4)));
            info.put("phone", profile.phone);
            info.put("avatar", "");
            info.put("gt_alias", "uid_" + user.uid);
            info.put("vip", vip.isVip(user) ? 1 : 0);
            info.put("vip_expire_time", vip.vipExpireTime(user));
            info.put("create_time", profile.createTime);
            info.put("complete", true);
            info.put("amap_sid", amapSid);
            info.put("amap_tid", user.uid);
            return info;
        }
    }

    private Map<String, Object> session(String phone, String token) {
        return session(server.userByPhone(phone), token);
    }

    private Map<String, Object> session(BackendServer.User user, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("acctk", token);
        data.put("user_info", userInfo(user));
        return data;
    }

    private Profile profile(BackendServer.User user) {
        return profiles.computeIfAbsent(user, u -> {
            Profile profile = new Profile();
            profile.phone = u.phone;
            return profile;
        });
    }

    private static String phone(BackendServer.Call call) {
        String phone = call.required("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "手机号格式不正确");
        }
        return phone;
    }

    /** A code is good once: the one last sent to this phone. */
    private void checkCode(String phone, String code) {
        if (!code.trim().equals(codes.get(phone))) {
            throw new BackendServer.ApiError(CODE_WRONG, "验证码错误");
        }
        codes.remove(phone);
    }
}
