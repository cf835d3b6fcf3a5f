/*
 * Lets the user attach the front and back of an identity document, plus a proof of address when
 * that section is shown, and hands the three selections to the presenter for upload. Each tile
 * click records the target slot in type and then opens a chooser dialog. The result comes back
 * either from Matisse through onActivityResult or from the system file picker through
 * fileLauncher. Both paths store an ImageSelectEntity in the slot that type names and show a
 * preview. After a response with status "1", showBaseEntity either starts the face liveness screen
 * or calls changeStatus(2) on the host activity, depending on FaceManager state, granted
 * permissions and a device list.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.melmero.advance.R;
import com.melmero.advance.constant.Constants;
import com.melmero.advance.face.FaceLivenessVideoExpActivity;
import com.melmero.advance.face.FaceManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.model.entity.ImageSelectEntity;
import com.melmero.advance.mvp.presenter.RealNameAuthenticationUploadIdCardFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.mvp.ui.dialog.FilesSelectDialog;
import com.melmero.advance.mvp.ui.dialog.PopupImgDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Set;

/*
 * 实名信息上传
 *
 * */
@RequiresPresenter(RealNameAuthenticationUploadIdCardFragmentPresenter.class)
public class RealNameAuthenticationUploadIdCardFragment
        extends BaseFragment<RealNameAuthenticationUploadIdCardFragmentPresenter> {

    /**
     * Takes no arguments, so every piece of state is built later in initViewCreated.
     */
    public static RealNameAuthenticationUploadIdCardFragment newInstance() {
        return new RealNameAuthenticationUploadIdCardFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_authentication_upload_id_card;
    }

    /**
     * Slot codes held in type. Both result handlers test only for 1 and 2, so any other value
     * falls into the address branch.
     */
    private final static int TYPE_ID_POSITIVE = 1;
    private final static int TYPE_ID_REVERSE = 2;
    private final static int TYPE_ADDRESS = 3;
    /**
     * Set by each tile click just before the chooser opens and read when a result arrives, so a
     * result always fills the slot tapped most recently. It starts on the front side.
     */
    private int type = TYPE_ID_POSITIVE;

    protected AppCompatTextView idDesActv;
    protected RoundedImageView idPositiveRiv;
    protected AppCompatImageView idPositiveDelAciv;
    protected RoundedImageView idReverseRiv;
    protected AppCompatImageView idReverseDelAciv;
    protected RoundedImageView addressRiv;
    protected AppCompatImageView addressDelAciv;
    protected Group addressGroup;
    protected SuperButton submitSb;
    protected AppCompatTextView serviceActv;// 联系客服

    /**
     * Current selection for each slot; null means the slot is empty. The submit click passes all
     * three as they are, so any of them may still be null at that point.
     */
    private ImageSelectEntity idPositiveEntity;
    private ImageSelectEntity idReverseEntity;
    private ImageSelectEntity addressEntity;

    // 文件选择器
    private ActivityResultLauncher<Intent> fileLauncher;

    /**
     * Registers the file picker launcher before wiring any click, so fileLauncher already exists
     * when a chooser button calls launch. It then binds the views, sets the highlighted
     * instruction text, attaches the tile, delete, example and submit handlers, builds the service
     * link and subscribes to the country event.
     */
    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        // 初始化文件选择器
        fileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Runs when the system picker returns. Cancelled results, a missing Intent, a
                    // missing URI or a URI whose type the resolver cannot report are dropped. The
                    // type check is a substring match on the lowercased MIME type:
                    // "application/pdf" and "image/jpeg" pass, while "image/gif" or "text/plain"
                    // return without touching any slot.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // 这里是选择后要做的事情
                        if (result.getData() == null) {
                            return;
                        }
                        Uri uri = result.getData().getData();
                        if (uri == null) {
                            return;
                        }
                        String mineType = mContext.getContentResolver().getType(uri);
                        if (mineType == null) {
                            return;
                        }
                        mineType = mineType.toLowerCase();
                        if (!mineType.contains("pdf") && !mineType.contains("jpg") && !mineType.contains("jpeg") && !mineType.contains("png")) {
                            return;
                        }
                        // A PDF cannot be drawn into the image view, so its tile shows a fixed PDF
                        // icon; images are shown straight from the URI. Filling either ID side
                        // enables submit.
                        if (type == TYPE_ID_POSITIVE) {
                            idPositiveEntity = new ImageSelectEntity(uri, mineType);
                            if (idPositiveEntity.isPDF()) {
                                idPositiveRiv.setImageResource(R.mipmap.pic_upload_pdf);
                            } else {
                                idPositiveRiv.setImageURI(uri);
                            }
                            idPositiveDelAciv.setVisibility(View.VISIBLE);
                            submitSb.setEnabled(true);
                        } else if (type == TYPE_ID_REVERSE) {
                            idReverseEntity = new ImageSelectEntity(uri, mineType);
                            if (idReverseEntity.isPDF()) {
                                idReverseRiv.setImageResource(R.mipmap.pic_upload_pdf);
                            } else {
                                idReverseRiv.setImageURI(uri);
                            }
                            idReverseDelAciv.setVisibility(View.VISIBLE);
                            submitSb.setEnabled(true);
                        } else {
                            // Filling the address slot shows its delete icon but leaves the submit
                            // button's state unchanged.
                            addressEntity = new ImageSelectEntity(uri, mineType);
                            if (addressEntity.isPDF()) {
                                addressRiv.setImageResource(R.mipmap.pic_upload_pdf);
                            } else {
                                addressRiv.setImageURI(uri);
                            }
                            addressDelAciv.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        idDesActv = rootView.findViewById(R.id.upload_id_des_actv);// 身份证描述
        idPositiveRiv = rootView.findViewById(R.id.upload_id_positive_riv);
        idPositiveDelAciv = rootView.findViewById(R.id.upload_id_positive_del_aciv);
        idReverseRiv = rootView.findViewById(R.id.upload_id_reverse_riv);
        idReverseDelAciv = rootView.findViewById(R.id.upload_id_reverse_del_aciv);
        addressRiv = rootView.findViewById(R.id.upload_address_riv);
        addressDelAciv = rootView.findViewById(R.id.upload_id_address_del_aciv);
        addressGroup = rootView.findViewById(R.id.address_group);// 地址组
        submitSb = rootView.findViewById(R.id.submit_sb);
        serviceActv = rootView.findViewById(R.id.service_actv);// 联系客服

        // Colours the first character of the ID instruction text red, using a span from index 0 to
        // 1.
        SpannableString spannableString = new SpannableString(getString(R.string.s_realname_id_proof));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getAppColor(R.color.red));
        spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 第一个字符标红
        idDesActv.setText(spannableString);

        // Each tile sets type before opening the chooser, because both result handlers route the
        // chosen file by that value alone.
        idPositiveRiv.setOnClickListener(new ClickProxy(v -> {
            type = TYPE_ID_POSITIVE;
            selectImageOrFile();
        }));
        // Clearing one ID side leaves submit enabled only if the other side still holds a file.
        // For example, removing the front while the back is set keeps it enabled, and removing the
        // last remaining side disables it.
        idPositiveDelAciv.setOnClickListener(new ClickProxy(v -> {
            idPositiveDelAciv.setVisibility(View.GONE);
            idPositiveRiv.setImageResource(R.mipmap.pic_upload_positive);
            idPositiveEntity = null;
            submitSb.setEnabled(idReverseEntity != null);
        }));
        idReverseRiv.setOnClickListener(new ClickProxy(v -> {
            type = TYPE_ID_REVERSE;
            selectImageOrFile();
        }));
        idReverseDelAciv.setOnClickListener(new ClickProxy(v -> {
            idReverseDelAciv.setVisibility(View.GONE);
            idReverseRiv.setImageResource(R.mipmap.pic_upload_reverse);
            idReverseEntity = null;
            submitSb.setEnabled(idPositiveEntity != null);
        }));
        addressRiv.setOnClickListener(new ClickProxy(v -> {
            type = TYPE_ADDRESS;
            selectImageOrFile();
        }));
        // Clearing the address restores its placeholder but does not change the submit button's
        // state.
        addressDelAciv.setOnClickListener(new ClickProxy(v -> {
            addressDelAciv.setVisibility(View.GONE);
            addressRiv.setImageResource(R.mipmap.pic_upload_address);
            addressEntity = null;
        }));
        // These four icons open a popup with a sample picture: two examples of correct photos and
        // two examples of errors.
        rootView.findViewById(R.id.ex_corrent_1_aciv).setOnClickListener(new ClickProxy(v -> PopupImgDialog.create().setResId(R.mipmap.pic_correct1).showDialogFragment(mContext.getSupportFragmentManager())));
        rootView.findViewById(R.id.ex_corrent_2_aciv).setOnClickListener(new ClickProxy(v -> PopupImgDialog.create().setResId(R.mipmap.pic_correct2).showDialogFragment(mContext.getSupportFragmentManager())));
        rootView.findViewById(R.id.ex_ambiguity_aciv).setOnClickListener(new ClickProxy(v -> PopupImgDialog.create().setResId(R.mipmap.pic_error1).showDialogFragment(mContext.getSupportFragmentManager())));
        rootView.findViewById(R.id.ex_miss_corner_aciv).setOnClickListener(new ClickProxy(v -> PopupImgDialog.create().setResId(R.mipmap.pic_error2).showDialogFragment(mContext.getSupportFragmentManager())));
        // Passes the three current entries and the context to the presenter. Whichever slots have
        // no selection are passed as null.
        submitSb.setOnClickListener(new ClickProxy(v -> getPresenter().uploadIdPhoto(mContext, idPositiveEntity, idReverseEntity, addressEntity)));

        // Turns the customer-service phrase inside the help sentence into a tappable,
        // non-underlined link in the theme colour, which calls showServiceDialog.
        LinkBuilder.on(serviceActv)
                .setText(getString(R.string.s_query_please))
                .addLink(
                        new Link(getString(R.string.s_contact_customer_service))
                                .setUnderlined(false)
                                .setTextColor(getAppColor(R.color.theme))
                                .setUnderlined(false)
                                .setOnClickListener(text -> showServiceDialog())
                ).build();

        // 监听是否为中国人
        RxBus.getDefault().subscribe(this, "tag_auth", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // Only the "event_is_cn" message posted on the "tag_auth" channel re-runs
                // switchUI. Any other string is ignored.
                if (TextUtils.equals(s, "event_is_cn")) {
                    // 是中国人
                    switchUI();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the address section follows the host activity's current
        // country flags.
        switchUI();
    }

    /**
     * Requires the host to be RealNameAuthenticationActivity, because the cast fails otherwise.
     * The address group is hidden when either isCN or isVN returns true and shown otherwise. This
     * changes only visibility; an address already chosen stays in addressEntity and is still
     * submitted.
     */
    private void switchUI() {
        if (((RealNameAuthenticationActivity) mContext).isCN() || ((RealNameAuthenticationActivity) mContext).isVN()) {// 中国和越南不需要地址
            addressGroup.setVisibility(View.GONE);
        } else {
            addressGroup.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 相册，图库，
     * */
    private void selectImageOrFile() {
        // Shows a full-width dialog at the bottom of the screen with a 0.5 dim. Either button
        // first requests storage write and camera permissions. Once they are granted,
        // photograph_sb opens Matisse with the camera option, and the result arrives in
        // onActivityResult. photo_album_sb opens the system picker, and fileLauncher handles its
        // result. When permissions are refused, nothing is opened.
        FilesSelectDialog dialog = FilesSelectDialog.create()
                .setOnBackClickListener((v, dialog1) -> {
                    new RxPermissions(mContext)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // RxPermissions.request emits a single value, which is true
                                    // only when every requested permission is granted.
                                    if (aBoolean) {
                                        //下面两个分别对应不同的点击操作
                                        if (v.getId() == R.id.photograph_sb) {
                                            // photograph
                                            Matisse.from(RealNameAuthenticationUploadIdCardFragment.this)
                                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                                    .addFilter(new Filter() {
                                                        @Override
                                                        protected Set<MimeType> constraintTypes() {
                                                            return null;
                                                        }

                                                        @Override
                                                        public IncapableCause filter(Context context, Item item) {
                                                            // Rejects items larger than 4 * 1024 * 1024 =
                                                            // 4,194,304 bytes. For example, a 5,000,000-byte
                                                            // photo shows the size message and cannot be
                                                            // selected.
                                                            if (item.size > 4 * 1024 * 1024) {
                                                                return new IncapableCause(context.getString(R.string.s_size_no_more_than_4M));
                                                            }
                                                            return null;
                                                        }
                                                    })
                                                    .countable(true)
                                                    .capture(true)
                                                    .maxSelectable(1)
                                                    .captureStrategy(new CaptureStrategy(true, "com.melmero.advance.fileprovider"))
                                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120_dip))
                                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                    .thumbnailScale(0.85f)
                                                    .imageEngine(new GlideEngine())
                                                    .showPreview(true)
                                                    .autoHideToolbarOnSingleTap(true)
                                                    .showSingleMediaType(true)
                                                    .originalEnable(true)
                                                    .forResult(Constants.REQUEST_CODE_MATISSE);
                                        } else if (v.getId() == R.id.photo_album_sb) {
                                            // system file manager
                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            // Lets every file type through the picker. The
                                            // fileLauncher callback then keeps only PDF, JPG, JPEG
                                            // and PNG.
                                            intent.setType("*/*");//类型(图片_image/*与视频_video/*)
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);// 设置只查询可以打开的文件
                                            fileLauncher.launch(intent);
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
        // Uses the child fragment manager, so the dialog is tied to this fragment rather than to
        // the activity.
        dialog.showDialogFragment(getChildFragmentManager());
    }

    /**
     * Delegates to PublicRequestManager with the host context.
     */
    private void showServiceDialog() {
        PublicRequestManager.toCustomServiceWeb(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful Matisse request. A null Intent, a null or empty path list, or
        // an empty first path returns without changes. Only the first path is read, which matches
        // maxSelectable(1).
        super.onActivityResult(requestCode, resultCode, data);
        // 打开相机或者相册
        if (requestCode == Constants.REQUEST_CODE_MATISSE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (Matisse.obtainPathResult(data) == null || Matisse.obtainPathResult(data).isEmpty()) {
                return;
            }
            String avatarPath = Matisse.obtainPathResult(data).get(0);
            if (TextUtils.isEmpty(avatarPath)) {
                return;
            }
            // Matisse is limited here to JPEG and PNG, so there is no PDF branch. The entity is
            // built from a file path instead of a URI, and ImageLoader draws the preview. The same
            // rule applies as in the picker: either ID side enables submit, and the address slot
            // does not.
            if (type == TYPE_ID_POSITIVE) {
                idPositiveEntity = new ImageSelectEntity(avatarPath);
                ImageLoader.displayImage(mContext, avatarPath, idPositiveRiv);
                idPositiveDelAciv.setVisibility(View.VISIBLE);
                submitSb.setEnabled(true);
            } else if (type == TYPE_ID_REVERSE) {
                idReverseEntity = new ImageSelectEntity(avatarPath);
                ImageLoader.displayImage(mContext, avatarPath, idReverseRiv);
                idReverseDelAciv.setVisibility(View.VISIBLE);
                submitSb.setEnabled(true);
            } else {
                addressEntity = new ImageSelectEntity(avatarPath);
                ImageLoader.displayImage(mContext, avatarPath, addressRiv);
                addressDelAciv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null response returns silently. Otherwise the formatted message is always toasted, and
     * only status "1" goes on to request common data and then to the liveness step.
     */
    public void showBaseEntity(BaseEntity<Object> listBaseEntity) {
        if (listBaseEntity == null) {
            return;
        }
        showToast(ConvertUtil.formatString(listBaseEntity.getMessage()));
        if (listBaseEntity.getStatus().equals("1")) {
            PublicRequestManager.requestCommon(false, false);
            // 活体检测初始化成功时进行活体检测
            if (FaceManager.ismIsInitSuccess()) {
                // Requests camera, storage read and write, and audio recording, which the liveness
                // video screen needs.
                new RxPermissions(mContext)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // When any permission is refused, liveness is skipped with
                                // changeStatus(2), the same outcome as a listed device.
                                if (aBoolean) {
                                    // 判断是否是不支持的机型，根据情况跳转到活体检测页面
                                    if (FaceManager.phoneList == null || FaceManager.phoneList.size() == 0) {
                                        Intent intent = new Intent(mContext, FaceLivenessVideoExpActivity.class);
                                        ((RealNameAuthenticationActivity) mContext).getCheckVideoLauncher().launch(intent);
                                        return;
                                    }
                                    // Each list entry is split on "_"; the first part is compared
                                    // with Build.BRAND and the second part with Build.MODEL, using
                                    // exact, case-sensitive equality. For example, "Acme_X1"
                                    // matches only a device whose brand is "Acme" and whose model
                                    // is "X1". The first match ends the loop.
                                    boolean flag = false;
                                    for (int i = 0; i < FaceManager.phoneList.size(); i++) {
                                        String phone = FaceManager.phoneList.get(i);
                                        String brand = phone.split("_")[0];
                                        String model = phone.split("_")[1];
                                        if (brand.equals(Build.BRAND) && model.equals(Build.MODEL)) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    // 在列表中的机型跳过活体检测
                                    if (flag) {
                                        ((RealNameAuthenticationActivity) mContext).changeStatus(2);
                                    } else {
                                        Intent intent = new Intent(mContext, FaceLivenessVideoExpActivity.class);
                                        ((RealNameAuthenticationActivity) mContext).getCheckVideoLauncher().launch(intent);
                                    }
                                } else {
                                    ((RealNameAuthenticationActivity) mContext).changeStatus(2);
                                }
                            }

                            // An error from the permission request also skips liveness with
                            // changeStatus(2).
                            @Override
                            public void onError(Throwable e) {
                                ((RealNameAuthenticationActivity) mContext).changeStatus(2);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                ((RealNameAuthenticationActivity) mContext).changeStatus(2);
            }
        }
    }
}
