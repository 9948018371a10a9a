// Stand-in for the finder server: an HTTP server on a loopback port with the v1 Hessian services, the service locator, MSISDN login, the common REST API, live config, place search and its own small pages.
package standin;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.cydalix.finder.api.locator.FinderApiPathService;
import com.cydalix.finder.core.v1.api.AccountService;
import com.cydalix.finder.core.v1.api.AlertService;
import com.cydalix.finder.core.v1.api.AuthService;
import com.cydalix.finder.core.v1.api.GeoService;
import com.cydalix.finder.core.v1.api.HistoryService;
import com.cydalix.finder.core.v1.api.IPhoneService;
import com.cydalix.finder.core.v1.api.ImageService;
import com.cydalix.finder.core.v1.api.LandmarkService;
import com.cydalix.finder.core.v1.api.LocationService;
import com.cydalix.finder.core.v1.api.MetaService;
import com.cydalix.finder.core.v1.api.SignUpService;
import com.cydalix.finder.core.v1.api.StatsService;
import com.cydalix.finder.core.v1.api.exception.OperationException;
import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TApiStatus;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every request is handled on the server's one thread, in turn. */
public class StandInServer {
    private final Store store = Store.load();
    private final Map<String, HessianSkeleton> services = new HashMap<>();
    private final HessianSkeleton locator;
    private final SerializerFactory serializers = new SerializerFactory(StandInServer.class.getClassLoader());
    private final Gson gson = new Gson();
    private final HttpServer http;

