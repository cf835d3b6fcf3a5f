/*
 * Runs the feedback form: the user types a suggestion, may attach up to four images, may leave a
 * contact, and submits it through FeebackPresenter. Images are chosen with the Matisse picker
 * after a storage and camera permission request, and the picked paths come back in
 * onActivityResult. Two lists share that state. onlyImagesList holds the real paths, and
 * imagesList mirrors it with a trailing "" cell that the adapter shows for adding more. On submit,
 * images are run through Luban and encoded to Base64, and the request goes out once every file has
 * reported back. showBaseEntity closes the screen when the server reports status "1".
 */
package com.melmero.advance.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.constant.Constants;
import com.melmero.advance.mvp.model.entity.GetFeedBackTypeEntity;
import com.melmero.advance.mvp.presenter.FeebackPresenter;
import com.melmero.advance.mvp.ui.adapter.FeedbackImageListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.MyBase64;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 反馈
 */
@RequiresPresenter(FeebackPresenter.class)
public class FeebackActivity extends BaseToolbarActivity<FeebackPresenter> {
    /**
     * Root of the included toolbar layout; the toolbar widgets are looked up inside it rather than
     * in the activity's own layout.
     */
    private View feebackInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private AppCompatTextView titleTagTv;
    private AppCompatTextView tagsTv;
    private AppCompatImageView moreIv;
    private AppCompatEditText suggestEt;
    private AppCompatTextView numTv;
    private RecyclerView imgRv;
    private AppCompatEditText contactEt;
    private SuperButton commitSb;

    /**
     * How many more images the picker may return: 4 minus the number already chosen, recomputed
     * after every add or delete.
     */
    private int canSelectedNum;
    private FeedbackImageListAdapter feedbackImageListAdapter;
    /**
     * Backing list of the image adapter: the real paths in the same order as onlyImagesList, plus
     * a trailing "" entry while fewer than four images are chosen.
     */
    private List<String> imagesList = new ArrayList<>();
    /**
     * Only the real image paths; this is what is counted, shown in numTv and uploaded.
     */
    private List<String> onlyImagesList = new ArrayList<>();


