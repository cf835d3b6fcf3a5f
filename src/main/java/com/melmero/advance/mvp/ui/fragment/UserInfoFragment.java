/*
 * Shows the signed-in user's profile (avatar, nickname, phone, email) from UserInfoManager and the
 * verification and data-completion state from SetManager, and routes each row to its own screen or
 * action. The avatar can be replaced by a camera shot, delivered through takePhotoLauncher, or by
 * a single gallery pick from Matisse, delivered through onActivityResult. Both paths show the
 * image at once, compress it on the io scheduler and hand the result to the presenter's
 * requestSetHeadpic. Email unbinding also goes through the presenter, and showBaseEntity reports
 * results with a toast and, for certain statuses, asks the hosting AccountCenterActivity to
 * reload. The camera path depends on cameraUri being set when the capture starts and read when it
 * returns.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.melmero.advance.R;
import com.melmero.advance.constant.Constants;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.presenter.UserInfoPresenter;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.melmero.advance.mvp.ui.activity.BindEmailAddressActivity;
import com.melmero.advance.mvp.ui.activity.CollectionListActivity;
import com.melmero.advance.mvp.ui.activity.ModifyNickActivity;
import com.melmero.advance.mvp.ui.activity.PersonalDataChangeActivity;
import com.melmero.advance.mvp.ui.dialog.CameraSelectDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.LubanUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.util.io.ImageUtils;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

@RequiresPresenter(UserInfoPresenter.class)
public class UserInfoFragment extends BaseFragment<UserInfoPresenter> {

    protected RoundedImageView headAciv;
    protected AppCompatTextView nickTitleActv;
    protected AppCompatTextView nickActv;
    protected AppCompatTextView phoneActv;
    protected AppCompatTextView emailTitleActv;
    protected AppCompatTextView emailActv;
    protected AppCompatTextView verifyTitleActv;
    protected AppCompatTextView verifyActv;
    protected AppCompatTextView dataTitleActv;
    protected AppCompatTextView dataActv;
    protected AppCompatTextView collectionTitleActv;


    /**
     * Last profile read by updateUserInfoUI; it stays null until cached info exists, which the
     * email click checks before reading the address.
     */
    private GetUserInfoEntity.DataBean userInfo;

    //拍照
    ActivityResultLauncher<Uri> takePhotoLauncher;
    /**
     * Output location of the current camera capture, set by ImageUtils.takePhoto when the capture
     * starts and read in the launcher callback when it ends; if it is null the callback skips the
     * upload.
     */
    Uri cameraUri = null;

    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        //相机回调
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), b -> {
            // b is the TakePicture result, true only when a picture was saved to the given Uri, so
            // a cancelled capture changes nothing.
            if (b) {
                if (cameraUri != null) {
                    // The preview is shown from the local Uri before compression and upload, so
                    // the avatar changes on screen even if the upload later fails.
                    headAciv.setImageURI(cameraUri);
                    // Flowable.just(1) only triggers the chain: observeOn moves the compression in
                    // map onto the io scheduler, and because nothing switches back, the subscribe
                    // callback also calls the presenter from that thread; errors are only printed.
                    Disposable subscribe = Flowable.just(1)
                            .observeOn(Schedulers.io())
                            .map(integer -> LubanUtil.compressUri(mContext, cameraUri))
                            .subscribe(imgPathUrl -> {
                                getPresenter().requestSetHeadpic(imgPathUrl);
                            }, Throwable::printStackTrace);
                    getPresenter().add(subscribe);
                }
            }
        });

        // The views are looked up before updateUserInfoUI, updateUserStatusUI and the listeners
        // below, all of which write to or attach to these fields.
        headAciv = view.findViewById(R.id.head_aciv);
        nickTitleActv = view.findViewById(R.id.nick_title_actv);
        nickActv = view.findViewById(R.id.nick_actv);
        phoneActv = view.findViewById(R.id.phone_actv);
        emailTitleActv = view.findViewById(R.id.email_title_actv);
        emailActv = view.findViewById(R.id.email_actv);
        verifyTitleActv = view.findViewById(R.id.verify_title_actv);
        verifyActv = view.findViewById(R.id.verify_actv);
        dataTitleActv = view.findViewById(R.id.data_title_actv);
        dataActv = view.findViewById(R.id.data_actv);
        collectionTitleActv = view.findViewById(R.id.collection_title_actv);

        updateUserInfoUI();
        updateUserStatusUI();

        headAciv.setOnClickListener(new ClickProxy(view1 -> {
            // The dialog's single listener handles both of its buttons; view2 tells which one was
            // pressed.
            CameraSelectDialog dialog = CameraSelectDialog.create()
                    .setOnBackClickListener((view2, dialog1) -> {
                        // Storage and camera permissions are requested for either button;
                        // RxPermissions.request emits true only when all requested permissions are
                        // granted, and on denial nothing else happens.
                        new RxPermissions(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (aBoolean) {
                                            if (view2.getId() == R.id.photograph_sb) {
                                                // The returned Uri is stored before the capture
                                                // finishes, because the launcher callback reads
                                                // cameraUri to preview and compress it.
                                                cameraUri = ImageUtils.takePhoto(mContext, takePhotoLauncher);
                                            } else if (view2.getId() == R.id.photo_album_sb) {
                                                // The gallery pick is limited to one image, and its
                                                // result arrives in onActivityResult under
                                                // REQUEST_CODE_MATISSE.
                                                Matisse
                                                        .from(UserInfoFragment.this)
                                                        .choose(MimeType.ofImage())      //图片类型
                                                        .countable(true)     //true:选中后显示数字;false:选中后显示对号
                                                        .capture(false)  //是否提供拍照功能
                                                        .maxSelectable(1)
                                                        .captureStrategy(
                                                                new CaptureStrategy(true, "com.melmero.advance.fileprovider"))
                                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120_dip))
                                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                        .thumbnailScale(0.85f)
                                                        .imageEngine(new GlideEngine())
                                                        .showPreview(true) //预览界面是否显示下方的列表，即selectItem
                                                        .autoHideToolbarOnSingleTap(true)//是否在预览大图时点击屏幕，是否隐藏工具栏
                                                        .showSingleMediaType(true)
                                                        .originalEnable(true)
                                                        .forResult(Constants.REQUEST_CODE_MATISSE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    })
                    .setmDialogWidthRate(1)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.BOTTOM)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());


        }));

        nickTitleActv.setOnClickListener(new ClickProxy(view1 -> {
            ModifyNickActivity.start(mContext, null);
        }));

        emailTitleActv.setOnClickListener(new ClickProxy(view1 -> {
            // Without cached info or with an empty email the row opens the binding screen;
            // otherwise it offers to unbind the current address.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getEmail())) {
                BindEmailAddressActivity.start(mContext, null);
            } else {
                // The current email is inserted into the s_to_unbind_email format to build the
                // confirmation title.
                CommonTypeOneDialog imageToastDialog = CommonTypeOneDialog.create()
                        .setTitle(String.format(getString(R.string.s_to_unbind_email), userInfo.getEmail()))
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_determine_solution))
                        .setOnBackClickListener((view2, dialog) -> {
                            if (view2.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (view2.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                getPresenter().requestUnbindEmail();
                            }
                        })
                        .setmDialogWidthRate(0.7f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true);
                imageToastDialog.showDialogFragment(mContext.getSupportFragmentManager());
            }
        }));

        verifyTitleActv.setOnClickListener(new ClickProxy(view1 -> {
            // Opens the account flow with the same status code that updateUserStatusUI uses to
            // choose the label.
            UserInfoManager.openAccount(mContext, SetManager.getOstatus());
        }));

        dataTitleActv.setOnClickListener(new ClickProxy(view1 -> {
            PersonalDataChangeActivity.start(mContext, null);
        }));

        collectionTitleActv.setOnClickListener(new ClickProxy(view1 -> {
            CollectionListActivity.start(mContext, null);
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    public void updateUserInfoUI() {
        // Returns without touching the views when nothing is cached, so the previous values and
        // userInfo stay as they were.
        if (UserInfoManager.getUserInfo() == null) return;
        userInfo = UserInfoManager.getUserInfo();
        ImageLoader.displayImage(mContext,
                userInfo.getHeadpicUrl(),
                headAciv);
        nickActv.setText(userInfo.getNickname());
        // The phone number comes from UserInfoManager rather than from the cached entity.
        phoneActv.setText(UserInfoManager.getPhoneNumber());
        emailActv.setText(userInfo.getEmail());
    }

    public void updateUserStatusUI() {
        // The data row shows a hint only while SetManager reports that the profile needs
        // completing; otherwise it is cleared.
        if (SetManager.isNeedPerfect()) {
            dataActv.setText(R.string.s_to_perfect);
        } else {
            dataActv.setText("");
        }

        // The arrow drawable is reset first, so only status 3 ends with the certified icon; a
        // status not listed, such as 8, keeps the arrow and leaves the previous text in place.
        verifyActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jump_gray, 0);
        switch (SetManager.getOstatus()) {
            // Several status codes share one label, e.g. 0 and 1 both show s_no_real_name, and 4,
            // 6 and 17 share s_authentication_failed.
            case 0:
            case 1:
                verifyActv.setText(R.string.s_no_real_name);
                break;
            case 2:
                verifyActv.setText(R.string.s_under_review);
                break;
            case 3:
                verifyActv.setText("");
                verifyActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_certified, 0);
                break;

            case 12:
            case 13:
                verifyActv.setText(R.string.s_unsubmitted_signature);
                break;

            case 5:
                verifyActv.setText(R.string.s_unqualified_signature);
                break;

            case 14:
            case 16:
                verifyActv.setText(R.string.s_upload_your_hand_id_photo);
                break;

            case 11:
                verifyActv.setText(R.string.s_no_upload_id);
                break;

            case 7:
                verifyActv.setText(R.string.s_address_auth_failed);
                break;

            case 4:
            case 6:
            case 17:
                verifyActv.setText(R.string.s_authentication_failed);
                break;
            case 15:
                verifyActv.setText(R.string.s_Incorrect_hand_photo);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used, as maxSelectable is 1.
        if (requestCode == Constants.REQUEST_CODE_MATISSE && resultCode == Activity.RESULT_OK
                && data != null && Matisse.obtainPathResult(data) != null && !Matisse.obtainPathResult(data).isEmpty()) {
            // Reached only for the Matisse request code with RESULT_OK and a non-empty path list;
            // cancelling or any other request leaves the avatar unchanged.
            String file = Matisse.obtainPathResult(data).get(0);

            // The chosen file is displayed before compression, as on the camera path.
            ImageLoader.displayImage(mContext, file, headAciv);
            // Luban compresses synchronously via get() on the io scheduler; ignoreBy(100) leaves
            // files under 100 KB uncompressed, and only the first output is uploaded because a
            // single file was loaded.
            Disposable subscribe = Flowable.just(1)
                    .observeOn(Schedulers.io())
                    .map(integer -> Luban.with(mContext)
                            .load(file)
                            .ignoreBy(100)
                            .get())
                    .subscribe(list -> {
                        getPresenter().requestSetHeadpic(list.get(0));
                    }, Throwable::printStackTrace);
            getPresenter().add(subscribe);
        }
    }

    public void showBaseEntity(BaseEntity<Object> baseEntity, int type) {
        // Every result is toasted first; then only two type and status pairs trigger a reload,
        // type 68 with status "1" and type 96 with status "108", while any other combination only
        // shows the message.
        showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        if (type == 68) {
            if (baseEntity.getStatus().equals("1")) {
                refreshData();
            }
        } else if (type == 96) {
            if (baseEntity.getStatus().equals("108")) {
                refreshData();
            }
        }
    }

    @Override
    public void refreshData() {
        // Reloading is delegated to the host activity; outside AccountCenterActivity this does
        // nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof AccountCenterActivity) {
            ((AccountCenterActivity) activity).refreshData();
        }
    }
}
