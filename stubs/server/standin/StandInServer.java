/*
 * Stand-in for the two servers the app talks to and that can't be had here: the app builder's API
 * (app info, features, screen configs, notifications, reviews, social login, referrals, error
 * reports) and the store's API (catalogue, search, checkouts with discounts, gift cards and shipping
 * rates, customers with addresses, orders with cancel and refund). An HTTP server on 127.0.0.1,
 * written with the JDK's own server, serving from stubs/server/data.json and keeping checkouts,
 * customers and orders in memory; totals, discounts and rates are computed from the data.
 *
 * Paths: GET, or POST with a JSON body. Every answer is a JSON object: a list comes as {items}, a
 * refused request as {error: message} (an unknown path is a 404). The logged-in customer is named
 * by customer_token, in the query or the body (or the X-Customer-Token header).
 *   GET  app_info | features | features/{id} (a feature or a feature page) | config/{tag} | referral | pages/{name} (a web page)
 *   GET  images/{name}.png (the data's pictures, plain placeholders in stubs/server/images)
 *   GET  notifications?last_id=      GET reviews?product_id=&page=&per_page=
 *   GET  customer_images?page=&per_page=   POST customer_images/{id}/like {action} (see customerImages)
 *   POST social-login {fb_user_id, email, first_name, last_name}   PUT social-login {email, password}
 *        (the social login's store password; see socialLogin)                    POST error_report
 *   POST live_streaming/events {event, Title, Start Time} (kept, see liveEvents)
 *   GET  store/collections | store/collections/{id}/products?page=&per_page=[&sort_by=&filter=] | store/products/{id}
 *        (sort_by: title-ascending, price-ascending, price-descending; filter: name:value,... with
 *        name product_type, vendor or option)   GET store/collections/{id}/filters (its filter groups)
 *   GET  store/search?q=  | store/gift_cards/{code} | store/variants/{id} (the product holding it)
 *   POST store/checkouts {line_items:[{variant_id, quantity}]}       GET store/checkouts/{id} (a paid one with its order)
 *   POST store/checkouts/{id}/line_items {line_items}
 *   POST store/checkouts/{id}/discount {code}   POST store/checkouts/{id}/remove_discount
 *   POST store/checkouts/{id}/gift_cards {code}
 *   POST store/checkouts/{id}/shipping_address {address}  GET store/checkouts/{id}/shipping_rates
 *   POST store/checkouts/{id}/shipping_line {handle}      POST store/checkouts/{id}/complete
 *   GET|POST store/checkouts/{id}/web (the web checkout page, form post)  GET store/checkouts/{id}/thank_you
 *   POST store/customers {first_name, last_name, email, password[, phone]}  POST store/customers/login
 *   GET  store/customers   POST store/customers/update {email, first_name, last_name[, phone, password]}
 *   GET|POST store/customers/addresses   POST store/customers/addresses/{id}[/delete]
 *   GET  store/customers/orders?page=    GET store/orders/{id}
 *   POST store/orders/{id}/cancel   GET store/orders/{id}/refund
 *   POST store/customers/recover {email} (a password-reset request)
 *   POST register {the register config's fields} (creates the customer; answers {actions})
 * The data's customers (with their order history) are there from the start.
 * Start: StandInServer.start(port), or java -cp <gson jar>:target/test-classes standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    public static final int DEFAULT_PORT = 8765;
    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    private final Map<String, JsonObject> customers = new HashMap<>(); // by access token
    private final Map<String, JsonObject> socialAccounts = new HashMap<>(); // by e-mail
    private final JsonArray errorReports = new JsonArray();
    private final JsonArray passwordResets = new JsonArray(); // e-mails a reset was asked for
    private final JsonArray liveEvents = new JsonArray();
    private int nextOrderNumber = 1001;
    private int nextCustomerId = 1;
    private HttpServer server;
    /** The payment service's answer: it declines every payment until a test accepts them. */
    private boolean paymentsAccepted;

    public StandInServer(JsonObject data) {
        this.data = data;
        for (JsonElement customer : data.has("customers") ? data.getAsJsonArray("customers") : new JsonArray()) {
            customers.put("seed-" + text(customer.getAsJsonObject(), "id"), customer.getAsJsonObject());
        }
    }

    /** Starts a server on 127.0.0.1:port with a fresh copy of the data file. */
    public static StandInServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        StandInServer standIn = new StandInServer(JsonParser.parseString(text).getAsJsonObject());
        standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on 127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    public void stop() {
        server.stop(0);
    }

    /** The app's data, for a test to change (e.g. the trial state) before the app asks. */
    public JsonObject data() {
        return data;
    }

    /** The stand-in payment service's switch; only a test calls it. */
    public synchronized void acceptPayments(boolean accepted) {
        paymentsAccepted = accepted;
    }

    public JsonArray errorReports() {
        return errorReports;
    }

    public JsonArray passwordResets() {
        return passwordResets;
    }

    public JsonArray liveEvents() {
        return liveEvents;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/images/[a-z0-9-]+\\.png")) {
            serveImage(exchange, Paths.get("stubs/server" + path));
            return;
        }
        if (path.matches("/store/checkouts/[a-z0-9]+/(web|thank_you)")) {
            webCheckout(exchange, path.split("/")[3], path.endsWith("/web"));
            return;
        }
        int status = 200;
        Object body;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonObject request = readBody(exchange.getRequestBody());
            String token = exchange.getRequestHeaders().getFirst("X-Customer-Token");
            token = token != null ? token : request.has("customer_token") ? text(request, "customer_token") : query.get("customer_token");
            request.remove("customer_token");
            body = path.matches("/video/[0-9]+/config") ? vimeoConfig(path.split("/")[2], exchange.getLocalAddress().getPort())
                    : route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().replaceAll("^/+|/+$", ""),
                    query, request, token);
            if (body == null) {
                status = 404;
                body = error("not found");
            } else if (body instanceof JsonArray) {
                JsonObject list = new JsonObject();
                list.add("items", (JsonArray) body);
                body = list;
            }
        } catch (ApiError e) {
            body = error(e.getMessage());
        }
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A Vimeo video's player config (the vimeoextractor stand-in's vimeo.player setting points here): its 540p stream here. */
    private static JsonObject vimeoConfig(String id, int port) {
        // Vimeo's player config carries much more, such as the video's details and several
        // progressive qualities; this holds only request.files.progressive with one 540p entry,
        // the part the extractor reads.
        JsonObject stream = new JsonObject();
        stream.addProperty("quality", "540p");
        stream.addProperty("url", "http://127.0.0.1:" + port + "/videos/" + id + ".mp4");
        JsonArray progressive = new JsonArray();
        progressive.add(stream);
        JsonObject files = new JsonObject();
        files.add("progressive", progressive);
        JsonObject request = new JsonObject();
        request.add("files", files);
        JsonObject config = new JsonObject();
        config.add("request", request);
        return config;
    }

    /** The data's pictures: plain placeholders in stubs/server/images. */
    private static void serveImage(HttpExchange exchange, java.nio.file.Path file) throws IOException {
        byte[] bytes = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The store's web checkout: GET .../web is the page with the lines, totals and a card form;
     * posting the form pays (as POST .../complete) and goes on to .../thank_you with the order
     * number, or shows the page again with the refusal.
     */
    private void webCheckout(HttpExchange exchange, String id, boolean payPage) throws IOException {
        String html;
        synchronized (this) {
            JsonObject checkout = checkouts.get(id);
            String refusal = "";
            if (checkout != null && payPage && exchange.getRequestMethod().equals("POST") && !checkout.has("order")) {
                JsonObject form = new JsonObject();
                query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).forEach(form::addProperty);
                try {
                    complete(checkout, form, customers.containsKey(text(form, "customer_token")) ? text(form, "customer_token") : null);
                    exchange.getResponseHeaders().set("Location", "/store/checkouts/" + id + "/thank_you");
                    exchange.sendResponseHeaders(303, -1);
                    exchange.close();
                    return;
                } catch (ApiError e) {
                    refusal = "<p style=\"color:#B00020\">" + e.getMessage() + "</p>";
                }
            }
            if (checkout == null) {
                html = "<p>No such checkout</p>";
            } else if (!payPage || checkout.has("order")) {
                html = "<h1>Thank you!</h1><p>Order #" + (checkout.has("order")
                        ? checkout.getAsJsonObject("order").get("order_number").getAsString() : "") + "</p>";
            } else {
                StringBuilder lines = new StringBuilder();
                for (JsonElement line : totals(checkout).getAsJsonArray("line_items")) {
                    JsonObject item = line.getAsJsonObject();
                    lines.append("<li>").append(item.get("quantity")).append(" × ").append(text(item, "title"))
                            .append(" (").append(text(item, "variant_title")).append(")</li>");
                }
                // Shopify's web checkout also takes the shipping address, the shipping method and
                // the card's name, expiry and security code; this page asks only for an e-mail and
                // a card number.
                html = "<h1>Checkout</h1><ul>" + lines + "</ul><p>Total " + text(checkout, "total_price") + " "
                        + text(checkout, "currency_code") + "</p>" + refusal
                        + "<form method=\"post\"><input name=\"email\" placeholder=\"E-mail\">"
                        + "<input name=\"card_number\" placeholder=\"Card number\"><button>Pay</button></form>";
            }
        }
        byte[] bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object route(String method, String path, Map<String, String> query, JsonObject body, String token) {
        String[] p = path.split("/");
        boolean get = method.equals("GET");
        if (get && p[0].equals("pages") && p.length == 2 && data.getAsJsonObject("pages").has(p[1])) {
            return data.getAsJsonObject("pages").get(p[1]).getAsString();
        }
        if (!get && p[0].equals("pages") && p.length == 2 && data.getAsJsonObject("pages").has(p[1])) {
            // A page posted to ({"json_data": the feature's elements}) shows their values in its {{key}} places.
            String page = data.getAsJsonObject("pages").get(p[1]).getAsString();
            JsonObject posted = body != null && body.has("json_data") ? body.getAsJsonObject("json_data") : new JsonObject();
            for (String key : posted.keySet()) {
                page = posted.get(key).isJsonPrimitive() ? page.replace("{{" + key + "}}", posted.get(key).getAsString()) : page;
            }
            return page;
        }
        if (get && p.length == 1 && (p[0].equals("app_info") || p[0].equals("referral"))) {
            return data.get(p[0]);
        }
        if (get && p[0].equals("features")) {
            if (p.length == 1) {
                return data.get("features");
            }
            // A feature of the menu, or a page of one (the home's tabs).
            JsonObject feature = find(data.getAsJsonArray("features"), "app_feature_id", p[1]);
            return feature != null ? feature : find(data.getAsJsonArray("feature_pages"), "app_feature_id", p[1]);
        }
        if (get && p[0].equals("config") && p.length == 2) {
            return data.getAsJsonObject("configs").get(p[1]);
        }
        if (get && p[0].equals("notifications")) {
            return notifications(query.getOrDefault("last_id", ""));
        }
        if (get && p[0].equals("reviews")) {
            return reviews(query);
        }
        if ((method.equals("POST") || method.equals("PUT")) && p[0].equals("social-login")) {
            return socialLogin(method, body);
        }
        if (method.equals("POST") && p[0].equals("register")) {
            return register(body);
        }
        if (method.equals("POST") && p[0].equals("error_report")) {
            errorReports.add(body);
            return new JsonObject();
        }
        if (method.equals("POST") && path.equals("live_streaming/events")) {
            liveEvents.add(body);
            return new JsonObject();
        }
        if (p[0].equals("customer_images")) {
            return customerImages(method, p, query, body, token);
        }
        if (p[0].equals("store") && p.length > 1) {
            return store(method, p, query, body, token);
        }
        return null;
    }

    /**
     * The customers' photo gallery: GET a page of it (with total_pages), each photo with its likes
     * and the caller's own (my_image_likes_count); POST customer_images/{id}/like {action: like or
     * unlike} by a logged-in customer, answering the photo.
     */
    private Object customerImages(String method, String[] p, Map<String, String> query, JsonObject body, String token) {
        JsonArray images = data.getAsJsonArray("customer_images");
        String me = customers.containsKey(token) ? text(customers.get(token), "id") : null;
        if (method.equals("POST") && p.length == 3 && p[2].equals("like")) {
            JsonObject image = find(images, "id", p[1]);
            if (image == null || me == null) {
                return error(image == null ? "No such image" : "Please log in");
            }
            JsonArray likedBy = image.getAsJsonArray("liked_by");
            likedBy.remove(new com.google.gson.JsonPrimitive(me));
            if ("like".equals(text(body, "action"))) {
                likedBy.add(me);
            }
            return shownImage(image, me);
        }
        JsonArray shown = new JsonArray();
        for (JsonElement image : images) {
            shown.add(shownImage(image.getAsJsonObject(), me));
        }
        JsonObject listed = page(shown, query);
        int perPage = Math.max(1, Integer.parseInt(query.getOrDefault("per_page", "10")));
        listed.addProperty("total_pages", (shown.size() + perPage - 1) / perPage);
        return listed;
    }

    private static JsonObject shownImage(JsonObject image, String me) {
        JsonArray likedBy = image.getAsJsonArray("liked_by");
        JsonObject shown = new JsonObject();
        shown.addProperty("id", text(image, "id"));
        shown.addProperty("src", text(image, "src"));
        shown.addProperty("image_likes_count", image.get("likes").getAsInt() + likedBy.size());
        shown.addProperty("my_image_likes_count", me != null && likedBy.contains(new com.google.gson.JsonPrimitive(me)) ? 1 : 0);
        return shown;
    }

    private Object store(String method, String[] p, Map<String, String> query, JsonObject body, String token) {
        JsonArray products = data.getAsJsonArray("products");
        switch (p[1]) {
            case "collections":
                if (p.length == 2) {
                    return data.get("collections");
                }
                JsonArray inCollection = new JsonArray();
                for (JsonElement product : products) {
                    if (has(product.getAsJsonObject().getAsJsonArray("collections"), p[2])) {
                        inCollection.add(product);
                    }
                }
                if (p.length > 3 && p[3].equals("filters")) {
                    return filterGroups(inCollection);
                }
                String filter = query.getOrDefault("filter", "");
                JsonObject listed = page(sorted(filtered(inCollection, filter), query.getOrDefault("sort_by", "")), query);
                JsonArray applied = new JsonArray();
                for (String chosen : filter.isEmpty() ? new String[0] : filter.split(",")) {
                    applied.add(chosen);
                }
                listed.add("filters", applied);
                return listed;
            case "products":
                return find(products, "id", p[2]);
            case "variants":
                JsonObject[] holder = variant(p[2]);
                return holder == null ? null : holder[0];
            case "search":
                String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
                JsonArray found = new JsonArray();
                for (JsonElement product : products) {
                    JsonObject model = product.getAsJsonObject();
                    if (!q.isEmpty() && (model.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)
                            || model.get("product_type").getAsString().toLowerCase(Locale.ROOT).contains(q))) {
                        found.add(model);
                    }
                }
                return page(found, query);
            case "gift_cards":
                return giftCard(p[2]);
            case "checkouts":
                return checkout(method, p, body, token);
            case "customers":
                return customer(method, p, query, body, token);
            case "orders":
                return order(p, method, token);
            default:
                return null;
        }
    }

    // ---- checkouts

    private Object checkout(String method, String[] p, JsonObject body, String token) {
        if (p.length == 2 && method.equals("POST")) {
            JsonObject checkout = new JsonObject();
            checkout.addProperty("id", "c" + UUID.randomUUID().toString().substring(0, 8));
            checkout.add("line_items", lineItems(body.getAsJsonArray("line_items")));
            checkout.add("applied_gift_cards", new JsonArray());
            checkouts.put(checkout.get("id").getAsString(), checkout);
            return totals(checkout);
        }
        JsonObject checkout = checkouts.get(p[2]);
        if (checkout == null) {
            throw new ApiError("no such checkout");
        }
        String action = p.length > 3 ? p[3] : "";
        // A paid checkout can still be read (it then carries its order), but not changed.
        if (checkout.has("order") && !(method + " " + action).equals("GET ")) {
            throw new ApiError("checkout already completed");
        }
        switch (method + " " + action) {
            case "GET ":
                return checkout;
            case "POST line_items":
                checkout.add("line_items", lineItems(body.getAsJsonArray("line_items")));
                return totals(checkout);
            case "POST discount":
                String code = text(body, "code").toUpperCase(Locale.ROOT);
                JsonObject coupon = find(data.getAsJsonArray("coupons"), "code", code);
                if (coupon == null) {
                    throw new ApiError("Discount code is not valid");
                }
                BigDecimal minimum = new BigDecimal(text(coupon, "minimum_subtotal", "0"));
                if (subtotal(checkout).compareTo(minimum) < 0) {
                    throw new ApiError("Discount code needs a subtotal of " + minimum);
                }
                checkout.add("discount", coupon);
                return totals(checkout);
            case "POST remove_discount":
                checkout.remove("discount");
                return totals(checkout);
            case "POST gift_cards":
                JsonObject card = giftCard(text(body, "code"));
                if (card == null || new BigDecimal(card.get("balance").getAsString()).signum() <= 0) {
                    throw new ApiError("Gift card is not valid");
                }
                if (!has(checkout.getAsJsonArray("applied_gift_cards"), card.get("code").getAsString())) {
                    checkout.getAsJsonArray("applied_gift_cards").add(card.get("code").getAsString());
                }
                return totals(checkout);
            case "POST shipping_address":
                JsonObject address = body.getAsJsonObject("address");
                if (text(address, "address1").isEmpty() || text(address, "country").isEmpty()) {
                    throw new ApiError("Address needs address1 and country");
                }
                checkout.add("shipping_address", address);
                checkout.remove("shipping_line");
                return totals(checkout);
            case "GET shipping_rates":
                return shippingRates(checkout);
            case "POST shipping_line":
                JsonObject rate = find(shippingRates(checkout), "handle", text(body, "handle"));
                if (rate == null) {
                    throw new ApiError("Shipping rate is not available");
                }
                checkout.add("shipping_line", rate);
                return totals(checkout);
            case "POST complete":
                return complete(checkout, body, token);
            default:
                return null;
        }
    }

    private JsonArray lineItems(JsonArray requested) {
        JsonArray items = new JsonArray();
        for (JsonElement element : requested == null ? new JsonArray() : requested) {
            JsonObject line = element.getAsJsonObject();
            int quantity = line.get("quantity").getAsInt();
            JsonObject[] found = variant(text(line, "variant_id"));
            if (found == null) {
                throw new ApiError("No such variant " + text(line, "variant_id"));
            }
            if (quantity <= 0) {
                continue;
            }
            if (quantity > found[1].get("inventory_quantity").getAsInt()) {
                throw new ApiError("Only " + found[1].get("inventory_quantity") + " left of " + found[0].get("title").getAsString());
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", found[1].get("id").getAsString());
            item.addProperty("variant_id", found[1].get("id").getAsString());
            item.addProperty("product_id", found[0].get("id").getAsString());
            item.addProperty("title", found[0].get("title").getAsString());
            item.addProperty("variant_title", found[1].get("title").getAsString());
            item.addProperty("price", found[1].get("price").getAsString());
            item.addProperty("quantity", quantity);
            item.addProperty("requires_shipping", found[0].get("requires_shipping").getAsBoolean());
            items.add(item);
        }
        return items;
    }

    private JsonObject totals(JsonObject checkout) {
        BigDecimal subtotal = subtotal(checkout);
        BigDecimal discount = BigDecimal.ZERO;
        if (checkout.has("discount")) {
            JsonObject coupon = checkout.getAsJsonObject("discount");
            BigDecimal value = new BigDecimal(coupon.get("value").getAsString());
            discount = text(coupon, "type").equals("percentage")
                    ? subtotal.multiply(value).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
                    : value.min(subtotal);
        }
        BigDecimal shipping = checkout.has("shipping_line")
                ? new BigDecimal(checkout.getAsJsonObject("shipping_line").get("price").getAsString()) : BigDecimal.ZERO;
        BigDecimal taxRate = new BigDecimal(text(data.getAsJsonObject("store"), "tax_rate", "0"));
        BigDecimal tax = subtotal.subtract(discount).multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = subtotal.subtract(discount).add(shipping).add(tax);
        BigDecimal giftCards = BigDecimal.ZERO;
        for (JsonElement code : checkout.getAsJsonArray("applied_gift_cards")) {
            BigDecimal balance = new BigDecimal(giftCard(code.getAsString()).get("balance").getAsString());
            giftCards = giftCards.add(balance.min(total.subtract(giftCards)));
        }
        checkout.addProperty("subtotal_price", money(subtotal));
        checkout.addProperty("total_discount", money(discount));
        checkout.addProperty("shipping_price", money(shipping));
        checkout.addProperty("total_tax", money(tax));
        checkout.addProperty("total_price", money(total));
        checkout.addProperty("gift_cards_amount", money(giftCards));
        checkout.addProperty("payment_due", money(total.subtract(giftCards)));
        checkout.addProperty("requires_shipping", requiresShipping(checkout));
        checkout.addProperty("currency_code", text(data.getAsJsonObject("store"), "currency_code"));
        return checkout;
    }

    private BigDecimal subtotal(JsonObject checkout) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement element : checkout.getAsJsonArray("line_items")) {
            JsonObject item = element.getAsJsonObject();
            subtotal = subtotal.add(new BigDecimal(item.get("price").getAsString()).multiply(new BigDecimal(item.get("quantity").getAsInt())));
        }
        return subtotal;
    }

    private boolean requiresShipping(JsonObject checkout) {
        for (JsonElement item : checkout.getAsJsonArray("line_items")) {
            if (item.getAsJsonObject().get("requires_shipping").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The rates of the shipping zone of the address's country that the subtotal qualifies for. */
    private JsonArray shippingRates(JsonObject checkout) {
        if (!checkout.has("shipping_address")) {
            throw new ApiError("Shipping address is missing");
        }
        String country = text(checkout.getAsJsonObject("shipping_address"), "country");
        BigDecimal subtotal = subtotal(checkout);
        JsonArray rates = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("shipping_rates")) {
            JsonObject rate = element.getAsJsonObject();
            boolean inZone = has(rate.getAsJsonArray("countries"), country) || has(rate.getAsJsonArray("countries"), "*");
            if (inZone && subtotal.compareTo(new BigDecimal(text(rate, "minimum_subtotal", "0"))) >= 0) {
                rates.add(rate);
            }
        }
        return rates;
    }

    private JsonObject complete(JsonObject checkout, JsonObject body, String token) {
        totals(checkout);
        if (checkout.getAsJsonArray("line_items").size() == 0) {
            throw new ApiError("Cart is empty");
        }
        if (checkout.get("requires_shipping").getAsBoolean() && !checkout.has("shipping_line")) {
            throw new ApiError("Choose a shipping rate");
        }
        BigDecimal due = new BigDecimal(checkout.get("payment_due").getAsString());
        // A wallet (Android Pay) pays with its payment_token in place of a card.
        if (due.signum() > 0 && text(body, "payment_token").isEmpty() && text(body, "card_number").replace(" ", "").length() < 12) {
            throw new ApiError("Card is not valid");
        }
        if (due.signum() > 0 && !paymentsAccepted) {
            throw new ApiError("Payment declined");
        }
        for (JsonElement code : checkout.getAsJsonArray("applied_gift_cards")) {
            JsonObject card = giftCard(code.getAsString());
            BigDecimal balance = new BigDecimal(card.get("balance").getAsString());
            BigDecimal used = balance.min(new BigDecimal(checkout.get("total_price").getAsString()));
            card.addProperty("balance", money(balance.subtract(used)));
        }
        for (JsonElement element : checkout.getAsJsonArray("line_items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject variant = variant(item.get("variant_id").getAsString())[1];
            variant.addProperty("inventory_quantity", variant.get("inventory_quantity").getAsInt() - item.get("quantity").getAsInt());
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", "o" + nextOrderNumber);
        order.addProperty("order_number", nextOrderNumber++);
        order.addProperty("created_at", java.time.Instant.now().toString());
        order.addProperty("email", text(body, "email"));
        order.addProperty("financial_status", "paid");
        order.addProperty("fulfillment_status", "unfulfilled");
        order.addProperty("cancelled", false);
        for (String key : new String[]{"line_items", "subtotal_price", "total_discount", "shipping_price", "total_tax",
                "total_price", "currency_code", "shipping_address"}) {
            if (checkout.has(key)) {
                order.add(key, checkout.get(key));
            }
        }
        // The logged-in customer (customer_token) gets the order in their history.
        JsonObject customer = token == null ? null : customers.get(token);
        if (customer != null) {
            customer.getAsJsonArray("orders").add(order);
        }
        checkout.add("order", order);
        return order;
    }

    // ---- customers and orders

    private Object customer(String method, String[] p, Map<String, String> query, JsonObject body, String token) {
        if (p.length == 2 && method.equals("POST")) {
            String email = text(body, "email").trim().toLowerCase(Locale.ROOT);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || text(body, "password").length() < 5) {
                throw new ApiError("Enter a valid email and a password of 5 or more characters");
            }
            if (byEmail(email) != null) {
                throw new ApiError("TAKEN");
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("id", "u" + nextCustomerId++);
            customer.addProperty("email", email);
            customer.addProperty("first_name", text(body, "first_name"));
            customer.addProperty("last_name", text(body, "last_name"));
            customer.addProperty("password", text(body, "password"));
            if (body.has("phone")) {
                customer.add("phone", body.get("phone"));
            }
            customer.add("addresses", new JsonArray());
            customer.add("orders", new JsonArray());
            return withToken(customer);
        }
        if (p.length == 3 && p[2].equals("login")) {
            JsonObject customer = byEmail(text(body, "email").trim().toLowerCase(Locale.ROOT));
            if (customer == null) {
                throw new ApiError("UNIDENTIFIED_CUSTOMER");
            }
            if (!text(customer, "password").equals(text(body, "password"))) {
                // Like the store's own login, a wrong password is an unidentified customer too.
                throw new ApiError("UNIDENTIFIED_CUSTOMER");
            }
            return withToken(customer);
        }
        if (p.length == 3 && p[2].equals("recover")) {
            String email = text(body, "email").trim().toLowerCase(Locale.ROOT);
            if (byEmail(email) == null) {
                throw new ApiError("No account was found with this e-mail");
            }
            passwordResets.add(email);
            return new JsonObject();
        }
        JsonObject customer = customers.get(token);
        if (customer == null) {
            throw new ApiError("Log in first");
        }
        if (p.length == 2 && method.equals("GET")) {
            return customer;
        }
        if (p.length == 3 && p[2].equals("update")) {
            for (String key : new String[]{"email", "first_name", "last_name", "phone", "password"}) {
                if (body.has(key)) {
                    customer.add(key, body.get(key));
                }
            }
            return customer;
        }
        if (p[2].equals("orders")) {
            return page(customer.getAsJsonArray("orders"), query);
        }
        if (!p[2].equals("addresses")) {
            return null;
        }
        JsonArray addresses = customer.getAsJsonArray("addresses");
        if (method.equals("GET")) {
            return addresses;
        }
        if (p.length == 3) {
            body.addProperty("id", "a" + UUID.randomUUID().toString().substring(0, 8));
            addresses.add(body);
            return body;
        }
        JsonObject address = find(addresses, "id", p.length > 3 ? p[3] : "");
        if (address == null) {
            throw new ApiError("no such address");
        }
        if (p.length > 4 && p[4].equals("delete")) {
            addresses.remove(address);
            return addresses;
        }
        for (String key : body.keySet()) {
            if (!key.equals("id")) {
                address.add(key, body.get(key));
            }
        }
        return address;
    }

    /**
     * The app builder's registration: the form's fields make a store customer. The answer is the
     * actions the app follows: back to the login screen, or the error (an e-mail that has an
     * account also goes back to the login screen after the error).
     */
    private JsonObject register(JsonObject body) {
        JsonArray actions = new JsonArray();
        try {
            customer("POST", new String[]{"store", "customers"}, new HashMap<>(), body, null);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage().equals("TAKEN") ? "An account with this e-mail already exists" : e.getMessage());
            actions.add(error);
            if (!e.getMessage().equals("TAKEN")) {
                JsonObject answer = new JsonObject();
                answer.add("actions", actions);
                return answer;
            }
        }
        JsonObject redirect = new JsonObject();
        redirect.addProperty("redirectTo", "loginscreen");
        actions.add(redirect);
        JsonObject answer = new JsonObject();
        answer.add("actions", actions);
        return answer;
    }

    private JsonObject withToken(JsonObject customer) {
        String token = "t" + UUID.randomUUID().toString().replace("-", "");
        customers.put(token, customer);
        JsonObject answer = customer.deepCopy();
        answer.remove("password");
        answer.addProperty("access_token", token);
        return answer;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject customer : customers.values()) {
            if (text(customer, "email").equals(email)) {
                return customer;
            }
        }
        return null;
    }

    private Object order(String[] p, String method, String token) {
        JsonObject customer = customers.get(token);
        JsonObject order = customer == null || p.length < 3 ? null : find(customer.getAsJsonArray("orders"), "id", p[2]);
        if (order == null) {
            throw new ApiError("no such order");
        }
        if (p.length == 3) {
            return method.equals("GET") ? order : null;
        }
        boolean fulfilled = !text(order, "fulfillment_status").equals("unfulfilled");
        if (method.equals("POST") && p[3].equals("cancel")) {
            if (fulfilled || order.get("cancelled").getAsBoolean()) {
                throw new ApiError("This order can no longer be cancelled");
            }
            order.addProperty("cancelled", true);
            order.addProperty("financial_status", "refunded");
            return order;
        }
        if (method.equals("GET") && p[3].equals("refund")) {
            JsonObject refund = new JsonObject();
            // Shipping is refunded only while nothing has been sent.
            BigDecimal amount = new BigDecimal(order.get("total_price").getAsString());
            if (fulfilled) {
                amount = amount.subtract(new BigDecimal(order.get("shipping_price").getAsString()));
            }
            refund.addProperty("amount", money(amount));
            refund.addProperty("currency_code", text(order, "currency_code"));
            return refund;
        }
        return null;
    }

    // ---- the app builder's other data

    private JsonArray notifications(String lastId) {
        JsonArray newer = new JsonArray();
        boolean after = lastId.isEmpty();
        for (JsonElement element : data.getAsJsonArray("notifications")) {
            if (after) {
                newer.add(element);
            }
            after = after || text(element.getAsJsonObject(), "notification_id").equals(lastId);
        }
        return newer;
    }

    private JsonObject reviews(Map<String, String> query) {
        JsonArray ofProduct = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("reviews")) {
            if (text(element.getAsJsonObject(), "product_id").equals(query.get("product_id"))) {
                ofProduct.add(element);
            }
        }
        return page(ofProduct, query);
    }

    /**
     * The app builder keeps, per social-login e-mail, the store password the app logs in to the
     * store with. POST gives it (a new e-mail gets a generated one); PUT (the app's "UPDATE", after
     * the customer proved the password of an existing store account) replaces it with the body's.
     * The password travels as Base64(password) written twice, both ways, and the answer is
     * {data: {fb_user_id, email, first_name, last_name, password}}.
     */
    private JsonObject socialLogin(String method, JsonObject body) {
        String email = text(body, "email").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty() || (method.equals("POST") && text(body, "fb_user_id").isEmpty())) {
            throw new ApiError("fb_user_id and email are required");
        }
        if (method.equals("PUT") && text(body, "password").isEmpty()) {
            throw new ApiError("password is required");
        }
        JsonObject account = socialAccounts.computeIfAbsent(email, key -> new JsonObject());
        if (method.equals("PUT")) {
            String sent = text(body, "password");
            try {
                account.addProperty("password", new String(
                        Base64.getDecoder().decode(sent.substring(0, sent.length() / 2)), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError("password is not Base64");
            }
        } else if (!account.has("password")) {
            account.addProperty("password", UUID.randomUUID().toString());
        }
        for (String key : new String[]{"fb_user_id", "first_name", "last_name"}) {
            if (body.has(key)) {
                account.add(key, body.get(key));
            }
        }
        account.addProperty("email", email);
        JsonObject data = account.deepCopy();
        String encoded = Base64.getEncoder().encodeToString(text(account, "password").getBytes(StandardCharsets.UTF_8));
        data.addProperty("password", encoded + encoded);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private JsonObject giftCard(String code) {
        return find(data.getAsJsonArray("gift_cards"), "code", code.trim().toUpperCase(Locale.ROOT));
    }

    // ---- helpers

    private JsonObject[] variant(String variantId) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            JsonObject variant = find(product.getAsJsonObject().getAsJsonArray("variants"), "id", variantId);
            if (variant != null) {
                return new JsonObject[]{product.getAsJsonObject(), variant};
            }
        }
        return null;
    }

    // ---- product lists: sort and filter

    /** The values a product has under a filter name: its product_type, vendor, or option values. */
    private static java.util.Set<String> filterValues(JsonObject product, String name) {
        java.util.Set<String> values = new java.util.LinkedHashSet<>();
        if (name.equals("option")) {
            for (JsonElement option : product.getAsJsonArray("options")) {
                for (JsonElement value : option.getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.getAsString());
                }
            }
        } else if (product.has(name)) {
            values.add(product.get(name).getAsString());
        }
        return values;
    }

    /** {items: [{name, values}]} for product_type, vendor and option over these products. */
    private static JsonObject filterGroups(JsonArray products) {
        JsonArray groups = new JsonArray();
        for (String name : new String[]{"product_type", "vendor", "option"}) {
            java.util.Set<String> values = new java.util.TreeSet<>();
            for (JsonElement product : products) {
                values.addAll(filterValues(product.getAsJsonObject(), name));
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", name);
            group.add("values", new Gson().toJsonTree(values));
            groups.add(group);
        }
        JsonObject result = new JsonObject();
        result.add("items", groups);
        return result;
    }

    /** The products that match, in every filter name chosen, one of its chosen values. */
    private static JsonArray filtered(JsonArray products, String filter) {
        Map<String, java.util.Set<String>> chosen = new HashMap<>();
        for (String entry : filter.isEmpty() ? new String[0] : filter.split(",")) {
            String[] nameValue = entry.split(":", 2);
            if (nameValue.length == 2) {
                chosen.computeIfAbsent(nameValue[0], k -> new java.util.HashSet<>()).add(nameValue[1]);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement product : products) {
            boolean matches = true;
            for (Map.Entry<String, java.util.Set<String>> name : chosen.entrySet()) {
                java.util.Set<String> values = filterValues(product.getAsJsonObject(), name.getKey());
                values.retainAll(name.getValue());
                matches &= !values.isEmpty();
            }
            if (matches) {
                result.add(product);
            }
        }
        return result;
    }

    /** The products by title or by their first variant's price; unknown keys keep the data's order. */
    private static JsonArray sorted(JsonArray products, String sortBy) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        products.forEach(product -> list.add(product.getAsJsonObject()));
        java.util.Comparator<JsonObject> byPrice = java.util.Comparator.comparing(product ->
                new BigDecimal(product.getAsJsonArray("variants").get(0).getAsJsonObject().get("price").getAsString()));
        switch (sortBy) {
            case "title-ascending":
                list.sort(java.util.Comparator.comparing(product -> product.get("title").getAsString()));
                break;
            case "price-ascending":
                list.sort(byPrice);
                break;
            case "price-descending":
                list.sort(byPrice.reversed());
                break;
            default:
                break;
        }
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    /** One page of items: {items, page, has_more}; pages count from 1. */
    private static JsonObject page(JsonArray all, Map<String, String> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(query.getOrDefault("per_page", "10")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("page", page);
        result.addProperty("has_more", page * perPage < all.size());
        return result;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.isJsonObject() && value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        return text(object, key, "");
    }

    private static String text(JsonObject object, String key, String fallback) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : fallback;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** A refused request: answered as {error: message}. */
    private static class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }
}
