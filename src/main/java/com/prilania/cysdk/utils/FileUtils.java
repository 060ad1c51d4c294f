/*
 * Reads and writes small text files under a CYIO folder on external storage: appended crash logs
 * and a per-package "collocation" file holding a unique id and its signature. It also offers
 * helpers for a root path and for reading an asset. The external-storage methods check the mounted
 * state first and do nothing, or return an empty result, when storage is not mounted or an error
 * occurs. saveUniqueIDToFile and getUniqueIDFromFile share one path, so a saved id and key read
 * back as "id\r\nkey\r\n".
 */
package com.prilania.cysdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

//文件处理类。
public class FileUtils {
    /**
     * Built once at class load from the external storage directory; it always ends with a
     * separator, so callers append names directly.
     */
    public static final String BootPath = Environment.getExternalStorageDirectory() + File.separator + "CYIO"
            + File.separator; //外部存储上的根目录

    public static final String localLogDir = "autoTestLog"; //本地测试日志


    /**
     * 保存crash 到文件中
     */
    public static void saveCrashInfo2File(String crashInfo, String fileName) {
        // Each entry ends with this marker so that crashes appended to the same file can be told
        // apart.
        crashInfo += "-----###--- \r";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = BootPath + "log";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir.getAbsoluteFile() + File.separator + fileName);
                FileWriter fileWriter = null;
                try {
                    // true opens the file in append mode, keeping earlier crash records.
                    fileWriter = new FileWriter(file, true);
                    fileWriter.write(crashInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            LogUtil.e("", "============================ = " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("", "============================= " + e.getMessage());
        }
    }

    /**
     * 从文件中获取信息
     *
     * @param packName 包名
     */
    public static String getUniqueIDFromFile(String packName) {
        String result = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Package segments become nested folders; for example, com.example.app reads
                // BootPath + "com/example/app/collocation".
                String path = BootPath + getFilePath(packName);

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "collocation");
                if (!file.exists()) {
                    // A missing file is created empty, so a first read returns "" and leaves the
                    // file in place for saveUniqueIDToFile.
                    file.createNewFile();
                }
                InputStream inStream = new FileInputStream(file);
                if (inStream != null) {
                    BufferedReader read = new BufferedReader(
                            new InputStreamReader(inStream));
                    while (true) {
                        String line = read.readLine();
                        if (line == null) {
                            break;
                        }
                        // Every line, including the last, gets "\r\n" back, because readLine
                        // strips line terminators.
                        result += line + "\r\n";
                    }
                    inStream.close();
                }
            }
        } catch (Exception e) {
            LogUtil.e("", "====================================读取文件出现问题 ： " + e.getMessage());
        }
        return result;
    }

    /**
     * 保存信息到文件中
     *
     * @param uniqueId  设备的唯一标记
     * @param signKey   唯一值签名
     */
    public static void saveUniqueIDToFile(String uniqueId, String signKey, String packName) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = BootPath + getFilePath(packName);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "collocation");
                if (!file.exists()) {
                    file.createNewFile();
                }
                // false truncates the file, so each save replaces the previous id and key instead
                // of adding to them.
                try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)))) {
                    bw.write(uniqueId);
                    bw.write("\r\n");
                    bw.write(signKey);
                    bw.write("\r\n");
                }
            }
        } catch (Exception e) {
            LogUtil.e("", "====================================写入文件出现问题 ： " + e.getMessage());
        }
    }

    /**
     * Turns dots into path separators and trims the trailing one: "a.b" builds "a/b/" and returns
     * "a/b". An empty name gives "", which puts the file directly under BootPath.
     */
    private static String getFilePath(String packName) {
        if (!StringUitl.isEmpty(packName)) {
            String[] chars = packName.split("\\.");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                sb.append(chars[i] + File.separator);
            }
            return sb.toString().substring(0, sb.length() - 1);
        }
        return "";
    }

    private static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Falls back to the app's internal files directory when external storage is not mounted.
     */
    public static String getRootPath(Context context) {
        if (isSdCardExist()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Reads the whole asset in 4 KiB chunks with the platform default charset and returns null if
     * opening or reading fails; the 19200 capacity only presizes the builder.
     */
    public static String getAssertFile(Context context, String fileName) {
        InputStream in = null;
        String amt = null;
        try {
            in = context.getAssets().open(fileName);
            StringBuilder sb = new StringBuilder(19200);
            int len;
            InputStreamReader reader = new InputStreamReader(in);
            char[] buffer = new char[1024 * 4];
            while ((len = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
            amt = sb.toString();

        } catch (IOException e) {
            // The finally block still closes the stream before null is returned.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.e("", "============================= " + e.getMessage());
                }
            }
        }
        return amt;
    }
}
