package com.prilania.cysdk.beans;

import android.widget.TextView;

import com.prilania.cysdk.collection.ViewNode;

/**
 * A click on a view ("client_event"): the page, the view's path and list position, and its text if it
 * shows one.
 */
public class Eventlog extends BaseLog {

    public Eventlog(String page, ViewNode node) {
        put("page", page).put("path", node.path).put("index", node.index);
        if (node.mView instanceof TextView) put("text", ((TextView) node.mView).getText().toString());
    }
}
