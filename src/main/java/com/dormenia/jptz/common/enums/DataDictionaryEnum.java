package com.dormenia.jptz.common.enums;

/**
 * The codes mix field names and numeric strings. INVEST_AMOUNT uses "52", while INVEST_AMOUNT_BLUE
 * uses "investmentAmount". All codes are strings, so compare them with equals(); for example, "4"
 * does not equal "04".
 */
public enum DataDictionaryEnum {
    // 性别
    GENDER("sex"),
    //婚姻状况
    MARRIAGE("marital"),
    // 文化程度
    EDUCATION("educationLevel"),
    // 兴趣爱好
    HOBBY("hobby"),
    // 行业
    INDUSTRY("industry"),
    // 职业
    OCCUPATION("occupation"),
    //曾经投资的渠道
    INVEST_MEANS("historicalInvestmentChannel"),
    //曾经（计划）投资额
    INVEST_AMOUNT("52"),
    //曾经（计划）投资额（蓝色版）
    INVEST_AMOUNT_BLUE("investmentAmount"),
    //投资的资金来源
    INVEST_SOURCE("sourceInvestment"),
    //希望投资的区域
    HOPE_INVEST_AREA("hopeInvestmentArea"),
    //希望投资的行业
    HOPE_INVEST_INDUSTRY("investmentIndustry"),
    //投资品种
    INVESTMENTS("investments"),
    //欲参与活动的类型
    ACTIVITY_TYPE("activityType"),
    //活动的时间
    ACTIVITY_TIME("activityTime"),
    //对最新活动内容欲了解的程度
    SHARED_CONTENT("sharedContent"),
    /**
     * 身份类型
     */
    //普通个人
    INDIVIDUAL_ORDINARY("1"),
    //专业个人
    INDIVIDUAL_PROFESSIONAL("2"),
    //普通机构
    INSTITUTION_ORDINARY("3"),
    //专业机构
    INSTITUTION_1("4"),
    //专业机构
    INSTITUTION_2("5");

    private String code;

    DataDictionaryEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
