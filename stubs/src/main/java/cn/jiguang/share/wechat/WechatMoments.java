// Stand-in for JShare's WeChat Moments platform name (cn.jiguang.share.wechat.WechatMoments).
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
