/*
 * Holds a total page count, which reads 0 when never assigned.
 */
package com.dormenia.jptz.bean;

public class Page {
    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }
}
