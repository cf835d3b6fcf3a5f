/*
 * Collects integer identifiers as compile-time constants on an interface, so a class can reference
 * them as RequestCode.X or inherit them by implementing the interface. There are no methods and no
 * state, and no two fields share a value. Most codes fall between 0 and 256 and are declared
 * mostly, but not strictly, in ascending order; 68, 69, 245 and 246 in that range are unassigned.
 * Two more codes sit at 301 and 302, and seven are negative. Trading codes come in pairs where the
 * name ending in _s holds the plain code plus one, except the balance pair, which uses the
 * negation.
 */
package com.melmero.advance.constant;

/**
 * function  : 请求Action
 */
public interface RequestCode {
    /**
     * Each value here is a compile-time constant, so Java copies it into every class that reads it
     * when that class is compiled. Changing a number therefore means recompiling those classes, or
     * they keep the old value. A switch with two of these as case labels would not compile if the
     * two shared a value. Check any new code against every line here, because declaration order
     * does not follow numeric order.
     */
    public static final int RESTART_REQUEST_Login_Quick = 0; //快捷登陆
    public static final int RESTART_REQUEST_Login = 1; //登陆
    public static final int RESTART_REQUEST_CheckAccount = 2; //账号检查
    public static final int RESTART_REQUEST_CheckVerifyCode = 3; //检验验证码
    public static final int RESTART_REQUEST_GetVerifycode = 4; //  获取验证码
    public static final int RESTART_REQUEST_Register = 5; //  注册
    public static final int RESTART_REQUEST_GetUserInfo = 6; //  得到用户信息
    /**
     * Declared out of numeric order: 91 falls between GetDayStrategyBySymbol (90) and
     * PersonalDataGet (92) further down, which is why that run appears to skip it.
     */
    public static final int RESTART_REQUEST_AppAppInfo = 91; //个人中心消息条数

    /**
     * Numbering resumes at 7 after the 91 above, continuing the 0 to 6 run.
     */
    public static final int RESTART_REQUEST_AppBanner = 7;//  首页广告

