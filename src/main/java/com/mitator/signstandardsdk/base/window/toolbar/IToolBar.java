/*
 * Contract for setting up an activity's toolbar with a given name.
 */
package com.mitator.signstandardsdk.base.window.toolbar;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public interface IToolBar {

    void toolbarConfigure(AppCompatActivity context, Toolbar bar, String name);
}
