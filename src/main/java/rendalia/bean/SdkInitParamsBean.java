/*
 * A read-only view of SDK init parameters: the fields have getters but no setters, so they can
 * only be filled reflectively, such as by JSON mapping, and unset ones read as 0.
 */
package rendalia.bean;

/**
 * sdk 初始化参数。dcertPwdPolicy：1 证书密码保存在本机，2 每次输入；其余为 H5 页面的显示开关
 */
public class SdkInitParamsBean {
    private int dcertPwdPolicy;
    private int echoFlag;
    private int feedbackFlag;
    private int progressBarFlag;

    public int getDcertPwdPolicy() {
        return dcertPwdPolicy;
    }

    public int getEchoFlag() {
        return echoFlag;
    }

    public int getFeedbackFlag() {
        return feedbackFlag;
    }

    public int getProgressBarFlag() {
        return progressBarFlag;
    }
}
