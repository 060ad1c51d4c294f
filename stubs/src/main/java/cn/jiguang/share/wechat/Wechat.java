// Stand-in for JShare's WeChat friends platform name (cn.jiguang.share.wechat.Wechat).
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
