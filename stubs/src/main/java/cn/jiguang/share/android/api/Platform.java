// Stand-in for JShare's platform (cn.jiguang.share.android.api.Platform), as the share listener gets it.
package cn.jiguang.share.android.api;

public class Platform {
    public static final int ACTION_SHARE = 1;
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
