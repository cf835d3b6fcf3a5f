package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Market.Sym;
import backend.State.Account;
import backend.State.Pos;
import backend.State.User;

import com.melmero.advance.mvp.model.api.StradeApis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of the backend stand-in ({@link Backend}), by service: answers built from {@link State} and the request. */
final class Routes {

    private Routes() {
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> list(List<?> items) {
        return m("list", items, "count", items.size(), "total", items.size());
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    static void register(Backend b) {
        State st = b.state;
        Market mk = b.market;
        startUp(b, st, mk);
        user(b, st);
        quotes(b, st, mk);
        trade(b, st, mk);
    }

    // ---- start-up: proxy list, guide, launch screen, app info, home page ----

    private static void startUp(Backend b, State st, Market mk) {
        b.route("web.json", q -> new ArrayList<>(Arrays.asList(m("proxyProtocol", "http", "proxyUrl", "127.0.0.1",
                "proxyPort", String.valueOf(b.port()), "userName", "", "passWord", "", "authenticationMode", 0))));
        b.route("App/Guide", q -> m("version", st.guideVersion, "list", Arrays.asList(
                m("imgCover", "https://" + q.host + "/img/guide1_" + q.get("width", "1080") + "x" + q.get("height", "1920") + ".png"),
                m("imgCover", "https://" + q.host + "/img/guide2_" + q.get("width", "1080") + "x" + q.get("height", "1920") + ".png")),
                "btnList", new ArrayList<>(st.guideButtons)));
        b.route("App/GetLaunchScreen", q -> m("img", "https://" + q.host + "/img/launch.png", "countdown", 3,
                "jumpType", "1", "url", "", "params", m("symbol", "XAUUSD", "symbolName", mk.get("XAUUSD").name)));
        b.route("App/AppInfo", q -> {
            List<Object> links = new ArrayList<>();
            for (String key : new String[]{"About_Us", "H5_Privacy_Policy", "Invite_Friend_Earn_Rebate", "Invite_Friend_Rebate_Detail",
                    "MemberCenter_Points_JumpPath", "MemberCenter_Rank_JumpPath", "Open_Account_Activity", "Tax_Form3", "Tax_Form",
                    "Risk_Disclosure", "Tax_Form_PDF", "Register_Agreement", "User_Agreement", "TradeCompetition_Activity", "TradeCompetition_Share"}) {
                links.add(m("key", key, "name", key.replace('_', ' '), "value", "https://" + q.host + "/h5/" + key));
            }
            return m("contract", m("contractNo", "", "type", 1, "alter", "", "contactNumber", "", "email", "service@" + q.host,
                    "onlineService", "https://" + q.host + "/h5/Online_Service"),
                    "alterInfo", m("streamerAlter", m("openAccount", "", "demoTrans", ""), "realNameAlterInfo", "Log in to trade, deposit and follow top traders"), "tradeInfo", m("text", ""), "link", links,
                    "aboutUs", m("serviceNum", String.valueOf(st.users.size()), "dealSum", String.format("%.2f", st.users.values().stream()
                            .flatMap(u -> u.live.closed.stream()).mapToDouble(p -> p.qty).sum())));
        });
        b.route("App/Version", q -> m("versionNo", st.versionNo, "downloadLink", st.downloadLink,
                "updateContent", st.downloadLink.isEmpty() ? "" : "Fixes", "isForced", st.forcedUpdate));
        b.route("App/Oprt", q -> {
            if (q.user != null) q.user.oprts.add(q.get("oprtName"));
            return null;
        });
        b.route("App/Banner", q -> {
            List<Object> items = new ArrayList<>();
            for (Sym s : mk.syms.values()) {
                if (items.size() == 3) break;
                items.add(m("title", s.name, "webUrl", "https://" + q.host + "/h5/banner/" + s.symbol, "isLive", 0,
                        "coverImg", "https://" + q.host + "/img/banner_" + s.symbol + ".png", "userStatus", q.user == null ? 0 : 1));
            }
            return m("list", items);
        });
        b.route("App/Module", q -> {
            List<Object> items = new ArrayList<>();
            for (Sym s : mk.syms.values()) {
                items.add(m("title", s.name, "linkType", 1, "linkValue", s.symbol, "subLinkValue", "", "isLive", 0, "icon", "",
                        "digest", s.upDownRate(), "descript", "", "content", "", "hasRight", true, "level", 0, "learnPerson", 0,
                        "symbol", m("symbol", s.symbol, "contractName", s.name, "upDown", s.fmt(s.mid - s.prevClose))));
            }
            return m("moduleType", q.integer("position", 1), "welfareText", "", "list", items);
        });
        b.route("App/GetHoverDock", q -> m("id", 0, "img", "", "jumpType", 0, "link", ""));
        b.route("App/SetHoverDock", q -> null);
        b.route("Live/GetHuanhaixyAddressOverseas", q -> m("status", 0, "imgUrl", "", "liveUrl", ""));
        b.route("PopUp/GetPopNotice", q -> m("list", st.popUps.getOrDefault(q.integer("position", 0), new ArrayList<>())));
        b.route("Advertising/Matching", q -> null);
    }

    // ---- users: SMS and password log-in, profile, passwords, status ----

    private static void user(Backend b, State st) {
        b.route("Common/GetCountrys", q -> {
            List<Object> cn = new ArrayList<>();
            Object[][] countries = {{"1", "86", "China", "C"}, {"2", "852", "Hong Kong", "H"}, {"3", "60", "Malaysia", "M"},
                    {"4", "65", "Singapore", "S"}, {"5", "44", "United Kingdom", "U"}, {"6", "1", "United States", "U"}};
            Map<String, List<Object>> byLetter = new LinkedHashMap<>();
            for (Object[] c : countries) {
                Map<String, Object> e = m("countryid", c[0], "code", c[1], "name", c[2], "letter", c[3]);
                cn.add(e);
                byLetter.computeIfAbsent((String) c[3], k -> new ArrayList<>()).add(e);
            }
            List<Object> letters = new ArrayList<>();
            byLetter.forEach((k, v) -> letters.add(m("letter", k, "list", v)));
            return m("defaultCountry", cn.get(0), "oftenList", cn.subList(0, 3), "list", letters);
        });
        b.route("VerifyCode/GetByMobile", q -> sendCode(st, q.b64("phone").isEmpty() ? q.b64("account") : q.b64("phone"), 4));
        b.route("VerifyCode/GetByEmail", q -> sendCode(st, q.b64("email").isEmpty() ? q.b64("account") : q.b64("email"), 6));
        b.route("User/CheckVerifyCode", q -> {
            checkCode(st, q.b64("account").isEmpty() ? q.b64("email") : q.b64("account"), q.get("code"), false);
            return null;
        });
        b.route("User/NeedCaptcha", q -> m("needCaptcha", false));
        b.route("Login/OneKeyLoginVcode", q -> {
            String phone = q.b64("phone");
            checkCode(st, phone, q.get("vcode"), true);
            User u = st.users.get(phone);
            boolean isNew = u == null;
            if (isNew) {
                u = st.register(phone, q.get("mobileAreaCode"));
                u.countryId = q.get("countryId");
            }
            return login(st, u, isNew);
        });
        b.route("Login/Login", q -> {
            User u = st.users.get(q.b64("account"));
            if (u == null) u = findByEmail(st, q.b64("account"));
            if (u == null || u.password.isEmpty() || !u.password.equals(q.get("passWord"))) throw new Fail("0", "Account or password is wrong");
            return login(st, u, false);
        });
        b.route("Login/SignOut", q -> {
            st.tokens.values().removeIf(u -> u == q.user());
            return null;
        });
        b.route("User/UserInformation", q -> userInfo(q.user()));
        b.route("User/UserStatus", q -> {
            User u = q.user();
            return m("status", 1, "ostatus", u.kyc, "ostatusTips", u.kyc == 0 ? "Please complete real-name authentication" : "",
                    "allowBuy", true, "needAddtlMaterial", false, "modifyPwd", !u.password.isEmpty(), "hasTradePwd", !u.tradePassword.isEmpty(),
                    "tradePwdLocked", u.tradePwdErrors >= 5, "rightStatus", true, "hasRecharge", u.live.deposit > 0,
                    "hasPos", !u.live.positions.isEmpty(), "hasMT5Live", u.mtLogins.containsKey(5), "rstMT5Pwd", resetToday(u, 5), "showMT5Account", u.mtLogins.containsKey(5),
                    "showMT4Account", u.mtLogins.containsKey(4), "hasDeposited", u.live.deposit > 0, "autoAddWatchList", u.autoAddWatchList,
                    "addressStatus", u.kycInfo.containsKey("addressPicPath") ? (u.addressPassed ? 3 : 2) : u.hasDocuments() ? 1 : 0, "rstMT4Pwd", resetToday(u, 4), "sTradeStatus", 1, "sTradeStatusContent", "",
                    "hasWithdrawQuestion", u.personal.containsKey("withdrawReason"), "ostatusBanner", "");
        });
        b.route("Wallet/JudgeHavePos", q -> {
            User u = q.user();
            boolean pos = !u.live.positions.isEmpty() || !u.live.orders.isEmpty();
            return m("hasPos", pos, "hasCredit", false, "tips", pos ? "You have open positions" : "");
        });
        b.route("Device/SetDevice", q -> {
            q.user().device.putAll(q.p);
            return null;
        });
        b.route("Device/DeleteJPushToken", q -> null);
        b.route("User/SetLang", q -> {
            q.user().lang = q.get("lang");
            return null;
        });
        b.route("User/CheckAccount", q -> {
            String account = q.b64("account");
            User u = st.users.containsKey(account) ? st.users.get(account) : findByEmail(st, account);
            if (u == null) throw new Fail("0", "Account does not exist");
            return u.phone.isEmpty() ? u.email : u.phone;
        });
        b.route("User/SetPassword", q -> {
            User u = q.user();
            u.password = q.b64("password").isEmpty() ? q.b64("newPwd") : q.b64("password");
            return m("userToken", q.get("userToken", q.get("usertoken")));
        });
        b.route("User/ModifyPassword", q -> {
            User u = q.user();
            if (!u.password.equals(q.b64("oldPwd"))) throw new Fail("0", "The old password is wrong");
            u.password = q.b64("newPwd");
            return null;
        });
        b.route("User/ResetPassword", q -> {
            String account = q.b64("account");
            User u = st.users.containsKey(account) ? st.users.get(account) : findByEmail(st, account);
            if (u == null) u = q.user();
            if (q.p.containsKey("code")) checkCode(st, account, q.get("code"), true);
            u.password = q.b64("newPwd").isEmpty() ? q.b64("password") : q.b64("newPwd");
            // the user's own reset (signed in, from the account centre) keeps that session; a forgotten password's reset signs in anew
            return m("userToken", u == q.user ? q.get("userToken", q.get("usertoken")) : st.login(u));
        });
        b.route("User/AlterNickName", q -> {
            String nick = q.get("nickName", q.get("nickname"));
            if (nick.trim().isEmpty()) throw new Fail("0", "Nickname is empty");
            q.user().nickname = nick;
            return null;
        });
        b.route("User/SetHeadpic", q -> {
            String pic = q.get("headPic", q.get("headpic", q.get("img")));
            if (!pic.startsWith("https://") && !pic.startsWith("http://")) {   // an upload: the picture in Base64, bare or as a data: address
                String path = "img/head_" + q.user().id + "_" + st.next() + ".png";
                st.pictures.put(path, java.util.Base64.getMimeDecoder().decode(pic.replaceFirst("^data:[^,]*,", "")));
                pic = "https://" + q.host + "/" + path;
            }
            q.user().headPic = pic;
            return null;
        });
        b.route("User/SetEmail", q -> {
            String email = q.b64("email");
            checkCode(st, email, q.get("code"), true);
            q.user().email = email;
            return null;
        });
        b.route("User/UnbindEmail", q -> {
            q.user().email = "";
            throw new Fail("108", "E-mail unbound");
        });
        b.route("User/SetProxy", q -> {
            String code = q.get("inviteCode");
            boolean known = false;
            for (User other : st.users.values()) known |= other != q.user() && other.inviteCode.equalsIgnoreCase(code);
            if (!known) throw new Fail("0", "The invite code is not valid");
            q.user().personal.put("referrer", code);
            return null;
        });
        b.route("User/SetAutoAddWatchList", q -> {
            q.user().autoAddWatchList = Boolean.parseBoolean(q.get("autoAddWatchList"));
            return null;
        });
        b.route("TradePassword/Set", q -> {
            User u = q.user();
            String pwd = q.get("tradePwd");
            if (!pwd.matches("\\d{6}")) throw new Fail("0", "The trade password has 6 digits");
            u.tradePassword = pwd;
            u.tradePwdErrors = 0;
            u.tradeToken = "T" + Long.toHexString(st.random.nextLong());
            return m("token", u.tradeToken);
        });
        b.route("TradePassword/VaildPwd", q -> {
            User u = q.user();
            if (u.tradePwdErrors >= 5) throw new Fail("706", "The trade password is locked");
            if (u.tradePassword.isEmpty() || !u.tradePassword.equals(q.get("tradePwd"))) {
                if (++u.tradePwdErrors >= 5) throw new Fail("706", "Wrong 5 times: the trade password is locked");
                throw new Fail("708", "The trade password is wrong, " + (5 - u.tradePwdErrors) + " attempts left");
            }
            u.tradePwdErrors = 0;
            u.tradeToken = "T" + Long.toHexString(st.random.nextLong());
            return m("tradeToken", u.tradeToken, "times", 0);
        });
        b.route("Notification/UnReadNum", q -> {
            int n = 0;
            List<Object> unread = new ArrayList<>();
            for (Map<String, Object> x : q.user().notices) {
                if (!Boolean.TRUE.equals(x.get("read"))) unread.add(m("id", x.get("id"), "cid", x.get("id"), "bizType", x.getOrDefault("bizType", 0), "title", x.get("title"),
                        "content", x.get("content"), "needPopup", x.get("popup"), "pathObj", m("path", x.getOrDefault("path", ""), "url", "", "params", x.getOrDefault("params", ""), "btnText", "")));
            }
            return m("unreadCount", unread.size(), "unReadList", unread);
        });
    }

    /** The screens take 4-digit SMS codes and 6-digit e-mail codes. */
    static Object sendCode(State st, String account, int digits) {
        if (account.isEmpty()) throw new Fail("0", "Please enter the account");
        String code = String.format("%0" + digits + "d", st.random.nextInt(digits == 4 ? 10_000 : 1_000_000));
        st.smsCodes.put(account, code);
        Backend.LOG.info("verification code for " + account + ": " + code);
        return null;
    }

    static void checkCode(State st, String account, String code, boolean consume) {
        String sent = st.smsCodes.get(account);
        if (sent == null || !sent.equals(code)) throw new Fail("115", "The verification code is wrong");
        if (consume) st.smsCodes.remove(account);
    }

    /** Whether the password of the user's MT4 or MT5 (4 or 5) account was reset today (once a day). */
    static boolean resetToday(User u, int platform) {
        return State.time(System.currentTimeMillis()).substring(0, 10).equals(u.mtResetDays.get(platform));
    }

    static User findByEmail(State st, String email) {
        for (User u : st.users.values()) if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    static Object login(State st, User u, boolean isNew) {
        return m("userToken", st.login(u), "isfirst", isNew ? 1 : 0, "isRegist", isNew ? 1 : 0, "userId", u.id, "userInfo", userInfo(u));
    }

    static Map<String, Object> userInfo(User u) {
        return m("userId", u.id, "name", (u.kycInfo.getOrDefault("firstname", "") + " " + u.kycInfo.getOrDefault("lastname", "")).trim(),
                "nickname", u.nickname, "headpicUrl", u.headPic, "email", u.email, "phone", u.phone, "mobileAreaCode", u.areaCode,
                "idCardNo", u.kycInfo.getOrDefault("idCardNo", ""), "ostatus", u.kyc, "mt4logId", u.mtLogins.getOrDefault(4, ""), "mt5logId", u.mtLogins.getOrDefault(5, ""),
                "bankAccount", u.banks.isEmpty() ? "" : u.banks.get(0).get("bankNum"), "fundAccount", String.valueOf(u.id));
    }

    // ---- quotes: contract types, products, candles, watch-list ----

    private static void quotes(Backend b, State st, Market mk) {
        b.route("contract/contractType", q -> {
            List<Object> types = new ArrayList<>();
            for (int i = 0; i < Market.TYPES.length; i++) {
                types.add(m("contractTypeId", Market.TYPES[i][0], "contractTypeName", Market.TYPES[i][1], "sort", i + 1));
            }
            return m("contractTypeList", types);
        });
        b.route("quote/product", q -> {
            List<Object> items = new ArrayList<>();
            String type = q.get("contractTypeId");
            List<String> wanted = Arrays.asList(q.get("symbol").split(","));
            for (Sym s : mk.syms.values()) {
                if ((type.isEmpty() || type.equals(s.typeId)) && (q.get("symbol").isEmpty() || wanted.contains(s.symbol))) items.add(product(s));
            }
            return m("productList", items);
        });
        b.route("quote/candleLines", q -> {
            Sym s = sym(mk, q.get("symbol"));
            List<Object> lines = new ArrayList<>();
            double prev = s.prevClose;
            for (double[] bar : mk.history(s, q.get("interval", "1m"), q.integer("count", 500))) {
                lines.add(m("startTime", String.valueOf((long) bar[0]), "open", s.fmt(bar[1]), "high", s.fmt(bar[2]),
                        "low", s.fmt(bar[3]), "close", s.fmt(bar[4]), "vol", String.valueOf((long) bar[5]), "prevClose", s.fmt(prev)));
                prev = bar[4];
            }
            Map<String, Object> d = product(s);
            d.put("open", s.fmt(mk.bar(s, "1d", System.currentTimeMillis())[1]));   // the day's open
            d.put("lineData", lines);
            return d;
        });
        b.route("contract/eTradeWatchList", q -> watchList(st, mk, q, 0));
        b.route("contract/WatchList", q -> watchList(st, mk, q, q.integer("limit", 0)));
        b.route("contract/checkInWatch", q -> m("isExists", q.user != null && q.user.watch.contains(q.get("symbol")) ? 1 : 0));
        b.route("contract/addWatchList", q -> {
            for (String s : q.get("symbol").split(",")) q.user().watch.add(sym(mk, s).symbol);
            return null;
        });
        b.route("contract/removeWatchList", q -> {
            for (String s : q.get("symbol").split(",")) q.user().watch.remove(s);
            return null;
        });
        b.route("contract/completeWatchList", q -> {
            User u = q.user();
            u.watch.clear();
            for (String s : q.get("symbol").split(",")) if (mk.get(s) != null) u.watch.add(mk.get(s).symbol);
            return null;
        });
        b.route("Quote/SwitchQuoteInfo", q -> {
            User u = q.user();
            double floating = 0;
            for (Services.Follow f : u.follows) if (!"ended".equals(f.state)) floating += st.floating(f.account);
            return m("live", accountBrief(st, u.live, 1), "demo", accountBrief(st, u.sim, 1), "follow", m("status", followTotal(st, u) > 0 ? 1 : 0,
                    "balance", money(followTotal(st, u) - floating), "equity", money(followTotal(st, u)), "dynamicProfit", money(floating)));
        });
        b.route("Quote/QuoteStatusV2", q -> m("status", 1, "needAlter", false, "alterTitle", "", "msg", "", "linkValue", "", "nowLevel", "", "needLevel", ""));
    }

    /** Equity of the user's running follows. */
    static double followTotal(State st, User u) {
        double t = 0;
        for (Services.Follow f : u.follows) if (!"ended".equals(f.state)) t += st.equity(f.account);
        return t;
    }

    static Map<String, Object> accountBrief(State st, Account a, int status) {
        st.settle(a);
        return m("status", status, "balance", money(a.balance), "equity", money(st.equity(a)), "dynamicProfit", money(st.floating(a)));
    }

    static Sym sym(Market mk, String symbol) {
        Sym s = mk.get(symbol);
        if (s == null) throw new Fail("0", "Unknown symbol: " + symbol);
        return s;
    }

    static Map<String, Object> product(Sym s) {
        return m("symbol", s.symbol, "contractName", s.name, "contractTypeId", s.typeId, "decimalPlace", String.valueOf(s.digits),
                "askPrice", s.fmt(s.ask()), "bidPrice", s.fmt(s.bid()), "askForDiffer", "0", "bidForDiffer", "0",
                "askPriceWithDiffer", s.fmt(s.ask()), "bidPriceWithDiffer", s.fmt(s.bid()),
                "spread", String.valueOf(Math.round(s.spread / s.point())), "high", s.fmt(s.high), "low", s.fmt(s.low),
                "prevClose", s.fmt(s.prevClose), "upDown", s.fmt(s.mid - s.prevClose), "upDownRate", s.upDownRate(),
                "lastPrice", s.fmt(s.mid), "openStatus", 1, "minTradeSize", "0.01");
    }

    static Object watchList(State st, Market mk, Req q, int limit) {
        List<Object> items = new ArrayList<>();
        Iterable<String> symbols = q.user != null ? q.user.watch : mk.syms.keySet();
        for (String s : symbols) {
            if (limit > 0 && items.size() >= limit) break;
            if (mk.get(s) != null) items.add(product(mk.get(s)));
        }
        return m("isPopup", 0, "isNeedAdd", q.user != null && q.user.watch.isEmpty() ? 1 : 0, "watchList", items);
    }

    // ---- trading: live (one host) and simulated (the other host) accounts on the same paths ----

    /** The simulated-account service is the host of StradeApis.HOST (compared as an opaque key). */
    static boolean simulated(Req q) {
        return okhttp3.HttpUrl.get(StradeApis.HOST).host().equals(q.host);
    }

    static Account account(State st, Req q) {
        User u = q.user();
        Account a = simulated(q) ? u.sim : u.live;
        st.settle(a);
        return a;
    }

    static void checkTradeToken(Req q) {
        if (simulated(q)) return;   // the app asks no trade password for the simulated account
        User u = q.user();
        String t = q.get("tradetoken", q.get("tradeToken"));
        if (u.tradeToken.isEmpty() || !u.tradeToken.equals(t)) throw new Fail("302", "The trade token is invalid, please enter the trade password again");
    }

    static double stop(Req q, String... keys) {
        for (String k : keys) {
            String v = q.get(k);
            if (!v.isEmpty() && !"--".equals(v)) return q.num(k, 0);
        }
        return 0;
    }

    static long cancelTime(Req q) {
        String t = q.get("canceltime");
        if (t.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(t).getTime();
        } catch (java.text.ParseException e) {
            throw new Fail("0", "Invalid expiry time");
        }
    }

    static Pos find(List<Pos> in, String id) {
        for (Pos p : in) if (p.id.equals(id) || p.orderNo.equals(id)) return p;
        throw new Fail("205", "The order no longer exists, please refresh");
    }

    private static void trade(Backend b, State st, Market mk) {
        b.route("Common/getUserBalance", q -> balance(st, account(st, q)));
        b.route("Common/getUserAllBalance", q -> balance(st, account(st, q)));
        b.route("Order/buyPage", q -> {
            Account a = account(st, q);
            Sym s = sym(mk, q.get("symbol"));
            double free = st.equity(a) - st.usedMargin(a);
            List<Object> steps = new ArrayList<>();
            for (int v : new int[]{10, 20, 50, 100}) steps.add(m("lval", v));
            double perLot = st.margin(a, s, 1);
            return m("symbol", s.symbol, "contractName", s.name, "maxTradeNum", money(Math.max(0, Math.min(100, Math.floor(free / perLot * 100) / 100))),
                    "tipPx", s.fmt(s.mid), "tipStopProfit", "", "tipStopLoss", "", "perMargin", money(perLot),
                    "canUsedAmount", money(free), "marginConversion", m("symbol", s.symbol, "bidPrice", s.fmt(s.bid()), "askPrice", s.fmt(s.ask())),
                    "profitConversion", m("symbol", s.symbol, "bidPrice", s.fmt(s.bid()), "askPrice", s.fmt(s.ask())),
                    "marginRate", String.valueOf(1.0 / st.leverage(a, s)), "needExchange", "0", "profitNeedEx", "0", "canTrade", "1",
                    "lastTradeLots", "0.01", "stopList", steps, "profitList", steps, "quickBuy", Arrays.asList("0.01", "0.1", "1"),
                    "minDis", s.fmt(s.spread * 2), "minDisPoint", String.valueOf(Math.round(s.spread * 2 / s.point())),
                    "minTradeSize", "0.01", "defaultTradeLot", "0.01", "hqFloat", s.fmt(s.point()),
                    "onePointFloat", s.fmt(s.point()), "onePointVal", money(s.point() * s.contractSize * s.usdFactor()), "minPoint", s.fmt(s.point()));
        });
        b.route("order/getTransferSymbolAndPrice", q -> {
            Sym s = sym(mk, q.get("symbol"));
            return m("symbol", s.symbol, "askPrice", s.fmt(s.ask()), "bidPrice", s.fmt(s.bid()));
        });
        b.route("Order/simplifyOrder", q -> {
            checkTradeToken(q);
            Account a = account(st, q);
            Sym s = sym(mk, q.get("symbol"));
            int bs = q.integer("bstype", 1);
            double qty = q.num("quantity", 0);
            double sl = stop(q, "stoploss"), tp = stop(q, "takeprofit");
            double market = bs == 1 ? s.ask() : s.bid();
            double price = q.num("price", 0);
            if (price <= 0) {
                Pos p = st.open(a, s.symbol, bs, qty, market, sl, tp);
                return m("posId", p.id, "orderNo", p.orderNo, "openPrice", s.fmt(p.open));
            }
            if (qty < s.minLot) throw new Fail("0", "Invalid quantity");
            Pos o = new Pos();
            o.id = st.next();
            o.orderNo = "P" + o.id;
            o.symbol = s.symbol;
            o.bs = bs;
            o.qty = qty;
            o.trigger = price;
            o.above = price > market;
            o.sl = sl;
            o.tp = tp;
            o.margin = st.margin(a, s, qty);
            o.time = System.currentTimeMillis();
            o.cancelTime = cancelTime(q);
            a.orders.add(o);
            return m("orderNo", o.orderNo);
        });
        b.route("Order/modifyPendingOrder", q -> {
            Account a = account(st, q);
            Pos o = find(a.orders, q.get("orderNo"));
            double price = q.num("orderPrice", o.trigger);
            o.above = price > st.price(o, false);
            o.trigger = price;
            o.sl = stop(q, "stopLoss");
            o.tp = stop(q, "takeProfit");
            if (q.p.containsKey("canceltime")) o.cancelTime = cancelTime(q);
            return null;
        });
        b.route("Order/cancel", q -> {
            Account a = account(st, q);
            Pos o = find(a.orders, q.get("orderno", q.get("orderNo")));
            a.orders.remove(o);
            o.closeTime = System.currentTimeMillis();
            o.closeType = "cancelled";
            a.cancelled.add(0, o);
            return null;
        });
        b.route("Order/queryOrder", q -> {
            Account a = account(st, q);
            List<Object> items = new ArrayList<>();
            for (Pos o : a.orders) items.add(order(mk, st, o));
            return m("orderList", items);
        });
        b.route("Order/queryCancelledOrder", q -> {
            Account a = account(st, q);
            List<Object> items = new ArrayList<>();
            for (Pos o : a.cancelled) if (matches(q, o, o.closeTime)) items.add(order(mk, st, o));
            return m("orderList", items);
        });
        b.route("Position/queryPosistionByPage", q -> {
            Account a = account(st, q);
            List<Object> items = new ArrayList<>();
            for (Pos p : a.positions) if (q.get("symbol").isEmpty() || q.get("symbol").equals(p.symbol)) items.add(position(mk, st, p));
            return m("posList", items);
        });
        b.route("Position/querySinglePosition", q -> {
            Account a = account(st, q);
            Pos p = find(a.positions, q.get("posId", q.get("posid")));
            Sym s = mk.get(p.symbol);
            double profit = st.profit(p);
            return m("posId", p.id, "contractName", s.name, "symbol", s.symbol, "bsTypeStr", p.bs == 1 ? "Buy" : "Sell",
                    "margin", money(p.margin), "marketPrice", s.fmt(st.price(p, true)), "profit", money(profit),
                    "profitRatio", money(profit * 100 / p.margin) + "%");
        });
        b.route("Position/closePos", q -> {
            checkTradeTokenIfSent(q);
            Account a = account(st, q);
            Pos c = st.close(a, find(a.positions, q.get("posid", q.get("posId"))), q.num("quantity", q.num("lots", 0)), "manual");
            Sym s = mk.get(c.symbol);
            return m("transId", c.id, "profit", money(c.profit), "openPrice", s.fmt(c.open), "closePrice", s.fmt(c.close), "swap", money(c.swap), "quantity", money(c.qty));
        });
        b.route("Position/closeAllPos", q -> {
            Account a = account(st, q);
            if (a.positions.isEmpty()) throw new Fail("406", "There is no position to close");
            double total = 0;
            for (Pos p : new ArrayList<>(a.positions)) total += st.close(a, p, 0, "close all").profit;
            return m("profit", money(total));
        });
        b.route("Position/oneClickReversePos", q -> {
            Account a = account(st, q);
            Pos p = find(a.positions, q.get("posid", q.get("posId")));
            Pos c = st.close(a, p, 0, "reverse");
            Pos r = st.open(a, c.symbol, c.bs == 1 ? 2 : 1, c.qty, c.bs == 1 ? mk.get(c.symbol).bid() : mk.get(c.symbol).ask(), 0, 0);
            return m("posId", r.id);
        });
        b.route("Trade/showSetsltp", q -> {
            Account a = account(st, q);
            Pos p = find(a.positions, q.get("posid"));
            Sym s = mk.get(p.symbol);
            return m("posId", p.id, "symbol", s.symbol, "contractName", s.name, "bsType", String.valueOf(p.bs),
                    "stopLoss", p.sl > 0 ? s.fmt(p.sl) : "", "stopProfit", p.tp > 0 ? s.fmt(p.tp) : "", "minDis", s.fmt(s.spread * 2),
                    "hqFloat", s.fmt(s.point()), "openPrice", s.fmt(p.open), "bidPrice", s.fmt(s.bid()), "askPrice", s.fmt(s.ask()),
                    "quantity", money(p.qty), "marginRate", String.valueOf(1.0 / st.leverage(a, s)),
                    "decimalPlace", String.valueOf(s.digits));
        });
        b.route("Trade/setStopPrice", q -> {
            Account a = account(st, q);
            setStops(st, q, find(a.positions, q.get("posid")));
            return null;
        });
        b.route("Trade/closeTrade", q -> {
            Account a = account(st, q);
            List<Object> items = new ArrayList<>();
            for (Pos c : a.closed) if (matches(q, c, c.closeTime)) items.add(closed(mk, c));
            return m("list", Services.page(q, items));
        });
        b.route("Trade/closeTradeStats", q -> {
            Account a = account(st, q);
            double profit = 0, swap = 0, lots = 0;
            int n = 0;
            for (Pos c : a.closed) {
                if (!matches(q, c, c.closeTime)) continue;
                profit += c.profit;
                swap += c.swap;
                lots += c.qty;
                n++;
            }
            return m("totalProfit", money(profit), "totalSwap", money(swap), "totalCount", String.valueOf(n), "totalLots", money(lots));
        });
    }

    static void setStops(State st, Req q, Pos p) {
        double sl = stop(q, "stoploss"), tp = stop(q, "stopprofit");
        double px = st.price(p, true);
        if (sl > 0 && (p.bs == 1 ? sl >= px : sl <= px)) throw new Fail("0", "The stop-loss price is on the wrong side of the market");
        if (tp > 0 && (p.bs == 1 ? tp <= px : tp >= px)) throw new Fail("0", "The stop-profit price is on the wrong side of the market");
        p.sl = sl;
        p.tp = tp;
    }

    static void checkTradeTokenIfSent(Req q) {
        if (q.p.containsKey("tradetoken") || q.p.containsKey("tradeToken")) checkTradeToken(q);
    }

    /** Symbol and date filters of the history lists. */
    static boolean matches(Req q, Pos p, long time) {
        String symbol = q.get("symbol");
        if (!symbol.isEmpty() && !Arrays.asList(symbol.split(",")).contains(p.symbol)) return false;
        return q.inRange(State.time(time));
    }

    static Map<String, Object> balance(State st, Account a) {
        double used = st.usedMargin(a), equity = st.equity(a);
        double rate = used == 0 ? 0 : equity * 100 / used;
        double swap = 0;
        for (Pos p : a.positions) swap += p.swap;
        return m("update", String.valueOf(System.currentTimeMillis()), "balance", money(a.balance), "activityCommissionAmt", "0.00",
                "tradeCommissionAmt", "0.00", "dynamicProfit", money(st.floating(a)), "equity", money(equity), "margin", money(used),
                "freeMargin", money(equity - used), "credit", "0.00", "marginRate", used == 0 ? "--" : money(rate) + "%",
                "warning", used > 0 && rate < 100 ? "1" : "0", "warningTips", used > 0 && rate < 100 ? "The margin level is low" : "",
                "swap", money(swap), "deposit", money(a.deposit), "withdrawl", money(a.withdrawn), "pnl", money(st.floating(a)), "commission", "0.00");
    }

    static Map<String, Object> position(Market mk, State st, Pos p) {
        Sym s = mk.get(p.symbol);
        return m("posId", p.id, "orderNo", p.orderNo, "contractId", s.symbol, "contractName", s.name, "symbol", s.symbol,
                "contractTypeId", s.typeId, "quantity", money(p.qty), "partialClose", "1", "minTradeSize", "0.01",
                "bsType", String.valueOf(p.bs), "stopProfit", p.tp > 0 ? s.fmt(p.tp) : "", "stopLoss", p.sl > 0 ? s.fmt(p.sl) : "",
                "openPrice", s.fmt(p.open), "decimalPlace", String.valueOf(s.digits), "marketPrice", s.fmt(st.price(p, true)),
                "bidPrice", s.fmt(s.bid()), "askPrice", s.fmt(s.ask()), "swap", money(p.swap), "profit", money(st.profit(p)),
                "posTime", String.valueOf(p.time), "posTimeDisplay", State.time(p.time), "margin", money(p.margin), "isWarn", "0",
                "warnInfo", "", "locked", 0, "showTips", "", "isShowTips", false);
    }

    static Map<String, Object> order(Market mk, State st, Pos o) {
        Sym s = mk.get(o.symbol);
        return m("orderNo", o.orderNo, "symbol", s.symbol, "contractName", s.name, "bsType", String.valueOf(o.bs), "quantity", money(o.qty),
                "orderPrice", s.fmt(o.trigger), "marketPrice", s.fmt(st.price(o, false)), "stopLoss", o.sl > 0 ? s.fmt(o.sl) : "",
                "stopProfit", o.tp > 0 ? s.fmt(o.tp) : "", "margin", money(o.margin), "orderTime", State.time(o.time),
                "orderTimeDisplay", State.time(o.time), "cancelTime", o.cancelTime > 0 ? new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(o.cancelTime) : "",
                "cancelTimeDisplay", o.closeTime > 0 ? State.time(o.closeTime) : o.cancelTime > 0 ? State.time(o.cancelTime) : "");
    }

    static Map<String, Object> closed(Market mk, Pos c) {
        Sym s = mk.get(c.symbol);
        return m("transId", c.id, "openOrderNo", c.orderNo, "symbol", s.symbol, "contractName", s.name, "bsType", String.valueOf(c.bs),
                "quantity", money(c.qty), "openPrice", s.fmt(c.open), "closePrice", s.fmt(c.close), "profit", money(c.profit),
                "swap", money(c.swap), "margin", money(c.margin), "stopProfit", c.tp > 0 ? s.fmt(c.tp) : "", "stopLoss", c.sl > 0 ? s.fmt(c.sl) : "",
                "openTime", State.time(c.time), "closeTime", State.time(c.closeTime), "closeType", c.closeType);
    }
}
