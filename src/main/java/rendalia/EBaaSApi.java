/*
 * Wraps the native Rendalia chain calls behind one shared instance. Each operation turns its
 * describe bean into JSON with Gson, runs the native call on a ThreadManager worker thread with
 * the cached user's response string, and posts the reply back on the UI thread. The cached
 * userInfo comes from getUserInfo, which fetches the partner record over HTTP for a token. init,
 * the token-taking upload, delete and update refresh it first, while the other calls use whatever
 * is cached. For those four, an EBaaSUtil condition decides whether the work runs natively or
 * continues in webActivityClass, which only init assigns.
 */
package rendalia;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rendalia.bean.DecryptDescribe;
import rendalia.bean.DeleteDescribe;
import rendalia.bean.EBaaSResult;
import rendalia.bean.EnrollDescribe;
import rendalia.bean.GrantDescribe;
import rendalia.bean.RequestDescribe;
import rendalia.bean.UpdateDescribe;
import rendalia.bean.UploadChainResult;
import rendalia.bean.UploadDescribe;
import rendalia.bean.UserInfo;
import rendalia.http.HttpResponseHandler;
import rendalia.http.HttpServer;
import rendalia.http.ThreadManager;
import rendalia.http.UserInfoRequest;
import rendalia.util.EBaaSUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 接口
 */
public class EBaaSApi {
    /**
     * Created lazily by getInstance; the cached user, token, page class and callback below live on
     * this one instance and are shared by every API call.
     */
    private static EBaaSApi mInstance = null;

    /**
     * Cached partner record read by every native call through EBaaSUtil.getResponseStr. It is
     * replaced when init, upload, delete or update receive a user, replaced by refreshUserinfo
     * with whatever arrives (null included), and set to null by logout.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Holds the latest callback passed to init, initTest, either upload overload or the
     * token-taking delete and update; each of those overwrites it, and getDataCallback hands it
     * out.
     */
    private EBaaSResultCallback dataCallback;
    /**
     * Token from init; updateUserInfo copies it onto the cached user, and the init web page
     * receives it as the token extra.
     */
    private String token;
    private TokenFailedCallback tokenFailedCallback;
    /**
     * Activity started for every web-page branch; only init assigns it, so those branches rely on
     * init having run first.
     */
    private Class<?> webActivityClass;
    public static final String TAG = "EBaasApi";

    private EBaaSApi() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static EBaaSApi getInstance() {

        if (mInstance == null) {
            mInstance = new EBaaSApi();
        }

        return mInstance;
    }

    /**
     * “初始化SDK”接口
     *
     * @param token APP通过开发者账号登录后APP从开发者后台接口获取的token信息，用于接口校验
     * @param callback 初始化结果回调（包含SDK是否初始化的结果，SDK是否过期的结果信息）
     */
    public void init(final Context context, String token, Class<?> webActivityClass, EBaaSResultCallback<EBaaSResult> callback) {
        // The callback, page class and token are stored before the request because the
        // asynchronous answer below reads them from the fields.
        this.dataCallback = callback;
        this.webActivityClass = webActivityClass;
        this.token = token;
        // getUserInfo delivers its answer on the UI thread, so this callback can start an activity
        // or report to the caller directly.
        getUserInfo(context, this.token, new UserInfoCallback() {
            @Override
            public void onGetUser(UserInfo userInfo) {
                EBaaSResult result = new EBaaSResult();
                // A missing user and a user without SDK init params are treated alike: the caller
                // gets a tokenFailed result, and neither the cache nor Rendalia is touched.
                if (userInfo == null || userInfo.getSdkInitParams() == null) {
                    result.tokenFailed();
                    dataCallback.onResult(result);
                } else {

                    EBaaSApi.this.userInfo = userInfo;

                    // Rendalia is set up with the SDK config URL, the partner's platform number
                    // and the app cache directory before the init condition is checked.
                    Rendalia.initSDK(EBaaSConstant.URL_SDK, userInfo.getPlatformNo(), context.getCacheDir().getAbsolutePath());

                    // When initCondition holds, init continues in the /#/init page with the
                    // partner number and token, and the callback is not called here. Otherwise the
                    // caller gets a success result at once.
                    if (EBaaSUtil.initCondition(userInfo, context)) {
                        context.startActivity(new Intent(context, EBaaSApi.this.webActivityClass).putExtra("url", EBaaSConstant.URL_H5_HOST + "/#/init").putExtra("userNo", userInfo.getEbaasPartnerNo()).putExtra("token", EBaaSApi.this.token));
                    } else {
                        result.success();
                        dataCallback.onResult(result);
                    }
                }
            }
        });

    }

