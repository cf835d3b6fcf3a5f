/*
 * Queues server notices and shows them as pop-up dialogs, one at a time. setDialogList filters and
 * deduplicates an incoming list; it either replaces the queue or, while dialogs are showing,
 * appends notices not yet queued. showFirst then starts at index 0, and showNext picks a dialog
 * layout by bizType for the notice at currentIndex. Each dialog gets this manager as its callback,
 * so onDestory advances currentIndex when a dialog is destroyed and either shows the next notice
 * or clears the queue and resets inShow. The queue, index, inShow flag and activity are shared
 * state on a single lazily created instance.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.melmero.advance.R;
import com.melmero.advance.jpush.PushHandlerActivity;
import com.melmero.advance.mvp.model.entity.NoticeEntity;
import com.melmero.advance.mvp.ui.dialog.HistoryFollowOrderShareDialog;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.RemindContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.RemindFollowCloseProfitDialog;
import com.melmero.advance.mvp.ui.dialog.RemindIconContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.RemindTradingRankDialog;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.util.ActivityManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 弹窗列表管理类
 */

public class DialogOrderManager implements BaseDialogFragment.OnDialogCallback {

    private static DialogOrderManager instance;

    /**
     * Hosts every dialog. showNext fills it from ActivityManager only while it is still null, so a
     * value set earlier, through setActivity or a previous run, stays in use.
     */
    private AppCompatActivity activity;

    /**
     * Index into popupMsgList of the notice currently on screen. showFirst resets it and onDestory
     * advances it.
     */
    private int currentIndex = 0;

    //是否有弹窗在显示
    private boolean inShow = false;

    /**
     * Pending notices in display order. It never holds nulls, because setDialogList skips nulls
     * when copying.
     */
    private List<NoticeEntity.Info> popupMsgList = new ArrayList<>();

    private DialogOrderManager() {

    }

    /**
     * Creates the single instance with a double check, and every caller shares its queue and
     * state.
     */
    public static DialogOrderManager getInstance() {
        if (instance == null) {
            synchronized (DialogOrderManager.class) {
                if (instance == null) {
                    instance = new DialogOrderManager();
                }
            }
        }

        return instance;
    }

    //显示第一条
    public void showFirst() {
        // Ignored while a run is in progress, so a second call cannot restart the sequence from
        // index 0.
        if (inShow) {
            return;
        }

        currentIndex = 0;

        // With an empty queue nothing is shown and inShow stays false.
        if (popupMsgList.size() > 0) {
            inShow = true;
            showNext();
        }
    }

