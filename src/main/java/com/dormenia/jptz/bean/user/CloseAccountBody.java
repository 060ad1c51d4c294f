/*
 * Carries an int type and a title for closing an account. The class has only setters.
 */
package com.dormenia.jptz.bean.user;

public class CloseAccountBody {
    private int type;
    private String title;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