    /**
     * Gets 8; the next line takes 52, and the plain sequence continues with 9 on the line after
     * that.
     */
    public static final int RESTART_REQUEST_ReadExternNewsLetterList = 8;
    /**
     * Holds 52 here, so the run near ExternNewsTopicCategory (51) and GetHomeActivityList (53)
     * goes straight from 51 to 53 without reusing it.
     */
    public static final int RESTART_REQUEST_GetCountryWithStar = 52; // 明星交易员-地区（国家）列表
    public static final int RESTART_REQUEST_GetCuntrys = 9; //  getcountrys
    public static final int RESTART_REQUEST_CheckIsRegister = 10; //  检测用户是否注册
    public static final int RESTART_REQUEST_ContractType = 11; //交易合约
    public static final int RESTART_REQUEST_QuoteProduct = 12; // 报价
    public static final int RESTART_REQUEST_WatchList = 13; //WatchList
    public static final int RESTART_REQUEST_ReadExternNewsList = 14; //【专业图文】
    public static final int RESTART_REQUEST_GetEconomicEvents = 15; //GetEconomicEvents
    public static final int RESTART_REQUEST_GetEconomicHolidays = 16; //GetEconomicHolidays
    public static final int RESTART_REQUEST_GetEconomicData = 17; //GetEconomicData
    public static final int RESTART_REQUEST_getETradeDefaultSymbol = 18 ; //ETrade品种预设
    public static final int RESTART_REQUEST_TradeVideoTotal = 19;
    public static final int RESTART_REQUEST_TradeStrategyNewsMonthApp = 20; //【分析-月度走势】
    public static final int RESTART_REQUEST_GetPushNotificationList = 21; //推送消息列表
    public static final int RESTART_REQUEST_GetFeddbackList = 22;
    public static final int RESTART_REQUEST_tradeRulesList = 23;
    public static final int RESTART_REQUEST_tradeRule = 24; //交易规则
    public static final int RESTART_REQUEST_SignOut = 25; //signOut
    public static final int RESTART_REQUEST_SettingFeedBack = 26;
    public static final int RESTART_REQUEST_GetFeedBackType = 27;
    public static final int RESTART_REQUEST_SetEmail = 28;
    public static final int RESTART_REQUEST_GetWalletBank = 29;
    /**
     * Value 30. The field walletAddress at the end of the file holds -30, and its name differs
     * from this one only in the case of its first letter after the prefix, so a slip in casing
     * still compiles and picks the other code.
     */
    public static final int RESTART_REQUEST_WalletAddress = 30;
    public static final int RESTART_REQUEST_CurrencyType = 31;
    public static final int RESTART_REQUEST_PersonalData = 32;
    public static final int RESTART_REQUEST_paymentmethod = 33;  //paymentmethod
    public static final int RESTART_REQUEST_telegraphictransfer = 34;
    public static final int RESTART_REQUEST_GetChannelTips = 35;
    public static final int RESTART_REQUEST_telegraphictransferpaidfiledata = 36;
    public static final int RESTART_REQUEST_GetExchangeRate = 37;
    public static final int RESTART_REQUEST_blockchain = 38;
    public static final int RESTART_REQUEST_GetRechargeRange = 39;
    public static final int RESTART_REQUEST_otcPay = 40;
    public static final int RESTART_REQUEST_PayOutMethod = 41;
    public static final int RESTART_REQUEST_JudgeHavePos = 42; //是否有交易单
    public static final int RESTART_REQUEST_walletrquest = 43;
    public static final int RESTART_REQUEST_GetAvailable = 44;
    public static final int RESTART_REQUEST_GetChainAvailable = 45;
    public static final int RESTART_REQUEST_GetChainNoAmountTips = 46;
    public static final int RESTART_REQUEST_GetChainPayfee = 47;
    public static final int RESTART_REQUEST_walletRquestChain = 48; //提款
    public static final int RESTART_REQUEST_ExternNewsRecommend = 49;  //【发现-Forex推荐】
    public static final int RESTART_REQUEST_ExternNewsList = 50;
    /**
     * Followed directly by 53 because 52 was already given to GetCountryWithStar near the top.
     */
    public static final int RESTART_REQUEST_ExternNewsTopicCategory = 51; //外部数据-行情分析
    public static final int RESTART_REQUEST_GetHomeActivityList = 53;
    public static final int RESTART_REQUEST_GetTransBanner = 54; //ETrade广告
    /**
     * The only _s field that is not its plain partner plus one: it is the negation of
     * getUserBalance (55), so -55 cannot collide with any positive code.
     */
    public static final int RESTART_REQUEST_getUserBalance_s = -55; //读取用户余额和用户设置
    public static final int RESTART_REQUEST_getUserBalance = 55; //updateBalance
    /**
     * From here the trading codes come in pairs: the plain field gets an even number n and the _s
     * field n + 1. For example, queryPosistionByPage is 56 and its _s partner 57, with the _s line
     * declared first.
     */
    public static final int RESTART_REQUEST_queryPosistionByPage_s = 57; //头寸
    public static final int RESTART_REQUEST_queryPosistionByPage = 56; //头寸
    public static final int RESTART_REQUEST_PositionclosePos_s = 59; //单笔平仓手数
    public static final int RESTART_REQUEST_PositionclosePos = 58;  //单笔平仓手数
    public static final int RESTART_REQUEST_PositiononeClickReversePos_s = 61; //一键反手
    public static final int RESTART_REQUEST_PositiononeClickReversePos = 60; //一键反手
    public static final int RESTART_REQUEST_queryOrder_s = 63; //查询订单
    public static final int RESTART_REQUEST_queryOrder = 62; //queryOrder
    public static final int RESTART_REQUEST_Ordercancel_s = 65;  //撤单
    public static final int RESTART_REQUEST_Ordercancel = 64; //撤单
    /**
     * closeTrade_s is 67 and the following pair starts at 70, so 68 and 69 are not assigned
     * anywhere in this interface.
     */
    public static final int RESTART_REQUEST_closeTrade_s = 67;
    public static final int RESTART_REQUEST_closeTrade = 66;   //平仓
    public static final int RESTART_REQUEST_buyPage_s = 71; //购买页
    public static final int RESTART_REQUEST_buyPage = 70; //buyPage
    public static final int RESTART_REQUEST_order_s = 73;  //下单
    public static final int RESTART_REQUEST_order = 72;  //下单
    /**
     * Pair 74/75. The codes 76 to 79 are not declared here but later, after appGuide (125); this
     * run continues at 80.
     */
    public static final int RESTART_REQUEST_getTransferSymbolAndPrice_s = 75;  //行情列表、用户详情
    public static final int RESTART_REQUEST_getTransferSymbolAndPrice = 74;  //行情列表、用户详情
    public static final int RESTART_REQUEST_getChartSymbol_s = 81;  //提取行情品种
    public static final int RESTART_REQUEST_getChartSymbol = 80;  //提取行情品种
    public static final int RESTART_REQUEST_setChartSymbol_s = 83;   //保存行情时间
    public static final int RESTART_REQUEST_setChartSymbol = 82;   //保存行情时间
    /**
     * Single, unpaired codes resume at 84, right after the last chart pair (82/83), and run
     * without gaps to 90.
     */
    public static final int RESTART_REQUEST_SwitchQuoteInfo = 84;
    public static final int RESTART_REQUEST_UserStatus = 85;
    public static final int RESTART_REQUEST_TradePasswordVaildPwd = 86;   //验证交易密码
    public static final int RESTART_REQUEST_TradePasswordSet = 87;   //设置交易密码
    public static final int RESTART_REQUEST_SymbolAnalysis = 88;   //行情分析列表
    public static final int RESTART_REQUEST_SymbolTrends = 89;   // 市场趋势
    public static final int RESTART_REQUEST_GetDayStrategyBySymbol = 90; //品种行情分析
    /**
     * Numbering jumps from 90 to 92 here because 91 is taken by AppAppInfo at the top of the
     * interface.
     */
    public static final int RESTART_REQUEST_PersonalDataGet = 92;   //获取实名认证参数,键值对的数据
    public static final int RESTART_REQUEST_PersonalDataPost = 93;   //提交实名认证的图片,表单文件
    public static final int RESTART_REQUEST_ResetPassword = 94;   //忘记密码找回
    public static final int RESTART_REQUEST_ModifyPassword = 95;   //修改密码
    public static final int RESTART_REQUEST_UnbindEmail = 96;   //解绑邮箱
    public static final int RESTART_REQUEST_SetIdPhotoOcrAndCheck = 97;   //实名认证ocr
    public static final int RESTART_REQUEST_QuoteStatus = 98;   //行情状态是否收盘
    public static final int RESTART_REQUEST_SymbolShareInfo = 99;  //分享接口
    public static final int RESTART_REQUEST_SetIdPhotoOcr = 100;   //实名认证获取后台提交唯一码
    public static final int RESTART_REQUEST_ConfirmSubmit = 101;   //请求提款信息(确认提款)
    public static final int RESTART_REQUEST_ConfirmSubmitCheck = 102;   // 请求提款-弹窗信息确认


