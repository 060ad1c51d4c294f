/*
 * Groups a customer string, an integer identification type and a list of certificates, with an
 * optional autoPassed flag.
 */
package com.dormenia.jptz.bean.certificate;

import java.util.List;

public class CertificateEntity {
    private String customer;
    private int identifyType;
    private List<Certificate> certs;
    private boolean autoPassed;

    /**
     * Leaves autoPassed at false; use the four-argument constructor to set it.
     */
    public CertificateEntity(String customer, int identifyType, List<Certificate> certs) {
        this.customer = customer;
        this.identifyType = identifyType;
        this.certs = certs;
    }

    /**
     * Matches the three-argument form apart from also storing autoPassed.
     */
    public CertificateEntity(String customer, int identifyType, List<Certificate> certs, boolean autoPassed) {
        this.customer = customer;
        this.identifyType = identifyType;
        this.certs = certs;
        this.autoPassed = autoPassed;
    }

    public String getCustomer() {
        return customer;
    }

    public List<Certificate> getCerts() {
        return certs;
    }
}
