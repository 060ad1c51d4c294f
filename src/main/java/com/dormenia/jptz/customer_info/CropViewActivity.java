/*
 * Shows the image named by the `IMG_URI` extra in a square crop view and returns the cropped
 * result to the caller. Done shows a blocking progress dialog and crops on a background thread. It
 * saves the crop to a cache file and returns that file's URI string under `CROPPED_URI` with
 * `RESULT_OK`. Cancel finishes without setting a result.
 */
package com.dormenia.jptz.customer_info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.oginotihiro.cropview.CropUtil;
import com.oginotihiro.cropview.CropView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CropViewActivity extends BaseActivity {
    /**
     * Intent keys: callers put the source image URI as a String under `IMG_URI`, and read the
     * output URI String under `CROPPED_URI` from the result.
     */
    public static final String IMG_URI = "imgUri";
    public static final String CROPPED_URI = "croppedUri";

    @BindView(R.id.crop_view)
    CropView cropView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_done)
    TextView tvDone;

    private Bitmap croppedBitmap;
    private Uri imgUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        ButterKnife.bind(this);

        // The starting intent must carry `IMG_URI` as a String; without extras or that key, this
        // line throws.
        imgUri = Uri.parse(getIntent().getExtras().getString(IMG_URI));
        cropView.of(imgUri)
                .asSquare()
                .initialize(this);

        // Done and Cancel are throttled to one tap per 500 ms.
        RxView.clicks(tvDone)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        passBitmap();
                    }
                })
                .subscribe();
        RxView.clicks(tvCancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        finish();
                    }
                })
                .subscribe();
    }

    private void passBitmap() {
        // The dialog is indeterminate and not cancelable, so it blocks the screen until the
        // background work dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.processing), true, false);

        // The crop and the file write run off the main thread, and only dialog, result and finish
        // work goes back to it through `runOnUiThread`.
        new Thread() {
            @Override
            public void run() {
                croppedBitmap = cropView.getOutput();
                // Every crop writes to the same file name, "cropped", in the cache directory,
                // replacing the previous output.
                final Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));

                CropUtil.saveOutput(CropViewActivity.this,
                        destination, croppedBitmap, 90);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // The dialog is dismissed before `finish` so it does not outlive the
                        // activity's window.
                        dialog.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra(CROPPED_URI, destination.toString());
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void setToolbar() {
        // No up arrow is shown, so Cancel or the back key are the ways out.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setToolbarTitle(getString(R.string.change_avatar));
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
