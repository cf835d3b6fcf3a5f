package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** The in-memory state of the backend stand-in ({@link Backend}): users, accounts, orders, positions and records. */
public final class State {

    final Market market = new Market();
    final Random random = new Random(7);
    final Map<String, User> users = new LinkedHashMap<>();       // key: phone or e-mail
    final Map<String, User> tokens = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();  // key: phone or e-mail
    final Map<String, byte[]> pictures = new LinkedHashMap<>();   // uploaded by users, key: the img/ path that serves them
    int seq = 1000;
    /** The newest app version App/Version offers (set by a test to offer an update). */
    public volatile String versionNo = "1.5.5", downloadLink = "";
    /** Whether App/Version marks that version as a forced update (1). */
    public volatile int forcedUpdate;
    /** The guide App/Guide serves: its version and the last page's buttons (jumpType, text, link). */
    public volatile String guideVersion = "1";
    public final List<Map<String, Object>> guideButtons = new ArrayList<>(Collections.singletonList(Routes.m("jumpType", 0, "text", "Start", "link", "")));

    /** The event pop-ups PopUp/GetPopNotice serves, by position (1 home, 2 market, 3 discover, 4 mine). */
    public final Map<Integer, List<Map<String, Object>>> popUps = new LinkedHashMap<>();

