// Stand-in for GrowingIO's agent hooks (com.growingio.android.sdk.autoburry.VdsAgent): each reports
// the event to the GrowingIO stand-in and changes nothing in the app (loadUrl loads nothing).
package com.growingio.android.sdk.autoburry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;

import java.util.Map;

public class VdsAgent {

    public static void onClick(Object listener, View v) { GrowingIO.track("click", v); }

    public static void onClick(Object listener, DialogInterface dialog, int which) { GrowingIO.track("click", dialog + " " + which); }

    public static void onFocusChange(Object listener, View v, boolean hasFocus) { GrowingIO.track("focus " + hasFocus, v); }

    public static void onCheckedChanged(Object listener, CompoundButton v, boolean checked) { GrowingIO.track("check " + checked, v); }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) { GrowingIO.track("check " + checkedId, group); }

    public static void onItemClick(Object listener, AdapterView<?> parent, View v, int position, long id) { GrowingIO.track("item click " + position, parent); }

    public static void onItemSelected(Object listener, AdapterView<?> parent, View v, int position, long id) { GrowingIO.track("item select " + position, parent); }

    public static void onNewIntent(Object activity, Intent intent) { GrowingIO.track("new intent", intent); }

    public static void onOptionsItemSelected(Object activity, MenuItem item) { GrowingIO.track("menu", item); }

    public static void handleClickResult(Boolean handled) { GrowingIO.track("click handled", handled); }

    public static void onStopTrackingTouch(Object listener, SeekBar bar) { GrowingIO.track("seek " + bar.getProgress(), bar); }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) { GrowingIO.track("broadcast", intent); }

    public static void showToast(Toast toast) { GrowingIO.track("toast", toast); }

    public static void showDialog(Dialog dialog) { GrowingIO.track("dialog", dialog); }

    public static void showAlertDialogBuilder(AlertDialog.Builder builder, AlertDialog dialog) { GrowingIO.track("dialog", dialog); }

    public static void showDialogFragment(DialogFragment f, FragmentManager fm, String tag) { GrowingIO.track("fragment dialog " + tag, f); }

    public static void showDialogFragment(DialogFragment f, FragmentTransaction ft, String tag, int id) { GrowingIO.track("fragment dialog " + tag, f); }

    public static void loadUrl(View webView, String url) { GrowingIO.track("load " + url, webView); }

    public static void loadUrl(View webView, String url, Map<String, String> headers) { GrowingIO.track("load " + url, webView); }

    /**
     * This hook and setWebChromeClient have empty bodies, so neither reaches GrowingIO.track.
     */
    public static void onProgressChangedStart(View webView, int progress) { }

    public static void onProgressChangedEnd(View webView, int progress) { GrowingIO.track("progress " + progress, webView); }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) { }

    public static void onFragmentResume(Object fragment) { GrowingIO.track("fragment resume", fragment); }

    public static void onFragmentPause(Object fragment) { GrowingIO.track("fragment pause", fragment); }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) { GrowingIO.track("fragment hidden " + hidden, fragment); }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) { GrowingIO.track("fragment visible " + visible, fragment); }

    public static void onFragmentTransactionAdd(FragmentTransaction ft, int containerId, Fragment f, FragmentTransaction result) { GrowingIO.track("fragment add", f); }

    public static void onFragmentTransactionAdd(FragmentTransaction ft, Fragment f, String tag, FragmentTransaction result) { GrowingIO.track("fragment add " + tag, f); }

    public static void onFragmentTransactionReplace(FragmentTransaction ft, int containerId, Fragment f, FragmentTransaction result) { GrowingIO.track("fragment replace", f); }

    public static void onFragmentShow(FragmentTransaction ft, Fragment f, FragmentTransaction result) { GrowingIO.track("fragment show", f); }
}
