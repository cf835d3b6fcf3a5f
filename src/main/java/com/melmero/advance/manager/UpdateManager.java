/*
 * Checks a version endpoint and, when the server's version is newer than the installed one, shows
 * an update dialog on the current AppCompatActivity. From there it downloads the APK to the public
 * Downloads folder, checks its signing certificates against the running app, and opens the system
 * installer. Control runs from checkUpdate to showUpdataDialog, then through a button click into
 * download, whose callbacks drive the progress bar, the notifications and, on success,
 * isSameAppSigned and installApk. The flags showing, downloading, isHaveClose and isforceUpdate,
 * plus the dialog and progress bar fields, are shared by all these steps, and relase resets them
 * together only while a dialog exists.
 */
package com.melmero.advance.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.AppVersionEntity;
import com.melmero.advance.mvp.ui.dialog.UpdateDialog;
import com.module.common.http.RetryWithDelay;
import com.module.common.util.ActivityManager;
import com.module.common.util.AndroidUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.DownloadUtils;
import com.module.common.widget.superview.SuperButton;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The static instance keeps references to the dialog and its progress bar between calls and across
 * activities; the lint warning about this is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public class UpdateManager {
    /**
     * Set when the user taps the skip button; while true, checkUpdate makes no version request at
     * all until relase clears it, which happens only while a dialog still exists.
     */
    private boolean isHaveClose = false;
    /**
     * Set from the server's isForced value, where only 1 means forced; read when the dialog view
     * is built to pick the forced layout over the normal one.
     */
    public boolean isforceUpdate;

    /**
     * Written in this class only by getInstance; relase clears the dialog state but keeps this
     * instance.
     */
    public static UpdateManager instance;

    /**
     * Lazily creates the shared instance and checks again inside the class lock, so two callers
     * racing on first use end up with the same object.
     */
    public static UpdateManager getInstance() {
        UpdateManager inst = instance;
        if (inst == null) {
            synchronized (UpdateManager.class) {
                inst = instance;
                if (inst == null) {
                    inst = new UpdateManager();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * True from a successful show until the dialog is closed by the skip button, a successful
     * download or relase; it blocks both a new check and a second show.
     */
    private boolean showing = false;

    /**
     * True from an update button click until the download is cancelled, fails or succeeds; it
     * keeps a second download from starting.
     */
    private boolean downloading = false;

    /**
     * Null until showUpdataDialog first builds it; set back to null after a successful download or
     * by relase.
     */
    public UpdateDialog updateDialog;

    /**
     * Taken from the dialog's view each time the view listener runs; the download callbacks write
     * progress into it.
     */
    public ProgressBar progressBar;

    /**
     * Either flag makes checkUpdate return at once, so a dialog on screen or a download in
     * progress never triggers another version request.
     */
    public boolean inUpdate() {
        return showing || downloading;
    }

    /**
     * needCheckUnReadMsg decides whether every outcome that shows no dialog also requests the
     * unread notification count; when a dialog is shown, that request waits until the user taps
     * the skip button.
     */
    public void checkUpdate(boolean needCheckUnReadMsg) {
        if (isHaveClose) {
            if (needCheckUnReadMsg) {
                //已经忽略了升级，去查询通知未读数据
                PublicRequestManager.requestNotificationUnReadNum(true, true);
            }
            return;
        }
        if (inUpdate()) {
            return;
        }

        // Requests version info for the "official" channel, wrapped in RetryWithDelay, with the
        // result delivered through the ioMain transformer.
        NetWorkCfdManager.getNetWorkCfdManager().getNewsApis()
                .requestAppVersion("official","1")
                .retryWhen(new RetryWithDelay(-3, 2000))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(appVersionEntity -> {
                    // Only a status of "1" with a non-empty download link and version number is
                    // acted on; anything else falls through to the unread count request below.
                    if ("1".equals(appVersionEntity.getStatus())) {
                        AppVersionEntity.DataBean dataBean = appVersionEntity.getData();
                        if (dataBean != null && !TextUtils.isEmpty(dataBean.getDownloadLink()) && !TextUtils.isEmpty(dataBean.getVersionNo())) {
                            //拿到版本Code
                            String serverVersionCode = dataBean.getVersionNo().replaceAll("[a-z]|[A-Z]", "");

                            //拿到当前版本的Code
                            String currentVersionCode = AndroidUtils.getAppVersionName(AppUtils.getAppContext()).replaceAll("[a-z]|[A-Z]", "");

                            // The version with fewer segments is padded with ".0" segments to
                            // equal count.
                            int len1 = serverVersionCode.split("[.]").length;
                            int len2 = currentVersionCode.split("[.]").length;

                            // For example, server "v1.10" and installed "1.9.2" become "1.10" and
                            // "1.9.2"; the server side has two segments against three and becomes
                            // "1.10.0", then compareVersion sees 1 = 1 and 10 > 9 and returns 1.
                            if (len1 < len2) {
                                for (int i=0; i<(len2-len1);++i) {
                                    serverVersionCode += ".0";
                                }
                            } else if (len2 < len1){
                                for (int i=0; i<(len1-len2);++i) {
                                    currentVersionCode += ".0";
                                }
                            }

                            // The segments are compared numerically one by one, so "1.10" is newer
                            // than "1.9". Any non-digit besides dots and ASCII letters makes
                            // parseLong throw, which lands in the error consumer.
                            if (compareVersion(serverVersionCode, currentVersionCode) > 0) {
                                isforceUpdate = (1 == dataBean.getIsForced());
                                // The unmodified version string, letters included, becomes the
                                // dialog title.
                                showUpdataDialog(dataBean.getVersionNo(), dataBean.getUpdateContent(), dataBean.getDownloadLink(), needCheckUnReadMsg);
                            } else {
                                //不需要升级
                                if (needCheckUnReadMsg) {
                                    //去查询通知未读数据
                                    PublicRequestManager.requestNotificationUnReadNum(true, true);
                                }
                            }
                            // Returning here keeps the unread count request below from running
                            // again after the branch above has already handled it.
                            return;
                        }
                    }
                    if (needCheckUnReadMsg) {
                        //去查询通知未读数据
                        PublicRequestManager.requestNotificationUnReadNum(true, true);
                    }
                }, e->{
                    // Request errors and a NumberFormatException from compareVersion both end here
                    // and are treated like the no-update case.
                    e.printStackTrace();
                    if (needCheckUnReadMsg) {
                        //去查询通知未读数据
                        PublicRequestManager.requestNotificationUnReadNum(true, true);
                    }
                });
    }

    /**
     * Resets state only when a dialog exists; after a successful download has set updateDialog to
     * null, calling this leaves isHaveClose and the other flags as they are.
     */
    public void relase() {
        if (updateDialog != null) {
            if (updateDialog.isVisible()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
            isforceUpdate = false;
            isHaveClose = false;
            showing = false;
            downloading = false;
        }
    }

    /**
     * Uses one fixed file name in the public Downloads directory, so each download replaces the
     * previous APK; returns null when that directory is unavailable, and then both update buttons
     * do nothing.
     */
    private String buildApkPath(Context context) {
        String path;
        File downloadCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadCacheDir != null) {
            path = downloadCacheDir.getAbsolutePath() + "/advantrade.apk";
        } else {
            return null;
        }
        return path;
    }


    //对外提供更新的dialog
    public void showUpdataDialog(String title, String content, String downUrl, boolean needCheckUnReadMsg) {

        // The dialog is shown through a support FragmentManager, so nothing appears when the top
        // activity is missing or is not an AppCompatActivity.
        Activity lastActivity = ActivityManager.getmCurrentActivity();
        if (!(lastActivity instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) lastActivity;

        String apkPath = buildApkPath(activity);

        // The view listener is built once per dialog, so title, content, download link, APK path,
        // activity and needCheckUnReadMsg all come from the call that created it; later calls
        // while updateDialog exists reuse those values.
        if (updateDialog == null) {
            updateDialog = UpdateDialog.create();
            updateDialog.setOnViewListener((view, d) -> {
                SuperButton titleSb = view.findViewById(R.id.title_sb);
                AppCompatTextView contentActv = view.findViewById(R.id.content_actv);
                ConstraintLayout llNormal = view.findViewById(R.id.normal_update_layout);
                SuperButton btnUpdateNeed = view.findViewById(R.id.no_update_sb);
                SuperButton btnUpdate = view.findViewById(R.id.normal_update_sb);
                ConstraintLayout llForce = view.findViewById(R.id.force_update_layout);
                SuperButton btnForce = view.findViewById(R.id.force_update_sb);
                ConstraintLayout flPro = view.findViewById(R.id.updating_layout);
                progressBar = view.findViewById(R.id.progress_bar);

                // Posted so it runs after layout, when the content view has a width; the title is
                // then placed at fixed fractions of that width. For example, 600 px gives margins
                // of 63 and 173, and 900 px gives 94 and 259 after truncation. A width of 0 leaves
                // the margins untouched.
                titleSb.post(()->{
                    int tw = contentActv.getWidth();
                    if (tw > 0) {
                        float w = (float)tw;
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleSb.getLayoutParams();
                        layoutParams.topMargin = (int)(63*w/600);
                        layoutParams.leftMargin = (int)(173*w/600);
                        titleSb.setLayoutParams(layoutParams);
                    }
                });

                titleSb.setText(title);

                // Lets long release notes scroll inside the text view instead of making the dialog
                // taller.
                contentActv.setMovementMethod(ScrollingMovementMethod.getInstance());
                contentActv.setText(content + "\n");

                // The skip button records the choice in isHaveClose so later checks stay silent,
                // then closes the dialog and runs the unread count request that checkUpdate held
                // back.
                btnUpdateNeed.setOnClickListener((v) -> {
                    isHaveClose = true;
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                        showing = false;
                    }
                    if (needCheckUnReadMsg) {
                        //去查询通知未读数据
                        PublicRequestManager.requestNotificationUnReadNum(true, true);
                    }
                });

                // The normal and forced buttons work the same way: hand off to the store when
                // checkGoogle says so, otherwise swap their layout for the progress layout and
                // start the download. A null APK path leaves the dialog unchanged.
                btnUpdate.setOnClickListener(v -> {
                    //判断谷歌版本
                    if (checkGoogle(activity)) {
                        return;
                    }
                    if (!downloading && !TextUtils.isEmpty(apkPath)) {
                        downloading = true;
                        llNormal.setVisibility(View.GONE);
                        flPro.setVisibility(View.VISIBLE);
                        download(activity, apkPath, downUrl);
                    }
                });

                btnForce.setOnClickListener(v -> {
                    //判断谷歌版本
                    if (checkGoogle(activity)) {
                        return;
                    }
                    if (!downloading && !TextUtils.isEmpty(apkPath)) {
                        downloading = true;
                        llForce.setVisibility(View.GONE);
                        flPro.setVisibility(View.VISIBLE);
                        download(activity, apkPath, downUrl);
                    }
                });

                // 已经设置强制更新
                if (isforceUpdate) {
                    // Only one of the two button layouts is visible at first; the click handlers
                    // show the progress layout later.
                    llNormal.setVisibility(View.GONE);
                    llForce.setVisibility(View.VISIBLE);
                } else {
                    llNormal.setVisibility(View.VISIBLE);
                    llForce.setVisibility(View.GONE);
                }
            });

            // The dialog takes 80% of the screen width, dims the background, is centered, and is
            // set not to be cancelled by outside touches or by the back key.
            updateDialog.setmDialogWidthRate(0.8f).setmDialogHeightRate(0).
                    setmDimAmount(0.5f).
                    setmGravity(Gravity.CENTER).
                    setmCancelOutside(false).
                    setCancelable(false);
        }

        try {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // showing and isAdded() prevent adding the same fragment twice: isAdded() stays
                // false until the first show's transaction has run.
                if (updateDialog != null && !showing && !updateDialog.isAdded() && !activity.isFinishing()) {
                    updateDialog.showDialogFragment(activity.getSupportFragmentManager());
                    showing = true;
                }
            } else {
                if (updateDialog != null && !showing && !updateDialog.isAdded() && !activity.isFinishing() && !activity.isDestroyed()) {
                    updateDialog.showDialogFragment(activity.getSupportFragmentManager());
                    showing = true;
                }
            }
        } catch (Exception e) {
            // If showing throws, the error is printed and showing stays false, so a later check
            // can try again.
            e.printStackTrace();
        }
    }

    /**
     * Returns true after sending the user to the Play Store app, falling back to the store web
     * page when no app handles the market link; callers then skip the direct download. With the
     * two literals as written, the comparison is false and the method returns false.
     */
    private boolean checkGoogle(Activity activity) {
        if (TextUtils.equals("official", "google")) {
            try {
                Uri uri = Uri.parse("market://details?id=com.melmero.advance");
                Intent intent02 = new Intent(Intent.ACTION_VIEW, uri);
                intent02.setPackage("com.android.vending");
                intent02.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent02.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent02.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent02);
            } catch (ActivityNotFoundException e) {
                Intent intent02 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melmero.advance"));
                activity.startActivity(intent02);
            }
            return true;
        }
        return false;
    }


    private void download(Activity activity, String savePath, String downLink) {

        // Any file already at the path is deleted first, so each download writes a fresh copy
        // under the fixed name.
        File apk = new File(savePath);
        if (apk.exists()) {
            apk.delete();
        }
        DownloadUtils.with()
                .filePath(savePath)
                .url(downLink)
                .callback(new DownloadUtils.DownloadCallback() {

                    @Override
                    public void onStart() {
                        downloading = true;
                        // The start, progress and error notifications all use id 100, so each one
                        // replaces the previous one.
                        showStartNotification(activity);
                    }

                    @Override
                    public void onCancel() {
                        downloading = false;
                        showErrorNotification(activity);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // 更新进度
                        progressBar.setProgress(progress);
                        // Progress goes to both the dialog's bar and notification 100 on a 0 to
                        // 100 scale; because max is 100 here, the notification bar is never
                        // indeterminate.
                        showProgressNotification(activity, 100, progress);
                    }

                    @Override
                    public void onSuccess(String file) {
                        downloading = false;

                        // The APK is installed only if it has the same package name and signing
                        // certificates as the running app; otherwise it is deleted and the error
                        // notification is posted, while the dialog stays on its progress layout.
                        if (!isSameAppSigned(AppUtils.getAppContext(), new File(file))) {
                            new File(file).delete();
                            showErrorNotification(activity);
                            return;
                        }

                        progressBar.setProgress(100);

                        showDoneNotification(activity, file);

                        // dismissAllowingStateLoss lets the dialog close even if the activity has
                        // already saved its state. Clearing updateDialog and showing lets a later
                        // check build a new dialog.
                        try {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (updateDialog != null && !activity.isFinishing()) {
                                    updateDialog.dismissAllowingStateLoss();
                                    updateDialog = null;
                                    showing = false;
                                }
                            } else {
                                if (updateDialog != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                    updateDialog.dismissAllowingStateLoss();
                                    updateDialog = null;
                                    showing = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        File apkfile = new File(file);
                        // The application context is used to start the installer, which is why
                        // installApk adds FLAG_ACTIVITY_NEW_TASK; the authority must match the
                        // FileProvider declared for the app.
                        installApk(AppUtils.getAppContext(), "com.melmero.advance.fileprovider", apkfile);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        downloading = false;
                        showErrorNotification(activity);
                    }
                }).execute();
    }

    /**
     * Compares the archive's signatures with the installed app's as sets, so order and repeats do
     * not matter; missing info, an empty archive signature list, a different package name or any
     * exception gives false.
     */
    private static boolean isSameAppSigned(Context context, File apkfile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0 || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String authorities, File apkfile) {
        // From Android N, passing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used there; older versions use the plain
        // file URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, authorities, apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkfile);
        }
        i.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * Posts the "download started" text under id 100 on the channel that afterO creates.
     */
    public void showStartNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            afterO(context, notificationManager);
        }

        NotificationCompat.Builder mBuilder = builderNotification(context, context.getString(R.string.s_begin_download));
        notificationManager.notify(100, mBuilder.build());
    }

    /**
     * 更新进度块
     *
     * @param max      最大进度
     * @param progress 已完成
     */
    private void showProgressNotification(Context context, int max, int progress) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            afterO(context, notificationManager);
        }

        // setOnlyAlertOnce from builderNotification keeps the repeated updates to id 100 from
        // alerting each time.
        NotificationCompat.Builder mBuilder = builderNotification(context, context.getString(R.string.s_downloading))
                .setSound(null)
                .setProgress(max, progress, max == -1);
        notificationManager.notify(100, mBuilder.build());
    }

    /**
     * 下载出错通知
     */
    public void showErrorNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            afterO(context, notificationManager);
        }

        // Auto cancel lets the user tap away the failure notice, which replaces any start or
        // progress notification under id 100.
        NotificationCompat.Builder mBuilder = builderNotification(context,context.getString(R.string.s_download_error)).setAutoCancel(true).setOngoing(false);
        notificationManager.notify(100, mBuilder.build());
    }

    /**
     * 下载完毕通知
     *
     * @param filePath
     */
    public void showDoneNotification(Context context, String filePath) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The ongoing start or progress notification is removed first, and the finished notice
        // uses its own id 101.
        notificationManager.cancel(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O之上需要渠道
            afterO(context, notificationManager);
        }

        Uri data;
        String type = "application/vnd.android.package-archive";
        File file = new File(filePath);
        Intent docIntent = new Intent(Intent.ACTION_VIEW);
        docIntent.setAction(Intent.ACTION_VIEW);
        docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        docIntent.addCategory(Intent.CATEGORY_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.melmero.advance.fileprovider", file);
            docIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        docIntent.setDataAndType(data, type);
        PendingIntent pendingIntent;
        // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_ONE_SHOT lets the tap open the installer only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, docIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, docIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        NotificationCompat.Builder mBuilder = builderNotification(context, context.getString(R.string.s_download_done))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();
        // The flag is also set directly on the built notification, so tapping it clears it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(101, notification);
    }

    /**
     * Creating a channel whose id already exists does not recreate it, so calling this before
     * every notification keeps a single "channel_id" channel, the same id that builderNotification
     * passes.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void afterO(Context context, NotificationManager notificationManager) {
        NotificationChannel channel = new NotificationChannel("channel_id", context.getString(R.string.s_version_update), NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{1000, 500, 2000});

        if (notificationManager != null)
            notificationManager.createNotificationChannel(channel);
    }

    private static NotificationCompat.Builder builderNotification(Context context, String content) {

        // Before Android O the channel id is ignored, so an empty string is passed.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "channel_id" : "";

        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(content)
                .setWhen(System.currentTimeMillis())
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setOngoing(false);
    }

    /**
     * Compares two dotted version names segment by segment; a missing segment counts as 0.
     */
    public static int compareVersion(String a, String b) {
        // Empty segments, such as the middle of "1..2", also count as 0. For example, "2.0"
        // against "1.9.9" returns 1 at the first segment, and "1.0" against "1" returns 0. A
        // segment Long.parseLong cannot read throws NumberFormatException to the caller.
        String[] x = a.split("[.]");
        String[] y = b.split("[.]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }
}