    //显示下一条
    private void showNext() {
        //获取当前Activity
        if (activity == null)
            activity = (AppCompatActivity) ActivityManager.getmCurrentActivity();
        // currentIndex must be in range; showFirst and onDestory only call here after checking the
        // queue size.
        final NoticeEntity.Info info = popupMsgList.get(currentIndex);
        final int bizType = info.getBizType();
        final NoticeEntity.Path path = info.getPathObj();
        // bizType 9 and 10 share the icon dialog. 9 gets the success icon and a deposit button,
        // and 10 gets the failure icon and a view-and-resubmit button.
        if (9 == bizType || 10 == bizType) {
            //入金成功失败弹窗
            RemindIconContentPNDialog.create()
                    .setmCallback(DialogOrderManager.this)
                    .setIconRes(9 == bizType ? R.mipmap.successful_transfer : R.mipmap.fail_transfer)
                    .setContent(info.getContent())
                    .setNegatvieText(activity.getString(R.string.s_ok))
                    .setPositiveText(9 == bizType
                            ? activity.getString(R.string.s_deposit_trade)
                            : activity.getString(R.string.s_view_and_resubmit))
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            //标记为已读
                            PublicRequestManager.requestReceivePush(info.getCid());
                            dialog.dismiss();
                            // For 9 the deposit flow starts only for a logged-in user; otherwise
                            // PushHandlerActivity.start is called with an empty string.
                            if (9 == bizType) {
                                //入金
                                if (UserInfoManager.isLogin()) {
                                    UserInfoManager.startDepositForCheck(activity);
                                } else {
                                    PushHandlerActivity.start(activity, "");
                                }
                            } else {
                                // Notices without a path object close without navigating.
                                if (path != null) {
                                    PushHandlerActivity.openNotification(activity, info);
                                }
                            }
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialog) {
                            PublicRequestManager.requestReceivePush(info.getCid());
                            dialog.dismiss();
                        }

                    })
                    .showDialogFragment(activity.getSupportFragmentManager());
        } else if (14 == bizType) {
            //跟单平仓显示盈亏弹窗
            RemindFollowCloseProfitDialog
                    .create()
                    .setmCallback(this)
                    .setContent(info.getContent())
                    .setOnDialogClickListener(new OnDialogClickListener() {

                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            //标记为已读
                            PublicRequestManager.requestReceivePush(info.getCid());
                            dialog.dismiss();
                            if (path != null) {
                                PushHandlerActivity.openNotification(activity, info);
                            }
                        }

                        // The negative button reads openOrderNo from the path params JSON and,
                        // when it is present, opens the share dialog for that order. A missing key
                        // or bad JSON is caught and leaves orderNo empty, so nothing opens.
                        @Override
                        public void onNegativeClick(DialogFragment dialog) {
                            //标记为已读
                            PublicRequestManager.requestReceivePush(info.getCid());
                            if (path != null) {
                                String orderNo = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(path.getParams());
                                    orderNo = jsonObject.getString("openOrderNo");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(orderNo)) {
                                    HistoryFollowOrderShareDialog
                                            .create()
                                            .setOrderNo(orderNo)
                                            .showDialogFragment(activity.getSupportFragmentManager());
                                }
                            }

                        }

                    })
                    .showDialogFragment(activity.getSupportFragmentManager());
        } else if (20 == bizType) {
            //按照有奖和无奖，总共两个样式
            double reward = 0;
            // path may be null here; the resulting exception is caught like a JSON error and
            // reward stays 0.
            try {
                JSONObject jsonObject = new JSONObject(path.getParams());
                // optDouble yields NaN when rewardAmount is missing, and NaN > 0 is false, so such
                // notices get the no-reward layout.
                reward = jsonObject.optDouble("rewardAmount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // reward > 0 chooses the congratulation image and the details text, and shows the
            // amount with two decimals, so 12.5 becomes 12.50. Otherwise the reward string is
            // empty and the other image and text are used.
            RemindTradingRankDialog
                    .create()
                    .setmCallback(this)
                    .setTextRes(reward > 0 ? R.string.s_view_details : R.string.s_keep_it_up)
                    .setImgRes(reward > 0
                            ? R.mipmap.home_pop_congratulations_phb
                            : R.mipmap.home_pop_sorry_phb)
                    .setReward(reward > 0 ? new DecimalFormat("#.00").format(reward) : "")
                    .setOnDialogClickListener(new OnDialogClickListener() {

                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            //标记为已读
                            PublicRequestManager.requestReceivePush(info.getCid());
                            dialog.dismiss();
                            if (path != null) {
                                PushHandlerActivity.openNotification(activity, info);
                            }
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialog) {
                            //标记为已读
                            PublicRequestManager.requestReceivePush(info.getCid());
                            dialog.dismiss();
                        }

                    })
                    .showDialogFragment(activity.getSupportFragmentManager());
        } else {
            String btnText = "";
            // A non-empty button text from the path wins. Otherwise the text follows bizType: 5 or
            // 8 gives deposit now, other types from 2 to 8 give view positions, 11 gives add
            // funds, and anything else gives view.
            if (path != null && !TextUtils.isEmpty(path.getBtnText())) {
                btnText = path.getBtnText();
            } else {
                if (bizType >= 2 && bizType <= 8) {
                    if (5 == bizType || 8 == bizType) {
                        btnText = activity.getString(R.string.s_deposit_now);//立即入金
                    } else {
                        btnText = activity.getString(R.string.s_view_positions);//查看持仓
                    }
                } else if (11 == bizType) {
                    btnText = activity.getString(R.string.s_add_funds);//追加资金
                } else {
                    btnText = activity.getString(R.string.s_view);//查看
                }
            }

            String negativeText;
            // A path value of 20 turns the negative button into cancel; every other case,
            // including a null path, uses OK.
            if (path != null && "20".equals(path.getPath())) {
                negativeText = activity.getString(R.string.s_cancel);
            } else {
                negativeText = activity.getString(R.string.s_ok);//知道了
            }

            OnDialogClickListener clickListener = new OnDialogClickListener() {

                @Override
                public void onPositiveClick(DialogFragment dialog) {
                    //标记为已读
                    PublicRequestManager.requestReceivePush(info.getCid());
                    dialog.dismiss();
                    // This mirrors the label choice. Types 5 and 8 go to the deposit flow, or to
                    // PushHandlerActivity.start when logged out, and every other type opens the
                    // notification only when a path exists.
                    if (5 == bizType || 8 == bizType) {
                        if (UserInfoManager.isLogin()) {
                            UserInfoManager.startDepositForCheck(activity);
                        } else {
                            PushHandlerActivity.start(activity, "");
                        }
                    } else {
                        if (path != null) {
                            PushHandlerActivity.openNotification(activity, info);
                        }
                    }
                }

                @Override
                public void onNegativeClick(DialogFragment dialog) {
                    PublicRequestManager.requestReceivePush(info.getCid());
                    dialog.dismiss();
                }
            };
            //标题为空时，只显示内容
            if (TextUtils.isEmpty(info.getTitle())) {
                // An empty title selects the content-only layout; both layouts share the same
                // texts and listener.
                RemindContentPNDialog.create()
                        .setmCallback(this)
                        .setContent(info.getContent())
                        .setNegatvieText(negativeText)
                        .setPositiveText(btnText)
                        .setOnDialogClickListener(clickListener)
                        .showDialogFragment(activity.getSupportFragmentManager());
            } else {
                RemindTitleContentPNDialog.create()
                        .setmCallback(this)
                        .setTitle(info.getTitle())
                        .setContent(info.getContent())
                        .setNegatvieText(negativeText)
                        .setPositiveText(btnText)
                        .setOnDialogClickListener(clickListener)
                        .showDialogFragment(activity.getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onCreat(BaseDialogFragment baseDialogFragment, View view) {

    }

    @Override
    public void onDestory(BaseDialogFragment baseDialogFragment) {
        // Called when any queued dialog is destroyed, whichever button closed it, so each
        // dismissal moves the queue forward by one.
        currentIndex++;
        //还没有显示完列表
        if (currentIndex < popupMsgList.size()) {
            // Notices that setDialogList appends during the run are reached here, because the list
            // size is read afresh each time.
            showNext();
        } else {
            // This ends the run, and the queue is emptied so the next setDialogList starts fresh.
            inShow = false;
            popupMsgList.clear();
        }
    }

    /**
     * Sets the host activity for later dialogs and returns this for chaining with setDialogList
     * and showFirst.
     */
    public DialogOrderManager setActivity(AppCompatActivity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * msgList is changed in place, so it must support set(). Dropped notices are set to null
     * rather than removed, which keeps the loop indexes valid, and each one is still reported
     * through requestReceivePush.
     */
    public DialogOrderManager setDialogList(List<NoticeEntity.Info> msgList) {
        //屏蔽类型消息
        String permitTypes = "#5,#7,#8,#6,#2,#3,#15,#18,#12,#13,#16,#17,#14,";
        //根据远程推送开关过滤

        String filteredTypes = SetManager.getLiveTradeRemind() + SetManager.getFollowTradeRemind();
        // Each type is written as #n, before matching, so the delimiters force an exact hit: #5,
        // does not occur inside #15,. A type is dropped when it is in permitTypes and absent from
        // the text the two SetManager getters return.
        for (int i = 0; i < msgList.size(); i++) {
            NoticeEntity.Info info = msgList.get(i);
            if (null == info) continue;
            String type = "#" + info.getBizType() + ",";
            if (permitTypes.contains(type) && !filteredTypes.contains(type)) {
                //标记为已读
                PublicRequestManager.requestReceivePush(info.getCid());
                msgList.set(i, null);
            }
        }
        //过滤同类型消息，只保留id最大的一条
        int[] types = new int[]{5, 8, 12, 15, 20};
        // For each listed type only the notice with the largest numeric id survives. Example: for
        // type 5 with ids 7, 12, 9, the loop keeps 7 first; 12 then replaces it and 7 is dropped;
        // 9 loses to 12, so only 12 remains.
        for (int type : types) {
            int firstIndex = -1;
            for (int i = 0; i < msgList.size(); i++) {
                NoticeEntity.Info info = msgList.get(i);
                if (info == null) continue;
                if (info.getBizType() == type) {
                    if (firstIndex == -1) {
                        firstIndex = i;
                    } else {
                        // Ids of these types must parse as long. Otherwise Long.parseLong throws
                        // and the exception leaves this method.
                        if (Long.parseLong(msgList.get(firstIndex).getId()) < Long.parseLong(info.getId())) {
                            //将旧的那一条标记为已读
                            PublicRequestManager.requestReceivePush(msgList.get(firstIndex).getCid());
                            msgList.set(firstIndex, null);
                            firstIndex = i;
                        } else {
                            //将新的那一条标记为已读
                            PublicRequestManager.requestReceivePush(info.getCid());
                            msgList.set(i, null);
                        }
                    }
                }
            }
        }
        //正在显示时只追加列表中还没有的消息
        if (inShow) {
            // During a run the queue keeps its order and only notices whose ids are not already
            // queued are appended, so the current index stays valid.
            for (NoticeEntity.Info info : msgList) {
                if (null == info) continue;
                boolean isFind = false;
                for (NoticeEntity.Info info1 : popupMsgList) {
                    if (TextUtils.equals(info.getId(), info1.getId())) {
                        //已经存在列表
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) popupMsgList.add(info);
            }
        } else {
            // When idle, the surviving notices replace the queue outright.
            popupMsgList.clear();
            for (NoticeEntity.Info info : msgList) {
                if (null == info) continue;
                popupMsgList.add(info);
            }
        }
        return this;
    }

    /**
     * True between showFirst and the onDestory that empties the queue.
     */
    public boolean isInShow() {
        return inShow;
    }

}
