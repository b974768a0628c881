/*
 * Stand-in for the game's server (and the map/image hosts), written for local runs and tests.
 * It is not a rebuilt game server: it keeps a small seeded world in memory and answers from
 * that state. This file holds the state: players, sessions, races, boats, the shop catalogue,
 * the sail tables, the wind function and the coastline. Boats do not move (no simulation).
 * Callers synchronize on the World instance.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class World {

    /** Sail order and names as in the client's l/SailSet (bit i of enabledSails = sail i). */
    static final String[] SAIL_NAMES = {"Jib", "Genoa", "Code Zero", "Light Spi", "Heavy Spi", "Medium Spi", "Wind Skr"};
    static final String HULL_ID = "standin-60";
    static final int BASE_SAILS = 0x07;      // Jib, Genoa, Code Zero
    static final int PRO_SAILS = 0x38;       // item 1: Light, Heavy, Medium Spi
    static final int SPECIAL_SAILS = 0x40;   // item 16: Wind Skr
    static final int FULL = 10000;           // sail level 1/100 % and weight 1/10000: 10000 = 100 % / 1.0
    static final int CREW_FULL = 200;        // crew status byte: 200 = 100 %

    static final class User {
        int no; String username, password, fbToken, boatName, country;
        int credits, waypoints, extraBoats;
        final Map<Integer, Integer> items = new TreeMap<>();
    }

    static final class Session {
        final User user; int moreVersionSent = 8;
        Session(User user) { this.user = user; }
    }

    static final class Item {
        final int id, cost; final String name, description, category, type; final boolean consumable;
        Item(int id, String name, String description, String category, String type, int cost, boolean consumable) {
            this.id = id; this.name = name; this.description = description; this.category = category;
            this.type = type; this.cost = cost; this.consumable = consumable;
        }
    }

    static final class Gate {
        final String name; final int type, value; final float leftLat, leftLon, rightLat, rightLon;
        Gate(String name, int type, int value, float leftLat, float leftLon, float rightLat, float rightLon) {
            this.name = name; this.type = type; this.value = value;
            this.leftLat = leftLat; this.leftLon = leftLon; this.rightLat = rightLat; this.rightLon = rightLon;
        }
        double midLat() { return (leftLat + rightLat) / 2.0; }
        double midLon() { return (leftLon + rightLon) / 2.0; }
    }

    static final class Race {
        String id, name, description; int number;
        float minLon, minLat, maxLon, maxLat, startLat, startLon;
        final List<Gate> gates = new ArrayList<>();
        final List<Boat> boats = new ArrayList<>();
    }

    static final class Boat {
        UUID id; User owner; /* null = AI boat */ Race race;
        String player, name, colour = "", hull = HULL_ID;
        float lat, lon; int heading, sail, autoAngle, nextGate, tacks, listBits;
        boolean autoSails, autoHeading, autoSailsUnlocked, autoAngleUnlocked, autoRepairs;
        int enabledSails = BASE_SAILS, crew = CREW_FULL; byte status; // 0 sailing, 2 grounded, 3 finished
        final int[] level = filled(FULL), weight = filled(FULL);
        final List<float[]> waypoints = new ArrayList<>(); int waypointIndex;   // (lat, lon)
        final List<float[]> track = new ArrayList<>();                          // (lat, lon)
        int windAngleCorr() { return autoHeading ? autoAngle : 0; }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Race> races = new ArrayList<>();
    final Map<Integer, Item> catalogue = new LinkedHashMap<>();
    /** Coastline polygons as (lat, lon) vertex lists, fictional islands around the course. */
    final List<double[][]> coast = new ArrayList<>();
    /** Forecast runs a test has published ahead of the clock (GameServer.publishForecast). */
    int runsPublished;
    /** The current forecast run: the clock floored to 12 hours, plus the runs published, in epoch seconds. */
    int forecastTime() { return (int) ((System.currentTimeMillis() / 1000 / 43200 + runsPublished) * 43200); }
    /** Orders a test has marked paid: id -> {userNo, credits}; credited once by the callback. */
    final Map<String, int[]> paidOrders = new HashMap<>();
    final Map<String, Boolean> creditedOrders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserNo = 1001;

    World() {
        item(1, "Pro Sails", "Unlocks Light, Heavy and Medium Spi.", "Sails", "upgrade", 300);
        item(3, "Crew Energy 10", "Gives the crew 10% energy.", "Crew", "energy", 20);
        item(6, "Auto Sails", "The boat picks its best sail.", "Autopilot", "upgrade", 250);
        item(7, "Auto Angle", "Keeps the angle to the wind.", "Autopilot", "upgrade", 250);
        item(13, "Crew Energy 50", "Gives the crew 50% energy.", "Crew", "energy", 80);
        item(14, "Crew Energy 100", "Gives the crew 100% energy.", "Crew", "energy", 150);
        item(15, "Extra Boat", "Sail one more boat in a leg.", "Fleet", "boat", 500);
        item(16, "Special Sails", "Unlocks the Wind Skr.", "Sails", "upgrade", 400);
        item(17, "Repair Kit", "Restores one sail to 100%.", "Repairs", "repair", 60);
        item(18, "Auto Repair", "Repairs sails under way.", "Repairs", "upgrade", 350);

        User skipper = user("skipper", "sail2012", null, "Blue Heron", "GB", 1000, 5);
        skipper.items.put(17, 1); skipper.items.put(3, 2);
        User mate = user("mate", "anchor77", null, "Salty Dog", "NL", 40, 2);
        user(null, null, "fb-token-seaspray-0001", "Sea Spray", "DK", 200, 3);

        Race l1 = race("leg_1", "Leg 1: Harbour Dash", "A short sprint north past the shoals.", 2011,
                -24, 31, -10, 39, 32.0f, -17.0f, 34.5f, 36.5f, 38.5f);
        Race l2 = race("leg_2", "Leg 2: Open Water", "Across open water between the islands.", 2012,
                -24, 37, -10, 45, 38.3f, -16.0f, 40.5f, 42.5f, 44.3f);
        Race l3 = race("leg_3", "Leg 3: The Northern Cape", "The last leg, up to the northern cape.", 2013,
                -26, 43, -12, 50, 44.2f, -15.5f, 46.5f, 47.8f, 49.0f);

        Boat b = boat(l1, skipper, skipper.boatName, 38.6f, -16.0f, 355);
        b.status = 3; b.nextGate = l1.gates.size() - 1; b.tacks = 14;
        b = boat(l2, skipper, skipper.boatName, 40.9f, -16.8f, 10);
        b.sail = 1; b.tacks = 6; b.crew = 150; b.autoSailsUnlocked = true;
        b.level[3] = 4000; b.weight[3] = 5000;                     // a torn Light Spi to repair
        b.waypoints.add(new float[]{41.6f, -16.5f}); b.waypoints.add(new float[]{42.5f, -15.4f});
        boat(l2, mate, mate.boatName, 41.8f, -15.2f, 20).tacks = 4;
        boat(l3, mate, mate.boatName, 45.1f, -15.9f, 5);
        boat(l3, users.get(1003), "Sea Spray", 44.8f, -15.0f, 350);
        String[] ai = {"Albatross", "Petrel", "Cormorant", "Gannet", "Tern"};
        int[] bits = {1, 2, 64, 4, 16};                             // friends, followed, real, searched, random
        for (Race r : races) {
            for (int i = 0; i < ai.length; i++) {
                Boat a = boat(r, null, ai[i], r.startLat + 0.4f + 0.7f * i, r.startLon + (i % 2 == 0 ? -0.8f : 0.9f), 15 * i);
                a.listBits = bits[i]; a.player = "AI"; a.sail = i % 3; a.tacks = 3 + i;
            }
        }

        coast.add(new double[][]{{35.0, -20.2}, {35.4, -20.6}, {36.0, -20.1}, {36.1, -19.2}, {35.5, -18.8}, {35.0, -19.3}});
        coast.add(new double[][]{{41.2, -12.8}, {41.9, -12.9}, {42.0, -11.9}, {41.3, -11.7}});
        coast.add(new double[][]{{46.0, -20.0}, {46.3, -20.4}, {47.4, -19.6}, {47.2, -19.1}});
        coast.add(new double[][]{{29.0, -15.5}, {30.6, -16.2}, {31.1, -14.6}, {30.4, -13.2}, {29.3, -13.8}}); // crosses lat 30
        coast.add(new double[][]{{47.0, -31.5}, {48.2, -31.8}, {48.9, -29.2}, {47.6, -28.7}, {47.1, -29.6}}); // crosses lon -30
    }

    private static int[] filled(int v) { int[] a = new int[SAIL_NAMES.length]; java.util.Arrays.fill(a, v); return a; }

    private void item(int id, String name, String desc, String cat, String type, int cost) {
        catalogue.put(id, new Item(id, name, desc, cat, type, cost, true));
    }

    User user(String username, String password, String fbToken, String boatName, String country, int credits, int waypoints) {
        User u = new User();
        u.no = nextUserNo++; u.username = username; u.password = password; u.fbToken = fbToken;
        u.boatName = boatName; u.country = country; u.credits = credits; u.waypoints = waypoints;
        users.put(u.no, u);
        return u;
    }

    /** Gates run east-west across the course at the given latitudes; the last one is the finish (type 1). */
    private Race race(String id, String name, String desc, int number, float minLon, float minLat, float maxLon, float maxLat,
                      float startLat, float startLon, float... gateLats) {
        Race r = new Race();
        r.id = id; r.name = name; r.description = desc; r.number = number;
        r.minLon = minLon; r.minLat = minLat; r.maxLon = maxLon; r.maxLat = maxLat; r.startLat = startLat; r.startLon = startLon;
        for (int i = 0; i < gateLats.length; i++) {
            boolean finish = i == gateLats.length - 1;
            float c = startLon + 0.6f * (i % 2 == 0 ? -1 : 1);
            r.gates.add(new Gate(finish ? "Finish" : "Gate " + (char) ('A' + i), finish ? 1 : 0, i + 1,
                    gateLats[i], c - 0.35f, gateLats[i], c + 0.35f));
        }
        races.add(r);
        return r;
    }

    /** A boat with a short stored track from the race start to where it lies now. */
    Boat boat(Race r, User owner, String name, float lat, float lon, int heading) {
        Boat b = new Boat();
        b.id = owner == null ? UUID.nameUUIDFromBytes((r.id + "/" + name).getBytes(StandardCharsets.US_ASCII)) : UUID.randomUUID();
        b.owner = owner; b.race = r; b.name = name; b.player = owner == null ? "AI" : playerName(owner);
        b.lat = lat; b.lon = lon; b.heading = heading; b.nextGate = r.gates.size() - 1;
        for (int i = 0; i < r.gates.size(); i++) if (r.gates.get(i).midLat() > lat) { b.nextGate = i; break; }
        for (int i = 0; i <= 4; i++) {
            float f = i / 4f, zig = (i % 2 == 0 || i == 4) ? 0f : 0.15f;
            b.track.add(new float[]{r.startLat + (lat - r.startLat) * f, r.startLon + (lon - r.startLon) * f + zig});
        }
        r.boats.add(b);
        return b;
    }

    static String playerName(User u) { return u.username != null ? u.username : u.boatName; }

    Race currentRace() { return races.get(races.size() - 1); }

    Race race(String id) { for (Race r : races) if (r.id.equals(id)) return r; return null; }

    Boat boat(String id) {
        for (Race r : races) for (Boat b : r.boats) if (b.id.toString().equals(id)) return b;
        return null;
    }

    /** A boat owned by the session's user, or null. */
    Boat ownBoat(Session s, String id) {
        Boat b = id == null ? null : boat(id);
        return b != null && b.owner == s.user ? b : null;
    }

    String newSession(User u) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = new byte[28];
        random.nextBytes(bytes);
        for (byte x : bytes) sb.append(String.format("%02x", x));   // 56 ASCII chars
        sessions.put(sb.toString(), new Session(u));
        return sb.toString();
    }

    int quantity(User u, int itemId) { return u.items.getOrDefault(itemId, 0); }

    // ---- derived values ------------------------------------------------------------------

    /** Distance to finish in metres (the client's Preferences.convertDistance takes metres):
     *  from the boat through the midpoints of the gates still ahead. 0 once finished. */
    static float dtf(Boat b) {
        if (b.status == 3) return 0f;
        double d = 0, lat = b.lat, lon = b.lon;
        for (int i = b.nextGate; i < b.race.gates.size(); i++) {
            Gate g = b.race.gates.get(i);
            d += metres(lat, lon, g.midLat(), g.midLon());
            lat = g.midLat(); lon = g.midLon();
        }
        return (float) d;
    }

    /** 1 + the boats of the same race that are nearer the finish (ties broken by id). */
    static int rank(Boat b) {
        float mine = dtf(b); int rank = 1;
        for (Boat o : b.race.boats) {
            float d = dtf(o);
            if (o != b && (d < mine || (d == mine && o.id.compareTo(b.id) < 0))) rank++;
        }
        return rank;
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(a));
    }

    /** Wind direction in degrees 0..359 at a position for forecast slot 0..9 (12 h steps). */
    static int windHeading(double lat, double lon, int slot) {
        double h = 250 + 35 * Math.sin(Math.toRadians(lat * 6)) + 25 * Math.cos(Math.toRadians(lon * 4)) + 18 * slot;
        return Math.floorMod((int) Math.round(h), 360);
    }

    /** Wind speed in hundredths of a knot (400..2400) at a position for forecast slot 0..9. */
    static int windSpeed(double lat, double lon, int slot) {
        double s = 1400 + 600 * Math.sin(Math.toRadians(lat * 5 + slot * 20)) + 400 * Math.cos(Math.toRadians(lon * 7 - slot * 15));
        return (int) Math.round(s);
    }

    // ---- sail tables (polars) --------------------------------------------------------------

    static final int[] POLAR_WIND = {400, 800, 1200, 1600, 2000, 2500, 3000};          // 1/100 kn, ascending
    static final int[] POLAR_ANGLES = {30, 40, 50, 60, 75, 90, 110, 130, 150, 165, 180}; // degrees, ascending
    /** Per sail: best angle, angle width, lowest and highest good wind (1/100 kn). */
    private static final int[][] SAIL_SHAPE = {
            {45, 25, 1600, 3000}, {55, 30, 400, 2000}, {80, 25, 800, 2000}, {140, 30, 400, 1600},
            {150, 30, 2000, 3000}, {130, 30, 1200, 2500}, {90, 60, 0, 800}};
    static final String[] SAIL_TEXT = {"Small headsail for strong upwind work.", "Large headsail for light upwind work.",
            "Flat reacher for tight reaching.", "Downwind sail for light air.", "Downwind sail for strong wind.",
            "Downwind sail for medium wind.", "Very light air sail."};

    /** Boat speed in hundredths of a knot for sail s at true wind angle a (deg) and wind ws (1/100 kn). */
    static int boatSpeed(int s, int a, int ws) {
        int[] p = SAIL_SHAPE[s];
        double base = a < 35 ? 0.25 : 0.6 + 0.3 * Math.sin(Math.PI * (a - 35) / 150.0);
        double fit = 0.6 + 0.4 * Math.exp(-Math.pow((a - p[0]) / (double) p[1], 2)) * (ws >= p[2] && ws <= p[3] ? 1.0 : 0.8);
        return (int) Math.round(ws * base * fit);
    }
}