    /**
     * 103 continues directly from ConfirmSubmitCheck (102); the blank lines around it do not mark
     * a skipped value.
     */
    public static final int RESTART_REQUEST_SetSignedPhoto = 103;   //提款 签名接口

    public static final int RESTART_REQUEST_SetHoldPhoto = 104;   //实名认证手持证件照提交
    public static final int RESTART_REQUEST_BankCardOcr = 105;   //银行卡识别
    public static final int RESTART_REQUEST_AddBank = 106;  //  增加银行卡
    public static final int RESTART_REQUEST_Unbindbank = 107;  //解绑银行卡
    public static final int RESTART_REQUEST_completeWatchList = 108; // WatchList行情品种
    public static final int RESTART_REQUEST_GetSlideNotice = 109; //获取滚动消息
    public static final int RESTART_REQUEST_GetFlowLog = 110; //获取流水记录
    public static final int RESTART_REQUEST_GetFlowFiltering = 111; //获取筛选条件
    public static final int RESTART_REQUEST_NeedCaptcha = 112; //是否需要验证图形验证码
    public static final int RESTART_REQUEST_SetPassword = 113; //设置或修改密码
    public static final int RESTART_REQUEST_DocGetDoc = 114;
    public static final int RESTART_REQUEST_GuessNonFarm = 115;
    public static final int RESTART_REQUEST_ActivityGuess = 116;   //竞猜活动信息
    public static final int RESTART_REQUEST_ActivityGetReward = 117;   //获取礼物
    public static final int RESTART_REQUEST_SettingGetDone = 118;   // 账号状态(实名认证检测 )
    public static final int RESTART_REQUEST_SettingSetDone = 119;
    /**
     * Same pairing rule as the trading codes above: showSetsltp is 120 and its _s partner 121,
     * declared _s first.
     */
    public static final int RESTART_REQUEST_showSetsltp_s = 121; //获取预设止盈止损
    public static final int RESTART_REQUEST_showSetsltp = 120; //获取预设止盈止损
    public static final int RESTART_REQUEST_setStopPrice_s = 123; //保存止盈止损
    public static final int RESTART_REQUEST_setStopPrice = 122; //保存止盈止损
    public static final int RESTART_REQUEST_SymbolHis = 124;
    public static final int RESTART_REQUEST_appGuide = 125; // 首页新人指南项目
    /**
     * 76 is placed among the 120s to fill the gap left after getTransferSymbolAndPrice_s (75).
     * removeWatchList, checkInWatch and candleLines below take 77, 78 and 79, so 76 to 79 are all
     * used even though they are scattered.
     */
    public static final int RESTART_REQUEST_addWatchList = 76; // 添加WatchList行情品种
    public static final int RESTART_REQUEST_COLLECT_GET = 126; //获取收藏列表
    public static final int RESTART_REQUEST_COLLECT_ADD = 127; //添加收藏进列表
    public static final int RESTART_REQUEST_COLLECT_DEL = 128; //移除收藏
    public static final int RESTART_REQUEST_removeWatchList = 77; // 删除WatchList行情品种
    public static final int RESTART_REQUEST_checkInWatch = 78; //  检查品种是否在watchList里
    public static final int RESTART_REQUEST_candleLines = 79; // K线图
    public static final int RESTART_REQUEST_getPopup = 129; //获取公告
    public static final int RESTART_REQUEST_setPopup = 130; //修改公告配置
    public static final int RESTART_REQUEST_getCollectionList = 131; // 获取收藏列表
    public static final int RESTART_REQUEST_setProxy = 132; //设置上级代理
    public static final int RESTART_REQUEST_SetIdPhotoAndInfo = 133; //手持证件照、其他图片、身份信息
    /**
     * From this pair on, the plain field is declared before its _s partner, the reverse of the
     * earlier pairs. The values still follow the n / n + 1 rule, here 134 and 135.
     */
    public static final int RESTART_REQUEST_PositioncloseAllPos = 134; //一键平仓
    public static final int RESTART_REQUEST_PositioncloseAllPos_s = 135; //一键平仓  symbol
    public static final int RESTART_REQUEST_GetMktdataAlertList = 136; // 获取预警列表
    public static final int RESTART_REQUEST_DelMktdataAlert = 137; //  删除预警
    public static final int RESTART_REQUEST_GetMktdataAlert = 138; // 编辑预警
    public static final int RESTART_REQUEST_SetMktdataAlert = 139; //  设置预警
    /**
     * closeTradeStats (140/141), querySinglePosition (142/143), queryCancelledOrder (144/145) and
     * modifyPendingOrder (146/147) keep the same even/odd layout, ending the paired block at 147.
     */
    public static final int RESTART_REQUEST_closeTradeStats = 140; //  closeTradeStats
    public static final int RESTART_REQUEST_closeTradeStats_s = 141; //  closeTradeStats  symbol
    public static final int RESTART_REQUEST_querySinglePosition = 142; //  查看单笔平仓手数
    public static final int RESTART_REQUEST_querySinglePosition_s = 143; //  查看单笔平仓手数 symbol
    public static final int RESTART_REQUEST_queryCancelledOrder = 144; // 撤销挂单给原因列表
    public static final int RESTART_REQUEST_queryCancelledOrder_s = 145; // 撤销挂单给原因列表 symbol
    public static final int RESTART_REQUEST_modifyPendingOrder = 146; // 修改挂单
    public static final int RESTART_REQUEST_modifyPendingOrder_s = 147; // 修改挂单 symbol

