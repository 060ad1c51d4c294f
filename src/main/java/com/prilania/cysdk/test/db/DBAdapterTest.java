/*
 * Caches events in a local SQLite table and hands them out in batches for upload. saveData2Db
 * inserts one row per event. checkEvent or checkEventInstant reads the oldest rows, up to count,
 * and returns them with the last _id; the caller passes that _id to deleteDataById or
 * deleteDataByIdAndIsInstant to remove the batch. Every database method holds the static locker
 * and opens and closes its own handle through DBHelperTest, which also takes its schema SQL from
 * this class. init must run once before getInstance returns anything but null.
 */
package com.prilania.cysdk.test.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.Pair;

import com.prilania.cysdk.appInfo.Log2File;
import com.prilania.cysdk.beans.HistoryLog;
import com.prilania.cysdk.collection.CYConfig;
import com.prilania.cysdk.collection.DeviceHelper;
import com.prilania.cysdk.consts.ConstFile;
import com.prilania.cysdk.utils.LogUtil;

import java.util.LinkedList;

/**
 * 事件缓存 DbAdapter
 */
public class DBAdapterTest {

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static DBAdapterTest instance = null;
    /**
     * Shared monitor for init and for every database method below, so reads, inserts and deletes
     * run one at a time across all threads.
     */
    private static final Object locker = new Object();
    /**
     * Row limit for the two batch queries. It starts at 50 and, being static, keeps the last
     * configured upload value once one has been applied.
     */
    private static int count = 50;

    /**
     * Schema text for a newly created database: the autoincrement _id gives insertion order,
     * createdAt holds milliseconds, and instant is 0 or 1.
     */
    private static final String create_sql =
            "CREATE TABLE " + ConstFile.tableName +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "eventType STRING NOT NULL," +
                    "data STRING NOT NULL," +
                    "createdAt  INTEGER NOT NULL," +
                    "instant INTEGER NOT NULL DEFAULT 0);" +
                    "CREATE INDEX IF NOT EXISTS instant_idx ON " + ConstFile.tableName + " (instant);" +
                    "CREATE INDEX IF NOT EXISTS time_idx ON " + ConstFile.tableName + " (createdAt);";

    private static final String alter_sql =
            "ALTER TABLE " + ConstFile.tableName + " ADD COLUMN instant BOOLEAN DEFAULT 0;" +
                    "CREATE INDEX IF NOT EXISTS instant_idx ON " + ConstFile.tableName + " (instant);" +
                    "DROP INDEX time_idx;";

    /**
     * Marks every row whose eventType is not 'imp' as instant; it runs after alter_sql when
     * upgrading from version 2.
     */
    private static final String update_sql =
            "UPDATE " + ConstFile.tableName + " SET instant = 1 WHERE eventType != 'imp';";

    private static final String drop_sql =
            "DROP TABLE IF EXISTS " + ConstFile.tableName;


    public String createDBSql() {
        return create_sql;
    }

    public String updateDbSql() {
        return update_sql;
    }

    public String alertDbSql() {
        return alter_sql;
    }

    public String DropDbSql() {
        return drop_sql;
    }

    public static DBAdapterTest getInstance() {
        return instance;
    }

    /**
     * Must run before getInstance is used; a later call while instance is already set does
     * nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (locker) {
                instance = new DBAdapterTest(context);
            }
        }
    }

    private final DBHelperTest dbHelper;

    public DBAdapterTest(Context ctx) {
        this.dbHelper = new DBHelperTest(this, ctx);
    }

    /**
     * 查询最早的若干条事件数据
     */
    public Pair<String, LinkedList<HistoryLog>> checkEvent() {
        // Only upload type 2 with a positive upload value changes the batch size; for example, a
        // value of 20 turns the query into LIMIT 20.
        if (CYConfig.getInstance().getUploadType() == 2 && CYConfig.getInstance().getUploadVal() > 0)
            count = CYConfig.getInstance().getUploadVal();

        // Ordering by _id returns the oldest rows first, since _id grows with each insert.
        return checkData(String.format("SELECT _id, %s , %s  FROM %s ORDER BY _id LIMIT %s ", "data", "eventType",
                ConstFile.tableName, count), null);
    }

    public Pair<String, LinkedList<HistoryLog>> checkEventInstant() {
        if (CYConfig.getInstance().getUploadType() == 2 && CYConfig.getInstance().getUploadVal() > 0)
            count = CYConfig.getInstance().getUploadVal();

        // Same batch as checkEvent, but restricted to rows saved with instant = 1.
        return checkData(String.format("SELECT _id, %s  , %s  FROM %s WHERE %s = 1 ORDER BY _id LIMIT %s ", "data",
                "eventType", ConstFile.tableName, "instant", count), null);
    }

