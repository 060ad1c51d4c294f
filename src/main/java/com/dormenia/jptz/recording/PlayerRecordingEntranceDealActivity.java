/*
 * Shows the entry screen before an order recording and sends the user into one of several
 * recording flows, chosen by the mode in the BeforeRecordResponse that arrives in the launching
 * Intent. For the plain read-aloud mode, or when no response is passed, it requests camera, audio
 * and storage permissions, asks the server whether recording may proceed, and then opens
 * PlayerRecordingActivity. For the other modes it first asks the server to start a record session.
 * It then runs either a self-service question-and-answer recording or a remote video call through
 * the recording SDK singletons. Question texts come from the response's scripted questions, with
 * placeholders filled from customer and risk data; getRiskStr also writes two fields that later
 * steps read. The activity finishes with result -1 when a self recording is submitted, when a
 * remote call completes, or when an order-detail upload event arrives.
 */
package com.dormenia.jptz.recording;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.order.BeforeRecordResponse;
import com.dormenia.jptz.bean.order.SaveRecordRequestBody;
import com.dormenia.jptz.bean.order.StartRecordRequestBody;
import com.dormenia.jptz.bean.order.StartRecordResponse;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.recording.bean.RecordOrderStatus;
import com.dormenia.jptz.recording.bean.RecordingUploadInfoBean;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.AppInfoUtils;
import com.dormenia.jptz.utils.EventBusUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitator.qarecordlib.IRecordEventHandler;
import com.mitator.qarecordlib.QATalkingEntity;
import com.mitator.qarecordlib.RecordEntity;
import com.mitator.qarecordlib.TtdQARecordSDK;
import com.mitator.videouilib.IUserStatusHandler;
import com.mitator.videouilib.IVideoEventHandler;
import com.mitator.videouilib.TtdVideoSDK;
import com.mitator.videouilib.VideoEndType;
import com.mitator.videouilib.model.InviteEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 入口界面
 */
