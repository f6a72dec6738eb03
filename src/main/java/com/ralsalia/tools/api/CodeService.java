/*
 * Turns each RemoteApi call into one POST to the server and turns the reply into model objects.
 * Every request passes through post(). After that, body() insists on a successful JSON object,
 * while object() and rank() let a method return a model whose state field holds the failure
 * instead of throwing. bind() fills a model's same-named public fields, and list() binds each
 * element of an array; every method fills its own list fields. When a DataOperator was given,
 * keep() stores chosen replies, and the parsers that take a Context and a text read either a fresh
 * reply or a stored one.
 */
package com.ralsalia.tools.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralsalia.R;

import com.ralsalia.tools.bean.GroupBuyOrderResponse;
import com.ralsalia.tools.database.DataOperator;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.Article;
import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.tools.model.Catalog;
import com.ralsalia.tools.model.Profile;
import com.ralsalia.tools.model.Shop;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.model.Comment;
import com.ralsalia.tools.model.Contact;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.model.DetailBean;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.model.FavoriteItem;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.model.GroupBuyItem;
import com.ralsalia.tools.model.InfoRecord;
import com.ralsalia.tools.model.ItemDetail;
import com.ralsalia.tools.model.LinkInfo;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.model.MsgRecommend;
import com.ralsalia.tools.model.Order;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.model.Product;
import com.ralsalia.tools.model.ProductBean;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.Reward;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.model.YouhuiquanResponse;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.HttpUtil;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's API client (also created under the name ClientApi). Implements every RemoteApi request;
 * the request bodies are filled in per area.
 */
public class CodeService implements RemoteApi {

    /** Receives the requests handed back through ApiCallback. */
    interface ResultListener {
        void onResult(InfoRecord request);
    }

    /**
     * Supplies the server_url string and goes to HttpUtil with every post. fetchTicket and
     * fetchKind also use it to complete relative paths.
     */
    private Context context;
    /**
     * Only the two-argument constructor sets this. While it is null, keep() stores nothing, so a
     * client built with the other constructor never caches a reply.
     */
    private DataOperator dataOperator;
    ResultListener listener;

    /**
     * This client does no caching, because keep() does nothing without a DataOperator.
     */
    public CodeService(Context context) {
        this.context = context;
    }

    /**
     * This client also saves the entrance, banner, content, more, offer, offer-type, group-buy and
     * surround-goods replies through dataOperator.
     */
    public CodeService(DataOperator dataOperator, Context context) {
        this.dataOperator = dataOperator;
        this.context = context;
    }

    /**
     * Posts params as the form field RequestJson to server_url + "/" + action, with the session cookie.
     * A failed connection throws, which the callers report as a time-out.
     */
    ApiResponse post(String action, JSONObject params) throws JSONException {
        // For example, the action cart/add is posted to server_url followed by /cart/add.
        Map reply = HttpUtil.postJsonToMap(context.getString(R.string.server_url) + "/" + action, params, context);
        ApiResponse response = ApiResponse.fromMap(reply);
        // When ApiResponse cannot make a response from the reply map, the failure becomes a
        // JSONException that names the action, so callers need only one failure path.
        if (response == null) {
            throw new JSONException("no reply: " + action);
        }
        return response;
    }

    /** The reply's JSON object; any reply other than a 200 JSON object throws with the server's message. */
    static JSONObject body(ApiResponse response) throws JSONException {
        // Success alone is not enough. A 200 reply whose parsed body is an array or plain text
        // also throws, carrying whatever message the response has.
        if (!response.isSuccess() || !(response.getParsed() instanceof JSONObject)) {
            throw new JSONException(response.getMessage());
        }
        return (JSONObject) response.getParsed();
    }

    /** The reply's JSON object, or an empty one for an error reply whose state rank() reports. */
    static JSONObject object(ApiResponse response) {
        // The empty object makes bind() return a model of defaults and list() return empty lists,
        // so callers still get an object to read.
        return response.getParsed() instanceof JSONObject && response.isSuccess() ? (JSONObject) response.getParsed() : new JSONObject();
    }

    /** The reply's state as the screens read it: score is the HTTP code, level the server's Status, label its Message. */
    static Rank rank(ApiResponse response) {
        Rank rank = new Rank();
        // A 401 stays apart from other failures, and every other non-success reply becomes 500.
        rank.score = response.isSuccess() ? 200 : response.isUnauthorized() ? 401 : 500;
        JSONObject o = response.getParsed() instanceof JSONObject ? (JSONObject) response.getParsed() : new JSONObject();
        // level is 0 when the body has no Status key or is not an object.
        rank.level = o.optInt("Status");
        // A non-blank response message takes priority over the body's Message. For example, a 401
        // with no message and the body {Status:3, Message:"expired"} gives score 401, level 3 and
        // label expired.
        rank.label = AppUtils.isNotBlank(response.getMessage()) ? response.getMessage() : o.optString("Message");
        return rank;
    }

    /** A request object from key, value pairs. */
    static JSONObject json(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        // Pairs are read two at a time, and with an odd count the trailing key is dropped:
        // json("page", 2, "x") gives {"page":2}. Each key must be a String or the cast throws. A
        // null value leaves its key out, because JSONObject.put removes the mapping for null.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** A model whose public fields of plain types, and of other models, take the values of the same-named keys. */
    static <T> T bind(JSONObject o, Class<T> type) throws JSONException {
        try {
            // newInstance needs a public no-argument constructor. If it fails, the failure is
            // turned into a JSONException below.
            T model = type.newInstance();
            // getFields returns only public fields, inherited ones included, so non-public state
            // of a model is never written.
            for (Field f : type.getFields()) {
                String name = f.getName();
                Class<?> t = f.getType();
                // Skipping absent keys and JSON-null keys leaves the values the constructor set.
                if (Modifier.isStatic(f.getModifiers()) || !o.has(name) || o.isNull(name)) {
                    continue;
                }
                // Each value is coerced to the field's type: optString renders a number as text,
                // optInt parses numeric text and gives 0 when it cannot, and float fields narrow
                // the double. A field of a type in the model package is bound recursively when its
                // value is an object. Fields of any other type, lists included, are left alone,
                // which is why each fetch method fills its list fields with list() after bind().
                if (t == String.class) f.set(model, o.optString(name));
                else if (t == int.class || t == Integer.class) f.set(model, o.optInt(name));
                else if (t == long.class) f.set(model, o.optLong(name));
                else if (t == double.class) f.set(model, o.optDouble(name));
                else if (t == float.class) f.set(model, (float) o.optDouble(name));
                else if (t == boolean.class || t == Boolean.class) f.set(model, o.optBoolean(name));
                else if (t.getPackage() == Rank.class.getPackage() && o.optJSONObject(name) != null) f.set(model, bind(o.getJSONObject(name), t));
            }
            return model;
        } catch (InstantiationException e) {
            // Both reflection failures come out as JSONException, so callers need only the catch
            // they already have.
            throw new JSONException(e.toString());
        } catch (IllegalAccessException e) {
            throw new JSONException(e.toString());
        }
    }

    /** Each object of the array bound to the type; a missing array gives an empty list. */
    static List list(JSONArray array, Class type) throws JSONException {
        List items = new ArrayList();
        // An element that is not an object makes getJSONObject throw, and the whole list fails.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(bind(array.getJSONObject(i), type));
        }
        return items;
    }

