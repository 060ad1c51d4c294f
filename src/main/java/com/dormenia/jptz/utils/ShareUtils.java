/*
 * Shows a bottom-sheet share panel and sends a web-link share to the tapped target. One click
 * listener covers every button: it rebuilds ShareParams from the title, content and url, then
 * routes by view id to a JShare platform. A shared PlatActionListener closes the sheet and shows a
 * toast when a share completes. shareInvite is a narrower copy with only WeChat friends, QQ and
 * close, built on a different layout.
 */
package com.dormenia.jptz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;

import java.util.HashMap;

public class ShareUtils {
    /**
     * This image is attached as the thumbnail of every JShare share. The system-chooser path sends
     * plain text only and does not use it.
     */
    private static final String SHARE_ICON = "http://cms.example/statics/images/share_icon.jpg";

    /**
     * 使用分享
     */
    public static void shareInfos(final Context context, final String title, final String content, final String url) {
        //创建分享对话框
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // Inflating with a null root means the sheet container supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.share_bottom, null);
        //微信朋友圈
        LinearLayout llWechatMomoents = (LinearLayout) view.findViewById(R.id.share_wechat_moments);
        //微信好友
        LinearLayout llWechatFriends = (LinearLayout) view.findViewById(R.id.share_wechat);
        //qq
        LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.share_qq);
        //更多
        LinearLayout llMore = (LinearLayout) view.findViewById(R.id.share_more);
        //关闭
        ImageButton llClose = (ImageButton) view.findViewById(R.id.share_close);

        // The design_bottom_sheet container exists only once content has been set, so the
        // background lookup below must come after this call.
        bottomSheetDialog.setContentView(view);
        //设置背景颜色
        bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).
                setBackgroundColor(context.getResources().getColor(R.color.share_background));
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);

        // Every JShare target in this sheet uses this one listener. On success it dismisses the
        // sheet and toasts. The other two callbacks leave the sheet open.
        final PlatActionListener mPlatActionListener = new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                //对话框隐藏
                bottomSheetDialog.dismiss();
                Toast toast = Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        };

        // ShareParams is built fresh on each click, so the three JShare targets all carry
        // identical title, text, url and icon.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //默认分享内容
                final ShareParams shareParams = new ShareParams();
                //分享类型：网页
                shareParams.setShareType(3);

                //分享的标题
                shareParams.setTitle(title);
                //分享的内容
                shareParams.setText(content);
                //分享的地址
                shareParams.setUrl(url);
                //分享的图标
                shareParams.setImageUrl(SHARE_ICON);

                // Routing uses the view id. Only the five ids wired up below can reach this
                // switch.
                switch (v.getId()) {
                    //微信朋友圈
                    case R.id.share_wechat_moments:
                        JShareInterface.share(WechatMoments.Name, shareParams, mPlatActionListener);
                        break;
                    //微信好友
                    case R.id.share_wechat:
                        JShareInterface.share(Wechat.Name, shareParams, mPlatActionListener);
                        break;
                    //qq好友
                    case R.id.share_qq:
                        JShareInterface.share(QQ.Name, shareParams, mPlatActionListener);
                        break;
                    //更多：使用系统分享，之后继续执行关闭对话框
                    case R.id.share_more:
                        // The system share sends one text string: the title in brackets, the url,
                        // and a fixed download invitation.
                        String moreShareText = "我刚在示例财富看到这个：【" + title + "】 "
                                + url + " 下载示例财富APP，开启您的投资理财之路 http://download.example/app";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra(Intent.EXTRA_TEXT, moreShareText);
                        // Wrapping the intent in a chooser shows the app picker every time, even
                        // if the user picked a default app before.
                        intent = Intent.createChooser(intent, context.getResources().getString(R.string.share_title));
                        context.startActivity(intent);

                    // The "more" case has no break, so control falls through to here and the sheet
                    // closes once the chooser starts.
                    case R.id.share_close:
                        bottomSheetDialog.dismiss();
                        break;
                }
            }
        };

        // The same listener goes on all five views, and the switch above tells them apart.
        llWechatMomoents.setOnClickListener(listener);
        llWechatFriends.setOnClickListener(listener);
        llQQ.setOnClickListener(listener);
        llMore.setOnClickListener(listener);
        llClose.setOnClickListener(listener);
    }

    /**
     * 使用分享
     */
    public static void shareInvite(final Context context, final String title, final String content, final String url) {
        //创建分享对话框
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // This layout holds only WeChat friends, QQ and close. It has no moments or system-share
        // button.
        View view = LayoutInflater.from(context).inflate(R.layout.share_invite_bottom, null);
        //微信好友
        LinearLayout llWechatFriends = (LinearLayout) view.findViewById(R.id.share_wechat);
        //qq
        LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.share_qq);
        //关闭
        ImageButton llClose = (ImageButton) view.findViewById(R.id.share_close);

        bottomSheetDialog.setContentView(view);
        //设置背景颜色
        bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet).
                setBackgroundColor(context.getResources().getColor(R.color.share_background));
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);

        // As in shareInfos, only a completed share dismisses the sheet and shows the toast.
        final PlatActionListener mPlatActionListener = new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                //对话框隐藏
                bottomSheetDialog.dismiss();
                Toast toast = Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        };

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //默认分享内容
                final ShareParams shareParams = new ShareParams();
                //分享类型：网页
                shareParams.setShareType(3);

                //分享的标题
                shareParams.setTitle(title);
                //分享的内容
                shareParams.setText(content);
                //分享的地址
                shareParams.setUrl(url);
                //分享的图标
                shareParams.setImageUrl(SHARE_ICON);

                // The case set matches the three views wired below. Nothing here falls through.
                switch (v.getId()) {
                    //微信好友
                    case R.id.share_wechat:
                        JShareInterface.share(Wechat.Name, shareParams, mPlatActionListener);
                        break;
                    //qq好友
                    case R.id.share_qq:
                        JShareInterface.share(QQ.Name, shareParams, mPlatActionListener);
                        break;
                    case R.id.share_close:
                        bottomSheetDialog.dismiss();
                        break;
                }
            }
        };

        llWechatFriends.setOnClickListener(listener);
        llQQ.setOnClickListener(listener);
        llClose.setOnClickListener(listener);
    }
}
