/*
 * Saves and reads one gesture password string per user through Hawk. Each entry's key joins the
 * fixed prefix "gesturePassword" with the user id given to the constructor, so different user ids
 * keep separate passwords.
 */
package com.dormenia.jptz.widget.gesturelock;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Preference utility helps to save/get data from SharedPreference
 *
 */
public class GesturePreference {

    private final String fileName ="com.oden.gesturelock.filename";
    private String nameTable = "com.oden.gesturelock.nameTable";

    private Context context;
    private String userId="";

    public GesturePreference(Context context, int id, String userId) {
        super();
        this.context = context;
        this.userId = userId;
    }

    /**
     * Write string data
     */
    public void WriteStringPreference(String data) {
        Hawk.put("gesturePassword"+userId,data);

    }

    /**
     * Get String data
     */
    public String ReadStringPreference() {
        // When nothing is stored, this returns the four-letter text "null", not a Java null, so
        // callers must compare against that string.
        String gesturePasswordHawk = Hawk.get("gesturePassword"+userId, "null");
        return gesturePasswordHawk;
    }

}
