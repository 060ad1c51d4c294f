/*
 * Static methods that configure the SDK and launch its signing or preview screens. init records
 * the app id, callback and environment, and starts an asynchronous device-model check that later
 * fills Base.deviceModelInBlacklist. The configuration setters write straight into Base, whose
 * static fields keep each value until it is overwritten. Each launch method first checks its
 * required arguments and shows a short toast if any are missing. Otherwise it stores order data in
 * Base and starts BlankActivity with a key_sign_type code, or OrderFilesSignActivity for batch
 * investor signing.
 */
package com.mitator.signstandardsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import com.mitator.signstandardsdk.ui.activity.web.OrderFilesSignActivity;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.util.HashMap;

public class TtdSignEngine {

    /**
     * @param callBackListener 回调
     */
    public static void init(String appId, CallBackListener callBackListener) {
        // Delegates with isDebug false, so the environment becomes RELEASE.
        init(appId, false, callBackListener);
    }

    /**
     * @param appId            申请app_id
     * @param isDebug          是否是调试模式
     * @param callBackListener 回调
     */
    public static void init(String appId, boolean isDebug, CallBackListener callBackListener) {
        Base.APPID = appId;
        Base.callBackListener = callBackListener;
        Base.environment = isDebug ? Base.DEBUG : Base.RELEASE;
        // The check runs asynchronously. Until onNext delivers, deviceModelInBlacklist keeps its
        // earlier value (0 on the first run), and a null result leaves it unchanged.
        HttpMethod.isDeviceModelinBlacklist(Build.MODEL, new HttpCallback() {
            @Override
            public void onNext(Object t) {
                if (t != null) {
                    HashMap<String, Integer> result = (HashMap<String, Integer>) t;
                    // A validResult of 1 gives 3 (passed); any other value, or a missing key,
                    // gives 2 (failed), matching the codes noted on the field.
                    Base.deviceModelInBlacklist = result.containsKey("validResult") && result.get("validResult") == 1 ? 3 : 2;
                }
            }
        });
    }

    /**
     * 传入所有与sdk有关的数据
     *
     * @param orderNo         订单号
     * @param userOrderStatus 订单状态
     */
    public static void setSignDatas(String orderNo, int userOrderStatus) {
        Base.orderNo = orderNo;
        // Status 10001 is stored as 10022, the value previewOrderFiles documents as preview-only;
        // every other status is stored unchanged.
        Base.userOrderStatus = userOrderStatus == 10001 ? 10022 : userOrderStatus;
    }

    /**
     * 配置全局样式，一次只会使用一份样式，重复设置，以最后一次的为准
     */
    public static void setStyle(TtdStyle style) {
        // Replaces the whole style; passing null lets Base.initStyle create a default later.
        Base.style = style;
    }

    /**
     * 是否检查合同全部加载完成后可以签章，true：是；false：否
     */
    public static void setCheckContractAllLoad(boolean flag) {
        Base.setCheckAllLoad(flag);
    }

    /**
     * @param warningText 签署页要求签署人在滑动条上打印的文字，不能超过60个字，超过60个字，返回false
     */
    public static boolean setSignWarningText(String warningText) {
        // Length counts UTF-16 chars, so 60 Chinese characters pass, while 61 return false and
        // leave the stored text unchanged. A null argument throws.
        if (warningText.length() > 60) {
            return false;
        } else {
            Base.setSignText(warningText);
            return true;
        }
    }

    /**
     * 选择签名模式，可手写可图片 默认设置为手写
     */
    public static void setPanelSignModel(PanelSignModel signModel) {
        Base.setPanelSignModel(signModel);
    }

    /**
     * 设置是否只是预览合同
     *
     * @param isPreviewOnly true：是
     */
    public static void setPreviewOnly(boolean isPreviewOnly) {
        Base.setPreviewOnly(isPreviewOnly);
    }

    /**
     * 设置用户至少需要阅读合同时长
     *
     * @param minTime 秒
     */
    public static void setMinContractBrowsingTime(int minTime) {
        // Stored as given in seconds; Base holds -1 until this is called.
        Base.setMinTime(minTime);
    }

    /**
     * @param panelOrientation 签名面板方向，默认0
     */
    public static void setPanelOnfiguration(int panelOrientation) {
        Base.setPanelOrientation(panelOrientation);
    }

