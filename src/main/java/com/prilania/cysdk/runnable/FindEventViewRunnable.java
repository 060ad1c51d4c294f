package com.prilania.cysdk.runnable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prilania.cysdk.actions.TraverseViewNode;
import com.prilania.cysdk.appInfo.UIHandler;
import com.prilania.cysdk.beans.Eventlog;
import com.prilania.cysdk.collection.DeviceHelper;
import com.prilania.cysdk.collection.HViewGroup;
import com.prilania.cysdk.collection.UploadLog;
import com.prilania.cysdk.collection.ViewNode;
import com.prilania.cysdk.network.ExecutorManager;

/**
 * Looks up the view under a touch release in a hooked window and records the click on it. The views are
 * read on the main thread, once the touch has been handled there (a list lays its rows out anew on a tap).
 */
public class FindEventViewRunnable implements Runnable {
    private final HViewGroup root;
    private final int[] point;

    public FindEventViewRunnable(HViewGroup root, int[] point) {
        this.root = root;
        this.point = point;
    }

    @Override
    public void run() {
        UIHandler.postRun(() -> {
            ViewNode node = find(root, point[0], point[1]);
            if (node != null && root.getContext() instanceof Activity) {
                final Eventlog log = new Eventlog(DeviceHelper.getInstance().getActivityNameWithPs((Activity) root.getContext()), node);
                ExecutorManager.add(() -> UploadLog.uploadLog(log));
            }
        });
    }

    /**
     * The clicked view at a screen point: of the shown views there that are clickable or rows of a list,
     * the deepest, and of siblings the last drawn; null when there is none.
     */
    public static ViewNode find(ViewGroup root, final int x, final int y) {
        final ViewNode[] hit = new ViewNode[1];
        new TraverseViewNode() {
            @Override
            public void visitNode(ViewNode node) {
                View v = node.mView;
                if ((v.isClickable() || v.getParent() instanceof AdapterView) && v.isShown()
                        && HViewGroup.calcViewScreenLocation(v).contains(x, y)) {
                    hit[0] = node;
                }
            }
        }.traverse(root);
        return hit[0];
    }
}
