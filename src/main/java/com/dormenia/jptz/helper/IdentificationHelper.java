/*
 * Routes the user from a verification entry point by certificate type: a dialog when nothing has
 * been submitted, the info screen when approved or pending, and the individual or company form
 * again after a failed review.
 */
package com.dormenia.jptz.helper;

import android.app.Activity;
import android.content.Intent;

import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.identification.IdentificationCompanyActivity;
import com.dormenia.jptz.identification.IdentificationIndividualActivity;
import com.dormenia.jptz.identification.IdentificationInfoActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;

public class IdentificationHelper {

    /**
     * 进入实名认证详情
     */
    public static void onEntryClick(Activity activity) {
        // 判断实名认证状态
        int type = UserHelper.getUser().getCertificateType();
        // 未认证  未提交自定义提示DIALOG
        if (type == CertificateType.UNCOMMITTED.ordinal()) {
            // The type is compared with CertificateType ordinals, so the enum's declaration order
            // must match the numbers stored on the user; a type matching none of these branches
            // opens nothing.
            AlertDialogUtils.showIdentificationDialog(activity, false);
        }
        // 认证通过或待审批
        else if (type == CertificateType.AUDIT_PASS.ordinal() ||
                type == CertificateType.PENDING_AUDIT.ordinal()) {
            activity.startActivity(new Intent(activity, IdentificationInfoActivity.class));
        }
        // 认证失败 重新认证
        else if (type == CertificateType.AUDIT_FAILURE.ordinal()) {
            // 上次提交是个人
            if (UserHelper.getUser().getIdentifyType() == 1) {
                // Any identify type other than 1 leads to the company form.
                activity.startActivity(new Intent(activity, IdentificationIndividualActivity.class));
            }
            // 上次提交是机构
            else {
                activity.startActivity(new Intent(activity, IdentificationCompanyActivity.class));
            }
        }
    }


}
