/*
 * Stand-in for the two servers the app talks to, which can't be had here: the app's backend
 * (oauth/token, client/all, client/app_data, client/getPlaylists, with a Bearer token) and the
 * IPTV panel (player_api.php, get.php, xmltv.php, the live/, movie/ and series/ streams, and the
 * images and videos its data names). One small HTTP server on this machine plays both roles,
 * serving from its own data set in stubs/standin/data/ (read from the working directory).
 * Movie and episode streams are a few KB of MPEG-TS null packets; live streams keep sending them until
 * the player hangs up; images are solid-colour PNGs made per name.
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer [-Dexec.args=PORT]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * One instance owns an HttpServer bound to loopback, a pool of worker threads and the catalogues
 * read once at construction. Across requests it shares three in-memory stores: issued tokens,
 * favourites per username and open stream counts per username. All three are concurrent
 * collections because handlers run on several pool threads at once, and none of them outlives the
 * process.
 */
public class StandInServer {

    /**
     * Relative to the working directory, so starting the server from another directory makes the
     * constructor throw NoSuchFileException from read.
     */
    private static final Path DATA = Paths.get("stubs", "standin", "data");
    /**
     * serializeNulls keeps null fields, such as a never-expiring exp_date, in the output as null
     * instead of dropping them; disableHtmlEscaping writes characters like = and & in URLs and
     * tokens literally rather than as Unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Short-EPG start and end strings use the server machine's own time zone, while XMLTV times
     * are in UTC: fourteen digits followed by " +0000".
     */
    private static final DateTimeFormatter EPG_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter XMLTV_TIME =
            DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z").withZone(ZoneOffset.UTC);
    /** Sixteen MPEG-TS null packets (PID 0x1FFF): the body of a file stream, and each piece of a live one. */
    private static final byte[] TS = new byte[188 * 16];

    static {
        for (int i = 0; i < TS.length; i += 188) {
            // Per packet: sync byte 0x47, then 0x1F and 0xFF give the 13-bit PID 0x1FFF, and 0x10
            // marks payload only with continuity counter 0; the remaining 184 bytes are 0xFF
            // filler.
            TS[i] = 0x47;
            TS[i + 1] = 0x1F;
            TS[i + 2] = (byte) 0xFF;
            TS[i + 3] = 0x10;
            Arrays.fill(TS, i + 4, i + 188, (byte) 0xFF);
        }
    }