    /** Answers a call whose token finds no user with a token failure (401). */
    private static <T> void answerTokenFailed(EBaaSResultCallback<EBaaSResult<T>> callback) {
        // The result is built even when the callback is null; it is then simply not delivered.
        EBaaSResult<T> result = new EBaaSResult<T>();
        result.tokenFailed();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * “上传信息”接口，用于上传信息到联盟链
     *
     * @param token APP通过开发者账号登录后APP从开发者后台接口获取的token信息，用于接口校验
     * @param uploadDescribe 上传需要包含的信息
     * @param callback 上传信息到联盟链结果，包含上传成功的记录数，包含记录数据，记录数据包含交易hash，查询id，查询时的公钥和私钥
     */
    public void uploadChainData(final Context context, final String token, final UploadDescribe uploadDescribe, final EBaaSResultCallback<EBaaSResult<List<UploadChainResult>>> callback) {
        // The direct-upload branch below passes this field on to the string overload instead of
        // the callback parameter.
        dataCallback = callback;

        // The JSON is built once up front, so the same string is sent either to the web page as
        // the data extra or to the native upload.
        final String describeJson = new Gson().toJson(uploadDescribe);

        getUserInfo(context, token, new EBaaSApi.UserInfoCallback() {
            @Override
            public void onGetUser(UserInfo user) {
                // An unknown token ends the call with a token failure; the previously cached user
                // stays in place.
                if (user == null) {
                    answerTokenFailed(callback);
                    return;
                }
                userInfo = user;
                // When uploadCondition does not hold, the upload continues in the /#/cochain page,
                // which receives the partner number, the JSON and the token. When it holds, the
                // native upload runs straight away.
                if (!EBaaSUtil.uploadCondition(userInfo.getSdkInitParams(), userInfo.getEbaasPartnerNo(), context)) {
                    context.startActivity(new Intent(context, webActivityClass).putExtra("url", EBaaSConstant.URL_H5_HOST + "/#/cochain").putExtra("userNo", userInfo.getEbaasPartnerNo()).putExtra("data", describeJson).putExtra("token",token));
                } else {
                    // This resolves to the String overload because describeJson is a String, so
                    // there is no recursion into this method.
                    uploadChainData(context, describeJson, dataCallback);
                }
            }
        });
    }

    /**
     * 直接上传已序列化的信息到联盟链，仅在用户信息已初始化时执行
     *
     * @param describe 上传信息的json字符串
     * @param callback 上传结果回调
     */
    public void uploadChainData(final Context context, final String describe, final EBaaSResultCallback<EBaaSResult<List<UploadChainResult>>> callback) {
        dataCallback = callback;
        // With no cached user, or one without SDK init params, no thread is started and the
        // callback is never called.
        if (userInfo != null && userInfo.getSdkInitParams() != null) {
            ThreadManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On the worker thread the native reply JSON is parsed into a result that
                        // carries the list of UploadChainResult records.
                        String res = Rendalia.uploadChainData(describe, EBaaSUtil.getResponseStr(userInfo));
                        final EBaaSResult<List<UploadChainResult>> result = new Gson()
                                .fromJson(res, new TypeToken<EBaaSResult<List<UploadChainResult>>>() {
                                }.getType());
                        if (callback != null) {
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(result);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the native call or from parsing becomes a code -1
                        // result, built by parsing a fixed JSON string. It is delivered on the UI
                        // thread just like a normal answer.
                        if (callback != null) {
                            final EBaaSResult<List<UploadChainResult>> failed = new Gson()
                                    .fromJson("{\"code\":-1,\"msg\":\"网络异常或 sdk 未初始化\"}", new TypeToken<EBaaSResult<List<UploadChainResult>>>() {
                                    }.getType());
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(failed);
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    /**
     * 从管理平台获取用户信息
     *
     * @param context
     * @param token   用户token信息
     */
    public void getUserInfo(final Context context, final String token, final UserInfoCallback callback) {
        // Sends a UserInfoRequest carrying the token. The handler ignores the HTTP status code and
        // works only from the response body.
        HttpServer.getInstance().doRequest(new UserInfoRequest(new HttpResponseHandler() {
            @Override
            public void onResponse(int code, String response) {
                // A body that is not JSON leaves object null. That makes userJson null, and Gson
                // then returns a null user, so a bad body reaches the caller as the same null as
                // an unknown token.
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String userJson = object != null ? object.optString("data") : null;
                if (callback != null) {
                    // The user is parsed from the data member only. That raw data JSON is kept on
                    // the user as its response string for the native calls.
                    final UserInfo parsedUser = new Gson().fromJson(userJson, UserInfo.class);
                    if (parsedUser != null) {
                        parsedUser.setResponseStr(userJson);
                        parsedUser.setToken(token);
                        // The private key secret is not taken from the server reply; it is read
                        // locally through EBaaSUtil.getEBaaSPwd for this partner number.
                        parsedUser.setPrivateKeySecret(EBaaSUtil.getEBaaSPwd(parsedUser.getEbaasPartnerNo(), context));
                    }

                    // The callback is posted to the UI thread even when parsedUser is null, so
                    // callers receive null rather than no answer.
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetUser(parsedUser);
                        }
                    });
                }
            }
        }, token));
    }


    /**
     * “注册”接口（可用于多个组织之间创建用户）
     *
     * @param enrollDescribe 用于创建联盟链组织账号的参数
     * @param callback 注册结果回调，
     */
    public void enroll(EnrollDescribe enrollDescribe, final EBaaSResultCallback<String> callback) {
        // A null bean is replaced by an empty EnrollDescribe, so the native call still receives a
        // JSON object.
        if (enrollDescribe == null) {
            enrollDescribe = new EnrollDescribe();
        }

        String describe = new Gson().toJson(enrollDescribe);

        enroll(describe, callback);
    }

    /**
     * Runs the native enroll off the UI thread with the cached user's response string. Its raw
     * string reply goes back unparsed on the UI thread.
     */
    protected void enroll(final String describe, final EBaaSResultCallback<String> callBack) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // If no user is cached yet, getResponseStr receives null here; this path does not
                // check userInfo itself.
                final String result = Rendalia.enroll(describe, EBaaSUtil.getResponseStr(userInfo));
                Log.i("rseuklt", result);
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * “添加成员”接口
     *
     * @param enrollDescribe 用于添加成员的参数
     * @param callback 添加成员后的结果回调
     */
    public void addMember(EnrollDescribe enrollDescribe, final EBaaSResultCallback<String> callback) {
        if (enrollDescribe == null) {
            enrollDescribe = new EnrollDescribe();
        }

        String describe = new Gson().toJson(enrollDescribe);

        addMember(describe, callback);
    }

    /**
     * Uses the same native enroll call, threading and raw string reply as enroll(String, ...);
     * only the entry point differs.
     */
    protected void addMember(final String describe, final EBaaSResultCallback<String> callBack) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                final String result = Rendalia.enroll(describe, EBaaSUtil.getResponseStr(userInfo));
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * 校验证书密码
     *
     * @param describe 证书密码
     */
    public void checkCertPassword(final Context context, final String describe, final EBaaSResultCallback<String> callBack) {
        // The password becomes the cached user's private key secret before the check runs, and it
        // is kept there whatever the check returns.
        if (userInfo != null) {
            userInfo.setPrivateKeySecret(describe);
        }
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // The native check receives the password together with the user's response string,
                // which already carries the new secret set above.
                final String result = Rendalia.checkPassword(describe, EBaaSUtil.getResponseStr(userInfo));
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * “解密数据”接口
     *
     * @param decryptDescribe 密文
     * @param callback 解密后返回明文
     */
    public void decryptData(final DecryptDescribe decryptDescribe, final EBaaSResultCallback<String> callback) {
        DecryptDescribe finalDecryptDescribe;
        // As with the other bean entry points, a null argument becomes an empty bean before
        // serialisation.
        if (decryptDescribe == null) {
            finalDecryptDescribe = new DecryptDescribe();
        } else {
            finalDecryptDescribe = decryptDescribe;
        }

        String describe = new Gson().toJson(finalDecryptDescribe);

        decryptData(describe, callback);
    }

    /**
     * Same worker-thread to UI-thread round trip as enroll, using the native decrypt call; the
     * plaintext comes back as the raw reply string.
     */
    protected void decryptData(final String describe, final EBaaSResultCallback<String> callBack) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                final String result = Rendalia.decryptData(describe, EBaaSUtil.getResponseStr(userInfo));
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * “查询”接口：查询指定条件的数据
     *
     * @param requestDescribe 查询参数
     * @param callback 查询结果，类型为json字符串
     */
    public void requestData(RequestDescribe requestDescribe, final EBaaSResultCallback<String> callback) {
        // Only the null default happens on the calling thread; serialisation is deferred to the
        // worker below.
        final RequestDescribe finalRequestDescribe;
        if (requestDescribe == null) {
            finalRequestDescribe = new RequestDescribe();
        } else {
            finalRequestDescribe = requestDescribe;
        }

        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // The JSON is built inside the worker thread, after requestData has already
                // returned.
                String describe = new Gson().toJson(finalRequestDescribe);

                final String result = Rendalia.requestChainData(describe, EBaaSUtil.getResponseStr(userInfo));
                if (callback != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * “删除”接口
     *
     * @param token APP通过开发者账号登录后APP从开发者后台接口获取的token信息，用于接口校验
     * @param deleteDescribe 删除记录参数
     * @param dataCallback 回调，包含删除成功或者失败的结果
     */
    public void deleteData(final Context context, final String token, final DeleteDescribe deleteDescribe, final EBaaSResultCallback<EBaaSResult<Boolean>> dataCallback) {
        // A null bean becomes an empty DeleteDescribe before it is turned into JSON.
        DeleteDescribe finalDeleteDescribe;
        if (deleteDescribe == null) {
            finalDeleteDescribe = new DeleteDescribe();
        } else {
            finalDeleteDescribe = deleteDescribe;
        }

        final String describe = new Gson().toJson(finalDeleteDescribe);

        // The field is set before the lookup; the native branch below uses the callback parameter,
        // not this field.
        this.dataCallback = dataCallback;
        getUserInfo(context, token, new UserInfoCallback() {
            @Override
            public void onGetUser(UserInfo user) {
                if (user == null) {
                    answerTokenFailed(dataCallback);
                    return;
                }
                userInfo = user;
                // The test here is not negated as in upload: when deleteCondition holds, deletion
                // continues in the /#/deletechain page. Otherwise the native delete runs directly.
                if (EBaaSUtil.deleteCondition(userInfo.getSdkInitParams(), userInfo.getEbaasPartnerNo(), context)) {
                    context.startActivity(new Intent(context, webActivityClass).putExtra("url", EBaaSConstant.URL_H5_HOST + "/#/deletechain").putExtra("userNo", userInfo.getEbaasPartnerNo()).putExtra("data", describe).putExtra("token", token));
                } else {
                    deleteData(describe, dataCallback);
                }
            }
        });
    }


    /**
     * Runs the native delete on a worker thread with the cached user's response string. It parses
     * the reply into a Boolean result and delivers that on the UI thread.
     */
    public void deleteData(final String describe, final EBaaSResultCallback<EBaaSResult<Boolean>> callBack) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {

                // No cached-user check or try/catch surrounds this call, unlike the String upload
                // overload.
                String res = Rendalia.deleteChainData(describe, EBaaSUtil.getResponseStr(userInfo));
                final EBaaSResult<Boolean> result = new Gson()
                        .fromJson(res, new TypeToken<EBaaSResult<Boolean>>() {
                        }.getType());
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * “更新数据”接口，该接口可以修改或删除指定记录的某些字段
     *
     * @param token APP通过开发者账号登录后APP从开发者后台接口获取的token信息，用于接口校验
     * @param updateDescribe 更新的参数
     * @param callback 回调，包含更新成功或者失败的结果
     */
    public void updateChainData(final Context context, final String token, UpdateDescribe updateDescribe, final EBaaSResultCallback<EBaaSResult<Boolean>> callback) {
        // A null bean becomes an empty UpdateDescribe before it is turned into JSON.
        UpdateDescribe finalUpdateDescribe;
        if (updateDescribe == null) {
            finalUpdateDescribe = new UpdateDescribe();
        } else {
            finalUpdateDescribe = updateDescribe;
        }

        final String describe = new Gson().toJson(finalUpdateDescribe);

        // The field is updated for getDataCallback; the branches below use the callback parameter
        // directly.
        this.dataCallback = callback;
        getUserInfo(context, token, new UserInfoCallback() {
            @Override
            public void onGetUser(UserInfo user) {
                if (user == null) {
                    answerTokenFailed(callback);
                    return;
                }
                userInfo = user;
                // When updateCondition holds, the update continues in the /#/updatechain page with
                // the JSON and token. Otherwise the native update runs directly.
                if (EBaaSUtil.updateCondition(userInfo.getSdkInitParams(), userInfo.getEbaasPartnerNo(), context)) {
                    context.startActivity(new Intent(context, webActivityClass).putExtra("url", EBaaSConstant.URL_H5_HOST + "/#/updatechain").putExtra("userNo", userInfo.getEbaasPartnerNo()).putExtra("data", describe).putExtra("token", token));
                } else {
                    updateChainData(describe, callback);
                }

            }
        });
    }


    /**
     * Same threading and Boolean result parsing as the String delete overload, using the native
     * update call.
     */
    public void updateChainData(final String describe, final EBaaSResultCallback<EBaaSResult<Boolean>> callBack) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // The reply is parsed by Gson with the full generic type, so data is read as a
                // Boolean.
                String res = Rendalia.updateChainData(describe, EBaaSUtil.getResponseStr(userInfo));
                final EBaaSResult<Boolean> result = new Gson()
                        .fromJson(res, new TypeToken<EBaaSResult<Boolean>>() {
                        }.getType());
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * “忘记密码”接口
     *
     * @param updateDescribe 用于验证的信息
     * @param callback 修改密码结果回调
     */
    public void forgetPassword(UpdateDescribe updateDescribe, final EBaaSResultCallback<String> callback) {
        // A null bean becomes an empty UpdateDescribe, just as in updateChainData.
        UpdateDescribe finalUpdateDescribe;
        if (updateDescribe == null) {
            finalUpdateDescribe = new UpdateDescribe();
        } else {
            finalUpdateDescribe = updateDescribe;
        }

        String describe = new Gson().toJson(finalUpdateDescribe);

        forgetPassword(describe, callback);
    }

    /**
     * Sends the serialised UpdateDescribe through the native enroll call and hands its raw reply
     * string back on the UI thread.
     */
    protected void forgetPassword(final String describe, final EBaaSResultCallback<String> callBack) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // The same native entry point as enroll and addMember, with the same cached
                // response string.
                final String result = Rendalia.enroll(describe, EBaaSUtil.getResponseStr(userInfo));
                if (callBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result);
                        }
                    });
                }
            }
        });
    }


    /**
     * "授权数据"接口
     *
     * @param grantDescribe 授权参数
     * @param callback 授权结果回调，包含授权的相关信息
     */
    public void grantData(GrantDescribe grantDescribe, final EBaaSResultCallback<String> callback) {
        // Only the null default runs on the calling thread; serialisation waits for the worker, as
        // in requestData.
        final GrantDescribe finalGrantDescribe;
        if (grantDescribe == null) {
            finalGrantDescribe = new GrantDescribe();
        } else {
            finalGrantDescribe = grantDescribe;
        }

        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {

                // The grant JSON is built on the worker thread, and the native grant reply is
                // passed back as a raw string.
                String describe = new Gson().toJson(finalGrantDescribe);

                final String result = Rendalia.grantChainData(describe, EBaaSUtil.getResponseStr(userInfo));
                if (callback != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the stored callback as a raw type: which result type it expects depends on which
     * call stored it last.
     */
    protected EBaaSResultCallback getDataCallback() {
        return dataCallback;
    }

    /**
     * Receives the parsed user, or null when the token or body yields none. getUserInfo always
     * invokes it on the UI thread.
     */
    public interface UserInfoCallback {
        void onGetUser(UserInfo userInfo);
    }

    private interface TokenFailedCallback {
        void onTokenFailed();
    }

    /**
     * Follows init's lookup and init-condition branching, but it stores only the callback and
     * never calls initSDK. A failed lookup, like success, returns a plain EBaaSResult with no
     * status set.
     */
    protected void initTest(final String token, final Context context, EBaaSResultCallback<EBaaSResult> callBack) {
        this.dataCallback = callBack;
        getUserInfo(context, token, new UserInfoCallback() {
            @Override
            public void onGetUser(UserInfo userInfo) {
                EBaaSResult result = new EBaaSResult();
                // A missing user and the no-page case both hand back the same unmodified result
                // object.
                if (userInfo == null || userInfo.getSdkInitParams() == null) {
                    dataCallback.onResult(result);
                } else {
                    EBaaSApi.this.userInfo = userInfo;
                    if (EBaaSUtil.initCondition(userInfo, context)) {
                        context.startActivity(new Intent(context, webActivityClass).putExtra("url", EBaaSConstant.URL_H5_HOST + "/#/init").putExtra("userNo", userInfo.getEbaasPartnerNo()).putExtra("token", token));
                    } else {
                        dataCallback.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * "登出"方法，用于清除相关缓存的信息
     */
    public void logout(Context context, String token) {
        // Local partner data is removed only when a user is cached. The native SDK is destroyed
        // and the cache cleared either way.
        if (userInfo != null) {
            EBaaSUtil.deleteEBaasInfo(userInfo.getEbaasPartnerNo(), context);
        }
        // After this, userInfo is null, so the String upload overload does nothing until a user is
        // fetched again.
        Rendalia.destroySDK();
        userInfo = null;
    }

    /**
     * 设置sdk的访问地址为开发环境地址,该方法需在"init"方法前调用
     */
    public void setModeDev() {
        // Only the SDK config and user-info endpoints change here; URL_H5_HOST keeps whatever
        // value it already has.
        EBaaSConstant.URL_SDK = "http://dev-guide.chainsvc.example/store/api/platformConfig/getPlatformConfigInfo";
        EBaaSConstant.USER_INFO_URL = "http://dev-gateway.chainsvc.example/union/api/partner/getPartnerInfo";
    }

    /**
     * 设置sdk的访问地址为发布环境地址,该方法需在"init"方法前调用
     */
    public void setModeRelease() {
        // Besides the two endpoints, this also points the web-page flows at the release host.
        EBaaSConstant.URL_SDK = "http://guide.chainsvc.example/store/api/platformConfig/getPlatformConfigInfo";
        EBaaSConstant.USER_INFO_URL = "http://gateway.chainsvc.example/union/api/partner/getPartnerInfo";
        EBaaSConstant.URL_H5_HOST = EBaaSConstant.URL_HOST_RELEASE;
    }

    /**
     * 设置sdk的访问地址为集成环境地址,该方法需在"init"方法前调用
     */
    public void setModeTest() {
        // Besides the two endpoints, this also points the web-page flows at the test host.
        EBaaSConstant.URL_SDK = "http://test-guide.chainsvc.example/store/api/platformConfig/getPlatformConfigInfo";
        EBaaSConstant.USER_INFO_URL = "http://test-gateway.chainsvc.example/union/api/partner/getPartnerInfo";
        EBaaSConstant.URL_H5_HOST = EBaaSConstant.URL_HOST_TEST;
    }

    /**
     * Does nothing without a cached user. Otherwise it stores the new key secret and reattaches
     * the token saved by init.
     */
    public void updateUserInfo(String pwd) {
        if (userInfo == null) {
            return;
        }
        userInfo.setPrivateKeySecret(pwd);
        userInfo.setToken(this.token);
    }

    /**
     * Asynchronously replaces the cached user with the lookup result on the UI thread, including
     * null when the token finds no user.
     */
    protected void refreshUserinfo(Context context,String token){
        getUserInfo(context, token, new UserInfoCallback() {
            @Override
            public void onGetUser(UserInfo user) {
                userInfo = user;
            }
        });
    }
}
