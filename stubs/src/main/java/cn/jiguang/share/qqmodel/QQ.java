// Stand-in for JShare's QQ platform name (cn.jiguang.share.qqmodel.QQ).
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
