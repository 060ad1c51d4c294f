// Stand-in for JShare's share content (cn.jiguang.share.android.api.ShareParams).
package cn.jiguang.share.android.api;

public class ShareParams {
    /**
     * Shares go as plain text, so shareType and imageUrl are never read.
     */
    int shareType;
    String title;
    String text;
    String url;
    String imageUrl;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
