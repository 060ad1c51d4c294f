package com.prilania.cysdk.actions;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prilania.cysdk.collection.ViewNode;

/**
 * Walks the views under a window's root, parents before their children, handing each to visitNode with
 * its path: one step per view from below the root, "/" and the view's class (simple name) followed by
 * "[-]" for a row of a list (AdapterView), so that all rows share one path while the node keeps the row's
 * position; else by "#" and the name of its id when it has a resource id; else by its index among its
 * parent's children in brackets.
 */
public abstract class TraverseViewNode {

    public abstract void visitNode(ViewNode viewNode);

    public void traverse(ViewGroup root) {
        traverse(root, "", -1);
    }

    private void traverse(ViewGroup parent, String path, int index) {
        boolean list = parent instanceof AdapterView;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewNode node = list
                    ? new ViewNode(child, path + "/" + child.getClass().getSimpleName() + "[-]", ((AdapterView<?>) parent).getPositionForView(child))
                    : new ViewNode(child, path + "/" + step(child, i), index);
            visitNode(node);
            if (child instanceof ViewGroup) traverse((ViewGroup) child, node.path, node.index);
        }
    }

    private static String step(View view, int i) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                return name + "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignore) {
            }
        }
        return name + "[" + i + "]";
    }
}
