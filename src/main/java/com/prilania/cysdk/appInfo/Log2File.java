/*
 * The file's path is fixed once in the constructor. Each save recreates any missing directories,
 * then opens the file in append mode as UTF-8 and writes one line; an I/O failure is logged rather
 * than thrown.
 */
package com.prilania.cysdk.appInfo;

import android.content.Context;

import com.prilania.cysdk.utils.FileUtils;
import com.prilania.cysdk.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends lines to the app's file in a directory of the SDK's: CYIO/&lt;dir&gt;/&lt;package&gt;.log under
 * FileUtils.getRootPath.
 */
public class Log2File {
    private final File file;

    public Log2File(Context ctx, String dir) {
        file = new File(FileUtils.getRootPath(ctx) + File.separator + "CYIO" + File.separator + dir, ctx.getPackageName() + ".log");
    }

    public void saveData2LocalFile(String data) {
        // The result of mkdirs is ignored: if the directory cannot be made, opening the stream
        // below fails and is logged.
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(data + "\n");
        } catch (IOException e) {
            LogUtil.e("Log2File", String.valueOf(e));
        }
    }
}
