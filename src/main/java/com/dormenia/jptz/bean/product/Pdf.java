/*
 * A named group of PDF files. Each PdfBean gives a display name, a url, a project id and a type,
 * all as strings; here projectId is a string, while Product and Favor use long.
 */
package com.dormenia.jptz.bean.product;

import java.util.List;

public class Pdf {
    private String name;
    private List<PdfBean> fileList;

    public String getName() {
        return name;
    }

    public List<PdfBean> getFileList() {
        return fileList;
    }

    public static class PdfBean {
        private String name;
        private String url;
        private String projectId;
        private String type;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getType() {
            return type;
        }
    }
}
