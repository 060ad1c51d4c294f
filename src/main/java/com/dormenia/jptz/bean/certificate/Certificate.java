/*
 * Describes one certificate: a numeric type, its number and a masked form, image files, and
 * validity start and end as strings.
 */
package com.dormenia.jptz.bean.certificate;

import com.dormenia.jptz.bean.upload.UploadFile;

import java.util.List;

public class Certificate {
    private int certType;
    private String certNum;
    /**
     * The constructor leaves certMask unset, so getCertMask returns null on any instance built
     * here.
     */
    private String certMask;
    private List<UploadFile> images;
    /**
     * The validity bounds are plain strings, so nothing here checks a date format or that start
     * comes before end.
     */
    private String startValidCert;
    private String endValidCert;

    public Certificate(int certType, String certNum, List<UploadFile> images, String startValidCert, String endValidCert) {
        this.certType = certType;
        this.certNum = certNum;
        this.images = images;
        this.startValidCert = startValidCert;
        this.endValidCert = endValidCert;
    }

    public int getCertType() {
        return certType;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getCertMask() {
        return certMask;
    }

    public List<UploadFile> getImages() {
        return images;
    }

    public String getStartValidCert() {
        return startValidCert;
    }

    public String getEndValidCert() {
        return endValidCert;
    }
}