    /**
     * Unpaired numbering picks up at 148, directly after the last _s value (147).
     */
    public static final int RESTART_REQUEST_GetOpenAccountActivity = 148; // 获取查询开户活动
    public static final int RESTART_REQUEST_GetVerifycodeEmail = 149; //获取邮箱验证码
    public static final int RESTART_REQUEST_DepositGetPayType = 150;
    public static final int RESTART_REQUEST_WithdrawGetPayType = 151;

    public static final int RESTART_REQUEST_DepositTelegraphicTransferInfo = 152; //存款类型选择（顶部界面）
    public static final int RESTART_REQUEST_DepositPayInChannel = 153; //存款 支付渠道选择列表
    public static final int RESTART_REQUEST_DepositPayInChannelPage = 154; //存款 页面展示 点击支付渠道
    public static final int RESTART_REQUEST_DepositRecentlyWireInOrder = 155; //最近存款记录 电汇(即时下单)和充币

    public static final int RESTART_REQUEST_DepositRecentlyChainInOrder = 156; //最近存款记录 链上转(即时下单)和充币
    public static final int RESTART_REQUEST_DepositqrCodePay = 157; //充币付款页
    public static final int RESTART_REQUEST_DepositqrRecentlyQRCodeInOrder = 158;
    public static final int RESTART_REQUEST_DepositqrOTCPayingOrder = 159;  //充币进行中订单（轮询请求）
    public static final int RESTART_REQUEST_DepositqrOTCOrderConfirm = 160; //点击 已完成付款
    public static final int RESTART_REQUEST_DepositqrOTCOrderCancel = 161; //点击 取消订单
    public static final int RESTART_REQUEST_GetFlowFilteringRevision = 162; //筛选
    public static final int RESTART_REQUEST_GetFlowLogRevision = 163; //获取流水
    public static final int RESTART_REQUEST_WithdrawRecentlyChainOutOrder = 164; //最近提款记录 链上提款和即时出币

