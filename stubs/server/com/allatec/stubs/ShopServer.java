/*
 * Stand-in for the shop's web API, which cannot be had here: an HTTP server on 127.0.0.1 that
 * answers every form POST the app sends, in the JSON its managers parse. The catalogue comes from
 * catalogue.json beside this file; users, carts, wishlists and orders are kept in memory, and every
 * reply is computed from them. It also serves the public half of an RSA key pair made at start,
 * which the payment page asks for. It is started by the tests and the start example.
 */
package com.allatec.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    public static final String CATALOGUE = "stubs/server/catalogue.json";
    /** Products per page of Products/allproducts and Products/sorting_api. */
    public static final int PAGE_SIZE = 4;

    private final HttpServer server;
    private final JSONObject catalogue;
    private final KeyPair keyPair;
    private final List<JSONObject> users = new ArrayList<>();
    /** Cart rows by "user:<id>", or "device:<id>" when no user id is sent. */
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    private final Map<String, List<JSONObject>> wishlists = new HashMap<>();
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private int lastId;

    private ShopServer() throws Exception {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start() throws Exception {
        return new ShopServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base that the app's allatec.base.url setting takes, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public PrivateKey privateKey() {
        return keyPair.getPrivate();
    }

    public synchronized JSONObject user(String email) {
        for (JSONObject user : users) {
            if (user.optString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** The rows of a cart, by user id, or by device id when the user id is empty. */
    public synchronized List<JSONObject> cart(String userId, String deviceId) {
        return new ArrayList<>(rows(carts, cartKey(userId, deviceId)));
    }

    public synchronized List<JSONObject> wishlist(String userId) {
        return new ArrayList<>(rows(wishlists, userId));
    }

    public synchronized List<JSONObject> orders(String userId) {
        return new ArrayList<>(rows(orders, userId));
    }

    /** Adds a user as a sign-up would and gives back its id. */
    public synchronized String addUser(String firstName, String lastName, String email, String password, String phone)
            throws JSONException {
        JSONObject user = new JSONObject().put("id", nextId()).put("first_name", firstName).put("last_name", lastName)
                .put("email", email).put("password", password).put("phone", phone);
        users.add(user);
        return user.getString("id");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> form = form(exchange.getRequestBody());
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (Exception e) {
            e.printStackTrace();
            reply = null;
        }
        byte[] body = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case "/Users/login_api": {
                JSONObject user = user(form.get("email"));
                if (user == null || !user.getString("password").equals(form.get("password"))) {
                    return error("Invalid e-mail or password.");
                }
                return success(publicUser(user));
            }
            case "/Users/register_api": {
                if (user(form.get("email")) != null) {
                    return error("This e-mail is already registered.");
                }
                String id = addUser(form.get("first_name"), form.get("last_name"), form.get("email"), form.get("password"), form.get("phone"));
                return success(publicUser(userById(id)));
            }
            case "/Products/home_api": {
                JSONArray banners = new JSONArray();
                JSONArray banner = catalogue.getJSONArray("banners");
                for (int i = 0; i < banner.length(); i++) {
                    banners.put(new JSONObject(banner.getJSONObject(i).toString()).put("HomeBannerImageUrl", baseUrl() + "img/banners/"));
                }
                JSONArray offers = new JSONArray();
                for (JSONObject product : products()) {
                    if (discount(product) > 0) {
                        offers.put(new JSONObject().put("id", product.get("id")).put("name", product.get("name"))
                                .put("unit_price", product.get("unit_price")).put("sale_price", product.get("sale_price"))
                                .put("product_image", firstImage(product)).put("OfferProductsImageUrl", imageUrl()));
                    }
                }
                return success(new JSONObject().put("banners", banners).put("offerProducts", offers));
            }
            case "/Products/left_menu_api":
                return success(leftMenu(form.get("category_id")));
            case "/Products/allproducts":
            case "/Products/sorting_api": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject product : products()) {
                    if (inCategory(product, form.get("category_id"))) {
                        list.add(product);
                    }
                }
                if (path.equals("/Products/sorting_api") && !sort(list, form.get("sorting_value"))) {
                    return error("Unknown sorting value.");
                }
                int page = Integer.parseInt(form.get("page"));
                return success(listItems(list.subList(Math.min(list.size(), page * PAGE_SIZE), Math.min(list.size(), (page + 1) * PAGE_SIZE))));
            }
            case "/Products/filter_api": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject product : products()) {
                    if (inCategory(product, form.get("category_id[0]")) && filtered(product, form)) {
                        list.add(product);
                    }
                }
                return list.isEmpty() ? success("No products match this filter.") : success(listItems(list));
            }
            case "/Products/search_api": {
                String search = form.get("search").trim().toLowerCase();
                JSONArray found = new JSONArray();
                for (JSONObject product : products()) {
                    if (!search.isEmpty() && product.getString("name").toLowerCase().contains(search)) {
                        found.put(listItem(product));
                    }
                }
                return success(found);
            }
            case "/Products/product_details_api": {
                JSONObject product = product(form.get("product_id"));
                return product == null ? error("Product not found.") : success(details(product));
            }
            case "/Products/cart_api": {
                if (product(form.get("product_id")) == null) {
                    return error("Product not found.");
                }
                rows(carts, cartKey(form.get("user_id"), form.get("device_id"))).add(new JSONObject().put("cart_id", nextId())
                        .put("product_id", form.get("product_id")).put("quantity", form.get("quantity")));
                return success("Product added to cart successfully.");
            }
            case "/Carts/view_cart_api": {
                JSONArray rows = new JSONArray();
                for (JSONObject row : rows(carts, cartKey(form.get("user_id"), form.get("device_id")))) {
                    JSONObject product = product(row.getString("product_id"));
                    JSONObject item = fullProduct(product).put("user_id", form.getOrDefault("user_id", "")).put("information", information(product).toString())
                            .put("attributes", product.getString("color_id")).put("sku", "SKU" + product.getString("id"))
                            .put("quantity", row.getString("quantity")).put("cart_id", row.getString("cart_id"))
                            .put("product_image", firstImage(product)).put("ProductsImageUrl", imageUrl());
                    rows.put(new JSONObject().put("Product", item));
                }
                return success(rows);
            }
            case "/Carts/delete_cart_api":
                return remove(rows(carts, cartKey(form.get("user_id"), form.get("device_id"))), "cart_id", form.get("cart_id")) != null
                        ? success("Product removed from cart.") : error("This product is not in your cart.");
            case "/Products/add_to_wishlist_api": {
                String userId = form.get("user_id");
                if (userById(userId) == null || product(form.get("product_id")) == null) {
                    return error("Please sign up to use your wishlist.");
                }
                for (JSONObject row : rows(wishlists, userId)) {
                    if (row.getString("product_id").equals(form.get("product_id"))) {
                        return error("This product is already in your wishlist.");
                    }
                }
                rows(wishlists, userId).add(new JSONObject().put("whishlist_id", nextId()).put("product_id", form.get("product_id")));
                return success("Product added to wishlist.");
            }
            case "/Products/wishlist_api": {
                JSONArray rows = new JSONArray();
                for (JSONObject row : rows(wishlists, form.get("user_id"))) {
                    JSONObject product = product(row.getString("product_id"));
                    rows.put(new JSONObject().put("Product", new JSONObject().put("id", product.get("id")).put("name", product.get("name"))
                            .put("sale_price", product.get("sale_price")).put("product_image", firstImage(product))
                            .put("ProductsImageUrl", imageUrl()).put("whishlist_id", row.get("whishlist_id"))));
                }
                return success(rows);
            }
            case "/Products/move_to_cart_api": {
                JSONObject row = remove(rows(wishlists, form.get("user_id")), "whishlist_id", form.get("whishlist_id"));
                if (row == null) {
                    return error("This product is not in your wishlist.");
                }
                rows(carts, cartKey(form.get("user_id"), "")).add(new JSONObject().put("cart_id", nextId())
                        .put("product_id", row.getString("product_id")).put("quantity", "1"));
                return success("Product moved to cart.");
            }
            case "/Orders/payment_api":
                return order(form);
            case "/Orders/my_orders_api": {
                JSONArray list = new JSONArray();
                for (JSONObject order : rows(orders, form.get("user_id"))) {
                    list.put(order);
                }
                return success(list);
            }
            case "/Orders/ccAvenurUrlRSA.php":
                return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
            default:
                return null;
        }
    }

    /** Turns the user's cart into an unpaid order with the billing fields sent, and empties the cart. */
    private String order(Map<String, String> form) throws JSONException {
        String userId = form.get("user_id");
        List<JSONObject> cart = rows(carts, cartKey(userId, ""));
        if (userById(userId) == null || cart.isEmpty()) {
            return error("Your cart is empty.");
        }
        JSONArray details = new JSONArray();
        int quantity = 0;
        int amount = 0;
        for (JSONObject row : cart) {
            JSONObject product = product(row.getString("product_id"));
            quantity += Integer.parseInt(row.getString("quantity"));
            amount += Integer.parseInt(row.getString("quantity")) * Integer.parseInt(product.getString("sale_price"));
            details.put(new JSONObject().put("product_name", product.get("name")).put("unit_price", product.get("unit_price"))
                    .put("sale_price", product.get("sale_price")).put("product_photo", firstImage(product)));
        }
        String id = nextId();
        JSONObject order = new JSONObject().put("invoice_number", "INV" + id).put("order_status", "Pending")
                .put("payment_status", "Unpaid").put("is_shipped", "No")
                .put("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("order_quantity", String.valueOf(quantity)).put("order_amount", String.valueOf(amount))
                .put("order_description", details.length() + " products").put("total_amount", String.valueOf(amount))
                .put("paid_amount", form.get("paid_amount"));
        for (String field : new String[]{"first_name", "last_name", "address_line_1", "city", "state", "postal_code", "country", "phone_number", "email_address"}) {
            order.put("billing_" + field, form.get("billing_" + field));
        }
        rows(orders, userId).add(new JSONObject().put("Order", order).put("OrderDetail", details));
        cart.clear();
        return success("Your order " + order.getString("invoice_number") + " is placed.");
    }

    private JSONObject leftMenu(String categoryId) throws JSONException {
        JSONObject categories = new JSONObject();
        JSONArray list = catalogue.getJSONArray("categories");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(categoryId)) {
                categories = list.getJSONObject(i).getJSONObject("children");
            }
        }
        JSONArray attributes = new JSONArray();
        JSONArray colours = new JSONArray();
        JSONArray colourList = catalogue.getJSONArray("colours");
        for (int i = 0; i < colourList.length(); i++) {
            colours.put(new JSONObject().put("id", colourList.getJSONObject(i).get("id")).put("name", colourList.getJSONObject(i).get("name")));
        }
        attributes.put(attributeSet("Colour", colours));
        attributes.put(attributeSet("Size", names(catalogue.getJSONArray("sizes"))));
        attributes.put(attributeSet("Style", names(catalogue.getJSONArray("styles"))));
        return new JSONObject().put("Categories", categories).put("Brands", catalogue.getJSONObject("brands"))
                .put("Price", catalogue.getJSONArray("prices")).put("Discount", catalogue.getJSONArray("discounts"))
                .put("Attributes", attributes);
    }

    private static JSONObject attributeSet(String name, JSONArray attribute) throws JSONException {
        return new JSONObject().put("AttributeSet", new JSONObject().put("name", name)).put("Attribute", attribute);
    }

    private static JSONArray names(JSONArray values) throws JSONException {
        JSONArray names = new JSONArray();
        for (int i = 0; i < values.length(); i++) {
            names.put(new JSONObject().put("name", values.getString(i)));
        }
        return names;
    }

    /**
     * The filter's lists come as comma lists; an empty list lets every product through, and a
     * product passes a list when it matches any of its entries.
     */
    private boolean filtered(JSONObject product, Map<String, String> form) throws JSONException {
        boolean price = true;
        for (String range : values(form.get("sale_price[0]"))) {
            String[] bounds = range.split("-");
            int sale = Integer.parseInt(product.getString("sale_price"));
            price = sale >= Integer.parseInt(bounds[0].trim()) && sale <= Integer.parseInt(bounds[1].trim());
            if (price) {
                break;
            }
        }
        boolean discount = true;
        for (String least : values(form.get("discount_percentage[0]"))) {
            discount = discount(product) >= Integer.parseInt(least.replaceAll("[^0-9].*", ""));
            if (discount) {
                break;
            }
        }
        List<String> brands = values(form.get("brand_id[0]"));
        List<String> colours = values(form.get("attribute_id[0]"));
        return price && discount && (brands.isEmpty() || brands.contains(product.getString("brand_id")))
                && (colours.isEmpty() || colours.contains(product.getString("color_id")));
    }

    private static List<String> values(String list) {
        List<String> values = new ArrayList<>();
        for (String value : (list == null ? "" : list).split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /** Sorts by sale price, either way, or by discount (unit less sale price) from the least. */
    private static boolean sort(List<JSONObject> list, String sortingValue) {
        if (!"sale_price ASC".equals(sortingValue) && !"sale_price DESC".equals(sortingValue) && !"discount_price ASC".equals(sortingValue)) {
            return false;
        }
        final boolean byDiscount = sortingValue.startsWith("discount");
        Comparator<JSONObject> order = Comparator.comparingInt(product -> Integer.parseInt(product.optString(byDiscount ? "unit_price" : "sale_price"))
                - (byDiscount ? Integer.parseInt(product.optString("sale_price")) : 0));
        list.sort(sortingValue.endsWith("DESC") ? order.reversed() : order);
        return true;
    }

    /** A product's colours are those of its group, when the group has more than one product. */
    private JSONObject details(JSONObject product) throws JSONException {
        JSONArray colours = new JSONArray();
        JSONArray related = new JSONArray();
        for (JSONObject other : products()) {
            if (other.getString("group").equals(product.getString("group"))) {
                colours.put(new JSONObject().put("color_code", colourCode(other)).put("product_id", other.get("id")));
            } else if (parent(other).equals(parent(product))) {
                related.put(new JSONObject().put("id", other.get("id")).put("stock", other.get("stock")).put("name", other.get("name"))
                        .put("short_information", other.get("short_information")).put("unit_price", other.get("unit_price"))
                        .put("sale_price", other.get("sale_price")).put("friendly_url", friendlyUrl(other))
                        .put("tag_line", other.get("name")).put("get_quote", "0").put("ProductsImageUrl", imageUrl())
                        .put("product_image", firstImage(other)));
            }
        }
        if (colours.length() < 2) {
            colours = new JSONArray();
        }
        JSONArray images = new JSONArray();
        JSONArray names = product.getJSONArray("images");
        for (int i = 0; i < names.length(); i++) {
            images.put(new JSONObject().put("id", product.getString("id") + i).put("product_id", product.get("id")).put("name", names.get(i)));
        }
        JSONObject full = fullProduct(product).put("ProductsImageUrl", imageUrl()).put("information", information(product));
        return new JSONObject().put("color", colours).put("product", new JSONArray().put(full)).put("product_images", images)
                .put("likeProducts", new JSONArray()).put("relatedProducts", related);
    }

    /** The product's information lines as html nodes, in the nested "children" form of the page. */
    private static JSONObject information(JSONObject product) throws JSONException {
        JSONArray lines = new JSONArray();
        JSONArray information = product.getJSONArray("information");
        for (int i = 0; i < information.length(); i++) {
            lines.put(new JSONObject().put("tag", "li").put("html", information.get(i)));
        }
        JSONArray sections = new JSONArray().put(new JSONObject().put("tag", "h4").put("html", "Details"))
                .put(new JSONObject().put("tag", "ul").put("children", lines));
        return new JSONObject().put("tag", "div").put("children", new JSONArray().put(new JSONObject().put("tag", "div").put("children", sections)));
    }

    private JSONObject fullProduct(JSONObject product) throws JSONException {
        int unit = Integer.parseInt(product.getString("unit_price"));
        int sale = Integer.parseInt(product.getString("sale_price"));
        return new JSONObject().put("id", product.get("id")).put("name", product.get("name")).put("category_id", product.get("category_id"))
                .put("brand_id", product.get("brand_id")).put("tag_line", product.get("name")).put("display_order", product.get("id"))
                .put("short_information", product.get("short_information")).put("shipping_information", "Ships in 3 days.")
                .put("warranty_information", "No warranty.").put("create_on", "2026-12-01 10:00:00").put("featured", "0")
                .put("status", "1").put("meta_title", product.get("name")).put("meta_keyword", product.get("name"))
                .put("meta_description", product.get("short_information")).put("unit_price", product.get("unit_price"))
                .put("discount_price", String.valueOf(unit - sale)).put("sale_price", product.get("sale_price"))
                .put("discount_percentage", String.valueOf(discount(product))).put("stock", product.get("stock")).put("sold", "0")
                .put("max_selectable_quantity", "5").put("estimated_shipping_days", "3");
    }

    private JSONArray listItems(List<JSONObject> products) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject product : products) {
            items.put(listItem(product));
        }
        return items;
    }

    private JSONObject listItem(JSONObject product) throws JSONException {
        return new JSONObject().put("id", product.get("id")).put("category_id", product.get("category_id")).put("name", product.get("name"))
                .put("short_information", product.get("short_information")).put("friendly_url", friendlyUrl(product))
                .put("sale_price", product.get("sale_price")).put("unit_price", product.get("unit_price")).put("stock", product.get("stock"))
                .put("featured", "0").put("product_image", firstImage(product)).put("ProductsImageUrl", imageUrl());
    }

    private List<JSONObject> products() throws JSONException {
        List<JSONObject> products = new ArrayList<>();
        JSONArray list = catalogue.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            products.add(list.getJSONObject(i));
        }
        return products;
    }

    private JSONObject product(String id) throws JSONException {
        for (JSONObject product : products()) {
            if (product.getString("id").equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** A subcategory's products, or all of a top category's, whose ids are a subcategory's first digit. */
    private static boolean inCategory(JSONObject product, String categoryId) throws JSONException {
        return product.getString("category_id").equals(categoryId) || parent(product).equals(categoryId);
    }

    private static String parent(JSONObject product) throws JSONException {
        return product.getString("category_id").substring(0, 1);
    }

    private static int discount(JSONObject product) throws JSONException {
        int unit = Integer.parseInt(product.getString("unit_price"));
        int sale = Integer.parseInt(product.getString("sale_price"));
        return (unit - sale) * 100 / unit;
    }

    private String colourCode(JSONObject product) throws JSONException {
        JSONArray colours = catalogue.getJSONArray("colours");
        for (int i = 0; i < colours.length(); i++) {
            if (colours.getJSONObject(i).getString("id").equals(product.getString("color_id"))) {
                return colours.getJSONObject(i).getString("code");
            }
        }
        return "#000000";
    }

    private static String firstImage(JSONObject product) throws JSONException {
        return product.getJSONArray("images").getString(0);
    }

    private static String friendlyUrl(JSONObject product) throws JSONException {
        return product.getString("name").toLowerCase().replace(' ', '-');
    }

    private String imageUrl() {
        return baseUrl() + "img/products/";
    }

    private JSONObject userById(String id) {
        for (JSONObject user : users) {
            if (user.optString("id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    private static String cartKey(String userId, String deviceId) {
        return userId == null || userId.isEmpty() ? "device:" + deviceId : "user:" + userId;
    }

    private static List<JSONObject> rows(Map<String, List<JSONObject>> table, String key) {
        return table.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static JSONObject remove(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (row.optString(key).equals(value)) {
                rows.remove(row);
                return row;
            }
        }
        return null;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String success(Object info) throws JSONException {
        return new JSONObject().put("type", "Success").put("info", info).toString();
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("type", "Error").put("info", message).toString();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return form;
    }
}
