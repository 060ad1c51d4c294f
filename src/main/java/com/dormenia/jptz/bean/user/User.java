/*
 * Carries one user's profile as a HAL resource: identity and certification state, investor and
 * risk-assessment data, planner binding, contact fields, bank cards and certificates, plus three
 * link fields. Almost every member is a plain field whose getter and setter store and return the
 * value unchanged, so no field is kept in step with another. For example, the planner object and
 * the separate planner id, name, phone and employee number are all set independently. The one
 * computed member, isPersonalCusotmer, reads identifyType. Several boolean fields carry an is
 * prefix that their accessors drop, so bean property names differ from field names.
 */
package com.dormenia.jptz.bean.user;

import ch.halarious.core.HalLink;
import ch.halarious.core.HalResource;

import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.investor.UserInvestorInfo;
import com.dormenia.jptz.bean.planner.PlannerInfo;

import java.util.ArrayList;
import java.util.List;

public class User implements HalResource {

    /**
     * 用户个人基本信息
     */
    private BasicInfo basicInfo;

    /**
     * ebaas账号
     */
    private String ebaasNo;

    /**
     * 用户投资者类型
     */
    private int investorType;

    /**
     * 问卷调查
     */
    private Questionnaire questionnaire;

    // 是否进行过风险评估
    private boolean isRiskAssess;

    /**
     * 生日
     */
    private String birthDay;

    /**
     * 性别
     */
    private String sex;

    /**
     * 用户投资者附加信息
     */
    private UserAdditionalInfo userAdditionalMainInfo;

    /**
     * 投资经历
     */
    private String investorexperience;

    /**
     * 职业
     */
    private String occupation;

    /**
     * 其他额外信息
     */
    private UserAdditionalOther userAdditionalOther;

    /**
     * Read only through getProInvestorOption; the class has no setter for it, so nothing in this
     * class assigns it and it starts as null.
     */
    private String proInvestorOption;

    private String plannerPhone;

    /**
     * The field keeps the is prefix, but its accessors are isRecommendPlanner and
     * setRecommendPlanner, so bean-based mapping sees the property as recommendPlanner.
     */
    private boolean isRecommendPlanner;

    /**
     * 所属理财师
     */
    private PlannerInfo planner;

    // 个人税收居民身份
    private int fiscalResidentStatus;

    /**
     * Stored as a string next to plannerId, plannerName and plannerPhone; none of these is derived
     * from the planner object.
     */
    private String plannerEmpNo;

    private String nationality;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 投资者证件信息
     */
    private UserInvestorInfo userInvestorInfo;

    //是否录入过投资人信息
    private boolean isInvestorCertificated = false;

    //是否录入过基本信息
    private boolean hasBaseInfo = false;

    /**
     * 操作人id
     */
    private int operatorId;

    /**
     * 客户id
     */
    private long customerId;

    /**
     * 认证类型 0，未认证 1，对私认证 2，对公认证
     */
    private int identifyType;

    /**
     * 是否绑定银行卡
     */
    private boolean isBindBank;

    /**
     * 是否认证
     */
    private boolean isIdentified;

    /**
     * 实名认证时间
     */
    private long certificateTime;

    /**
     * 证件类型
     */
    private int certificateType;

    /**
     * 默认证件
     */
    private Certificate defaultCert;

    /**
     * 是否绑定理财师
     */
    private boolean isBindPlanner;

    /**
     * 证件列表
     */
    private List<Certificate> certs = new ArrayList<>();

    /**
     * Level name, numeric level value and member number are three independent fields: the level
     * value is an int that defaults to 0, while the other two default to null.
     */
    private String currentLevelName;
    private int currentLevelVal;
    private String currentMemberNum;

    /**
     * 用户名
     */
    private String name;

    /**
     * Stored as a raw int; it defaults to 0 until setMemberApplyType is called.
     */
    private int memberApplyType;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像链接地址
     */
    private String avatar;

    /**
     * 注册时间
     */
    private String registerTime;

    /**
     * 最后一次打开APP时间
     */
    private String lastOpenAppTime;

    /**
     * 风险评估
     */
    private RiskAssess riskAssess;

    /**
     * 理财师id
     */
    private int plannerId;

    /**
     * 理财师姓名
     */
    private String plannerName;

    /**
     * 绑定的银行卡
     */
    private List<BankCardResource> bankCards;

    /**
     * 脱敏手机号
     */
    private String phoneMask;

    /**
     * 加密手机号
     */
    private String phoneCipher;

    @HalLink
    private String self;

    /**
     * Like self, this link and userCustomerShip are plain strings that the caller must fill;
     * nothing in the class builds the link values.
     */
    @HalLink
    private String user;

