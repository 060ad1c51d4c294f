package com.prilania.cysdk.collection;

import android.content.Context;

import com.prilania.cysdk.test.db.DBAdapterTest;

/**
 * The SDK's record store: the table and queries of DBAdapterTest, one store per application.
 */
public class DBAdapter extends DBAdapterTest {
    private static DBAdapter instance;
    private final Context app;

    private DBAdapter(Context ctx) {
        super(ctx);
        app = ctx.getApplicationContext();
    }

    public static DBAdapter getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) instance = new DBAdapter(context);
    }
}
