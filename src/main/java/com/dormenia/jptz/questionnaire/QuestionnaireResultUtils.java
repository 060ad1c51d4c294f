/*
 * Maps a questionnaire's risk evaluation level to an icon and to a fixed Chinese type name and
 * description, and writes that text back onto the Questionnaire object. The constructor takes the
 * questionnaire from the AuditBean or, when the bean is null, from the cached user. The getters
 * then read from that same object.
 */
package com.dormenia.jptz.questionnaire;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.bean.user.Questionnaire;
import com.dormenia.jptz.helper.UserHelper;

public class QuestionnaireResultUtils {
    /**
     * Stays 0 when the level matches no case.
     */
    private int imageResId;
    private Questionnaire questionnaire;

    public QuestionnaireResultUtils(AuditBean riskData) {
        if (riskData != null) {
            questionnaire = riskData.getData();
        } else {
            questionnaire = UserHelper.getUser().getQuestionnaire();
        }
        // Levels 5 and 10 share the conservative icon and text, while 20, 30, 40 and 50 each get
        // their own. Any other level leaves imageResId at 0 and keeps whatever name and
        // description the questionnaire already had.
        switch (questionnaire.getRiskEvaluationLevel()) {
            case 5:
                imageResId = R.drawable.ic_risk_baoshou;
                questionnaire.setRiskEvaluationTypeName("保守型");
                questionnaire.setRiskEvaluationDesc("风险承受能力极低，对收益要求不高，但追求资本金绝对安全。预期报酬率优于中长期存款利率（约3-5 年），并确保本金在通货膨胀中发挥保值功能；推荐货币型基金。");
                break;
            case 10:
                imageResId = R.drawable.ic_risk_baoshou;
                questionnaire.setRiskEvaluationTypeName("保守型");
                questionnaire.setRiskEvaluationDesc("风险承受能力极低，对收益要求不高，但追求资本金绝对安全。预期报酬率优于中长期存款利率（约3-5 年），并确保本金在通货膨胀中发挥保值功能；推荐货币型基金。");
                break;
            case 20:
                imageResId = R.drawable.ic_risk_wenjian;
                questionnaire.setRiskEvaluationTypeName("稳健型");
                questionnaire.setRiskEvaluationDesc("风险承受度较低，能容忍一定幅度的本金损失，止损意识强。资产配置以低风险品种为主，少量参与股票投资；推荐债券型基金。");
                break;
            case 30:
                imageResId = R.drawable.ic_risk_pingheng;
                questionnaire.setRiskEvaluationTypeName("平衡型");
                questionnaire.setRiskEvaluationDesc("风险承受度适中，偏向于资产均衡配置，能够承受一定的投资风险，同时，对资产收益要求高于保守型、稳健型投资者；推荐货币型、债券型和混合型基金。");
                break;
            case 40:
                imageResId = R.drawable.ic_risk_chengzhang;
                questionnaire.setRiskEvaluationTypeName("成长型");
                questionnaire.setRiskEvaluationDesc("偏向于激进的资产配置，对风险有较高的承受能力，投资收益预期相对较高，资产配置以股票等高风险品种为主，资产市值波动较大，除获取资本利得之外，也寻求投资差价收益；推荐货币型、债券型、混合型和部分股票基金。");
                break;
            case 50:
                imageResId = R.drawable.ic_risk_jinqu;
                questionnaire.setRiskEvaluationTypeName("进取型");
                questionnaire.setRiskEvaluationDesc("对风险有非常高的承受能力，资产配置以高风险投资品种为主，投机性强，利用市场波动赢取差价，追求在较短周期内的收益最大化。推荐货币型、债券型、混合型基金和所有股票基金。");
                break;
        }
    }


    public int getImageResId() {
        return imageResId;
    }

    public String getRiskTypeName() {
        return questionnaire.getRiskEvaluationTypeName();
    }

    public String getRiskDesc() {
        return questionnaire.getRiskEvaluationDesc();
    }

    /**
     * Returned unformatted; QuestionnaireResultActivity cuts it to its first ten characters.
     */
    public String getExpiredTime() {
        return questionnaire.getRiskEvaluationExpireDate();
    }
}
