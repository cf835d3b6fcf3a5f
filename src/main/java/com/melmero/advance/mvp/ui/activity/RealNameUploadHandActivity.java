/*
 * Screen where the user picks one photo of themselves holding an identity card and submits it.
 * Tapping the photo area asks for storage and camera permissions, then opens a single-image picker
 * that can also take a picture. onActivityResult stores the chosen path in mImagePath, previews it
 * and enables the confirm button. Confirm passes that path to the presenter's requestSetHoldPhoto.
 * showBaseEntity handles a submit response and moves on to RealNameAuthenticationActivity on
 * success. Back presses ask for confirmation before leaving, and onDestroy clears
 * LoginHelperManager.isGoAuthentication and refreshes the shared common data.
 */
package com.melmero.advance.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.presenter.RealNameUploadHandPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.UploadHandIdCardDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * The generic parameter makes getPresenter() return a RealNameUploadHandPresenter; the confirm
 * button uses it to send the photo.
 */
@RequiresPresenter(RealNameUploadHandPresenter.class)
public class RealNameUploadHandActivity extends BaseToolbarActivity<RealNameUploadHandPresenter> {
    protected View realNameUploadHandInclude;
    protected AppCompatTextView toolbarTvCenter;
    protected Toolbar toolbar;
    protected AppCompatTextView lookActv;
    protected SuperButton uploadAllIdCardAciv;
    protected RoundedImageView uploadHoldPhotoaciv;
    protected AppCompatImageView uploadAllIdCardIconAciv;
    protected AppCompatTextView uploadBackIdCardDesActv;
    protected SuperButton affirmSb;
    protected AppCompatTextView serviceActv;

