/*
 * Stand-in for the app's server: every https URL of the app (api.rental.example, sys.bikeshare.example
 * and the other host names, one backend; host names are ignored) and Google's Directions and Geocoding
 * web APIs that the app asks at http://maps.googleapis.com. State lives in memory: SMS codes, users,
 * the bike fleet, ride orders, time cards, payment orders and reports; every answer is computed from
 * the request. The SMS side, the bank and the lock are played through control paths under /stub/
 * (called by tests or by the person running the app):
 *   GET  /stub/sms?phone=P                   the last SMS code sent to P (with or without country code)
 *   POST /stub/pay?orderId=O                 the bank reports payment order O paid
 *   POST /stub/lock/position?orderId=O&lat=&lon=  the lock reports a position during the ride
 *   POST /stub/lock/close?orderId=O[&lat=&lon=]   the lock is closed: the ride ends, cost from duration
 *   GET  /stub/report?uid=U                  the last report (lockProblem, bikeProblem, reportPark) U sent
 *   POST /stub/release?appVer=V&appContent=T  a new app version is published (the update check's answer)
 * Start (root, for ports 443 and 80): java stubs/server/StubServer.java <keystore.p12> <password> [lockMac]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** Result codes: OK is BaseResponse.SUCCESS of the app; 1002 means "no time card". */
    static final int OK = 1000, FAIL = 1001, NO_CARD = 1002;
    static final double RATE = 3.0;                          // price per started minute of a ride
    static final int[] CARD_DAYS = {0, 365, 30, 7, 1, 1};    // time cards 1 year .. 4 day, 5 coupon
    static final double[] CARD_PRICE = {0, 1990, 490, 190, 99, 0};
    static final double DEPOSIT = 300;                       // deposit of project 1, the only project
    static final long RESERVE_MS = 15 * 60 * 1000;           // as MapsActivity's countdown
    static final double CELL = 0.005;                        // fleet grid, degrees
    static final double[][] SPOTS = {{0.2, 0.3}, {0.55, 0.75}, {0.85, 0.4}}; // bikes in each cell
    static final Random random = new Random();
    static String lockMac = "C0:FF:EE:00:00:01";

    static class User {
        int id; String phone, password, realName; double balance, deposit; boolean recharged, isNew = true;
        int cardType; long cardUntil; byte[] avatar;
    }
    static class Bike { String lockNo; double lat, lon; String reservedBy; long reservedUntil; }
    static class Order {
        long id, start, end; String phone, lockNo; int state; double cost; boolean feedback;
        List<double[]> track = new ArrayList<>();
    }
    static class Payment { String id, phone; int type; double amount; long time; boolean paid; }

    static final Map<String, String> codes = new LinkedHashMap<>();   // uid as sent to → code
    static final Map<String, User> users = new HashMap<>();           // phone → user
    static final Map<String, Bike> bikes = new LinkedHashMap<>();     // lock number → bike
    static final Set<String> cells = new HashSet<>();
    static final Map<Long, Order> orders = new LinkedHashMap<>();
    static final Map<String, Payment> payments = new LinkedHashMap<>();
    static final List<Map<String, Object>> reports = new ArrayList<>();
    static long nextOrder = 1001;
    static String[] release = {"1.0", "The first release"};          // newest app version and its notes

    public static void main(String[] a) throws Exception {
        if (a.length > 2) lockMac = a[2];
        char[] pw = a[1].toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(new File(a[0]), pw), pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stub server: https " + lo.getHostAddress() + ":443, http :80, lock " + lockMac);
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Map<String, String> p = new HashMap<>();
        try {
            List<byte[]> files = new ArrayList<>();
            params(ex, p, files);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/m")) path = "/" + p.getOrDefault("xwl", "").replaceAll(".*/", ""); // /m?xwl=ibike365/webapi/X
            String host = "https://" + ex.getRequestHeaders().getFirst("Host");
            Object r;
            synchronized (StubServer.class) {
                r = route(path, p, files, host);
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else if (r == null) {
                status = 404;
                out = json(fail("Not found: " + path)).getBytes(UTF_8);
            } else out = json(r).getBytes(UTF_8);
        } catch (Exception e) {
            status = 500;
            out = json(fail(e.toString())).getBytes(UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " " + p + " -> " + status + " " + (type.startsWith("app") ? new String(out, UTF_8) : type));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object route(String path, Map<String, String> p, List<byte[]> files, String host) {
        String uid = p.containsKey("uid") ? p.get("uid") : p.getOrDefault("userId", "");
        User u = users.get(uid);
        Order o = order(p.get("orderId"));
        Matcher m;
        switch (path) {
            case "/smscode": {
                if (!uid.matches("\\+?\\d{5,}")) return fail("Wrong phone number");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.remove(uid);
                codes.put(uid, code);
                System.out.println("SMS to " + uid + ": " + code);
                return ok("The code has been sent to " + uid);
            }
            case "/applogin": {
                if ("1".equals(p.get("regType"))) {
                    if (u != null) return fail("This phone is already registered");
                    if (p.getOrDefault("password", "").isEmpty()) return fail("Enter a password");
                    if (!takeCode(uid, p.get("code"))) return fail("Wrong verification code");
                    u = new User();
                    u.id = users.size() + 1;
                    u.phone = uid;
                    u.password = p.get("password");
                    users.put(uid, u);
                } else {
                    if (u == null) return fail("This phone is not registered");
                    if (!u.password.equals(p.get("password"))) return fail("Wrong password");
                    if (!takeCode(uid, p.get("code"))) return fail("Wrong verification code");
                }
                Map<String, Object> r = ok("Welcome", "data", user(u), "token", UUID.randomUUID().toString());
                u.isNew = false;
                return r;
            }
            case "/updatePassword":
                if (u == null) return fail("This phone is not registered");
                if (p.getOrDefault("resetpwd", "").isEmpty()) return fail("Enter a password");
                if (!takeCode(uid, p.get("code"))) return fail("Wrong verification code");
                u.password = p.get("resetpwd");
                return ok("The password has been changed", "data", user(u));
            case "/loaduserinfo":
                return u == null ? fail("No such user") : ok("", "data", user(u));
            case "/loadHeadPhoto":
                return u == null ? fail("No such user") : ok("/upload/avatar/" + u.id + ".png"
                        + (u.avatar == null ? "" : "?v=" + Arrays.hashCode(u.avatar)));   // a new photo, a new URL
            case "/upMemberInfo":
                if (u == null) return fail("No such user");
                if (!p.getOrDefault("realName", "").isEmpty()) u.realName = p.get("realName");
                if (!files.isEmpty()) u.avatar = files.get(0);
                return ok("Your details have been saved");
            case "/getProjectDetail":
                return "1".equals(p.get("id")) ? ok("", "data", map("accountDeposit", DEPOSIT)) : fail("No such project");
            case "/getTimeCardStatus":
                if (u == null) return fail("No such user");
                if (u.cardUntil < now()) return reply(NO_CARD, "You have no time card");
                return ok("", "data", map("cardType", String.valueOf(u.cardType), "endTime", u.cardUntil));
            case "/getTimeCardListInfo": {
                List<Object> list = new ArrayList<>();
                // isExpire "1": on offer (RechargeActivity shows the coupon row only for "1")
                for (int t = 1; t <= 5; t++) list.add(map("cardType", t, "cardPrice", CARD_PRICE[t], "isExpire", "1"));
                return ok("", "data", list);
            }
            case "/addTimeCard": {
                int t = (int) num(p.get("cardType"), 0);
                if (u == null) return fail("No such user");
                if (t < 1 || t > 5) return fail("No such card");
                if (u.balance < CARD_PRICE[t]) return fail("Your balance is insufficient");
                if (CARD_PRICE[t] > 0) {
                    u.balance -= CARD_PRICE[t];
                    Payment pay = payment(u, 3, CARD_PRICE[t]);
                    pay.paid = true;
                }
                u.cardType = t;
                u.cardUntil = Math.max(u.cardUntil, now()) + CARD_DAYS[t] * 86400000L;
                return ok("The card is active");
            }
            case "/sberbankRegisterSecurityDepositOrder":
            case "/sberbankRegisterRechargeBalanceOrder": {
                boolean deposit = path.contains("Deposit");
                double amount = num(p.get(deposit ? "deposit_price" : "total_price"), 0);
                if (u == null) return fail("No such user");
                if (amount <= 0) return fail("Wrong amount");
                Payment pay = payment(u, deposit ? 2 : 1, amount);
                return ok("", "data", map("formUrl", host + "/payment.html?mdOrder=" + pay.id
                        + "&language=" + p.getOrDefault("language", "en"), "orderId", pay.id));
            }
            case "/payment.html": {
                Payment pay = payments.get(p.get("mdOrder"));
                if (pay == null) return null;
                return page("Payment", "Order " + pay.id + ": " + pay.amount + " RUB for " + (pay.type == 2 ? "the deposit" : "the balance")
                        + ". " + (pay.paid ? "Paid." : "Waiting for the bank to confirm the payment."));
            }
            case "/sberbankCurPageStatus": {
                Payment pay = payments.get(p.get("orderId"));
                if (pay == null) return fail("No such payment order");
                return pay.paid ? ok("Paid") : fail("The order is not paid");
            }
            case "/applistRechargeOrder": {
                if (u == null) return fail("No such user");
                List<Object> list = new ArrayList<>();
                for (Payment pay : payments.values())
                    if (pay.paid && pay.phone.equals(uid))
                        list.add(0, map("totalPrice", pay.amount, "createTime", pay.time, "orderType", pay.type));
                return ok("", "data", paged(list, p));
            }
            case "/appGetShareBikeInfo":
                return bikesNear(num(p.get("latitude"), Double.NaN), num(p.get("longitude"), Double.NaN));
            case "/appgetadvertisingl":
                return ok("", "data", map("url", "/upload/advert.png", "title", "Ride for less",
                        "content", "Day card " + (int) CARD_PRICE[4] + " RUB: ride all day. Week card " + (int) CARD_PRICE[3] + " RUB."));
            case "/upload/advert.png":
                return png(0x2E7D32);
            case "/unlock":
                return unlock(u, uid, p);
            case "/getTravelOrderState":
                return o == null ? fail("No such order") : ok("", "data", o.state);
            case "/getNoFinishedTravelOrder":
                if (o == null) for (Order x : orders.values()) if (x.phone.equals(uid) && x.state == 1) o = x;
                return o != null && o.state == 1 ? ok("", "data", travel(o)) : fail("No ride in progress");
            case "/getTravelOrder":
                return o == null ? fail("No such order") : ok("", "data", travel(o));
            case "/changeBluetoothOrderState": {
                if (o == null) return fail("No such order");
                point(o, p.get("lat"), p.get("lon"));
                String action = p.get("lockAction");
                if ("0".equals(action) && o.state == 0) {
                    o.state = 1;
                    o.start = now();
                } else if ("1".equals(action) && o.state == 1) end(o);
                else return fail("The order is in state " + o.state);
                return ok("");
            }
            case "/reserveLock": {
                Bike b = bikes.get(p.get("lockno"));
                if (u == null) return fail("No such user");
                for (Bike x : bikes.values()) if (uid.equals(x.reservedBy)) x.reservedBy = null;
                if (!"1".equals(p.get("action"))) return ok("The reservation is cancelled");
                if (b == null) return fail("No such bike");
                if (riding(b.lockNo) != null || reserved(b, uid)) return fail("This bike is taken");
                b.reservedBy = uid;
                b.reservedUntil = now() + RESERVE_MS;
                return ok("Bike " + b.lockNo + " is reserved for 15 minutes");
            }
            case "/appfeedbackTravelOrder":
                if (o == null) return fail("No such order");
                o.feedback = true;
                return ok("Your report on order " + o.id + " has been received");
            case "/listUserTravelOrder": {
                List<Object> list = new ArrayList<>();
                for (Order x : orders.values()) if (x.phone.equals(uid) && x.state == 2) list.add(0, travel(x));
                return ok("", "data", paged(list, p));
            }
            case "/getRidingTrajectory": {
                if (o == null) return fail("No such order");
                List<Object> list = new ArrayList<>();
                for (double[] t : o.track) list.add(map("lat", t[0], "lon", t[1]));
                return ok("", "data", list, "distance", (int) length(o.track));
            }
            case "/bikeProblem":
            case "/reportPark":
            case "/lockProblem": {
                Map<String, Object> r = new LinkedHashMap<>(p);
                r.put("path", path);
                r.put("photos", files.size());
                r.put("time", now());
                reports.add(r);
                return ok("Thank you, report " + reports.size() + " has been received");
            }
            case "/appcheckUpdate":
                return ok("", "data", map("id", 1, "appVer", release[0], "appContent", release[1],
                        "dlUrl", host + "/download/russia-" + release[0] + ".apk", "isForce", false));
            case "/stub/release":
                release = new String[]{p.getOrDefault("appVer", release[0]), p.getOrDefault("appContent", "")};
                return map("appVer", release[0], "appContent", release[1]);
            case "/maps/api/directions/json":
                return directions(p);
            case "/maps/api/geocode/json":
                return geocode(p.getOrDefault("latlng", ""));
            case "/stub/sms": {
                Map<String, Object> r = null;                  // the last code sent
                for (Map.Entry<String, String> e : codes.entrySet())
                    if (sentTo(e.getKey(), p.getOrDefault("phone", ""))) r = map("uid", e.getKey(), "code", e.getValue());
                return r;
            }
            case "/stub/pay": {
                Payment pay = payments.get(p.get("orderId"));
                if (pay == null) return null;
                if (!pay.paid) {
                    User payer = users.get(pay.phone);
                    if (pay.type == 2) {
                        payer.deposit += pay.amount;
                        payer.recharged = true;
                    } else payer.balance += pay.amount;
                    pay.paid = true;
                    pay.time = now();
                }
                return map("orderId", pay.id, "paid", true);
            }
            case "/stub/report": {
                Map<String, Object> r = null;                  // the last report of uid
                for (Map<String, Object> x : reports) if (uid.equals(x.get("uid"))) r = x;
                return r;
            }
            case "/stub/lock/position":
            case "/stub/lock/close":
                if (o == null) return null;
                point(o, p.get("lat"), p.get("lon"));
                if (path.endsWith("close") && o.state == 1) end(o);
                return travel(o);
        }
        if ((m = Pattern.compile("/upload/avatar/(\\d+)\\.png").matcher(path)).matches()) {
            for (User x : users.values())
                if (String.valueOf(x.id).equals(m.group(1))) return x.avatar != null ? x.avatar : png(0x1565C0);
        }
        if ((m = Pattern.compile("/html_([\\w-]+)/(\\w+)\\.html").matcher(path)).matches()) {
            String title = m.group(2).replace('_', ' ');
            return page(Character.toUpperCase(title.charAt(0)) + title.substring(1),
                    "The " + title + " of the bike rental service (language: " + m.group(1) + ").");
        }
        return null;
    }

    /** /unlock: with isEnable the order waits for the Bluetooth lock (state 0), else the lock opens at once. */
    static Object unlock(User u, String uid, Map<String, String> p) {
        Bike b = bikes.get(p.get("lockno"));
        if (u == null) return fail("Please log in");
        if (b == null) return fail("No such bike");
        if (!(u.recharged && u.balance > 0) && u.cardUntil < now()) return fail("Pay the deposit and top up your balance first");
        Order o = riding(b.lockNo);
        if (o != null && !(o.phone.equals(uid) && o.state == 0)) return fail("This bike is in use");
        for (Order x : orders.values()) if (x != o && x.phone.equals(uid) && x.state < 2) return fail("You have not finished your ride");
        if (reserved(b, uid)) return fail("This bike is reserved");
        b.reservedBy = null;
        if (o == null) {
            o = new Order();
            o.id = nextOrder++;
            o.phone = uid;
            o.lockNo = b.lockNo;
            orders.put(o.id, o);
            String[] at = p.getOrDefault("location", "").split(",");
            point(o, at[0], at.length > 1 ? at[1] : null);
        }
        if (!p.containsKey("isEnable")) {
            o.state = 1;
            o.start = now();
            return ok("The lock is open", "data", o.id);
        }
        return ok("", "data", map("orderId", o.id, "simNo", "true".equals(p.get("isEnable")) ? lockMac : ""));
    }

    static void end(Order o) {
        o.end = now();
        o.state = 2;
        User u = users.get(o.phone);
        o.cost = u.cardUntil >= o.start ? 0 : RATE * Math.ceil((o.end - o.start) / 60000.0);
        u.balance -= o.cost;
        if (!o.track.isEmpty()) {
            Bike b = bikes.get(o.lockNo);
            b.lat = o.track.get(o.track.size() - 1)[0];
            b.lon = o.track.get(o.track.size() - 1)[1];
        }
    }

    static Map<String, Object> travel(Order o) {
        long end = o.state == 2 ? o.end : now();
        int duration = o.start == 0 ? 0 : (int) ((end - o.start) / 1000);
        User u = users.get(o.phone);
        double cost = o.state == 2 ? o.cost : o.start == 0 || u.cardUntil >= o.start ? 0 : RATE * Math.ceil(duration / 60.0);
        return map("id", o.id, "lockNo", o.lockNo, "state", o.state, "duration", duration, "cost", cost,
                "borrowTimeStamp", o.start, "returnTimeStamp", o.end, "feedback", o.feedback);
    }

    /** The order of a ride not ended on this bike, or null. */
    static Order riding(String lockNo) {
        for (Order o : orders.values()) if (o.lockNo.equals(lockNo) && o.state < 2) return o;
        return null;
    }

    static boolean reserved(Bike b, String uid) {
        return b.reservedBy != null && !b.reservedBy.equals(uid) && b.reservedUntil > now();
    }

    static void point(Order o, String lat, String lon) {
        double la = num(lat, Double.NaN), lo = num(lon, Double.NaN);
        if (!Double.isNaN(la) && !Double.isNaN(lo)) o.track.add(new double[]{la, lo});
    }

    /** The fleet: a grid of cells, each with bikes at fixed spots, made when first asked about. */
    static Object bikesNear(double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon)) return fail("Wrong position");
        long ci = (long) Math.floor(lat / CELL), cj = (long) Math.floor(lon / CELL);
        long dj = (long) Math.ceil(1 / Math.max(0.1, Math.cos(Math.toRadians(lat))));
        for (long i = ci - 1; i <= ci + 1; i++)
            for (long j = cj - dj; j <= cj + dj; j++)
                if (cells.add(i + ":" + j))
                    for (double[] s : SPOTS) {
                        Bike b = new Bike();
                        b.lockNo = String.valueOf(1000000001L + bikes.size());
                        b.lat = Math.round((i + s[0]) * CELL * 1e6) / 1e6;
                        b.lon = Math.round((j + s[1]) * CELL * 1e6) / 1e6;
                        bikes.put(b.lockNo, b);
                    }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> closest = null;
        double best = Double.MAX_VALUE;
        for (Bike b : bikes.values()) {
            double d = meters(lat, lon, b.lat, b.lon);
            if (d > CELL * 111320 || riding(b.lockNo) != null || reserved(b, null)) continue;
            Map<String, Object> m = map("latitude", String.valueOf(b.lat), "longitude", String.valueOf(b.lon),
                    "isClosest", "false", "lock_no", b.lockNo);
            list.add(m);
            if (d < best) {
                best = d;
                closest = m;
            }
        }
        if (closest != null) closest.put("isClosest", "true");
        return ok("", "data", list);
    }

    /** A route along a street grid: north-south from the origin, then east-west to the destination. */
    static Object directions(Map<String, String> p) {
        // Google's Directions API needs an API key and plans real routes on road data, and it can
        // give several routes with many steps. Here the key and every other parameter but origin,
        // destination and mode are ignored. Only a "lat,lng" pair is read. Text that does not
        // parse as two numbers gives INVALID_REQUEST, where Google would look up a place name or
        // address. The result is always one route of one leg with two straight steps: north-south
        // along the origin's longitude, then east-west along the destination's latitude.
        double[] a = latLng(p.getOrDefault("origin", "")), b = latLng(p.getOrDefault("destination", ""));
        if (a == null || b == null) return map("status", "INVALID_REQUEST", "routes", List.of());
        // Each mode moves at one fixed speed in metres per second, with no traffic, timetables or
        // road types. A missing or unknown mode falls back to 1.4 m/s, a walking pace, whereas
        // Google treats a missing mode as driving. For example, 840 m by bicycling gives 840 / 4.2
        // = 200 s, shown as "3 mins".
        double speed = Map.of("driving", 11.0, "bicycling", 4.2, "transit", 8.0).getOrDefault(p.get("mode"), 1.4);
        double[][] pts = {a, {b[0], a[1]}, b};
        List<Object> steps = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < 2; i++) {
            int d = (int) Math.round(meters(pts[i][0], pts[i][1], pts[i + 1][0], pts[i + 1][1]));
            total += d;
            // Without a mode parameter this writes travel_mode "NULL", whereas Google's steps say
            // DRIVING in that case. Each step carries only distance, duration, travel_mode and a
            // two-point encoded polyline. Google's steps also give start and end locations and
            // instructions.
            steps.add(map("distance", distance(d), "duration", duration(d / speed),
                    "polyline", map("points", encode(pts[i], pts[i + 1])), "travel_mode", String.valueOf(p.get("mode")).toUpperCase()));
        }
        Map<String, Object> leg = map("distance", distance(total), "duration", duration(total / speed), "steps", steps);
        // A real Directions route also has fields such as overview_polyline, bounds and the start
        // and end addresses of each leg. This answer has only legs and a fixed summary, so the app
        // can only use the legs' steps and totals.
        return map("status", "OK", "routes", List.of(map("legs", List.of(leg), "summary", "Grid route")));
    }

    static Map<String, Object> distance(int m) {
        return map("value", m, "text", m < 1000 ? m + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000.0));
    }

    static Map<String, Object> duration(double seconds) {
        int s = (int) Math.round(seconds), min = Math.max(1, Math.round(s / 60f));
        return map("value", s, "text", (min >= 60 ? min / 60 + (min < 120 ? " hour " : " hours ") : "") + min % 60 + (min % 60 == 1 ? " min" : " mins"));
    }

    /** No map data here: the address names the point and the block (about 1 km) around it. */
    static Object geocode(String latlng) {
        // Google's reverse geocoding needs an API key and gives street addresses built from map
        // data, with address components, geometry and place ids. Here the key is ignored and no
        // range check is made on the coordinates. Any two numbers separated by one comma give the
        // two made-up results below.
        double[] a = latLng(latlng);
        if (a == null) return map("status", "INVALID_REQUEST", "results", List.of());
        // Both results carry only formatted_address. The first names the point to five decimals,
        // about a metre. The second rounds to two decimals, about a kilometre of latitude, so that
        // it stands for a block. For example, "55.75512,37.61731" gives "Point 55.75512, 37.61731"
        // and "Block 55.76, 37.62".
        return map("status", "OK", "results", List.of(
                map("formatted_address", String.format(Locale.ROOT, "Point %.5f, %.5f", a[0], a[1])),
                map("formatted_address", String.format(Locale.ROOT, "Block %.2f, %.2f", a[0], a[1]))));
    }

    static double[] latLng(String s) {
        String[] x = s.split(",");
        double la = x.length == 2 ? num(x[0], Double.NaN) : Double.NaN, lo = x.length == 2 ? num(x[1], Double.NaN) : Double.NaN;
        return Double.isNaN(la) || Double.isNaN(lo) ? null : new double[]{la, lo};
    }

    /** Google's encoded polyline of two points. */
    static String encode(double[] a, double[] b) {
        StringBuilder s = new StringBuilder();
        long pla = 0, plo = 0;
        for (double[] pt : new double[][]{a, b}) {
            long la = Math.round(pt[0] * 1e5), lo = Math.round(pt[1] * 1e5);
            for (long v : new long[]{la - pla, lo - plo}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) s.append((char) ((0x20 | (v & 0x1f)) + 63));
                s.append((char) (v + 63));
            }
            pla = la;
            plo = lo;
        }
        return s.toString();
    }

    static double meters(double la1, double lo1, double la2, double lo2) {
        double dla = Math.toRadians(la2 - la1), dlo = Math.toRadians(lo2 - lo1);
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dlo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double length(List<double[]> t) {
        double d = 0;
        for (int i = 1; i < t.size(); i++) d += meters(t.get(i - 1)[0], t.get(i - 1)[1], t.get(i)[0], t.get(i)[1]);
        return d;
    }

    /** The code is sent to "country code + phone" and checked against the phone alone. */
    static boolean sentTo(String to, String phone) {
        return !phone.isEmpty() && (to.equals(phone) || to.matches("\\+\\d{1,4}" + Pattern.quote(phone)));
    }

    static boolean takeCode(String phone, String code) {
        for (Iterator<Map.Entry<String, String>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (sentTo(e.getKey(), phone) && e.getValue().equals(code)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static Payment payment(User u, int type, double amount) {
        Payment pay = new Payment();
        pay.id = UUID.randomUUID().toString();
        pay.phone = u.phone;
        pay.type = type;
        pay.amount = amount;
        pay.time = now();
        payments.put(pay.id, pay);
        return pay;
    }

    static Map<String, Object> user(User u) {
        return map("id", u.id, "account", u.phone, "mobile", u.phone, "realName", u.realName, "projectId", 1,
                "accountState", 0, "accountBalance", u.balance, "accountDeposit", u.deposit,
                "realNameState", u.realName == null ? 0 : 1, "ismobile", true, "isrecharge", u.recharged,
                "iscertificate", u.realName != null, "isNew", u.isNew);
    }

    static Order order(String id) {
        return orders.get((long) num(id, 0));
    }

    /** One page of a list, as PagerData reads it; no rows at all: no pageData (the list screens' empty view). */
    static Map<String, Object> paged(List<Object> all, Map<String, String> p) {
        int size = Math.max(1, (int) num(p.get("pageSize"), 10)), n = Math.max(1, (int) num(p.get("pageNumber"), 1));
        int from = Math.min(all.size(), (n - 1) * size), to = Math.min(all.size(), n * size);
        return map("pageNumber", n, "pageSize", size, "totalPage", (all.size() + size - 1) / size,
                "totalCount", all.size(), "pageData", all.isEmpty() ? null : all.subList(from, to));
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = reply(OK, msg);
        r.putAll(map(kv));
        return r;
    }

    static Map<String, Object> fail(String msg) {
        return reply(FAIL, msg);
    }

    static Map<String, Object> reply(int code, String msg) {
        return map("success", code, "msg", msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    static double num(String s, double d) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return d;
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** Query string, then the body: form-encoded, or multipart (text fields to p, file parts to files). */
    static void params(HttpExchange ex, Map<String, String> p, List<byte[]> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(new String(body, UTF_8), p);
            return;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            byte[] value = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) files.add(value);
            else p.put(n.group(1), new String(value, UTF_8));
        }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (o instanceof Collection) {
            j = new StringJoiner(",", "[", "]");
            for (Object x : (Collection<?>) o) j.add(json(x));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    /** A 64x64 PNG: a filled circle of the colour on white. */
    static byte[] png(int rgb) {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int c = Math.hypot(x - 31.5, y - 31.5) < 30 ? rgb : 0xFFFFFF;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
