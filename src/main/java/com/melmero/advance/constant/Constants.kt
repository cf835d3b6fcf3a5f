/*
 * Holds the app's shared string and integer codes in one object so that callers compare against
 * the same values. Every member is a compile-time constant, so its value is inlined where it is
 * used and a change needs every reader rebuilt. Values come in families marked by a shared prefix,
 * and several families reuse the same small integers, so a number only means something alongside
 * the field it came from.
 */
package com.melmero.advance.constant

object Constants {

    /**
     * Channel codes are strings, not integers, so compare them with string equality; all eleven
     * values here are distinct.
     */
    const val DEPOSIT_ONLINE_FXPAY = "6031"
    const val DEPOSIT_ONLINE_PAYMERO = "6021"
    const val DEPOSIT_ONLINE_PRAXIS = "6018"
    const val DEPOSIT_ONLINE_FAIRPAY = "6024"
    const val DEPOSIT_ONLINE_DRAGON_PHOENIX = "6023"
    const val DEPOSIT_ONLINE_FIVE_PAY = "6030"
    const val DEPOSIT_ONLINE_FIVE_PAY_OTC = "6033"
    const val DEPOSIT_ONLINE_PROMPT_PAYTH = "6032"
    const val WITHDRAW_ONLINE_FIVEPAY = "7030"
    const val DEPOSIT_ONLINE_PAY_TRUST = "6028"
    const val DEPOSIT_ONLINE_INDONESIA = "7028"
    /**
     * Two independent success and fail pairs: the plain pair and the _RK pair.
     */
    const val DEPOSIT_SUCCESS_CALLBACK_URL = "https://funding.broker.example/success"
    const val DEPOSIT_FAIL_CALLBACK_URL = "https://funding.broker.example/fail"
    const val DEPOSIT_SUCCESS_CALLBACK_URL_RK = "https://www.partner.example/memberMT5/user-funding"
    const val DEPOSIT_FAIL_CALLBACK_URL_RK = "https://www.partner.example/memberMT5/success"

    /**
     * Banner types run from 0 to 7 with no gaps.
     */
    const val BANNER_TYPE_HOME = 0
    const val BANNER_TYPE_NEWS = 1
    const val BANNER_TYPE_INTERVIEW = 2
    const val BANNER_TYPE_DISCOVER = 3
    const val BANNER_TYPE_MINE = 4
    const val BANNER_TYPE_QUOTES = 5
    const val BANNER_TYPE_TRADE = 6
    const val BANNER_TYPE_DEPOSIT = 7
    //COUPON_TYPE
    const val COUPON_TYPE_COMMON = 0
    const val COUPON_TYPE_FOLLOW = 1
    const val COUPON_TYPE_RENEWAL = 2
    //COUPON_STATUS
    const val COUPON_STATUS_AVAILABLE = 1
    const val COUPON_STATUS_USED = 2
    const val COUPON_STATUS_EXPIRED = 3
    //FUND_IN_TYPE
    const val FUND_IN_TYPE_OTC = 1
    const val FUND_IN_TYPE_ONLINE = 2
    const val FUND_IN_TYPE_TRANSFER = 3
    const val FUND_IN_TYPE_CHAIN = 4
    const val FUND_IN_TYPE_SCAN = 5
    const val FUND_IN_TYPE_CREDIT = 7
    //FUND_OUT_TYPE
    const val FUND_OUT_TYPE_NORMAL = 50
    const val FUND_OUT_TYPE_TRANSFER = 51
    const val FUND_OUT_TYPE_CHAIN = 52
    const val FUND_OUT_TYPE_ONLINE = 53
    //FUND_TYPE
    const val FUND_TYPE_DEPOSIT = 1
    const val FUND_TYPE_WITHDRAW = 2
    //FUND_FLOW_STATUS
    const val FUND_FLOW_STATUS_ALL = 0
    const val FUND_FLOW_STATUS_SUCCESS = 1
    const val FUND_FLOW_STATUS_CHECKING = 2
    const val FUND_FLOW_STATUS_FAILED = 3
    const val FUND_FLOW_STATUS_TRADING = 4
    //FOLLOW_STATUS
    const val FOLLOW_STATUS_PAUSE = 0
    const val FOLLOW_STATUS_ING = 1
    const val FOLLOW_STATUS_EXITEDING = 2
    const val FOLLOW_STATUS_EXITED = 99
    //ACCOUNT_TYPE
    const val ACCOUNT_LIVE = 0
    const val ACCOUNT_SIM = 1
    const val ACCOUNT_FOLLOW = 2
    //ADDR_STATUS
    const val ADDR_STATUS_DEFAULT = 0
    const val ADDR_STATUS_NEED_UPLOAD = 1
    const val ADDR_STATUS_REVIEW = 2
    const val ADDR_STATUS_OK = 3
    const val ADDR_STATUS_REJECT = 4
    //PUSH BizType消息类型
    const val PUSH_BIZ_TYPE_MESSAGE = 0 //消息
    const val PUSH_BIZ_TYPE_FEEDBACK = 1 //意见反馈
    const val PUSH_BIZ_TYPE_STOPPROFIT = 2 //止盈
    const val PUSH_BIZ_TYPE_STOPLOSS = 3 //止损
    const val PUSH_BIZ_TYPE_PEND_DEAL = 4 //挂单
    const val PUSH_BIZ_TYPE_MARGIN_WARN = 5 //保证金不足
    const val PUSH_BIZ_TYPE_MARGIN_CLOSE = 7 //保证金平仓提示
    const val PUSH_BIZ_TYPE_CREDIT_CLOSE = 6
    const val PUSH_BIZ_TYPE_CREDIT_WARN = 8
    const val PUSH_BIZ_TYPE_OPEN_SUCCESS = 9 //算力仓开仓成功
    const val PUSH_BIZ_TYPE_OPEN_FAILED = 10
    const val PUSH_BIZ_TYPE_FOLLOW_RENEWAL = 11 //跟单到期
    const val PUSH_BIZ_TYPE_FOLLOW_STOP_LOSS_WARN = 12 //跟单余额不足提示
    const val PUSH_BIZ_TYPE_FOLLOW_STOP_LOSS_CLOSE = 13 //跟单余额不足平仓
    const val PUSH_BIZ_TYPE_FOLLOW_CLOSE_ORDER = 14 //跟单到期平仓
    const val PUSH_BIZ_TYPE_FOLLOW_MARGIN_WARN = 15 //跟单保证金不足
    const val PUSH_BIZ_TYPE_FOLLOW_STOP_PROFIT = 16 //跟单盈利达止盈线
    const val PUSH_BIZ_TYPE_FOLLOW_STOP_LOSS = 17 //跟单亏损达止损线
    const val PUSH_BIZ_TYPE_FOLLOW_MARGIN_CLOSE= 18 //跟单强平
    const val PUSH_BIZ_TYPE_TRADING_RANKING = 20 //达到交易员排行榜限制，提醒用户进行跟单设置  trading ranking