    public static final int RESTART_REQUEST_WithdrawRecentlyRoutineOutOrder = 165; //最近提款记录 常规提款 和 电汇支付（即时下单）
    public static final int RESTART_REQUEST_WithdrawPayOutChannel = 166; //提款记录 进行中的订单 （常规提款 电汇支付） 和 充值记录
    public static final int RESTART_REQUEST_WithdrawPayOutChannelPage = 167; //提款渠道

    public static final int RESTART_REQUEST_getLeverageGroups = 168; //getLeverageGroups强轧平仓参数
    public static final int RESTART_REQUEST_setRulesGroups = 169; //setRulesGroups强轧平仓
    public static final int RESTART_REQUEST_NotificationUnReadNum = 170; //通知消息未读消息条数
    public static final int RESTART_REQUEST_AccountIdentityBanner = 171; //认证提示广告
    public static final int RESTART_REQUEST_GetHoverDock = 172; //获取首页浮窗广告

    public static final int RESTART_REQUEST_SetHoverDock = 173; //设置首页浮窗广告
    public static final int RESTART_REQUEST_TransferConfig = 174; //获取资金转换预设参数
    public static final int RESTART_REQUEST_TransferApply = 175; //资金转账申请

    public static final int RESTART_REQUEST_ResetMt5AccountPwd = 176; //重置MT5账户密码
    public static final int RESTART_REQUEST_GetPopNotice = 177; //获取当前推送的公告
    public static final int RESTART_REQUEST_RankMemberCenterItem = 178; //获取排行榜会员中心更多入口
    public static final int RESTART_REQUEST_WithdrawCancelWithdrawOrder = 179; //撤销提取资金
    public static final int RESTART_REQUEST_GetCommissionFlowLog = 180; //获取返佣流水
    public static final int RESTART_REQUEST_TradeAnalysisSpeculation = 181; //AI预测
    public static final int RESTART_REQUEST_GetAnnoucementList = 182; //获取公告列表