    /** Keeps a reply's text in the DATA table under id, read back as PrefsStore.getCached(id) after the next start. */
    void keep(int id, String reply) {
        // Without a DataOperator the reply is simply not stored.
        if (dataOperator != null) {
            InfoRecord record = new InfoRecord();
            // Each stored reply has a fixed id: 1000 entrances, 1001 banners, 1002 contents, 1009
            // offers, 1010 offer types, 1011 group buys, 1012 surround goods and 1013 more
            // sections.
            record.entityId = id;
            record.information = reply;
            dataOperator.save(record);
        }
    }

    @Override
    public ContentPage fetchAccount(int channel, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Posts notice/list. The top-level fields bind onto the result, and each entry of list
        // becomes another ContentPage.
        JSONObject o = body(post("notice/list", json("channel", channel, "page", page)));
        ContentPage result = bind(o, ContentPage.class);
        result.list = list(o.optJSONArray("list"), ContentPage.class);
        return result;
    }

    @Override
    public OrderStatusItem fetchDevice(int fieldType, String keyword, int page) throws PackageManager.NameNotFoundException, JSONException {
        // The search reply's top fields bind onto the result, and its items array goes to
        // result.items, one OrderStatusItem per row.
        JSONObject o = body(post("search", json("fieldType", fieldType, "keyword", keyword, "page", page)));
        OrderStatusItem result = bind(o, OrderStatusItem.class);
        result.items = list(o.optJSONArray("items"), OrderStatusItem.class);
        return result;
    }

    @Override
    public CategoryItem fetchSession(String typeId, String orderBy, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Posts shop/list filtered by typeId and sorted by orderBy. A failed reply throws through
        // body().
        JSONObject o = body(post("shop/list", json("typeId", typeId, "orderBy", orderBy, "page", page)));
        CategoryItem shops = bind(o, CategoryItem.class);
        shops.items = list(o.optJSONArray("items"), CategoryItem.class);
        return shops;
    }

    @Override
    public GoodsItem fetchLocation(String categoryId, double latitude, double longitude, boolean located, int radius, int page) throws PackageManager.NameNotFoundException, JSONException {
        // The category goes as category and the position as lat and lng, together with the located
        // flag, radius and page. The shops come back in shopList.
        JSONObject o = body(post("nearby/shops", json("category", categoryId, "lat", latitude, "lng", longitude, "located", located,
                "radius", radius, "page", page)));
        GoodsItem result = bind(o, GoodsItem.class);
        result.shopList = list(o.optJSONArray("shopList"), GoodsItem.class);
        return result;
    }

    @Override
    public GoodsItem fetchRecord(String sellerId, int page) throws PackageManager.NameNotFoundException, JSONException {
        // This is a seller's activities page, parsed by shopPage in the same way as its coupon,
        // goods and notice pages.
        return shopPage(body(post("shop/activities", json("sellerId", sellerId, "page", page))));
    }

    @Override
    public Rank fetchOrder(int goodsId, int quantity, String specId, String attributeId) throws PackageManager.NameNotFoundException, JSONException {
        // Adds goods to the cart. Only the state comes back, as a Rank, so a failed reply does not
        // throw.
        return rank(post("cart/add", json("goodsId", goodsId, "quantity", quantity, "specId", specId, "attributeId", attributeId)));
    }

    @Override
    public Rank fetchTicket(int orderType, String orderNo, int payWayId, String payType) throws PackageManager.NameNotFoundException, JSONException {
        // payType is sent to the server under the key type.
        Rank result = rank(post("pay/submit", json("orderType", orderType, "orderNo", orderNo, "payWayId", payWayId, "type", payType)));
        // an online way answers the path of its pay page on the server
        if (result.score == 200 && result.label.startsWith("/")) {
            // For example, the label /pay/page becomes server_url followed by /pay/page. Labels
            // that do not start with /, and all failed replies, keep their text.
            result.label = context.getString(R.string.server_url) + result.label;
        }
        return result;
    }

    @Override
    public Rank fetchByAddress(ItemDetail address) throws PackageManager.NameNotFoundException, JSONException {
        // Every field of the ItemDetail is sent, isDefault included, and only the reply's state
        // comes back.
        return rank(post("address/save", json("code", address.code, "area", address.area, "remark", address.remark,
                "name", address.name, "mobile", address.mobile, "zipCode", address.zipCode, "isDefault", address.isDefault)));
    }

    @Override
    public BusinessInfo fetchRoute(String areaName, int typeId, String keyword, double latitude, double longitude, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Posts wlan/hotspots with the area, type, keyword and position. The hotspots come back in
        // list as BusinessInfo rows.
        JSONObject o = body(post("wlan/hotspots", json("area", areaName, "typeId", typeId, "keyword", keyword,
                "lat", latitude, "lng", longitude, "page", page)));
        BusinessInfo result = bind(o, BusinessInfo.class);
        result.list = list(o.optJSONArray("list"), BusinessInfo.class);
        return result;
    }

    @Override
    public ApiResponse fetchBookmark(String activityId, int first, int size) throws PackageManager.NameNotFoundException, JSONException {
        // Returns the raw response, so reading the rows of the first..first+size window is left to
        // the caller.
        return post("groupbuy/related", json("activityId", activityId, "first", first, "size", size));
    }

    @Override
    public UserInfo fetchContact(String account, String password, String captcha) throws PackageManager.NameNotFoundException, JSONException {
        // A refused login does not throw. The user comes from object(), which is empty on error,
        // and status tells the caller the outcome.
        ApiResponse response = post("feixin/login", json("account", account, "password", password, "captcha", captcha));
        UserInfo user = bind(object(response), UserInfo.class);
        user.status = rank(response);
        return user;
    }

