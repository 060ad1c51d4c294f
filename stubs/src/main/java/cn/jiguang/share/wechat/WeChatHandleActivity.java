// Stand-in for JShare's WeChat callback screen (cn.jiguang.share.wechat.WeChatHandleActivity), the base
// of the app's wxapi.WXEntryActivity. WeChat opens it with a share's outcome; the JShareInterface
// stand-in reports outcomes itself, so the screen has nothing to hand on and closes.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WeChatHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