    /** For tests: an event pop-up at a position; type 1 a notice (title, content), 2 an image (img); jumpType as the dialogs route it. */
    public synchronized void popUp(int position, int type, String title, String content, String img, String jumpType) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", type);
        p.put("title", title);
        p.put("content", content);
        p.put("img", img);
        p.put("jumpType", jumpType);
        p.put("link", "");
        p.put("param", Routes.m("symbol", "", "symbolName", ""));
        popUps.computeIfAbsent(position, k -> new ArrayList<>()).add(p);
    }

    /** The push ids the app reported as received (Notification/ReceivePush). */
    public final List<String> pushReceipts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The id of the trading competition running now (TradeCompetition/TradeCompetitionActivityInfo); "" for none. */
    public volatile String competitionId = "";

    /** For tests: a pop-up message to a user of a business type (20: the weekly rank result), with the path and params (JSON) the app follows; returns its id. */
    public synchronized String popupNotice(String account, int bizType, String title, String path, String params) {
        User u = users.get(account);
        notice(u, title, "");
        Map<String, Object> n = u.notices.get(0);
        n.put("popup", true);
        n.put("bizType", bizType);
        n.put("path", path);
        n.put("params", params);
        return String.valueOf(n.get("id"));
    }

    /** For tests: the back office pays a user a commission on a trade of lots in symbol, the user's own (flow type 4) or an invited friend's (6). */
    public synchronized void commission(String account, boolean friend, String symbol, double lots, double amount) {
        Account a = users.get(account).live;
        a.balance += amount;
        Map<String, Object> f = Services.flow(this, a, friend ? 6 : 4, 0, amount, 1, "");
        f.put("symbol", symbol);
        f.put("quantity", lots);
    }

    /** The language a user last sent (User/SetLang). */
    public String lang(String account) {
        return users.get(account).lang;
    }

    /** The operations (App/Oprt) a user's app reported, in order. */
    public List<String> oprts(String account) {
        return users.get(account).oprts;
    }

    /** The device a user's app last reported (Device/SetDevice). */
    public Map<String, String> device(String account) {
        return users.get(account).device;
    }

    /** A user with a live and a simulated account. */
    public static final class User {
        int id;
        String phone = "", areaCode = "", email = "", password = "", tradePassword = "", tradeToken = "";
        String nickname = "", headPic = "", lang = "", countryId = "", inviteCode = "";
        int kyc;              // the app's ostatus: 0 none, 11 basic info given, 12 ID documents given, 2 signed (in review), 3 verified, 14/15 hand-held ID photo asked for / not right
        boolean addressPassed;  // the proof of address given was passed in review
        int leverageGroup = 1;
        boolean autoAddWatchList = true;
        int tradePwdErrors;
        int points;           // earned by reported shares (Points/Earn)
        final Map<Integer, String> mtLogins = new LinkedHashMap<>(), mtResetDays = new LinkedHashMap<>();  // by platform (4 MT4, 5 MT5): the login the back office opened, the day its password was last reset
        double wallet;        // the copy-trading account that transfers fill
        final Account live = new Account(0, this), sim = new Account(100000, this);
        final Set<String> watch = new LinkedHashSet<>();
        final List<Map<String, Object>> banks = new ArrayList<>(), addresses = new ArrayList<>(), feedback = new ArrayList<>();
        final List<Map<String, Object>> alerts = new ArrayList<>(), notices = new ArrayList<>(), coupons = new ArrayList<>();
        final List<Services.Follow> follows = new ArrayList<>();
        final Set<String> collects = new LinkedHashSet<>();
        final Map<String, Object> kycInfo = new LinkedHashMap<>(), personal = new LinkedHashMap<>();
        final List<String> oprts = new ArrayList<>();
        final Map<String, String> device = new LinkedHashMap<>();

        boolean hasDocuments() {
            return kyc == 12 || kyc == 2 || kyc == 3;
        }
    }

    /** A trading account: balance, open positions, pending orders and their history. */
    public static final class Account {
        final User owner;
        double balance, deposit, withdrawn;
        final List<Pos> positions = new ArrayList<>();
        final List<Pos> orders = new ArrayList<>();           // pending orders
        final List<Pos> closed = new ArrayList<>(), cancelled = new ArrayList<>();
        final List<Map<String, Object>> flows = new ArrayList<>();

        Account(double balance, User owner) {
            this.balance = balance;
            this.owner = owner;
        }
    }

    /** A position or a pending order. bs: 1 buy, 2 sell. */
    static final class Pos {
        String id, orderNo, symbol;
        int bs;
        double qty, open, sl, tp, margin, swap, close, profit, trigger;
        boolean above;          // pending: fills when the price rises to the trigger
        long time, closeTime, cancelTime;
        String closeType = "";
    }

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String next() {
        return String.valueOf(++seq);
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.values().removeIf(x -> x == u);
        tokens.put(token, u);
        return token;
    }

    User register(String phone, String areaCode) {
        User u = new User();
        u.id = 100000 + users.size() + 1;
        u.phone = phone;
        u.areaCode = areaCode;
        u.nickname = "User" + u.id;
        u.inviteCode = Integer.toString(u.id, 36).toUpperCase();
        u.watch.add("EURUSD");
        u.watch.add("XAUUSD");
        u.watch.add("BTCUSD");
        long now = System.currentTimeMillis();
        Map<String, Object> welcome = new LinkedHashMap<>();
        welcome.put("id", next());
        welcome.put("title", "Welcome");
        welcome.put("content", "Your simulated account holds 100000.00 USD to practise with");
        welcome.put("createTime", time(now));
        welcome.put("read", false);
        welcome.put("popup", true);
        u.notices.add(welcome);
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", next());
        coupon.put("name", "Copy-trading coupon");
        coupon.put("type", 1);
        coupon.put("typeStr", "Follow");
        coupon.put("value", "10");
        coupon.put("desc", "Adds 10.00 USD to a new follow");
        coupon.put("masterName", "");
        coupon.put("validityBegin", time(now).substring(0, 10));
        coupon.put("validityEnd", time(now + 30L * 86_400_000L).substring(0, 10));
        coupon.put("useTime", "");
        coupon.put("available", true);
        u.coupons.add(coupon);
        users.put(phone, u);
        return u;
    }

    /** For tests: what a user gave for real-name authentication (basic info and the uploads, by field name). */
    public synchronized Map<String, Object> kycInfo(String account) {
        return new LinkedHashMap<>(users.get(account).kycInfo);
    }

    /** For tests: signs in the user of this phone number (registered on first use) with a live deposit; returns the user token. */
    public synchronized String signIn(String phone, double liveDeposit) {
        User u = users.containsKey(phone) ? users.get(phone) : register(phone, "86");
        u.live.balance += liveDeposit;
        u.live.deposit += liveDeposit;
        return login(u);
    }

    /** For tests: the live (false) or simulated (true) account of the user signed in with this token. */
    public Account account(String token, boolean sim) {
        User u = byToken(token);
        return sim ? u.sim : u.live;
    }

    /** For tests: balance, open positions and pending orders of an account, its positions' lots, the first one's stop-loss and the first pending order's price and symbol. */
    public double balance(Account a) { return a.balance; }
    public int positions(Account a) { return a.positions.size(); }
    public int pendingOrders(Account a) { return a.orders.size(); }
    public double lots(Account a) { return a.positions.stream().mapToDouble(p -> p.qty).sum(); }
    public double stopLoss(Account a) { return a.positions.get(0).sl; }
    public double orderPrice(Account a) { return a.orders.get(0).trigger; }
    public String orderSymbol(Account a) { return a.orders.get(0).symbol; }

    /** A symbol's contract rules as Trade/tradeRule serves them; crypto trades all week, the rest on weekdays. */
    public Map<String, Object> tradeRule(String symbol) {
        Market.Sym s = Routes.sym(market, symbol);
        List<Object> items = new ArrayList<>(Arrays.asList(Routes.m("type", 0, "key", "Contract size", "val", String.valueOf((long) s.contractSize)),
                Routes.m("type", 0, "key", "Leverage", "val", "1:" + s.leverage), Routes.m("type", 0, "key", "Margin", "val", 100 / s.leverage + "%"),
                Routes.m("type", 0, "key", "Minimum lots", "val", String.valueOf(s.minLot)), Routes.m("type", 0, "key", "Spread", "val", s.fmt(s.spread))));
        List<Object> days = new ArrayList<>();
        for (String day : new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"}) {
            if (day.startsWith("S") && !"4".equals(s.typeId)) break;
            days.add(Routes.m("type", 1, "day", day, "quote", Arrays.asList(Routes.m("startime", "00:00", "endtime", "23:59")),
                    "trade", Arrays.asList(Routes.m("startime", "00:05", "endtime", "23:55"))));
        }
        return Routes.m("list", items, "time", days);
    }

    /** Whether the user's app asked for traded symbols to join the watch-list (User/SetAutoAddWatchList). */
    public synchronized boolean autoAddWatchList(String account) {
        return users.get(account).autoAddWatchList;
    }

    /** For tests: the account loses this amount, as a market move against its trades would take it. */
    public synchronized void lose(Account a, double amount) { a.balance -= amount; }

    /** For tests: the trade password and trade token of the user signed in with this token. */
    public String tradePassword(String token) { return byToken(token).tradePassword; }
    public String tradeToken(String token) { return byToken(token).tradeToken; }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    void flow(Account a, int type, String name, double amount) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", next());
        f.put("type", type);
        f.put("name", name);
        f.put("amount", amount);
        f.put("balance", a.balance);
        f.put("time", System.currentTimeMillis());
        f.put("status", 1);
        a.flows.add(0, f);
    }

    /** A message in the user's notification centre. */
    void notice(User u, String title, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", next());
        n.put("title", title);
        n.put("content", content);
        n.put("createTime", time(System.currentTimeMillis()));
        n.put("read", false);
        n.put("popup", false);
        u.notices.add(0, n);
    }

    // ---- trading ----

    double price(Pos p, boolean closing) {
        Market.Sym s = market.get(p.symbol);
        boolean buySide = (p.bs == 1) != closing;
        return buySide ? s.ask() : s.bid();
    }

    double profit(Pos p) {
        Market.Sym s = market.get(p.symbol);
        double diff = (p.bs == 1 ? 1 : -1) * (price(p, true) - p.open);
        return Math.round(diff * p.qty * s.contractSize * s.usdFactor() * 100) / 100.0;
    }

    static final int[] LEVERAGE = {100, 200, 500};

    /** The leverage a symbol trades at on an account: the symbol's, or for forex and metals the leverage group the user chose. */
    int leverage(Account a, Market.Sym s) {
        return a.owner != null && ("1".equals(s.typeId) || "2".equals(s.typeId)) ? LEVERAGE[a.owner.leverageGroup - 1] : s.leverage;
    }

    /** Margin of qty lots at that leverage. */
    double margin(Account a, Market.Sym s, double qty) {
        double perLot = s.marginPerLot() * s.leverage / leverage(a, s);
        return Math.round(qty * perLot * 100) / 100.0;
    }

    /** Sends a notice for each price alert of the user that the market reached, and turns that alert off. */
    void checkAlerts(User u) {
        for (Map<String, Object> a : u.alerts) {
            Market.Sym s = market.get(String.valueOf(a.get("symbol")));
            double rate = (s.mid - s.prevClose) * 100 / s.prevClose;
            String hit = null;
            if (on(a, "risingpriceisopen") && s.mid >= num(a.get("risingprice"))) hit = "risingprice";
            else if (on(a, "fallpriceisopen") && s.mid <= num(a.get("fallprice"))) hit = "fallprice";
            else if (on(a, "dailygainexceedisopen") && rate >= num(a.get("dailygainexceed"))) hit = "dailygainexceed";
            else if (on(a, "dailydeclineexceedisopen") && -rate >= num(a.get("dailydeclineexceed"))) hit = "dailydeclineexceed";
            if (hit == null) continue;
            a.put(hit + "isopen", 0);
            notice(u, "Price alert: " + s.name, s.symbol + " is at " + s.fmt(s.mid) + " (" + s.upDownRate() + ")");
        }
    }

    private static boolean on(Map<String, Object> a, String key) {
        return Integer.valueOf(1).equals(a.get(key));
    }

    private static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    double usedMargin(Account a) {
        double m = 0;
        for (Pos p : a.positions) m += p.margin;
        return m;
    }

    double floating(Account a) {
        double f = 0;
        for (Pos p : a.positions) f += profit(p) + p.swap;
        return Math.round(f * 100) / 100.0;
    }

    double equity(Account a) {
        return Math.round((a.balance + floating(a)) * 100) / 100.0;
    }

    Pos open(Account a, String symbol, int bs, double qty, double price, double sl, double tp) {
        Market.Sym s = market.get(symbol);
        if (s == null) throw new Backend.Fail("0", "Unknown symbol");
        if (qty < s.minLot || qty > 100) throw new Backend.Fail("0", "Invalid quantity");
        double margin = margin(a, s, qty);
        if (equity(a) - usedMargin(a) < margin) throw new Backend.Fail("313", "Insufficient balance, please deposit");
        Pos p = new Pos();
        p.id = next();
        p.orderNo = "O" + p.id;
        p.symbol = symbol;
        p.bs = bs;
        p.qty = qty;
        p.open = price;
        p.sl = sl;
        p.tp = tp;
        p.margin = margin;
        p.time = System.currentTimeMillis();
        a.positions.add(p);
        return p;
    }

    Pos close(Account a, Pos p, double qty, String type) {
        qty = qty <= 0 || qty > p.qty ? p.qty : qty;
        Pos c = new Pos();
        c.id = next();
        c.orderNo = p.orderNo;
        c.symbol = p.symbol;
        c.bs = p.bs;
        c.qty = qty;
        c.open = p.open;
        c.sl = p.sl;
        c.tp = p.tp;
        c.time = p.time;
        c.close = price(p, true);
        c.margin = Math.round(p.margin * qty / p.qty * 100) / 100.0;
        c.swap = Math.round(p.swap * qty / p.qty * 100) / 100.0;
        c.profit = Math.round(profit(p) * qty / p.qty * 100) / 100.0;
        c.closeTime = System.currentTimeMillis();
        c.closeType = type;
        a.balance = Math.round((a.balance + c.profit + c.swap) * 100) / 100.0;
        if (qty >= p.qty) {
            a.positions.remove(p);
        } else {
            p.margin -= c.margin;
            p.swap -= c.swap;
            p.qty = Math.round((p.qty - qty) * 100) / 100.0;
        }
        a.closed.add(0, c);
        return c;
    }

    /** Fills pending orders whose trigger was reached, closes positions at stop-loss / stop-profit, drops expired orders. */
    void settle(Account a) {
        long now = System.currentTimeMillis();
        for (Iterator<Pos> it = a.orders.iterator(); it.hasNext(); ) {
            Pos o = it.next();
            double px = price(o, false);
            if (o.cancelTime > 0 && now > o.cancelTime) {
                it.remove();
                o.closeTime = now;
                o.closeType = "expired";
                a.cancelled.add(0, o);
            } else if (o.above ? px >= o.trigger : px <= o.trigger) {
                it.remove();
                try {
                    open(a, o.symbol, o.bs, o.qty, px, o.sl, o.tp).orderNo = o.orderNo;
                    notice(a.owner, "Pending order filled", o.symbol + " " + o.qty + " lots at " + market.get(o.symbol).fmt(px));
                } catch (Backend.Fail f) {
                    o.closeTime = now;
                    o.closeType = f.getMessage();
                    a.cancelled.add(0, o);
                }
            }
        }
        for (Pos p : new ArrayList<>(a.positions)) {
            double px = price(p, true);
            boolean buy = p.bs == 1;
            String type = p.sl > 0 && (buy ? px <= p.sl : px >= p.sl) ? "stop loss" : p.tp > 0 && (buy ? px >= p.tp : px <= p.tp) ? "stop profit" : null;
            if (type != null) notice(a.owner, "Position closed by " + type, p.symbol + " profit " + close(a, p, 0, type).profit);
        }
    }
}