    /**
     * Every map entry becomes an int extra under its own key; for example {"status": 3} adds the
     * extra "status" = 3. A null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, Integer> param) {
        Intent starter = new Intent(context, RealNameUploadHandActivity.class);
        if (param != null) {
            for (Map.Entry<String, Integer> entry : param.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_upload_hand;
    }

    @Override
    protected Toolbar setToolbar() {
        // Returns the field assigned in initView, so it is null until initView has run.
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar and its centered title live inside the included header view, so they are
        // looked up through that view and not the activity root.
        realNameUploadHandInclude = findViewById(R.id.real_name_upload_hand_include);
        toolbarTvCenter = realNameUploadHandInclude.findViewById(R.id.toolbar_tv_center);
        toolbar = realNameUploadHandInclude.findViewById(R.id.toolbar);
        lookActv = findViewById(R.id.look_actv);
        uploadAllIdCardAciv = findViewById(R.id.upload_all_id_card_aciv);
        uploadHoldPhotoaciv = findViewById(R.id.upload_hold_photo_aciv);
        uploadAllIdCardIconAciv = findViewById(R.id.upload_all_id_card_icon_aciv);
        uploadBackIdCardDesActv = findViewById(R.id.upload_back_id_card_des_actv);
        affirmSb = findViewById(R.id.affirm_sb);
        serviceActv = findViewById(R.id.service_actv);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_hand_id_card);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));


        String des = getString(R.string.s_query_please);
        // The prompt text is shown with the customer-service phrase drawn as a theme-colored link
        // with no underline; tapping that phrase opens the customer-service web page through
        // showServiceDialog.
        LinkBuilder.on(serviceActv)
                .setText(des)
                .addLink(new Link(getString(R.string.s_customer_service))
                        .setUnderlined(false)
                        .setTextColor(getAppColor(R.color.theme))
                        .setUnderlined(false)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                showServiceDialog();
                            }
                        }))
                .build();

        lookActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows an example dialog at 75% of the screen width, centered, with the
                // background dimmed by half, which closes on a tap outside it.
                UploadHandIdCardDialog.create()
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(DensityUtil.dp2px(190))
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(getSupportFragmentManager());
            }
        });

        uploadHoldPhotoaciv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions mRxPermissions = new RxPermissions(mContext);
                // Both permissions are asked for together. Only a true result opens the picker; a
                // refusal, an error or completion does nothing, so the user just stays on the
                // screen.
                mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The picker allows one image and a camera shot. Its result
                                    // comes back to onActivityResult under the MIMAGEPATH request
                                    // code.
                                    Matisse.from(mContext)
                                            .choose(MimeType.ofImage())//只选择图片
                                            .countable(true)// 显示选中序号
                                            .capture(true)// 选择图片时显示相机
                                            .maxSelectable(1)// 图片选择的最多数量
                                            .captureStrategy(new CaptureStrategy(true, "com.melmero.advance.fileprovider"))//参数2与 AndroidManifest中authorities值相同
                                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120_dip))//网格大小
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕的方向
                                            .thumbnailScale(0.85f)//缩放
                                            .imageEngine(new GlideEngine())//使用glide 加载框架
                                            .showPreview(true)//预览
                                            .autoHideToolbarOnSingleTap(true)//单击隐藏工具栏
                                            .showSingleMediaType(true)//只显示一种媒体类型
                                            .originalEnable(true)//原图
                                            .forResult(MIMAGEPATH);//图片选取回调
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }));

        affirmSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mImagePath starts as an empty string, so confirm does nothing until a photo has
                // been picked.
                if (TextUtils.isEmpty(mImagePath)) {
                    return;
                }

                // The presenter uploads the picked path; its answer is handled by showBaseEntity.
                getPresenter().requestSetHoldPhoto(mImagePath);
            }
        }));

        App.appsflyerLog("app_enter_user_verify_page");
    }


    //选择图片的回调值
    private final static int MIMAGEPATH = 100001;
    /**
     * Holds the first path returned by the picker. A new pick replaces it, and a cancelled pick
     * leaves the previous one in place.
     */
    private String mImagePath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result for this request that carries a non-empty path list. A
        // cancelled picker or an empty list leaves the preview and the stored path unchanged.
        if (resultCode == RESULT_OK && requestCode == MIMAGEPATH && data != null && Matisse.obtainPathResult(data) != null && !Matisse.obtainPathResult(data).isEmpty()) {
            mImagePath = Matisse.obtainPathResult(data).get(0);
            ImageLoader.displayImage(mContext, mImagePath, uploadHoldPhotoaciv);
            // Once a photo is shown, the placeholder icon and its hint text are hidden so they
            // don't cover the preview.
            uploadAllIdCardIconAciv.setVisibility(View.GONE);
            uploadBackIdCardDesActv.setVisibility(View.GONE);
            // Confirm is enabled only when the stored path is not empty.
            affirmSb.setEnabled(!TextUtils.isEmpty(mImagePath));
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back does not leave at once; it shows a dialog. The left button closes the dialog and
        // finishes the screen. The right button only closes the dialog, and taps on any other view
        // are ignored.
        CommonTypeOneDialog.create()
                .setTitle(getString(R.string.s_are_you_sure_authentication_end))
                .setLeft(getString(R.string.s_cruel_refused))
                .setRight(getString(R.string.s_continue_authentication))
                .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                    @Override
                    public void backClick(View v, CommonTypeOneDialog dialog) {
                        if (v.getId() == R.id.left_actv) {
                            dialog.dismiss();
                            finish();
                        } else if (v.getId() == R.id.right_actv) {
                            dialog.dismiss();
                        }
                    }
                })
                .setmDialogWidthRate(0.7f)
                .setmDialogHeightRate(0)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 打开客服页面
     */
    private void showServiceDialog() {
        PublicRequestManager.toCustomServiceWeb(mContext);
    }

    /**
     * A null response is ignored. A status of "1" refreshes the common data, opens
     * RealNameAuthenticationActivity with status 3 and finishes this screen. The response message
     * is shown as a toast whether or not the status is "1".
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity == null) {
            return;
        }
        if (baseEntity.getStatus().equals("1")) {
            PublicRequestManager.requestCommon(false, false);
            Map<String, Integer> param = new HashMap<String, Integer>();
            param.put("status", 3);
            RealNameAuthenticationActivity.start(mContext, param);
            finish();
        }
        showToast(ConvertUtil.formatString(baseEntity.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful submit, so on success requestCommon
        // is called twice: once in showBaseEntity and once here.
        LoginHelperManager.isGoAuthentication = false;
        PublicRequestManager.requestCommon(false, false);
    }
}