    public StandInServer(int port) throws IOException {
        AccountServices accounts = new AccountServices(store);
        PlaceServices places = new PlaceServices(store);
        services.put("account", new HessianSkeleton(accounts, AccountService.class));
        services.put("auth", new HessianSkeleton(accounts, AuthService.class));
        services.put("signUp", new HessianSkeleton(accounts, SignUpService.class));
        services.put("meta", new HessianSkeleton(accounts, MetaService.class));
        services.put("stats", new HessianSkeleton(accounts, StatsService.class));
        services.put("iphone", new HessianSkeleton(accounts, IPhoneService.class));
        services.put("alert", new HessianSkeleton(places, AlertService.class));
        services.put("geo", new HessianSkeleton(places, GeoService.class));
        services.put("history", new HessianSkeleton(places, HistoryService.class));
        services.put("image", new HessianSkeleton(places, ImageService.class));
        services.put("landmark", new HessianSkeleton(places, LandmarkService.class));
        services.put("location", new HessianSkeleton(places, LocationService.class));
        locator = new HessianSkeleton(accounts, FinderApiPathService.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.start();
        System.out.println("Stand-in finder server on http://localhost:" + server.getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The port it listens on (the one chosen by the system when constructed with 0). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Ends every session: a call with one of them then fails with AuthorizationException.InvalidToken. */
    public void expireSessions() {
        store.sessions.clear();
    }

    /** The sign-up code last texted to the phone, or null. */
    public String signupCode(String phone) {
        Store.Account a = store.byPhone(phone);
        return a == null ? null : a.tempPassword;
    }

    /** Sets the live configuration served (JSON as the app reads it); null serves no messages again. */
    public void setLiveConfig(String json) {
        store.liveConfig = json != null ? json : "{\"messages\":[]}";
    }

    /** Sets what MetaService.getApiStatus answers, by name (MOST_RECENT, CURRENT, DEPRECATED, INACTIVE). */
    public void setApiStatus(String status) {
        store.apiStatus = TApiStatus.valueOf(status);
    }

    /** Takes the push id the account with this phone number last registered (null once taken). */
    public String takePushId(String phone) {
        Store.Account a = store.byPhone(phone);
        String id = a.pushId;
        a.pushId = null;
        return id;
    }

    /** Adds a family member to the account with the given phone number. */
    public void addMember(String account, String name, String phone) {
        store.addMember(store.byPhone(account), name, phone);
    }

    /** Removes the account's family member with the given phone number, if there is one. */
    public void removeMember(String account, String phone) {
        store.byPhone(account).members.removeIf(m -> m.phone.equals(phone));
    }

    private void handle(HttpExchange x) throws IOException {
        String host = x.getRequestHeaders().getFirst("Host");
        store.base = "http://" + (host != null ? host : "localhost:" + getPort());
        String path = x.getRequestURI().getPath();
        Map<String, String> query = query(x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/finder_core_api/v1/") && path.endsWith(".svc")) {
                hessian(x, services.get(path.substring(20, path.length() - 4)), body);
            } else if (path.equals("/locator") && query.containsKey("v")) {
                String url = "common".equals(query.get("v")) ? store.base + "/common/" : store.base;
                send(x, 200, "text/plain", url + "\n");
            } else if (path.equals("/locator")) {
                hessian(x, locator, body);
            } else if (path.equals("/msisdn_login")) {
                Store.Account a = store.byPhone(new String(body, StandardCharsets.UTF_8).trim());
                if (a == null)
                    send(x, 401, null, null);
                else
                    send(x, 200, "text/plain", new String(store.login(a).getSessionId(), StandardCharsets.UTF_8) + "\n");
            } else if (path.startsWith("/common/")) {
                common(x, path.substring(8), new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/config/android/")) {
                send(x, 200, "application/json", store.liveConfig);
            } else if (path.equals("/places/autocomplete/json")) {
                send(x, 200, "application/json", autocomplete(query.getOrDefault("input", "")));
            } else if (path.equals("/places/details/json")) {
                // Unlike the Google Places details service, whose reference is an opaque token and
                // whose result carries many more fields, this stub reads the reference as the
                // "lat,lng" text its own autocomplete hands out and answers with the location
                // alone.
                String[] at = query.get("reference").split(",");
                send(x, 200, "application/json", "{\"status\":\"OK\",\"result\":{\"geometry\":{\"location\":{\"lat\":"
                        + at[0] + ",\"lng\":" + at[1] + "}}}}");
            } else if (path.equals("/tos.html")) {
                send(x, 200, "text/html", "<html><body><h1>Terms of service</h1><p>Stand-in server: no terms apply.</p></body></html>");
            } else if (path.equals("/privacy")) {
                send(x, 200, "text/html", "<html><body><h1>Privacy policy</h1><p>Stand-in server: no data leaves this machine.</p></body></html>");
            } else if (path.equals("/iphone")) {
                send(x, 200, "text/html", "<html><body><h1>Set up an iPhone</h1><ol><li>On the iPhone, open Settings, then"
                        + " Privacy, then Location Services, and turn Location Services on.</li><li>Keep the iPhone switched on"
                        + " and connected to the network.</li><li>Locate it again from the map.</li></ol></body></html>");
            } else if (path.startsWith("/checkin/")) {
                send(x, 200, "text/html", "<html><body>" + store.checkins.get(Integer.parseInt(path.substring(9))) + "</body></html>");
            } else {
                send(x, 404, null, null);
            }
        } catch (OperationException.NotFound | IndexOutOfBoundsException e) {
            send(x, 404, null, null);
        } catch (OperationException e) {
            send(x, 400, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", e.toString());
        }
    }

    private void hessian(HttpExchange x, HessianSkeleton skeleton, byte[] body) throws Exception {
        if (skeleton == null) {
            send(x, 404, null, null);
            return;
        }
        // A Hessian 4 client reads every reply as Hessian 2, even after a Hessian 1 call ('c', 1, 0);
        // marking the call as version 2 makes the skeleton answer in Hessian 2.
        if (body.length > 1 && body[0] == 'c')
            body[1] = 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        skeleton.invoke(new ByteArrayInputStream(body), out, serializers);
        x.getResponseHeaders().set("Content-Type", "x-application/hessian");
        x.sendResponseHeaders(200, out.size());
        x.getResponseBody().write(out.toByteArray());
        x.close();
    }

    /** The common (lv2) REST API; the session travels as the plain session string in the Authorization header. */
    private void common(HttpExchange x, String path, String body) throws IOException {
        Store.Account a = store.sessions.get(String.valueOf(x.getRequestHeaders().getFirst("Authorization")));
        String call = x.getRequestMethod() + " " + path;
        if (a == null) {
            send(x, 401, null, null);
        } else if (call.equals("GET scheduleChecks")) {
            send(x, 200, "application/json", gson.toJson(Map.of("items", a.checks)));
        } else if (call.equals("POST scheduleChecks")) {
            TScheduleCheck c = gson.fromJson(body, TScheduleCheck.class);
            c.setId(store.nextId());
            c.setTimezone(a.timezone);
            a.checks.add(c);
            send(x, 200, "application/json", gson.toJson(c));
        } else if (call.equals("PUT scheduleChecks")) {
            TScheduleCheck c = gson.fromJson(body, TScheduleCheck.class);
            if (c.getTimezone() == null)
                c.setTimezone(a.timezone);
            a.checks.set(a.checks.indexOf(store.check(a, c.getId())), c);
            send(x, 204, null, null);
        } else if (call.startsWith("DELETE scheduleChecks/")) {
            a.checks.remove(store.check(a, Long.valueOf(path.substring(15))));
            send(x, 204, null, null);
        } else if (call.equals("POST assets")) {
            List<Map<String, Object>> added = new ArrayList<>();
            for (JsonElement item : gson.fromJson(body, JsonObject.class).getAsJsonArray("items")) {
                JsonObject o = item.getAsJsonObject();
                Store.Member m = store.addMember(a, o.has("name") ? o.get("name").getAsString() : null, o.get("mdn").getAsString());
                Map<String, Object> asset = new HashMap<>();
                asset.put("id", m.id);
                asset.put("name", m.name);
                asset.put("mdn", m.phone);
                added.add(asset);
            }
            send(x, 200, "application/json", gson.toJson(Map.of("items", added)));
        } else if (call.equals("PUT account/timezone")) {
            JsonObject o = gson.fromJson(body, JsonObject.class);
            a.timezone = o.get("timezone").getAsString();
            if (o.has("adjustAlerts") && o.get("adjustAlerts").getAsBoolean())
                for (TScheduleCheck c : a.checks)
                    c.setTimezone(a.timezone);
            send(x, 204, null, null);
        } else if (call.equals("PUT pushNotificationInfo")) {
            a.pushId = gson.fromJson(body, JsonObject.class).get("notificationId").getAsString();
            send(x, 204, null, null);
        } else {
            send(x, 404, null, null);
        }
    }

    /** Google-Places-like predictions for the known addresses whose text holds every word of the input. */
    private String autocomplete(String input) {
        List<Map<String, Object>> predictions = new ArrayList<>();
        for (Store.Spot p : store.known()) {
            TAddress ad = p.address;
            if (ad == null || ad.getStreetaddr() == null || ad.getCity() == null || ad.getState() == null || ad.getCountry() == null)
                continue;
            List<String> terms = List.of(ad.getStreetaddr(), ad.getCity(), ad.getState(), ad.getCountry());
            String description = String.join(", ", terms);
            boolean all = true;
            for (String word : input.toLowerCase().split("[\\s,]+"))
                all &= description.toLowerCase().contains(word);
            if (!all)
                continue;
            List<Map<String, String>> values = new ArrayList<>();
            for (String term : terms)
                values.add(Map.of("value", term));
            // Every prediction gets the fixed type "establishment" in this stub, whereas the
            // Places autocomplete service gives each prediction its own types.
            predictions.add(Map.of("description", description, "reference", p.lat + "," + p.lng,
                    "types", List.of("establishment"), "terms", values));
        }
        return gson.toJson(Map.of("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return params;
    }

    private static void send(HttpExchange x, int code, String type, String body) throws IOException {
        byte[] bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        if (type != null)
            x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
        if (bytes != null)
            x.getResponseBody().write(bytes);
        x.close();
    }
}
