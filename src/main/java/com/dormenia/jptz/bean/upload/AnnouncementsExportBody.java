/*
 * Carries an email and a string-to-string map of announcements. The setter stores the map
 * reference as given, so later changes to that map show through.
 */
package com.dormenia.jptz.bean.upload;

import java.util.Map;

public class AnnouncementsExportBody {
    private String email;
    private Map<String,String> announcements;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAnnouncements(Map<String,String> announcements) {
        this.announcements = announcements;
    }
}
