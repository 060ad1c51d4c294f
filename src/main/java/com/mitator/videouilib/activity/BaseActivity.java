/*
 * Registers each activity instance with the shared SdkManager under a string tag when it is
 * created, and unregisters it when it is destroyed. Subclasses set the tag by overriding
 * getIntentExtras.
 */
package com.mitator.videouilib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mitator.videouilib.core.SdkManager;

public class BaseActivity extends Activity {
    protected String tag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getManager().removeActivity(tag, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentExtras();
        SdkManager.getManager().addActivity(this, tag);
    }

    /**
     * Runs in onCreate before registration, so a subclass must assign tag here; the default leaves
     * tag null.
     */
    public void getIntentExtras() {
    }
}