    public static final int RESTART_REQUEST_ActivityInfo = 183; //奖池详情
    public static final int RESTART_REQUEST_StatisticsDateType = 184; //可选择的数据统计时间类型和名称
    public static final int RESTART_REQUEST_userTradeDataStatistics = 185; //用户的交易数据统计数据
    public static final int RESTART_REQUEST_userTradeChartStatistics = 186; //用户的交易图标数据
    public static final int RESTART_REQUEST_GetWalletBankById = 187; //根据环境获取对应的银行列表

    public static final int RESTART_REQUEST_Deposit_InterBankPay = 188; //国际银行卡支付列表
    public static final int RESTART_REQUEST_Deposit_FairPayCountry = 189; //泰国充值获取国家列表
    public static final int RESTART_REQUEST_Deposit_FairPayMethod = 190; //泰国充值获取支付方式
    public static final int RESTART_REQUEST_Deposit_PayermoBankPerCurreny = 191; //泰国充值获取支持的币种和对应的银行列表

    //新版提款
    public static final int RESTART_REQUEST_wireWalletRquest = 192; //提款
    public static final int RESTART_REQUEST_ProtocolVerification = 193; //协议认证
    public static final int RESTART_REQUEST_SetBasicInfoOverSeasNew = 194; //海外版实名认证第一步
    public static final int RESTART_REQUEST_SetCertificatesFile = 195; //海外版实名认证第三步
    public static final int RESTART_REQUEST_Withdraw_AVAILABLE_BANK = 196; //获取支持提款的银行
    public static final int RESTART_REQUEST_Withdraw_ONLINE_BANK_PAYOUT = 197; //获取在线支付方式的银行
    public static final int RESTART_REQUEST_MY_POINTS = 198; //我的积分
    public static final int RESTART_REQUEST_COMMISSION_AMOUNTS = 199; //佣金记录
    public static final int RESTART_REQUEST_RECHARGE_BUTTON_TIPS = 200; //获取首页充值按钮的tips

    public static final int RESTART_REQUEST_TRADE_COMMISSION = 201; //去交易返点
    public static final int RESTART_REQUEST_AUTH_BASIC_INFO = 202; //实名认证基础信息
    public static final int RESTART_REQUEST_BANK_CARD_CURRENCY = 203; //获取当前登陆渠道
    public static final int RESTART_REQUEST_BANK_CARD_BANK = 204; //获取当前页获取渠道银行卡列表
    public static final int RESTART_REQUEST_FUND_FLOW = 205; //平台流水展示
    public static final int RESTART_REQUEST_SIM_TRADE_ACTIVITY_BUTTON = 206; //SIMTRADE/getSimTradePlate会获取SIMTRADE主页展示信息
    public static final int RESTART_REQUEST_SIM_TRADE_LOSS_INFO = 207; //SIM_TRADE_LOSS_INFO/getSimTradeGiveLossInfoByUid
    public static final int RESTART_REQUEST_SIM_TRADE_RESET_SIMULATE = 208; //重置模拟交易账号
    public static final int RESTART_REQUEST_GET_HHXY_ADDR = 209; //获取协议地址

