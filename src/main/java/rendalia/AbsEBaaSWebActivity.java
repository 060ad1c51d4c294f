/*
 * Hosts a web page whose URL, token, user number and optional data payload come from the launching
 * Intent, and bridges that page to native code. onCreate reads the extras, initView wires the
 * header and back button, and initWebViewConfig configures the WebView, sets the token as a cookie
 * for the URL and loads it. Page scripts call methods on the object registered as "ebaassdk"; most
 * forward to EBaaSApi and return results by loading a javascript: URL that calls
 * window.ebaassdk.callback with the method name. File inputs open a camera-or-gallery dialog, and
 * onActivityResult hands the chosen Uri to whichever stored WebView callback is set.
 */
package rendalia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import rendalia.bean.EBaaSResult;
import rendalia.bean.UploadChainResult;
import rendalia.util.EBaaSUtil;

import go.ebaas.R;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Abstract because the Uri used for camera output on API 24 and later comes from getAndroidNAuth,
 * which a subclass provides.
 */
public abstract class AbsEBaaSWebActivity extends Activity {
    RelativeLayout titleLayout;
    ImageView backIcon;
    TextView tvTitle;
    /**
     * Read from the "url" extra and used both as the page to load and as the cookie URL in
     * synCookies.
     */
    String url;
    WebView webView;
    /**
     * Session token from the "token" extra; it becomes the cookie value for url and is passed to
     * initTest and refreshUserinfo.
     */
    String token;
    String userNo;
    /**
     * Directory for camera captures, built from the external storage root; showFileChooser creates
     * it if it does not exist.
     */
    final String IMG_DIRE = Environment.getExternalStorageDirectory() + File.separator + "ebaaspic" + File.separator;

    /**
     * Request codes that route onActivityResult: 1 for a camera capture, 2 for a gallery pick.
     */
    public final int CAPTURE_TAG = 1;
    private final int CHOOSE_TAG = 2;

    /**
     * Callback stored by the openFileChooser overloads; it takes a single Uri or null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback stored by onShowFileChooser; it takes a Uri array or null. When both callbacks are
     * set, results go to this one first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Path of the latest camera target file. onActivityResult reads the image from here, not from
     * the result Intent.
     */
    String fullPath;