public class PlayerRecordingEntranceDealActivity extends BaseActivity {
    /**
     * Requested together in checkPermission, so the subscriber gets a single Boolean, true only
     * when all three are granted.
     */
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Opened in an external viewer by the click handler on tvMyDealRuleLink.
     */
    private static final String line_url = "http://www.csrc.gov.cn/pub/newsite/qhjgb/qhbzcfg/201805/t20180503_337641.html";
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_start_self)
    TextView tvStartSelf;
    @BindView(R.id.tv_my_deal_rule_link)
    TextView tvMyDealRuleLink;

    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Static, so it outlives a single instance: onCreate creates it only if null, checkPermission
     * replaces it with one bound to this activity, and onDestroy clears it.
     */
    public static RxPermissions rxPermissions;
    //录制所需传进来的数据
    private String video_url, subscriptionAmount, riskLevel;
    /**
     * Read from the "orderId" and "contractId" extras with 0 as the default. They are sent as
     * strings in the start and save requests and as longs in the status check.
     */
    private long mOrderId, mContractId;

    private BeforeRecordResponse recordResponse;

    /**
     * Written only as a side effect of getRiskStr. matchProjectRiskLevel is read by
     * getTalkingSkill right after getRiskStr runs; a level with no matching case leaves both
     * values as they were, which starts as empty.
     */
    private String customerRiskLevelStr = "", matchProjectRiskLevel = ""; //字符串
    //录制模式 1、常规录制 2、自助问答双录 3、远程视频双录 4、 自助和远程双录皆可

    public static final int MODE_CUSTOMER_READ = 1;
    public static final int MODE_REMOTE = 3;
    /**
     * Mode 4 keeps the remote call on the main button and may also show the separate self-service
     * button.
     */
    public static final int MODE_ASK_REMOTE = 4;
    public static final int MODE_SELF_ASK = 2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_recording_entrance_deal);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        // Reuses an existing static instance rather than replacing it here; checkPermission still
        // builds a fresh one before each request.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // These three extras are only passed on unchanged to PlayerRecordingActivity.open.
        video_url = getIntent().getStringExtra("VIDEO_URL");
        subscriptionAmount = getIntent().getStringExtra("subscriptionAmount");
        riskLevel = getIntent().getStringExtra("riskLevel");
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mContractId = getIntent().getLongExtra("contractId", 0);
        tvMyDealRuleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Uri uri = Uri.parse(line_url);
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
            }
        });
        // May be null. In that case the labels keep their layout defaults and the main button
        // takes the permission path.
        recordResponse = (BeforeRecordResponse) getIntent().getSerializableExtra("recordResponse");
        if (recordResponse != null) {
            // A mode outside 1 to 4 leaves the button text and notice as laid out, and the click
            // handler below routes it to the remote call.
            switch (recordResponse.getDoubleRecordMode()) {
                case MODE_CUSTOMER_READ:
                    tvStart.setText("开始录制");
                    tvNotice.setText(R.string.recording_rule_content_normal);
                    break;
                case MODE_SELF_ASK:
                    tvStart.setText("自助问答双录");
                    tvNotice.setText(R.string.recording_rule_content_self);
                    break;
                case MODE_REMOTE:
                    tvStart.setText("远程视频双录");
                    tvNotice.setText(R.string.recording_rule_content_remote);
                    break;
                case MODE_ASK_REMOTE:
                    // The self-service button starts hidden and is shown only in mode 4 when the
                    // response allows it.
                    if (recordResponse.isShowSelfAsk()) {
                        tvStartSelf.setVisibility(View.VISIBLE);
                    }
                    tvStart.setText("远程视频双录");
                    tvNotice.setText(R.string.recording_rule_content_selfAndRemote);
                    break;
            }
        }
        //自助问答双录
        tvStartSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without scripted questions no recording can be built, so only a toast is shown.
                if (recordResponse.getTalkingSkill() == null) {
                    Toast toast = Toast.makeText(PlayerRecordingEntranceDealActivity.this, "双录配置缺失！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    selfRecordDialog();
                }

            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Routing example: mode 2 goes to selfRecordDialog, modes 3 and 4 start a remote
                // session, and mode 1 or a null response goes to checkPermission.
                if (recordResponse != null && recordResponse.getDoubleRecordMode() != MODE_CUSTOMER_READ) {

                    if (recordResponse.getTalkingSkill() == null) {
                        Toast toast = Toast.makeText(PlayerRecordingEntranceDealActivity.this, "双录配置缺失！", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        if (recordResponse.getDoubleRecordMode() == MODE_SELF_ASK)
                            selfRecordDialog();
                        else
                            TTDStartRecord(false);
                    }
                } else {
                    checkPermission();
                }
            }
        });

    }

    private void selfRecordDialog() {
        // Example: salesOrganization 20 with salesQualification 10 shows the confirm dialog, where
        // only "continue" starts the self recording and cancel does nothing. Any other combination
        // starts at once.
        if (recordResponse.getSalesOrganization() == 20 && recordResponse.getSalesQualification() != 20) {
            //自助双录提示
            AlertDialogUtils.showConfirmCancelDialog(this, "", "选择自助问答双录后续需要投资人在示例应用上完成电子签约并上传打款凭证。若希望签纸质合同，请选择远程视频双录。", "继续双录", "取消", new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object object) {
                    TTDStartRecord(true);
                }
            });
        } else {
            TTDStartRecord(true);
        }
    }


    /**
     * Opens a record session on the server and hands the response to the matching flow. The
     * connectId in that response is what later ties the recording to the contract, either through
     * submitRecord or through the call's extra data.
     */
    private void TTDStartRecord(boolean isSelf) {
        StartRecordRequestBody body = new StartRecordRequestBody();
        body.setOrderId(String.valueOf(mOrderId));
        body.setContractId(String.valueOf(mContractId));
        body.setSalesOrganization(String.valueOf(recordResponse.getSalesOrganization()));
        // The server receives "self_help" or "remote" according to which flow the user picked.
        body.setRecordType(isSelf ? "self_help" : "remote");
        Observable<StartRecordResponse> ob = Api.getDefault().startRecord(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<StartRecordResponse>(this) {
            @Override
            protected void _onNext(StartRecordResponse startRecordResponse) {
                if (isSelf)
                    selfRecord(startRecordResponse);
                else
                    remoteRecord(startRecordResponse);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A failed start shows the error view and launches neither SDK flow.
                showErrorView(PlayerRecordingEntranceDealActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.HAL);
    }

    /**
     * Sets the SDK's face check, answer warning and warning text before starting, because the
     * settings live on the shared SDK singleton. The contract id is used as the recording serial
     * number.
     */
    private void selfRecord(StartRecordResponse startRecordResponse) {
        TtdQARecordSDK.getInstance().setFaceCheckEnabel(true);
        //设置是否开启回答警告
        TtdQARecordSDK.getInstance().setAnswerWarningEnable(false);
        //设置回答警告的文案
        TtdQARecordSDK.getInstance().setAnswerWarningWords("回答有效", "请重新确认");

        RecordEntity data = new RecordEntity();
        data.setSerialNo(String.valueOf(mContractId));
        data.setTalkings(getTalkingSkill());
        TtdQARecordSDK.getInstance().startRecord(this, data, new IRecordEventHandler() {
            @Override
            public void onComplate(RecordEntity entity, int type) {

            }

            @Override
            public void onSuccess(String serialNo) {
                Toast toast = Toast.makeText(PlayerRecordingEntranceDealActivity.this, "录制成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // Only a successful recording saves the session, using the connectId from the
                // start response.
                submitRecord(startRecordResponse.getConnectId());
            }

        });

    }

    /**
     * Builds one QA entity per scripted question, in the response's order, with placeholders
     * replaced and the answer lists merged. getTalkingSkillStr and selfRecord each rebuild the
     * array on every call.
     */
    private QATalkingEntity[] getTalkingSkill() {
        QATalkingEntity[] qaTalkingEntities = new QATalkingEntity[recordResponse.getTalkingSkill().size()];
        for (int i = 0; i < qaTalkingEntities.length; i++) {
            qaTalkingEntities[i] = new QATalkingEntity();
            //过滤问题的变量
            String questionStr = recordResponse.getTalkingSkill().get(i).getQuestion();
            // Each placeholder is replaced only if present, so a question without variables passes
            // through unchanged.
            if (questionStr.contains("${customerName}"))
                questionStr = questionStr.replace("${customerName}", recordResponse.getCustomerName());
            //风险测评等级
            if (questionStr.contains("${riskLevel}")) {
                questionStr = questionStr.replace("${riskLevel}", getRiskStr(recordResponse.getContractCustomerRiskLevel()));
            }
            //法人
            if (questionStr.contains("${representName}")) {
                // Uses the representative's name when the response has one, otherwise the legal
                // name.
                questionStr = questionStr.replace("${representName}", recordResponse.isHasRepresentative() ? recordResponse.getRepresentName() : recordResponse.getLegalName());
            }
            //合同产品风险等级
            if (questionStr.contains("matchProjectRiskLevel")) {
                // Called only for its side effect of setting matchProjectRiskLevel, which the next
                // line substitutes; the returned label is discarded.
                getRiskStr(recordResponse.getContractCustomerRiskLevel());
                questionStr = questionStr.replace("${matchProjectRiskLevel}", matchProjectRiskLevel);
            }
            qaTalkingEntities[i].setTalkingStr(questionStr);

            // A null answer list counts as size 0. Example: 2 answers and 1 other answer give an
            // array of 3, with the answers at indices 0 and 1 and the other answer at 2.
            int listSize1 = recordResponse.getTalkingSkill().get(i).getAnswer() == null ? 0 : recordResponse.getTalkingSkill().get(i).getAnswer().size();
            int listSize2 = recordResponse.getTalkingSkill().get(i).getOtherAnswer() == null ? 0 : recordResponse.getTalkingSkill().get(i).getOtherAnswer().size();
            String[] str = new String[listSize1 + listSize2];
            for (int j = 0; j < listSize1; j++) {
                str[j] = recordResponse.getTalkingSkill().get(i).getAnswer().get(j);
            }
            for (int j = listSize1; j < listSize1 + listSize2; j++) {
                str[j] = recordResponse.getTalkingSkill().get(i).getOtherAnswer().get(j - listSize1);
            }
            qaTalkingEntities[i].setAnswers(str);
        }
        return qaTalkingEntities;
    }

    /**
     * Joins the filled question texts into the script shown in the video call, each followed by a
     * blank line. Example: questions "A" and "B" give "A\n\nB\n\n".
     */
    private String getTalkingSkillStr() {
        QATalkingEntity[] talkingEntities = getTalkingSkill();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < talkingEntities.length; i++) {
            builder.append(talkingEntities[i].getTalkingStr());
            builder.append("\n\n");
        }
        return builder.toString();
    }

    /**
     * Maps the numeric customer level to its label and the matching product level, storing both in
     * fields and returning the label. Levels 5 and 10 both match R1, and any other value returns
     * whatever label was stored before.
     */
    private String getRiskStr(int contractCustomerRiskLevel) {

        switch (contractCustomerRiskLevel) {
            case 5:
                customerRiskLevelStr = "C1-（保守型）";
                matchProjectRiskLevel = "R1";
                break;
            case 10:
                customerRiskLevelStr = "C1（保守型）";
                matchProjectRiskLevel = "R1";
                break;
            case 20:
                customerRiskLevelStr = "C2（稳健型）";
                matchProjectRiskLevel = "R2";
                break;
            case 30:
                customerRiskLevelStr = "C3（平衡型）";
                matchProjectRiskLevel = "R3";
                break;
            case 40:
                customerRiskLevelStr = "C4（成长型）";
                matchProjectRiskLevel = "R4";
                break;
            case 50:
                customerRiskLevelStr = "C5（进取型）";
                matchProjectRiskLevel = "R5";
                break;
        }
        return customerRiskLevelStr;
    }

    /**
     * Pure lookup with no field writes. getBusinessinfo passes the project risk level here; values
     * 5 and 10 share R1, and an unmatched value gives an empty string.
     */
    private String getProjectRiskLevel(int contractCustomerRiskLevel) {
        String projectRiskLevelStr = "";
        switch (contractCustomerRiskLevel) {
            case 5:
            case 10:
                projectRiskLevelStr = "R1（低风险）";
                break;
            case 20:
                projectRiskLevelStr = "R2（中低风险）";
                break;
            case 30:
                projectRiskLevelStr = "R3（中风险）";
                break;
            case 40:
                projectRiskLevelStr = "R4（中高风险）";
                break;
            case 50:
                projectRiskLevelStr = "R5（高风险）";
                break;
        }
        return projectRiskLevelStr;
    }

    /**
     * Saves the self recording against the contract using the session's connectId.
     */
    private void submitRecord(String connectId) {
        SaveRecordRequestBody body = new SaveRecordRequestBody();
        body.setConnectId(connectId);
        body.setContractId(String.valueOf(mContractId));
        Observable<HttpResult<Object>> ob = Api.getDefault().saveRecord(body);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object obj) {
                // Finishes with -1, Activity.RESULT_OK, so the caller is told the recording step
                // ended.
                setResult(-1);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast toast = Toast.makeText(PlayerRecordingEntranceDealActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // A failed save still finishes with -1 after showing the server message.
                setResult(-1);
                finish();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.HAL);
    }

    /**
     * Round-robin position in the member list returned by the start call. It survives between
     * attempts while this activity lives, so a retry calls the next member.
     */
    private int memberIndex = 0;

    /**
     * An empty member list shows a "not online" toast and places no call. Example with 2 members:
     * the first attempt calls index 0 and the index becomes 1, the second calls index 1 and it
     * becomes 2, and the third wraps to 0.
     */
    private void remoteRecord(StartRecordResponse startRecordResponse) {
        if (startRecordResponse.getMembers().isEmpty()) {
            Toast toast = Toast.makeText(this, "对方不在线，请稍后再试。", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            if (memberIndex >= startRecordResponse.getMembers().size()) {
                memberIndex = 0;
            }
            // The member's toString is used as the call account.
            String account = startRecordResponse.getMembers().get(memberIndex).toString();
            //设置是否显示话术
            TtdVideoSDK.getInstance().setShowTalkingEnable(true);
            //设置在拨打音视频过程中话术显示状态 true为全展开，false收起
            TtdVideoSDK.getInstance().setTalkingExpanded(true);

            InviteEntity data = new InviteEntity();
            // The remote flow takes the contract id from the response, while the start and save
            // requests use the Intent extra.
            data.setSerialNo(String.valueOf(recordResponse.getContractId()));
            data.setAccount(account);
            data.setCallerName(recordResponse.getCustomerName());
            data.setBusinessinfo(getBusinessinfo());
            SaveRecordRequestBody body = new SaveRecordRequestBody();
            body.setConnectId(startRecordResponse.getConnectId());
            body.setContractId(String.valueOf(recordResponse.getContractId()));
            // The call carries the same connectId and contractId body that submitRecord sends,
            // serialized as JSON.
            data.setExtra(new Gson().toJson(body));
            data.setTalkingskill(getTalkingSkillStr());
            data.setRecordType(1);
            //流程分组
            data.setRole(2);
            data.setMainVideo(0);
            //音视频通信时是否忽略话术界面展示
            data.setIgnoreTalking(true);

            //通信业务处理回调
            TtdVideoSDK.getInstance().setUserStatusHandler(new IUserStatusHandler() {
                @Override
                public void onKickOut() {
                    super.onKickOut();
                    Toast toast = Toast.makeText(PlayerRecordingEntranceDealActivity.this, "您的账号在其他地方登录", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            });
            //录制状态回调
            TtdVideoSDK.getInstance().setVideoEventHandler(new IVideoEventHandler() {
                @Override
                public void onError(int type, String msg) {
                    super.onError(type, msg);
                }

                @Override
                public void onComplate(String call, VideoEndType type) {
                    super.onComplate(call, type);
                    // A completed call resets the rotation and ends the activity with -1.
                    memberIndex = 0;
                    setResult(-1);
                    finish();
                }
            });
            TtdVideoSDK.getInstance().call(this, data);
            // Advanced after placing the call so the next attempt reaches a different member.
            memberIndex++;
        }
    }

    /**
     * Builds four labeled lines, each ending in a newline, for the call's business info. Calling
     * getRiskStr here also refreshes both risk fields.
     */
    private String getBusinessinfo() {
        String customerRiskLevelStr = getRiskStr(recordResponse.getContractCustomerRiskLevel());
        String customerinfo = "客户名称：" + recordResponse.getCustomerName();
        String customerRiskInfo = "客户风险等级：" + customerRiskLevelStr;
        String projectName = "产品名称（全称）：" + recordResponse.getProjectFullName();
        String projectName1 = "产品风险等级：" + getProjectRiskLevel(recordResponse.getProjectRiskLevel());
        return customerinfo + "\n" + customerRiskInfo + "\n" + projectName + "\n" + projectName1 + "\n";
    }

    /**
     * Reached only after permissions are granted. The server decides whether this order may be
     * recorded; a false result shows its message and nothing opens. This call uses the
     * TRANDITIONAL response type, while the others use HAL.
     */
    private void checkRecordStatus() {
        Observable<HttpResult<RecordOrderStatus>> ob = Api.getDefault().isDoubleRecordUpdate(mOrderId, mContractId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<RecordOrderStatus>(this) {
            @Override
            protected void _onNext(RecordOrderStatus recordOrderStatus) {
                boolean result = recordOrderStatus.isResult();
                if (!result) {
                    Toast toast = Toast.makeText(PlayerRecordingEntranceDealActivity.this, recordOrderStatus.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    enterPlayerRecordingActivity();
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                PlayerRecordingEntranceDealActivity.this.showErrorView(PlayerRecordingEntranceDealActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Shows the given status text in a dialog with one "understand" button whose confirm does
     * nothing.
     */
    private void showUpdateDialog(String status) {
        AlertDialogUtils.showConfirmDialogNoContent(this, true, status,
                this.getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object obj) {
                    }
                });
    }

    private void enterPlayerRecordingActivity() {
        // An empty video URL makes this a no-op, so nothing opens.
        if (!TextUtils.isEmpty(video_url)) {
            // When AppInfoUtils.isOverSize(100) reports true, an oversize notice is shown instead
            // of opening the player.
            if (AppInfoUtils.isOverSize(100)) {
                AlertDialogUtils.showConfirmDialogNoContent(this, true,
                        this.getString(R.string.dialog_common_content_oversize),
                        this.getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                            @Override
                            public void onConfirm(Object obj) {
                            }
                        });
            } else {
                PlayerRecordingActivity.open(this, "RECORDING_TYPE_ORDER_DETAIL",
                        video_url, subscriptionAmount, riskLevel, mOrderId, mContractId);
            }
        }
    }

    private void checkPermission() {

        // Replaces the shared instance with one bound to this activity before requesting.
        rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(VIDEO_PERMISSIONS)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // Granted leads to the server status check. Denied shows a dialog and
                        // stops there, and onError swallows failures.
                        if (granted) {
                            checkRecordStatus();
                        } else {
                            new AlertDialog.Builder(PlayerRecordingEntranceDealActivity.this)
                                    .setTitle(getResources().getString(R.string.toast_permission_camera_recording_deny_title))
                                    .setMessage(getResources().getString(R.string.toast_permission_camera_recording_deny_content))
                                    .setPositiveButton(getResources().getString(R.string.understand), null)
                                    .show();
                        }
                    }
                });
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.recording_title);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    /**
     * Runs on the main thread. It finishes this screen only for the "RECORDING_TYPE_ORDER_DETAIL"
     * type, the same type this activity passes to PlayerRecordingActivity.open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RecordingUploadInfoBean info) {
        if (info == null) return;
        if (info.getActivityType().equals("RECORDING_TYPE_ORDER_DETAIL")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity, and clears
        // the static permissions instance so it does not keep this activity.
        EventBusUtil.unregister(this);
        rxPermissions = null;
        super.onDestroy();
    }

}
