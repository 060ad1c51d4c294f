/*
 * Lists the device's contacts that have a phone number and, when one is tapped, opens a messaging
 * app addressed to that number with the "content" extra as the message body. onCreate asks for
 * READ_CONTACTS. Only when it is granted does the activity load contacts and then build the list,
 * and denial shows a dialog and leaves the list empty. Tapping a row looks up the contact in
 * userContacts by the adapter position, so both must keep the same order.
 */
package com.dormenia.jptz.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.user.UserContact;
import com.dormenia.jptz.widget.ShortItemDecoration;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ShareContactActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RxPermissions rxPermissions;

    private ShareContactAdapter mAdapter;

    private List<UserContact> userContacts;

    /**
     * Taken from the "content" extra; it is null when the extra is absent and is passed unchanged
     * as "sms_body".
     */
    private String shareContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_contact);
        ButterKnife.bind(this);
        shareContent = getIntent().getStringExtra("content");
        // The instance is created only once even if this code runs again.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        checkPermissions();
    }

    private void checkPermissions() {
        rxPermissions
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Subscriber<Boolean>() {
                    // onCompleted and onError are empty, so a failed permission request shows
                    // nothing and no list is built.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // initData must run first, because initView hands userContacts to the
                            // adapter; in the reverse order the adapter would get null.
                            initData();
                            initView();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ShareContactActivity.this)
                                    .setTitle(getResources().getString(R.string.read_contact_deny_title))
                                    .setMessage(getResources().getString(R.string.read_contact_permission_deny_content))
                                    .setPositiveButton(getResources().getString(R.string.understand), null);
                            AlertDialog alertDialog = builder.show();
                            VdsAgent.showAlertDialogBuilder(builder, alertDialog);
                        }
                    }
                });
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ShortItemDecoration(this, OrientationHelper.VERTICAL));
        mAdapter = new ShareContactAdapter(this, userContacts);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setClickListener(new ShareContactAdapter.OnClickListener() {
            @Override
            public void onItemClick(View item, int postion) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.putExtra("sms_body",shareContent);
                // For a stored phone "13800001111" the URI is "smsto:13800001111"; ACTION_SENDTO
                // with an smsto URI targets messaging apps, which read the "sms_body" extra.
                intent.setData(Uri.parse(String.format("smsto:%s", userContacts.get(postion).getPhone())));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        userContacts = new ArrayList<>();
        UserContact userContact;
        ContentResolver cr = getContentResolver();
        // Queries every contact ordered by the "sort_key" column, including contacts that have no
        // phone number.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "sort_key");//获取通讯录联系人的cursor
        while (cursor.moveToNext()) {
            userContact = new UserContact();
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME); //通过Cursor获取指定列名的索引
            String contact = cursor.getString(nameFieldColumnIndex);//返回指定列的值
            userContact.setName(contact);
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Runs one phone query per contact, selecting rows whose CONTACT_ID equals that
            // contact's _ID.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            // Each phone row overwrites the previous one, so a contact with several numbers keeps
            // only the last row returned.
            while (phone.moveToNext()) {
                String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Removes only hyphens and spaces, e.g. "138-0000 1111" becomes "13800001111";
                // characters such as "+" or parentheses are kept.
                phoneNumber=phoneNumber.replace("-","");
                phoneNumber=phoneNumber.replace(" ","");
                userContact.setPhone(phoneNumber);
            }
            // The inner cursor is closed on each pass of the outer loop, before the next contact
            // is read.
            phone.close();
            // Only contacts with at least one phone row are added.
            if (userContact.getPhone() != null) {
                userContacts.add(userContact);
            }
        }
        cursor.close();
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        toolbarTitle.setText(R.string.share_contact);
    }
}
