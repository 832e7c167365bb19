package localbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own backend (face swap, AI avatar, video swap, face packs, background
 * removal, template list and search, coins, review login), which cannot be had: a small HTTP server
 * on the JDK's com.sun.net.httpserver that does the work itself on loopback, with the request and
 * answer shapes the app's code sends and parses (shared/notes/services.md §1, E1..E17). The app
 * reaches it only through the remote values that it serves at {@code <base>/config}; the Remote
 * Config stand-in loads them from the URL in the system property {@code remoteconfig.url}.
 *
 * <p>Start: {@code new LocalBackend().start(0)} (any free port; returns the base URL) in a test, or
 * {@code java -cp <classes> localbackend.LocalBackend [port]} (default 8085), run from the project
 * folder. Data (templates.json, pictures, the template video) are read from the folder in the system
 * property {@code localbackend.data}, default {@code stubs/localbackend/data} under the working
 * directory. Results are kept in memory for the life of the server.
 *
 * <p>Routes (base = {@code http://127.0.0.1:<port>}):
 * <pre>
 * GET  /config                          the remote values below, one JSON object of strings
 * POST /swap/{bucket}/{file}?app_name=.. E1 face swap (image template) and E2 video swap (video
 * POST /videoswap/{bucket}/{file}?..     template): one uploaded picture (multipart, any one file
 *                                        part) put on the template's face ovals (a video: on each
 *                                        frame, written as MP4); done before it answers
 *                                        {"request_id","Instant_id_Queue_message_Count":"0"}
 * POST /avatar/Instantid?prompt=..&style_name=..&..  E3 AI avatar: the face put on the style's picture
 * GET  /result/{id}                      E4/E5/E8 a result picture (image/jpeg); unknown id 404
 * GET  /video/{id}                       E6 a video result (video/mp4); unknown id 404
 * POST /facepack/{packId}_{gender}_{from}_{to}/null?..  E7 face pack: items from..to of the pack for
 *                                        that gender; {"request_id_packs_list":"['a.jpg', 'b.jpg']"}
 * POST /removebg                         E9 background removal of the part "sourceImage"; 200 with
 *                                        {"message","token"} (the app ignores the body; the token
 *                                        would come by push: tokens count 1, 2, 3.. per server)
 * GET  /removebg/{token}                 E10 the picture with its background transparent (image/png);
 *                                        the token may come as a double ("3.0")
 * POST /api/templates                    E11/E14 template list (JSON body; all six categories, each
 *                                        section with its "names" by language; pagesizestart and
 *                                        pagesizeend page each section: the 1-based positions of its
 *                                        first and last item, inclusive, start 0 counting as 1) and,
 *                                        when the body has a non-empty "searchItem", E12 tag search
 * GET  /facepacks                        E13 face pack list {"data":{packId:{..}}}
 * GET  /messages/{token}                 the pushes for the device whose FCM token the requests
 *                                        carried (header fcmtoken), each taken once: [{"notification":
 *                                        {"title","body"},"data":{..}}] (E9: body and data tokenValue
 *                                        the removal's token; E1/E2/E3: body "Output_Image_Name: id",
 *                                        "Output_Video_Name: id", "Output_Avatar_Name: id"); the
 *                                        Firebase Messaging stand-in takes them from the system
 *                                        property messaging.url (base/messages/)
 * POST /login                            E15 review login: always {"success":false,"message":..}
 * GET  /coins/set/{coins}/{deviceId}     E16 sets the device's coins; {"message":..}
 * GET  /coins/get/{deviceId}             E17 {"coins_data":{device_id,coins,date,time}} or
 *                                        {"message":"new user"}
 * GET  /templates/.., /packs/.., /pages/.., /pictures/..  the data folder's pictures, video and pages
 * </pre>
 *
 * <p>Keys served at /config (each the name of the RemoteValues field it fills):
 * <pre>
 * defaultBaseUrl        base/swap/         E1 image swap (ApiHandler plain constructor)
 * alternateBaseUrl      base/videoswap/    E2 video swap (ApiHandler when a video template is chosen)
 * instantIdBaseUrl      base/avatar/       E3 AI avatar
 * resultBaseUrl         base/result/       E4 result picture by request id
 * avatarResultBaseUrl   base/result/       E4 for avatars
 * imageUrlPrefix        base/result/       E5 push path, image result by name
 * avatarUrlPrefix       base/result/       E5 push path, avatar result by name
 * videoBaseUrl          base/video/        E6 video result by request id
 * faceSwapMainUrl       base/facepack/     E7 face pack submit
 * faceSwapTokenUrl      base/result/       E8 face pack result pictures by id
 * removeBGAPIUrl        base/removebg      E9 background removal upload
 * removeBGTokenUrl      base/removebg/     E10 background removal result by token
 * templateAPI           base/api/templates E11/E12/E14 template list, tag search, video frames
 * log_api               base/login         E15 review login
 * coinsUpdateUrl, updateUrl, urlPrefix  base/coins/set/  E16 coins set (prefix + coins + "/" + device id)
 * coinsFetchUrl         base/coins/get/    E17 coins fetch (FetchData's URL; no caller or member yet)
 * facePackApiUrl        base/facepacks     E13 face pack list (FacePackApiTask is missing; no member yet)
 * promotionBannerUrl    base/templates/promo/banner.png   home promotion banner picture
 * promotionAppUrl       base/pages/promo.html             promotion card link
 * privacyPolicyUrl      base/pages/privacy.html           privacy policy page
 * termsUrl              base/pages/terms.html             terms page
 * mainUrl base/, remoteUrl base/config, restartBlocker, config, remoteConfig, remoteData, remoteKey,
 *   launchOverride "local"   restart sentinels: any non-null value keeps the screens from relaunching
 * sessionCount "2"      seconds before the result is fetched (E4) / Result opens
 * maxCount "5"          results before the paywall instead of Result (must be > 0)
 * timeToWait "2"        seconds before the no-server dialog after a failed pack request
 * imageDelaySeconds "1" seconds from a pushed image result to Result (0 opens nothing)
 * premiumInterval "3"   every 3rd pushed result opens the paywall instead of Result (must be > 0)
 * timeToWaitForFacepack2ndReq "2"  seconds before the pack results open (>= 0)
 * onLaunchAPITemplateCount "20"    templates asked per page (> 0, else no request)
 * resultConfig "result" must be non-empty for the video path to open Result
 * tempAPIAppId "faceswapMagic"     app_id sent to the template API
 * secretKey             HMAC secret for the review login JWT (the login refuses anyway)
 * userCountry "default", skintone "light"  country and skin tone sent to the template API
 * tempApiEnabled "true" templates come from the template API
 * showVideos "true"     video templates are listed
 * freeVideoTrialEnabled "true"  the free video trial flow is on (free templates open the upload screen)
 * freeVideoTrialCount "2"  free video swaps before the paywall (when the app's free video trial flow is on)
 * enableInAppGalleryFlow "true"  a couple photo slot opens the in-app gallery
 * enableHomeScreenTopCards "true"  face magic shows its two cards (AI videos, face packs)
 * enableCoupleCategory "true"  face magic's style sheet offers its Couple tile (couplejson below)
 * allvideojson, menjson, womenjson, girljson, boyjson, couplejson  the template JSON fallbacks:
 *   the category objects of E11 ({section:{"Templates":[items],"names":{language:name}}}) for
 *   all/men/women/girl/boy/couple
 * avatarsJson           the AI avatar templates, same shape, items with prompt, style_name,
 *   identitynet_strength_ratio, adapter_strength_ratio, num_steps, seed (for CommonMethods.avatarsJson)
 * categoriesJson        the AI portrait categories (for CommonMethods.categoriesJson): {category:
 *   {main_cat_image, cat_name_localised, sub: {sub_cat_image, cat_name_localised}}}, swapped as templates
 * showAiAvatars "true"  Save's bar keeps its AI avatars tab
 * facePackJson          the face packs for the remote JSON path: {"packs":{id:{.., "packAssestes":..}}}
 * onboarding_pages_config  the onboarding pages {"items":[{id, title, subTitle, description, imageUrl}]},
 *   their pictures under base/pictures/onboarding/
 * homeScreenFilterDialogJson  the home's feature dialog {"categories":[{catName, imageUrl, catquote_converted:
 *   {language: quote}}]}: home section names, entry n-1 shown on launch n (launches 2 to 6), pictures under
 *   base/pictures/onboarding/; shown only with enableHomeScreenFilerDialog "true", which is not served
 *   (a test serves it with putConfig)
 * backgroundJson, stickerJson  the editor's backgrounds and stickers: {category:{"Templates":[items],
 *   "titles":{language:name},"icon":url}}, pictures under base/pictures/backgrounds/, /stickers/
 * enableAutoAds "true", autoAdsConfig  the auto-ads library's rule set ({"interstitialAdConfig":
 *   {adUnitId, adRule}, "appOpenAdConfig":..}, the rules in the form AdRule parses)
 * any key set by {@link #putConfig} (e.g. a test's route flag enableTutorialScreen "true"; it overrides a key above)
 * </pre>
 */
public class LocalBackend {

    static final String[] CATEGORIES = {"all", "men", "women", "girl", "boy", "couple"};
    /** The languages LanguageSelection offers, for section, pack and picture names; those the data file lacks get its English text. */
    static final String[] LANGUAGES = {"en", "hi", "ur", "bn", "ms", "ar", "iw", "zh", "zh-TW", "es", "fr", "de", "it", "pt", "ru", "tr",
            "in", "fil", "vi", "th", "ja", "ko", "pl", "nl", "da", "fi", "no", "sv", "sk"};

    private final Path dataDir;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private Map<String, Object> data;
    private boolean verbose;

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> removedBackgrounds = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> coins = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final AtomicLong bgTokens = new AtomicLong();
    private final Map<String, String> extraConfig = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> messages = new LinkedHashMap<>();

    public LocalBackend() {
        this(Paths.get(System.getProperty("localbackend.data", "stubs/localbackend/data")));
    }

    public LocalBackend(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL, e.g. http://127.0.0.1:8085 */
    @SuppressWarnings("unchecked")
    public synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataDir.resolve("templates.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localbackend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Adds a value to the /config answer (or replaces one of the fixed values). */
    public void putConfig(String key, String value) {
        extraConfig.put(key, value);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        LocalBackend backend = new LocalBackend();
        backend.verbose = true;
        System.out.println(backend.start(port));
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        try {
            if (verbose) System.out.println(method + " " + ex.getRequestURI());
            if (path.equals("/")) {
                json(ex, 200, Json.obj("status", "ok", "config", baseUrl + "/config"));
            } else if (path.equals("/config")) {
                json(ex, 200, config());
            } else if (path.startsWith("/swap/") || path.startsWith("/videoswap/")) {
                post(ex, method);
                swap(ex, decode(path.substring(path.indexOf('/', 1) + 1)));
            } else if (path.startsWith("/avatar/")) {
                post(ex, method);
                avatar(ex, query(ex));
            } else if (path.startsWith("/result/")) {
                stored(ex, images.get(decode(path.substring(8))), "image/jpeg");
            } else if (path.startsWith("/video/")) {
                stored(ex, videos.get(decode(path.substring(7))), "video/mp4");
            } else if (path.startsWith("/facepack/")) {
                post(ex, method);
                facePack(ex, decode(path.substring(10)));
            } else if (path.equals("/removebg")) {
                post(ex, method);
                removeBackground(ex);
            } else if (path.startsWith("/removebg/")) {
                stored(ex, removedBackgrounds.get(token(decode(path.substring(10)))), "image/png");
            } else if (path.equals("/api/templates")) {
                templates(ex);
            } else if (path.startsWith("/messages/")) {
                json(ex, 200, messages(decode(path.substring(10))));
            } else if (path.equals("/facepacks")) {
                json(ex, 200, Json.obj("data", packs(false)));
            } else if (path.equals("/login")) {
                post(ex, method);
                login(ex);
            } else if (path.startsWith("/coins/set/")) {
                coinsSet(ex, path.substring(11).split("/"));
            } else if (path.startsWith("/coins/get/")) {
                coinsGet(ex, decode(path.substring(11)));
            } else if (path.startsWith("/templates/") || path.startsWith("/packs/") || path.startsWith("/pages/") || path.startsWith("/pictures/")) {
                file(ex, decode(path.substring(1)));
            } else {
                error(ex, 404, "no such route: " + path);
            }
        } catch (HttpError e) {
            error(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void post(HttpExchange ex, String method) {
        if (!method.equals("POST")) throw new HttpError(405, "use POST");
    }

    // ---- config

    private Map<String, Object> config() {
        String b = baseUrl;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("defaultBaseUrl", b + "/swap/");
        c.put("alternateBaseUrl", b + "/videoswap/");
        c.put("instantIdBaseUrl", b + "/avatar/");
        c.put("resultBaseUrl", b + "/result/");
        c.put("avatarResultBaseUrl", b + "/result/");
        c.put("imageUrlPrefix", b + "/result/");
        c.put("avatarUrlPrefix", b + "/result/");
        c.put("videoBaseUrl", b + "/video/");
        c.put("faceSwapMainUrl", b + "/facepack/");
        c.put("faceSwapTokenUrl", b + "/result/");
        c.put("removeBGAPIUrl", b + "/removebg");
        c.put("removeBGTokenUrl", b + "/removebg/");
        c.put("templateAPI", b + "/api/templates");
        c.put("log_api", b + "/login");
        c.put("coinsUpdateUrl", b + "/coins/set/");
        c.put("updateUrl", b + "/coins/set/");
        c.put("urlPrefix", b + "/coins/set/");
        c.put("coinsFetchUrl", b + "/coins/get/");
        c.put("facePackApiUrl", b + "/facepacks");
        c.put("promotionBannerUrl", b + "/templates/promo/banner.png");
        c.put("promotionAppUrl", b + "/pages/promo.html");
        c.put("privacyPolicyUrl", b + "/pages/privacy.html");
        c.put("termsUrl", b + "/pages/terms.html");
        c.put("mainUrl", b + "/");
        c.put("remoteUrl", b + "/config");
        for (String k : new String[]{"restartBlocker", "config", "remoteConfig", "remoteData", "remoteKey", "launchOverride"}) {
            c.put(k, "local");
        }
        c.put("sessionCount", "2");
        c.put("maxCount", "5");
        c.put("timeToWait", "2");
        c.put("imageDelaySeconds", "1");
        c.put("premiumInterval", "3");
        c.put("timeToWaitForFacepack2ndReq", "2");
        c.put("onLaunchAPITemplateCount", "20");
        c.put("resultConfig", "result");
        c.put("tempAPIAppId", "faceswapMagic");
        c.put("secretKey", "local-backend-review-secret");
        c.put("userCountry", "default");
        c.put("skintone", "light");
        c.put("tempApiEnabled", "true");
        c.put("showVideos", "true");
        c.put("freeVideoTrialCount", "2");
        c.put("freeVideoTrialEnabled", "true");
        c.put("enableInAppGalleryFlow", "true");
        c.put("enableHomeScreenTopCards", "true");
        c.put("enableCoupleCategory", "true");
        String[] keys = {"allvideojson", "menjson", "womenjson", "girljson", "boyjson", "couplejson"};
        for (int k = 0; k < keys.length; k++) {
            c.put(keys[k], Json.write(category(CATEGORIES[k], 0, Integer.MAX_VALUE)));
        }
        c.put("avatarsJson", Json.write(avatarsCategory()));
        c.put("categoriesJson", Json.write(portraitCategories()));
        c.put("showAiAvatars", "true");
        c.put("facePackJson", Json.write(Json.obj("packs", packs(true))));
        c.put("onboarding_pages_config", Json.write(Json.obj("items", onboardingPages())));
        c.put("homeScreenFilterDialogJson", Json.write(Json.obj("categories", featureDialog())));
        c.put("backgroundJson", Json.write(pictureCategories("backgrounds")));
        c.put("stickerJson", Json.write(pictureCategories("stickers")));
        c.put("enableAutoAds", "true");
        c.put("autoAdsConfig", Json.write(data.get("autoAdsConfig")));
        c.putAll(extraConfig);
        return c;
    }

    // ---- templates

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object v = data.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    private Map<String, Object> template(String id) {
        for (Map<String, Object> t : list("templates")) if (t.get("id").equals(id)) return t;
        for (Map<String, Object> t : list("avatars")) if (t.get("id").equals(id)) return t;
        for (Map<String, Object> t : list("portraits")) if (t.get("id").equals(id)) return t;
        return null;
    }

    private Map<String, Object> item(Map<String, Object> t) {
        Map<String, Object> m = Json.obj("tag", t.get("tag"), "user_type", t.get("user_type"),
                "content", t.get("content"), "watch_ad", t.get("watch_ad"),
                "url", baseUrl + "/templates/" + t.get("id"));
        for (String k : new String[]{"prompt", "style_name", "identitynet_strength_ratio", "adapter_strength_ratio", "num_steps", "seed"}) {
            if (t.containsKey(k)) m.put(k, t.get(k));
        }
        return m;
    }

    /** {section: {"Templates": [items]}} for one category, each section cut to its items from..to, 1-based and inclusive (from 0 counts as 1); empty sections left out. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> category(String category, int from, int to) {
        Map<String, List<Object>> sections = new LinkedHashMap<>();
        for (Map<String, Object> t : list("templates")) {
            if (((List<Object>) t.get("categories")).contains(category)) {
                sections.computeIfAbsent((String) t.get("section"), s -> new ArrayList<>()).add(item(t));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> e : sections.entrySet()) {
            List<Object> l = e.getValue();
            int a = Math.min(Math.max(from, 1) - 1, l.size()), z = Math.min(Math.max(to, a), l.size());
            if (a < z) out.put(e.getKey(), Json.obj("Templates", new ArrayList<>(l.subList(a, z)), "names", sectionNames(e.getKey())));
        }
        return out;
    }

    /** The section's name in each language (the data file's "sections"; its English text, else the key, for the others). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> sectionNames(String section) {
        Object names = ((Map<String, Object>) data.get("sections")).get(section);
        return languages(names != null ? (Map<String, Object>) names : Json.obj("en", section));
    }

    /** The onboarding pages in the form OnBoardingConfig parses, each with its picture's URL. */
    private List<Object> onboardingPages() {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : list("onboarding")) {
            items.add(Json.obj("id", p.get("id"), "title", p.get("title"), "subTitle", p.get("subTitle"),
                    "description", p.get("description"), "imageUrl", baseUrl + "/" + p.get("picture")));
        }
        return items;
    }

    /** The home's feature dialog entries in the form UserLauchCountManager reads, each with its picture's URL. */
    private List<Object> featureDialog() {
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> f : list("featureDialog")) {
            categories.add(Json.obj("catName", f.get("catName"), "imageUrl", baseUrl + "/" + f.get("picture"),
                    "catquote_converted", f.get("quote")));
        }
        return categories;
    }

    /**
     * The editor's backgrounds or stickers: {category: {"Templates": [items], "titles": {language:
     * name}, "icon": url}} (the items first, as the sheets read the rest for the tab's name and icon).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pictureCategories(String kind) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get(kind)).entrySet()) {
            Map<String, Object> category = (Map<String, Object>) e.getValue();
            List<Object> items = new ArrayList<>();
            for (String picture : ((Map<String, Object>) category.get("pictures")).keySet()) {
                items.add(Json.obj("tag", "new", "user_type", "free", "content", "image", "watch_ad", "none", "url", baseUrl + "/" + picture));
            }
            out.put(e.getKey(), Json.obj("Templates", items, "titles", languages((Map<String, Object>) category.get("names")),
                    "icon", ((Map<String, Object>) items.get(0)).get("url")));
        }
        return out;
    }

    private Map<String, Object> avatarsCategory() {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> t : list("avatars")) items.add(item(t));
        return Json.obj("AI Avatars", Json.obj("Templates", items));
    }

    /** {category: {"main_cat_image", "cat_name_localised", sub: {"sub_cat_image", "cat_name_localised"}}} of the AI portraits. */
    private Map<String, Object> portraitCategories() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> t : list("portraits")) {
            String url = baseUrl + "/templates/" + t.get("id");
            @SuppressWarnings("unchecked")
            Map<String, Object> category = (Map<String, Object>) out.computeIfAbsent((String) t.get("category"),
                    k -> Json.obj("main_cat_image", url, "cat_name_localised", Json.obj("en", k)));
            category.put((String) t.get("name"), Json.obj("sub_cat_image", url, "cat_name_localised", Json.obj("en", t.get("name"))));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private void templates(HttpExchange ex) throws IOException {
        Map<String, Object> req = new LinkedHashMap<>(query(ex));
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                req.putAll((Map<String, Object>) Json.parse(text));
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "body is no JSON: " + e.getMessage());
            }
        } else if (!text.isEmpty()) {
            req.putAll(form(text));
        }
        List<String> tags = new ArrayList<>();
        for (Object o : (List<Object>) data.get("tags")) tags.add((String) o);
        String search = String.valueOf(req.getOrDefault("searchItem", "")).replace("#", "").trim();
        if (!search.isEmpty()) {
            json(ex, 200, search(search, String.valueOf(req.getOrDefault("category", "All"))));
            return;
        }
        int from = number(req.get("pagesizestart"), 0), to = number(req.get("pagesizeend"), Integer.MAX_VALUE);
        List<Object> result = new ArrayList<>();
        for (String c : CATEGORIES) result.add(category(c, from, to));
        json(ex, 200, Json.obj("success", true, "result", result, "tags", tags, "enhashtags", tags));
    }

    /** E12: templates whose tag, section or name holds the word, in the chosen category ("All": any). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> search(String word, String category) {
        String w = word.toLowerCase(Locale.ROOT);
        String c = category.toLowerCase(Locale.ROOT);
        Map<String, Object> sections = new LinkedHashMap<>();
        for (Map<String, Object> t : list("templates")) {
            boolean inCategory = c.isEmpty() || c.equals("all") || ((List<Object>) t.get("categories")).contains(c);
            String hay = (t.get("tag") + " " + t.get("section") + " " + t.get("id")).toLowerCase(Locale.ROOT);
            if (inCategory && hay.contains(w)) {
                Map<String, Object> s = (Map<String, Object>) sections.computeIfAbsent((String) t.get("section"),
                        k -> Json.obj("Templates", new ArrayList<>()));
                ((List<Object>) s.get("Templates")).add(item(t));
            }
        }
        if (sections.isEmpty()) {
            return Json.obj("success", false, "message", "No templates found for " + word, "result", new ArrayList<>());
        }
        return Json.obj("success", true, "result", new ArrayList<>(List.of(sections)));
    }

    // ---- face packs

    @SuppressWarnings("unchecked")
    private Map<String, Object> packs(boolean remoteJsonForm) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("packs")).entrySet()) {
            String id = e.getKey();
            Map<String, Object> p = (Map<String, Object>) e.getValue();
            String dir = baseUrl + "/packs/" + id + "/";
            out.put(id, Json.obj(
                    "packNameLoc", languages((Map<String, Object>) p.get("name")),
                    "packDesc", languages((Map<String, Object>) p.get("desc")),
                    remoteJsonForm ? "packAssestes" : "packAssets", Json.obj(
                            "thumbImage", dir + "thumb.png",
                            "packInfoImage", dir + "info.png",
                            "dialogPurchaseImage", dir + "purchase.png"),
                    "otherDetails", Json.obj(
                            "freePackUpto", p.get("freePackUpto"),
                            "totalItemCount", p.get("totalItemCount"),
                            "subscriptionKey", p.get("subscriptionKey"))));
        }
        return out;
    }

    private static Map<String, Object> languages(Map<String, Object> texts) {
        Map<String, Object> m = new LinkedHashMap<>(texts);
        for (String l : LANGUAGES) m.putIfAbsent(l, texts.get("en"));
        return m;
    }

    /** E7: "{packId}_{gender}_{from}_{to}/null": items from..to (1-based, inclusive) of the pack. */
    @SuppressWarnings("unchecked")
    private void facePack(HttpExchange ex, String rest) throws IOException {
        String spec = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        String[] parts = spec.split("_");
        if (parts.length < 4) throw new HttpError(400, "expected {packId}_{gender}_{from}_{to}: " + spec);
        int from, to;
        try {
            from = Integer.parseInt(parts[parts.length - 2]);
            to = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "item numbers expected: " + spec);
        }
        String gender = parts[parts.length - 3];
        String packId = String.join("_", Arrays.copyOf(parts, parts.length - 3));
        Map<String, Object> pack = (Map<String, Object>) ((Map<String, Object>) data.get("packs")).get(packId);
        if (pack == null) throw new HttpError(404, "no such pack: " + packId);
        if (!gender.equals("Male") && !gender.equals("Female")) throw new HttpError(400, "gender must be Male or Female: " + gender);
        int count = number(pack.get("totalItemCount"), 0);
        from = Math.max(from, 1);
        to = Math.min(Math.max(to, from), count);
        if (from > to) throw new HttpError(400, "no items " + from + ".." + to + " in pack " + packId);
        BufferedImage face = upload(ex, "sourceImage");
        List<int[]> boxes = boxes(pack);
        List<String> names = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            BufferedImage picture = picture("packs/" + packId + "/" + gender + "/" + i + ".png");
            String name = "pack_" + newId() + ".jpg";
            images.put(name, Images.jpeg(Images.putFaces(picture, boxes, face)));
            names.add("'" + name + "'");
        }
        json(ex, 200, Json.obj("request_id_packs_list", "[" + String.join(", ", names) + "]"));
    }

    // ---- swaps

    /** E1/E2: the template named by {bucket}/{file}; a video template gives a video result. */
    private void swap(HttpExchange ex, String templateId) throws IOException {
        Map<String, Object> t = template(templateId);
        if (t == null) throw new HttpError(404, "no such template: " + templateId);
        BufferedImage face = upload(ex, null);
        String id;
        if ("video".equals(t.get("content"))) {
            id = "vid_" + newId();
            videos.put(id, video(t, face));
        } else {
            id = "img_" + newId();
            images.put(id, Images.jpeg(Images.putFaces(picture("templates/" + templateId), boxes(t), face)));
        }
        push(ex, "Your swap is ready", (id.startsWith("vid_") ? "Output_Video_Name: " : "Output_Image_Name: ") + id, Json.obj());
        json(ex, 200, Json.obj("request_id", id, "Instant_id_Queue_message_Count", "0"));
    }

    /** The video template's frames (templates/{bucket}/{name}/frame_{k}.png) with the face, as MP4. */
    private byte[] video(Map<String, Object> t, BufferedImage face) {
        String id = (String) t.get("id");
        String dir = "templates/" + id.substring(0, id.lastIndexOf('.')) + "/";
        int frames = number(t.get("frames"), 0), fps = number(t.get("fps"), 2);
        List<BufferedImage> out = new ArrayList<>();
        for (int k = 0; k < frames; k++) {
            out.add(Images.putFaces(picture(dir + "frame_" + k + ".png"), boxes(t), face));
        }
        return Mp4Writer.write(out, fps);
    }

    /** E3: the face put on the picture of the avatar style named by style_name. */
    private void avatar(HttpExchange ex, Map<String, String> q) throws IOException {
        String style = q.getOrDefault("style_name", "");
        Map<String, Object> t = null;
        for (Map<String, Object> a : list("avatars")) {
            if (style.equalsIgnoreCase(String.valueOf(a.get("style_name")))) t = a;
        }
        if (t == null) throw new HttpError(404, "no such avatar style: " + style);
        BufferedImage face = upload(ex, null);
        String id = "av_" + newId();
        images.put(id, Images.jpeg(Images.putFaces(picture("templates/" + t.get("id")), boxes(t), face)));
        push(ex, "Your avatar is ready", "Output_Avatar_Name: " + id, Json.obj());
        json(ex, 200, Json.obj("request_id", id, "Instant_id_Queue_message_Count", "0"));
    }

    // ---- background removal

    private void removeBackground(HttpExchange ex) throws IOException {
        BufferedImage img = upload(ex, "sourceImage");
        long token = bgTokens.incrementAndGet();
        removedBackgrounds.put(token, Images.png(Images.removeBackground(img)));
        push(ex, "Background removed", String.valueOf(token), Json.obj("tokenValue", String.valueOf(token)));
        json(ex, 200, Json.obj("message", "Background removal done", "token", String.valueOf(token)));
    }

    // ---- pushes

    /** Keeps a push for the device whose FCM token the request carries, as the app's backend sends it by FCM. */
    private synchronized void push(HttpExchange ex, String title, String body, Map<String, Object> data) {
        String device = ex.getRequestHeaders().getFirst("fcmtoken");
        if (device != null) messages.computeIfAbsent(device, k -> new ArrayList<>()).add(Json.obj("notification", Json.obj("title", title, "body", body), "data", data));
    }

    /** Takes all the device's pushes. */
    private synchronized List<Object> messages(String device) {
        List<Object> taken = messages.remove(device);
        return taken == null ? new ArrayList<>() : taken;
    }

    private static long token(String s) {
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- review login, coins

    private void login(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        json(ex, 200, Json.obj("success", false, "message", "Review login is not available: no account can sign in here."));
    }

    private void coinsSet(HttpExchange ex, String[] parts) throws IOException {
        if (parts.length != 2) throw new HttpError(400, "expected /coins/set/{coins}/{deviceId}");
        int n;
        try {
            n = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "coins must be a number: " + parts[0]);
        }
        if (n < 0) throw new HttpError(400, "coins must not be negative");
        String device = decode(parts[1]);
        LocalDateTime now = LocalDateTime.now();
        coins.put(device, Json.obj("device_id", device, "coins", String.valueOf(n),
                "date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                "time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))));
        json(ex, 200, Json.obj("message", "Coins updated", "coins", String.valueOf(n)));
    }

    private void coinsGet(HttpExchange ex, String device) throws IOException {
        Map<String, Object> c = coins.get(device);
        json(ex, 200, c == null ? Json.obj("message", "new user") : Json.obj("coins_data", c));
    }

    // ---- helpers

    private String newId() {
        return ids.incrementAndGet() + "_" + Long.toHexString(ThreadLocalRandom.current().nextLong() & 0xffffffffL);
    }

    @SuppressWarnings("unchecked")
    private static List<int[]> boxes(Map<String, Object> t) {
        List<int[]> out = new ArrayList<>();
        for (Object o : (List<Object>) t.get("faces")) {
            List<Object> b = (List<Object>) o;
            out.add(new int[]{number(b.get(0), 0), number(b.get(1), 0), number(b.get(2), 0), number(b.get(3), 0)});
        }
        return out;
    }

    private static int number(Object o, int dflt) {
        if (o instanceof Number) return ((Number) o).intValue();
        if (o == null) return dflt;
        try {
            return (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private final Map<String, BufferedImage> pictures = new ConcurrentHashMap<>();

    private BufferedImage picture(String relative) {
        return pictures.computeIfAbsent(relative, r -> {
            Path p = dataPath(r);
            try {
                BufferedImage img = Images.read(Files.readAllBytes(p));
                if (img == null) throw new IllegalStateException("no picture: " + p);
                return img;
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + p, e);
            }
        });
    }

    private Path dataPath(String relative) {
        Path p = dataDir.resolve(relative).normalize();
        if (!p.startsWith(dataDir)) throw new HttpError(404, "outside the data folder");
        return p;
    }

    /**
     * The uploaded picture: the part named {@code field} if given and present, else the first part
     * with a file name, else the first part; a body that is not multipart is taken whole.
     */
    private static BufferedImage upload(HttpExchange ex, String field) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = body;
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            List<Multipart.Part> parts = Multipart.parse(body, type);
            Multipart.Part chosen = null;
            for (Multipart.Part p : parts) if (field != null && field.equals(p.name)) chosen = p;
            if (chosen == null) for (Multipart.Part p : parts) if (chosen == null && p.filename != null) chosen = p;
            if (chosen == null && !parts.isEmpty()) chosen = parts.get(0);
            if (chosen == null) throw new HttpError(400, "no file part in the upload");
            file = chosen.data;
        }
        if (file.length == 0) throw new HttpError(400, "empty upload");
        BufferedImage img = Images.read(file);
        if (img == null) throw new HttpError(400, "the upload is no picture");
        return img;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new LinkedHashMap<>() : form(q);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void file(HttpExchange ex, String relative) throws IOException {
        Path p = dataPath(relative);
        if (!Files.isRegularFile(p)) throw new HttpError(404, "no such file: " + relative);
        String name = p.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".json") ? "application/json"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(p));
    }

    private static void stored(HttpExchange ex, byte[] bytes, String type) throws IOException {
        if (bytes == null) throw new HttpError(404, "no such result");
        send(ex, 200, type, bytes);
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message) {
        try {
            json(ex, status, Json.obj("detail", message));
        } catch (IOException | RuntimeException ignored) {
            // the answer was already begun or the client has gone
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        drain(ex.getRequestBody());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    private static void drain(InputStream in) {
        try {
            in.readAllBytes();
        } catch (IOException ignored) {
            // nothing more to read
        }
    }
}
