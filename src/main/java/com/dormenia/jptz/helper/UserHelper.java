/*
 * Keeps the current User in Hawk storage under the key "user" and derives certification states
 * from its fields. getUser reads the stored object on every call and falls back to a new, unsaved
 * User when none is stored; saveUser writes it back. Each check calls getUser afresh, so a saved
 * change shows up in the next check.
 */
package com.dormenia.jptz.helper;

import com.dormenia.jptz.bean.investor.UserInvestorInfo;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.common.enums.InvestorType;
import com.orhanobut.hawk.Hawk;

/**
 * 用户信息帮助类，保存了用户信息，方便其他地方取到已经初始化的用户信息
 */
public class UserHelper {

    public static void init() {
        if (getUser() == null) {
            saveUser(new User());
        }
    }

    /**
     * Never returns null; the fallback User is not persisted until saveUser is called.
     */
    public static User getUser() {
        User user = Hawk.get("user");
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public static void saveUser(User user) {
        Hawk.put("user", user);
    }

    /**
     * 三重认证是否通过
     */
    public static boolean isCheck3Passed() {
        return isIdentifyDone() && isQuestionnaireDone() && isPlannerDone();
    }

    /**
     * 四重认证是否通过
     */
    public static boolean isCheck4Passed() {
        // The same three checks as isCheck3Passed, plus the investor check.
        return isIdentifyDone() && isQuestionnaireDone() && isPlannerDone() && isInvestorDone();
    }

    /**
     * 认证过程是否已经完成
     */
    public static boolean isIdentifyDone() {
        // Compares against the enum ordinal, so the stored certificate type must follow the
        // declaration order of CertificateType.
        return getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal();
    }

    public static boolean isQuestionnaireDone() {
        // The risk assessment flag alone is not enough: a questionnaire must exist and must not be
        // marked expired.
        return getUser().isRiskAssess()
                && getUser().getQuestionnaire() != null // 还要判断问卷是否过期
                && !getUser().getQuestionnaire().isRiskIsExpire();
    }

    public static boolean isPlannerDone() {
        return getUser().isBindPlanner();
    }

    public static boolean isInvestorDone() {
        boolean result = false;
        UserInvestorInfo userInvestorInfo = getUser().getUserInvestorInfo();
        if (userInvestorInfo != null) {
            int investorType = getUser().getInvestorType();
            // Passes only when investor info exists and the investor type matches one of these
            // three codes; any other code, or missing info, gives false.
            if (investorType == InvestorType.ORDINARY_INVESTOR.getCode()
                    || investorType == InvestorType.PROFESSIONAL_INVESTOR_ONE.getCode()
                    || investorType == InvestorType.PROFESSIONAL_INVESTOR.getCode()) { // 都符合条件不用再判断
                result = true;
            }
        }
        return result;
    }
}
