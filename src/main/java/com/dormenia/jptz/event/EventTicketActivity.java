/*
 * Shows an event ticket as a QR code. onCreate reads the eventId and qrCode extras, adds them as
 * query parameters to the host stored in Hawk under eventHost, and renders the result as a bitmap
 * in the image view. setToolbar gives the screen a white back icon and title on the ticket
 * background colour, without the divider.
 */
package com.dormenia.jptz.event;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.QRCodeUtil;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

public class EventTicketActivity extends BaseActivity {

    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;

    private String mEventId;
    private String mQrCode;

    private String mQrCodeString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_ticket);
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
        mEventId = getIntent().getStringExtra("eventId");
        mQrCode = getIntent().getStringExtra("qrCode");
        // The Object cast makes String.valueOf(Object) apply, so a missing host becomes "null";
        // host h with eventId 7 and qrCode abc gives "h?eventId=7&qrCode=abc", and missing extras
        // also appear as "null".
        mQrCodeString = String.valueOf((Object) Hawk.get("eventHost")) + "?eventId=" + mEventId + "&qrCode=" + mQrCode;
        Logger.d("mQrCodeString = " + mQrCodeString);

        produceQrCode(mQrCodeString);

    }

    private void produceQrCode(String mQrCodeString) {
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(mQrCodeString, 180);
        imgQrcode.setImageBitmap(mBitmap);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_event_ticket));
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        setToolbarTitle(R.string.event_ticket);
        // Hiding the divider lets the coloured toolbar run straight into the content.
        barDivider.setVisibility(View.GONE);
    }
}
