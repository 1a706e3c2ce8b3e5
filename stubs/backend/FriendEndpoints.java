/*
 * Stand-in for the backend's friend, message-centre and emergency-contact endpoints (paths in
 * app.config.ApiPaths): friends and their aliases, friend requests, each user's messages and
 * emergency contacts, kept in memory beside the server's users.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FriendEndpoints {
    /** The status add-by-phone answers for a phone no account has. */
    public static final int UNREGISTERED = 302;
    /** The emergency screen offers "add" below three contacts; the server holds to the same. */
    public static final int MAX_CONTACTS = 3;

    static class Message {
        final long id;
        final String content;
        final String noticeType;
        final String btnText;
        final long relateUid;
        final long time = System.currentTimeMillis();
        boolean processed;
        boolean read;

        Message(long id, String content, String noticeType, String btnText, long relateUid) {
            this.id = id;
            this.content = content;
            this.noticeType = noticeType;
            this.btnText = btnText;
            this.relateUid = relateUid;
        }
    }

    private final BackendServer server;
    private final Map<BackendServer.User, Map<BackendServer.User, String>> friends = new HashMap<>();
    private final Map<BackendServer.User, List<BackendServer.User>> requests = new HashMap<>();
    private final Map<BackendServer.User, List<Message>> messages = new HashMap<>();
    private final Map<BackendServer.User, List<String>> contacts = new HashMap<>();
    private long nextMessageId = 1;

    FriendEndpoints(BackendServer server) {
        this.server = server;
    }

    /** Adds these endpoints to the server; the one line its registerRoutes needs. */
    public static void register(BackendServer server) {
        FriendEndpoints f = new FriendEndpoints(server);
        server.route("GET", "friend/list", true, f::friendList)
                .route("POST", "friend/add", true, f::addFriend)
                .route("POST", "friend/confirm", true, f::confirm)
                .route("POST", "friend/alias", true, f::alias)
                .route("POST", "friend/remove", true, f::remove)
                .route("GET", "user/self", true, f::pendingRequest)
                .route("GET", "message/list", true, f::messageList)
                .route("GET", "emergency/contacts", true, f::contactList)
                .route("POST", "emergency/contacts/add", true, f::addContact)
                .route("POST", "emergency/contacts/remove", true, f::removeContact)
                .route("GET", "emergency/help", true, f::help);
    }

    private Map<BackendServer.User, String> friendsOf(BackendServer.User user) {
        return friends.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private List<BackendServer.User> requestsTo(BackendServer.User user) {
        return requests.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private List<Message> messagesOf(BackendServer.User user) {
        return messages.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private List<String> contactsOf(BackendServer.User user) {
        return contacts.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** FriendInfoBean's fields; the avatar and the track ids (sid, tid) are the account's. */
    private Map<String, Object> friendInfo(BackendServer.User user, String alias) {
        Map<String, Object> info = AccountEndpoints.of(server).userInfo(user);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("alias", alias);
        bean.put("phone", user.phone);
        bean.put("avatar", info.get("avatar"));
        bean.put("uid", user.uid);
        bean.put("sid", info.get("amap_sid"));
        bean.put("tid", info.get("amap_tid"));
        return bean;
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private BackendServer.User friendByUid(BackendServer.User user, long uid) {
        for (BackendServer.User friend : friendsOf(user).keySet()) {
            if (friend.uid == uid) {
                return friend;
            }
        }
        throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "对方不是你关心的人");
    }

    private Object friendList(BackendServer.Call call) {
        List<Object> all = new ArrayList<>();
        for (Map.Entry<BackendServer.User, String> e : friendsOf(call.user).entrySet()) {
            all.add(friendInfo(e.getKey(), e.getValue()));
        }
        return BackendServer.page(all, call);
    }

    /** A request from the caller to the account of f_phone, which also gets a message about it. */
    private Object addFriend(BackendServer.Call call) {
        String phone = call.required("f_phone");
        BackendServer.User target = server.userByPhone(phone);
        if (target == null) {
            throw new BackendServer.ApiError(UNREGISTERED, "对方尚未注册");
        }
        if (target == call.user) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "不能添加自己");
        }
        if (friendsOf(call.user).containsKey(target)) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "对方已是你关心的人");
        }
        if (!requestsTo(target).contains(call.user)) {
            requestsTo(target).add(call.user);
            messagesOf(target).add(new Message(nextMessageId++, "用户" + call.user.phone + "想添加你为关心的人",
                    "friend_apply", "同意", call.user.uid));
        }
        return "申请成功";
    }

    /** Accepting the request of fid makes the two friends of each other. */
    private Object confirm(BackendServer.Call call) {
        long fid = call.longParam("fid");
        BackendServer.User from = null;
        for (BackendServer.User requester : requestsTo(call.user)) {
            if (requester.uid == fid) {
                from = requester;
            }
        }
        if (from == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "没有该好友申请");
        }
        requestsTo(call.user).remove(from);
        friendsOf(call.user).put(from, "");
        friendsOf(from).put(call.user, "");
        for (Message m : messagesOf(call.user)) {
            if (m.relateUid == fid && "friend_apply".equals(m.noticeType)) {
                m.processed = true;
            }
        }
        return "";
    }

    private Object alias(BackendServer.Call call) {
        BackendServer.User friend = friendByUid(call.user, call.longParam("fid"));
        friendsOf(call.user).put(friend, call.params.getOrDefault("alias", ""));
        return "";
    }

    private Object remove(BackendServer.Call call) {
        BackendServer.User friend = friendByUid(call.user, call.longParam("fid"));
        friendsOf(call.user).remove(friend);
        friendsOf(friend).remove(call.user);
        return "";
    }

    /** The oldest request still waiting for the caller's answer, as its sender's info; else null. */
    private Object pendingRequest(BackendServer.Call call) {
        List<BackendServer.User> waiting = requestsTo(call.user);
        return waiting.isEmpty() ? null : friendInfo(waiting.get(0), "");
    }

    /**
     * Newest first. red_point tells whether unread messages exist; the Care tab asks for one
     * message only to learn it, while listing a page in the message centre marks that page read.
     */
    private Object messageList(BackendServer.Call call) {
        List<Message> own = messagesOf(call.user);
        boolean unread = false;
        List<Message> newestFirst = new ArrayList<>();
        for (Message m : own) {
            unread |= !m.read;
            newestFirst.add(0, m);
        }
        Map<String, Object> data = BackendServer.page(newestFirst, call);
        boolean listing = call.param("page_size") == null || call.longParam("page_size") > 1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<Object> content = new ArrayList<>();
        for (Object item : (List<?>) data.get("content")) {
            Message m = (Message) item;
            m.read |= listing;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("content", m.content);
            bean.put("icon", "");
            bean.put("uid", m.id);
            bean.put("notice_type", m.noticeType);
            bean.put("btn_text", m.btnText);
            bean.put("relate_uid", m.relateUid);
            bean.put("extend_notice", Map.of("process_result", String.valueOf(m.processed)));
            bean.put("relate_remark", "");
            bean.put("url", "");
            bean.put("time", format.format(new Date(m.time)));
            content.add(bean);
        }
        data.put("content", content);
        data.put("red_point", unread);
        return data;
    }

    private Object contactList(BackendServer.Call call) {
        List<Object> all = new ArrayList<>();
        for (String phone : contactsOf(call.user)) {
            all.add(Map.of("phone", phone));
        }
        return BackendServer.page(all, call);
    }

    private Object addContact(BackendServer.Call call) {
        String phone = call.required("phone").trim();
        List<String> own = contactsOf(call.user);
        if (!isPhone(phone)) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请输入正确的手机号");
        }
        if (own.contains(phone)) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该号码已是紧急联系人");
        }
        if (own.size() >= MAX_CONTACTS) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "最多添加" + MAX_CONTACTS + "位紧急联系人");
        }
        own.add(phone);
        return "";
    }

    private Object removeContact(BackendServer.Call call) {
        if (!contactsOf(call.user).remove(call.required("phone"))) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "该号码不是紧急联系人");
        }
        return "";
    }

    /** SOS: a message to each emergency contact that has an account here. */
    private Object help(BackendServer.Call call) {
        List<String> own = contactsOf(call.user);
        if (own.isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "请先添加紧急联系人");
        }
        for (String phone : own) {
            BackendServer.User contact = server.userByPhone(phone);
            if (contact != null) {
                messagesOf(contact).add(new Message(nextMessageId++, "紧急求助：" + call.user.phone
                        + "向你发起了一键求助，请尽快联系TA", "help", "", call.user.uid));
            }
        }
        return "";
    }
}
