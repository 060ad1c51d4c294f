package com.prilania.cysdk.listener;

import android.view.GestureDetector;

/**
 * HViewGroup's gesture listener: it takes no gesture for itself.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