    @HalLink
    private String userCustomerShip;

    //用户是否使用过邀请码
    private boolean usedIdentifyCode;

    // 用户投资成熟度文案
    private String investorTypeName;

    // 用户投资人是否确认过
    private boolean investConfirmed;

    // 用户手机号 （可能为空）
    private String phonePlain;

    // 是否已经公开账户
    private boolean pubOpened;

    // 用户地址 可能为null
    private String address;


    public UserAdditionalOther getUserAdditionalOther() {
        return userAdditionalOther;
    }

    public String getProInvestorOption() {
        return proInvestorOption;
    }

    /**
     * Like getUserAdditionalOther and getProInvestorOption, this has no matching setter in the
     * class, so the value stays null unless filled from outside.
     */
    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public String getEbaasNo() {
        return ebaasNo;
    }

    public void setEbaasNo(String ebaasNo) {
        this.ebaasNo = ebaasNo;
    }

    public Certificate getDefaultCert() {
        return defaultCert;
    }

    public void setDefaultCert(Certificate defaultCert) {
        this.defaultCert = defaultCert;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public int getCurrentLevelVal() {
        return currentLevelVal;
    }

    public void setCurrentLevelVal(int currentLevelVal) {
        this.currentLevelVal = currentLevelVal;
    }

    public int getMemberApplyType() {
        return memberApplyType;
    }

    public void setMemberApplyType(int memberApplyType) {
        this.memberApplyType = memberApplyType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public UserAdditionalInfo getUserAdditionalMainInfo() {
        return userAdditionalMainInfo;
    }

    public void setUserAdditionalMainInfo(UserAdditionalInfo userAdditionalMainInfo) {
        this.userAdditionalMainInfo = userAdditionalMainInfo;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInvestorInfo getUserInvestorInfo() {
        return userInvestorInfo;
    }

    public void setUserInvestorInfo(UserInvestorInfo userInvestorInfo) {
        this.userInvestorInfo = userInvestorInfo;
    }

    /**
     * Defaults to false through the field initializer, so a user built without calling
     * setInvestorCertificated reports that no investor data was entered.
     */
    public boolean isInvestorCertificated() {
        return isInvestorCertificated;
    }

    public void setInvestorCertificated(boolean investorCertificated) {
        isInvestorCertificated = investorCertificated;
    }

    /**
     * The field has no is prefix, so its getter becomes isHasBaseInfo; the value defaults to
     * false.
     */
    public boolean isHasBaseInfo() {
        return hasBaseInfo;
    }

    public void setHasBaseInfo(boolean hasBaseInfo) {
        this.hasBaseInfo = hasBaseInfo;
    }

    public int getInvestorType() {
        return investorType;
    }

    public void setInvestorType(int investorType) {
        this.investorType = investorType;
    }

    /**
     * Returns null until setQuestionnaire is called; the questionnaire's own empty flag is
     * independent of whether this reference is null.
     */
    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    public String getPlannerPhone() {
        return plannerPhone;
    }

    public void setPlannerPhone(String plannerPhone) {
        this.plannerPhone = plannerPhone;
    }

    public boolean isRecommendPlanner() {
        return isRecommendPlanner;
    }

    public void setRecommendPlanner(boolean recommendPlanner) {
        isRecommendPlanner = recommendPlanner;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * customerId is a long while operatorId and plannerId are ints, and userId is a separate
     * String; each defaults on its own and none is derived from another.
     */
    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    /**
     * The field comment gives 0, 1 and 2 as uncertified, private and corporate, but the setter
     * stores any int it receives.
     */
    public int getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneMask() {
        return phoneMask;
    }

    public void setPhoneMask(String phoneMask) {
        this.phoneMask = phoneMask;
    }

    public String getPhoneCipher() {
        return phoneCipher;
    }

    public void setPhoneCipher(String phoneCipher) {
        this.phoneCipher = phoneCipher;
    }

    public String getCurrentLevelName() {
        return currentLevelName;
    }

    public void setCurrentLevelName(String currentLevelName) {
        this.currentLevelName = currentLevelName;
    }

    public String getCurrentMemberNum() {
        return currentMemberNum;
    }

    public void setCurrentMemberNum(String currentMemberNum) {
        this.currentMemberNum = currentMemberNum;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * Registration and last app-open times are strings stored as given with no parsing or format
     * check, unlike certificateTime, which is a long that stays 0 when unset.
     */
    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getLastOpenAppTime() {
        return lastOpenAppTime;
    }

    public void setLastOpenAppTime(String lastOpenAppTime) {
        this.lastOpenAppTime = lastOpenAppTime;
    }

    public long getCertificateTime() {
        return certificateTime;
    }

    public void setCertificateTime(long certificateTime) {
        this.certificateTime = certificateTime;
    }

    public int getPlannerId() {
        return plannerId;
    }

    public void setPlannerId(int plannerId) {
        this.plannerId = plannerId;
    }

    public boolean isBindBank() {
        return isBindBank;
    }

    public void setBindBank(boolean bindBank) {
        isBindBank = bindBank;
    }

    /**
     * Returns the boolean flag, while getRiskAssess further down returns the RiskAssess object;
     * the two are separate fields that are never synchronized.
     */
    public boolean isRiskAssess() {
        return isRiskAssess;
    }

    /**
     * setRiskAssess is overloaded: a boolean argument lands here, while a RiskAssess or a literal
     * null resolves to the other overload, since null cannot convert to a primitive boolean.
     */
    public void setRiskAssess(boolean riskAssess) {
        isRiskAssess = riskAssess;
    }

    public boolean isIdentified() {
        return isIdentified;
    }

    public void setIdentified(boolean identified) {
        isIdentified = identified;
    }

    public boolean isBindPlanner() {
        return isBindPlanner;
    }

    public void setBindPlanner(boolean bindPlanner) {
        isBindPlanner = bindPlanner;
    }

    public String getPlannerEmpNo() {
        return plannerEmpNo;
    }

    public void setPlannerEmpNo(String plannerEmpNo) {
        this.plannerEmpNo = plannerEmpNo;
    }

    public String getPlannerName() {
        return plannerName;
    }

    public void setPlannerName(String plannerName) {
        this.plannerName = plannerName;
    }

    /**
     * Returns the list itself, so a caller that adds to it changes this user's certificates; the
     * list starts empty, but setCerts can replace it with any list, including null.
     */
    public List<Certificate> getCerts() {
        return certs;
    }

    public void setCerts(List<Certificate> certs) {
        this.certs = certs;
    }

    public RiskAssess getRiskAssess() {
        return riskAssess;
    }

    public void setRiskAssess(RiskAssess riskAssess) {
        this.riskAssess = riskAssess;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Unlike certs, bankCards has no initializer, so this returns null until setBankCards is
     * called.
     */
    public List<BankCardResource> getBankCards() {
        return bankCards;
    }

    public void setBankCards(List<BankCardResource> bankCards) {
        this.bankCards = bankCards;
    }

    /**
     * Returns the planner object as set; it is not filled from, or checked against, plannerId,
     * plannerName, plannerPhone or plannerEmpNo.
     */
    public PlannerInfo getPlanner() {
        return planner;
    }

    public void setPlanner(PlannerInfo planner) {
        this.planner = planner;
    }

    public String getUserCustomerShip() {
        return userCustomerShip;
    }

    public void setUserCustomerShip(String userCustomerShip) {
        this.userCustomerShip = userCustomerShip;
    }

    public boolean isUsedIdentifyCode() {
        return usedIdentifyCode;
    }

    public void setUsedIdentifyCode(boolean usedIdentifyCode) {
        this.usedIdentifyCode = usedIdentifyCode;
    }

    public String getInvestorTypeName() {
        return investorTypeName;
    }

    public void setInvestorTypeName(String investorTypeName) {
        this.investorTypeName = investorTypeName;
    }

    public boolean isInvestConfirmed() {
        return investConfirmed;
    }

    public void setInvestConfirmed(boolean investConfirmed) {
        this.investConfirmed = investConfirmed;
    }

    /**
     * The plain phone number may be null, and nothing here derives it from, or checks it against,
     * phoneMask or phoneCipher.
     */
    public String getPhonePlain() {
        return phonePlain;
    }

    public void setPhonePlain(String phonePlain) {
        this.phonePlain = phonePlain;
    }

    public boolean isPubOpened() {
        return pubOpened;
    }

    public void setPubOpened(boolean pubOpened) {
        this.pubOpened = pubOpened;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The lowercase e in investorexperience carries into the getter and setter names, so bean
     * mapping sees the property as investorexperience.
     */
    public String getInvestorexperience() {
        return investorexperience;
    }

    public void setInvestorexperience(String investorexperience) {
        this.investorexperience = investorexperience;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public int getFiscalResidentStatus() {
        return fiscalResidentStatus;
    }

    public void setFiscalResidentStatus(int fiscalResidentStatus) {
        this.fiscalResidentStatus = fiscalResidentStatus;
    }

    // 对私认证即为个人客户
    public boolean isPersonalCusotmer() {
        // Returns true only when identifyType equals 1; a user with identifyType 0, 2 or any other
        // number gets false.
        return this.identifyType == 1;
    }
}
