/*
 * Web activity whose only addition to AbsEBaaSWebActivity is getAndroidNAuth, which turns a file
 * into a FileProvider content URI under the com.ebaasproject.fileProvider authority.
 */
package com.dormenia.jptz.ebaas;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import rendalia.AbsEBaaSWebActivity;

import java.io.File;

public class EbaasWebActivity extends AbsEBaaSWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Uri getAndroidNAuth(File file) {
        return FileProvider.getUriForFile(this, "com.ebaasproject.fileProvider", file);
    }
}
