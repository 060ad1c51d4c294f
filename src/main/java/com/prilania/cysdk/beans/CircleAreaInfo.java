package com.prilania.cysdk.beans;

/**
 * A circle-mode target: a page (path null) or an element of it, with the definition given to it
 * (the server's id and the name; id null while it is undefined).
 */
public class CircleAreaInfo implements Cloneable {
    public String id;
    public String name = "";
    public final String page;
    public final String path;

    public CircleAreaInfo(String page, String path) {
        this.page = page;
        this.path = path;
    }

    @Override
    public CircleAreaInfo clone() {
        try {
            return (CircleAreaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
