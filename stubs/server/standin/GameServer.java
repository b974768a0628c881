/*
 * Stand-in for the game's server (and the map/image hosts), written for local runs and tests.
 * It is not a rebuilt game server: it keeps a small seeded world in memory (see World) and
 * writes every answer from that state with DataOutputStream; no canned answer bytes.
 *
 * The app reaches it through the JVM's http.proxyHost=127.0.0.1 / http.proxyPort=<port>, so
 * requests carry the full URL (http://sailing-server.example/comm/login,
 * http://maps.example/rc/map/map_f4.ug3, http://images.example/uploads/mobile/x_480_205_v1.png);
 * it routes by path only. Every POST answer is HTTP 200, errors as a "NOK" body.
 *
 * Wire choices (the data-layer parser reads the same):
 *  - gate corners c1..c4 = leftLat, leftLon, rightLat, rightLon; bounds b1..b4 = minLon, minLat, maxLon, maxLat
 *  - waypoint pairs in MORE/LESS and TRAX pairs are (lat, lon)
 *  - shop item status: 0x01 buyable (credits >= cost), 0x02 consumable
 *  - WIND grid pairs: heading degrees 0..359 first, speed in 1/100 kn second; bottom = block's
 *    south edge, right = block's west edge, top = north edge, left = west edge
 *  - sail level 1/100 % (10000 = 100 %), weight 1/10000 (10000 = 1.0); crew status 200 = 100 %
 *  - dtf float in metres, rank int (computed from dtf); vmg 0 (boats are not simulated)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.World.Boat;
import standin.World.Item;
import standin.World.Race;
import standin.World.Session;
import standin.World.User;

public final class GameServer {
    private static final Pattern PIECE = Pattern.compile("/rc/map/map_([a-l])([0-5])\\.ug3");
    private static final Pattern PICTURE = Pattern.compile("/uploads/mobile/[A-Za-z0-9_]+_(\\d{1,4})_(\\d{1,4})_v\\d+\\.png");
    private static final int[] LIST_BITS = {8, 1, 2, 32, 64, 4, 16};   // top, friends, followed, own, real, searched, random

    private final World world = new World();
    private HttpServer server;
    private ExecutorService pool;

    /** Seeds the world (see World for players, races, boats and shop). */
    public GameServer() {}

    /** Binds a free loopback port and returns it. */
    public int start() throws IOException { return start(0); }

    private synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public synchronized int getPort() { return server.getAddress().getPort(); }

    public synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdownNow(); server = null; }
    }

    /** Test hook: the purchase callback for this order id credits that player once. Nothing else marks orders paid. */
    public void markPaid(String orderId, String username, int credits) {
        synchronized (world) {
            for (User u : world.users.values())
                if (username.equals(u.username)) { world.paidOrders.put(orderId, new int[]{u.no, credits}); return; }
            throw new IllegalArgumentException("no player " + username);
        }
    }

    /** Test hook: publishes the next forecast run now, before the clock's next 12-hour step. Nothing else does. */
    public void publishForecast() {
        synchronized (world) { world.runsPublished++; }
    }

    public static void main(String[] args) throws Exception {
        GameServer s = new GameServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("stand-in game server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                Matcher m;
                if ((m = PIECE.matcher(path)).matches()) {
                    byte[] bytes;
                    synchronized (world) { bytes = Pieces.ug3(world.coast, m.group(1).charAt(0) - 'a', m.group(2).charAt(0) - '0'); }
                    send(ex, 200, "application/octet-stream", bytes);
                } else if ((m = PICTURE.matcher(path)).matches() && size(m.group(1)) > 0 && size(m.group(2)) > 0) {
                    send(ex, 200, "image/png", Pieces.png(size(m.group(1)), size(m.group(2))));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            byte[] answer;
            try {
                Map<String, List<String>> form = parseForm(new String(body, StandardCharsets.ISO_8859_1));
                synchronized (world) { answer = post(path, form); }
            } catch (RuntimeException e) {
                answer = null;   // malformed numbers etc.
            }
            send(ex, 200, "application/octet-stream", answer != null ? answer : nok());
        }
    }

    /** A picture side from the name, 1..2048, else 0 (answered 404). */
    private static int size(String digits) { int v = Integer.parseInt(digits); return v <= 2048 ? v : 0; }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** Keys arrive unencoded (data[heading]); both keys and values are decoded; repeated keys kept in order. */
    static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    /** Last value of a key (last one wins), or null. */
    private static String get(Map<String, List<String>> form, String key) {
        List<String> v = form.get(key);
        return v == null ? null : v.get(v.size() - 1);
    }

    /** Dispatch by path; null = NOK. Runs under the world lock. */
    private byte[] post(String path, Map<String, List<String>> f) {
        try {
            switch (path) {
                case "/comm/login": return login(get(f, "email"), get(f, "passwordhash"));
                case "/comm/fb/login": return fbLogin(get(f, "token"), get(f, "boatname"), get(f, "country"));
                case "/shop/android/callback": return callback(get(f, "id"));
                default: break;
            }
            Session s = world.sessions.get(get(f, "hash"));
            if (s == null) return null;
            switch (path) {
                case "/comm/getmyboats": return boatList(s);
                case "/play/join": return join(s, get(f, "create_boat[boatcolor]"));
                case "/comm/getdata": return raceData(s, get(f, "raceid"), get(f, "boatid"), true);
                case "/comm/getdata/me": return raceData(s, get(f, "raceid"), get(f, "boatid"), false);
                case "/comm/gettrack": return track(get(f, "raceid"), get(f, "boatid"));
                case "/comm/getwind": return wind(f);
                case "/comm/setdata": return setData(s, f);
                case "/comm/gethull": return hull(get(f, "hullid"));
                case "/shop/buy": return buy(s, get(f, "itemid"), get(f, "boatid"));
                case "/shop/consume": return consume(s, get(f, "itemid"), get(f, "boatid"), get(f, "arguments[sailid]"));
                default: return null;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- endpoints ----------------------------------------------------------------------------

    private byte[] login(String name, String password) throws IOException {
        for (User u : world.users.values())
            if (u.username != null && u.username.equals(name) && u.password.equals(password)) return loginOk(u);
        return null;
    }

    private byte[] fbLogin(String token, String boatName, String country) throws IOException {
        if (token == null || token.isEmpty()) return null;
        for (User u : world.users.values()) if (token.equals(u.fbToken)) return loginOk(u);
        if (boatName == null || boatName.isEmpty()) return text("REGISTER");
        for (User u : world.users.values()) if (boatName.equalsIgnoreCase(u.boatName)) return text("BOATNAME");
        return loginOk(world.user(null, null, token, boatName, country == null ? "" : country, 200, 3));
    }

    /** Exactly 60 bytes: 56 ASCII secret chars + int user number. */
    private byte[] loginOk(User u) throws IOException {
        Out o = new Out();
        o.writeBytes(world.newSession(u));
        o.writeInt(u.no);
        return o.bytes();
    }

    private byte[] boatList(Session s) throws IOException {
        Out o = new Out();
        o.writeBytes("LIST");
        o.writeByte(world.races.size());
        for (Race r : world.races) {
            o.str(r.id); o.str(r.name); o.str(r.description);
            List<Boat> mine = new ArrayList<>();
            for (Boat b : r.boats) if (b.owner == s.user) mine.add(b);
            o.writeShort(mine.size());
            for (Boat b : mine) { o.uuid(b); o.str(b.name); o.writeInt(World.rank(b)); o.writeFloat(World.dtf(b)); }
        }
        return o.bytes();
    }

    /** New boat in the current (highest) leg, if the player has room: one boat plus one per used Extra Boat. */
    private byte[] join(Session s, String colour) throws IOException {
        Race r = world.currentRace();
        long have = r.boats.stream().filter(b -> b.owner == s.user).count();
        if (colour == null || colour.isEmpty() || have >= 1 + s.user.extraBoats) return null;
        Boat b = world.boat(r, s.user, s.user.boatName, r.startLat - 0.05f * have, r.startLon + 0.1f * have, 0);
        b.colour = colour;
        b.track.clear();
        b.track.add(new float[]{b.lat, b.lon});
        return ok().bytes();
    }

    /** MORE (getdata, version 9) or LESS (getdata/me). */
    private byte[] raceData(Session s, String raceId, String boatId, boolean more) throws IOException {
        Race r = world.race(raceId);
        Boat b = boatId == null ? null : world.boat(boatId);
        if (r == null || b == null || b.race != r) return null;
        boolean own = b.owner == s.user;
        Out o = new Out();
        if (more) {
            o.writeBytes("MORE");
            o.writeByte(9);
            o.writeByte(r.name.length()); o.writeBytes(r.name);             // header text, u8 length
            o.writeShort(b.heading); o.writeShort(b.windAngleCorr());
            o.writeFloat(b.lon); o.writeFloat(b.lat);
            o.writeInt(b.heading);                                            // rotation
            o.str(b.hull); o.writeInt(b.sail);
            sailBlock(o, b);
            o.writeInt(World.rank(b)); o.writeInt(b.tacks); o.writeFloat(World.dtf(b));
            o.writeFloat(0f);                                                 // vmg
            o.writeFloat(World.windSpeed(b.lat, b.lon, 0) / 100f);           // knots
            o.writeFloat(World.windHeading(b.lat, b.lon, 0));                // degrees
            o.writeByte(b.nextGate); o.writeByte(b.crew); o.writeByte(b.status);
            o.writeByte(own ? 1 : 0); o.writeByte(own ? 32 : 0); o.writeShort(b.enabledSails);
            o.str(b.name); o.writeByte(options(b));                          // name, configured
            o.writeInt(r.number);
            o.writeFloat(r.minLon); o.writeFloat(r.minLat); o.writeFloat(r.maxLon); o.writeFloat(r.maxLat);
            o.writeByte(r.gates.size());
            for (World.Gate g : r.gates) {
                o.writeFloat(g.leftLat); o.writeFloat(g.leftLon); o.writeFloat(g.rightLat); o.writeFloat(g.rightLon);
                o.str(g.name); o.writeByte(g.type); o.writeInt(g.value);
            }
        } else {
            o.writeBytes("LESS");
            o.writeShort(b.heading); o.writeShort(b.windAngleCorr());
            o.writeFloat(b.lon); o.writeFloat(b.lat); o.writeInt(b.sail);
            if (s.moreVersionSent >= 9) sailBlock(o, b);
            o.writeInt(World.rank(b)); o.writeFloat(World.dtf(b));
            o.writeByte(b.nextGate); o.writeByte(b.crew); o.writeByte(b.status);
            o.writeByte(own ? 1 : 0); o.writeShort(b.enabledSails);
            o.writeByte(options(b)); o.writeInt(r.number);                   // configured
            o.writeInt(world.forecastTime());                                 // the newest forecast run, as the wind tiles carry it
        }
        o.writeByte(b.waypoints.size());
        for (float[] w : b.waypoints) { o.writeFloat(w[0]); o.writeFloat(w[1]); }
        o.writeByte(b.waypointIndex);
        for (int bit : LIST_BITS) {
            List<Boat> list = new ArrayList<>();
            for (Boat x : r.boats) {
                if (bit == 32 ? x.owner == s.user : (x.listBits & bit) != 0) list.add(x);
            }
            if (bit == 8) { list = new ArrayList<>(r.boats); list.sort(Comparator.comparingInt(World::rank)); list = list.subList(0, Math.min(3, list.size())); }
            o.writeByte(list.size());
            for (Boat x : list) boatRecord(o, x, bit);
        }
        account(o, s.user, more);
        if (more) s.moreVersionSent = 9;
        return o.bytes();
    }

    /** The "configured" byte: the options used on the boat, 1 Auto Sails (item 6), 2 Auto Angle (item 7). */
    private static int options(Boat b) { return (b.autoSailsUnlocked ? 1 : 0) | (b.autoAngleUnlocked ? 2 : 0); }

    private static void sailBlock(Out o, Boat b) throws IOException {
        o.writeShort(b.autoRepairs ? 1 : 0);
        o.writeByte(World.SAIL_NAMES.length);
        for (int v : b.level) o.writeShort(v);
        for (int v : b.weight) o.writeShort(v);
    }

    /** BOAT record: 56 + |player| + |boat| + |hull| bytes. */
    private static void boatRecord(Out o, Boat b, int bit) throws IOException {
        o.uuid(b); o.writeInt(b.heading); o.str(b.player); o.str(b.name);
        o.writeShort(b.heading); o.writeFloat(b.lon); o.writeFloat(b.lat); o.writeInt(b.heading);
        o.str(b.hull); o.writeInt(b.sail); o.writeFloat(0f);
        o.writeInt(World.rank(b)); o.writeFloat(World.dtf(b));
        o.writeByte(b.nextGate); o.writeByte(b.status); o.writeByte(bit);
    }

    /** Full account (MORE) or short account (LESS, buy): every catalogue item with the player's quantity. */
    private void account(Out o, User u, boolean full) throws IOException {
        o.writeInt(u.credits); o.writeInt(u.waypoints); o.writeShort(world.catalogue.size());
        for (Item it : world.catalogue.values()) {
            o.writeShort(it.id);
            if (full) { o.str(it.name); o.str(it.description); o.str(it.category); o.str(it.type); o.writeShort(it.cost); }
            o.writeInt(world.quantity(u, it.id));
            o.writeByte((u.credits >= it.cost ? 0x01 : 0) | (it.consumable ? 0x02 : 0));
        }
    }

    private byte[] track(String raceId, String boatId) throws IOException {
        Boat b = boatId == null ? null : world.boat(boatId);
        if (b == null || !b.race.id.equals(raceId)) return null;
        Out o = new Out();
        o.writeBytes("TRAX"); o.writeInt(b.track.size());
        for (float[] p : b.track) { o.writeFloat(p[0]); o.writeFloat(p[1]); }
        return o.bytes();
    }

    /** One WIND tile, 30 x 30, for the 30-degree block the request names (lat [south, south+30), lon [west, west+30)). */
    private byte[] wind(Map<String, List<String>> f) throws IOException {
        int lat1 = Integer.parseInt(get(f, "lat1")), lon1 = Integer.parseInt(get(f, "lon1"));
        Integer.parseInt(get(f, "lat2")); Integer.parseInt(get(f, "lon2"));
        int slot = Integer.parseInt(get(f, "slot"));
        if (slot < 0 || slot > 9) return null;
        int south = Math.floorDiv(lat1 - 1 + 90, 30) * 30 - 90;       // lat1 is the block's north edge
        int west = Math.floorDiv(lon1 + 180, 30) * 30 - 180;
        if (south < -90 || south > 60) return null;
        Out o = new Out();
        o.writeBytes("WTHR"); o.writeInt(1);
        o.writeBytes("WIND"); o.writeShort(20 + 30 * 30 * 4);
        o.writeInt(world.forecastTime());                               // the forecast's base time, epoch seconds; slots lie 12-hour steps after it
        o.writeInt((west + 180) / 30);                                  // column
        o.writeShort(south + 30); o.writeShort(west); o.writeShort(south); o.writeShort(west);
        o.writeShort(30); o.writeShort(30);
        for (int k = 0; k < 30; k++)
            for (int l = 0; l < 30; l++) {
                o.writeShort(World.windHeading(south + k, west + l, slot));
                o.writeShort(World.windSpeed(south + k, west + l, slot));
            }
        return o.bytes();
    }

    private byte[] setData(Session s, Map<String, List<String>> f) throws IOException {
        Boat b = world.ownBoat(s, get(f, "boatid"));
        if (b == null || !b.race.id.equals(get(f, "raceid"))) return null;
        int heading = Math.floorMod(Integer.parseInt(get(f, "data[heading]")), 360);
        String sail = get(f, "data[sail]");
        String angle = get(f, "data[autoangle]");
        boolean autoSails = "auto".equals(sail), autoHeading = "1".equals(get(f, "data[autopilot]"));
        int sailIndex = autoSails ? b.sail : Integer.parseInt(sail);
        if (sailIndex < 0 || sailIndex >= World.SAIL_NAMES.length || (b.enabledSails & (1 << sailIndex)) == 0) return null;
        b.heading = heading; b.sail = sailIndex; b.autoSails = autoSails; b.autoHeading = autoHeading;
        b.autoAngle = autoHeading && angle != null ? Integer.parseInt(angle) : 0;
        b.waypoints.clear(); b.waypointIndex = 0;
        return ok().bytes();
    }

    private byte[] hull(String hullId) throws IOException {
        if (!World.HULL_ID.equals(hullId)) return null;
        Out o = new Out();
        o.writeBytes("SAIL"); o.str(World.HULL_ID); o.str("Stand-in 60 ft hull");
        o.writeByte(World.SAIL_NAMES.length);
        for (int s = 0; s < World.SAIL_NAMES.length; s++) {           // read by DataReader: int32-prefixed texts, shorts
            o.writeInt(World.SAIL_NAMES[s].length()); o.writeBytes(World.SAIL_NAMES[s]);
            o.writeInt(World.SAIL_TEXT[s].length()); o.writeBytes(World.SAIL_TEXT[s]);
            o.writeShort(World.POLAR_WIND.length);
            for (int w : World.POLAR_WIND) o.writeShort(w);
            o.writeShort(World.POLAR_ANGLES.length);
            for (int a : World.POLAR_ANGLES) {
                o.writeShort(a);
                for (int w : World.POLAR_WIND) o.writeShort(World.boatSpeed(s, a, w));
            }
        }
        return o.bytes();
    }

    private byte[] buy(Session s, String itemId, String boatId) throws IOException {
        Item it = world.catalogue.get(Integer.parseInt(itemId));
        if (it == null || world.ownBoat(s, boatId) == null || s.user.credits < it.cost) return null;
        s.user.credits -= it.cost;
        s.user.items.merge(it.id, 1, Integer::sum);
        Out o = ok();
        account(o, s.user, false);
        return o.bytes();
    }

    private byte[] consume(Session s, String itemId, String boatId, String sailId) throws IOException {
        Item it = world.catalogue.get(Integer.parseInt(itemId));
        Boat b = world.ownBoat(s, boatId);
        if (it == null || b == null || !it.consumable || world.quantity(s.user, it.id) <= 0) return null;
        switch (it.id) {
            case 3: case 13: case 14: b.crew = Math.min(World.CREW_FULL, b.crew + (it.id == 3 ? 20 : it.id == 13 ? 100 : 200)); break;
            case 17: {
                int i = sailId == null ? -1 : Integer.parseInt(sailId);
                if (i < 0 || i >= World.SAIL_NAMES.length) return null;
                b.level[i] = World.FULL; b.weight[i] = World.FULL; break;
            }
            case 18: b.autoRepairs = true; break;
            case 6: b.autoSailsUnlocked = true; break;
            case 7: b.autoAngleUnlocked = true; break;
            case 1: b.enabledSails |= World.PRO_SAILS; break;
            case 16: b.enabledSails |= World.SPECIAL_SAILS; break;
            case 15: s.user.extraBoats++; break;
            default: return null;
        }
        s.user.items.merge(it.id, -1, Integer::sum);
        return ok().bytes();
    }

    /** Nothing real is paid: only an order a test marked with markPaid is credited (once); OK + sep + int balance. */
    private byte[] callback(String orderId) throws IOException {
        int[] order = orderId == null ? null : world.paidOrders.get(orderId);
        if (order == null) return null;
        User u = world.users.get(order[0]);
        if (world.creditedOrders.put(orderId, Boolean.TRUE) == null) u.credits += order[1];
        Out o = ok();
        o.writeInt(u.credits);
        return o.bytes();
    }

    // ---- bytes --------------------------------------------------------------------------------

    private static Out ok() throws IOException { Out o = new Out(); o.writeBytes("OK "); return o; }
    private static byte[] nok() { return "NOK".getBytes(StandardCharsets.US_ASCII); }
    private static byte[] text(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    /** DataOutputStream over a ByteArrayOutputStream, plus the client's text and UUID forms. */
    private static final class Out extends DataOutputStream {
        Out() { super(new ByteArrayOutputStream()); }
        /** Signed length byte + ASCII bytes: at most 127 chars, anything outside ASCII sent as '?'. */
        void str(String s) throws IOException {
            String t = s.replaceAll("[^\\x20-\\x7e]", "?");
            t = t.substring(0, Math.min(127, t.length()));
            writeByte(t.length()); writeBytes(t);
        }
        /** 16 bytes, most significant first: the client's formatUuid gives back UUID.toString(). */
        void uuid(Boat b) throws IOException { writeLong(b.id.getMostSignificantBits()); writeLong(b.id.getLeastSignificantBits()); }
        byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
    }
}
