/*
 * Stand-in for the backend's VIP endpoints (DESIGN §6): plans, orders and their status, the free
 * trial and the discount notice, in memory, per account of the BackendServer they are registered on.
 *
 * - An order is created unpaid with a Ping++ style charge (JSON text naming the charge id). It
 *   becomes paid only when the payment service reports that charge paid (chargeSucceeded, its
 *   webhook); only then does the order check answer SUCCESS and the account get the plan's days of
 *   VIP. Until then the check answers ORDER_UNPAID (306).
 * - The free trial is granted once per account; a second request answers TRIAL_USED.
 * - The limited-time offer runs for OFFER_MILLIS from the moment the endpoints were set up; the plan
 *   list counts down to its end, and the discount notice offers it to accounts that are not VIP
 *   (exist is 1 once the account has been sent the notice before).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class VipEndpoints {
    public static final int ORDER_UNPAID = 306;
    public static final int TRIAL_USED = 308;

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    public static final long OFFER_MILLIS = DAY_MILLIS;
    public static final long TRIAL_MILLIS = DAY_MILLIS;

    /** A plan: price in fen, length in days. */
    public static class Plan {
        public final long id;
        public final String name;
        public final int price;
        public final int originPrice;
        public final int days;

        Plan(long id, String name, int price, int originPrice, int days) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.originPrice = originPrice;
            this.days = days;
        }
    }

    public static final Plan[] PLANS = {
            new Plan(1, "1个月", 1800, 3000, 31),
            new Plan(2, "3个月", 4500, 9000, 92),
            new Plan(3, "12个月", 12800, 36000, 366),
    };

    public static class Order {
        public final long id;
        public final Plan plan;
        public final int count;
        public final String chargeId;
        public boolean paid;

        Order(long id, Plan plan, int count) {
            this.id = id;
            this.plan = plan;
            this.count = count;
            this.chargeId = "ch_" + UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** What the VIP endpoints know of one account. */
    public static class Account {
        public long vipUntil;
        public boolean trialUsed;
        public boolean noticeSent;
        public final List<Order> orders = new ArrayList<>();
    }

    private static final Map<BackendServer, VipEndpoints> registered = new WeakHashMap<>();

    private final BackendServer server;
    private final Map<BackendServer.User, Account> accounts = new HashMap<>();
    private final long offerEnd = System.currentTimeMillis() + OFFER_MILLIS;
    private long nextOrderId = 1;

    VipEndpoints(BackendServer server) {
        this.server = server;
    }

    /** Adds the VIP endpoints to the server; the one line its registerRoutes needs. */
    public static VipEndpoints register(BackendServer server) {
        VipEndpoints vip = new VipEndpoints(server);
        synchronized (registered) {
            registered.put(server, vip);
        }
        server.route("GET", "vip/list", false, call -> vip.plans());
        server.route("POST", "vip/order", true, vip::createOrder);
        server.route("GET", "vip/order/check", true, vip::checkOrder);
        server.route("POST", "vip/trial", true, vip::openTrial);
        server.route("GET", "vip/discount_notice", true, vip::discountNotice);
        return vip;
    }

    /** The VIP endpoints registered on this server. */
    public static VipEndpoints of(BackendServer server) {
        synchronized (registered) {
            return registered.get(server);
        }
    }

    /** Whether the account's VIP time has not run out; for the user info other endpoints answer. */
    public boolean isVip(BackendServer.User user) {
        return vipExpireTime(user) > System.currentTimeMillis();
    }

    /** End of the account's VIP time in milliseconds, 0 when it never had any. */
    public long vipExpireTime(BackendServer.User user) {
        synchronized (server) {
            return account(user).vipUntil;
        }
    }

    /** The account's orders, oldest first (a copy). */
    public List<Order> orders(BackendServer.User user) {
        synchronized (server) {
            return new ArrayList<>(account(user).orders);
        }
    }

    /**
     * The payment service's report that this charge was paid (its webhook): the order becomes paid
     * and its account gets the plan's days. Returns false for an unknown charge.
     */
    public boolean chargeSucceeded(String chargeId) {
        synchronized (server) {
            for (Account account : accounts.values()) {
                for (Order order : account.orders) {
                    if (order.chargeId.equals(chargeId)) {
                        if (!order.paid) {
                            order.paid = true;
                            extendVip(account, order.plan.days * order.count * DAY_MILLIS);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private Account account(BackendServer.User user) {
        return accounts.computeIfAbsent(user, u -> new Account());
    }

    private static void extendVip(Account account, long millis) {
        account.vipUntil = Math.max(account.vipUntil, System.currentTimeMillis()) + millis;
    }

    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%.2f", fen / 100.0);
    }

    private Map<String, Object> plans() {
        List<Map<String, Object>> vips = new ArrayList<>();
        for (Plan plan : PLANS) {
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("id", plan.id);
            vip.put("name", plan.name);
            vip.put("price_show", yuan(plan.price));
            vip.put("origin_price_show", "¥" + yuan(plan.originPrice));
            vip.put("price_desc", "约" + yuan(plan.price / plan.days) + "元/天");
            vip.put("discount_desc", plan.price * 10 / plan.originPrice + "折");
            vips.add(vip);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("discount_left_time", Math.max(0, offerEnd - System.currentTimeMillis()));
        data.put("promotion_desc", "限时优惠");
        data.put("vips", vips);
        return data;
    }

    private Map<String, Object> createOrder(BackendServer.Call call) {
        long itemId = call.longParam("item_id");
        Plan plan = null;
        for (Plan p : PLANS) {
            if (p.id == itemId) {
                plan = p;
            }
        }
        if (plan == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "套餐不存在");
        }
        int count = call.param("count") == null ? 1 : (int) call.longParam("count");
        String channel = call.required("channel");
        if (count < 1 || !("wx".equals(channel) || "alipay".equals(channel))) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "参数错误");
        }
        Order order = new Order(nextOrderId++, plan, count);
        account(call.user).orders.add(order);

        JsonObject charge = new JsonObject();
        charge.addProperty("id", order.chargeId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.id);
        data.put("charge", charge.toString());
        return data;
    }

    private Map<String, Object> checkOrder(BackendServer.Call call) {
        long orderId = call.longParam("order_id");
        for (Order order : account(call.user).orders) {
            if (order.id == orderId) {
                if (!order.paid) {
                    throw new BackendServer.ApiError(ORDER_UNPAID, "订单未支付");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order_id", order.id);
                data.put("status", "SUCCESS");
                return data;
            }
        }
        throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "订单不存在");
    }

    private Object openTrial(BackendServer.Call call) {
        Account account = account(call.user);
        if (account.trialUsed) {
            throw new BackendServer.ApiError(TRIAL_USED, "已领取过免费试用");
        }
        account.trialUsed = true;
        extendVip(account, TRIAL_MILLIS);
        return null;
    }

    private Map<String, Object> discountNotice(BackendServer.Call call) {
        Account account = account(call.user);
        Plan plan = PLANS[0];
        boolean offered = !isVip(call.user) && offerEnd > System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>();
        // An expire time already past tells the app there is no offer for this account.
        data.put("expire_time", offered ? offerEnd : 0L);
        data.put("origin_price", yuan(plan.originPrice));
        data.put("price", yuan(plan.price));
        data.put("title", plan.name + "会员限时特惠");
        data.put("puid", String.valueOf(call.user.uid));
        data.put("exist", offered && account.noticeSent ? 1 : 0);
        if (offered) {
            account.noticeSent = true;
        }
        return data;
    }
}