    private final HttpServer http;
    private final ExecutorService workers;
    private final String base;
    private final JsonObject accounts, branding, live, movies, series, ppv;
    /**
     * Tokens are only ever added: nothing removes or expires them, whatever expires_in says, so a
     * token works until the server stops.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /**
     * Each username maps to the favourites array it last posted, replaced whole on each post.
     */
    private final Map<String, JsonElement> favourites = new ConcurrentHashMap<>();
    /**
     * One counter per username, made on its first stream and never removed; it counts stream
     * responses being written right now, which userInfo reports as active_cons.
     */
    private final Map<String, AtomicInteger> connections = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer(int port) throws IOException {
        accounts = read("accounts.json");
        branding = read("branding.json");
        live = read("live.json");
        movies = read("movies.json");
        series = read("series.json");
        ppv = read("ppv.json");
        // Bound to the loopback address only, so nothing off this machine can reach it; backlog 0
        // leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A cached pool grows a thread for each concurrent request, which matters because every
        // open live stream occupies its thread until the client hangs up; daemon threads do not by
        // themselves keep the JVM alive.
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        // A single root context receives every path; handle does all the routing itself.
        http.createContext("/", this::handle);
        // Built from the port actually bound, so with port 0 the URLs name the port the system
        // chose; the trailing slash lets relative data paths be appended directly.
        base = "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** Starts the server on the port (0 = any free port) and returns it running. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        // The constructor only binds the socket; requests are served from this call on.
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        // stop(0) closes at once without waiting for exchanges in progress, and shutdownNow
        // interrupts the workers so endless live streams leave their sleep loop.
        http.stop(0);
        workers.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // With no argument the port is 8089; the printed base URL carries the port actually bound.
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    private static JsonObject read(String name) throws IOException {
        try (Reader in = Files.newBufferedReader(DATA.resolve(name), StandardCharsets.UTF_8)) {
            // The top level of each data file must be a JSON object, otherwise getAsJsonObject
            // throws and the server never starts.
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // Leading slashes are stripped, so "/client/all" and "//client/all" both become
            // "client/all"; splitting an empty path still yields one empty segment, so seg[0]
            // always exists.
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String[] seg = path.split("/");
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            // Checked ahead of the client branch so the token endpoint needs no Bearer header.
            if (path.equals("oauth/token") && method.equals("POST")) {
                token(ex);
            } else if (seg[0].equals("client")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                // substring(7) drops the "Bearer " prefix; any token issued by token since start
                // is accepted.
                if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                    json(ex, 401, error("Unauthenticated."));
                } else if (path.equals("client/all") && method.equals("GET")) {
                    appInfo(ex);
                } else if (path.equals("client/app_data") && method.equals("POST")) {
                    saveFavourites(ex);
                } else if (seg.length <= 3 && seg.length > 1 && seg[1].equals("app_data") && method.equals("GET")) {
                    JsonObject body = new JsonObject();
                    body.add("favourites", favourites.getOrDefault(seg.length == 3 ? seg[2] : "", new JsonArray()));
                    json(ex, 200, body);
                } else if (path.equals("client/getPlaylists") && method.equals("GET")) {
                    playlists(ex);
                } else {
                    json(ex, 404, error("Not found."));
                }
            } else if (!method.equals("GET")) {
                json(ex, 405, error("Method not allowed."));
            } else if (path.equals("player_api.php")) {
                playerApi(ex, q);
            } else if (path.equals("get.php") || path.equals("xmltv.php")) {
                JsonObject user = user(q.get("username"), q.get("password"));
                // Unknown credentials give 401; a known account whose status is not Active,
                // including one past its exp_date, gives 403.
                if (user == null || !active(user)) {
                    send(ex, user == null ? 401 : 403, "text/plain", "Access denied".getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("get.php")) {
                    send(ex, 200, "audio/x-mpegurl; charset=utf-8", m3u(q).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/xml; charset=utf-8", xmltv().getBytes(StandardCharsets.UTF_8));
                }
            } else if (seg.length == 4 && Arrays.asList("live", "movie", "series").contains(seg[0])) {
                stream(ex, seg);
            } else if (seg.length == 3 && !seg[0].equals("images") && !seg[0].equals("videos")) {
                // Live streams as panels list them for output=mpegts: <user>/<password>/<stream id>
                stream(ex, new String[] {"live", seg[0], seg[1], seg[2]});
            } else if (seg.length == 2 && seg[0].equals("images") && seg[1].endsWith(".png")) {
                // The colour is derived from the whole file name including .png, so the same name
                // always gets the same image.
                send(ex, 200, "image/png", png(seg[1]));
            } else if (seg.length == 2 && seg[0].equals("videos")) {
                // Every name under videos/ gets the same few KB of null packets.
                send(ex, 200, "video/mp2t", TS);
            } else {
                json(ex, 404, error("Not found."));
            }
        } catch (RuntimeException e) {
            // Retrofit callers get no callback on a 5xx, so a fault in a request is answered as a 400.
            json(ex, 400, error(String.valueOf(e)));
        }
    }

    // ---- backend ----

    private void token(HttpExchange ex) throws IOException {
        // The body is URL-encoded form data, parsed like a query string.
        Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean client = false;
        // Every client is checked without stopping early; client ends true if any id and secret
        // pair matches exactly, and a missing form field never matches.
        for (JsonElement c : accounts.getAsJsonArray("clients")) {
            JsonObject o = c.getAsJsonObject();
            client |= o.get("id").getAsString().equals(form.get("client_id"))
                    && o.get("secret").getAsString().equals(form.get("client_secret"));
        }
        // The grant type is checked first, so a wrong grant type gets 400 even when the
        // credentials are also wrong.
        if (!"client_credentials".equals(form.get("grant_type"))) {
            json(ex, 400, error("unsupported_grant_type"));
        } else if (!client) {
            json(ex, 401, error("invalid_client"));
        } else {
            // 20 random bytes written as two lowercase hex digits each give a 40-character token.
            byte[] bytes = new byte[20];
            random.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format("%02x", b));
            }
            tokens.add(token.toString());
            JsonObject body = new JsonObject();
            body.addProperty("access_token", token.toString());
            body.addProperty("token_type", "Bearer");
            // 31536000 seconds is 365 days, but it is only advertised; tokens are never checked
            // for age.
            body.addProperty("expires_in", 31536000);
            json(ex, 200, body);
        }
    }

