/*
 * Holds a digital certificate's body and signature in private fields without accessors.
 */
package rendalia.bean;

public class DigitalCertBean {
    private String body;
    private String signature;
}
