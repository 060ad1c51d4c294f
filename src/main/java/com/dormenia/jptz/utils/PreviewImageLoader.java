/*
 * Supplies the image-loader hooks the preview library calls and opens the full-screen preview
 * dialog. Of the four loader callbacks, only the memory-clear hook does any work: it hands off to
 * Glide. The two static showPreview overloads build the same fragment transaction, and the shorter
 * one passes a null caption list. Each call first removes any fragment already tagged
 * "PreviewDialog", so at most one preview is shown at a time. The new dialog is added to the back
 * stack, so pressing Back pops it.
 */
package com.dormenia.jptz.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.widget.PreviewDialogFragment;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

/**
 * 图片预览占位
 */
public class PreviewImageLoader implements IZoomMediaLoader {
    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path,
                                ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {

    }

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path,
                             final ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {

    }

    @Override
    public void onStop(@NonNull Fragment context) {

    }

    /**
     * Glide's memory clear has to run on the main thread, so callers must invoke this hook from
     * the UI thread.
     */
    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }

    /**
     * The image list, the caption list and the start index go straight to the dialog, so index
     * must point into imageList.
     */
    public static void showPreview(FragmentManager fragmentManager, ArrayList<String> imageList,
                                   ArrayList<String> summaryList, int index) {
        PreviewDialogFragment previewDialogFragment =
                new PreviewDialogFragment(imageList, summaryList, index);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //去掉重复的弹出对话框
        Fragment prev = fragmentManager.findFragmentByTag("PreviewDialog");
        // Removing the old preview in the same transaction that adds the new one swaps them in a
        // single commit.
        if (prev != null) {
            ft.remove(prev);
        }
        // A null back-stack name is allowed. It lets Back undo this transaction, which both closes
        // the preview and restores any removed one.
        ft.addToBackStack(null);
        //弹出对话框
        VdsAgent.showDialogFragment(previewDialogFragment, ft, "PreviewDialog",
                previewDialogFragment.show(ft, "PreviewDialog"));
    }

    /**
     * Behaves the same as the three-list overload but sends no captions, so the dialog receives
     * null for its summary list.
     */
    public static void showPreview(FragmentManager fragmentManager, ArrayList<String> imageList, int index) {
        PreviewDialogFragment previewDialogFragment =
                new PreviewDialogFragment(imageList, null, index);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //去掉重复的弹出对话框
        Fragment prev = fragmentManager.findFragmentByTag("PreviewDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        //弹出对话框
        VdsAgent.showDialogFragment(previewDialogFragment, ft, "PreviewDialog",
                previewDialogFragment.show(ft, "PreviewDialog"));
    }
}