    private void appInfo(HttpExchange ex) throws IOException {
        // Works on a deep copy, so the loaded branding keeps its relative paths and repeated calls
        // don't prefix the base twice.
        JsonObject data = branding.deepCopy();
        // branding must hold urls, images and videos objects; if one is missing, the
        // NullPointerException ends as a 400 in handle.
        data.getAsJsonObject("urls").addProperty("base", base);
        for (String group : new String[]{"images", "videos"}) {
            JsonObject o = data.getAsJsonObject(group);
            for (String key : o.keySet()) {
                // Each relative path becomes absolute on this server; empty values stay empty.
                o.addProperty(key, url(o.get(key).getAsString()));
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        json(ex, 200, body);
    }

    private void saveFavourites(HttpExchange ex) throws IOException {
        Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // A missing app_data is parsed from an empty string into JsonNull, so it fails the object
        // check below with 422 instead of throwing; malformed JSON throws and ends as a 400.
        JsonElement appData = JsonParser.parseString(form.getOrDefault("app_data", ""));
        if (form.get("username") == null || !appData.isJsonObject() || !appData.getAsJsonObject().has("favourites")) {
            json(ex, 422, error("username and app_data with favourites are required."));
            return;
        }
        // A favourites value that is not an array throws here and ends as a 400; an array is
        // stored as is and served back by the GET app_data route.
        favourites.put(form.get("username"), appData.getAsJsonObject().getAsJsonArray("favourites"));
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        json(ex, 200, body);
    }

    private void playlists(HttpExchange ex) throws IOException {
        // Deep copy for the same reason as in appInfo; each item must carry logoUrl and url
        // strings.
        JsonArray data = ppv.getAsJsonArray("playlists").deepCopy();
        for (JsonElement playlist : data) {
            for (JsonElement item : playlist.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject o = item.getAsJsonObject();
                o.addProperty("logoUrl", url(o.get("logoUrl").getAsString()));
                o.addProperty("url", url(o.get("url").getAsString()));
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        json(ex, 200, body);
    }

    // ---- IPTV panel ----

    private void playerApi(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject user = user(q.get("username"), q.get("password"));
        String action = q.getOrDefault("action", "");
        // A known account with no action gets its user_info even if disabled or expired, so the
        // app can read the status; only actions are refused to such accounts. An unknown account
        // falls through to the auth 0 answer.
        if (user != null && action.isEmpty()) {
            JsonObject body = new JsonObject();
            body.add("user_info", userInfo(user));
            json(ex, 200, body);
            return;
        }
        if (user == null || !active(user)) {
            // Panels answer bad credentials (and refused accounts) with auth 0 and nothing else.
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            JsonObject body = new JsonObject();
            body.add("user_info", info);
            json(ex, 200, body);
            return;
        }
        // An empty or missing category_id lists every item.
        String category = q.getOrDefault("category_id", "");
        switch (action) {
            case "get_live_categories":
                json(ex, 200, live.get("categories"));
                break;
            case "get_vod_categories":
                json(ex, 200, movies.get("categories"));
                break;
            case "get_series_categories":
                json(ex, 200, series.get("categories"));
                break;
            case "get_live_streams":
            case "get_vod_streams":
            case "get_series": {
                JsonArray list = new JsonArray();
                for (JsonElement e : items(action)) {
                    JsonObject o = e.getAsJsonObject();
                    // category_id is compared as text, so a number or a string in the data matches
                    // the same query value.
                    if (category.isEmpty() || category.equals(o.get("category_id").getAsString())) {
                        // num counts only matched items, so the second and fifth items of a
                        // category get 1 and 2.
                        list.add(listItem(action, o, list.size() + 1));
                    }
                }
                json(ex, 200, list);
                break;
            }
            case "get_short_epg":
                json(ex, 200, shortEpg(q));
                break;
            case "get_vod_info": {
                // vod_id is compared as text with each stream_id; a missing vod_id matches nothing
                // and gives 404.
                JsonObject movie = find(movies.getAsJsonArray("movies"), "stream_id", q.get("vod_id"));
                if (movie == null) {
                    json(ex, 404, error("Movie not found."));
                } else {
                    json(ex, 200, vodInfo(movie));
                }
                break;
            }
            case "get_series_info": {
                JsonObject show = find(series.getAsJsonArray("series"), "series_id", q.get("series_id"));
                if (show == null) {
                    json(ex, 404, error("Series not found."));
                } else {
                    json(ex, 200, seriesInfo(show));
                }
                break;
            }
            default:
                // Only unknown actions reach here; the missing-action case was answered above.
                json(ex, 400, error("Unknown action."));
        }
    }

    private JsonArray items(String action) {
        switch (action) {
            case "get_live_streams":
                // Only the three list actions call this, so the default stands for get_series.
                return live.getAsJsonArray("streams");
            case "get_vod_streams":
                return movies.getAsJsonArray("movies");
            default:
                return series.getAsJsonArray("series");
        }
    }

    /**
     * Values copied with add keep their JSON type from the data file, and a field missing there is
     * written as null because of serializeNulls.
     */
    private JsonObject listItem(String action, JsonObject o, int num) {
        JsonObject item = new JsonObject();
        item.addProperty("num", num);
        item.add("name", o.get("name"));
        if (action.equals("get_series")) {
            item.add("series_id", o.get("series_id"));
            item.addProperty("cover", url(o.get("cover").getAsString()));
            item.add("plot", o.get("plot"));
            item.add("releaseDate", o.get("releaseDate"));
        } else {
            // Live and movie entries share the stream fields and are told apart by stream_type.
            item.addProperty("stream_type", action.equals("get_live_streams") ? "live" : "movie");
            item.add("stream_id", o.get("stream_id"));
            item.addProperty("stream_icon", url(o.get("icon").getAsString()));
            item.add("added", o.get("added"));
        }
        if (action.equals("get_live_streams")) {
            item.add("epg_channel_id", o.get("epg_channel_id"));
            // Catch-up is never offered: tv_archive is always 0.
            item.addProperty("tv_archive", 0);
        } else {
            // Movies and series carry a rating; live channels don't.
            item.add("rating", o.get("rating"));
        }
        if (action.equals("get_vod_streams")) {
            item.add("container_extension", o.get("container_extension"));
        }
        item.add("category_id", o.get("category_id"));
        return item;
    }

    private JsonObject shortEpg(Map<String, String> q) {
        JsonArray listings = new JsonArray();
        JsonObject channel = find(live.getAsJsonArray("streams"), "stream_id", q.get("stream_id"));
        if (channel != null) {
            long now = Instant.now().getEpochSecond();
            // With no limit every programme in the window is listed; a limit that is not a number
            // throws and ends as a 400.
            int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
            Base64.Encoder b64 = Base64.getEncoder();
            // The window runs 24 hours from now and includes the programme already running, since
            // schedule keeps anything ending after its start.
            for (long[] p : schedule(channel, now, now + 86400)) {
                if (listings.size() >= limit) {
                    break;
                }
                JsonObject programme = programme(channel, p);
                JsonObject e = new JsonObject();
                // The id packs stream id and start: stream 7 starting at second 1700000000 gives
                // 71700000000, distinct per channel while starts stay below 10^10 seconds.
                e.addProperty("id", String.valueOf(channel.get("stream_id").getAsLong() * 10_000_000_000L + p[0]));
                e.addProperty("epg_id", channel.get("stream_id").getAsString());
                // Title and description are Base64 of their UTF-8 bytes, so the app has to decode
                // them.
                e.addProperty("title", b64.encodeToString(programme.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
                e.addProperty("lang", "en");
                e.addProperty("start", EPG_TIME.format(Instant.ofEpochSecond(p[0])));
                e.addProperty("end", EPG_TIME.format(Instant.ofEpochSecond(p[1])));
                e.addProperty("description", b64.encodeToString(programme.get("description").getAsString().getBytes(StandardCharsets.UTF_8)));
                e.add("channel_id", channel.get("epg_channel_id"));
                e.addProperty("start_timestamp", String.valueOf(p[0]));
                e.addProperty("stop_timestamp", String.valueOf(p[1]));
                // Only the programme covering the current second is marked 1.
                e.addProperty("now_playing", p[0] <= now && now < p[1] ? 1 : 0);
                e.addProperty("has_archive", 0);
                listings.add(e);
            }
        }
        JsonObject body = new JsonObject();
        body.add("epg_listings", listings);
        return body;
    }

    private JsonObject vodInfo(JsonObject movie) {
        JsonObject info = new JsonObject();
        info.add("name", movie.get("name"));
        info.addProperty("movie_image", url(movie.get("icon").getAsString()));
        info.add("backdrop_path", urls(movie.getAsJsonArray("backdrops")));
        info.add("plot", movie.get("plot"));
        info.add("releasedate", movie.get("releasedate"));
        info.add("youtube_trailer", movie.get("youtube_trailer"));
        int secs = movie.get("duration_secs").getAsInt();
        info.addProperty("duration_secs", secs);
        // Durations are split into hours, minutes and seconds: 5430 seconds gives 01:30:30.
        info.addProperty("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        info.add("director", movie.get("director"));
        info.add("genre", movie.get("genre"));
        info.add("rating", movie.get("rating"));
        JsonObject data = new JsonObject();
        // movie_data repeats these stream fields straight from the data file.
        for (String key : new String[]{"stream_id", "name", "added", "category_id", "container_extension"}) {
            data.add(key, movie.get(key));
        }
        JsonObject body = new JsonObject();
        body.add("info", info);
        body.add("movie_data", data);
        return body;
    }

    private JsonObject seriesInfo(JsonObject show) {
        JsonObject info = new JsonObject();
        info.add("name", show.get("name"));
        info.addProperty("cover", url(show.get("cover").getAsString()));
        info.add("backdrop_path", urls(show.getAsJsonArray("backdrops")));
        for (String key : new String[]{"plot", "releaseDate", "youtube_trailer", "director", "genre", "rating", "category_id"}) {
            info.add(key, show.get(key));
        }
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonElement s : show.getAsJsonArray("seasons")) {
            JsonObject season = s.getAsJsonObject();
            int number = season.get("season_number").getAsInt();
            String cover = url(season.get("cover").getAsString());
            JsonArray list = new JsonArray();
            for (JsonElement e : season.getAsJsonArray("episodes")) {
                JsonObject episode = e.getAsJsonObject();
                JsonObject epInfo = new JsonObject();
                // Every episode's image is its season's cover.
                epInfo.addProperty("movie_image", cover);
                epInfo.add("plot", episode.get("plot"));
                epInfo.add("duration_secs", episode.get("duration_secs"));
                JsonObject item = new JsonObject();
                item.add("id", episode.get("id"));
                // Episode numbers come from position within the season, starting at 1, not from
                // the data.
                item.addProperty("episode_num", list.size() + 1);
                item.add("title", episode.get("title"));
                item.add("container_extension", episode.get("container_extension"));
                item.addProperty("season", number);
                item.add("info", epInfo);
                list.add(item);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("season_number", number);
            entry.addProperty("name", "Season " + number);
            entry.addProperty("episode_count", list.size());
            entry.addProperty("cover", cover);
            seasons.add(entry);
            // Episodes are keyed by season number as text, e.g. "2"; two seasons with the same
            // number give two season entries but only the later episode list.
            episodes.add(String.valueOf(number), list);
        }
        JsonObject body = new JsonObject();
        body.add("seasons", seasons);
        body.add("info", info);
        body.add("episodes", episodes);
        return body;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("username", user.get("username"));
        info.add("password", user.get("password"));
        info.addProperty("auth", 1);
        // The status reads "Expired" once exp_date has passed, whatever the stored status.
        info.addProperty("status", status(user));
        JsonElement exp = user.get("exp_date");
        // A null exp_date means no expiry and is sent as JSON null.
        info.addProperty("exp_date", exp.isJsonNull() ? null : exp.getAsString());
        info.addProperty("is_trial", "0");
        AtomicInteger cons = connections.get(user.get("username").getAsString());
        // Counts the stream responses this username has open right now; panels send these numbers
        // as strings.
        info.addProperty("active_cons", String.valueOf(cons == null ? 0 : cons.get()));
        info.addProperty("created_at", user.get("created_at").getAsString());
        info.addProperty("max_connections", user.get("max_connections").getAsString());
        return info;
    }

    private String m3u(Map<String, String> q) {
        // The credentials go into the URLs as given in the query; they matched an account before
        // m3u was called.
        String creds = q.get("username") + "/" + q.get("password") + "/";
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonElement e : live.getAsJsonArray("streams")) {
            JsonObject o = e.getAsJsonObject();
            // With output=mpegts live URLs take the three-segment form user/password/id routed by
            // handle; otherwise they are live/user/password/id.ts.
            extinf(m3u, o.get("epg_channel_id").getAsString(), o.get("name").getAsString(), o.get("icon").getAsString(),
                    categoryName(live, o), "mpegts".equals(q.get("output")) ? creds + o.get("stream_id").getAsString()
                            : "live/" + creds + o.get("stream_id").getAsString() + ".ts");
        }
        for (JsonElement e : movies.getAsJsonArray("movies")) {
            JsonObject o = e.getAsJsonObject();
            // Movies have no EPG id, so tvg-id is empty.
            extinf(m3u, "", o.get("name").getAsString(), o.get("icon").getAsString(), categoryName(movies, o),
                    "movie/" + creds + o.get("stream_id").getAsString() + "." + o.get("container_extension").getAsString());
        }
        for (JsonElement e : series.getAsJsonArray("series")) {
            JsonObject show = e.getAsJsonObject();
            for (JsonElement s : show.getAsJsonArray("seasons")) {
                JsonObject season = s.getAsJsonObject();
                // n numbers episodes within each season from 1, so the third episode of season 2
                // is named "<show> S02 E03".
                int n = 0;
                for (JsonElement ep : season.getAsJsonArray("episodes")) {
                    JsonObject episode = ep.getAsJsonObject();
                    String name = String.format("%s S%02d E%02d", show.get("name").getAsString(),
                            season.get("season_number").getAsInt(), ++n);
                    extinf(m3u, "", name, season.get("cover").getAsString(), categoryName(series, show), "series/" + creds
                            + episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString());
                }
            }
        }
        return m3u.toString();
    }

    private void extinf(StringBuilder m3u, String id, String name, String logo, String group, String path) {
        // Each entry is an EXTINF line ending in the display name, followed by a line with the
        // absolute stream URL.
        m3u.append("#EXTINF:-1 tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                .append(url(logo)).append("\" group-title=\"").append(group).append("\",").append(name).append('\n')
                .append(base).append(path).append('\n');
    }

    private String xmltv() {
        long now = Instant.now().getEpochSecond();
        // All channels are written before any programme, then the programmes channel by channel.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stand-in\">\n");
        JsonArray streams = live.getAsJsonArray("streams");
        for (JsonElement e : streams) {
            JsonObject o = e.getAsJsonObject();
            xml.append("  <channel id=\"").append(escape(o.get("epg_channel_id").getAsString())).append("\">\n    <display-name>")
                    .append(escape(o.get("name").getAsString())).append("</display-name>\n    <icon src=\"")
                    .append(escape(url(o.get("icon").getAsString()))).append("\"/>\n  </channel>\n");
        }
        for (JsonElement e : streams) {
            JsonObject o = e.getAsJsonObject();
            // Guide data covers from three hours ago to 24 hours ahead.
            for (long[] p : schedule(o, now - 3 * 3600, now + 86400)) {
                JsonObject programme = programme(o, p);
                xml.append("  <programme start=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(p[0])))
                        .append("\" stop=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(p[1])))
                        .append("\" channel=\"").append(escape(o.get("epg_channel_id").getAsString())).append("\">\n    <title>")
                        .append(escape(programme.get("title").getAsString())).append("</title>\n    <desc>")
                        .append(escape(programme.get("description").getAsString())).append("</desc>\n  </programme>\n");
            }
        }
        return xml.append("</tv>\n").toString();
    }

    private void stream(HttpExchange ex, String[] seg) throws IOException {
        JsonObject user = user(seg[1], seg[2]);
        // The extension is dropped, so 12.mp4 and 12 both look up id 12.
        String id = seg[3].replaceFirst("\\..*", "");
        JsonObject item;
        if (seg[0].equals("live")) {
            item = find(live.getAsJsonArray("streams"), "stream_id", id);
        } else if (seg[0].equals("movie")) {
            item = find(movies.getAsJsonArray("movies"), "stream_id", id);
        } else {
            item = null;
            // Episode ids are searched across all shows and seasons; if an id repeats, the last
            // match wins.
            for (JsonElement show : series.getAsJsonArray("series")) {
                for (JsonElement season : show.getAsJsonObject().getAsJsonArray("seasons")) {
                    JsonObject episode = find(season.getAsJsonObject().getAsJsonArray("episodes"), "id", id);
                    item = episode != null ? episode : item;
                }
            }
        }
        // Credentials are judged before the lookup result, so bad credentials get 401 or 403
        // whatever the id.
        if (user == null || !active(user)) {
            send(ex, user == null ? 401 : 403, "text/plain", "Access denied".getBytes(StandardCharsets.UTF_8));
        } else if (item == null) {
            send(ex, 404, "text/plain", "No such stream".getBytes(StandardCharsets.UTF_8));
        } else {
            // The counter is raised only for a stream actually served and lowered in finally, so
            // an IOException from a client hanging up still releases it; for live it stays raised
            // until then.
            AtomicInteger cons = connections.computeIfAbsent(seg[1], k -> new AtomicInteger());
            cons.incrementAndGet();
            try {
                if (seg[0].equals("live")) {
                    live(ex);
                } else {
                    send(ex, 200, "video/mp2t", TS);
                }
            } finally {
                cons.decrementAndGet();
            }
        }
    }

    // ---- data helpers ----

    /** The account with this username and password, or null. */
    private JsonObject user(String username, String password) {
        JsonObject user = find(accounts.getAsJsonArray("users"), "username", username);
        // A null or unknown username finds nothing; a null password never equals the stored one.
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    private static String status(JsonObject user) {
        JsonElement exp = user.get("exp_date");
        // exp_date is in epoch seconds: 0 or any past second gives Expired, and null never
        // expires.
        boolean expired = !exp.isJsonNull() && exp.getAsLong() < Instant.now().getEpochSecond();
        return expired ? "Expired" : user.get("status").getAsString();
    }

    private static boolean active(JsonObject user) {
        // Only the exact status "Active" passes.
        return status(user).equals("Active");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            // Values are compared as text, so 7 and "7" match; the first match wins, and an
            // element without the key throws.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String categoryName(JsonObject catalogue, JsonObject item) {
        JsonObject category = find(catalogue.getAsJsonArray("categories"), "category_id", item.get("category_id").getAsString());
        // A category id with no entry gives an empty group name.
        return category == null ? "" : category.get("category_name").getAsString();
    }

    /**
     * The programmes of a channel that overlap [from, to), each as {start, stop, index}, in epoch
     * seconds. The channel's list repeats back to back from the epoch, so now and next always exist.
     */
    private static List<long[]> schedule(JsonObject channel, long from, long to) {
        // cycle is the summed programme length in seconds; an empty list or all-zero minutes makes
        // it 0, and floorMod below then throws ArithmeticException, which handle answers with 400.
        JsonArray programmes = channel.getAsJsonArray("programmes");
        long cycle = 0;
        for (JsonElement p : programmes) {
            cycle += p.getAsJsonObject().get("minutes").getAsLong() * 60;
        }
        List<long[]> out = new ArrayList<>();
        // Starts at the cycle boundary at or before from, with programme 0.
        long t = from - Math.floorMod(from, cycle);
        // For programmes of 30 and 60 minutes the cycle is 5400; with from = 10000, t starts at
        // 5400, the first entry [5400, 7200) ends before from and is skipped, and [7200, 10800)
        // with index 1 is the first kept.
        for (int i = 0; t < to; i = (i + 1) % programmes.size()) {
            long end = t + programmes.get(i).getAsJsonObject().get("minutes").getAsLong() * 60;
            // Only programmes ending after from are kept, and the loop stops once a start reaches
            // to.
            if (end > from) {
                out.add(new long[]{t, end, i});
            }
            t = end;
        }
        return out;
    }

    private static JsonObject programme(JsonObject channel, long[] p) {
        // p[2] is the index schedule stored into the channel's programmes list.
        return channel.getAsJsonArray("programmes").get((int) p[2]).getAsJsonObject();
    }

    /** A data path made absolute on this server; empty stays empty. */
    private String url(String path) {
        // base ends with a slash, so paths should have none in front; images/a.png becomes the
        // base followed by images/a.png.
        return path.isEmpty() ? path : base + path;
    }

    private JsonArray urls(JsonArray paths) {
        JsonArray out = new JsonArray();
        for (JsonElement p : paths) {
            out.add(url(p.getAsString()));
        }
        return out;
    }

    private static String escape(String text) {
        // & is replaced first so the entities added after it are not escaped again: "<" becomes
        // "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- HTTP helpers ----

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        // A null query gives an empty map.
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    // A pair without = gets an empty value, a repeated key keeps its last value,
                    // and URLDecoder turns + into a space.
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** A solid-colour PNG whose colour follows from the name, so different images look different. */
    private static byte[] png(String name) throws IOException {
        int size = 64;
        int[] pixels = new int[size * size];
        // floorMod keeps the hue in 0 to 359 even for negative hash codes, divided into the 0 to 1
        // fraction HSBtoRGB expects; names whose hashes agree modulo 360 share a colour.
        Arrays.fill(pixels, Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.55f, 0.8f));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        // Every error body has this one shape: an object with a single error string.
        body.addProperty("error", message);
        return body;
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A live channel doesn't end: its packets keep coming, every half second, until the player hangs up. */
    private static void live(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "video/mp2t");
        // Length 0 sends the body chunked with no set end, so the loop can keep writing.
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            // The loop leaves only when a write fails because the client hung up, with an
            // IOException the caller's finally handles, or when stop interrupts the sleep.
            while (true) {
                out.write(TS);
                out.flush();
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the pool can see the thread was interrupted.
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For sendResponseHeaders 0 means chunked of any length and -1 means no body, so an empty
        // body is sent as -1.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
