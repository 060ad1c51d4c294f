/*
 * Walks both cache directories recursively, either summing file lengths for display or deleting
 * everything beneath them. A missing external cache directory counts as empty, and the two
 * directories themselves are never deleted.
 */
package com.dormenia.jptz.helper;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and external cache directories (downloaded files, pictures, web
 * pages). Settings shows its size and can empty it.
 */
public class CacheDataManager {

    /** e.g. "0K", "512.0KB", "1.25MB". */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles returns null for a plain file, so its length is used; a directory adds up its
        // children and not its own entry size.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // Children are emptied first, because File.delete fails on a directory that still has
        // contents.
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Anything under 1024 bytes, including zero, reads as "0K".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Locale.ROOT keeps a dot as the decimal mark whatever the device locale; 2048 bytes
            // gives "2.0KB".
            return String.format(Locale.ROOT, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.ROOT, "%.2fMB", mb);
        }
        // 3221225472 bytes is 3072 MB, shown as "3.00GB".
        return String.format(Locale.ROOT, "%.2fGB", mb / 1024);
    }
}
