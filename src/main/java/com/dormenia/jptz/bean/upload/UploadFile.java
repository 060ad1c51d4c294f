/*
 * Describes an uploaded file by name, path and categoryName, and categoryName is the only settable
 * field. The class is Serializable.
 */
package com.dormenia.jptz.bean.upload;

import java.io.Serializable;

public class UploadFile implements Serializable {
    private String name;
    private String path;
    private String categoryName;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
