/*
 * Holds a partner's profile, certification flags, nested certificate and SDK setup objects, and a
 * locally set token and secrets, and turns a UserInfo into JSON through Gson. Gson maps JSON keys
 * to field names directly, so renaming a field changes the JSON key used for it.
 */
package rendalia.bean;

import com.google.gson.Gson;

public class UserInfo {


    /**
     * ebaasPartnerNo : string
     * ebaasPartnerName : string
     * ebaasPartnerPhone : string
     * ebaasPartnerEmail : string
     * ebaasPartnerType : 1
     * cert : {"certBody":"string","signature":"string"}
     * digitalCert : {"body":"string","signature":"string"}
     * certified : true
     * digitalCertBound : true
     * bizMemberTag : string
     * bizMemberCity : string
     * bizMemberIpAddress : string
     * platformNo : string
     * storeAppNo : string
     * sdkInitParams : {"imBaseUrl":"string","dataBaseUrl":"string","storeAppAppId":"string","storeAppAppSecret":"string","bizMemberAppId":"string","bizAuthAppId":"string","partnerStoreAppId":"string","partnerBizAuthAppId":"string","partnerStoreAppApiKey":"string"}
     */
    private String responseStr = "";
    /**
     * token, privateKeySecret and enrollmentSecret are not among the keys listed above, but like
     * the other instance fields they are written by Gson when the object is serialized.
     */
    private String token;
    private String privateKeySecret;
    private String enrollmentSecret;
    private String ebaasPartnerNo;
    private String ebaasPartnerName;
    private String ebaasPartnerPhone;
    private String ebaasPartnerEmail;
    /**
     * A partner type left unset stays 0, and the two flags below stay false, since these are
     * primitives.
     */
    private int ebaasPartnerType;
    /**
     * cert, digitalCert and sdkInitParams hold nested objects matching the JSON shapes listed
     * above, and they stay null until assigned.
     */
    private CertBean cert;
    private DigitalCertBean digitalCert;
    private boolean certified;
    private boolean digitalCertBound;
    private String bizMemberTag;
    private String bizMemberCity;
    private String bizMemberIpAddress;
    private String platformNo;
    private String storeAppNo;
    private SdkInitParamsBean sdkInitParams;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEnrollmentSecret(String enrollmentSecret) {
        this.enrollmentSecret = enrollmentSecret;
    }

    public String getPrivateKeySecret() {
        return privateKeySecret;
    }

    public void setPrivateKeySecret(String privateKeySecret) {
        this.privateKeySecret = privateKeySecret;
    }

    /**
     * Serializes the argument, not this object, so info.getResponseStr(other) returns other's
     * JSON. The responseStr field is neither read nor returned, and Gson gives the text "null" for
     * a null argument.
     */
    public String getResponseStr(UserInfo userInfo) {
        Gson gson = new Gson();
        // The output includes the token and both secrets whenever they are non-null, since Gson
        // leaves out only null fields by default.
        String gsonStr = gson.toJson(userInfo);
        return gsonStr;
    }

    /**
     * The stored string is itself a field, so it also appears in the JSON that getResponseStr
     * produces.
     */
    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    public String getEbaasPartnerNo() {
        return ebaasPartnerNo;
    }

    public void setEbaasPartnerNo(String ebaasPartnerNo) {
        this.ebaasPartnerNo = ebaasPartnerNo;
    }

    public String getEbaasPartnerName() {
        return ebaasPartnerName;
    }

    public void setEbaasPartnerName(String ebaasPartnerName) {
        this.ebaasPartnerName = ebaasPartnerName;
    }

    public String getEbaasPartnerPhone() {
        return ebaasPartnerPhone;
    }

    public void setEbaasPartnerPhone(String ebaasPartnerPhone) {
        this.ebaasPartnerPhone = ebaasPartnerPhone;
    }

    public String getEbaasPartnerEmail() {
        return ebaasPartnerEmail;
    }

    public void setEbaasPartnerEmail(String ebaasPartnerEmail) {
        this.ebaasPartnerEmail = ebaasPartnerEmail;
    }

    public String getEnrollmentSecret() {
        return enrollmentSecret;
    }

    public int getEbaasPartnerType() {
        return ebaasPartnerType;
    }

    public void setEbaasPartnerType(int ebaasPartnerType) {
        this.ebaasPartnerType = ebaasPartnerType;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isDigitalCertBound() {
        return digitalCertBound;
    }

    public void setDigitalCertBound(boolean digitalCertBound) {
        this.digitalCertBound = digitalCertBound;
    }

    public String getBizMemberTag() {
        return bizMemberTag;
    }

    public void setBizMemberTag(String bizMemberTag) {
        this.bizMemberTag = bizMemberTag;
    }

    public String getBizMemberCity() {
        return bizMemberCity;
    }

    public void setBizMemberCity(String bizMemberCity) {
        this.bizMemberCity = bizMemberCity;
    }

    public String getBizMemberIpAddress() {
        return bizMemberIpAddress;
    }

    public void setBizMemberIpAddress(String bizMemberIpAddress) {
        this.bizMemberIpAddress = bizMemberIpAddress;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getStoreAppNo() {
        return storeAppNo;
    }

    public void setStoreAppNo(String storeAppNo) {
        this.storeAppNo = storeAppNo;
    }

    /**
     * Returns the held object itself, so changes made through it show in this UserInfo and in its
     * later JSON.
     */
    public CertBean getCert() {
        return cert;
    }

    public void setCert(CertBean cert) {
        this.cert = cert;
    }

    public DigitalCertBean getDigitalCert() {
        return digitalCert;
    }

    public void setDigitalCert(DigitalCertBean digitalCert) {
        this.digitalCert = digitalCert;
    }

    /**
     * Shares the held object the same way getCert does: the returned setup object is the one this
     * instance holds.
     */
    public SdkInitParamsBean getSdkInitParams() {
        return sdkInitParams;
    }

    /**
     * Replacing it here also changes what getResponseStr emits when given this instance.
     */
    public void setSdkInitParams(SdkInitParamsBean sdkInitParams) {
        this.sdkInitParams = sdkInitParams;
    }

}
