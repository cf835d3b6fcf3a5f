package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the quote service behind the backend stand-in ({@link Backend}): a few symbols whose
 * prices take a seeded random step at most every 250 ms, with day high/low, previous close and
 * K-line bars per interval.
 */
final class Market {

    static final class Sym {
        final String symbol, name, typeId;
        final int digits, leverage;
        final double contractSize, spread, minLot;
        double mid, prevClose, high, low;
        final Map<String, double[]> bars = new LinkedHashMap<>(); // interval -> {start, o, h, l, c, v}

        Sym(String symbol, String name, String typeId, int digits, double price, double spread, double contractSize, int leverage) {
            this.symbol = symbol; this.name = name; this.typeId = typeId; this.digits = digits;
            this.mid = price; this.prevClose = price; this.high = price; this.low = price;
            this.spread = spread; this.contractSize = contractSize; this.leverage = leverage; this.minLot = 0.01;
        }

        double ask() { return round(mid + spread / 2); }
        double bid() { return round(mid - spread / 2); }
        double round(double v) { return BigDecimal.valueOf(v).setScale(digits, RoundingMode.HALF_UP).doubleValue(); }
        String fmt(double v) { return BigDecimal.valueOf(v).setScale(digits, RoundingMode.HALF_UP).toPlainString(); }
        double point() { return Math.pow(10, -digits); }
        /** USD value of one price unit per unit of the contract (USDxxx pairs quote in the other currency). */
        double usdFactor() { return symbol.startsWith("USD") ? 1 / mid : 1; }
        double marginPerLot() { return contractSize * (symbol.startsWith("USD") ? 1 : mid) / leverage; }
        String upDownRate() { return new BigDecimal((mid - prevClose) * 100 / prevClose).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%"; }
    }

    static final String[][] TYPES = {{"1", "Forex"}, {"2", "Metals"}, {"3", "Indices"}, {"4", "Crypto"}, {"5", "Energy"}};
    static final String[] INTERVALS = {"1m", "5m", "15m", "30m", "1h", "4h", "1d", "1w", "1M"};

    final Map<String, Sym> syms = new LinkedHashMap<>();
    private final Random random = new Random(42);
    private long last;

    Market() {
        add(new Sym("EURUSD", "EUR/USD", "1", 5, 1.08500, 0.00012, 100000, 100));
        add(new Sym("GBPUSD", "GBP/USD", "1", 5, 1.27000, 0.00018, 100000, 100));
        add(new Sym("USDJPY", "USD/JPY", "1", 3, 151.200, 0.015, 100000, 100));
        add(new Sym("XAUUSD", "Gold", "2", 2, 2350.00, 0.30, 100, 100));
        add(new Sym("XAGUSD", "Silver", "2", 3, 28.500, 0.030, 5000, 100));
        add(new Sym("US30", "Dow Jones 30", "3", 1, 39000.0, 2.0, 1, 50));
        add(new Sym("BTCUSD", "Bitcoin", "4", 2, 65000.00, 20.00, 1, 10));
        add(new Sym("ETHUSD", "Ethereum", "4", 2, 3200.00, 2.00, 1, 10));
        add(new Sym("USOIL", "Crude Oil", "5", 2, 80.00, 0.04, 1000, 50));
        last = System.currentTimeMillis();
    }

    private void add(Sym s) { syms.put(s.symbol, s); }

    Sym get(String symbol) { return symbol == null ? null : syms.get(symbol.trim()); }

    static long intervalMs(String i) {
        switch (i == null ? "1m" : i) {
            case "5m": return 300_000L;
            case "15m": return 900_000L;
            case "30m": return 1_800_000L;
            case "1h": return 3_600_000L;
            case "4h": return 14_400_000L;
            case "1d": return 86_400_000L;
            case "1w": return 604_800_000L;
            case "1M": return 2_592_000_000L;
            default: return 60_000L;
        }
    }

    /** Moves every price one step when 250 ms have passed since the last step. */
    synchronized void move() {
        long now = System.currentTimeMillis();
        if (now - last < 250) return;
        last = now;
        for (Sym s : syms.values()) {
            s.mid = s.round(s.mid * (1 + (random.nextGaussian() * 0.0004)));
            s.high = Math.max(s.high, s.mid);
            s.low = Math.min(s.low, s.mid);
            for (String i : s.bars.keySet()) bar(s, i, now);
        }
    }

    /** The current bar of an interval ({start, o, h, l, c, v}), opened or updated at the current price. */
    synchronized double[] bar(Sym s, String interval, long now) {
        long ms = intervalMs(interval);
        long start = now / ms * ms;
        double[] b = s.bars.get(interval);
        if (b == null || b[0] != start) {
            double open = b == null ? s.mid : b[4];
            b = new double[]{start, open, Math.max(open, s.mid), Math.min(open, s.mid), s.mid, 0};
            s.bars.put(interval, b);
        }
        b[2] = Math.max(b[2], s.mid);
        b[3] = Math.min(b[3], s.mid);
        b[4] = s.mid;
        b[5] += 1 + random.nextInt(5);
        return b;
    }

    /** count bars up to the current one, the older ones walked back from its open (seeded per symbol and interval). */
    synchronized List<double[]> history(Sym s, String interval, int count) {
        move();
        long ms = intervalMs(interval);
        double[] cur = bar(s, interval, System.currentTimeMillis());
        List<double[]> out = new ArrayList<>();
        out.add(cur.clone());
        Random r = new Random(s.symbol.hashCode() * 31L + interval.hashCode());
        double close = cur[1];
        for (int k = 1; k < Math.max(1, Math.min(count, 1000)); k++) {
            double open = s.round(close * (1 + r.nextGaussian() * 0.002));
            double h = s.round(Math.max(open, close) * (1 + Math.abs(r.nextGaussian()) * 0.001));
            double l = s.round(Math.min(open, close) * (1 - Math.abs(r.nextGaussian()) * 0.001));
            out.add(0, new double[]{cur[0] - k * ms, open, h, l, close, 100 + r.nextInt(900)});
            close = open;
        }
        return out;
    }

    /** A tick frame as TickdataWebSocketEntitiy reads it (S, a, b, c, h, l). */
    Map<String, Object> tick(Sym s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("S", s.symbol);
        m.put("a", s.fmt(s.ask()));
        m.put("b", s.fmt(s.bid()));
        m.put("c", s.fmt(s.ask()));
        m.put("h", s.fmt(s.high));
        m.put("l", s.fmt(s.low));
        return m;
    }

    /** A K-line frame as KlineWebSocketEntitiy reads it. */
    Map<String, Object> kline(Sym s, String interval, int n) {
        long now = System.currentTimeMillis();
        double[] b = bar(s, interval, now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("C", n);
        m.put("S", s.symbol);
        m.put("I", interval);
        m.put("T", String.valueOf(now));
        m.put("sT", String.valueOf((long) b[0]));
        m.put("eT", String.valueOf((long) b[0] + intervalMs(interval) - 1));
        m.put("o", s.fmt(b[1]));
        m.put("h", s.fmt(b[2]));
        m.put("l", s.fmt(b[3]));
        m.put("c", s.fmt(b[4]));
        m.put("v", String.valueOf((long) b[5]));
        m.put("pC", s.fmt(s.prevClose));
        return m;
    }
}
