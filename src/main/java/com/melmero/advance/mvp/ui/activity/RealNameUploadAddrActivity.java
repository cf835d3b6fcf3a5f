/*
 * Lets the user pick one address-proof image and submit it. initView binds the views and wires
 * four clicks, each through ClickProxy. Tapping the picture requests storage and camera
 * permissions, then opens Matisse to choose or capture one image. The picker result arrives in
 * onActivityResult, which stores the path in addressEntity, shows the image and enables confirm.
 * Delete restores the placeholder, clears addressEntity and disables confirm again, so confirm is
 * enabled only while a picture is held. Confirm passes addressEntity to the presenter, and the
 * presenter's reply comes back through showBaseEntity.
 */
package com.melmero.advance.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.model.entity.ImageSelectEntity;
import com.melmero.advance.mvp.presenter.RealNameUploadAddrPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Map;

/**
 * 上传地址证明
 */
@RequiresPresenter(RealNameUploadAddrPresenter.class)
public class RealNameUploadAddrActivity extends BaseToolbarActivity<RealNameUploadAddrPresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected RoundedImageView addressRiv;
    protected AppCompatImageView addressDelAciv;
    protected SuperButton affirmSb;
    protected AppCompatTextView serviceActv;

    //选择图片的回调值
    private final static int MIMAGEPATH = 100001;
    /**
     * Null until an image is picked, and null again after delete; the confirm handler returns
     * early while it is null.
     */
    private ImageSelectEntity addressEntity;

    /**
     * Each map entry becomes an int extra under its key; a null map starts the screen with no
     * extras.
     */
    public static void start(Context context, Map<String, Integer> param) {
        Intent starter = new Intent(context, RealNameUploadAddrActivity.class);
        if (param != null) {
            for (Map.Entry<String, Integer> entry : param.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_upload_addr;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        addressRiv = findViewById(R.id.upload_address_riv);
        addressDelAciv = findViewById(R.id.upload_id_address_del_aciv);
        affirmSb = findViewById(R.id.affirm_sb);
        serviceActv = findViewById(R.id.service_actv);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_address);
        // Starts disabled; onActivityResult enables it after a pick and the delete handler
        // disables it again.
        affirmSb.setEnabled(false);

        // Matisse opens only when the permission request emits true; a refusal does nothing, and
        // errors from the permission stream are only printed.
        addressRiv.setOnClickListener(new ClickProxy(v -> new RxPermissions(mContext)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        // Allows exactly one image, plus a camera option whose photo is stored
                        // through the file provider named in CaptureStrategy; the result returns
                        // with request code MIMAGEPATH.
                        Matisse.from(mContext)
                                .choose(MimeType.ofImage())
                                .capture(true)
                                .maxSelectable(1)
                                .captureStrategy(new CaptureStrategy(true, "com.melmero.advance.fileprovider"))
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120_dip))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(MIMAGEPATH);
                    }
                }, Throwable::printStackTrace)));
        // Undoes everything a pick set: hides the delete icon, restores the placeholder, drops the
        // entity and disables confirm.
        addressDelAciv.setOnClickListener(new ClickProxy(v -> {
            addressDelAciv.setVisibility(View.GONE);
            addressRiv.setImageResource(R.mipmap.pic_upload_address);
            addressEntity = null;
            affirmSb.setEnabled(false);
        }));
        affirmSb.setOnClickListener(new ClickProxy(v -> {
            // Backs up the disabled button, so the presenter never receives a null entity.
            if (addressEntity == null) {
                return;
            }
            getPresenter().requestUploadAddr(mContext, addressEntity);
        }));
        serviceActv.setOnClickListener(new ClickProxy(v -> PublicRequestManager.toCustomServiceWeb(mContext)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for MIMAGEPATH with a non-empty path list is used; a cancelled
        // picker leaves the previous picture and state as they were.
        if (resultCode == RESULT_OK && requestCode == MIMAGEPATH && data != null && Matisse.obtainPathResult(data) != null && !Matisse.obtainPathResult(data).isEmpty()) {
            // maxSelectable(1) means the first path is the only one.
            String path = Matisse.obtainPathResult(data).get(0);
            addressEntity = new ImageSelectEntity(path);
            ImageLoader.displayImage(mContext, path, addressRiv);
            addressDelAciv.setVisibility(View.VISIBLE);
            affirmSb.setEnabled(true);
        }
    }

    /**
     * Status "1": the proof is under review, shared data is refreshed and the screen closes. The
     * server message is shown in every case.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        // A null reply shows nothing and keeps the screen open.
        if (baseEntity == null) {
            return;
        }
        showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        // On failure the screen stays open with the picture kept, so the user can confirm again.
        if (baseEntity.isSuccess()) {
            PublicRequestManager.requestCommon(false, false);
            finish();
        }
    }
}