    /**
     * Payload from the "data" extra, or the empty string when the extra is absent. serviceCoChain,
     * dataCochain, dataUpdate and dataDelete use this value instead of the param sent from
     * JavaScript.
     */
    String uploadDataStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebaa_s);

        // The extras must be read before initView, because initWebViewConfig uses url and token at
        // once to set the cookie and load the page.
        token = getIntent().getStringExtra("token");
        userNo = getIntent().getStringExtra("userNo");
        url = getIntent().getStringExtra("url");
        if (getIntent().hasExtra("data")){
             uploadDataStr = getIntent().getStringExtra("data");
        }

        initView();
    }

    void initView(){
        titleLayout = (RelativeLayout) findViewById(R.id.rl_ebaas_head);
        backIcon = (ImageView)findViewById(R.id.imv_back);
        tvTitle = (TextView)findViewById(R.id.txt_ebaas_title);
        // Starts as the close icon; onPageFinished switches to the back icon once there is
        // history.
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.bg_ebaas_close));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button steps back through WebView history first. Only on the first
                // page does it report the close result to the registered callback and finish.
                if(webView.canGoBack()) {
                    webView.goBack();
                }else {
                    EBaaSResultCallback resultCallback = EBaaSApi.getInstance().getDataCallback();
                    if(resultCallback!=null){
                        Gson gson = new Gson();
                        // RESULT_CLOSE is parsed from JSON into a new EBaaSResult on every close.
                        resultCallback.onResult(gson.fromJson(EBaaSConstant.RESULT_CLOSE, EBaaSResult.class));
                    }
                    finish();
                }
            }
        });

        // webView must be assigned before initWebViewConfig, which configures and loads it.
        webView = (WebView)findViewById(R.id.webview);
        initWebViewConfig();

    }

    private void initWebViewConfig() {

        // A fully transparent background lets the layout behind show until the page paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required for the ebaassdk bridge and for the javascript: callbacks used
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Enables localStorage and sessionStorage for the page.
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default, false, so links keep loading inside this WebView instead of
                // opening another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The icon shows whether the back button will go back in history or close the
                // activity, matching the click logic in initView.
                if(webView.canGoBack()){
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.bg_ebbas_back));
                }else{
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.bg_ebaas_close));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            // 旧版 WebView 的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Each overload stores its callback in uploadMessage, so a later call replaces an
                // earlier one, then shows the same dialog.
                uploadMessage = uploadMsg;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String s) {
                uploadMessage = valueCallback;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                showFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                showFileChooser();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows page alerts as a native dialog. It cannot be cancelled, so the only way
                // out is OK, which confirms the JsResult and lets the script continue.
                AlertDialog.Builder builder = new AlertDialog.Builder(AbsEBaaSWebActivity.this);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header title follows the page's document title.
                setTitleText(title);
            }
        });

        // Scripts reach SessionDataCallBack as window.ebaassdk. Bridge methods run off the UI
        // thread, which is why the view updates below use runOnUiThread.
        webView.addJavascriptInterface(new SessionDataCallBack(),"ebaassdk" );
        // 同步cookies
        synCookies(url, token);
        // The cookie is set before loadUrl so the first request already carries the token.
        webView.loadUrl(url);
    }

    void setTitleText(String title){
        tvTitle.setText(title);
    }

    private void showFileChooser() {
        // Makes sure the capture directory exists. The dialog then offers two items: index 0
        // starts the camera and index 1 opens the system picker for images.
        File temp = new File(IMG_DIRE);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        String[] selectPicTypeStr = {"拍照","相册"};
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                UUID uuid = UUID.randomUUID();
                                // A random UUID gives each capture its own file name; fullPath
                                // keeps the path for onActivityResult.
                                fullPath = IMG_DIRE + uuid.toString() + ".jpg";
                                File pic = new File(fullPath);
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri imageUri ;
                                // From API 24, file Uris cannot be handed to other apps, so the
                                // subclass supplies the Uri and read permission is granted.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    imageUri =getAndroidNAuth(pic);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                                } else {
                                    imageUri = Uri.fromFile(pic);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                }
                                startActivityForResult(cameraIntent, CAPTURE_TAG);

                                break;
                            case 1:
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("image/*");
                                // Wrapped in a chooser so the user can pick which app supplies the
                                // image.
                                startActivityForResult(Intent.createChooser(i, "选择您要添加的照片"), CHOOSE_TAG);
                                break;
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Closing the dialog without a choice answers any pending callback with
                        // null, which releases the page's file input.
                        if (uploadMessageAboveL != null){
                            uploadMessageAboveL.onReceiveValue(null);
                        }
                        if (uploadMessage != null){
                            uploadMessage.onReceiveValue(null);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker reports null to any pending callback, whatever the request
        // code.
        if (resultCode == RESULT_CANCELED){
            if (uploadMessageAboveL != null){
                uploadMessageAboveL.onReceiveValue(null);
            }
            if (uploadMessage != null){
                uploadMessage.onReceiveValue(null);
            }
        }else {
            switch (requestCode) {
                case CAPTURE_TAG:
                    // The camera result is taken from fullPath and delivered as a file Uri on
                    // every API level, regardless of the Uri given to the camera.
                    if (fullPath != null) {
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(fullPath))});
                            uploadMessageAboveL = null;
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(Uri.fromFile(new File(fullPath)));
                            uploadMessage = null;
                        }
                    }
                    break;
                case CHOOSE_TAG:
                    if (data != null){

                        // Inside this branch data is non-null, so result is data.getData() when
                        // resultCode is RESULT_OK and null for any other code that is not a
                        // cancel.
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        if (uploadMessageAboveL != null) {
                            // The array callback gets the whole Intent so that several selections
                            // in ClipData can be returned.
                            onActivityResultAboveL(data);
                            uploadMessageAboveL = null;
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        // results stays null when the Intent is null or carries neither ClipData nor a data
        // string, and that null is passed on.
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string replaces the ClipData list. For example, ClipData with 3 items plus a
            // non-null data string gives a one-element array holding the data Uri.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // onActivityResult clears uploadMessageAboveL after this call.
        uploadMessageAboveL.onReceiveValue(results);
    }

    /**
     * Each method is callable from page JavaScript. Results return through a javascript: URL
     * calling window.ebaassdk.callback(name, payload). Each "%" is first replaced with "%25",
     * because WebView percent-decodes javascript: URLs before running them, so a literal "50%"
     * arrives unchanged.
     */
    class SessionDataCallBack{
        @JavascriptInterface
        public void serviceInit(String param){
            EBaaSApi.getInstance().initTest(token, AbsEBaaSWebActivity.this, new EBaaSResultCallback<EBaaSResult>(){
                @Override
                public void onResult(EBaaSResult result) {
                    // String.valueOf turns a null result into the text "null"; the result is
                    // wrapped in single quotes as a string argument.
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"serviceInit\",'"+String.valueOf(result).replace("%", "%25")+"')");
                }
            });
        }

        @JavascriptInterface
        public void serviceCoChain(String param){
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // The payload is inserted without quotes, so the page gets uploadDataStr as a
                    // JavaScript expression, such as an object literal, rather than as a string.
                    webView.loadUrl("javascript:window.ebaassdk.callback('serviceCoChain',"+String.valueOf(uploadDataStr).replace("%", "%25")+")");
                }
            });
        }

        @JavascriptInterface
        public void refreshUserinfo(){
            EBaaSApi.getInstance().refreshUserinfo(AbsEBaaSWebActivity.this,token);
        }

        @JavascriptInterface
        public void encroll(final String param){
            EBaaSApi.getInstance().enroll(param, new EBaaSResultCallback<String>() {
                @Override
                public void onResult(String result) {
                        webView.loadUrl("javascript:window.ebaassdk.callback(\"encroll\",'"+String.valueOf(result).replace("%", "%25")+"')");
                }
            });
        }

        @JavascriptInterface
        public void addMember(final String param){
            EBaaSApi.getInstance().addMember(param, new EBaaSResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    // Gson encodes the result string as JSON, so it arrives with its own double
                    // quotes and escapes inside the single-quoted argument.
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"addMember\",'"+new Gson().toJson(result).replace("%", "%25") +"')");
                }
            });
        }

        @JavascriptInterface
        public void checkCertPassword(final String param){
            EBaaSApi.getInstance().checkCertPassword(AbsEBaaSWebActivity.this, param, new EBaaSResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"checkCertPassword\",'"+String.valueOf(result).replace("%", "%25")+"')");
                }
            });
        }

        @JavascriptInterface
        public void dataCochain(final String param) {
            // Ignores param and uploads the payload from the launching Intent.
            EBaaSApi.getInstance().uploadChainData(AbsEBaaSWebActivity.this, uploadDataStr, new EBaaSResultCallback<EBaaSResult<List<UploadChainResult>>>() {
                @Override
                public void onResult(EBaaSResult<List<UploadChainResult>> results) {
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"dataCochain\",'"+new Gson().toJson(results).replace("%", "%25")+"')");
                }
            });
        }

        @JavascriptInterface
        public void dataUpdate(String param) {
            // Like dataCochain, this sends uploadDataStr, not param; the result is Gson-encoded
            // for the callback.
            EBaaSApi.getInstance().updateChainData(uploadDataStr, new EBaaSResultCallback<EBaaSResult<Boolean>>() {
                @Override
                public void onResult(EBaaSResult<Boolean> results) {
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"dataUpdate\",'"+new Gson().toJson(results).replace("%", "%25")+"')");
                }
            });
        }

        @JavascriptInterface
        public void dataDelete(String param) {
            EBaaSApi.getInstance().deleteData(uploadDataStr, new EBaaSResultCallback<EBaaSResult<Boolean>>() {
                @Override
                public void onResult(EBaaSResult<Boolean> results) {
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"dataDelete\",'"+new Gson().toJson(results).replace("%", "%25")+"')");
                }
            });
        }


        @JavascriptInterface
        public void forgetPassword(final String param) {
            EBaaSApi.getInstance().forgetPassword(param, new EBaaSResultCallback<String>() {
                @Override
                public void onResult(String results) {
                    // As in serviceCoChain, the result goes in without quotes and is evaluated as
                    // a JavaScript expression.
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"forgetPassword\","+String.valueOf(results).replace("%", "%25")+")");
                }
            });

        }

        @JavascriptInterface
        public void getEbaasInfo(final String key){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads a value stored under userNo and key; setEbaasInfo writes to the same
                    // store.
                    String s = EBaaSUtil.getEBaaSInfo(userNo, key, getApplicationContext());
                    webView.loadUrl("javascript:window.ebaassdk.callback(\"getEbaasInfo\",'"+String.valueOf(s).replace("%", "%25")+"')");
                }
            });
        }

        @JavascriptInterface
        public void setEbaasInfo(final String key, final String value){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EBaaSUtil.saveEBaaSInfo(userNo,key,value,getApplicationContext());
                }
            });
        }

        @JavascriptInterface
        public void ebaassdkNotify(final String key){
            // The page reports its final result: the JSON in key is parsed into an EBaaSResult on
            // the UI thread, and the activity finishes whether or not a callback is registered.
            final EBaaSResultCallback callback = EBaaSApi.getInstance().getDataCallback();
            if(callback!=null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Gson().fromJson(key, EBaaSResult.class));
                    }
                });

            }
            finish();
        }

        @JavascriptInterface
        public void hiddenNavigatBar(){
            // The page can hide and restore the native header; view visibility must change on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void showNavigatBar(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns the Uri given to the camera as EXTRA_OUTPUT on API 24 and later; onActivityResult
     * still reports the capture as a file Uri built from fullPath.
     */
    public abstract Uri getAndroidNAuth(File pic);

    void synCookies(String url, String cookies) {
        // CookieSyncManager must be created before getInstance is used. Session cookies are
        // cleared, then the token string is set for url; a null token becomes an empty cookie.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookies == null ? "" : cookies);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back works like the header button: history first, otherwise the close result is
        // reported. It does not call finish itself, because super.onKeyDown's default back
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            EBaaSResultCallback resultCallback = EBaaSApi.getInstance().getDataCallback();
            if(resultCallback!=null){
                Gson gson = new Gson();
                resultCallback.onResult(gson.fromJson(EBaaSConstant.RESULT_CLOSE, EBaaSResult.class));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
