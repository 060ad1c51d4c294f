/*
 * Static checks that decide whether the risk questionnaire is done or expired and whether basic
 * info is expired. Each check uses a passed audit record when one is given, and otherwise reads
 * flags on the current user from UserHelper.
 */
package com.dormenia.jptz.auth;

import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.common.enums.AuditStatus;
import com.dormenia.jptz.helper.UserHelper;

public class AuditHelper {

    /**
     * 风险测评是否已完成
     */
    public static boolean isQuestionnaireDone(AuditBean auditData) {
        boolean isDone = false;
        if (auditData != null) {
            // Only a passed record counts. When the user has no questionnaire and the record's
            // owner type is "user", the record's own expiry flag decides. Otherwise the user's
            // questionnaire expiry flag decides.
            if (auditData.getStatus() == AuditStatus.PASS.getValue()) {
                if (UserHelper.getUser().getQuestionnaire() == null && "user".equals(auditData.getOwnerType())) {
                    isDone = !auditData.isEvaluateIsExpired();
                } else if (UserHelper.getUser().getQuestionnaire() != null
                        && !UserHelper.getUser().getQuestionnaire().isRiskIsExpire()) {
                    isDone = true;
                }
            }
        }
        return isDone;
    }

    /**
     * 风险测评是否过期
     */
    public static boolean isQuestionnaireExpire(AuditBean auditData) {
        boolean isExpire = false;
        // A passed record's expiry flag wins. A null or unpassed record defers to the user's
        // questionnaire, and the result stays false when that is null.
        if (auditData != null && auditData.getStatus() == AuditStatus.PASS.getValue()) {
            isExpire = auditData.isEvaluateIsExpired();
        } else {
            if (UserHelper.getUser().getQuestionnaire() != null)
                isExpire = UserHelper.getUser().getQuestionnaire().isRiskIsExpire();
        }
        return isExpire;
    }

    /**
     * 判断基本信息是否过期
     */
    public static boolean isBaseInfoExpire(AuditBaseInfoBean auditData) {
        boolean isDone = false;
        // Unlike the questionnaire check, a non-null record that has not passed yields false
        // without reading the user.
        if (auditData != null) {
            if (auditData.getStatus() == AuditStatus.PASS.getValue()) {
                isDone = auditData.isEvaluateIsExpired();
            }
        } else {
            if (UserHelper.getUser().getUserAdditionalOther() != null)
                isDone = UserHelper.getUser().getUserAdditionalOther().isBaseInfoIsExpire();
        }
        return isDone;
    }
}
