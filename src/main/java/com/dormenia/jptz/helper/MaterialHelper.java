/*
 * Loads the materials attached to an order and builds the photo grids that show and collect them.
 * getMaterial fetches the OrderMaterial for an order and a project. fillMultiImages then adds one
 * section for each material category to a container, each with a FlowLayout tagged with the
 * category name, and fills it with server images through initImageView. addImageView adds a
 * locally supplied bitmap to such a grid. Every ImageView created is appended to the caller's
 * selectedImages list and carries the category name as a tag, and add and delete clicks go to
 * OnPhotoListener so the caller decides what changes.
 */
package com.dormenia.jptz.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.order.OrderMaterial;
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
import rx.subjects.PublishSubject;

public class MaterialHelper {
    public interface OnFinishListener{
        void onSuccess(OrderMaterial orderMaterial);
        void onFailed(ErrorType errorType, String message);
    }
    /**
     * onAddClick gets the FlowLayout of the category whose add button was pressed. onDeleteClick
     * gets the pressed delete icon and its FlowLayout, or null when the image came from
     * addImageView.
     */
    public interface OnPhotoListener {
        void onAddClick(FlowLayout flPhoto);
        void onDeleteClick(View view, FlowLayout flPhoto);
    }
    public static void getMaterial(final Context context, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                   long orderId, long projectId, final OnFinishListener listener) {
        Observable<HttpResult<OrderMaterial>> orderMaterialObservable = Api.getDefault()
                .getOrderMaterial(orderId, projectId);
        HttpUtil.getInstance().toSubscribe(orderMaterialObservable, new ProgressSubscriber<OrderMaterial>(context) {
            @Override
            protected void _onNext(OrderMaterial orderMaterial) {
                Logger.d("getMaterial Successful!");
                if (listener != null) {
                    listener.onSuccess(orderMaterial);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                if (listener != null) {
                    listener.onFailed(errorType, message);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * @param isOnlyCheck 当为true时，会隐藏添加按钮和，暗藏删除按钮
     */
    public static void fillMultiImages(final List<OrderMaterial.MaterialBean> materialBeans, final Activity activity,
                                       boolean isOnlyCheck, LinearLayout llContainer, final List<ImageView> selectedImages,
                                     final OnPhotoListener listener) {
        // A null or empty list adds nothing to llContainer.
        if (materialBeans != null && materialBeans.size() > 0) {
            Logger.d("materials.size() = " + materialBeans.size());
            for (int i = 0; i < materialBeans.size(); i ++) {
                LinearLayout llPhoto = (LinearLayout)LayoutInflater.from(activity)
                        .inflate(R.layout.custom_upload_layout, null);
                final FlowLayout flPhoto = (FlowLayout)ButterKnife.findById(llPhoto, R.id.fl_selected_photos);
                // initImageView and addImageView copy this tag onto every image later put into
                // this FlowLayout, so the caller can tell images apart by category.
                flPhoto.setTag(materialBeans.get(i).getCategoryName());
                TextView tvCategoryName = (TextView)ButterKnife.findById(llPhoto,R.id.tv_category_name);
                FrameLayout flAdd = (FrameLayout)ButterKnife.findById(llPhoto, R.id.fl_add);
                // 只有查看上传凭证时，没有添加按钮
                flAdd.setVisibility(isOnlyCheck? View.GONE : View.VISIBLE);
                flAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onAddClick(flPhoto);
                        }
                    }
                });
                Logger.d("categoryName = " + materialBeans.get(i).getCategoryName());
                // The heading shows the description, and the category name is kept only as a tag.
                tvCategoryName.setText(materialBeans.get(i).getDesc());
                llContainer.addView(llPhoto);
                // The margin is set after addView because a view inflated with a null parent only
                // gets layout params when it is added; before that, getLayoutParams returns null.
                ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) llPhoto.getLayoutParams();
                layout.setMargins(0
                        , (int)ConvertUtils.convertDpToPixel(8, activity), 0, 0);
                // initImageView runs before the load starts, so each cell is already in the grid
                // while GlideImageLoader fetches its image from the URL built from the file path.
                for (int j = 0; j < materialBeans.get(i).getUploadFiles().size(); j++) {
                    String filePath = ((UploadFile) materialBeans.get(i).getUploadFiles().get(j)).getPath();
                    String url = Url.getImageUrlById(filePath);
                    GlideImageLoader.setImageBitmapFromUrlWithHeader(activity, url,
                            initImageView(activity, isOnlyCheck, filePath, flPhoto, selectedImages, listener));
                }
            }
        }
    }

    /**
     * Creates one image cell for a server file and tags it with the category name and the file
     * path. It hides the delete icon when isOnlyCheck is true.
     */
    private static ImageView initImageView(final Context context, boolean isOnlyCheck, String path, final FlowLayout flPhoto,
                                           final List<ImageView> selectedImages, final OnPhotoListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_image_large, null);
        ImageView selectedImage = (ImageView) view.findViewById(R.id.iv_image);
        selectedImage.setTag(R.id.tag_category_name, flPhoto.getTag());
        // add file path to selectedImage
        selectedImage.setTag(R.id.tag_path, path);
        final IconFontView ifDelete = (IconFontView) view.findViewById(R.id.if_delete);
        ifDelete.setVisibility(isOnlyCheck? View.GONE : View.VISIBLE);
        // Inserting at childCount - 1 keeps the current last child at the end: with two children
        // the image goes to index 1. With no children the index is -1, which ViewGroup treats as
        // appending.
        flPhoto.addView(view, flPhoto.getChildCount() - 1);
        // The cell is 96 by 96 dp with right and bottom margins of 10 dp, set after addView for
        // the same layout params reason as above.
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96, context);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96, context);
        ViewGroup.MarginLayoutParams params;
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(10, context), (int) ConvertUtils.convertDpToPixel(10, context));

        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDeleteClick(v, flPhoto);
                }
            }
        });

        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.popupBigImage(context, (ImageView) v);
            }
        });
        // Nothing here removes entries from selectedImages, not even on delete clicks.
        selectedImages.add(selectedImage);
        return selectedImage;
    }

    /**
     * Adds a locally supplied bitmap as a new cell before the last child of the given grid. Unlike
     * initImageView, it sets no path tag, does not change the delete icon's visibility, and its
     * delete click reports a null FlowLayout.
     */
    public static void addImageView(final Context context, FlowLayout selectedPhotoContainer, List<ImageView> selectedImages, Bitmap bitmap, final OnPhotoListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.add_image_large, null);
        ImageView selectedImage = (ImageView) view.findViewById(R.id.iv_image);
        selectedImage.setImageBitmap(bitmap);
        // The container's tag is the category name that fillMultiImages set when the grid was
        // built there.
        selectedImage.setTag(R.id.tag_category_name, selectedPhotoContainer.getTag());
        final IconFontView ifDelete = (IconFontView) view.findViewById(R.id.if_delete);
        selectedPhotoContainer.addView(view, selectedPhotoContainer.getChildCount() - 1);
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96, context);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96, context);
        ViewGroup.MarginLayoutParams params;
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(10, context), (int) ConvertUtils.convertDpToPixel(10, context));

        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDeleteClick(v, null);
                }
            }
        });

        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.popupBigImage(context, (ImageView) v);
            }
        });
        selectedImages.add(selectedImage);
    }
}
