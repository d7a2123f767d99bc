// Stand-in for the shop's backend server: the paths the app calls, each reply computed from the
// tables ShopServer holds. Two reply families, as the callers read them: {"code":"00",...} with
// string codes, and {"err":1,"errMsg":...,"result":{...}}; the home-cook pages use {"code":"200"}.
// Image paths in replies are relative to the api address, except where the caller shows them as
// given (the products of orders): those are absolute.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Routes {

    private static final int PAGE = 10;

    private final ShopServer server;
    private final Random random = new Random();
    private int nextId = 1000;

    Routes(ShopServer server) {
        this.server = server;
    }

    Object call(String path, String method, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            // account
            case "Login/interfacescbdsoursyzmbyphone": return code(sendCode(p.get("mobile")) ? "00" : "01");
            case "buyer/buyer_mobile_code": return sendCode(p.get("phone")) ? err(1, "验证码已发送") : err(2, "手机号格式不正确");
            case "Login/shopLogin": return login(p);
            case "Login/interfaceyhjzc": return register(p);
            case "Login/interfacescbdcsmm": return changePassword(p);
            case "buyer/find_buyer_passwd": return findPassword(p);
            case "user/updateusername": return updateName(p);
            case "user/updateuserheading": return updateHeading(p, files.get("img"));
            case "user/backnameandImg": return namesAndImages(p);
            case "userfk/Adduserfk": return feedback(p);
            // addresses
            case "address/addressList": return addressList(p);
            case "address/Addaddress": return saveAddress(p, null);
            case "address/updateaddress": return saveAddress(p, p.get("id"));
            case "address/addressDel": return code(t("addresses").remove(find("addresses", "id", p.get("id"))) ? "00" : "01");
            // shops and products
            case "shop/interfaceshopbysname": return shopList(p.get("sname"));
            case "shop/interfaceshopList": return shopList(null);
            case "commodity/interfaceshopbyshopid": return shopInfo(p.get("shopid"));
            case "shop/shopCommodityList": return shopCategories(p);
            case "commodity/interfacespecies": return species();
            case "shop/selectcmcout": return productCount(p.get("shopid"));
            case "commodity/interfacecmbyflid": return productsByCategory(p);
            case "shop/smpeciesShopList": return productsBySubCategory(p);
            case "search/shop_product_category": return categoryTree(p.get("id"));
            case "search/product_category_level_seach": return productSearch(p);
            case "search/location_list": return find("users", "uid", p.get("buyerID")) == null ? err(2, "请先登录") : ok("location", ShopServer.array(t("locations")));
            case "search/buyer_shop_detail": return shopDetail(p.get("id"));
            // collections
            case "collection/interfacescdp": return collect("collectShops", "sid", p.get("uid"), p.get("shopid"));
            case "collection/interfacescbb": return collect("collectProducts", "cmid", p.get("uid"), p.get("bbid"));
            case "collect/collect_shop": return collectShopErr(p.get("buyerID"), p.get("ID"));
            case "collection/interfaceconshop": return collected("collectShops", "sid", p.get("uid"));
            case "collection/interfacecom": return collected("collectProducts", "cmid", p.get("uid"));
            case "collection/interfacemisssc": return uncollect("collectShops", "sid", p.get("uid"), p.get("shopid"));
            case "collection/interfacemissscom": return uncollect("collectProducts", "cmid", p.get("uid"), p.get("bbid"));
            // cart
            case "order/interfaceBuyList": return cart(p.get("uid"), p.get("shopid"));
            case "order/interfacejrgwc": return changeCart(p, 1);
            case "order/interfacejsgwc": return changeCart(p, -1);
            case "order/uptenum": return setCartNum(p.get("orderid"), p.get("num"));
            case "order/interfacedelorder": return deleteLine(p.get("id"));
            // orders, line by line ("code" family)
            case "order/interfaceddhistory": return orderLines(p.get("uid"), null);
            case "order/orderdetails": return orderLines(p.get("uid"), p.get("typeNum"));
            case "order/interfaceorderqrsh": return confirmReceipt(p.get("typeNum"));
            // orders, order by order ("err" family)
            case "order/buyer_order_waitpay": return ordersInState(p.get("buyerID"), "0");
            case "order/buyer_order_waitsend": return ordersInState(p.get("buyerID"), "1");
            case "order/buyer_order_waitreceive": return ordersInState(p.get("buyerID"), "2");
            case "order/buyer_order_vip": return vipOrders(p.get("buyerID"));
            case "order/buyer_order_detail": return orderDetail(p);
            case "order/person_order": return personOrders(p);
            case "order/buyer_order_delete": return cancelOrder(p);
            case "order/buyer_order_finish": return finishOrder(p);
            case "pay/buyer_order_pay": return pay(p);
            // home-cook shop
            case "shop/ay/info": return "GET".equals(method) ? cookPage(p.get("id")) : cookInfo(p.get("id"));
            case "shop/saveComment": return saveComment(p);
            case "shop/commentList": return commentList(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    private boolean sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return false;
        }
        String c = String.valueOf(100000 + random.nextInt(900000));
        server.codes.put(phone, c);
        // The code is printed to the console rather than sent to the phone as a text message.
        System.out.println("[sms] " + phone + " code " + c);
        return true;
    }

    /** sours is the SMS code last sent to the phone, or the password (RegisterActivity logs in with it). */
    private JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "umobile", p.get("mobile"));
        if (user == null) {
            return code("01");
        }
        String sours = p.get("sours");
        if (sours == null || !(sours.equals(server.codes.get(p.get("mobile"))) || sours.equals(s(user, "upwd")))) {
            return code("02");
        }
        JsonObject users = new JsonObject();
        for (String k : new String[]{"uid", "unickname", "isdelete", "umobile", "upwd", "uimg"}) {
            users.addProperty(k, s(user, k));
        }
        JsonObject r = code("00");
        r.add("users", users);
        return r;
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (find("users", "umobile", mobile) != null) {
            return code("01");
        }
        if (p.get("sours") == null || !p.get("sours").equals(server.codes.get(mobile))) {
            return code("02");
        }
        String pwd = p.get("pwd");
        if (pwd == null || pwd.isEmpty() || !pwd.equals(p.get("pwd1"))) {
            return code("03");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", newId());
        user.addProperty("umobile", mobile);
        user.addProperty("unickname", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("upwd", pwd);
        user.addProperty("uimg", "images/user.png");
        user.addProperty("isdelete", "0");
        user.add("vipShops", new JsonArray());
        t("users").add(user);
        return code("00");
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject user = find("users", "umobile", p.get("mobile"));
        String pwd = p.get("newpwd");
        if (user == null || !s(user, "upwd").equals(p.get("oldpwd"))
                || pwd == null || pwd.isEmpty() || !pwd.equals(p.get("newpwd1"))) {
            return code("01");
        }
        user.addProperty("upwd", pwd);
        return code("00");
    }

    /** With the right code the password is reset to a new one, "sent" by SMS (printed). */
    private JsonObject findPassword(Map<String, String> p) {
        String phone = p.get("login_name");
        JsonObject user = find("users", "umobile", phone);
        if (user == null) {
            return err(2, "该手机号未注册");
        }
        if (p.get("authCode") == null || !p.get("authCode").equals(server.codes.get(phone))) {
            return err(3, "验证码错误");
        }
        String pwd = String.valueOf(100000 + random.nextInt(900000));
        user.addProperty("upwd", pwd);
        System.out.println("[sms] " + phone + " new password " + pwd);
        return err(1, "新密码已通过短信发送到您的手机");
    }

    private JsonObject updateName(Map<String, String> p) {
        JsonObject user = find("users", "uid", p.get("uid"));
        String name = p.get("uname");
        if (user == null || name == null || name.isEmpty()) {
            return code("01");
        }
        user.addProperty("unickname", name);
        return code("00");
    }

    private JsonObject updateHeading(Map<String, String> p, byte[] img) {
        JsonObject user = find("users", "uid", p.get("uid"));
        if (user == null || img == null || img.length == 0) {
            return code("01");
        }
        String path = "upload/heading/" + s(user, "uid") + "_" + newId() + ".jpg";
        server.uploads.put(path, img);
        user.addProperty("uimg", path);
        JsonObject r = code("00");
        r.addProperty("heading", path);
        return r;
    }

    /** uid: chat peers' phones joined by ", "; a peer is a user or a shop ("01" when none is known). */
    private JsonObject namesAndImages(Map<String, String> p) {
        JsonArray names = new JsonArray();
        for (String phone : p.getOrDefault("uid", "").split(",")) {
            phone = phone.trim();
            JsonObject user = find("users", "umobile", phone);
            JsonObject shop = find("shops", "smobile", phone);
            if (phone.isEmpty() || (user == null && shop == null)) {
                continue;
            }
            JsonObject n = new JsonObject();
            n.addProperty("uid", phone);
            n.addProperty("uimg", user != null ? s(user, "uimg") : s(shop, "simg"));
            n.addProperty("unickname", user != null ? s(user, "unickname") : s(shop, "sname"));
            names.add(n);
        }
        if (names.size() == 0) {
            return code("01");
        }
        JsonObject r = code("00");
        r.add("usernames", names);
        return r;
    }

    private JsonObject feedback(Map<String, String> p) {
        String content = p.get("content");
        if (find("users", "uid", p.get("uid")) == null || content == null || content.isEmpty()) {
            return code("01");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", newId());
        f.addProperty("uid", p.get("uid"));
        f.addProperty("content", content);
        f.addProperty("createtime", now());
        t("feedback").add(f);
        return code("00");
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addressList(Map<String, String> p) {
        if (find("users", "uid", p.get("uid")) == null) {
            return code("01");
        }
        JsonObject r = code("00");
        r.add("mapss", ShopServer.array(where("addresses", "uid", p.get("uid"))));
        return r;
    }

    /** New address (id null) or update of the user's address id; a default one clears the others. */
    private JsonObject saveAddress(Map<String, String> p, String id) {
        String uid = p.get("uid");
        if (find("users", "uid", uid) == null) {
            return code("01");
        }
        JsonObject a;
        if (id == null) {
            a = new JsonObject();
            a.addProperty("id", newId());
            a.addProperty("uid", uid);
        } else {
            a = find("addresses", "id", id);
            if (a == null || !uid.equals(s(a, "uid"))) {
                return code("01");
            }
        }
        for (String k : new String[]{"name", "qid", "address", "phone"}) {
            if (p.get(k) == null || p.get(k).trim().isEmpty()) {
                return code("02");
            }
        }
        String isDefault = "1".equals(p.get("isdefault")) ? "1" : "0";
        if ("1".equals(isDefault)) {
            for (JsonObject other : where("addresses", "uid", uid)) {
                other.addProperty("isdefault", "0");
            }
        }
        for (String k : new String[]{"name", "qid", "address", "phone"}) {
            a.addProperty(k, p.get(k));
        }
        a.addProperty("isdefault", isDefault);
        if (id == null) {
            t("addresses").add(a);
        }
        return code("00");
    }

    // ---------------------------------------------------------------- shops and products

    /** A shop's own fields, without the home-cook profile. */
    private JsonObject shopRow(JsonObject shop) {
        JsonObject row = shop.deepCopy();
        row.remove("ay");
        row.remove("photos");
        return row;
    }

    /** A product with its shop's fields, as the product grids and pages read it. */
    private JsonObject productRow(JsonObject product) {
        JsonObject row = product.deepCopy();
        JsonObject shop = find("shops", "sid", s(product, "sid"));
        for (String k : new String[]{"sname", "simg", "smobile", "saddress", "srema", "sjyfw", "screateshoptime"}) {
            row.addProperty(k, s(shop, k));
        }
        row.addProperty("shopid", s(product, "sid"));
        return row;
    }

    private JsonObject shopList(String name) {
        List<JsonObject> shops = new ArrayList<JsonObject>();
        for (JsonObject shop : t("shops")) {
            if (name == null || s(shop, "sname").contains(name)) {
                shops.add(shopRow(shop));
            }
        }
        JsonObject r = code("00");
        r.add("shops", ShopServer.array(shops));
        return r;
    }

    private JsonObject shopInfo(String shopid) {
        List<JsonObject> shops = new ArrayList<JsonObject>();
        JsonObject shop = find("shops", "sid", shopid);
        if (shop != null) {
            JsonObject row = shopRow(shop);
            row.addProperty("content", "<p>" + s(shop, "srema") + "</p>");
            shops.add(row);
        }
        JsonObject r = new JsonObject();
        r.add("shops", ShopServer.array(shops));
        return r;
    }

    /** type 1: the categories the shop sells in (tiles); type 2: the shop's sub-categories of pid (tabs). */
    private JsonObject shopCategories(Map<String, String> p) {
        String shopid = p.get("shopid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        if ("1".equals(p.get("type"))) {
            for (JsonObject c : shopTopCategories(shopid)) {
                JsonObject row = new JsonObject();
                row.addProperty("spid", s(c, "id"));
                row.addProperty("spname", s(c, "name"));
                row.addProperty("rmeark", s(c, "remark"));
                row.addProperty("img", s(c, "img"));
                list.add(row);
            }
        } else {
            for (JsonObject c : subCategories(shopid, p.get("pid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("spnam", s(c, "name"));
                row.addProperty("smpid", s(c, "id"));
                row.addProperty("sid", shopid);
                list.add(row);
            }
        }
        JsonObject r = new JsonObject();
        r.add("shopCommodityList", ShopServer.array(list));
        return r;
    }

    private List<JsonObject> shopTopCategories(String shopid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> products = where("products", "sid", shopid);
        for (JsonObject c : where("categories", "type", "1")) {
            for (JsonObject product : products) {
                if (s(product, "spid").equals(s(c, "id"))) {
                    list.add(c);
                    break;
                }
            }
        }
        return list;
    }

    private List<JsonObject> subCategories(String shopid, String pid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : where("categories", "type", "2")) {
            if (s(c, "shopid").equals(shopid) && s(c, "pid").equals(pid)) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject species() {
        JsonArray list = new JsonArray();
        for (JsonObject c : where("categories", "type", "1")) {
            JsonObject row = new JsonObject();
            row.addProperty("spid", s(c, "id"));
            row.addProperty("spname", s(c, "name"));
            list.add(row);
        }
        JsonObject r = code("00");
        r.add("species", list);
        return r;
    }

    private JsonObject productCount(String shopid) {
        JsonObject count = new JsonObject();
        count.addProperty("count", String.valueOf(where("products", "sid", shopid).size()));
        JsonArray list = new JsonArray();
        list.add(count);
        JsonObject r = code("00");
        r.add("countList", list);
        return r;
    }

    /** spid "0" (or none) is every category; countpage pages of ten. */
    private JsonObject productsByCategory(Map<String, String> p) {
        String spid = p.get("spid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : where("products", "sid", p.get("shopid"))) {
            if (blank(spid) || "0".equals(spid) || spid.equals(s(product, "spid"))) {
                list.add(productRow(product));
            }
        }
        JsonObject r = code("00");
        r.add("mapss", ShopServer.array(page(list, p.get("countpage"))));
        return r;
    }

    private JsonObject productsBySubCategory(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : where("products", "sid", p.get("shopid"))) {
            if (s(product, "smpid").equals(p.get("id"))) {
                list.add(productRow(product));
            }
        }
        JsonObject r = new JsonObject();
        r.add("smpeciesShopList", ShopServer.array(list));
        return r;
    }

    private JsonObject categoryTree(String shopid) {
        JsonArray tree = new JsonArray();
        for (JsonObject c : shopTopCategories(shopid)) {
            JsonArray two = new JsonArray();
            for (JsonObject sub : subCategories(shopid, s(c, "id"))) {
                JsonObject t = new JsonObject();
                t.addProperty("ID", s(sub, "id"));
                t.addProperty("name", s(sub, "name"));
                two.add(t);
            }
            JsonObject first = new JsonObject();
            first.addProperty("ID", s(c, "id"));
            first.addProperty("name", s(c, "name"));
            first.add("levelTwo", two);
            tree.add(first);
        }
        return ok("categoryList", tree);
    }

    /** id: shop; categoryID: a category or sub-category; productName: part of the name. */
    private JsonObject productSearch(Map<String, String> p) {
        String shopid = p.get("id");
        String category = p.get("categoryID");
        String name = p.get("productName");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : t("products")) {
            if ((blank(shopid) || shopid.equals(s(product, "sid")))
                    && (blank(category) || category.equals(s(product, "spid")) || category.equals(s(product, "smpid")))
                    && (blank(name) || s(product, "cmname").contains(name))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"sid", "cmid", "cmname", "cmprice", "cmimg", "cmnum"}) {
                    row.addProperty(k, s(product, k));
                }
                list.add(row);
            }
        }
        return ok("productList", ShopServer.array(page(list, p.get("page"))));
    }

    private JsonObject shopDetail(String id) {
        JsonObject shop = find("shops", "sid", id);
        if (shop == null) {
            return err(2, "店铺不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("address", s(shop, "saddress"));
        d.addProperty("info", s(shop, "srema"));
        d.addProperty("business", s(shop, "sjyfw"));
        d.addProperty("shop_hours", s(shop, "statetime") + "-" + s(shop, "endtime"));
        d.addProperty("telephone", s(shop, "smobile"));
        return ok("shopList", d);
    }

    // ---------------------------------------------------------------- collections

    private JsonObject userRow(String table, String key, String uid, String id) {
        for (JsonObject c : where(table, "uid", uid)) {
            if (s(c, key).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private boolean exists(String key, String id) {
        return "sid".equals(key) ? find("shops", "sid", id) != null : find("products", "cmid", id) != null;
    }

    /** "00" collected, "10" already collected, "01" unknown user or item. */
    private JsonObject collect(String table, String key, String uid, String id) {
        if (find("users", "uid", uid) == null || !exists(key, id)) {
            return code("01");
        }
        if (userRow(table, key, uid, id) != null) {
            return code("10");
        }
        JsonObject c = new JsonObject();
        c.addProperty("uid", uid);
        c.addProperty(key, id);
        t(table).add(c);
        return code("00");
    }

    private JsonObject collectShopErr(String uid, String sid) {
        JsonObject r = collect("collectShops", "sid", uid, sid);
        String c = s(r, "code");
        return "00".equals(c) ? err(1, "收藏成功") : "10".equals(c) ? err(6, "此店铺已经被收藏") : err(2, "收藏失败");
    }

    private JsonObject collected(String table, String key, String uid) {
        if (find("users", "uid", uid) == null) {
            return code("01");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : where(table, "uid", uid)) {
            if ("sid".equals(key)) {
                list.add(shopRow(find("shops", "sid", s(c, "sid"))));
            } else {
                list.add(productRow(find("products", "cmid", s(c, "cmid"))));
            }
        }
        JsonObject r = code("00");
        r.add("shops", ShopServer.array(list));
        return r;
    }

    private JsonObject uncollect(String table, String key, String uid, String id) {
        return code(t(table).remove(userRow(table, key, uid, id)) ? "00" : "01");
    }

    // ---------------------------------------------------------------- cart

    private JsonObject cartRow(JsonObject line) {
        JsonObject row = line.deepCopy();
        JsonObject product = find("products", "cmid", s(line, "cmid"));
        JsonObject shop = find("shops", "sid", s(line, "shopid"));
        for (String k : new String[]{"cmname", "cmprice", "cmimg", "spid"}) {
            row.addProperty(k, s(product, k));
        }
        row.addProperty("sname", s(shop, "sname"));
        row.addProperty("saddress", s(shop, "saddress"));
        return row;
    }

    /** The user's cart lines, of one shop when shopid is given. */
    private JsonObject cart(String uid, String shopid) {
        if (find("users", "uid", uid) == null) {
            return code("01");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject line : where("cart", "uid", uid)) {
            if (blank(shopid) || shopid.equals(s(line, "shopid"))) {
                list.add(cartRow(line));
            }
        }
        JsonObject r = code("00");
        r.add("coms", ShopServer.array(list));
        return r;
    }

    /** sign 1 adds num of the product to the cart, -1 takes num off (the line goes at 0). */
    private JsonObject changeCart(Map<String, String> p, int sign) {
        String uid = p.get("uid");
        JsonObject product = find("products", "cmid", p.get("cmid"));
        if (find("users", "uid", uid) == null || product == null || !s(product, "sid").equals(p.get("shopid"))) {
            return code("01");
        }
        int num = toInt(p.get("num"));
        if (num < 1) {
            return code("02");
        }
        JsonObject line = userRow("cart", "cmid", uid, s(product, "cmid"));
        if (line == null && sign < 0) {
            return code("03");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("orid", newId());
            line.addProperty("uid", uid);
            line.addProperty("shopid", s(product, "sid"));
            line.addProperty("cmid", s(product, "cmid"));
            line.addProperty("num", "0");
            line.addProperty("createtime", now());
            t("cart").add(line);
        }
        int left = toInt(s(line, "num")) + sign * num;
        if (left <= 0) {
            t("cart").remove(line);
        } else {
            line.addProperty("num", String.valueOf(left));
        }
        return code("00");
    }

    private JsonObject setCartNum(String orid, String num) {
        JsonObject line = find("cart", "orid", orid);
        if (line == null || toInt(num) < 1) {
            return code("01");
        }
        line.addProperty("num", String.valueOf(toInt(num)));
        return code("00");
    }

    /** Deletes a cart line, or an order line (the order goes with its last line). */
    private JsonObject deleteLine(String orid) {
        JsonObject line = find("cart", "orid", orid);
        if (line != null) {
            t("cart").remove(line);
            return code("00");
        }
        for (JsonObject order : t("orders")) {
            JsonArray items = order.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                if (s(items.get(i).getAsJsonObject(), "orid").equals(orid)) {
                    items.remove(i);
                    if (items.size() == 0) {
                        t("orders").remove(order);
                    }
                    return code("00");
                }
            }
        }
        return code("01");
    }

    // ---------------------------------------------------------------- orders
    // An order: typeNum (its number), uid, state ("0" wait pay, "1" wait send, "2" sent / wait
    // receive, "3" finished, "5" cancelled), receiver, isdeliver ("2" delivery +5.00), items.

    private List<JsonObject> userOrders(String uid) {
        List<JsonObject> list = where("orders", "uid", uid);
        Collections.sort(list, (a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
        return list;
    }

    private List<JsonObject> items(JsonObject order) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private double freight(JsonObject order) {
        return "2".equals(s(order, "isdeliver")) ? 5 : 0;
    }

    private double total(JsonObject order) {
        return goods(order, null) + freight(order);
    }

    private double goods(JsonObject order, String shopid) {
        double sum = 0;
        for (JsonObject item : items(order)) {
            if (shopid == null || shopid.equals(s(item, "shopid"))) {
                sum += Double.parseDouble(s(item, "cmprice")) * toInt(s(item, "num"));
            }
        }
        return sum;
    }

    private int count(JsonObject order, String shopid) {
        int n = 0;
        for (JsonObject item : items(order)) {
            if (shopid == null || shopid.equals(s(item, "shopid"))) {
                n += toInt(s(item, "num"));
            }
        }
        return n;
    }

    private List<String> shopIds(JsonObject order) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject item : items(order)) {
            if (!ids.contains(s(item, "shopid"))) {
                ids.add(s(item, "shopid"));
            }
        }
        return ids;
    }

    /** One order line as the history screens read it. */
    private JsonObject lineRow(JsonObject order, JsonObject item) {
        JsonObject row = new JsonObject();
        JsonObject product = find("products", "cmid", s(item, "cmid"));
        row.addProperty("orid", s(item, "orid"));
        row.addProperty("uid", s(order, "uid"));
        row.addProperty("typeNum", s(order, "typeNum"));
        row.addProperty("ostatus", s(order, "state"));
        row.addProperty("createtime", s(order, "createtime"));
        row.addProperty("shopid", s(item, "shopid"));
        row.addProperty("sname", s(find("shops", "sid", s(item, "shopid")), "sname"));
        row.addProperty("cmid", s(item, "cmid"));
        row.addProperty("cmname", s(product, "cmname"));
        row.addProperty("cmimg", s(product, "cmimg"));
        row.addProperty("cmprice", s(item, "cmprice"));
        row.addProperty("num", s(item, "num"));
        for (String k : new String[]{"name", "phone", "address", "ramerk", "yuetime", "isdeliver"}) {
            row.addProperty(k, s(order, k));
        }
        return row;
    }

    /** The user's order lines, of one order when typeNum is given. */
    private JsonObject orderLines(String uid, String typeNum) {
        if (find("users", "uid", uid) == null) {
            return code("01");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : userOrders(uid)) {
            if (typeNum == null || typeNum.equals(s(order, "typeNum"))) {
                for (JsonObject item : items(order)) {
                    list.add(lineRow(order, item));
                }
            }
        }
        JsonObject r = code(typeNum != null && list.isEmpty() ? "01" : "00");
        r.add("shops", ShopServer.array(list));
        return r;
    }

    private JsonObject confirmReceipt(String typeNum) {
        JsonObject order = find("orders", "typeNum", typeNum);
        if (order == null || !"2".equals(s(order, "state"))) {
            return code("01");
        }
        order.addProperty("state", "3");
        return code("00");
    }

    /** A product of an order, image absolute (the order adapters show it as given). */
    private JsonObject orderProduct(JsonObject item) {
        JsonObject product = find("products", "cmid", s(item, "cmid"));
        JsonObject sub = find("categories", "id", s(product, "smpid"));
        JsonObject row = new JsonObject();
        row.addProperty("name", s(product, "cmname"));
        row.addProperty("category", s(sub, "name"));
        row.addProperty("price", s(item, "cmprice"));
        row.addProperty("number", s(item, "num"));
        row.addProperty("image", server.api() + s(product, "cmimg"));
        return row;
    }

    private JsonArray orderProducts(JsonObject order, String shopid) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items(order)) {
            if (shopid.equals(s(item, "shopid"))) {
                list.add(orderProduct(item));
            }
        }
        return list;
    }

    private boolean isVip(String uid, String shopid) {
        JsonObject user = find("users", "uid", uid);
        JsonArray vip = user == null ? null : user.getAsJsonArray("vipShops");
        return vip != null && vip.contains(new JsonPrimitive(shopid));
    }

    /** An order as vo.Intent (ID, name, money, freight, expressInfo, shop[IntentShop]). */
    private JsonObject intent(JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", s(order, "id"));
        row.addProperty("name", s(order, "typeNum"));
        row.addProperty("money", money(total(order)));
        row.addProperty("freight", money(freight(order)));
        JsonArray shops = new JsonArray();
        String express = "";
        String state = s(order, "state");
        for (String sid : shopIds(order)) {
            JsonObject shop = find("shops", "sid", sid);
            String vip = isVip(s(order, "uid"), sid) ? "1" : "0";
            JsonObject sh = new JsonObject();
            sh.addProperty("ID", sid);
            sh.addProperty("name", s(shop, "sname"));
            sh.addProperty("phone", s(shop, "smobile"));
            sh.addProperty("VIP", vip);
            sh.addProperty("vipPay", vip);
            if ("1".equals(state) || "2".equals(state)) {
                sh.addProperty("shipmentsState", "1".equals(state) ? "未发货" : "已发货");
            }
            sh.add("product", orderProducts(order, sid));
            shops.add(sh);
            if (express.isEmpty()) {
                express = "商家配送(" + s(shop, "smobile") + ")";
            }
        }
        row.addProperty("expressInfo", express);
        row.add("shop", shops);
        return row;
    }

    private JsonObject ordersInState(String uid, String state) {
        if (find("users", "uid", uid) == null) {
            return err(2, "用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : userOrders(uid)) {
            if (state.equals(s(order, "state"))) {
                list.add(intent(order));
            }
        }
        return ok("indent", list);
    }

    /** Per VIP shop of the buyer: paid, unpaid and total money of its part of the orders, and those orders. */
    private JsonObject vipOrders(String uid) {
        JsonObject user = find("users", "uid", uid);
        if (user == null) {
            return err(2, "用户不存在");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> orders = userOrders(uid);
        for (JsonElement e : user.getAsJsonArray("vipShops")) {
            String sid = e.getAsString();
            JsonObject shop = find("shops", "sid", sid);
            double paid = 0, unpaid = 0;
            JsonArray indent = new JsonArray();
            for (JsonObject order : orders) {
                String state = s(order, "state");
                if (!shopIds(order).contains(sid) || "5".equals(state)) {
                    continue;
                }
                double part = goods(order, sid);
                if ("0".equals(state)) {
                    unpaid += part;
                } else {
                    paid += part;
                }
                JsonObject no = new JsonObject();
                no.addProperty("ID", s(order, "id"));
                no.addProperty("name", s(order, "typeNum"));
                no.addProperty("money", money(part));
                no.addProperty("number", String.valueOf(count(order, sid)));
                indent.add(no);
            }
            JsonObject v = new JsonObject();
            v.addProperty("sellerID", sid);
            v.addProperty("shopName", s(shop, "sname"));
            v.addProperty("phone", s(shop, "smobile"));
            v.addProperty("didPay", money(paid));
            v.addProperty("waitPay", money(unpaid));
            v.addProperty("money", money(paid + unpaid));
            v.add("indent", indent);
            list.add(v);
        }
        return ok("shop", list);
    }

    private JsonObject buyerOrder(Map<String, String> p) {
        JsonObject order = find("orders", "id", p.get("indentID"));
        return order != null && s(order, "uid").equals(p.get("buyerID")) ? order : null;
    }

    /** The order's shops with their products; only sellerID's part when one is given. */
    private JsonObject orderDetail(Map<String, String> p) {
        JsonObject order = buyerOrder(p);
        if (order == null) {
            return err(2, "订单不存在");
        }
        String seller = p.get("sellerID");
        JsonArray shops = new JsonArray();
        for (String sid : shopIds(order)) {
            if (blank(seller) || seller.equals(sid)) {
                JsonObject sh = new JsonObject();
                sh.addProperty("name", s(find("shops", "sid", sid), "sname"));
                sh.add("product", orderProducts(order, sid));
                shops.add(sh);
            }
        }
        return ok("shop", shops);
    }

    private JsonObject personOrders(Map<String, String> p) {
        String uid = p.get("buyerID");
        if (find("users", "uid", uid) == null) {
            return err(2, "用户不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : userOrders(uid)) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", s(order, "id"));
            row.addProperty("name", s(order, "typeNum"));
            row.addProperty("money", money(total(order)));
            row.addProperty("number", String.valueOf(count(order, null)));
            list.add(row);
        }
        return ok("personOrder", ShopServer.array(page(list, p.get("page"))));
    }

    private JsonObject cancelOrder(Map<String, String> p) {
        JsonObject order = buyerOrder(p);
        if (order == null) {
            return err(2, "订单不存在");
        }
        if (!"0".equals(s(order, "state"))) {
            return err(500, "该订单不能取消");
        }
        order.addProperty("state", "5");
        return err(1, "取消成功");
    }

    /** Confirms receipt of a sent order with the buyer's rating (express 1 good, 2 middle, 3 bad). */
    private JsonObject finishOrder(Map<String, String> p) {
        JsonObject order = buyerOrder(p);
        if (order == null) {
            return err(2, "订单不存在");
        }
        if (!"2".equals(s(order, "state"))) {
            return err(3, "订单未发货");
        }
        order.addProperty("state", "3");
        order.addProperty("express", p.get("express"));
        return err(1, "评价成功");
    }

    /** A payment charge for an unpaid order (type 1 alipay, 3 wx, 5 upacp); kept in charges. */
    private JsonObject pay(Map<String, String> p) {
        JsonObject order = buyerOrder(p);
        if (order == null) {
            return err(2, "订单不存在");
        }
        if (!"0".equals(s(order, "state"))) {
            return err(3, "订单已支付或已取消");
        }
        String type = p.get("type");
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + newId());
        charge.addProperty("order_no", s(order, "typeNum"));
        charge.addProperty("amount", Math.round(total(order) * 100));
        charge.addProperty("channel", "1".equals(type) ? "alipay" : "3".equals(type) ? "wx" : "5".equals(type) ? "upacp" : type);
        charge.addProperty("vipSeller", p.getOrDefault("sellerID", ""));
        charge.addProperty("paid", false);
        // The charge is only recorded; no payment channel is contacted.
        t("charges").add(charge);
        JsonObject r = err(1, "成功");
        r.add("result", charge.deepCopy());
        return r;
    }

    // ---------------------------------------------------------------- home-cook shop

    private JsonObject commentRow(JsonObject c) {
        JsonObject user = find("users", "uid", s(c, "uid"));
        JsonObject row = new JsonObject();
        row.addProperty("createtime", s(c, "createtime"));
        row.addProperty("content", s(c, "content"));
        row.addProperty("unickname", s(user, "unickname"));
        row.addProperty("uimg", s(user, "uimg"));
        return row;
    }

    /** The shop's comments, newest first. */
    private List<JsonObject> comments(String shopid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : where("comments", "shopid", shopid)) {
            list.add(commentRow(c));
        }
        Collections.sort(list, (a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
        return list;
    }

    /** Profile, photo groups and the two latest comments of a home-cook shop. */
    private JsonObject cookInfo(String id) {
        JsonObject shop = find("shops", "sid", id);
        if (shop == null || !shop.has("ay")) {
            return code("404");
        }
        JsonObject ay = shop.getAsJsonObject("ay").deepCopy();
        for (String k : new String[]{"simg", "smobile", "saddress", "srema"}) {
            ay.addProperty(k, s(shop, k));
        }
        List<JsonObject> latest = comments(id);
        JsonObject data = new JsonObject();
        data.add("ay", ay);
        data.add("imgs", shop.has("photos") ? shop.getAsJsonArray("photos").deepCopy() : new JsonArray());
        data.add("comments", ShopServer.array(latest.subList(0, Math.min(2, latest.size()))));
        JsonObject r = code("200");
        r.add("data", data);
        return r;
    }

    /** The same profile as a web page (AyiActivity's WebView). */
    private String cookPage(String id) {
        JsonObject r = cookInfo(id);
        if (!r.has("data")) {
            return "<html><body><p>没有这个店铺</p></body></html>";
        }
        JsonObject data = r.getAsJsonObject("data");
        JsonObject ay = data.getAsJsonObject("ay");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        html.append("<img src=\"").append(server.api()).append(s(ay, "simg")).append("\" width=\"96\"/>");
        html.append("<h3>").append(esc(s(find("shops", "sid", id), "sname"))).append("</h3>");
        html.append("<p>年龄：").append(esc(s(ay, "age"))).append(" 厨龄：").append(esc(s(ay, "cage"))).append("</p>");
        html.append("<p>擅长：").append(esc(s(ay, "shanc"))).append("</p>");
        html.append("<p>").append(esc(s(ay, "introduction"))).append("</p>");
        html.append("<p>地址：").append(esc(s(ay, "saddress"))).append("</p>");
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            html.append("<p>").append(esc(s(c, "unickname"))).append("：").append(esc(s(c, "content")))
                    .append(" <small>").append(esc(s(c, "createtime"))).append("</small></p>");
        }
        return html.append("</body></html>").toString();
    }

    private JsonObject saveComment(Map<String, String> p) {
        String content = p.get("content");
        if (find("users", "uid", p.get("uid")) == null) {
            return code("401");
        }
        if (find("shops", "sid", p.get("id")) == null || content == null || content.trim().isEmpty()) {
            return code("400");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("shopid", p.get("id"));
        c.addProperty("uid", p.get("uid"));
        c.addProperty("content", content);
        c.addProperty("createtime", now());
        t("comments").add(c);
        return code("200");
    }

    private JsonObject commentList(Map<String, String> p) {
        JsonObject r = code("200");
        r.add("data", ShopServer.array(page(comments(p.get("sid")), p.get("count"))));
        return r;
    }

    // ---------------------------------------------------------------- helpers

    List<JsonObject> t(String name) {
        List<JsonObject> rows = server.tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            server.tables.put(name, rows);
        }
        return rows;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject row : t(table)) {
            if (value != null && value.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : t(table)) {
            if (value != null && value.equals(s(row, key))) {
                list.add(row);
            }
        }
        return list;
    }

    /** A field as text; "" when the row or the field is missing. */
    private static String s(JsonObject row, String key) {
        if (row == null || !row.has(key) || row.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = row.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Empty, absent or the text "null" (a null value in the app's request maps). */
    private static boolean blank(String v) {
        return v == null || v.isEmpty() || "null".equals(v);
    }

    private static int toInt(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Page n (from 1) of ten rows. */
    private static List<JsonObject> page(List<JsonObject> list, String page) {
        int n = Math.max(1, toInt(page));
        int from = Math.min(list.size(), (n - 1) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static JsonObject code(String code) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        return r;
    }

    private static JsonObject err(int err, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("err", err);
        r.addProperty("errMsg", msg);
        return r;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(key, value);
        JsonObject r = err(1, "成功");
        r.add("result", result);
        return r;
    }
}
