/*
 * Displays the PDF named by the url extra once read-storage permission is granted, and reports the
 * view to the server after the first render. onCreate reads the title, url, type and projectId
 * extras and requests the permission. A grant leads to displayPdf. A refusal ends the activity,
 * first showing an explanatory dialog when the system will no longer ask. displayPdf starts a
 * timed progress bar, gets a local File for the url from FileUtils and loads it into the PDFView.
 * The first render hides the bar and calls sendPoint with the extras.
 */
package com.dormenia.jptz.product;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.point.AttachmentPoint;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.FileUtils;
import com.dormenia.jptz.widget.pdf.CustomScrollHandle;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.functions.Action1;

public class PdfActivity extends BaseActivity {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    private String mUrl;
    private String mTitle;
    private RxPermissions rxPermissions;
    private static final int PERMISSION_CODE = 42042;
    /**
     * Starts at 10, and each timer tick adds 5; since 10 plus multiples of 5 reaches 80 exactly,
     * the equality stop check in initPrograssBar is met.
     */
    private int newProgress = 10;
    private Timer timer;
    private String type;//类型
    private String projectId; //id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title is read before super.onCreate, so it is already set for anything the base
        // onCreate runs.
        mTitle = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        // The bar stays hidden until displayPdf starts it, so a refused permission never shows it.
        progressbar.setVisibility(View.GONE);
        mUrl = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        projectId = getIntent().getStringExtra("projectId");
        Logger.d("pdf url = " + mUrl);
        rxPermissions = new RxPermissions(this);
        checkPermission();
    }

    private void checkPermission() {
        rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {   //已授权
                            displayPdf();
                        } else {    // 权限被拒绝
                            if (!permission.shouldShowRequestPermissionRationale) {   //不再询问
                                // 如果用户选择了不再询问 或者系统默认 不再提示权限申请的情况下（permission.shouldShowRequestPermissionRationale值为false）
                                // 这样提示之后如果用户还是拒绝  那么基本就以为不会再提示了  所以，这里我们给个明确的不再提示之后的提示语，告诉用户为什么要给权限
                                AlertDialogUtils.showConfirmDialog(PdfActivity.this, false,
                                        getString(R.string.toast_permission_storage_deny_title),
                                        getString(R.string.toast_permission_storage_deny_content),
                                        getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                            @Override
                                            public void onConfirm(Object object) {
                                                // Both refusal branches end the activity; this one
                                                // waits until the dialog is confirmed.
                                                PdfActivity.this.finish();
                                            }

                                        });
                            } else {    // 权限被拒绝 但没有点击不再询问
                                PdfActivity.this.finish();
                            }
                        }

                    }
                });
    }

    /**
     * 显示PDF文件
     */
    private void displayPdf() {
        try {
            // The bar starts before the file is requested, so it moves while FileUtils gets the
            // local file.
            initPrograssBar();
            FileUtils.fileFromLocalStorage(this, mUrl, new FileUtils.FileListener() {
                @Override
                public void setFile(File file) {
                    // Opens at the first page with annotations drawn, and the custom scroll handle
                    // is attached before load().
                    pdfView.fromFile(file)
                            .defaultPage(0)
                            .enableAnnotationRendering(true)
                            .onRender(new OnRenderListener() {
                                @Override
                                public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                                    //发送点记录
                                    sendPoint();
                                    // The bar is hidden only after the first render, just after
                                    // the view is reported.
                                    progressbar.setVisibility(View.GONE);
                                }
                            })
                            .scrollHandle(new CustomScrollHandle(PdfActivity.this))
                            .load();
                }
            });
        } catch (Exception e) {
            // An exception from the call above shows a load-failed toast and closes the activity
            // rather than leaving an empty viewer.
            e.printStackTrace();
            Logger.d("pdf setFile failed");
            progressbar.setVisibility(View.GONE);
            Toast.makeText(this, "PDF文件加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 初始化进度条，每100毫秒前进5，到80停止
     */
    private void initPrograssBar() {
        progressbar.setVisibility(View.VISIBLE);
        // Timer ticks run on a background thread, so each tick posts its change to the UI thread.
        // Ticks come every 100 ms from time 0: 15 at 0 ms, 20 at 100 ms, and 80 at the fourteenth
        // tick, at 1300 ms. The timer is cancelled there, and the bar waits at 80 until the render
        // hides it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                PdfActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        newProgress = newProgress + 5;
                        progressbar.setProgress(newProgress);
                        if (newProgress == 80) {
                            timer.cancel();
                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * 发点记录
     */
    private void sendPoint() {
        // Builds an attachment point with the code attachment, carrying projectId, type and title
        // from the intent extras and a null tag.
        AttachmentPoint attachmentPoint = new AttachmentPoint();
        AttachmentPoint.ParamsBean paramsBean = new AttachmentPoint.ParamsBean();
        paramsBean.setProjectId(projectId);
        paramsBean.setTag(null);
        paramsBean.setType(type);
        paramsBean.setName(mTitle);
        attachmentPoint.setCode("attachment");
        attachmentPoint.setParams(paramsBean);
        Observable<HttpResult<String>> ob = Api.getDefault().sendPoint(attachmentPoint);
        // Both callbacks are empty, so the report's success or failure changes nothing on screen.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    @Override
    protected void setToolbar() {
        // Falls back to the report string when the title extra is null or empty.
        setToolbarTitle(TextUtils.isEmpty(mTitle) ? getString(R.string.report) : mTitle);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

}
