/*
 * Contract for confirming a visit order. getVisitDetail has success and failure callbacks on the
 * view, and visitSure has visitSureSuccess. getUserConifg has a matching setUserConfig.
 * checkJsonLegal is the only member that answers synchronously: it returns a boolean computed from
 * the answer map and the question list.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.http.bean.VisitDetail;
import com.mitator.signstandardsdk.http.bean.VisitQuestionEntity;

import java.util.List;
import java.util.Map;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

public class OrderVisitComfirmContract {

    public interface IPresenter<T> extends IBasePresenter<T> {

        void visitSure(String visitOrderNo, String orderNo, String qaValue, String signInfo);

        /**
         * Keys of the map are strings and values are option answers. The list holds the questions
         * the answers are checked against.
         */
        boolean checkJsonLegal(Map<String, VisitQuestionEntity.optionAnswerInfo> answerInfoMap, List<VisitQuestionEntity> visitQuestionEntities);

        void getVisitDetail(String contractNo, String visitOrderNo, String userNo);

        void getUserConifg(String userNo);
    }

    public interface IView extends IBaseLoadingDialogView {

        void visitSureSuccess();

        void getVisitDetailSuccess(VisitDetail visitDetail);

        void getVisitDetailFailed();

        void setUserConfig(boolean isOrg, String signatureImage, boolean isExistPwd);

        void onError();
    }
}
