package com.prilania.cysdk.test.db;

import android.content.ContextWrapper;
import android.content.Context;

/**
 * The context DBHelperTest keeps in a static field: the application's, so that the store holds on to no
 * activity.
 */
class DbContext extends ContextWrapper {

    DbContext(Context context) {
        super(context.getApplicationContext());
    }
}
