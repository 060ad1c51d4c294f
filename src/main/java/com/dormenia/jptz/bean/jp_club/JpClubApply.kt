/*
 * Holds certificate dates, profile answers, investment details and asset-proof uploads; as a data
 * class, its equals, copy and toString follow these properties.
 */
package com.dormenia.jptz.bean.jp_club

import com.dormenia.jptz.bean.upload.UploadFile

import java.util.ArrayList

/**
 * Every property is a nullable var, so a partly filled form can be stored and edited later.
 */
data class JpClubApply(
        var certValidStartDate: String?,
        var certValidEndDate: String?,
        var city: String?,//城市
        var sex: String?,//性别
        var maritalStatus: String?,//婚姻状态
        var educationLevel: String?,//教育程度
        var hobby: String?,//个人爱好
        var industry: String?,//就职行业
        var occupation: String?,//职业
        var investChannels: String?,//理财渠道
        var investmentMoney: String?,//投资额
        var assetProof: ArrayList<UploadFile>?//资产证明图片
)