    @Override
    public DetailBean fetchProfile(int registerId, int buildingId, String mobile, String linkman, String idcard, String orderNum, String remark) throws PackageManager.NameNotFoundException, JSONException {
        // A refused registration still returns a DetailBean, a default one with the reply's state
        // in meta.
        ApiResponse response = post("adsl/register", json("registerId", registerId, "buildingId", buildingId, "mobile", mobile,
                "linkman", linkman, "idcard", idcard, "orderNum", orderNum, "remark", remark));
        DetailBean result = bind(object(response), DetailBean.class);
        result.meta = rank(response);
        return result;
    }

    @Override
    public DetailBean fetchMessage(String placeId, String area, String keyword, int page) throws PackageManager.NameNotFoundException, JSONException {
        JSONObject o = body(post("adsl/places", json("placeId", placeId, "area", area, "keyword", keyword, "page", page)));
        DetailBean result = new DetailBean();
        // The paging numbers are kept as text: curPage in imageUrl and pageCount in footer. The
        // places array fills entries.
        result.imageUrl = o.optString("curPage");
        result.footer = o.optString("pageCount");
        result.entries = list(o.optJSONArray("places"), DetailBean.class);
        return result;
    }

    @Override
    public ProductDetail fetchCategory(int orderType, String orderNo) throws PackageManager.NameNotFoundException, JSONException {
        // Gets an order's detail by number and type; fetchByPhone posts the same action without a
        // type.
        return order(post("orders/detail", json("orderNo", orderNo, "type", orderType)));
    }

    @Override
    public ProductDetail fetchByIds(int addressId, List goods) throws PackageManager.NameNotFoundException, JSONException {
        // Each element of goods must be a GoodsItem or the cast throws. Each one becomes one
        // object of the goods array.
        JSONArray lines = new JSONArray();
        for (Object o : goods) {
            GoodsItem item = (GoodsItem) o;
            lines.put(json("goodsId", item.goodsId, "quantity", item.quantity, "specId", item.specId, "attributeId", item.attributeId));
        }
        // Creates an order for the listed goods at addressId and reads it back through order().
        return order(post("orders/goods", json("addressId", addressId, "goods", lines)));
    }

    /** An order reply (personal centre): the order with its goods lines in tags and the reply's state in meta. */
    static ProductDetail order(ApiResponse response) throws JSONException {
        // An error reply still gives a ProductDetail, a default one with meta set, so callers
        // check meta instead of catching an exception.
        JSONObject o = object(response);
        ProductDetail order = bind(o, ProductDetail.class);
        // The order's goods lines come from tags, each bound as a ProductDetail.
        order.tags = list(o.optJSONArray("tags"), ProductDetail.class);
        order.meta = rank(response);
        return order;
    }

    @Override
    public ProductDetail fetchComment(String groupBuyId, int quantity, int addressId, String price, String info, int adslOrderId, String remark, String ruleId) throws PackageManager.NameNotFoundException, JSONException {
        // This group-buy order carries price and adslOrderId; fetchAlbum posts to the same action
        // without those two fields.
        return order(post("orders/groupbuy", json("groupBuyId", groupBuyId, "quantity", quantity, "addressId", addressId,
                "price", price, "info", info, "adslOrderId", adslOrderId, "remark", remark, "ruleId", ruleId)));
    }

    @Override
    public ProductDetail fetchAlbum(String groupBuyId, int quantity, int addressId, String info, String remark, String ruleId) throws PackageManager.NameNotFoundException, JSONException {
        return order(post("orders/groupbuy", json("groupBuyId", groupBuyId, "quantity", quantity, "addressId", addressId,
                "info", info, "remark", remark, "ruleId", ruleId)));
    }

    @Override
    public GroupBuyActivity2 fetchGallery(Context context, int type, int orderBy, int sortId, int hotTag, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Posts groupbuy/list with the type, order, sort, hot tag and page; a failed reply throws.
        GroupBuyActivity2 result = groupBuyPage(body(post("groupbuy/list", json("type", type, "orderBy", orderBy, "sortId", sortId, "hotTag", hotTag, "page", page))));
        // The paging is copied into the second pair of fields, so curPage 2 of pageCount 5 gives
        // currentPage 2 and totalPages 5.
        result.currentPage = result.curPage;
        result.totalPages = result.pageCount;
        return result;
    }

    /** A page of group buys: curPage, recordCount, pageCount and the rows in items. */
    static GroupBuyActivity2 groupBuyPage(JSONObject o) throws JSONException {
        // fetchGallery and fetchGroupResult (the reader that fetchSummary and the cached copy use)
        // both parse their page here.
        GroupBuyActivity2 result = bind(o, GroupBuyActivity2.class);
        result.items = list(o.optJSONArray("items"), GroupBuyActivity2.class);
        return result;
    }

    @Override
    public GroupBuyActivity2 fetchToken(String type, String activityId) throws PackageManager.NameNotFoundException, JSONException {
        // The deal's detail comes back with its state in result rather than as an exception.
        ApiResponse response = post("groupbuy/detail", json("type", type, "activityId", activityId));
        JSONObject o = object(response);
        GroupBuyActivity2 deal = bind(o, GroupBuyActivity2.class);
        deal.result = rank(response);
        JSONObject term = o.optJSONObject("termInfo");
        // A missing termInfo is bound from an empty object, so termInfo is set and its terms list
        // is empty rather than null.
        deal.termInfo = bind(term == null ? new JSONObject() : term, com.ralsalia.tools.model.TermInfo.class);
        deal.termInfo.terms = list(term == null ? null : term.optJSONArray("terms"), com.ralsalia.tools.model.Media.class);
        // extra's items are read from the items array of the reply's extra object, and only when
        // deal.extra is set.
        if (deal.extra != null) deal.extra.items = list(o.getJSONObject("extra").optJSONArray("items"), com.ralsalia.tools.model.VersionInfo.class);
        return deal;
    }

    @Override
    public EventInfo fetchSettings(Context context, String typeId, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Posts mobile/offers with typeId and page.
        ApiResponse response = post("mobile/offers", json("typeId", typeId, "page", page));
        // This call is made only for its check: a failed or non-object reply throws here, before
        // anything is cached.
        body(response);
        // The raw reply text is stored under 1009. It is then parsed by fetchMobileResult, the
        // reader the cached copy also goes through, so a fresh reply and a cached one give the
        // same result.
        keep(1009, response.getBody());
        return fetchMobileResult(context, response.getBody());
    }

