/*
 * Registers HTTP endpoint handlers on a Backend: register runs the account, pay, follow,
 * statistics, news and activity groups in that order, and each route turns a Req into a map built
 * with m, a list, null, or a MockResponse for the online-bank pay page and its redirects, or
 * throws Fail with a code and message. The handlers read and change the shared State (users, live,
 * simulated and follow accounts, and their flows, which flow adds newest first) and read prices
 * from Market. Deposits stay pending until confirm raises the balance, while withdraw takes the
 * amount off at once and CancelWithdrawOrder gives it back. A Follow trades in its own Account,
 * and active settles each unended follow and calls copy before its figures are reported.
 */
package backend;

import static backend.Routes.list;
import static backend.Routes.m;
import static backend.Routes.money;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Market.Sym;
import backend.State.Account;
import backend.State.Pos;
import backend.State.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/** The rest of the backend stand-in's endpoints ({@link Backend}): account services, payments, copy trading, news and activities. */
final class Services {

    private Services() {
    }

    static void register(Backend b) {
        State st = b.state;
        Market mk = b.market;
        account(b, st);
        pay(b, st);
        follow(b, st, mk);
        statistics(b, st, mk);
        news(b, st, mk);
        activity(b, st, mk);
    }

    /** A page of items (pageIndex or page from 1, pageSize or pagesize). */
    static <T> List<T> page(Req q, List<T> all) {
        int size = q.integer("pageSize", q.integer("pagesize", 20)), index = q.integer("pageIndex", q.integer("page", 1));
        int from = Math.min(all.size(), Math.max(0, (index - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
    }

    // ---- profile, KYC, notifications, feedback, bank cards, addresses, settings ----

    private static void account(Backend b, State st) {
        b.route("Notification/GetPushNotificationList", q -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> n : page(q, q.user().notices)) {
                n.put("read", true);
                items.add(m("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "bizContent", n.getOrDefault("bizContent", n.get("content")),
                        "createTime", n.get("createTime"), "itemType", n.getOrDefault("itemType", 0), "pathObj", m("path", "", "params", "", "symbol", "", "title", n.get("title"), "url", "")));
            }
            return items;
        });
        b.route("Notification/GetAnnoucementList", q -> {
            List<Object> items = new ArrayList<>();
            for (Sym s : b.market.syms.values()) {
                items.add(m("id", s.symbol, "title", s.name + " trading hours", "content", s.name + " trades with leverage 1:" + s.leverage,
                        "bizContent", "", "createTime", State.time(System.currentTimeMillis()), "itemType", 1,
                        "pathObj", m("path", "quote", "params", s.symbol, "symbol", s.symbol, "title", s.name, "url", "")));
            }
            return page(q, items);
        });
        b.route("Notification/ReceivePush", q -> {
            st.pushReceipts.add(q.get("cid"));
            if (q.user != null) for (Map<String, Object> n : q.user.notices) if (String.valueOf(n.get("id")).equals(q.get("cid"))) n.put("read", true);
            return null;
        });
        b.route("Setting/GetFeedBackType", q -> Arrays.asList("Trading", "Deposit and withdrawal", "Account", "Other"));
        b.route("Setting/FeedBack", q -> {
            if (q.get("content").trim().isEmpty()) throw new Fail("0", "Please describe the problem");
            q.user().feedback.add(0, m("itemType", 1, "content", q.get("content"), "type", q.get("feedBackType"), "imgs", q.get("imgs"),
                    "dateTime", State.time(System.currentTimeMillis()), "shortDateTime", State.time(System.currentTimeMillis()).substring(5, 16)));
            // the message centre's feedback notice (item type 1): the service's word over the user's feedback, which opens the records
            st.notice(q.user(), "Feedback", "Thank you, we received your feedback and will answer soon");
            q.user().notices.get(0).put("itemType", 1);
            q.user().notices.get(0).put("bizContent", q.get("content"));
            return null;
        });
        b.route("Notification/GetFeddbackList", q -> m("listFeedbackList", page(q, q.user().feedback)));
        b.route("Setting/getLeverageGroups", q -> {
            List<Object> groups = new ArrayList<>();
            int[] leverage = {100, 200, 500};
            for (int i = 0; i < leverage.length; i++) {
                groups.add(m("leverage", "1:" + leverage[i], "remarks", "", "rulesGroupId", i + 1, "isSelect", q.user().leverageGroup == i + 1 ? 1 : 0));
            }
            return m("riskText", "Higher leverage means higher risk", "img", "", "groups", groups);
        });
        b.route("Setting/setRulesGroups", q -> {
            int id = q.integer("rulesGroupId", 1);
            if (id < 1 || id > 3) throw new Fail("0", "Unknown leverage group");
            if (id == 3 && q.user().live.deposit < 1000) throw new Fail("1104", "This leverage needs a higher member level");
            q.user().leverageGroup = id;
            return null;
        });
        b.route("Setting/SetDone", q -> null);
        b.route("PersonalData/PersonalData", q -> {
            if ("POST".equals(q.method)) {
                q.user().personal.putAll(q.p);
                return null;
            }
            if (!q.user().personal.containsKey("familyMembersNum")) return null;
            Map<String, Object> d = m("familyMembersNum", 0, "marriedStatus", 0, "profession", 0, "industry", 0, "assets", 0, "investTarget", 0, "investExperience", 0);
            for (String k : d.keySet()) if (q.user().personal.containsKey(k)) d.put(k, q.user().personal.get(k));
            return d;
        });
        b.route("Account/GetBasicInfoOverSeas", q -> {
            Map<String, Object> k = q.user().kycInfo;
            return m("firstname", k.getOrDefault("firstname", ""), "lastname", k.getOrDefault("lastname", ""), "countryId", k.getOrDefault("countryid", q.user().countryId),
                    "countryName", "", "birthday", k.getOrDefault("birthday", ""), "idCardNo", k.getOrDefault("idCardNo", ""),
                    "address", k.getOrDefault("address", ""), "mobileAreaCode", q.user().areaCode);
        });
        b.route("Account/SetBasicInfoOverSeasNew", q -> {
            if (q.get("firstname").isEmpty() || q.get("idCardNo").isEmpty() && q.get("address").isEmpty()) throw new Fail("0", "Please fill in your name and your ID number or address");
            q.user().kycInfo.putAll(q.p);
            if (q.user().kyc == 0) q.user().kyc = 11;
            return null;
        });
        for (String path : new String[]{"Account/SetIdPhotoAndAddressPic", "Account/SetCertificatesVideo", "Account/SetHoldPhoto", "Account/ReSetAddressPic"}) {
            b.route(path, q -> {
                if (q.p.isEmpty()) throw new Fail("0", "Please upload the documents");
                if (q.p.containsKey("idCardPicPath") && Backend.GSON.fromJson(q.get("idCardPicPath"), List.class).size() < 2) {
                    throw new Fail("0", "Please upload both sides of your ID card");
                }
                q.user().kycInfo.putAll(q.p);
                if (q.p.containsKey("addressPicPath")) q.user().addressPassed = false;
                if (path.endsWith("SetIdPhotoAndAddressPic") && !q.user().hasDocuments()) q.user().kyc = 12;
                if (path.endsWith("SetHoldPhoto")) q.user().kyc = 2;
                st.notice(q.user(), "Real-name authentication", "Your documents were received");
                return null;
            });
        }
        b.route("Account/ProtocolVerification", q -> {
            if (q.user().kyc == 12) q.user().kyc = 2;
            return null;
        });
        b.route("Account/IdentityBanner", q -> m("img", "", "link", ""));
        // a new MT4/MT5 password for the opened account, sent to the user's phone after the SMS code checks out
        for (int platform : new int[]{5, 4}) {
            b.route("User/ResetMt" + platform + "AccountPwd", q -> {
                User u = q.user();
                if (!u.mtLogins.containsKey(platform)) throw new Fail("0", "There is no MT" + platform + " account");
                Routes.checkCode(st, u.phone, q.get("code"), true);
                u.mtResetDays.put(platform, State.time(System.currentTimeMillis()).substring(0, 10));
                Backend.LOG.info("new MT" + platform + " password for " + u.phone + ": " + String.format("%08d", st.random.nextInt(100_000_000)));
                return null;
            });
        }
        b.route("WalletBank/GetWalletBank", q -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> c : q.user().banks) {
                String num = String.valueOf(c.get("bankNum"));
                cards.add(m("walletbankId", c.get("id"), "bankTypeName", c.get("bankName"), "bankAccount", num,
                        "lastNumber", num.substring(Math.max(0, num.length() - 4)), "firstName", c.get("userName"), "bankaddress", c.get("bankAddress"),
                        "swiftCode", c.get("swiftCode"), "isDefault", cards.isEmpty() ? 1 : 0, "type", 2, "currentType", c.get("currency"),
                        "config", m("currencyList", Arrays.asList(m("icon", "")), "backgroundColor", Arrays.asList("#3F51B5", "#5C6BC0"))));
            }
            return m("listWiretransferInfo", cards);
        });
        b.route("WalletBank/AddBankWire", q -> {
            if (q.get("bankaccount").isEmpty() || q.get("firstname").isEmpty()) throw new Fail("0", "Please fill in the card details");
            int id = Integer.parseInt(st.next());
            q.user().banks.add(m("id", id, "bankName", q.get("banktypename"), "bankNum", q.get("bankaccount"), "userName", q.get("firstname"),
                    "bankAddress", q.get("bankaddress"), "swiftCode", q.get("swiftcode"), "currency", q.get("currency", "USD")));
            return m("walletbankid", id);
        });
        b.route("WalletBank/Unbindbank", q -> {
            if (!q.user().banks.removeIf(c -> String.valueOf(c.get("id")).equals(q.get("walletbankid")))) throw new Fail("205", "The card no longer exists");
            return null;
        });
        b.route("WalletBank/BankCardCurrency", q -> m("list", new ArrayList<>(BANKS.keySet())));
        b.route("WalletAddress/CurrencyType", q -> m("listCurrencyType", Arrays.asList(m("name", "USDT-TRC20", "currency", "USDT-TRC20", "image", ""), m("name", "USDT-ERC20", "currency", "USDT-ERC20", "image", ""))));
        b.route("WalletAddress/WalletAddress", q -> {
            User u = q.user();
            if ("GET".equals(q.method)) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> a : u.addresses) {
                    if (q.get("currency").isEmpty() || q.get("currency").equals(a.get("currency"))) items.add(a);
                }
                return m("listWalletAddress", items);
            }
            if (!q.get("address").matches("[A-Za-z0-9]{20,64}")) throw new Fail("0", "The address is not valid");
            if ("PATCH".equals(q.method)) {
                for (Map<String, Object> a : u.addresses) {
                    if (String.valueOf(a.get("id")).equals(q.get("id"))) {
                        a.put("address", q.get("address"));
                        a.put("remark", q.get("remark"));
                        a.put("currency", q.get("currency"));
                        return null;
                    }
                }
                throw new Fail("205", "The address no longer exists");
            }
            u.addresses.add(m("id", st.next(), "address", q.get("address"), "remark", q.get("remark"), "currency", q.get("currency"), "type", 1, "icon", ""));
            return null;
        });
        b.routePrefix("WalletAddress/WalletAddress/", (q, id) -> {
            if (!q.user().addresses.removeIf(a -> String.valueOf(a.get("id")).equals(id))) throw new Fail("205", "The address no longer exists");
            return null;
        });
        b.route("Rank/MemberCenterItem", q -> m("list", Arrays.asList(m("name", "Points", "jumpPath", "MemberCenter_Points_JumpPath", "icon", "", "explan", ""),
                m("name", "Rank", "jumpPath", "MemberCenter_Rank_JumpPath", "icon", "", "explan", ""))));
        b.route("TradeCoomission/CommissionAmounts", q -> {
            double t = 0, friends = 0;
            for (Map<String, Object> f : q.user().live.flows) {
                if (Integer.valueOf(4).equals(f.get("type"))) t += (double) f.get("amount");
                if (Integer.valueOf(6).equals(f.get("type"))) friends += (double) f.get("amount");
            }
            return m("existTradeCommission", t > 0, "tradeCommissionAmount", money(t), "existActivityCommission", friends > 0,
                    "activityCommissionAmount", money(friends), "totalCommissionAmount", money(t + friends), "inviteActivityStatus", 0);
        });
        b.route("TradeCoomission/GetTradeComissionByTransId", q -> m("text", "", "link", "", "tradeComissionAmount", "0.00"));
        b.route("Flow/GetCommissionFlowLog", q -> {
            List<Object> items = new ArrayList<>();
            double sum = 0;
            for (Map<String, Object> f : q.user().live.flows) {
                if (!Integer.valueOf(6).equals(f.get("type")) || !any(q.get("status"), (int) f.get("status") + 1) || !inRange(q, String.valueOf(f.get("bizTime")))) continue;
                sum += (double) f.get("amount");
                items.add(m("status", f.get("status"), "statusDesc", f.get("statusDesc"), "commissionDesc", f.get("flowDesc"), "amount", money((double) f.get("amount")),
                        "symbol", f.get("symbol"), "quantity", String.valueOf(f.get("quantity")), "tradeTime", f.get("bizTime"), "tradeTimeStr", f.get("bizTime")));
            }
            return m("list", page(q, items), "total", money(sum) + " USD");
        });
    }

    // ---- deposits, withdrawals, transfers and their records ----

    // the record types of the app's record tabs: 1 deposit, 2 withdrawal, 3 bonus, 4 commission, 5 transfer, 6 friend rebate
    static final String[] FLOW_NAMES = {"", "Deposit", "Withdrawal", "Bonus", "Commission", "Transfer", "Friend rebate"};
    static final int TRANSFER = 5;

    static Map<String, Object> flow(State st, Account a, int type, int payType, double amount, int status, String address) {
        Map<String, Object> f = m("flowId", st.next(), "type", type, "payType", payType, "amount", amount, "payAmount", money(Math.abs(amount)),
                "status", status, "actualStatus", status, "statusDesc", status == 1 ? "Done" : status == 0 ? "Processing" : "Cancelled",
                "bizTime", State.time(System.currentTimeMillis()), "bizName", FLOW_NAMES[type], "flowDesc", FLOW_NAMES[type],
                "currentType", "USD", "payAddress", address, "paytimeout", 0, "transferType", type == 3 ? 1 : 0, "canUsedAmount", money(a.balance));
        a.flows.add(0, f);
        return f;
    }

    /** A pending deposit arrives: it raises the live balance. */
    static void confirm(State st, User u, Map<String, Object> f) {
        Account a = u.live;
        double amount = (double) f.get("amount");
        a.balance += amount;
        a.deposit += amount;
        f.put("status", 1);
        f.put("statusDesc", "Done");
        f.put("canUsedAmount", money(a.balance));
        st.notice(u, "Deposit received", Routes.money(amount) + " USD");
    }

    /** The user's own on-chain deposit address. */
    static String chainAddress(User u) {
        return "T" + Integer.toString(u.id, 36).toUpperCase() + "DEPOSIT" + Long.toString(u.id * 7919L, 36).toUpperCase() + "ADDR";
    }

    /** The user whose pending online-bank order the provider's page names (the page is opened without the user's token). */
    static User payer(State st, Req q) {
        for (User u : st.users.values()) {
            for (Map<String, Object> f : u.live.flows) {
                if (!q.get("orderId").equals(f.get("orderId")) || !Integer.valueOf(2).equals(f.get("payType"))) continue;
                if (!Integer.valueOf(0).equals(f.get("status"))) throw new Fail("205", "The order was already handled");
                return u;
            }
        }
        throw new Fail("205", "The order no longer exists");
    }

    static Map<String, Object> find(Account a, String flowId) {
        for (Map<String, Object> f : a.flows) if (String.valueOf(f.get("flowId")).equals(flowId) || String.valueOf(f.get("orderId")).equals(flowId)) return f;
        throw new Fail("205", "The order no longer exists");
    }

    static void withdraw(State st, Req q, double amount, int payType, String address) {
        User u = q.user();
        Account a = u.live;
        st.settle(a);
        if (u.kyc == 0) throw new Fail("190", "Please complete real-name authentication first");
        // above 10000.00 USD the photo holding the ID card is needed: with none given the back office asks for it (14)
        if (amount > 10000 && u.kyc == 3 && !u.kycInfo.containsKey("holdPic")) u.kyc = 14;
        if (u.kyc == 14) throw new Fail("196", "Please upload a handheld ID photo to continue");
        if (u.kyc == 15) throw new Fail("197", "Your handheld ID photo was rejected. Please upload it again.");
        if (amount > 5000 && !u.hasDocuments()) throw new Fail("195", "Withdrawals above 5000.00 USD need the documents of advanced authentication");
        if (amount < 10) throw new Fail("0", "The minimum withdrawal is 10.00 USD");
        if (st.equity(a) - st.usedMargin(a) < amount || a.balance < amount) throw new Fail("0", "The amount exceeds the withdrawable balance");
        a.balance -= amount;
        a.withdrawn += amount;
        flow(st, a, 2, payType, -amount, 0, address);
    }

    /** The number of the user's card that a bank withdrawal names. */
    static String card(Req q) {
        for (Map<String, Object> c : q.user().banks) if (String.valueOf(c.get("id")).equals(q.get("walletbankId"))) return String.valueOf(c.get("bankNum"));
        throw new Fail("0", "Please bind a bank card");
    }

    /** The banks that take cards in each currency the card form offers. */
    static final Map<String, List<String>> BANKS = new java.util.LinkedHashMap<>();
    static {
        BANKS.put("USD", Arrays.asList("Bank A", "Bank B"));
        BANKS.put("EUR", Arrays.asList("Bank C", "Bank D"));
    }
    /** The currency an OTC deposit is paid in, and what one USD costs in it. */
    static final String OTC_CURRENCY = "CNY";
    static final double OTC_RATE = 7.2;

    private static void pay(Backend b, State st) {
        List<Object> channels = Arrays.asList(m("payId", "1", "name", "USDT", "currency", "USDT", "ico", ""), m("payId", "2", "name", "Online bank", "currency", "USD", "ico", ""));
        // the app's pay types, also those of the flows: deposit 1 OTC, 2 online bank, 3 wire transfer, 4 on-chain; withdraw 50 OTC, 51 wire, 52 on-chain, 53 online bank
        // channels only for the currency categories of Bank/GetPayCurrencyCategoryList (1 USD, 2 USDT)
        b.route("Deposit/GetPayType", q -> m("list", !q.get("currencyCategoryId").matches("[12]") ? new ArrayList<>() : Arrays.asList(m("payType", 1, "name", "OTC"), m("payType", 2, "name", "Online bank"), m("payType", 3, "name", "Wire transfer"), m("payType", 4, "name", "On-chain"))));
        b.route("Withdraw/GetPayType", q -> m("list", !q.get("currencyCategoryId").matches("[12]") ? new ArrayList<>() : Arrays.asList(m("payType", 50, "name", "OTC"), m("payType", 51, "name", "Wire transfer"), m("payType", 52, "name", "On-chain"), m("payType", 53, "name", "Online bank"))));
        b.route("Bank/GetPayCurrencyCategoryList", q -> m("list", Arrays.asList(m("name", "USD", "id", "1", "icon", ""), m("name", "USDT", "id", "2", "icon", ""))));
        b.route("Bank/CurrencyBank", q -> m("list", BANKS.getOrDefault(q.get("currency"), new ArrayList<>())));
        // online-bank deposits go through a payment provider's channel (6031 in the app's channel list), the others through USDT
        b.route("Deposit/PayInChannel", q -> m("list", "2".equals(q.get("payType")) ? Arrays.asList(m("payId", "6031", "name", "Online bank", "currency", "USD", "ico", ""))
                : Arrays.asList(channels.get(0))));
        // OTC and on-chain withdrawals pay out USDT (channel 1), wire and online-bank withdrawals USD to a bank (channel 2)
        b.route("Withdraw/PayOutChannel", q -> m("list", Arrays.asList(channels.get("51".equals(q.get("payType")) || "53".equals(q.get("payType")) ? 1 : 0))));
        b.route("Deposit/PayInChannelPage", q -> m("payId", q.get("payId", "1"), "payCurrency", "USDT", "minDepositLimit", "10", "maxDepositLimit", "50000",
                "payUrl", "https://" + q.host + "/v2/api/Deposit/" + ("1".equals(q.get("payId")) ? "OTCPay" : "InterBankPay"), "legalCurrency", OTC_CURRENCY,
                "exchangeRateInfo", Arrays.asList(m("exchangeRate", "1.00", "currencyPair", "USD/USDT"), m("exchangeRate", money(OTC_RATE), "currencyPair", "USD/" + OTC_CURRENCY)),
                "protocol", Arrays.asList(m("value", 1, "name", "TRC20"), m("value", 2, "name", "ERC20")),
                "arrayTips", Arrays.asList(m("tips", "Deposits arrive after confirmation"))));
        b.route("Withdraw/PayOutChannelPage", q -> {
            Account a = q.user().live;
            st.settle(a);
            String can = money(Math.max(0, Math.min(a.balance, st.equity(a) - st.usedMargin(a))));
            // channel 1 pays out USDT (sold for USD over the counter, or sent on chain), channel 2 pays USD to a bank
            return m("currentType", "2".equals(q.get("payId")) ? "USD" : "USDT", "legalCurrency", "USD", "minWithdrawLimit", "10", "maxWithdrawLimit", "50000", "canDrawAmount", can,
                    "payChannelWalletFeeRate", "0", "payChannelMinWalletfee", "0", "currency", Arrays.asList(m("value", "2".equals(q.get("payId")) ? "USD" : "USDT")),
                    "exchangeRateInfo", Arrays.asList(m("exchangeRate", "1.00", "currencyPair", "USD/USDT")),
                    "protocol", Arrays.asList(m("value", 1, "name", "TRC20", "canDrawAmount", can, "fee", "0")),
                    "addInfo", new ArrayList<>(), "arrayTips", Arrays.asList(m("tips", "Withdrawals are processed within one working day")));
        });
        b.route("Deposit/blockchain", q -> m("address", chainAddress(q.user())));
        b.route("ExchangeRate/GetExchangeRate", q -> m("exchangeRates", Arrays.asList(m("exchangerate", "1.00", "symbol", q.get("symbol", "USD/USD")))));
        b.route("Deposit/FairPayCountry", q -> m("country", Arrays.asList(m("country", "Malaysia", "isocode", "MY"), m("country", "Singapore", "isocode", "SG"))));
        b.route("Deposit/FairPayMethod", q -> m("paymethod", Arrays.asList(m("name", "Bank transfer", "uid", "1", "country", q.get("country", "MY")))));
        b.route("Deposit/PayermoBankPerCurreny", q -> m("banks", Arrays.asList(m("name", "Bank A", "code", "BKA"), m("name", "Bank B", "code", "BKB"))));
        b.route("Deposit/TelegraphicTransferInfo", q -> m("list", Arrays.asList(m("fieldName", "Beneficiary", "fieldValue", "Client funds account"),
                m("fieldName", "Reference", "fieldValue", String.valueOf(q.user().id)))));
        b.route("Deposit/telegraphictransferpaid/filedata", q -> {
            if (q.get("formFile").isEmpty()) throw new Fail("0", "Please upload the payment document");
            flow(st, q.user().live, 1, 3, q.num("payAmount", 0), 0, "");
            return null;
        });
        b.route("Deposit/OTCPay", q -> {
            double amount = q.num("payAmount", 0);
            if (q.user().kyc == 0) throw new Fail("190", "Please complete real-name authentication first");
            if (amount < 10) throw new Fail("0", "The minimum deposit is 10.00 USD");
            Account a = q.user().live;
            for (Map<String, Object> f : a.flows) if (Integer.valueOf(0).equals(f.get("status")) && Integer.valueOf(1).equals(f.get("payType"))) throw new Fail("600", "An OTC order is already open");
            Map<String, Object> f = flow(st, a, 1, 1, amount, 0, "");
            f.put("orderId", "OTC" + f.get("flowId"));
            f.put("validTime", System.currentTimeMillis() + 900_000L);
            return m("applyUrl", "https://" + q.host + "/v2/api/Deposit/OTCPayingOrder?orderId=" + f.get("orderId"));
        });
        b.route("Deposit/InterBankPay", q -> {
            double amount = q.num("payAmount", q.num("amount", 0));
            if (amount < 10) throw new Fail("0", "The minimum deposit is 10.00 USD");
            // a pending order at the provider, paid or cancelled on its pay page; it then leads to the app's success or fail address
            Map<String, Object> f = flow(st, q.user().live, 1, 2, amount, 0, "");
            f.put("orderId", "IB" + f.get("flowId"));
            f.put("successurl", q.get("successurl", q.get("returnurl")));
            f.put("failurl", q.get("failurl", q.get("cancelurl", "https://funding.broker.example/fail")));
            return m("applyUrl", "https://" + q.host + "/v2/api/Deposit/InterBankPage?orderId=" + f.get("orderId"));
        });
        b.route("Deposit/InterBankPage", q -> {
            Map<String, Object> f = find(payer(st, q).live, q.get("orderId"));
            String link = "https://" + q.host + "/v2/api/Deposit/InterBank%s?orderId=" + f.get("orderId");
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body><h3>Online bank</h3><p>Order "
                    + f.get("orderId") + ": <b>" + f.get("payAmount") + " USD</b></p><p><a id=\"pay\" href=\"" + String.format(link, "Paid")
                    + "\">Pay</a></p><p><a id=\"cancel\" href=\"" + String.format(link, "Cancel") + "\">Cancel</a></p></body></html>");
        });
        b.route("Deposit/InterBankPaid", q -> {
            User u = payer(st, q);
            Map<String, Object> f = find(u.live, q.get("orderId"));
            confirm(st, u, f);
            return new MockResponse().setResponseCode(302).setHeader("Location", f.get("successurl") + "?orderId=" + f.get("orderId"));
        });
        b.route("Deposit/InterBankCancel", q -> {
            Map<String, Object> f = find(payer(st, q).live, q.get("orderId"));
            f.put("status", 2);
            f.put("statusDesc", "Cancelled");
            return new MockResponse().setResponseCode(302).setHeader("Location", f.get("failurl") + "?orderId=" + f.get("orderId"));
        });
        b.route("Deposit/OTCPayingOrder", q -> {
            for (Map<String, Object> f : q.user().live.flows) {
                if (Integer.valueOf(0).equals(f.get("status")) && Integer.valueOf(1).equals(f.get("payType"))) {
                    return m("orderId", f.get("orderId"), "payId", "1", "logId", f.get("flowId"), "status", 0, "statusDesc", "Waiting for payment",
                            "validTime", ((long) f.get("validTime") - System.currentTimeMillis()) / 1000, "usdAmount", f.get("payAmount"),
                            "coinAmount", f.get("payAmount"), "cnyAmount", money((double) f.get("amount") * OTC_RATE), "orderTime", f.get("bizTime"),
                            "receivables", Arrays.asList(m("name", "Receiver", "num", "6222" + q.user().id, "mode", "Bank")));
                }
            }
            return m("orderId", "0");
        });
        b.route("Deposit/OTCOrderConfirm", q -> {
            Account a = q.user().live;
            Map<String, Object> f = find(a, q.get("orderId", q.get("logId")));
            if (!Integer.valueOf(0).equals(f.get("status"))) throw new Fail("205", "The order was already handled");
            confirm(st, q.user(), f);
            return null;
        });
        b.route("Deposit/OTCOrderCancel", q -> {
            Map<String, Object> f = find(q.user().live, q.get("orderId", q.get("logId")));
            f.put("status", 2);
            f.put("statusDesc", "Cancelled");
            return null;
        });
        b.route("Deposit/RecentlyChainInOrder", q -> {
            for (Map<String, Object> f : q.user().live.flows) {
                if (Integer.valueOf(1).equals(f.get("type"))) {
                    return m("orderId", f.get("flowId"), "amount", f.get("payAmount"), "amountCurrency", "USD", "digiccyAmount", f.get("payAmount"),
                            "digiccyAmountCurrency", "USDT", "status", f.get("status"), "statusStr", f.get("statusDesc"), "orderTime", f.get("bizTime"),
                            "factTime", f.get("bizTime"), "outCashAddress", "", "outCashAddressLink", "", "txId", "", "txIdLink", "");
                }
            }
            return null;
        });
        b.route("Withdraw/walletRquestChain", q -> {
            checkCodeIfSent(st, q);
            withdraw(st, q, q.num("digiccyAmount", q.num("amount", 0)), 52, q.get("outCashAddress"));
            return null;
        });
        b.route("Withdraw/walletrquest", q -> {
            withdraw(st, q, q.num("amount", 0), 50, card(q));
            return m("walletrequestid", Integer.parseInt(String.valueOf(q.user().live.flows.get(0).get("flowId"))));
        });
        b.route("Withdraw/OnlineBankPayoutForApp", q -> {
            withdraw(st, q, q.num("amount", 0), 53, card(q));
            return m("walletrequestid", Integer.parseInt(String.valueOf(q.user().live.flows.get(0).get("flowId"))));
        });
        b.route("Withdraw/wireWalletRquest", q -> {
            withdraw(st, q, q.num("amount", 0), 51, card(q));
            return null;
        });
        b.route("Withdraw/OnlineBankInfoForApp", q -> m("list", Arrays.asList(m("name", "Bank A"), m("name", "Bank B"))));
        b.route("Withdraw/LatestOnlineBankInfo", q -> {
            if (q.user().banks.isEmpty()) return null;
            Map<String, Object> c = q.user().banks.get(0);
            return m("walletbankid", c.get("id"), "bankName", c.get("bankName"), "bankAddress", c.get("bankAddress"), "bankNum", c.get("bankNum"),
                    "userName", c.get("userName"), "swiftCode", c.get("swiftCode"));
        });
        b.route("Withdraw/RecentlyRoutineOutOrder", q -> recentWithdrawal(q, false));
        b.route("Withdraw/RecentlyChainOutOrder", q -> recentWithdrawal(q, true));
        b.route("Withdraw/AddWithdrawReason", q -> {
            if (q.get("reason").isEmpty()) throw new Fail("0", "Please choose a reason");
            q.user().personal.put("withdrawReason", q.get("reason"));
            return null;
        });
        b.route("Withdraw/CancelWithdrawOrder", q -> {
            Account a = q.user().live;
            Map<String, Object> f = find(a, q.get("flowId", q.get("orderId")));
            if (!Integer.valueOf(0).equals(f.get("status"))) throw new Fail("0", "The withdrawal can no longer be cancelled");
            double amount = -(double) f.get("amount");
            a.balance += amount;
            a.withdrawn -= amount;
            f.put("status", 2);
            f.put("statusDesc", "Cancelled");
            return null;
        });
        b.route("Transfer/Config", q -> {
            User u = q.user();
            st.settle(u.live);
            String free = money(Math.max(0, Math.min(u.live.balance, st.equity(u.live) - st.usedMargin(u.live))));
            return m("list", Arrays.asList(
                    m("id", "1", "toId", "2", "name", "Live account", "amount", free, "limitAmount", "1", "placeholder", "Amount"),
                    m("id", "2", "toId", "1", "name", "Copy-trading account", "amount", money(u.wallet), "limitAmount", "1", "placeholder", "Amount")));
        });
        b.route("Transfer/Apply", q -> {
            User u = q.user();
            double amount = q.num("amount", 0);
            if (amount <= 0) throw new Fail("0", "Please enter the amount");
            boolean out = "1".equals(q.get("applicantId", "1"));
            st.settle(u.live);
            if (out ? Math.min(u.live.balance, st.equity(u.live) - st.usedMargin(u.live)) < amount : u.wallet < amount) throw new Fail("313", "Insufficient balance");
            u.live.balance += out ? -amount : amount;
            u.wallet += out ? amount : -amount;
            flow(st, u.live, TRANSFER, 0, out ? -amount : amount, 1, "");
            return null;
        });
        b.route("Flow/GetFlowFilteringRevision", q -> m("listType", Arrays.asList(
                m("value", 1, "name", "Deposit", "itemFlowType", Arrays.asList(m("value", 0, "name", "All"), m("value", 1, "name", "Deposit")), "itemStatus", status()),
                m("value", 2, "name", "Withdrawal", "itemFlowType", Arrays.asList(m("value", 0, "name", "All"), m("value", 2, "name", "Withdrawal")), "itemStatus", status()),
                m("value", 3, "name", "Bonus", "itemFlowType", Arrays.asList(m("value", 0, "name", "All"), m("value", 3, "name", "Bonus")), "itemStatus", status()),
                m("value", 4, "name", "Commission", "itemFlowType", Arrays.asList(m("value", 0, "name", "All"), m("value", 4, "name", "Commission")), "itemStatus", status()),
                m("value", TRANSFER, "name", "Transfer", "itemFlowType", Arrays.asList(m("value", 0, "name", "All"), m("value", TRANSFER, "name", "Transfer")), "itemStatus", status()),
                m("value", 6, "name", "Friend rebate", "itemFlowType", Arrays.asList(m("value", 0, "name", "All"), m("value", 6, "name", "Friend rebate")), "itemStatus", status()))));
        b.route("Flow/GetFlowFiltering", q -> m("type", Arrays.asList(m("text", "Deposit", "value", 1), m("text", "Withdrawal", "value", 2), m("text", "Transfer", "value", TRANSFER))));
        b.route("Flow/GetFlowLogRevision", q -> {
            List<Map<String, Object>> items = new ArrayList<>();
            double sum = 0;
            for (Map<String, Object> f : q.user().live.flows) {
                if (!q.get("type").isEmpty() && !q.get("type").equals(String.valueOf(f.get("type")))) continue;
                if (!any(q.get("flowTypes"), f.get("type")) || !any(q.get("status"), (int) f.get("status") + 1)) continue;
                if (!inRange(q, String.valueOf(f.get("bizTime")))) continue;
                sum += (double) f.get("amount");
                Map<String, Object> e = new java.util.LinkedHashMap<>(f);
                e.put("amount", money((double) f.get("amount")));
                items.add(e);
            }
            return m("list", page(q, items), "total", money(sum) + " USD");
        });
        b.route("Flow/GetFundFlow", q -> {
            Account a = q.user().live;
            List<Object> items = new ArrayList<>();
            double[] sum = new double[FLOW_NAMES.length];
            for (Map<String, Object> f : a.flows) {
                if (!inRange(q, String.valueOf(f.get("bizTime"))) || Integer.valueOf(2).equals(f.get("status"))) continue;
                sum[(int) f.get("type")] += (double) f.get("amount");
                items.add(m("amount", money((double) f.get("amount")), "bizTime", f.get("bizTime"), "bizName", f.get("bizName"),
                        "canUsedAmount", f.get("canUsedAmount"), "flowID", f.get("flowId")));
            }
            return m("sum", m("deposit", money(sum[1]), "withdrawl", money(-sum[2]), "bonus", money(sum[3]), "transfer", money(sum[TRANSFER])), "list", page(q, items));
        });
        b.route("Wallet/GetRechargeRange", q -> m("min", "10", "max", "50000"));
    }

    static List<Object> status() {
        return Arrays.asList(m("value", 0, "name", "All"), m("value", 1, "name", "Processing"), m("value", 2, "name", "Done"), m("value", 3, "name", "Cancelled"));
    }

    /** A filter of the record list: "0" or nothing is all, else the comma-joined values (a status filter value is the status + 1). */
    static boolean any(String filter, Object value) {
        return filter.isEmpty() || "0".equals(filter) || Arrays.asList(filter.split(",")).contains(String.valueOf(value));
    }

    static boolean inRange(Req q, String time) {
        return q.inRange(time);
    }

    static void checkCodeIfSent(State st, Req q) {
        if (q.p.containsKey("vcode")) {
            User u = q.user();
            Routes.checkCode(st, u.phone.isEmpty() ? u.email : u.phone, q.get("vcode"), true);
        }
    }

    static Object recentWithdrawal(Req q, boolean chain) {
        for (Map<String, Object> f : q.user().live.flows) {
            if (!Integer.valueOf(2).equals(f.get("type")) || chain != Integer.valueOf(52).equals(f.get("payType"))) continue;
            if (!q.get("flowId").isEmpty() && !q.get("flowId").equals(String.valueOf(f.get("flowId")))) continue;
            String amount = money(-(double) f.get("amount"));
            Map<String, Object> c = m();
            for (Map<String, Object> card : q.user().banks) if (card.get("bankNum").equals(f.get("payAddress"))) c = card;
            return m("orderId", f.get("flowId"), "status", f.get("status"), "statusStr", f.get("statusDesc"), "amount", amount, "amountCurrency", "USD",
                    "arrivalAmount", amount, "arrivalAmountCurrency", "USD", "digiccyAmount", amount, "digiccyAmountCurrency", "USDT", "walletfee", "0",
                    "withdrawtime", f.get("bizTime"), "bankName", c.getOrDefault("bankName", ""), "bankAccount", c.getOrDefault("bankNum", ""),
                    "realName", c.getOrDefault("userName", ""), "outCashAddress", f.get("payAddress"), "outCashAddressLink", "", "txId", "", "txIdLink", "");
        }
        return m();   // no withdrawal yet: an order with empty fields
    }

    // ---- copy trading: a follow is an account of its own that copies the trader's position ----

    /** Id, name, symbol traded, copiers. */
    static final String[][] TRADERS = {{"1", "Alpha Gold", "XAUUSD", "120"}, {"2", "Steady FX", "EURUSD", "340"}, {"3", "Crypto Wave", "BTCUSD", "85"}};

    /** One follow of a trader: its own account, paused or ended, with its fund log. */
    static final class Follow {
        String strategyId, state = "following", closingRate = "0";
        double initial;
        long start, end;
        Account account;
        final List<Object> log = new ArrayList<>();

        String[] trader() {
            return Services.trader(strategyId);
        }
    }

    static Follow follow(User u, String id) {
        for (Follow f : u.follows) if ((id.equals(f.strategyId) || id.equals("S" + f.strategyId)) && !"ended".equals(f.state)) return f;
        return null;
    }

    static Follow mustFollow(User u, String id) {
        Follow f = follow(u, id);
        if (f == null) throw new Fail("205", "You do not follow this trader");
        return f;
    }

    static String[] trader(String id) {
        for (String[] t : TRADERS) if (t[0].equals(id) || ("S" + t[0]).equals(id)) return t;
        throw new Fail("0", "Unknown trader");
    }

    /** The follow whose account holds the position (or open order) id. */
    static Follow holder(User u, String posId) {
        for (Follow f : u.follows) for (Pos p : f.account.positions) if (p.id.equals(posId)) return f;
        throw new Fail("205", "The position no longer exists, please refresh");
    }

    static double closedProfit(Account a) {
        double t = 0;
        for (Pos c : a.closed) t += c.profit + c.swap;
        return t;
    }

    static void flowLog(Follow f, double amount, String desc) {
        f.log.add(0, m("amount", money(amount), "flowTime", State.time(System.currentTimeMillis()), "flowTypeDesc", desc,
                "canUsedAmount", money(f.account.balance), "trderName", f.trader()[1]));
    }

    static Map<String, Object> traderInfo(Market mk, User u, String[] t) {
        Sym s = mk.get(t[2]);
        String rate = s.upDownRate().replace("%", "");
        boolean following = u != null && follow(u, t[0]) != null;
        return m("id", Integer.parseInt(t[0]), "strategyId", t[0], "uniqueCode", "S" + t[0], "name", t[1], "headPic", "", "description", "Trades " + s.name,
                "tags", Arrays.asList(s.name), "isStar", "1".equals(t[0]), "price", "0", "separateProfit", "10%", "isAcceptNewSubscribe", true,
                "profit_thirty", rate, "profit_seven", rate, "winrate_thirty", "60", "totalFollowCount", t[3], "isFollow", following,
                "status", following && !"paused".equals(follow(u, t[0]).state) ? 1 : 0, "profit_Follower", money(Double.parseDouble(rate) * 1000), "totalInitialAmount", "100000", "total_profit", rate, "minFollowAmt", "100");
    }

    static Map<String, Object> followPosition(Market mk, State st, Follow f, Pos p) {
        Map<String, Object> e = Routes.position(mk, st, p);
        e.put("traderName", f.trader()[1]);
        e.put("headPic", "");
        e.put("strategyId", f.strategyId);
        e.put("followStatus", "paused".equals(f.state) ? "Paused" : "Following");
        e.put("closeStatus", "0");
        return e;
    }

    static Map<String, Object> followTrade(Market mk, Follow f, Pos c) {
        Map<String, Object> e = Routes.closed(mk, c);
        e.put("traderName", f.trader()[1]);
        e.put("headPic", "");
        e.put("profitRate", money(c.margin == 0 ? 0 : c.profit * 100 / c.margin) + "%");
        return e;
    }

    /** The trader opens or keeps one position in its symbol, in the direction of the day; the follow copies it. */
    static void copy(State st, Market mk, Follow f) {
        if (!"following".equals(f.state) || !f.account.positions.isEmpty()) return;
        Sym s = mk.get(f.trader()[2]);
        double lots = Math.floor(f.account.balance * 0.2 / st.margin(f.account, s, 1) * 100) / 100;
        if (lots < s.minLot) return;
        int bs = s.mid >= s.prevClose ? 1 : 2;
        st.open(f.account, s.symbol, bs, Math.min(lots, 10), bs == 1 ? s.ask() : s.bid(), 0, 0);
    }

    static List<Follow> active(State st, Market mk, User u) {
        List<Follow> out = new ArrayList<>();
        for (Follow f : u.follows) {
            if ("ended".equals(f.state)) continue;
            st.settle(f.account);
            copy(st, mk, f);
            out.add(f);
        }
        return out;
    }

    static Object followDetail(State st, Follow f) {
        String[] t = f.trader();
        Account a = f.account;
        double used = st.usedMargin(a), equity = st.equity(a), profit = closedProfit(a) + st.floating(a);
        return m("info", m("id", t[0], "name", t[1], "headPic", "", "tags", Arrays.asList(t[2]), "firstFollowDate", State.time(f.start),
                        "exitFollowDate", f.end > 0 ? State.time(f.end) : ""),
                "data", m("dynamicProfit", money(st.floating(a)), "margin", money(used), "marginRate", used == 0 ? "--" : money(equity * 100 / used) + "%",
                        "balance", money(equity), "closeProfit", money(closedProfit(a)), "initialAmount", money(f.initial),
                        "profitRate", money(profit * 100 / f.initial) + "%", "closingRate", f.closingRate));
    }

    private static void follow(Backend b, State st, Market mk) {
        b.route("MasterInfo/GetListByPage", q -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] t : TRADERS) items.add(traderInfo(mk, q.user, t));
            // ranked by the chosen field, highest first
            String field = q.get("field");
            if (!field.isEmpty()) items.sort(Comparator.comparingDouble((Map<String, Object> e) -> -Double.parseDouble(String.valueOf(e.get(field)))));
            return m("list", page(q, items));
        });
        b.route("MasterInfo/GetStarList", q -> {
            List<Object> items = new ArrayList<>();
            for (String[] t : TRADERS) if ("1".equals(t[0])) items.add(traderInfo(mk, q.user, t));
            return m("list", items);
        });
        b.route("MasterInfo/GetById", q -> traderInfo(mk, q.user, trader(q.get("strategyId"))));
        b.route("StrategyInfo/GetFollowRule", q -> m("price", "0", "separateProfit", "10%", "balance", money(q.user().live.balance), "minFollowAmt", "100",
                "recmdFollowAmt", "500", "setFollowDesc", "", "setPositionDesc", "", "setStopLossDesc", ""));
        b.route("StrategyInfo/GetModifyFollowRule", q -> {
            Follow f = follow(q.user(), q.get("strategyId"));
            return m("balance", money(q.user().live.balance), "currentBalance", money(f == null ? 0 : f.account.balance), "minFollowAmt", "100",
                    "recmdFollowAmt", "500", "modifyFollowDesc", "", "setPositionDesc", "", "setStopLossDesc", "");
        });
        b.route("StrategyInfo/StartFollow", q -> {
            User u = q.user();
            String[] t = trader(q.get("strategyId"));
            double amount = q.num("followAmt", 0);
            if (follow(u, t[0]) != null) throw new Fail("0", "You already follow this trader");
            if (amount < 100) throw new Fail("0", "The minimum follow amount is 100.00 USD");
            if (u.live.balance < amount) throw new Fail("313", "Insufficient balance, please deposit");
            u.live.balance -= amount;
            flow(st, u.live, TRANSFER, 0, -amount, 1, "");
            for (Map<String, Object> c : u.coupons) {
                if (c.get("id").equals(q.get("couponId")) && Boolean.TRUE.equals(c.get("available"))) {
                    c.put("available", false);
                    c.put("useTime", State.time(System.currentTimeMillis()));
                    amount += Double.parseDouble((String) c.get("value"));
                }
            }
            Follow f = new Follow();
            f.strategyId = t[0];
            f.initial = amount;
            f.closingRate = q.get("closingRate", "0");
            f.start = System.currentTimeMillis();
            f.account = new Account(amount, u);
            u.follows.add(f);
            flowLog(f, amount, "Follow");
            copy(st, mk, f);
            return null;
        });
        b.route("StrategyInfo/ModifyFollowAmt", q -> {
            User u = q.user();
            Follow f = mustFollow(u, q.get("strategyId"));
            double amount = q.num("amount", 0);
            boolean add = !"2".equals(q.get("optType"));
            if (amount <= 0) throw new Fail("0", "Please enter the amount");
            if (add && u.live.balance < amount) throw new Fail("313", "Insufficient balance, please deposit");
            if (!add && st.equity(f.account) - st.usedMargin(f.account) - amount < 0) throw new Fail("314", "The follow account has not enough free margin");
            u.live.balance += add ? -amount : amount;
            f.account.balance += add ? amount : -amount;
            f.initial += add ? amount : -amount;
            flowLog(f, add ? amount : -amount, add ? "Add funds" : "Withdraw funds");
            return null;
        });
        b.route("StrategyInfo/StopFollow", q -> {
            mustFollow(q.user(), q.get("strategyId")).state = "paused";
            return null;
        });
        b.route("StrategyInfo/ReStartFollow", q -> {
            mustFollow(q.user(), q.get("strategyId")).state = "following";
            return null;
        });
        b.route("StrategyInfo/RelieveFollow", q -> {
            User u = q.user();
            Follow f = mustFollow(u, q.get("strategyId"));
            st.settle(f.account);
            for (Pos p : new ArrayList<>(f.account.positions)) st.close(f.account, p, 0, "follow ended");
            double amount = f.account.balance;
            u.live.balance += amount;
            flow(st, u.live, TRANSFER, 0, amount, 1, "");
            flowLog(f, -amount, "End follow");
            f.state = "ended";
            f.end = System.currentTimeMillis();
            return null;
        });
        b.route("StrategyInfo/SetClosingRate", q -> {
            mustFollow(q.user(), q.get("strategyId")).closingRate = q.get("closingRate");
            return null;
        });
        b.route("StrategyInfo/JudgeHasPos", q -> {
            Follow f = follow(q.user(), q.get("strategyId"));
            return m("hasPos", f != null && !f.account.positions.isEmpty());
        });
        b.route("FollowFlow/GetFollowLog", q -> {
            Follow f = follow(q.user(), q.get("strategyId", q.get("uniqueCode")));
            return f == null ? new ArrayList<>() : page(q, f.log);
        });
        b.route("FollowFlow/GetFollowAllLog", q -> {
            List<Object> all = new ArrayList<>();
            double in = 0, out = 0;
            for (Follow f : q.user().follows) {
                for (Object o : f.log) {
                    if (!q.inRange(String.valueOf(((Map<?, ?>) o).get("flowTime")))) continue;
                    all.add(o);
                    double v = Double.parseDouble(String.valueOf(((Map<?, ?>) o).get("amount")));
                    if (v > 0) in += v; else out -= v;
                }
            }
            return m("list", page(q, all), "sum", m("totalInAmount", money(in), "totalOutAmount", money(out)));
        });
        b.route("FollowCoupon/GetList", q -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : q.user().coupons) {
                boolean available = Boolean.TRUE.equals(c.get("available"));
                if (q.get("status").isEmpty() || q.get("status").equals(available ? "1" : "2")) items.add(c);
            }
            return m("list", page(q, items));
        });
        b.route("FollowCoupon/GetCanUseCount", q -> {
            int n = 0;
            for (Map<String, Object> c : q.user().coupons) if (Boolean.TRUE.equals(c.get("available"))) n++;
            return m("followCount", n, "renewalCount", 0, "commonCount", 0);
        });
        b.route("FollowsStrategy/getFollowBlance", q -> {
            double equity = 0, floating = 0, used = 0, in = 0, out = 0, balance = 0;
            for (Follow f : active(st, mk, q.user())) {
                equity += st.equity(f.account);
                floating += st.floating(f.account);
                used += st.usedMargin(f.account);
                balance += f.account.balance;
            }
            for (Follow f : q.user().follows) for (Object o : f.log) {
                double v = Double.parseDouble(String.valueOf(((Map<?, ?>) o).get("amount")));
                if (v > 0) in += v; else out -= v;
            }
            return m("equity", money(equity), "dynamicProfit", money(floating), "totalInAmt", money(in), "totalOutAmt", money(out), "usedAmt", money(used),
                    "freeMargin", money(equity - used), "currentBalance", money(balance));
        });
        b.route("FollowsStrategy/followingList", q -> {
            List<Object> items = new ArrayList<>();
            for (Follow f : active(st, mk, q.user())) {
                Account a = f.account;
                double used = st.usedMargin(a);
                boolean paused = "paused".equals(f.state);
                items.add(m("headPic", "", "name", f.trader()[1], "strategyId", f.strategyId, "uniqueCode", "S" + f.strategyId,
                        "marginRate", used == 0 ? "--" : money(st.equity(a) * 100 / used) + "%", "dynamicProfit", money(st.floating(a)),
                        "initialBalance", money(f.initial), "orderCount", String.valueOf(a.positions.size()),
                        "totalProfit", money(closedProfit(a) + st.floating(a)), "sataus", paused ? 0 : 1, "satausDesc", paused ? "Paused" : "Following"));
            }
            return m("list", items);
        });
        b.route("FollowsStrategy/followHistoryList", q -> {
            List<Object> items = new ArrayList<>();
            for (Follow f : q.user().follows) {
                if (!"ended".equals(f.state)) continue;
                items.add(m("totalProfit", money(closedProfit(f.account)), "uniqueCode", "S" + f.strategyId, "strategyId", f.strategyId, "headPic", "",
                        "name", f.trader()[1], "startTime", State.time(f.start), "endTime", State.time(f.end)));
            }
            return m("list", items);
        });
        b.route("FollowCommon/followStrategyDetail", q -> {
            Follow f = mustFollow(q.user(), q.get("strategyId", q.get("uniqueCode")));
            active(st, mk, q.user());
            return followDetail(st, f);
        });
        b.route("FollowCommon/followStrategyDetailHis", q -> {
            String id = q.get("strategyId", q.get("uniqueCode"));
            for (Follow f : q.user().follows) if ((id.equals(f.strategyId) || id.equals("S" + f.strategyId)) && "ended".equals(f.state)) return followDetail(st, f);
            throw new Fail("205", "No ended follow of this trader");
        });
        b.route("FollowPosition/followQueryAllPosistionByPage", q -> {
            List<Object> items = new ArrayList<>();
            for (Follow f : active(st, mk, q.user())) for (Pos p : f.account.positions) items.add(followPosition(mk, st, f, p));
            return m("posList", items);
        });
        b.route("FollowPosition/followQueryPosistionByPage", q -> {
            List<Object> items = new ArrayList<>();
            String id = q.get("strategyId", q.get("uniqueCode"));
            for (Follow f : active(st, mk, q.user())) {
                if (id.equals(f.strategyId) || id.equals("S" + f.strategyId)) for (Pos p : f.account.positions) items.add(followPosition(mk, st, f, p));
            }
            return m("posList", items);
        });
        b.route("FollowPosition/closeFollowPos", q -> {
            Follow f = holder(q.user(), q.get("posid"));
            Pos c = st.close(f.account, Routes.find(f.account.positions, q.get("posid")), q.num("quantity", 0), "manual");
            Sym s = mk.get(c.symbol);
            return m("transId", c.id, "profit", money(c.profit), "openPrice", s.fmt(c.open), "closePrice", s.fmt(c.close), "swap", money(c.swap), "quantity", money(c.qty));
        });
        b.route("FollowPosition/closeAllFollowPos", q -> {
            Follow f = mustFollow(q.user(), q.get("strategyId"));
            if (f.account.positions.isEmpty()) throw new Fail("406", "There is no position to close");
            for (Pos p : new ArrayList<>(f.account.positions)) st.close(f.account, p, 0, "close all");
            f.state = "paused";
            return null;
        });
        b.route("FollowTrade/followerCloseTrade", q -> {
            List<Object> items = new ArrayList<>();
            String id = q.get("uniqueCode", q.get("strategyId"));
            for (Follow f : q.user().follows) {
                if (id.equals(f.strategyId) || id.equals("S" + f.strategyId)) for (Pos c : f.account.closed) items.add(followTrade(mk, f, c));
            }
            return m("list", page(q, items));
        });
        b.route("FollowTrade/followerAllCloseTrade", q -> {
            List<Object> items = new ArrayList<>();
            for (Follow f : q.user().follows) for (Pos c : f.account.closed) if (Routes.matches(q, c, c.closeTime)) items.add(followTrade(mk, f, c));
            return m("list", page(q, items));
        });
        b.route("FollowTrade/traderCloseTrade", q -> {
            // the trader's one closed trade: a buy of 1 lot in its symbol over yesterday's last two hours
            Sym s = mk.get(trader(q.get("strategyId", q.get("uniqueCode")))[2]);
            long closed = System.currentTimeMillis() - 86_400_000L;
            return m("list", page(q, Arrays.asList(m("transId", "T" + s.symbol, "symbol", s.symbol, "contractName", s.name, "bsType", "1", "quantity", "1.00",
                    "openPrice", s.fmt(s.prevClose * 0.998), "closePrice", s.fmt(s.prevClose), "swap", "0.00",
                    "profit", money(s.prevClose * 0.002 * s.contractSize * s.usdFactor()), "openTime", State.time(closed - 7_200_000L), "closeTime", State.time(closed)))));
        });
        b.route("FollowTrade/querySingleFollowTransInfo", q -> {
            for (Follow f : q.user().follows) for (Pos c : f.account.closed) if (c.id.equals(q.get("transId", q.get("transid")))) return followTrade(mk, f, c);
            throw new Fail("205", "The trade no longer exists");
        });
        b.route("FollowTrade/closeTradeStats", q -> {
            double profit = 0, swap = 0, lots = 0;
            int n = 0;
            for (Follow f : q.user().follows) for (Pos c : f.account.closed) {
                if (!Routes.matches(q, c, c.closeTime)) continue;
                profit += c.profit;
                swap += c.swap;
                lots += c.qty;
                n++;
            }
            return m("totalProfit", money(profit), "totalSwap", money(swap), "totalCount", String.valueOf(n), "totalLots", money(lots));
        });
        b.route("FollowTrade/showSetsltp", q -> {
            Follow f = holder(q.user(), q.get("posid"));
            Pos p = Routes.find(f.account.positions, q.get("posid"));
            Sym s = mk.get(p.symbol);
            return m("openPrice", s.fmt(p.open), "bidPrice", s.fmt(s.bid()), "askPrice", s.fmt(s.ask()), "quantity", money(p.qty), "marginRate", String.valueOf(1.0 / st.leverage(f.account, s)),
                    "stopLoss", p.sl > 0 ? s.fmt(p.sl) : "", "stopProfit", p.tp > 0 ? s.fmt(p.tp) : "", "minDis", s.fmt(s.spread * 2), "hqFloat", s.fmt(s.point()));
        });
        b.route("FollowTrade/setStopPrice", q -> {
            Follow f = holder(q.user(), q.get("posid"));
            Routes.setStops(st, q, Routes.find(f.account.positions, q.get("posid")));
            return null;
        });
        b.route("FollowPosition/traderQueryPosistionByPage", q -> {
            Sym s = mk.get(trader(q.get("strategyId", q.get("uniqueCode")))[2]);
            boolean up = s.mid >= s.prevClose;
            return m("posList", Arrays.asList(m("contractName", s.name, "symbol", s.symbol, "bsType", up ? "1" : "2", "quantity", "1.00",
                    "openPrice", s.fmt(s.prevClose), "marketPrice", s.fmt(s.mid), "profit", money(Math.abs(s.mid - s.prevClose) * s.contractSize * s.usdFactor()),
                    "posTime", State.time(System.currentTimeMillis() - 3_600_000L))));
        });
    }

    // ---- statistics and contract rules ----

    private static void statistics(Backend b, State st, Market mk) {
        b.route("Trade/tradeRulesList", q -> {
            List<Object> items = new ArrayList<>();
            for (Sym s : mk.syms.values()) {
                if (q.get("contractTypeId").isEmpty() || q.get("contractTypeId").equals(s.typeId)) {
                    items.add(m("symbol", s.symbol, "contractName", s.name, "minTradeSize", "0.01"));
                }
            }
            return m("valList", items);
        });
        b.route("Trade/tradeRule", q -> st.tradeRule(q.get("symbol")));
        b.route("Common/userTradeDataStatistics", q -> {
            Account a = Routes.account(st, q);
            String[] f = figures(q, a.closed, a.balance);
            double deposit = 0, withdrawn = 0;
            for (Map<String, Object> x : a.flows) {
                if (!q.inRange(String.valueOf(x.get("bizTime")))) continue;
                if (Integer.valueOf(1).equals(x.get("type")) && Integer.valueOf(1).equals(x.get("status"))) deposit += (double) x.get("amount");
                if (Integer.valueOf(2).equals(x.get("type")) && !Integer.valueOf(2).equals(x.get("status"))) withdrawn -= (double) x.get("amount");
            }
            return m("profitloss", f[0], "tradenum", f[1], "winrate", f[2], "aveprofit", f[3], "aveloss", f[4], "avepostime", f[5],
                    "deposit", money(deposit), "withdraw", money(withdrawn), "withdrawal", f[6], "withdrawalrate", f[7]);
        });
        b.route("Common/userTradeChartStatistics", q -> {
            Account a = Routes.account(st, q);
            return chart(q, a.closed, a.balance, st.equity(a));
        });
        b.route("FollowCommon/followerChartStatistics", q -> {
            double balance = 0;
            for (Follow f : q.user().follows) balance += f.account.balance;
            return chart(q, followClosed(q.user()), balance, Routes.followTotal(st, q.user()));
        });
        b.route("FollowCommon/followerDataStatistics", q -> {
            double balance = 0;
            for (Follow f : q.user().follows) balance += f.account.balance;
            String[] f = figures(q, followClosed(q.user()), balance);
            return m("profitLoss", f[0], "tradeNum", f[1], "winrate", f[2], "avgProfit", f[3], "avgLoss", f[4], "avgPostime", f[5],
                    "withdrawal", f[6], "withdrawalRate", f[7]);
        });
        b.route("FollowCommon/followTraderStatistics", q -> {
            Sym s = mk.get(trader(q.get("strategyId", q.get("uniqueCode")))[2]);
            return m("balance", "100000.00", "closeProfit", "0.00", "closeNum", "0", "profitNum", "0", "winrate", "60", "maxDrawdown", "5",
                    "profit_seven", s.upDownRate(), "profit", s.upDownRate(), "avgMtlyTradeNum", "20", "longShortRatio", "1", "avgPosTime", "4h",
                    "tradeTime", "1", "profit_thirty", s.upDownRate());
        });
        b.route("FollowCommon/followTraderChartStatistics", q -> {
            Sym s = mk.get(trader(q.get("strategyId", q.get("uniqueCode")))[2]);
            String today = State.time(System.currentTimeMillis()).substring(0, 10);
            return m("assets", Arrays.asList(m("date", today, "specdate", today, "balance", "100000.00", "equity", "100000.00", "profitloss", "0.00")),
                    "contract", Arrays.asList(m("contract", s.name, "ratio", "100", "winrate", "60")));
        });
    }

    /** The closed trades of all the user's follows. */
    static List<Pos> followClosed(User u) {
        List<Pos> all = new ArrayList<>();
        for (Follow f : u.follows) all.addAll(f.account.closed);
        return all;
    }

    /** The closed trades in the request's date range, oldest first. */
    static List<Pos> closedIn(Req q, List<Pos> closed) {
        List<Pos> in = new ArrayList<>();
        for (Pos c : closed) if (q.inRange(State.time(c.closeTime))) in.add(c);
        in.sort(java.util.Comparator.comparingLong(c -> c.closeTime));
        return in;
    }

    /** The balance before the first of these trades: today's balance less the results of the trades closed since. */
    static double startBalance(List<Pos> closed, List<Pos> in, double balance) {
        if (in.isEmpty()) return balance;
        for (Pos c : closed) if (c.closeTime >= in.get(0).closeTime) balance -= c.profit + c.swap;
        return balance;
    }

    /** Figures of the closed trades in range: profit, count, win rate %, average win, average loss, average hold (h), largest drawdown and its % of the peak. */
    static String[] figures(Req q, List<Pos> closed, double balance) {
        List<Pos> in = closedIn(q, closed);
        double profit = 0, win = 0, loss = 0, hold = 0, dd = 0, ddRate = 0;
        int wins = 0;
        double value = startBalance(closed, in, balance), peak = value;
        for (Pos c : in) {
            double r = c.profit + c.swap;
            profit += r;
            if (r >= 0) { wins++; win += r; } else loss += r;
            hold += (c.closeTime - c.time) / 3_600_000.0;
            value += r;
            peak = Math.max(peak, value);
            if (peak - value > dd) { dd = peak - value; ddRate = peak > 0 ? dd * 100 / peak : 0; }
        }
        int n = in.size();
        return new String[]{money(profit), String.valueOf(n), n == 0 ? "0" : money(wins * 100.0 / n), money(wins == 0 ? 0 : win / wins),
                money(n == wins ? 0 : loss / (n - wins)), n == 0 ? "0" : String.format(java.util.Locale.US, "%.1fh", hold / n), money(dd), money(ddRate)};
    }

    /** Charts of the closed trades in range: balance and the day's result per closing day (today's with the equity), and each symbol's share of the trades. */
    static Object chart(Req q, List<Pos> closed, double balance, double equity) {
        List<Pos> in = closedIn(q, closed);
        Map<String, Double> byDay = new java.util.TreeMap<>();
        Map<String, Integer> count = new java.util.LinkedHashMap<>();
        for (Pos c : in) {
            byDay.merge(State.time(c.closeTime).substring(0, 10), c.profit + c.swap, Double::sum);
            count.merge(c.symbol, 1, Integer::sum);
        }
        String today = State.time(System.currentTimeMillis()).substring(0, 10);
        List<Object> assets = new ArrayList<>(), symbols = new ArrayList<>();
        double bal = startBalance(closed, in, balance);
        for (Map.Entry<String, Double> e : byDay.entrySet()) {
            bal += e.getValue();
            assets.add(m("date", e.getKey(), "specdate", e.getKey(), "balance", money(bal), "equity", money(e.getKey().equals(today) ? equity : bal),
                    "profitloss", money(e.getValue())));
        }
        for (Map.Entry<String, Integer> e : count.entrySet()) symbols.add(m("symbol", e.getKey(), "rate", money(e.getValue() * 100.0 / in.size())));
        return m("assets", assets, "symbol", symbols);
    }

    // ---- news, calendar, alerts, symbol pages ----

    private static void news(Backend b, State st, Market mk) {
        b.route("ExternNews/Recommend", q -> {
            // the exclusive-analysis topic (item type 2: a few analyses, and its "more" opens them all) comes third, on the home's first page of 3
            List<Object> reports = new ArrayList<>();
            for (Map<String, Object> a : analyses(q, mk, "")) {
                if (reports.size() < 3) reports.add(m("title", a.get("title"), "link", a.get("link"), "tagName", a.get("tags"), "converImg", a.get("coverImg")));
            }
            List<Map<String, Object>> items = newsItems(q, mk);
            items.add(2, m("id", "analysis", "itemType", 2, "newsType", 3, "title", "Exclusive analysis", "report", reports));
            return m("list", page(q, items));
        });
        b.route("ExternNews/List", q -> m("list", page(q, "3".equals(q.get("newsType")) ? analyses(q, mk, q.get("category")) : newsItems(q, mk))));
        b.route("ExternNews/TopicCategory", q -> m("list", TOPICS));
        b.route("ExternNews/ReadExternNewsLetterList", q -> {
            List<Object> items = new ArrayList<>();
            String now = State.time(System.currentTimeMillis());
            for (Sym s : mk.syms.values()) {
                items.add(m("formartTime", now.substring(11, 16), "publishTimeDesc", now.substring(0, 16),
                        "content", s.name + " moves " + s.upDownRate() + " today", "detailLink", "https://" + q.host + "/h5/flash/" + s.symbol,
                        "symbol", m("symbol", s.symbol, "contractName", s.name, "upDown", s.fmt(s.mid - s.prevClose))));
            }
            return m("list", page(q, items));
        });
        b.route("Collect/Get", q -> m("collect", q.user != null && q.user.collects.contains(q.get("id", q.get("newsId")))));
        b.route("Collect/Add", q -> {
            q.user().collects.add(q.get("id", q.get("newsId")));
            return null;
        });
        b.route("Collect/Del", q -> {
            q.user().collects.remove(q.get("id", q.get("newsId")));
            return null;
        });
        b.route("Collect/GetNewsList", q -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> n : newsItems(q, mk)) if (q.user().collects.contains(String.valueOf(n.get("id")))) items.add(n);
            return m("count", items.size(), "list", items);
        });
        b.route("Economic/GetEconomicEvents", q -> m("list", calendar(q, "event")));
        b.route("Economic/GetEconomicData", q -> m("list", calendar(q, "data")));
        b.route("Economic/GetEconomicHolidays", q -> m("list", calendar(q, "holiday")));
        b.route("Economic/GetCountryWithStar", q -> m("country", Arrays.asList("United States", "Euro Zone", "United Kingdom", "Japan", "China"), "star", Arrays.asList(1, 2, 3)));
        b.route("Quote/GetMktdataAlertList", q -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> a : q.user().alerts) {
                Sym s = mk.get(String.valueOf(a.get("symbol")));
                Map<String, Object> e = new java.util.LinkedHashMap<>(a);
                e.put("name", s.name);
                e.put("price", s.fmt(s.mid));
                e.put("upDownRate", s.upDownRate());
                items.add(e);
            }
            return m("list", items);
        });
        b.route("Quote/GetMktdataAlert", q -> {
            for (Map<String, Object> a : q.user().alerts) if (q.get("symbol").equals(a.get("symbol"))) return a;
            return m("id", 0, "alertrate", 1, "risingprice", "", "risingpriceisopen", 0, "fallprice", "", "fallpriceisopen", 0,
                    "dailygainexceed", "", "dailygainexceedisopen", 0, "dailydeclineexceed", "", "dailydeclineexceedisopen", 0);
        });
        b.route("Quote/SetMktdataAlert", q -> {
            Sym s = Routes.sym(mk, q.get("symbol"));
            double up = q.num("risingprice", 0), down = q.num("fallprice", 0);
            if ("1".equals(q.get("risingpriceisopen")) && up <= s.mid) throw new Fail("0", "The rising price must be above the current price");
            if ("1".equals(q.get("fallpriceisopen")) && (down <= 0 || down >= s.mid)) throw new Fail("0", "The falling price must be below the current price");
            q.user().alerts.removeIf(a -> s.symbol.equals(a.get("symbol")));
            Map<String, Object> a = m("id", Integer.parseInt(st.next()), "symbol", s.symbol);
            for (String k : new String[]{"alertrate", "risingpriceisopen", "fallpriceisopen", "dailygainexceedisopen", "dailydeclineexceedisopen"}) a.put(k, q.integer(k, 0));
            for (String k : new String[]{"risingprice", "fallprice", "dailygainexceed", "dailydeclineexceed"}) a.put(k, q.get(k));
            q.user().alerts.add(a);
            return null;
        });
        b.route("Quote/DelMktdataAlert", q -> {
            if (!q.user().alerts.removeIf(a -> String.valueOf(a.get("id")).equals(q.get("id")) || q.get("symbol").equals(a.get("symbol")))) throw new Fail("205", "The alert no longer exists");
            return null;
        });
        b.route("Symbol/Trends", q -> {
            Sym s = Routes.sym(mk, q.get("symbol"));
            int longPct = (int) Math.max(5, Math.min(95, 50 + (s.mid - s.prevClose) / s.prevClose * 5000));
            return m("list", Arrays.asList(m("platform", "All", "_long", String.valueOf(longPct), "_short", String.valueOf(100 - longPct))));
        });
        // the products the user has closed trades in on that account (0 live, 1 simulated, else the follows), for the history filter
        b.route("Symbol/His", q -> {
            User u = q.user();
            int kind = q.integer("isLiveOrDemo", 0);
            java.util.Set<String> traded = new java.util.LinkedHashSet<>();
            for (Pos c : kind == 0 ? u.live.closed : kind == 1 ? u.sim.closed : followClosed(u)) traded.add(c.symbol);
            List<Object> rows = new ArrayList<>();
            for (String symbol : traded) rows.add(Routes.product(mk.get(symbol)));
            return m("list", Arrays.asList(m("list", rows)));
        });
        b.route("Symbol/ShareInfo", q -> m("list", Arrays.asList(m("minProfit", "0", "maxProfit", "100", "backImg", "", "tips", Arrays.asList("Share your trade")))));
        b.route("Symbol/Analysis", q -> {
            Sym s = Routes.sym(mk, q.get("symbol"));
            boolean up = s.mid >= s.prevClose;
            Map<String, Object> summary = m("symbol", s.symbol, "buy", up ? 8 : 3, "sell", up ? 3 : 8, "neutral", 2, "result", up ? "Buy" : "Sell",
                    "resultTag", up ? 1 : 2, "time", State.time(System.currentTimeMillis()), "crawlTime", State.time(System.currentTimeMillis()),
                    "timeTag", 1, "category", "summary", "categoryTag", 0);
            return m("summary", summary, "movingAverages", summary, "oscillators", summary, "tips", m("title", "", "content", "", "link", ""),
                    "movingAveragesItems", m("norm", new ArrayList<>(), "others", new ArrayList<>()), "oscillatorsAndMoving", new ArrayList<>(),
                    "pivots", Arrays.asList(m("symbol", s.symbol, "classic", s.fmt(s.prevClose), "fibonacci", s.fmt(s.prevClose), "dm", s.fmt(s.prevClose), "pivots", "P")));
        });
        b.route("TradeStrategyNews/GetDayStrategyBySymbol", q -> {
            Sym s = Routes.sym(mk, q.get("symbol"));
            return m("authorStatus", 1, "latestNewsTitle", s.name + " daily strategy", "detailLink", "https://" + q.host + "/h5/strategy/" + s.symbol,
                    "level", m("alterInfo", "", "upLevelLink", ""));
        });
        b.route("TradeAnalysis/Speculation", q -> {
            List<Object> up = new ArrayList<>(), down = new ArrayList<>(), all = new ArrayList<>();
            for (Sym s : mk.syms.values()) {
                Map<String, Object> e = m("contractName", s.name, "lastPrice", s.fmt(s.mid), "askPrice", s.fmt(s.ask()), "symbol", s.symbol,
                        "upDown", s.fmt(s.mid - s.prevClose), "updownAbs", s.fmt(Math.abs(s.mid - s.prevClose)), "upDownRate", s.upDownRate(),
                        "prevClose", s.fmt(s.prevClose), "marginRate", (100 / s.leverage) + "%", "longlots", "60", "shortlots", "40", "scale", "60", "type", 1);
                all.add(e);
                (s.mid >= s.prevClose ? up : down).add(e);
            }
            return m("analysisList", all, "upList", up, "downList", down);
        });
        b.route("Doc/GetDoc", q -> m("text", q.get("key", q.get("docKey", "")).replace('_', ' '), "title", ""));
    }

    static List<Map<String, Object>> newsItems(Req q, Market mk) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Sym s : mk.syms.values()) {
            items.add(m("id", s.symbol, "title", s.name + ": " + (s.mid >= s.prevClose ? "buyers in control" : "sellers in control"),
                    "tags", s.name, "newsType", 1, "itemType", 0, "aboutLink", "", "remarkInfo", s.upDownRate(), "readNum", "0", "coverImg", "",
                    "link", "https://" + q.host + "/h5/news/" + s.symbol, "report", Arrays.asList(m("converImg", "", "tagName", s.name, "title", s.name + " report")),
                    "symbol", m("symbol", s.symbol, "contractName", s.name, "upDown", s.fmt(s.mid - s.prevClose))));
        }
        return items;
    }

    /** The exclusive-analysis categories (ExternNews/TopicCategory), each over the market type of its name. */
    static final List<Map<String, Object>> TOPICS = Arrays.asList(m("category", 1, "name", "Forex"), m("category", 2, "name", "Metals"), m("category", 3, "name", "Crypto"));

    /** The exclusive analyses (news type 3) of a category ("" for all): one on each symbol of its market type. */
    static List<Map<String, Object>> analyses(Req q, Market mk, String category) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> t : TOPICS) {
            if (!category.isEmpty() && !category.equals(String.valueOf(t.get("category")))) continue;
            for (Sym s : mk.syms.values()) {
                if (!Arrays.stream(Market.TYPES).anyMatch(type -> type[0].equals(s.typeId) && type[1].equals(t.get("name")))) continue;
                items.add(m("id", "A" + s.symbol, "title", s.name + " exclusive analysis: " + (s.mid >= s.prevClose ? "the rise may go on" : "the fall may go on"),
                        "tags", t.get("name"), "newsType", 3, "itemType", 0, "aboutLink", "", "remarkInfo", "Analyst desk", "readNum", "0",
                        "coverImg", "https://" + q.host + "/img/analysis_" + s.symbol + ".png", "link", "https://" + q.host + "/h5/analysis/" + s.symbol,
                        "symbol", m("symbol", s.symbol, "contractName", s.name, "upDown", s.fmt(s.mid - s.prevClose))));
            }
        }
        return items;
    }

    static List<Object> calendar(Req q, String kind) {
        List<Object> items = new ArrayList<>();
        String[][] events = {{"United States", "Non-farm payrolls", "3"}, {"Euro Zone", "CPI", "2"}, {"Japan", "Rate decision", "3"}, {"United Kingdom", "GDP", "1"}};
        String day = q.get("date", q.get("startDate", State.time(System.currentTimeMillis()).substring(0, 10)));
        for (int i = 0; i < events.length; i++) {
            String[] e = events[i];
            if (!q.get("country").isEmpty() && !q.get("country").contains(e[0])) continue;
            if (!q.get("star").isEmpty() && !q.get("star").contains(e[2])) continue;
            items.add(m("img", "", "country", e[0], "publictime", day + " " + (10 + i) + ":30", "title", e[1], "previous", "1.0", "consensus", "1.1",
                    "actual", "", "star", Integer.parseInt(e[2]), "exchangename", e[0] + " exchange", "holidayname", "holiday".equals(kind) ? "Bank holiday" : "", "note", ""));
        }
        return items;
    }

    // ---- activities, points, invites, simulated-account tools ----

    static final int SHARE_POINTS = 10;  // what each reported share earns

    private static void activity(Backend b, State st, Market mk) {
        b.route("Activity/GetOpenAccountActivity", q -> m("closedMarketText", "", "isContinueReq", 0));
        b.route("Points/My", q -> {
            int points = (int) Math.min(100000, q.user().live.deposit) + q.user().points;
            return m("point", points, "nowLevelEntity", m("name", points >= 1000 ? "Gold" : "Silver", "icon", ""));
        });
        b.route("Points/Earn", q -> {
            q.user().points += SHARE_POINTS;
            return m("points", SHARE_POINTS);
        });
        b.route("InviteFriends/RegisterAddress", q -> m("address", "https://" + q.host + "/h5/register?code=" + q.user().inviteCode, "code", q.user().inviteCode));
        b.route("InviteFriends/GetUnLockBenefits", q -> m("isOpened", false, "unLockAmount", "0.00"));
        b.route("SimulateTrade/ResetSimulate", q -> {
            Account a = q.user().sim;
            a.positions.clear();
            a.orders.clear();
            a.balance = 100000;
            return null;
        });
        b.route("SimulateTrade/ActivityButton", q -> m("activityButtonOutput", m("btnShow", false, "btnLink", ""),
                "rechargeButtonTips", m("normal", true, "tips", "", "popupTip", "")));
        b.route("SimulateTrade/GetLossInfo", q -> {
            Account a = q.user().sim;
            boolean low = st.equity(a) < 10000;
            return m("needPopup", low, "tips", low ? "Your simulated account lost most of its funds; you can reset it" : "");
        });
        b.route("Activity/GetRechargeButtonTips", q -> m("hasRecharge", q.user().live.deposit > 0 ? 1 : 0, "firstRechargeActivityStatus", 0,
                "rechargeDiscountActivityStatus", 0, "rechargeActivityStatus", 0, "tips", "", "jumpUrl", ""));
        b.route("Banner/GetTransBanner", q -> m("banner", new ArrayList<>()));
        b.route("TradeCompetition/TradeCompetitionActivityInfo", q -> m("activityInfo", m("id", st.competitionId, "normal", !st.competitionId.isEmpty())));
        b.route("TradeCompetition/GetCurrentWeekRank", q -> {
            List<Object> items = new ArrayList<>();
            for (User u : st.users.values()) {
                double dep = Math.max(1, u.live.deposit);
                items.add(m("userName", u.nickname, "headPic", u.headPic, "profitRate", money((st.equity(u.live) - dep) * 100 / dep) + "%",
                        "quantity", String.valueOf(u.live.closed.size()), "rewardAmount", "0"));
            }
            return m("list", items);
        });
        b.route("WorldCup/GetCountryTeam", q -> m("list", new ArrayList<>()));
    }
}
