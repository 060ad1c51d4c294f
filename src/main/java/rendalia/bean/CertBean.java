/*
 * Holds a certificate body and its signature in private fields that have no accessors.
 */
package rendalia.bean;

public class CertBean {
    private String certBody;
    private String signature;
}
