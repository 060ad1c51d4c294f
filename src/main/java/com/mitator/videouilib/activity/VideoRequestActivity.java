/*
 * Shows an incoming video call request. It reads an InviteEntity from the intent, displays the
 * caller and optional business info, and plays a looping ring. The invite's serial number becomes
 * the tag for both SdkManager and InviteMsgManager, and the screen closes at once if that invite
 * is no longer valid. Accepting opens VideoComunicationActivity with the same invite and clears
 * isEnd; refusing sends a refusal through VideoEngine. Both report an event through
 * InternalEventNotify. On destroy, unless the call was accepted, the internal status is reset to
 * true and an EXIT event is sent; the ring is stopped in every case.
 */
package com.mitator.videouilib.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.videolib.VideoEngine;
import com.mitator.videouilib.EventType;
import com.mitator.videouilib.R;
import com.mitator.videouilib.core.CommunicationStatusManager;
import com.mitator.videouilib.core.InviteMsgManager;
import com.mitator.videouilib.event.InternalEventNotify;
import com.mitator.videouilib.model.InviteEntity;

/**
 * 有视频连线请求
 */
public class VideoRequestActivity extends BaseActivity {
    /**
     * Stays true until the user accepts; onDestroy reads it to decide whether to send EXIT.
     */
    private boolean isEnd = true;
    private TextView mCallerName, mAdditionalInfo;
    private ImageView mAccept, mRefuse;
    private InviteEntity inviteInfo;
    private MediaPlayer mMediaPlayer;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        try {
            // Lets the Parcelable InviteEntity be unmarshalled with this library's class loader.
            getIntent().setExtrasClassLoader(getClass().getClassLoader());
            inviteInfo = getIntent().getParcelableExtra("inviteData");
            // A missing extra makes this throw, and the empty catch absorbs it. The finally block
            // then finishes the activity, and tag stays null for SdkManager registration.
            tag = inviteInfo.getSerialNo();
        } catch (Exception e) {
        } finally {
            if (null == inviteInfo) finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有邀请数据时已调用 finish()，不再初始化界面
        if (null == inviteInfo) {
            return;
        }
        setContentView(R.layout.activity_video_request);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mCallerName = (TextView) findViewById(R.id.tvwCallerName);
        mAdditionalInfo = (TextView) findViewById(R.id.tvwAdditionalInfo);
        mRefuse = (ImageView) findViewById(R.id.imgRefuse);
        mAccept = (ImageView) findViewById(R.id.imgAccept);

        mCallerName.setText(inviteInfo.getCallerName() + "正在呼叫您");
        if (!TextUtils.isEmpty(inviteInfo.getBusinessinfo())) {
            mAdditionalInfo.setVisibility(View.VISIBLE);
            mAdditionalInfo.setText(inviteInfo.getBusinessinfo());
        } else {
            mAdditionalInfo.setVisibility(View.INVISIBLE);
        }

        mRefuse.setOnClickListener(new RefuseListener());
        mAccept.setOnClickListener(new AcceptListener());
        // When the id is found, isValid also drops every other pending invite id, so only this
        // request stays valid. A missing id means the caller cancelled.
        if (!InviteMsgManager.getInstance().isValid(tag)) {
            Toast toast = Toast.makeText(this, "对方取消了通话", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            finish();
            return;
        }
        // Ringing starts only after every check has passed. When the activity closed early,
        // stopRing has no player to stop.
        onOutgoingCallRinging();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isEnd is still true after a refusal, after an invalid invite, or when the activity ends
        // without a choice. Only accepting skips the status reset and the EXIT event.
        if (isEnd) {
            CommunicationStatusManager.getInstance().setInternalStatus(true);
            InternalEventNotify.getEvent().onEvent(EventType.EXIT);
        }
        stopRing();
    }

    /**
     * 拒绝监听
     */
    class RefuseListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Disabling accept keeps a later tap from starting the call once the refusal has been
            // sent.
            mAccept.setEnabled(false);
            //发送拒绝视频请求
            VideoEngine.getInstance().refuse(inviteInfo.getSerialNo(), inviteInfo.getCallerAccount(), "calleder hang up");
            Toast toast = Toast.makeText(VideoRequestActivity.this, "通话已挂断", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            //通知外部用户点击了拒绝
            InternalEventNotify.getEvent().onEvent(EventType.INVEST_REFUSE);
            finish();
        }
    }

    /**
     * 接听监听
     */
    class AcceptListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Cleared before finish so that onDestroy skips the EXIT event and the status reset.
            isEnd = false;
            mRefuse.setEnabled(false);
            Intent intent = new Intent(VideoRequestActivity.this, VideoComunicationActivity.class);
            intent.putExtra("calledAble", true);
            // Passes the invite under the same inviteData key that getIntentExtras reads.
            intent.putExtra("inviteData", inviteInfo);
            startActivity(intent);
            InternalEventNotify.getEvent().onEvent(EventType.INVEST_ACCEPT);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁用 back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consuming the back key-down event keeps the user on this screen until they accept or
            // refuse.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * MediaPlayer.create returns a prepared player, so start can follow directly. Looping keeps
     * the ring going until stopRing.
     */
    public void onOutgoingCallRinging() {
        mMediaPlayer = MediaPlayer.create(this, R.raw.voip_outgoing_ring);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    public void stopRing() {
        // The null check lets stopRing run when ringing never started; nulling the field after
        // release makes any repeated call do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
