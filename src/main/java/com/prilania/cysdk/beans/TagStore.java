package com.prilania.cysdk.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The circle-mode definitions saved from this device, by package, page and element path.
 */
public class TagStore {
    private static final TagStore instance = new TagStore();
    private final Map<String, CircleAreaInfo> defs = new LinkedHashMap<>();

    public static TagStore getInstance() {
        return instance;
    }

    /**
     * The definition of the page (path null) or of one of its elements; a new, undefined target when
     * there is none.
     */
    public synchronized CircleAreaInfo getPageEvent(String pkg, String page, String path) {
        CircleAreaInfo info = defs.get(pkg + "|" + page + "|" + path);
        return info != null ? info : new CircleAreaInfo(page, path);
    }

    public synchronized void put(String pkg, CircleAreaInfo info) {
        defs.put(pkg + "|" + info.page + "|" + info.path, info);
    }

    /** The definitions of the page and its elements. */
    public synchronized List<CircleAreaInfo> list(String pkg, String page) {
        List<CircleAreaInfo> list = new ArrayList<>();
        for (Map.Entry<String, CircleAreaInfo> e : defs.entrySet()) {
            if (e.getKey().startsWith(pkg + "|" + page + "|")) list.add(e.getValue());
        }
        return list;
    }
}
