/*
 * Declares a remote-call layer as one interface whose methods take plain values, a Context, a List
 * or an ItemDetail and return a model object, a String, a boolean or a raw List; parseList takes a
 * JSONArray and returns a List. Every method except parseList declares
 * PackageManager.NameNotFoundException and JSONException, and six also declare
 * java.text.ParseException, so each call site must catch or rethrow these checked exceptions.
 * Several no-argument methods returning List or String have companions with the same stem plus
 * "For" that add a Context parameter. No call order or shared state is fixed here; both rest with
 * implementations.
 */
package com.ralsalia.tools.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralsalia.tools.bean.GroupBuyOrderResponse;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.model.Comment;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.model.Contact;
import com.ralsalia.tools.model.DetailBean;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.model.FavoriteItem;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.model.GroupBuyItem;
import com.ralsalia.tools.model.ItemDetail;
import com.ralsalia.tools.model.LinkInfo;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.model.Order;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.model.Product;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.Reward;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.model.YouhuiquanResponse;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no fields and no default methods, so every method added here must also be added to each
 * implementing class before it compiles.
 */
public interface RemoteApi {

    /**
     * Both ints are passed positionally with no range stated here; ContentPage is returned by this
     * method alone.
     */
    ContentPage fetchAccount(int userId, int type) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Returns OrderStatusItem, as fetchPreview does; name and flags are passed through unchanged
     * to the implementation.
     */
    OrderStatusItem fetchDevice(int deviceId, String name, int flags) throws PackageManager.NameNotFoundException, JSONException;
    CategoryItem fetchSession(String token, String device, int mode) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * A String comes first, then two doubles, a boolean and two ints; positional calls must keep
     * this order, because swapping the two doubles or the two ints still compiles.
     */
    GoodsItem fetchLocation(String lat, double lon, double alt, boolean b, int accuracy, int retryCount) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * GoodsItem is the return type of eight methods here, so a caller cannot tell from the type
     * alone which call produced a given result.
     */
    GoodsItem fetchRecord(String jsonData, int id) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Two Strings sit at the end after two ints; swapping jsonData and usertext compiles without
     * complaint.
     */
    Rank fetchOrder(int id, int count, String jsonData, String usertext) throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchTicket(int id, String code, int role, String status) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Takes an ItemDetail, the type fetchProfileInfo returns, so that call's result can be passed
     * straight in.
     */
    Rank fetchByAddress(ItemDetail itemDetail) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Two doubles sit between a String/int/String group and a final int; mixing up version and
     * stack is not caught by the compiler.
     */
    BusinessInfo fetchRoute(String name, int id, String header, double version, double stack, int trace) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * One of nine methods returning ApiResponse; the first argument is a String here, while most
     * other id parameters in this interface are ints.
     */
    ApiResponse fetchBookmark(String uid, int id, int count) throws PackageManager.NameNotFoundException, JSONException;
    UserInfo fetchContact(String key, String updateType, String jsonData) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Seven parameters, five of them consecutive Strings, so argument order is checked only by the
     * caller.
     */
    DetailBean fetchProfile(int id, int flag, String key, String updateType, String jsonData, String value, String value1) throws PackageManager.NameNotFoundException, JSONException;
    DetailBean fetchMessage(String key, String updateType, String jsonParams, int flag) throws PackageManager.NameNotFoundException, JSONException;
    ProductDetail fetchCategory(int id, String key) throws PackageManager.NameNotFoundException, JSONException;
    ProductDetail fetchByIds(int id, List empNoList) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Eight parameters alternate Strings and ints; value/value1 and fmsgId/fmsgId1 are same-typed
     * pairs that can be swapped silently.
     */
    ProductDetail fetchComment(String tcTreeFlag, int id, int emailType, String value, String value1, int id1, String fmsgId, String fmsgId1) throws PackageManager.NameNotFoundException, JSONException;
    ProductDetail fetchAlbum(String tcTreeFlag, int updateType, int localVersion, String value, String value1, String NEW) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * First of the methods that take a Context; here it leads the argument list, followed by five
     * ints.
     */
    GroupBuyActivity2 fetchGallery(Context context, int length, int ind, int groupId, int id, int status) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Returns GroupBuyActivity2 from two Strings; fetchToken2 further down has no parameters and
     * returns a String instead.
     */
    GroupBuyActivity2 fetchToken(String serverAddr, String socketAddr) throws PackageManager.NameNotFoundException, JSONException;
    EventInfo fetchSettings(Context context, String jsonData, int id) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * First method to add ParseException to the declared exceptions, so callers need one more
     * catch clause than for most calls.
     */
    EventInfo fetchByName(String name) throws PackageManager.NameNotFoundException, ParseException, JSONException;
    ApiItem fetchById(int shopId) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Returns a String rather than a model object; the boolean comes first, followed by four
     * Strings.
     */
    String buildQuery(boolean flag, String key, String empNo, String emailAddr, String empName) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Raw List return, so element types are not checked at compile time and callers must cast each
     * element.
     */
    List fetchAll() throws PackageManager.NameNotFoundException, JSONException;
    List fetchAllFor(Context context) throws PackageManager.NameNotFoundException, JSONException;
    List fetchAllNamed(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException;

    /**
     * The only method declaring no checked exceptions, so it can be called without try/catch,
     * unlike every other method here.
     */
    List parseList(JSONArray list);

    /**
     * shopId is a String here, while fetchById, fetchSummary, fetchHeader and fetchOption take it
     * as an int; the Context comes last rather than first.
     */
    boolean isAvailable(String shopId, Context context) throws PackageManager.NameNotFoundException, JSONException;

    Comment fetchTitle(int id, String title) throws PackageManager.NameNotFoundException, JSONException;
    OrderStatusItem fetchPreview(String transNo, String invoiceNo, int id) throws PackageManager.NameNotFoundException, JSONException;
    GoodsItem fetchCount(int count) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * A date-like String paired with an int; ParseException is declared alongside the usual two.
     */
    GoodsItem fetchStatus(String expireDateStr, int descrParam4) throws PackageManager.NameNotFoundException, ParseException, JSONException;
    /**
     * Both dates are passed as Strings with no format fixed by this interface.
     */
    Rank fetchLink(String createDate, String expireDate) throws PackageManager.NameNotFoundException, JSONException;
    GroupBuyActivity2 fetchSummary(Context context, String updateType, int shopId) throws PackageManager.NameNotFoundException, JSONException;
    ApiItem fetchDefault() throws PackageManager.NameNotFoundException, JSONException;
    /**
     * FavoriteItem is returned only here, and this method also declares ParseException.
     */
    FavoriteItem fetchRange(int amount, int ticketCount) throws PackageManager.NameNotFoundException, ParseException, JSONException;
    List fetchRecent(Context context) throws PackageManager.NameNotFoundException, JSONException;
    List fetchByUrl(String key) throws PackageManager.NameNotFoundException, JSONException;
    GroupBuyItem fetchPage(int groupId, int wareId) throws PackageManager.NameNotFoundException, JSONException;
    GoodsItem fetchVersion(String modelName, int egoodsId) throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchLabel(int id, String label) throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchHint(String token, String code) throws PackageManager.NameNotFoundException, JSONException;
    BusinessInfo fetchNote(String name, String token, int memberId) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * LinkInfo is returned only by this method.
     */
    LinkInfo fetchKind(int height) throws PackageManager.NameNotFoundException, JSONException;
    ApiItem fetchByKey(String versionName) throws PackageManager.NameNotFoundException, JSONException;
    List fetchList() throws PackageManager.NameNotFoundException, JSONException;
    List fetchListFor(Context context) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Product is returned here and by fetchByEmail.
     */
    Product fetchGroup(int versionCode) throws PackageManager.NameNotFoundException, JSONException;
    GoodsItem fetchRating(String token, int returnCode) throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchHeader(int shopId, String header) throws PackageManager.NameNotFoundException, JSONException;
    UserInfo fetchFooter(String name, String token) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * CartGoods is returned here and by fetchSettingsAll; both ints are positional.
     */
    CartGoods fetchSpan(int i, int j) throws PackageManager.NameNotFoundException, JSONException;
    List fetchPending() throws PackageManager.NameNotFoundException, JSONException;
    List fetchPendingFor(Context context) throws PackageManager.NameNotFoundException, JSONException;
    List fetchByTag(String key) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Contact, Order and Reward are each returned by exactly one method: this one and the next
     * two.
     */
    Contact fetchByPath(String path) throws PackageManager.NameNotFoundException, JSONException;
    Order fetchByOffset(String offset, int limit) throws PackageManager.NameNotFoundException, JSONException;
    Reward fetchPair(String key, String locale) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Maps an int to a String result.
     */
    String fetchText(int requestType) throws PackageManager.NameNotFoundException, JSONException;
    List fetchHistory() throws PackageManager.NameNotFoundException, JSONException;
    List fetchHistoryFor(Context context) throws PackageManager.NameNotFoundException, JSONException;
    GoodsItem fetchByQuery(String tct_PRESENT_STATUS) throws PackageManager.NameNotFoundException, ParseException, JSONException;
    /**
     * YouhuiquanResponse is returned only here, with ParseException declared.
     */
    YouhuiquanResponse fetchItem(int id) throws PackageManager.NameNotFoundException, ParseException, JSONException;
    String fetchVersionName() throws PackageManager.NameNotFoundException, JSONException;
    String fetchVersionNameFor(Context context) throws PackageManager.NameNotFoundException, JSONException;
    GoodsItem fetchByLabel(String modelName) throws PackageManager.NameNotFoundException, ParseException, JSONException;
    Rank fetchOption(int shopId) throws PackageManager.NameNotFoundException, JSONException;
    String fetchUserName() throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Unlike its no-argument companion fetchUserName, which returns a String, this variant returns
     * a raw List.
     */
    List fetchUserNameFor(Context context) throws PackageManager.NameNotFoundException, JSONException;
    Product fetchByEmail(String newPwd) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * LotteryInfo is returned by four single-int methods: this one, fetchRegion, fetchSlot and
     * fetchIndex.
     */
    LotteryInfo fetchFlag(int discount) throws PackageManager.NameNotFoundException, JSONException;
    List fetchNotices() throws PackageManager.NameNotFoundException, JSONException;
    ProductDetail fetchByPhone(String password) throws PackageManager.NameNotFoundException, JSONException;
    LotteryInfo fetchRegion(int region) throws PackageManager.NameNotFoundException, JSONException;
    String fetchCountry() throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchByCode(String destSsid) throws PackageManager.NameNotFoundException, JSONException;
    LotteryInfo fetchSlot(int oddsPoints) throws PackageManager.NameNotFoundException, JSONException;
    String fetchLocale() throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchByHost(String newVersion) throws PackageManager.NameNotFoundException, JSONException;
    LotteryInfo fetchIndex(int giftId) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Takes no parameters and returns a String, unlike fetchToken, which takes two Strings and
     * returns GroupBuyActivity2.
     */
    String fetchToken2() throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchByRef(String querySpec) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchLevel(int imgId) throws PackageManager.NameNotFoundException, JSONException;
    UserInfo fetchStats() throws PackageManager.NameNotFoundException, JSONException;
    /**
     * Its ItemDetail result is what fetchByAddress accepts.
     */
    ItemDetail fetchProfileInfo() throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchByKeyword(String sign) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchMode(int length) throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchByTitle(String wnum) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchWidth(int prizeId) throws PackageManager.NameNotFoundException, JSONException;
    CartGoods fetchSettingsAll() throws PackageManager.NameNotFoundException, JSONException;
    Rank fetchAccountInfo() throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchHeight(int origValue) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchByGroup(String jsonParams) throws PackageManager.NameNotFoundException, JSONException;
    String fetchServerName() throws PackageManager.NameNotFoundException, JSONException;
    String fetchServerTime(String str) throws PackageManager.NameNotFoundException, JSONException;
    List fetchNewest() throws PackageManager.NameNotFoundException, JSONException;
    /**
     * One of four methods returning GroupBuyActivity2; this one takes a single String.
     */
    GroupBuyActivity2 fetchByOwner(String clazz) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchByCategory(String shortName) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchByType(String url) throws PackageManager.NameNotFoundException, JSONException;
    ApiResponse fetchByStatus(String result) throws PackageManager.NameNotFoundException, JSONException;
    /**
     * The only method whose name does not start with fetch, build, parse or is, and the only one
     * returning a type from the bean package rather than model.
     */
    GroupBuyOrderResponse getMyGoods(int type, int page) throws PackageManager.NameNotFoundException, JSONException;
}
