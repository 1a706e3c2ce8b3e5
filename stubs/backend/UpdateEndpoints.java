/*
 * Stand-in for the backend's app-update service (DESIGN §6): the update info the app asks for at
 * start and from Settings, and the APK it links to. The newest version is what a run or test
 * publishes (publish, or the properties backend.update.apk and backend.update.version); the info
 * compares it with the version code the request carries.
 *
 * - GET app/update   ver_code -> UpdateBean {need_upgrade, ver_code, and for a newer version title,
 *                    force, content, btn_text, link, pkg_md5 (the MD5 of the published bytes)}
 * - GET apk/<name>   the published APK's bytes, named puma_<ver_code>.apk (link); any other name
 *                    answers HTTP 404.
 */
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UpdateEndpoints {
    public static final String UPDATE_INFO = "app/update";

    private static final Map<BackendServer, UpdateEndpoints> registered = new WeakHashMap<>();

    private final BackendServer server;
    private int verCode;
    private boolean force;
    private String content = "";
    private byte[] apk;
    private String md5 = "";

    UpdateEndpoints(BackendServer server) {
        this.server = server;
    }

    /** Adds the update endpoints to this server; one call in BackendServer.registerRoutes. */
    public static UpdateEndpoints register(BackendServer server) {
        UpdateEndpoints endpoints = new UpdateEndpoints(server);
        synchronized (registered) {
            registered.put(server, endpoints);
        }
        server.route("GET", UPDATE_INFO, false, endpoints::info);
        server.route("GET", "apk/%s", false, endpoints::download);
        String apkFile = System.getProperty("backend.update.apk");
        if (apkFile != null) {
            try {
                endpoints.publish(Integer.getInteger("backend.update.version", 2), false, "",
                        Files.readAllBytes(Paths.get(apkFile)));
            } catch (IOException e) {
                throw new IllegalArgumentException("backend.update.apk: " + e);
            }
        }
        return endpoints;
    }

    /** The update endpoints registered on this server. */
    public static UpdateEndpoints of(BackendServer server) {
        synchronized (registered) {
            return registered.get(server);
        }
    }

    /** Makes this the newest version: its code, whether the update is forced, its notes, the APK. */
    public void publish(int verCode, boolean force, String content, byte[] apk) {
        synchronized (server) {
            this.verCode = verCode;
            this.force = force;
            this.content = content;
            this.apk = apk.clone();
            this.md5 = md5(apk);
        }
    }

    /** Forgets the published version. */
    public void clear() {
        synchronized (server) {
            verCode = 0;
            force = false;
            content = "";
            apk = null;
            md5 = "";
        }
    }

    /** Where the published APK is downloaded from. */
    public String link() {
        synchronized (server) {
            return server.baseUrl() + "apk/" + apkName();
        }
    }

    private String apkName() {
        return "puma_" + verCode + ".apk";
    }

    private Object info(BackendServer.Call call) {
        long appVersion = call.longParam("ver_code");
        Map<String, Object> bean = new LinkedHashMap<>();
        boolean newer = apk != null && verCode > appVersion;
        bean.put("need_upgrade", newer);
        bean.put("ver_code", verCode);
        if (newer) {
            bean.put("title", "发现新版本");
            bean.put("force", force);
            bean.put("content", content);
            bean.put("btn_text", "立即更新");
            bean.put("link", link());
            bean.put("pkg_md5", md5);
        }
        return bean;
    }

    private Object download(BackendServer.Call call) {
        if (apk == null || !call.pathArgs.get(0).equals(apkName())) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "no such file: " + call.path);
        }
        return new BackendServer.Raw("application/vnd.android.package-archive", apk);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