    /**
     * 检索数据库前几条数据
     */
    private Pair<String, LinkedList<HistoryLog>> checkData(String sql, String[] params) {
        // Returns a pair of the last row's _id as text and the rows in _id order, or null when the
        // query matched nothing. For example, rows with _id 3 to 52 give ("52", 50 logs), and
        // passing "52" to a delete method then removes that batch plus any older rows.
        synchronized (locker) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            Cursor cursor = database.rawQuery(sql, params);
            String curTimeLastId = null;
            LinkedList<HistoryLog> linkList = new LinkedList<>();
            while (cursor.moveToNext()) {
                HistoryLog log = new HistoryLog();
                // The final row's _id becomes the pair key that callers hand back to
                // deleteDataById or deleteDataByIdAndIsInstant.
                if (cursor.isLast())
                    curTimeLastId = cursor.getString(cursor.getColumnIndex("_id"));
                log.set_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                log.setEventType(cursor.getString(cursor.getColumnIndex("eventType")));
                log.setData(cursor.getString(cursor.getColumnIndex("data")));
                linkList.add(log);
            }
            cursor.close();
            // Closed on each call, because every method opens its own handle through the helper.
            database.close();

            return (linkList.size() > 0 && curTimeLastId != null) ? new Pair<>(curTimeLastId, linkList) : null;
        }
    }


    public void saveData2Db(final String eventType, final boolean isInstant, final String data) {
        LogUtil.i("****", "===============缓存日志到测试库 : " + data);
        // The counter grows before the insert and is not rolled back when the insert below fails.
        CYConfig.hisLogCount += 1;
        LogUtil.w("DBAdapter", "save " + (isInstant ? "instant" : "non-instant") + " Message: " + data);

        // In local mode the payload is also written through Log2File under the "autoTestLog" name,
        // separately from the database write.
        if (CYConfig.getInstance().getLocalMode()) {
            Log2File log2File = new Log2File(DeviceHelper.getInstance().getApplicationContext(), "autoTestLog");
            log2File.saveData2LocalFile(data);
        }
        synchronized (locker) {
            SQLiteDatabase sqliteDb = null;
            try {
                sqliteDb = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("eventType", eventType);
                cv.put("data", data);
                cv.put("createdAt", System.currentTimeMillis());
                // Stored as 1 or 0 so the instant = 1 filters in checkEventInstant and
                // deleteDataByIdAndIsInstant can match it.
                cv.put("instant", isInstant ? 1 : 0);
                // Exceptions from opening or inserting are caught and dropped, so the caller gets
                // no signal that a save failed.
                sqliteDb.insert(ConstFile.tableName, null, cv);
            } catch (Exception ignored) {
            } finally {
                if (sqliteDb != null)
                    sqliteDb.close();
            }
        }
    }

    /**
     * 删除事件
     *
     * @param lastId 需要删除的最后一个_id
     */
    public long deleteDataById(String lastId) {
        // Removes every row up to and including lastId, instant or not; lastId is bound as a query
        // parameter.
        return deleteData("_id <= ?", new String[]{lastId});
    }


    public long deleteDataByIdAndIsInstant(String lastId) {
        // Removes only instant rows up to lastId, so non-instant rows with a smaller _id stay for
        // a later checkEvent batch.
        return deleteData("_id <= ? and instant = 1", new String[]{lastId});
    }

    /**
     * Returns the number of rows deleted, or 0 when opening the database or deleting throws.
     */
    public long deleteData(String where, String[] params) {

        synchronized (locker) {
            int res = 0;
            SQLiteDatabase sqliteDb = null;
            try {
                sqliteDb = dbHelper.getWritableDatabase();
                res = sqliteDb.delete(ConstFile.tableName, where, params);
            } catch (SQLiteDiskIOException ignore) {
            } catch (SQLException ignore) {

            } catch (Exception e) {
                if (CYConfig.DEBUG)
                    e.printStackTrace();
            } finally {
                if (sqliteDb != null)
                    sqliteDb.close();
            }
            return res;
        }
    }

    /**
     * 删除历史数据
     * @param curTime
     */
    void deleteHistoryData(long curTime) {
        // Drops rows whose createdAt, in milliseconds as written by saveData2Db, is at or before
        // curTime; SQL and disk errors are ignored.
        synchronized (locker) {
            SQLiteDatabase sqliteDB = null;
            try {
                sqliteDB = dbHelper.getWritableDatabase();
                sqliteDB.delete(ConstFile.tableName, "createdAt <= ?", new String[]{String.valueOf(curTime)});
            } catch (SQLiteDiskIOException ignore) {
            } catch (SQLException ignore) {
            } finally {
                if (sqliteDB != null) {
                    sqliteDB.close();
                }
            }
        }
    }


    public Long getCount() {
        // Counts all rows, instant or not.
        synchronized (locker) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from " + ConstFile.tableName, null);
        cursor.moveToFirst();
        Long ret = cursor.getLong(0);
        cursor.close();
        database.close();
        return ret;
        }
    }


}