    public static final int RESTART_REQUEST_GET_STAR_LIST = 210; //STAR_LIST/getStarList
    public static final int RESTART_REQUEST_GET_TRADER_LIST = 211; //TRADER_LIST/getTraders
    public static final int RESTART_REQUEST_GET_TRADER_DETAIL = 212; //TRADER_DETAIL/getTraderInfo
    public static final int RESTART_REQUEST_GET_TRADER_CLOSE_TRADE = 213; //获取交易员平仓记录
    public static final int RESTART_REQUEST_GET_TRADER_QUERY_POSITION = 214; //获取交易员当前持仓
    public static final int RESTART_REQUEST_GET_TRADER_STATISTICS = 215; //获取交易员数据统计
    public static final int RESTART_REQUEST_GET_TRADER_CHART_STATISTICS = 216; //获取交易员图表统计
    public static final int RESTART_REQUEST_GET_FOLLOW_BALANCE = 217; //查询跟单余额
    public static final int RESTART_REQUEST_GET_FOLLOW_HISTORY_LIST = 218; //查询历史跟单列表
    public static final int RESTART_REQUEST_GET_FOLLOWING_LIST = 219; //查询进行中跟单列表
    public static final int RESTART_REQUEST_GET_FOLLOW_ALL_POSITION = 220; //查询当前跟单持仓
    public static final int RESTART_REQUEST_GET_FOLLOW_RULE = 221; //FOLLOW_ORDER/getFollowRules获取跟单规则
    public static final int RESTART_REQUEST_START_FOLLOW = 222; //FOLLOW_ORDER_START/startFollow开始跟单
    public static final int RESTART_REQUEST_GET_FOLLOW_MODIFY_RULE = 223; //FOLLOW_ORDER_MODIFY/modifyFollow重新设置跟单规则
    public static final int RESTART_REQUEST_MODIFY_FOLLOW = 224; //更新上次制定的跟单规则
    public static final int RESTART_REQUEST_FOLLOW_HAS_POS = 225; //FOLLOW_ORDER_HAS_POS/getFollowContinuePosition是否有持仓中的订单
    public static final int RESTART_REQUEST_PAUSE_FOLLOW = 226; //暂停跟单
    public static final int RESTART_REQUEST_RELIEVE_FOLLOW = 227; //解除跟单
    public static final int RESTART_REQUEST_RESTART_FOLLOW = 228; //恢复跟单
    public static final int RESTART_REQUEST_GET_FOLLOW_DETAIL = 229; //查询跟单详情
    public static final int RESTART_REQUEST_GET_FOLLOW_FLOW_LOG = 230; //查询帐户流水
    public static final int RESTART_REQUEST_GET_FOLLOW_CLOSE_TRADE = 231; //查询平仓记录
    public static final int RESTART_REQUEST_GET_FOLLOW_DETAIL_POSITION = 232; //查询进行中订单详情和投资详情
    public static final int RESTART_REQUEST_GET_FOLLOW_FLOW_ALL_LOG = 233; //查询帐户全部流水
    public static final int RESTART_REQUEST_SET_FOLLOW_CLOSING_RATE = 234; //会员设置止损比例和补仓比例
    public static final int RESTART_REQUEST_GET_FOLLOW_HISTORY_DETAIL = 235; //查询历史跟单详情和投资详情
    public static final int RESTART_REQUEST_GET_FOLLOW_DATA_STATISTICS = 236; //查询跟单全部统计数据
    public static final int RESTART_REQUEST_GET_FOLLOW_CHART_STATISTICS = 237; //查询跟单全部跟单图表数据
    public static final int RESTART_REQUEST_CLOSE_FOLLOW_POS = 238; //FOLLOW_ORDER_CLOSE_POS平仓
    public static final int RESTART_REQUEST_CLOSE_ALL_FOLLOW_POS = 239; //一键平仓
    public static final int RESTART_REQUEST_GET_FOLLOW_ALL_CLOSE_TRADE = 240; //获取交易员跟单平仓记录
    public static final int RESTART_REQUEST_RESET_ADDRESS_PIC = 241; //RESET_ADDRESS_IMG撤销提单后重新认证
    public static final int RESTART_REQUEST_GET_COUPON_CAN_USE_COUNT = 242; //COUPON/getUsableCount查询抵用券可使用数量
    public static final int RESTART_REQUEST_GET_COUPON_LIST = 243; //COUPON/getUsableItems获取可以使用的抵用券列表