    /**
     * Each map entry becomes a String extra on the intent; a null map starts the screen with no
     * extras.
     */
    public static void start(Context context, Map<String, String> params) {
        Intent starter = new Intent(context, FeebackActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feeback;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar widgets live inside the include, so they are found through feebackInclude;
        // the other views come from the activity layout directly.
        feebackInclude = findViewById(R.id.feeback_include);
        toolbarTvLeft = feebackInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = feebackInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = feebackInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = feebackInclude.findViewById(R.id.toolbar);
        appbarlayout = feebackInclude.findViewById(R.id.appbarlayout);
        titleTagTv = (AppCompatTextView) findViewById(R.id.title_tag_tv);
        tagsTv = (AppCompatTextView) findViewById(R.id.tags_tv);
        moreIv = (AppCompatImageView) findViewById(R.id.more_iv);
        suggestEt = (AppCompatEditText) findViewById(R.id.suggest_et);
        numTv = (AppCompatTextView) findViewById(R.id.num_tv);
        imgRv = (RecyclerView) findViewById(R.id.img_rv);
        contactEt = (AppCompatEditText) findViewById(R.id.contact_et);
        commitSb = (SuperButton) findViewById(R.id.commit_sb);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_feedback);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // With nothing chosen yet, the limit is the full four and the list holds only the "" add
        // cell.
        canSelectedNum = 4;
        imagesList.add("");
        feedbackImageListAdapter = new FeedbackImageListAdapter(imagesList);

        feedbackImageListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each cell may have two clickable children: the image itself opens the picker,
                // and the delete icon removes that image.
                if (view.getId() == R.id.image_aciv) {
                    RxPermissions rxPermissions = new RxPermissions(mContext);
                    Observable<Boolean> observable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    observable.subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The picker opens only when the permission request emits true; a
                            // false value does nothing.
                            if (aBoolean) {
                                Matisse.from(mContext)
                                        .choose(MimeType.ofImage())
                                        .countable(true)
                                        .capture(true)
                                        .maxSelectable(canSelectedNum)
                                        .captureStrategy(new CaptureStrategy(true, "com.melmero.advance.fileprovider")).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120_dip))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new GlideEngine())
                                        .showPreview(true)
                                        .autoHideToolbarOnSingleTap(true)
                                        .showSingleMediaType(true)//对单一类型的资源是否跳过选择类型界面
                                        .originalEnable(true)
                                        .forResult(Constants.REQUEST_CODE_MATISSE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else if (view.getId() == R.id.del_image_aciv) {
                    // The adapter position can index onlyImagesList because imagesList lists the
                    // same paths in the same order, with the add cell after them.
                    onlyImagesList.remove(position);
                    // After a removal at most three images remain, so the add cell is always
                    // appended again. For example, deleting one of four leaves 3 images,
                    // canSelectedNum 1, and a list of 3 paths plus "".
                    canSelectedNum = 4 - onlyImagesList.size();
                    imagesList.clear();
                    imagesList.addAll(onlyImagesList);
                    imagesList.add("");
                    feedbackImageListAdapter.setNewData(imagesList);
                    // The counter text is filled with the count of real images, not of adapter
                    // cells.
                    numTv.setText(String.format(getString(R.string.s_optional_change), "" + onlyImagesList.size()));
                }
            }
        });
        imgRv.setItemAnimator(new DefaultItemAnimator());
        imgRv.setHasFixedSize(true);
        imgRv.setAdapter(feedbackImageListAdapter);

        suggestEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the text has at least 10 characters; empty or
                // shorter text disables it.
                if (TextUtils.isEmpty(s)) {
                    commitSb.setEnabled(false);
                } else {
                    if (s.length() >= 10) {
                        commitSb.setEnabled(true);
                    } else {
                        commitSb.setEnabled(false);
                    }
                }
            }
        });
        tagsTv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }));
        commitSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit click repeats the length check with an upper bound: 9 characters or
                // 201 characters both show the toast and send nothing.
                String dets = suggestEt.getText().toString();
                if (dets.length() < 10 || dets.length() > 200) {
                    showToast(getString(R.string.s_input_words));
                    return;
                }
                // With no images, the request goes out at once with two empty lists.
                if (onlyImagesList.size() == 0) {
                    getPresenter().requestFeedBack(dets, contactEt.getText().toString(), new ArrayList<>(), new ArrayList<>());
                } else {
                    // Filled by the compress callbacks, so the strings are added in the order
                    // those callbacks arrive.
                    List<String> imageBase64 = new ArrayList<>();
                    Luban.with(mContext)
                            .load(onlyImagesList)     //传人要压缩的图片列表
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .filter(new CompressionPredicate() {                 //设置当前图片是否需要压缩
                                @Override
                                public boolean apply(String path) {
                                    return false;
                                }
                            })
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Each finished file is Base64-encoded. The request is sent
                                    // when the list reaches the number of chosen images, so with
                                    // three images it goes out on the third onSuccess.
                                    imageBase64.add(MyBase64.fileToBase64(file));
                                    if (imageBase64.size() == onlyImagesList.size()) {
                                        getPresenter().requestFeedBack(dets, contactEt.getText().toString(), imageBase64, new ArrayList<>());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            }).launch();
                }
            }
        }));
        // Setup ends by asking the presenter for data.
        refreshData();

    }

    @Override
    public void refreshData() {
        // Passes 27 to the presenter's start.
        getPresenter().start(27);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the Matisse request with RESULT_OK are handled; a cancelled picker
        // leaves the lists unchanged.
        if (requestCode == Constants.REQUEST_CODE_MATISSE && resultCode == RESULT_OK) {
            if (Matisse.obtainPathResult(data) != null && !Matisse.obtainPathResult(data).isEmpty()) {
                // New paths are appended to those already chosen, and the limit and adapter list
                // are rebuilt from the combined list.
                onlyImagesList.addAll(Matisse.obtainPathResult(data));
                canSelectedNum = 4 - onlyImagesList.size();
                imagesList.clear();
                imagesList.addAll(onlyImagesList);
                // The add cell appears only while there is room. For example, 1 existing plus 3
                // picked gives 4, so no "" cell is added and canSelectedNum becomes 0.
                if (imagesList.size() <= 3) {
                    imagesList.add("");
                }
                feedbackImageListAdapter.setNewData(imagesList);
                numTv.setText(String.format(getString(R.string.s_optional_change), "" + onlyImagesList.size()));
            }
        }
    }

    public void showGetFeedBackTypeEntity(GetFeedBackTypeEntity getFeedBackTypeEntity) {

    }


    /**
     * Handles the submit response. A null entity is ignored. Status "1" shows the server message
     * and closes the form; any other status shows the message and keeps the form open so the user
     * can retry.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity == null) {
            return;
        }
        if (baseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            finish();
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }

    }
}
