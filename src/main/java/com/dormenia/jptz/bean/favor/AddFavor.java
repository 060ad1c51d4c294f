/*
 * Request body naming the single project to add to favorites.
 */
package com.dormenia.jptz.bean.favor;

public class AddFavor {
    private long projectId;

    public AddFavor(long projectId) {
        this.projectId = projectId;
    }
}
