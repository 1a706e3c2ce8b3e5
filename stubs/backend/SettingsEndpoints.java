/*
 * Stand-in for the backend's feedback service and its agreement pages (DESIGN §6): feedback is kept
 * in memory, in the order it arrived, for as long as the BackendServer it is registered on; the
 * pages are plain HTML text.
 *
 * - POST feedback   content -> "感谢您的反馈"; 400 for missing or blank content.
 * - GET  h5/user_agreement.html, h5/privacy_policy.html -> the page's HTML, outside the envelope
 *                   (the paths of app.config.ApiPaths.AgreementUrls, relative to the same base URL).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SettingsEndpoints {
    public static final String USER_AGREEMENT = "h5/user_agreement.html";
    public static final String PRIVACY_POLICY = "h5/privacy_policy.html";

    private static final Map<BackendServer, SettingsEndpoints> registered = new WeakHashMap<>();

    private final List<String> feedback = new ArrayList<>();

    /** Adds the feedback endpoint and the agreement pages; one call in BackendServer.registerRoutes. */
    public static SettingsEndpoints register(BackendServer server) {
        SettingsEndpoints settings = new SettingsEndpoints();
        synchronized (registered) {
            registered.put(server, settings);
        }
        server.route("POST", "feedback", false, settings::feedback);
        server.route("GET", USER_AGREEMENT, false, call -> page("用户协议",
                "欢迎使用本应用。本应用为您提供与家人、好友共享位置的服务。",
                "您需使用手机号登录后，方可添加好友并查看经对方同意共享的位置。",
                "请勿利用本应用查看未经同意的他人位置，或从事违反法律法规的活动。"));
        server.route("GET", PRIVACY_POLICY, false, call -> page("隐私政策",
                "我们会在您使用定位、好友与提醒功能时收集您的位置信息，仅用于向您授权的好友展示。",
                "我们会收集您的手机号用于登录和账号安全，不会向第三方出售您的个人信息。",
                "您可以在“设置 - 隐私设置”中查看并管理各项权限。"));
        return settings;
    }

    /** The settings endpoints registered on this server. */
    public static SettingsEndpoints of(BackendServer server) {
        synchronized (registered) {
            return registered.get(server);
        }
    }

    /** The feedback received so far, oldest first (a copy). */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private Object feedback(BackendServer.Call call) {
        String content = call.required("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "反馈内容不能为空");
        }
        synchronized (this) {
            feedback.add(content);
        }
        return "感谢您的反馈";
    }

    private static BackendServer.Raw page(String title, String... paragraphs) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String paragraph : paragraphs) {
            html.append("<p>").append(paragraph).append("</p>");
        }
        html.append("</body></html>");
        return new BackendServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
