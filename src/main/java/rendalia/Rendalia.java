/*
 * Runs each chain operation as a blocking HTTP call on the caller's thread: the public methods
 * only name an operation and pass it to invoke, which resolves the chain base address with
 * chainUrl and posts the describe string to base/operation. The static fields that initSDK sets
 * are shared by all calls, so initSDK must run first. chainUrl loads the address once per init,
 * from the cache file or from the platform config request. destroySDK clears the fields and the
 * cache, so later calls get the not-initialized result.
 */
package rendalia;

import com.google.gson.Gson;

import rendalia.bean.UserInfo;
import rendalia.http.HttpBasicRequest;
import rendalia.http.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * sdk 核心。initSDK 记下平台配置接口、平台号和缓存目录；首次调用联盟链接口时读取平台配置
 * （联盟链服务地址 chainUrl）并缓存到缓存目录。各接口把参数 json 提交到 chainUrl 下对应的路径，
 * 以用户的 token 和证书密码认证（user 为 UserInfo 的 json），返回服务端的结果 json；
 * sdk 未初始化或读不到平台配置时返回 code 为 -1 的结果。
 */
public class Rendalia {
    /**
     * Returned when no chain address can be resolved and also when the user JSON parses to null.
     */
    private static final String NOT_INITIALIZED = "{\"code\":-1,\"msg\":\"sdk 未初始化\"}";
    private static String configUrl;
    private static String platformNo;
    /**
     * The file name joins the platform number with the hex hash of the config URL, e.g. platform
     * "P1" with a URL hashing to 255 gives ebaas_P1_ff.json, so another URL or platform uses
     * another file.
     */
    private static File configFile;
    /**
     * Null until a config with a data object has been read; it is loaded lazily by the first
     * operation after initSDK.
     */
    private static String chainUrl;

    public static synchronized void initSDK(String url, String platform, String cacheDir) {
        configUrl = url;
        platformNo = platform;
        configFile = new File(cacheDir, "ebaas_" + platform + "_" + Integer.toHexString(url.hashCode()) + ".json");
        // Clearing the address makes the next operation resolve it again for the new config URL; a
        // cache file already present for the same URL and platform is reused then.
        chainUrl = null;
    }

    /** 清除平台配置及其缓存 */
    public static synchronized void destroySDK() {
        if (configFile != null) {
            // Removing the cache makes a later initSDK with the same URL and platform fetch the
            // config from the server again.
            configFile.delete();
        }
        configUrl = null;
        configFile = null;
        chainUrl = null;
    }

    /** 注册：绑定数字证书并设置证书密码 */
    public static String enroll(String describe, String user) {
        return invoke("enroll", describe, user);
    }

    public static String checkPassword(String password, String user) {
        return invoke("checkPassword", password, user);
    }

    /**
     * The operation name becomes the last path segment, so this posts to the chain address
     * followed by /upload.
     */
    public static String uploadChainData(String describe, String user) {
        return invoke("upload", describe, user);
    }

    public static String updateChainData(String describe, String user) {
        return invoke("update", describe, user);
    }

    public static String deleteChainData(String describe, String user) {
        return invoke("delete", describe, user);
    }

    public static String grantChainData(String describe, String user) {
        return invoke("grant", describe, user);
    }

    public static String requestChainData(String describe, String user) {
        return invoke("request", describe, user);
    }

    public static String decryptData(String describe, String user) {
        return invoke("decrypt", describe, user);
    }

    private static String invoke(final String method, final String describe, String user) {
        // Resolved before the user is parsed; on the first call after init this can block on the
        // platform config request. A null user string makes Gson return null, which also ends in
        // the not-initialized result.
        final String base = chainUrl();
        final UserInfo info = new Gson().fromJson(user, UserInfo.class);
        if (base == null || info == null) {
            return NOT_INITIALIZED;
        }
        // A one-slot array lets the anonymous request hand back the body: HttpServer.execute calls
        // onResponse on this thread before it returns, so the slot is filled when it is read
        // below.
        final String[] answer = new String[1];
        HttpServer.getInstance().execute(new HttpBasicRequest() {
            {
                // The instance initializer fills the request's protected fields: non-null data
                // makes HttpServer send it as a POST body, and token and secret become request
                // headers.
                data = describe.getBytes(Charset.forName("UTF-8"));
                token = info.getToken();
                secret = info.getPrivateKeySecret();
            }

            @Override
            public String getUrl() {
                return base + "/" + method;
            }

            @Override
            public void onResponse(int code, String content) {
                // The status code is dropped; callers get the body, or HttpServer.ERROR on network
                // failure, and must read the code inside that JSON.
                answer[0] = content;
            }
        });
        return answer[0];
    }

    /**
     * Synchronized so that concurrent first calls load the config only once; once set, the stored
     * address is returned without disk or network access.
     */
    private static synchronized String chainUrl() {
        if (chainUrl == null && configUrl != null) {
            try {
                // Taken once so that only a config freshly downloaded is written to the cache.
                final boolean cached = configFile.exists();
                final String[] config = new String[1];
                if (cached) {
                    config[0] = HttpServer.read(new FileInputStream(configFile));
                } else {
                    HttpServer.getInstance().execute(new HttpBasicRequest() {
                        @Override
                        public String getUrl() {
                            return configUrl + "?platformNo=" + platformNo;
                        }

                        @Override
                        public void onResponse(int code, String content) {
                            config[0] = content;
                        }
                    });
                }
                // Only the data object is used; a body without it, such as HttpServer.ERROR,
                // leaves the address null and caches nothing, so the next operation retries. A
                // cached file without data is read again on every call.
                JSONObject data = new JSONObject(config[0]).optJSONObject("data");
                if (data != null) {
                    chainUrl = data.getString("chainUrl");
                    if (!cached) {
                        try (FileOutputStream out = new FileOutputStream(configFile)) {
                            // Written as UTF-8, matching the UTF-8 decoding in HttpServer.read
                            // when the cache is loaded.
                            out.write(config[0].getBytes("UTF-8"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a body that is not JSON or a data object without
                // chainUrl, is only printed; the address stays null and nothing is cached.
                e.printStackTrace();
            }
        }
        return chainUrl;
    }
}