    //PUSH PATH
    const val PUSH_PATH_TRADE = "1" //交易
    const val PUSH_PATH_ORDER = "2" //持仓委托
    const val PUSH_PATH_DISCOVER = "3" //社会化
    const val PUSH_PATH_SYS_MSG = "6" //系统消息页面
    const val PUSH_PATH_TRADE_MSG = "7" //交易消息
    const val PUSH_PATH_SYMBOL_DETAIL = "8" //品种详情
    const val PUSH_PATH_HOME = "9" //首页
    const val PUSH_PATH_OPEN_ACCOUNT = "13" //开户
    const val PUSH_PATH_WITHDRAWAL = "14" //提现
    const val PUSH_PATH_FUND_RECORD = "15" //资金记录
    const val PUSH_PATH_MINE = "16" //我的
    const val PUSH_PATH_LOGIN = "17" //登陆注册页面
    const val PUSH_PATH_HISTORY_FOLLOW_LIST = "18" //历史跟单列表
    const val PUSH_PATH_FOLLOW_DETAIL = "19" //跟单详情
    const val PUSH_PATH_ADDR_PROOF = "20" //地址证明
    const val PUSH_PATH_FOLLOW_ACCOUNT = "21" //跟单账户
    const val PUSH_PATH_COUPON_LIST = "22" //代金券列表
    const val PUSH_PATH_FOLLOW_DETAIL_ADD_FUND = "23"//跟单追加本金页面
    const val PUSH_PATH_DEPOSIT = "11" //充值
    const val PUSH_PATH_TRADE_REMIND = "12" //交易提醒
    const val PUSH_PATH_WEB = "99" //WebView页面

    //k线图选择周期窗口类型
    const val CHART_SELECT_VIEW_FLOAT_WINDOW = 0 //悬浮窗口
    const val CHART_SELECT_VIEW_TOP_FLOAT_VIEW = 1 //k线图上部悬浮视图


    /**
     * These action codes start at 1, unlike the follow statuses above, where 1 is a different
     * state.
     */
    const val ACTION_TO_PAUSE = 1 //暂停跟单
    const val ACTION_TO_STOP = 2 //停止跟单

    /**
     * These operation and event names are plain strings and are matched by their exact text.
     */
    const val OPERATION_APP_START = "appStart"

    /**
     * 切换为模拟账户
     */
    const val APP_TRADE_SWITCH_TO_SIMULATE = "app_trade_switch_to_simulate"

    const val APP_ENTER_DEPOSIT_PAGE = "app_enter_deposit_page"
    const val APP_ENTER_USER_VERIFY_PAGE = "app_enter_user_verify_page"

    // 主tab
    const val TAB_HOME: Int = 0
    const val TAB_MARKET: Int = 1
    const val TAB_FOLLOW: Int = 2
    const val TAB_TRADE: Int = 3
    const val TAB_MINE: Int = 4

    //交易按钮
    const val TRADE_BTN_LEFT = 0 //跟多
    const val TRADE_BTN_RIGHT = 1 //跟空

    /**
     * Extra keys are the string names under which these values are stored and read back, so both
     * sides must use the same constant.
     */
    const val EXTRA_KEY_STATUS = "status"
    const val EXTRA_KEY_ID = "id"
    const val EXTRA_KEY_CURRENCY = "currency"

    /**
     * MAX_PAGE_SIZE is 50 times PAGE_SIZE (1000 / 20).
     */
    const val MAX_PAGE_SIZE = 1_000
    const val PAGE_SIZE = 20

    /**
     * Request code 100002 is not assigned between these two.
     */
    const val REQUEST_CODE_MATISSE = 100001 //选择图片
    const val REQUEST_CODE_WEB = 100003 //WebView页面

}
