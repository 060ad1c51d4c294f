/*
 * Shows the user's tax residency record read-only. On create it fetches the fiscal-resident
 * resource, takes the first entry, writes its category and resident-type descriptions into two
 * text views, and loads its identity-statement images into the first flow layout. The controller's
 * identity-statement images go into the second flow layout, and the whole controller section is
 * hidden when there are none. Each image sits in a 96dp tile with its delete icon hidden, and
 * tapping a tile pops up an enlarged copy. A failed fetch shows an error and closes the screen.
 */
package com.dormenia.jptz.crs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.crs.FiscalResidentCompany;
import com.dormenia.jptz.bean.crs.FiscalResidentCompanyResource;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.widget.FlowLayout;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Observable;

/**
 * 税收居民身份
 */

public class TaxIdentificationActivity extends BaseActivity {
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.ll_controller)
    LinearLayout llController;
    @BindView(R.id.fl_photo_1)
    FlowLayout flPhoto1;
    @BindView(R.id.fl_photo_2)
    FlowLayout flPhoto2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_identification);
        // Binding must follow setContentView so the fields exist before getData's callback writes
        // into them.
        ButterKnife.bind(this);
        getData();
    }

    private void getData() {
        Observable<FiscalResidentCompanyResource> ob = Api.getDefault().getFiscalResidentResource();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FiscalResidentCompanyResource>(this) {
            @Override
            protected void _onNext(FiscalResidentCompanyResource fiscalResidentCompanyResource) {
                Logger.d("getFiscalResidentResource successful!!");
                Logger.d("getFiscalResidentResource = " + new Gson().toJson(fiscalResidentCompanyResource));
                // Only the first resident entry is displayed. A null body, a null list or an empty
                // list leaves every view as the layout defined it.
                if (fiscalResidentCompanyResource != null && fiscalResidentCompanyResource.getFiscalResidents() != null && fiscalResidentCompanyResource.getFiscalResidents().size() > 0) {
                    showData(fiscalResidentCompanyResource.getFiscalResidents().get(0));
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String errorMessage) {
                Logger.d("getFiscalResidentResource errorMessage = " + errorMessage);
                showErrorView(TaxIdentificationActivity.this, errorType, errorMessage, false, null);
                // The screen has nothing to show without the record, so it closes after reporting
                // the error.
                finish();
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    private void showData(FiscalResidentCompany fiscalResidentCompany) {
        // A null description is shown as an empty string.
        tvType.setText(fiscalResidentCompany.getCategoryDesc() == null ? "" : fiscalResidentCompany.getCategoryDesc());
        tvId.setText(fiscalResidentCompany.getResidentTypeDesc() == null ? "" : fiscalResidentCompany.getResidentTypeDesc());
        // An empty list passes this check, but fillInImages then does nothing, so flPhoto1 keeps
        // what the layout gave it.
        if (fiscalResidentCompany.getIdentityStatement() != null) {
            fillInImages(fiscalResidentCompany.getIdentityStatement(), flPhoto1);
        }
        // The controller block stays visible only when the controller exists and has at least one
        // identity-statement file. For example, a controller with an empty list hides
        // llController.
        if (fiscalResidentCompany.getController() != null && fiscalResidentCompany.getController().getIdentityStatement() != null && fiscalResidentCompany.getController().getIdentityStatement().size() > 0) {
            fillInImages(fiscalResidentCompany.getController().getIdentityStatement(), flPhoto2);
        } else {
            llController.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the target layout, then adds one tile per UploadFile in list order and starts loading
     * each tile's image from a URL built from that file's path. Null or empty lists leave the
     * layout untouched.
     */
    private void fillInImages(List<UploadFile> identityStatement, FlowLayout flPhoto) {
        if (identityStatement != null && identityStatement.size() > 0) {
            // The layout is cleared through the bound field matched by id, so a flow layout with
            // any other id is not cleared before tiles are added.
            if (flPhoto.getId() == R.id.fl_photo_1) {
                flPhoto1.removeAllViews();
            } else if (flPhoto.getId() == R.id.fl_photo_2) {
                flPhoto2.removeAllViews();
            }
            for (int i = 0; i < identityStatement.size(); i++) {
                // The path value is used as an image id: it builds the URL and is also stored as
                // the tile's tag.
                String id = identityStatement.get(i).getPath();
                String path = Url.getImageUrlById(id);
                Logger.d("url = " + path);
                GlideImageLoader.setImageBitmapFromUrlWithHeader(this, path, newImageView(id, flPhoto));
            }
        }
    }

    /**
     * Inflates a tile, adds it to the given layout, sizes it, and returns its ImageView so the
     * caller can load an image into it.
     */
    private ImageView newImageView(String id, FlowLayout flPhoto) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The layout is inflated with no parent, so it gets layout params only from addView.
        // Width, height and margins are therefore set after the view is added.
        View view = mInflater.inflate(R.layout.add_image_large_full, null);
        ImageView selectedImage = (ImageView) view.findViewById(R.id.iv_image);
        selectedImage.setTag(R.id.tag_path, id);
        IconFontView ifDelete = (IconFontView) view.findViewById(R.id.if_delete);
        ifDelete.setVisibility(View.GONE);
        flPhoto.addView(view);
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96f, this);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96f, this);
        // The cast works only if the flow layout hands out margin-capable layout params.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginParams.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(10, this), (int) ConvertUtils.convertDpToPixel(10, this));
        selectedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DisplayUtils.popupBigImage(TaxIdentificationActivity.this, (ImageView) view);
            }
        });
        return selectedImage;
    }

    /**
     * Left empty, so errors routed to the top-of-screen message are not shown here.
     */
    @Override
    protected void showErrorOnTop(String errorMessage) {

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.tax_identification_title);
    }
}
