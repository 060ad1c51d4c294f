/*
 * HViewGroup unchanged: the popup's root and name go straight to it.
 */
package com.prilania.cysdk.collection;

import android.content.Context;
import android.view.ViewGroup;

/**
 * HViewGroup for a PopupWindow's root.
 */
public class PHViewGroup extends HViewGroup {

    public PHViewGroup(Context context, ViewGroup popupRoot, String name) {
        super(context, popupRoot, name);
    }
}