    @Override
    public EventInfo fetchByName(String eventId) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        ApiResponse response = post("mobile/offer", json("eventId", eventId));
        // The offer's detail. Binding from object() keeps an error reply from throwing, and its
        // state goes in result.
        EventInfo event = bind(object(response), EventInfo.class);
        event.result = rank(response);
        return event;
    }

    @Override
    public ApiItem fetchById(int page) throws PackageManager.NameNotFoundException, JSONException {
        // A page of movies; the films come back in list as ApiItem rows.
        JSONObject o = body(post("movie/list", json("page", page)));
        ApiItem movies = bind(o, ApiItem.class);
        movies.list = list(o.optJSONArray("list"), ApiItem.class);
        return movies;
    }

    @Override
    public String buildQuery(boolean agree, String name, String phone, String area, String address) throws PackageManager.NameNotFoundException, JSONException {
        // The outcome of the application is only the reply's label: the response message if there
        // is one, or else the body's Message.
        ApiResponse response = post("kuandai/apply", json("agree", agree, "name", name, "phone", phone, "area", area, "address", address));
        return rank(response).label;
    }

    @Override
    public List fetchAll() throws PackageManager.NameNotFoundException, JSONException {
        // The search types come from the types array, and the request object is empty.
        return list(body(post("search/types", json())).optJSONArray("types"), OrderStatusItem.class);
    }

    @Override
    public List fetchAllFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // The body is turned back into text, so the cached copy is the parsed object as serialised
        // again, not the raw reply.
        String reply = body(post("home/entrances", json())).toString();
        // Stored under 1000 and parsed by getEntrances, the same reader the cached copy uses.
        keep(1000, reply);
        return getEntrances(context, reply);
    }

    @Override
    public List fetchAllNamed(Context context, String type) throws PackageManager.NameNotFoundException, JSONException {
        // The sorts of a group-buy type, each bound as a GroupBuyActivity2.
        return list(body(post("groupbuy/sorts", json("type", type))).optJSONArray("sorts"), GroupBuyActivity2.class);
    }

    @Override
    public List parseList(JSONArray records) {
        // Binds records that have already been fetched. A bad element is logged and the result is
        // an empty list, so the caller never gets part of a list.
        try {
            return list(records, LotteryInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    @Override
    public boolean isAvailable(String shopId, Context context) throws PackageManager.NameNotFoundException, JSONException {
        // The value is sent under the key code, and the result is the reply's valid flag, false
        // when the key is absent.
        return body(post("order/captcha/check", json("code", shopId))).optBoolean("valid");
    }

    @Override
    public Comment fetchTitle(int orderType, String orderNo) throws PackageManager.NameNotFoundException, JSONException {
        // The pay ways of an order: the state goes in author and the ways in replies. Both are set
        // even for an error reply, and replies is empty then.
        ApiResponse response = post("pay/ways", json("orderType", orderType, "orderNo", orderNo));
        Comment ways = new Comment();
        ways.author = rank(response);
        ways.replies = list(object(response).optJSONArray("replies"), Comment.class);
        return ways;
    }

    @Override
    public OrderStatusItem fetchPreview(String area, String keyword, int page) throws PackageManager.NameNotFoundException, JSONException {
        // A page of broadband addresses; the rows go into records.
        JSONObject o = body(post("kuandai/addresses", json("area", area, "keyword", keyword, "page", page)));
        OrderStatusItem result = bind(o, OrderStatusItem.class);
        result.records = list(o.optJSONArray("records"), OrderStatusItem.class);
        return result;
    }

    @Override
    public GoodsItem fetchCount(int goodsId) throws PackageManager.NameNotFoundException, JSONException {
        // The goods detail is bound straight from the reply, and a failed reply throws.
        return bind(body(post("goods/detail", json("goodsId", goodsId))), GoodsItem.class);
    }

    @Override
    public GoodsItem fetchStatus(String sellerId, int page) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        // A seller's notices page, read through shopPage.
        return shopPage(body(post("shop/notices", json("sellerId", sellerId, "page", page))));
    }

    @Override
    public Rank fetchLink(String eventId, String itemId) throws PackageManager.NameNotFoundException, JSONException {
        ApiResponse response = post("mobile/register", json("eventId", eventId, "itemId", itemId));
        // This starts from the general state, so a failed reply keeps 401 or 500 with its message.
        Rank rank = rank(response);
        if (response.isSuccess()) {
            // The screen reads a refused registration (not qualified, already registered) as 403.
            rank.score = object(response).optBoolean("accepted") ? 200 : 403;
            // On success the label becomes the body's Message, which is empty when the body has
            // none and replaces any response message.
            rank.label = object(response).optString("Message");
        }
        return rank;
    }

    @Override
    public GroupBuyActivity2 fetchSummary(Context context, String type, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Posts groupbuy/list with only type and page.
        ApiResponse response = post("groupbuy/list", json("type", type, "page", page));
        // As in fetchSettings, this throws on a failed reply before anything is cached.
        body(response);
        // Stored under 1011 and parsed by fetchGroupResult, which also reads the cached copy.
        keep(1011, response.getBody());
        return fetchGroupResult(context, response.getBody(), type, page);
    }

    @Override
    public ApiItem fetchDefault() throws PackageManager.NameNotFoundException, JSONException {
        // The movie guide is bound straight into an ApiItem.
        return bind(body(post("movie/guide", json())), ApiItem.class);
    }

    @Override
    public FavoriteItem fetchRange(int type, int page) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        // The favourites of a type. status holds the state, and coupons, goods and sellers are
        // each filled from their own array, empty when that array is missing.
        ApiResponse response = post("favorites/list", json("type", type, "page", page));
        JSONObject o = object(response);
        FavoriteItem favorites = bind(o, FavoriteItem.class);
        favorites.status = rank(response);
        favorites.coupons = list(o.optJSONArray("coupons"), FavoriteItem.class);
        favorites.goods = list(o.optJSONArray("goods"), FavoriteItem.class);
        favorites.sellers = list(o.optJSONArray("sellers"), FavoriteItem.class);
        return favorites;
    }

    @Override
    public List fetchRecent(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // As with the entrances, the parsed body is serialised again before it is cached.
        String reply = body(post("home/banners", json())).toString();
        // Stored under 1001 and parsed by getBanners.
        keep(1001, reply);
        return getBanners(context, reply);
    }

    @Override
    public List fetchByUrl(String eventId) throws PackageManager.NameNotFoundException, JSONException {
        // The options of an offer come from items, each as an EventInfo.
        return list(body(post("mobile/options", json("eventId", eventId))).optJSONArray("items"), EventInfo.class);
    }

    @Override
    public GroupBuyItem fetchPage(int type, int page) throws PackageManager.NameNotFoundException, JSONException {
        // The user's group-buy orders. result and list are both set even when the reply failed.
        ApiResponse response = post("orders/groupbuy/list", json("type", type, "page", page));
        JSONObject o = object(response);
        GroupBuyItem orders = bind(o, GroupBuyItem.class);
        orders.result = rank(response);
        orders.list = list(o.optJSONArray("list"), GroupBuyItem.class);
        return orders;
    }

    @Override
    public GoodsItem fetchVersion(String sellerId, int page) throws PackageManager.NameNotFoundException, JSONException {
        // A seller's goods page, read through shopPage.
        return shopPage(body(post("shop/goods", json("sellerId", sellerId, "page", page))));
    }

    @Override
    public Rank fetchLabel(int type, String id) throws PackageManager.NameNotFoundException, JSONException {
        // Adds a favourite of the given type and id, and returns only the state.
        return rank(post("favorite/add", json("type", type, "id", id)));
    }

    @Override
    public Rank fetchHint(String couponId, String mobile) throws PackageManager.NameNotFoundException, JSONException {
        // Sends a coupon to a mobile number and returns only the state.
        return rank(post("coupon/download", json("couponId", couponId, "mobile", mobile)));
    }

    @Override
    public BusinessInfo fetchNote(String areaName, String keyword, int page) throws PackageManager.NameNotFoundException, JSONException {
        // A page of halls by area and keyword; the rows come back in list.
        JSONObject o = body(post("halls", json("area", areaName, "keyword", keyword, "page", page)));
        BusinessInfo result = bind(o, BusinessInfo.class);
        result.list = list(o.optJSONArray("list"), BusinessInfo.class);
        return result;
    }

    @Override
    public LinkInfo fetchKind(int versionCode) throws PackageManager.NameNotFoundException, JSONException {
        // Sends the installed versionCode; a failed reply throws.
        JSONObject o = body(post("app/update", json("versionCode", versionCode)));
        // Both callers hand url to AppUpdateDialog as the text shown (or toast it when up to date)
        // and label as the package address.
        LinkInfo info = new LinkInfo();
        // The reply's kind is stored in id.
        info.id = o.optInt("kind");
        info.url = o.optString("description");
        String apk = o.optString("apkUrl");
        // A relative apkUrl such as /app.apk gets server_url in front. An absolute one is kept as
        // it is, and so is the empty text given when the key is missing.
        info.label = apk.startsWith("/") ? context.getString(R.string.server_url) + apk : apk;
        return info;
    }

    @Override
    public ApiItem fetchByKey(String movieId) throws PackageManager.NameNotFoundException, JSONException {
        // The movie's detail.
        ApiResponse response = post("movie/detail", json("id", movieId));
        // A failed reply gives null instead of throwing, but a success whose body is not an object
        // still throws in body().
        return response.isSuccess() ? bind(body(response), ApiItem.class) : null;
    }

    @Override
    public List fetchList() throws PackageManager.NameNotFoundException, JSONException {
        // The hotspot types come from the types array.
        return list(body(post("wlan/types", json())).optJSONArray("types"), BusinessInfo.class);
    }

    @Override
    public List fetchListFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // Like the other home replies, this is serialised again before it is cached.
        String reply = body(post("home/contents", json())).toString();
        // Stored under 1002 and read by getContents.
        keep(1002, reply);
        return getContents(context, reply);
    }

    @Override
    public Product fetchGroup(int page) throws PackageManager.NameNotFoundException, JSONException {
        // A page of promotions; the rows come back in list.
        JSONObject o = body(post("promotion/list", json("page", page)));
        Product result = bind(o, Product.class);
        result.list = list(o.optJSONArray("list"), Product.class);
        return result;
    }

    @Override
    public GoodsItem fetchRating(String sellerId, int page) throws PackageManager.NameNotFoundException, JSONException {
        // A seller's coupons page, read through shopPage.
        return shopPage(body(post("shop/coupons", json("sellerId", sellerId, "page", page))));
    }

    @Override
    public Rank fetchHeader(int category, String content) throws PackageManager.NameNotFoundException, JSONException {
        // Sends feedback with a category and its text, and returns only the state.
        return rank(post("suggest", json("category", category, "content", content)));
    }

    @Override
    public UserInfo fetchFooter(String phone, String code) throws PackageManager.NameNotFoundException, JSONException {
        // Phone login with a code. Like fetchContact it does not throw on a refused login, and the
        // outcome is left in status.
        ApiResponse response = post("login", json("phone", phone, "code", code));
        UserInfo user = bind(object(response), UserInfo.class);
        user.status = rank(response);
        return user;
    }

    @Override
    public CartGoods fetchSpan(int i, int j) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public List fetchPending() throws PackageManager.NameNotFoundException, JSONException {
        // The categories array is kept so that each category's sub array can be read by the same
        // index.
        JSONArray array = body(post("seller/categories", json())).optJSONArray("categories");
        List categories = list(array, CategoryItem.class);
        // Element i of categories was bound from element i of array, because list() binds in
        // order. When the array is missing the list is empty, and the loop never touches array.
        for (int i = 0; i < categories.size(); i++) {
            // the shop-class popup lists a category's sub categories (none when the data gives none)
            ((CategoryItem) categories.get(i)).subItems = list(array.getJSONObject(i).optJSONArray("subItems"), CategoryItem.class);
        }
        return categories;
    }

    @Override
    public List fetchPendingFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // The more-sections reply is serialised again before caching.
        String reply = body(post("more/sections", json())).toString();
        // Stored under 1013 and read by fetchItems.
        keep(1013, reply);
        return fetchItems(context, reply);
    }

    @Override
    public List fetchByTag(String region) throws PackageManager.NameNotFoundException, JSONException {
        // The cinemas of a region, each bound as a Contact.
        return list(body(post("movie/cinemas", json("region", region))).optJSONArray("cinemas"), Contact.class);
    }

    @Override
    public Contact fetchByPath(String schedulingId) throws PackageManager.NameNotFoundException, JSONException {
        // The schedule's detail.
        ApiResponse response = post("movie/schedule", json("id", schedulingId));
        // A failed reply gives null rather than throwing.
        return response.isSuccess() ? bind(body(response), Contact.class) : null;
    }

    @Override
    public Order fetchByOffset(String sellerId, int page) throws PackageManager.NameNotFoundException, JSONException {
        // A seller's comments page; the rows come back in comments as Order objects.
        JSONObject o = body(post("shop/comments", json("sellerId", sellerId, "page", page)));
        Order comments = bind(o, Order.class);
        comments.comments = list(o.optJSONArray("comments"), Order.class);
        return comments;
    }

    @Override
    public Reward fetchPair(String activityId, String termId) throws PackageManager.NameNotFoundException, JSONException {
        // Seckill qualification: the reward's fields, with the reply's state in status.
        ApiResponse response = post("seckill/qualify", json("activityId", activityId, "termId", termId));
        Reward reward = bind(object(response), Reward.class);
        reward.status = rank(response);
        return reward;
    }

    @Override
    public String fetchText(int mode) throws PackageManager.NameNotFoundException, JSONException {
        // The one-card page content as HTML text, empty when the html key is absent.
        return body(post("onecard/content", json("mode", mode))).optString("html");
    }

    @Override
    public List fetchHistory() throws PackageManager.NameNotFoundException, JSONException {
        // The movie regions, each bound as an Address.
        return list(body(post("movie/regions", json())).optJSONArray("regions"), com.ralsalia.tools.model.Address.class);
    }

    @Override
    public List fetchHistoryFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // Posts mobile/types with an empty request.
        ApiResponse response = post("mobile/types", json());
        // This throws on a failed reply before the text is cached.
        body(response);
        // The raw text is stored under 1010 and parsed by fetchEventTypes, which also reads the
        // cached copy.
        keep(1010, response.getBody());
        return fetchEventTypes(context, response.getBody());
    }

    @Override
    public GoodsItem fetchByQuery(String sellerId) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        // A seller's detail. All four page objects must be present as objects, because
        // getJSONObject throws for a missing one and the whole call then fails.
        JSONObject o = body(post("shop/detail", json("sellerId", sellerId)));
        GoodsItem seller = bind(o, GoodsItem.class);
        // Each embedded page is parsed in the same way as the standalone page requests, so both
        // give the same shape.
        seller.couponPage = shopPage(o.getJSONObject("couponPage"));
        seller.goodsPage = shopPage(o.getJSONObject("goodsPage"));
        seller.activityPage = shopPage(o.getJSONObject("activityPage"));
        seller.noticePage = shopPage(o.getJSONObject("noticePage"));
        // The branches come from branchList.
        seller.branchList = list(o.optJSONArray("branchList"), GoodsItem.class);
        return seller;
    }

    /** One page of a seller's coupons, goods, activities or notices, with its rows. */
    static GoodsItem shopPage(JSONObject o) throws JSONException {
        // All four list fields are set, and any array the page lacks gives an empty list, so a
        // caller can read any of them without a null check.
        GoodsItem page = bind(o, GoodsItem.class);
        page.coupons = list(o.optJSONArray("coupons"), GoodsItem.class);
        page.goods = list(o.optJSONArray("goods"), GoodsItem.class);
        page.activities = list(o.optJSONArray("activities"), GoodsItem.class);
        page.notices = list(o.optJSONArray("notices"), GoodsItem.class);
        return page;
    }

    @Override
    public YouhuiquanResponse fetchItem(int page) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        // The user's coupons: result holds the state and list holds the rows.
        ApiResponse response = post("coupons/mine", json("page", page));
        JSONObject o = object(response);
        YouhuiquanResponse coupons = bind(o, YouhuiquanResponse.class);
        coupons.result = rank(response);
        coupons.list = list(o.optJSONArray("list"), YouhuiquanResponse.class);
        return coupons;
    }

    @Override
    public String fetchVersionName() throws PackageManager.NameNotFoundException, JSONException {
        // The WLAN news as HTML text.
        return body(post("wlan/news", json())).optString("html");
    }

    @Override
    public String fetchVersionNameFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // The order captcha as the text of the image key.
        return body(post("order/captcha", json())).optString("image");
    }

    @Override
    public GoodsItem fetchByLabel(String couponId) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        // A coupon's detail, with its state in rank.
        ApiResponse response = post("coupon/detail", json("couponId", couponId));
        GoodsItem coupon = bind(object(response), GoodsItem.class);
        coupon.rank = rank(response);
        return coupon;
    }

    @Override
    public Rank fetchOption(int goodsId) throws PackageManager.NameNotFoundException, JSONException {
        // Removes goods from the cart and returns only the state.
        return rank(post("cart/delete", json("goodsId", goodsId)));
    }

    @Override
    public String fetchUserName() throws PackageManager.NameNotFoundException, JSONException {
        // The WLAN tariffs as HTML text.
        return body(post("wlan/tariffs", json())).optString("html");
    }

    @Override
    public List fetchUserNameFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        // The surround-goods object is serialised twice: once for the cache under 1012 and once
        // for parseGoodsList.
        JSONObject o = body(post("surround/goods", json()));
        keep(1012, o.toString());
        return parseGoodsList(context, o.toString());
    }

    @Override
    public Product fetchByEmail(String activityId) throws PackageManager.NameNotFoundException, JSONException {
        // The promotion's detail.
        ApiResponse response = post("promotion/detail", json("id", activityId));
        // A failed reply gives null rather than throwing.
        return response.isSuccess() ? bind(body(response), Product.class) : null;
    }

    @Override
    public LotteryInfo fetchFlag(int lotteryId) throws PackageManager.NameNotFoundException, JSONException {
        // The status of a lottery, read through lottery().
        return lottery(post("lottery/status", json("lotteryId", lotteryId)));
    }

    /** A lottery reply as the lottery screens read it: the reply's fields, with its state in rank. */
    static LotteryInfo lottery(ApiResponse response) throws JSONException {
        // An error reply gives a LotteryInfo of defaults with rank set.
        LotteryInfo info = bind(object(response), LotteryInfo.class);
        info.rank = rank(response);
        return info;
    }

    @Override
    public List fetchNotices() throws PackageManager.NameNotFoundException, JSONException {
        // The one-card halls, each with its own details array.
        JSONArray halls = body(post("onecard/halls", json())).optJSONArray("halls");
        List items = list(halls, ProductBean.class);
        // Items are paired with their source objects by index, as in fetchPending: item i was
        // bound from element i of halls.
        for (int i = 0; i < items.size(); i++) {
            ((ProductBean) items.get(i)).details = list(halls.getJSONObject(i).optJSONArray("details"), ProductBean.class);
        }
        return items;
    }

    @Override
    public ProductDetail fetchByPhone(String orderNo) throws PackageManager.NameNotFoundException, JSONException {
        // An order's detail by number alone, posted to the same action that fetchCategory uses.
        return order(post("orders/detail", json("orderNo", orderNo)));
    }

    @Override
    public LotteryInfo fetchRegion(int lotteryId) throws PackageManager.NameNotFoundException, JSONException {
        // A lottery's detail, read through lottery().
        return lottery(post("lottery/detail", json("lotteryId", lotteryId)));
    }

    @Override
    public String fetchCountry() throws PackageManager.NameNotFoundException, JSONException {
        // The broadband news as the address in imageUrl.
        return body(post("kuandai/news", json())).optString("imageUrl");
    }

    @Override
    public Rank fetchByCode(String eventId) throws PackageManager.NameNotFoundException, JSONException {
        ApiResponse response = post("mobile/qualify", json("eventId", eventId));
        // A failed reply keeps 401 or 500 with its message.
        Rank rank = rank(response);
        if (response.isSuccess()) {
            // The screen reads a number that does not qualify as 404.
            rank.score = object(response).optBoolean("qualified") ? 200 : 404;
            // On success the label becomes the body's Message.
            rank.label = object(response).optString("Message");
        }
        return rank;
    }

    @Override
    public LotteryInfo fetchSlot(int lotteryId) throws PackageManager.NameNotFoundException, JSONException {
        // Draws the lottery; the outcome's fields come back with the state in rank.
        return lottery(post("lottery/draw", json("lotteryId", lotteryId)));
    }

    @Override
    public String fetchLocale() throws PackageManager.NameNotFoundException, JSONException {
        // The broadband tariffs as HTML text.
        return body(post("kuandai/tariffs", json())).optString("html");
    }

    @Override
    public Rank fetchByHost(String addressCode) throws PackageManager.NameNotFoundException, JSONException {
        // Deletes an address by its code and returns only the state.
        return rank(post("address/delete", json("code", addressCode)));
    }

    @Override
    public LotteryInfo fetchIndex(int recordId) throws PackageManager.NameNotFoundException, JSONException {
        // The prize status of a draw record.
        return lottery(post("lottery/prize-status", json("recordId", recordId)));
    }

    @Override
    public String fetchToken2() throws PackageManager.NameNotFoundException, JSONException {
        // The captcha image, Base64 PNG text (FeixinLoginActivity decodes it).
        return body(post("feixin/captcha", json())).optString("image");
    }

    @Override
    public Rank fetchByRef(String favoriteId) throws PackageManager.NameNotFoundException, JSONException {
        // Deletes a favourite by id and returns only the state.
        return rank(post("favorites/delete", json("id", favoriteId)));
    }

    @Override
    public ApiResponse fetchLevel(int recordId) throws PackageManager.NameNotFoundException, JSONException {
        // Claims the prize of a record. The raw response is left for the caller to read.
        return post("lottery/claim", json("recordId", recordId));
    }

    @Override
    public UserInfo fetchStats() throws PackageManager.NameNotFoundException, JSONException {
        // The user's info, with the reply's state in status.
        ApiResponse response = post("user/info", json());
        UserInfo user = bind(object(response), UserInfo.class);
        user.status = rank(response);
        return user;
    }

    @Override
    public ItemDetail fetchProfileInfo() throws PackageManager.NameNotFoundException, JSONException {
        ApiResponse response = post("address/list", json());
        // A new ItemDetail holds the state in rank and the address rows in subItems, which are
        // empty on failure.
        ItemDetail addresses = new ItemDetail();
        addresses.rank = rank(response);
        addresses.subItems = list(object(response).optJSONArray("subItems"), ItemDetail.class);
        return addresses;
    }

    @Override
    public Rank fetchByKeyword(String phone) throws PackageManager.NameNotFoundException, JSONException {
        // Asks for a pay SMS to the phone and returns only the state.
        return rank(post("pay/sms", json("phone", phone)));
    }

    @Override
    public ApiResponse fetchMode(int lotteryId) throws PackageManager.NameNotFoundException, JSONException {
        // The lottery action's raw response.
        return post("lottery/action", json("lotteryId", lotteryId));
    }

    @Override
    public Rank fetchByTitle(String couponId) throws PackageManager.NameNotFoundException, JSONException {
        // Downloads a coupon and returns only the state.
        return rank(post("coupons/download", json("couponId", couponId)));
    }

    @Override
    public ApiResponse fetchWidth(int recordId) throws PackageManager.NameNotFoundException, JSONException {
        // The raw response of the lottery recommendation for a record.
        return post("lottery/recommend", json("recordId", recordId));
    }

    @Override
    public CartGoods fetchSettingsAll() throws PackageManager.NameNotFoundException, JSONException {
        // The cart: the sellers each carry their goods in subGoods, paired by index with the
        // sellers array. On error sellers is empty, so the loop below never runs.
        ApiResponse response = post("cart/list", json());
        JSONObject o = object(response);
        CartGoods cart = bind(o, CartGoods.class);
        cart.result = rank(response);
        JSONArray sellers = o.optJSONArray("sellers");
        cart.sellers = list(sellers, CartGoods.class);
        for (int i = 0; i < cart.sellers.size(); i++) {
            ((CartGoods) cart.sellers.get(i)).subGoods = list(sellers.getJSONObject(i).optJSONArray("subGoods"), CartGoods.class);
        }
        return cart;
    }

    @Override
    public Rank fetchAccountInfo() throws PackageManager.NameNotFoundException, JSONException {
        // Logs out and returns only the state.
        return rank(post("logout", json()));
    }

    @Override
    public ApiResponse fetchHeight(int lotteryId) throws PackageManager.NameNotFoundException, JSONException {
        // A lottery's history as a raw response.
        return post("lottery/history", json("lotteryId", lotteryId));
    }

    @Override
    public ApiResponse fetchByGroup(String activityId) throws PackageManager.NameNotFoundException, JSONException {
        // Posts groupbuy/ads with kind group; fetchByCategory posts the same action with kind
        // seckill.
        return post("groupbuy/ads", json("activityId", activityId, "kind", "group"));
    }

    @Override
    public String fetchServerName() throws PackageManager.NameNotFoundException, JSONException {
        // The NFC page content as HTML text.
        return body(post("nfc/content", json())).optString("html");
    }

    @Override
    public String fetchServerTime(String phone) throws PackageManager.NameNotFoundException, JSONException {
        ApiResponse response = post("sms/code", json("phone", phone));
        // On success this is the body's lower-case message key; otherwise it is the response's own
        // message.
        return response.isSuccess() ? body(response).optString("message") : response.getMessage();
    }

    @Override
    public List fetchNewest() throws PackageManager.NameNotFoundException, JSONException {
        // The hot search keys come from the keys array.
        return list(body(post("search/hotkeys", json())).optJSONArray("keys"), OrderStatusItem.class);
    }

    @Override
    public GroupBuyActivity2 fetchByOwner(String activityId) throws PackageManager.NameNotFoundException, JSONException {
        // The tag price of a group buy, bound straight into a GroupBuyActivity2.
        return bind(body(post("groupbuy/tagprice", json("activityId", activityId))), GroupBuyActivity2.class);
    }

    @Override
    public ApiResponse fetchByCategory(String activityId) throws PackageManager.NameNotFoundException, JSONException {
        return post("groupbuy/ads", json("activityId", activityId, "kind", "seckill"));
    }

    @Override
    public ApiResponse fetchByType(String activityId) throws PackageManager.NameNotFoundException, JSONException {
        // The rules of a group buy as a raw response.
        return post("groupbuy/rules", json("activityId", activityId));
    }

    @Override
    public ApiResponse fetchByStatus(String orderNo) throws PackageManager.NameNotFoundException, JSONException {
        // The rules of an order as a raw response.
        return post("orders/rules", json("orderNo", orderNo));
    }

    @Override
    public GroupBuyOrderResponse getMyGoods(int status, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Goods orders by status. The rows are bound as CartGoods into list, with the state in
        // result.
        ApiResponse response = post("orders/goods/list", json("status", status, "page", page));
        JSONObject o = object(response);
        GroupBuyOrderResponse orders = bind(o, GroupBuyOrderResponse.class);
        orders.result = rank(response);
        orders.list = list(o.optJSONArray("list"), CartGoods.class);
        return orders;
    }

    public List getEntrances(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        // A null text gives an empty list. Otherwise the entrances array is read, whether the text
        // is a fresh reply or the cached copy.
        return jsonData == null ? new ArrayList() : list(new JSONObject(jsonData).optJSONArray("entrances"), BannerInfo.class);
    }

    public List getBanners(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        // Banners are read in the same way as the entrances, and a null text gives an empty list.
        return jsonData == null ? new ArrayList() : list(new JSONObject(jsonData).optJSONArray("banners"), BannerInfo.class);
    }

    public List getContents(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        List contents = new ArrayList();
        // A null text gives no contents, and a block without pics gets an empty children list.
        JSONArray array = jsonData == null ? null : new JSONObject(jsonData).optJSONArray("contents");
        for (int i = 0; array != null && i < array.length(); i++) {
            // HomeContentAdapter reads the block's link from these getters: tag title, subtitle colour,
            // author type, date module, source url, category content id.
            JSONObject o = array.getJSONObject(i);
            Article article = new Article();
            article.setTag(o.optString("title"));
            article.setSubtitle(o.optString("titleColor"));
            article.setAuthor(o.optString("type"));
            article.setDate(o.optString("module"));
            article.setSource(o.optString("url"));
            article.setCategory(o.optString("contentId"));
            List pics = new ArrayList();
            JSONArray picArray = o.optJSONArray("pics");
            for (int j = 0; picArray != null && j < picArray.length(); j++) {
                // and each picture's: id slot, email type, city module, nickname url, phone content id,
                // avatar title, address image.
                JSONObject p = picArray.getJSONObject(j);
                Profile pic = new Profile();
                pic.setId(p.optInt("slot"));
                pic.setEmail(p.optString("type"));
                pic.setCity(p.optString("module"));
                pic.setNickname(p.optString("url"));
                pic.setPhone(p.optString("contentId"));
                pic.setAvatar(p.optString("title"));
                pic.setAddress(p.optString("imageUrl"));
                pics.add(pic);
            }
            article.setChildren(pics);
            contents.add(article);
        }
        return contents;
    }

    public List fetchItems(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        List sections = new ArrayList();
        // A null text gives no sections, and a section without items gets an empty item list.
        JSONArray array = jsonData == null ? null : new JSONObject(jsonData).optJSONArray("sections");
        for (int i = 0; array != null && i < array.length(); i++) {
            // MoreSectionActivity shows code as the section title and reads each item's link as
            // phone title, zip type, email module, city url, address content id, fax icon.
            JSONObject o = array.getJSONObject(i);
            Catalog section = new Catalog();
            section.setCode(o.optString("title"));
            List items = new ArrayList();
            JSONArray itemArray = o.optJSONArray("items");
            for (int j = 0; itemArray != null && j < itemArray.length(); j++) {
                JSONObject p = itemArray.getJSONObject(j);
                Shop item = new Shop();
                item.setPhone(p.optString("title"));
                item.setZip(p.optString("type"));
                item.setEmail(p.optString("module"));
                item.setCity(p.optString("url"));
                item.setAddress(p.optString("contentId"));
                item.setFax(p.optString("icon"));
                items.add(item);
            }
            section.setItems(items);
            sections.add(section);
        }
        return sections;
    }

    /** The offer types of a mobile/types reply (also the cached one, DATA 1010). */
    public List fetchEventTypes(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        // Unlike getEntrances, this does not check the text for null, so the caller must pass
        // reply text.
        return list(new JSONObject(jsonData).optJSONArray("types"), EventInfo.class);
    }

    /** The page of offers of a mobile/offers reply (also the cached one, DATA 1009). */
    public EventInfo fetchMobileResult(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        // The page fields bind onto the result and the offers go into items, whether the text is
        // fresh or cached.
        JSONObject o = new JSONObject(jsonData);
        EventInfo result = bind(o, EventInfo.class);
        result.items = list(o.optJSONArray("items"), EventInfo.class);
        return result;
    }

    /** The page of group buys of a groupbuy/list reply (also the cached one, DATA 1011). */
    public GroupBuyActivity2 fetchGroupResult(Context context, String jsonData, String type, int page) throws PackageManager.NameNotFoundException, JSONException {
        // Parsed by groupBuyPage, the same path fetchGallery takes after body().
        return groupBuyPage(new JSONObject(jsonData));
    }

    public List parseGoodsList(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        // The goods array of a surround/goods reply, whether fresh or cached under 1012.
        return list(new JSONObject(jsonData).optJSONArray("goods"), GoodsItem.class);
    }

    public ApiResponse getFilterOptions() throws PackageManager.NameNotFoundException, JSONException {
        // Filter options come back as a raw response for the caller to read.
        return post("groupbuy/filters", json());
    }

    public void uploadDeviceInfo(Context context, String deviceId, String osVersion, String versionCode) throws PackageManager.NameNotFoundException, JSONException {
        // Registers the device. Nothing is returned, and a failed reply throws.
        body(post("device/register", json("deviceId", deviceId, "osVersion", osVersion, "versionCode", versionCode)));
    }

    public void confirmPush(String deviceId, String noticeIds, String recommendIds) throws PackageManager.NameNotFoundException, JSONException {
        // Confirms the given notice and recommend ids, sent as text. A failed reply throws.
        body(post("push/confirm", json("deviceId", deviceId, "noticeIds", noticeIds, "recommendIds", recommendIds)));
    }

    public MsgRecommend fetchPushMessages(String deviceId) throws PackageManager.NameNotFoundException, JSONException {
        // The device's push messages: recommends are bound as MsgRecommend and notices as
        // ContentPage.
        JSONObject o = body(post("push/messages", json("deviceId", deviceId)));
        MsgRecommend push = bind(o, MsgRecommend.class);
        push.recommends = list(o.optJSONArray("recommends"), MsgRecommend.class);
        push.notices = list(o.optJSONArray("notices"), ContentPage.class);
        return push;
    }
}
