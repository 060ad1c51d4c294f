package com.dormenia.jptz.utils;

import com.dormenia.jptz.http.Url;

public class H5Utils {
    /** The versioned base of the H5 pages, e.g. "https://h5…/2.32.0/". */
    public static String getH5Url() {
        return "https://h5.app-portal.example/" + Url.H5_RESOURCE_PATH;
    }
}