    /**
     * After 244 the next declared value is 247, so 245 and 246 are not assigned anywhere in this
     * interface.
     */
    public static final int RESTART_REQUEST_QUERY_SINGLE_FOLLOW_TRANS_INFO = 244; //查询跟投挂单的订单详细信息
    public static final int RESTART_REQUEST_GET_PAY_CURRENCY_CATEGORY_LIST = 247; //查询可用币种
    public static final int RESTART_REQUEST_GET_PAY_TYPE_LIST = 248; //查询支付方式
    public static final int RESTART_REQUEST_GET_PAY_CHANNEL_LIST = 249; //查询支付渠道
    public static final int RESTART_REQUEST_GET_TRADE_ACTIVITY_INFO = 250; //过户活动信息
    public static final int RESTART_REQUEST_GET_CURRENT_WEEK_RANK = 251; //TRANSFER_ACTIVITY/weekRank过户赛信息周榜排行数据
    public static final int RESTART_REQUEST_ADD_WITHDRAW_REASON = 252; //提款页面是否显示"选择提款用途"

    public static final int RESTART_REQUEST_INVITE_UNLOCK_BENEFITS = 253; //投资金额赚取权益
    public static final int RESTART_REQUEST_RESET_MT4_ACCOUNT_PWD = 254; //重置MT4账户密码
    public static final int RESTART_REQUEST_SET_AUTO_ADD_WATCH_LIST = 255; //AUTO_ADD_WATCH_LIST设置直播页自选
    /**
     * 256 is the highest value in the main sequence; nothing in this interface uses 257 to 300.
     */
    public static final int RESTART_REQUEST_GET_UPDATE = 256; //APP_UPDATE/checkVersion查询最新版本更新通知

    /**
     * These two jump to 301 and 302, apart from the 0 to 256 run; 302 is the largest code declared
     * here.
     */
    public static final int RESTART_REQUEST_TICKDATA_WEBSOCKET = 301;
    public static final int RESTART_REQUEST_KLINE_WEBSOCKET = 302;

    /**
     * Negative codes sit outside every positive range. The suffix word gives the magnitude, so
     * Activity_one is -1 and Activity_five is -5, and none collides with -30 or -55 elsewhere in
     * the interface.
     */
    public static final int RESTART_REQUEST_Activity_one = -1;
    public static final int RESTART_REQUEST_Activity_two = -2;
    public static final int RESTART_REQUEST_Activity_three = -3;
    public static final int RESTART_REQUEST_Activity_four = -4;
    public static final int RESTART_REQUEST_Activity_five = -5;

    /**
     * -30 is the negation of WalletAddress (30), matching how getUserBalance_s (-55) pairs with
     * getUserBalance (55). The two wallet names differ only in the case of one letter.
     */
    public static final int RESTART_REQUEST_walletAddress = -30; //walletAddress
}
