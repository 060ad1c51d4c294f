/*
 * Adds share-link handling and a closing back press to WebPageActivity.
 */
package com.dormenia.jptz.h5;

import android.net.Uri;

import com.dormenia.jptz.utils.ShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareWebPageActivity extends WebPageActivity {

    /**
     * A scheme URI with the path /shareLink is consumed: its title, content and url query values
     * go to ShareUtils.shareInvite. The url value passes through URLDecoder after
     * getQueryParameter has already decoded it once. Other paths fall back to the inherited
     * dispatch.
     */
    @Override
    protected boolean dispatchScheme(Uri uri) {

        boolean overrideUrl = false;
        String path = uri.getPath();

        if ("/shareLink".equals(path)) {
            String title = uri.getQueryParameter("title");
            String content = uri.getQueryParameter("content");
            String shareURL = null;
            try {
                shareURL = URLDecoder.decode(uri.getQueryParameter("url"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            ShareUtils.shareInvite(this, title, content, shareURL);
            overrideUrl = true;
        } else {
            overrideUrl = super.dispatchScheme(uri);
        }

        return overrideUrl;
    }

    /**
     * Finishes the activity directly instead of calling the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