    /**
     * 批量签署文件:传入的文件必须需要全部阅读才能签署
     *
     * @param flag true ：是
     */
    public static void setSignBatchWithNeedReadAllFiles(boolean flag) {
        Base.setSignBatchWithNeedReadAllFiles(flag);
    }

    //-----------------------------------投资方接口----------------------------------------------

    /**
     * 签署访视合同
     *
     * @param userNo    用户号Id
     * @param visitCode 访视合同的编号
     */
    public static void signVisitFile(Context context, String visitCode, String userNo) {
        // Both arguments must be non-empty; otherwise only a toast appears and nothing starts.
        if (!TextUtils.isEmpty(visitCode) && !TextUtils.isEmpty(userNo)) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
            Intent intent = new Intent(context, BlankActivity.class);
            // Clears the order number and status so values left by an earlier order call do not
            // carry into the visit flow.
            setSignDatas(null, 0);
            intent.putExtra("param_visit_code", visitCode);
            intent.putExtra("param_user_no", userNo);
            // Sign type 4 selects the visit flow; the order methods use 0, file signing 1, OSS
            // preview 2 and order preview 3.
            intent.putExtra("key_sign_type", 4);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }
    }

    /**
     * 订单内的文件列表，逐个阅读文件，签署
     *
     * @param orderNo         订单号
     * @param userOrderStatus 订单状态
     */
    public static void signOrder(Context context, String orderNo, int userOrderStatus) {
        // Only orderNo is checked; userOrderStatus goes through setSignDatas, so 10001 is stored
        // as 10022.
        if (!TextUtils.isEmpty(orderNo)) {
            setSignDatas(orderNo, userOrderStatus);
            Intent intent = new Intent(context, BlankActivity.class);
            intent.putExtra("key_sign_type", 0);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }
    }

    /**
     * 金融侧：签署某个订单下的所有文件
     *
     * @param orderNo    订单号
     * @param name       签署人姓名
     * @param cardNumber 签署人身份证号
     */
    public static void signOrderWithFinancial(Context context, String orderNo, String name, String cardNumber) {
        if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardNumber)) {
            // The status is fixed at 10024. The name and card number stay in Base after this call,
            // and nothing here clears them.
            setSignDatas(orderNo, 10024);
            Base.financialName = name;
            Base.financialIdCardNo = cardNumber;
            Intent intent = new Intent(context, BlankActivity.class);
            intent.putExtra("key_sign_type", 0);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }
    }

    /**
     * 投资方:订单内的文件或文件列表，逐个阅读文件，签署
     *
     * @param fileIds 合同id或文件id
     * @param orderNo 合同编号或订单号
     */
    public static void signBatchForInvestor(Context context, @NonNull String userNo, @Nullable String orderNo, @Nullable String... fileIds) {
        // Passes null top ids, so fileIds become the bottom list; (ctx, "u1", null, "a", "b")
        // produces the joined id string "a,b".
        signBatchForInvestor(context, userNo, null, orderNo, fileIds);
    }

    /**
     * 投资方:订单内的文件或文件列表，逐个阅读文件，签署
     *
     * @param topFileIds    置顶合同id
     * @param bottomFileIds 合同id或文件id
     * @param orderNo       合同编号或订单号
     */
    public static void signBatchForInvestor(Context context, @NonNull String userNo, @Nullable String[] topFileIds, @Nullable String orderNo, @Nullable String... bottomFileIds) {
        // Checked even though it is annotated NonNull, because the annotation is not enforced at
        // run time.
        if (TextUtils.isEmpty(userNo)) {
            ToastUtil.showShort(context, "userNo不能为空");
        } else {
            // Top ids come first, then bottom ids, each followed by a comma; top {"t"} and bottom
            // {"a","b"} build "t,a,b," before the trim below.
            StringBuilder fileIdStr = new StringBuilder();
            if (topFileIds != null && topFileIds.length > 0) {
                for (int i = 0; i < topFileIds.length; i++) {
                    fileIdStr.append(topFileIds[i]).append(",");
                }
            }
            if (bottomFileIds != null && bottomFileIds.length > 0) {
                for (int i = 0; i < bottomFileIds.length; i++) {
                    fileIdStr.append(bottomFileIds[i]).append(",");
                }
            }
            if (!TextUtils.isEmpty(fileIdStr)) {
                // Drops the trailing comma. The step is skipped when nothing was appended, since
                // deleteCharAt(-1) would throw.
                fileIdStr.deleteCharAt(fileIdStr.length() - 1);
            }
            // At least one of orderNo or a file id is required; userNo alone is not enough.
            if (TextUtils.isEmpty(orderNo) && fileIdStr.length() == 0) {
                ToastUtil.showShort(context, "orderNo和fileIds不能同时为空");
            } else {
                // Writes orderNo directly instead of through setSignDatas, so userOrderStatus
                // keeps whatever an earlier call set, and a null orderNo overwrites the previous
                // one.
                Base.orderNo = orderNo;

                Intent intent = new Intent(context, OrderFilesSignActivity.class);
                // Both the joined string and the original arrays are passed along; either array
                // extra may be null.
                intent.putExtra("param_file_id", fileIdStr.toString());
                intent.putExtra("param_top_file_id", topFileIds);
                intent.putExtra("param_bottom_file_id", bottomFileIds);
                intent.putExtra("param_user_no", userNo);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 投资方:签署指定id文件/文件列表
     *
     * @param fileIds 文件id，多个用','隔开
     * @param userNo  用户号Id
     */
    public static void signFileForInvestor(Context context, String fileIds, String userNo) {
        if (!TextUtils.isEmpty(fileIds) && !TextUtils.isEmpty(userNo)) {
            SignFileParam param = new SignFileParam();
            param.setFileId(fileIds);
            // "1" marks investor signing identified by userNo, while signFileForFinancial uses "2"
            // with mobile, ID card and name; both share key_sign_type 1.
            param.setSignType("1");
            param.setUserNo(userNo);
            Intent intent = new Intent(context, BlankActivity.class);
            intent.putExtra("key_sign_type", 1);
            // putExtra accepts this object only as Serializable or Parcelable, so SignFileParam
            // has to remain one of them.
            intent.putExtra("key_sign_param", param);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }


    }

    /**
     * 金融侧:签署指定id文件/文件列表
     *
     * @param fileIds    文件id，多个用','隔开
     * @param mobile     签署人手机号
     * @param idcard     签署人身份证号
     * @param signerName 签署人姓名
     */
    public static void signFileForFinancial(Context context, String fileIds, String mobile, String idcard, String signerName) {
        // All four signer fields must be non-empty, or only the toast is shown.
        if (!TextUtils.isEmpty(fileIds) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(signerName)) {
            SignFileParam param = new SignFileParam();
            param.setFileId(fileIds);
            param.setSignType("2");
            param.setMobile(mobile);
            param.setIdCard(idcard);
            param.setName(signerName);
            Intent intent = new Intent(context, BlankActivity.class);
            intent.putExtra("key_sign_type", 1);
            intent.putExtra("key_sign_param", param);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }
    }

    /**
     * 预览订单内的文件
     *
     * @param orderNo         订单号
     * @param userOrderStatus 传入订单状态 ,10022表示只是预览，不可以签署
     */
    public static void previewOrderFiles(Context context, String orderNo, int userOrderStatus) {
        // Same check and status mapping as signOrder, but sign type 3 opens the preview flow.
        if (!TextUtils.isEmpty(orderNo)) {
            setSignDatas(orderNo, userOrderStatus);
            Intent intent = new Intent(context, BlankActivity.class);
            intent.putExtra("key_sign_type", 3);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }
    }

    /**
     * 预览OSS文件，ObjectKey创建时返回的
     *
     * @param previewTitle       请输入预览合同文件标题
     * @param confirmButtonTitle 这里需要写入预览合同时弹出框上点击确认按钮提示文字
     *                           <p>如：您已阅读该合同，"确认"</p>
     */
    public static void previewFile(Context context, String bucketName, String ObjectKey, @Nullable String previewTitle, @Nullable String confirmButtonTitle) {
        // Only the bucket and key are required; an empty title or button text is left unset on the
        // param, which keeps whatever it already had for them.
        if (!TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(ObjectKey)) {
            PreviewFileParam param = new PreviewFileParam();
            param.setBucketName(bucketName);
            param.setObjectKey(ObjectKey);
            if (!TextUtils.isEmpty(previewTitle)) param.setPreviewTitle(previewTitle);
            if (!TextUtils.isEmpty(confirmButtonTitle))
                param.setConfirmButtonTitle(confirmButtonTitle);
            Intent intent = new Intent(context, BlankActivity.class);
            intent.putExtra("key_sign_type", 2);
            intent.putExtra("key_preview_param", param);
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(context, "参数不正确");
        }
    }
}
