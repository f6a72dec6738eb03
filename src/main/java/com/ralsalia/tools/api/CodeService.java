package com.ralsalia.tools.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralsalia.R;

import com.ralsalia.tools.bean.GroupBuyOrderResponse;
import com.ralsalia.tools.database.DataOperator;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.model.ApiResponse;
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

    private Context context;
    private DataOperator dataOperator;
    ResultListener listener;

    public CodeService(Context context) {
        this.context = context;
    }

    public CodeService(DataOperator dataOperator, Context context) {
        this.dataOperator = dataOperator;
        this.context = context;
    }

    /**
     * Posts params as the form field RequestJson to server_url + "/" + action, with the session cookie.
     * A failed connection throws, which the callers report as a time-out.
     */
    ApiResponse post(String action, JSONObject params) throws JSONException {
        Map reply = HttpUtil.postJsonToMap(context.getString(R.string.server_url) + "/" + action, params, context);
        ApiResponse response = ApiResponse.fromMap(reply);
        if (response == null) {
            throw new JSONException("no reply: " + action);
        }
        return response;
    }

    /** The reply's JSON object; any reply other than a 200 JSON object throws with the server's message. */
    static JSONObject body(ApiResponse response) throws JSONException {
        if (!response.isSuccess() || !(response.getParsed() instanceof JSONObject)) {
            throw new JSONException(response.getMessage());
        }
        return (JSONObject) response.getParsed();
    }

    /** The reply's JSON object, or an empty one for an error reply whose state rank() reports. */
    static JSONObject object(ApiResponse response) {
        return response.getParsed() instanceof JSONObject && response.isSuccess() ? (JSONObject) response.getParsed() : new JSONObject();
    }

    /** The reply's state as the screens read it: score is the HTTP code, level the server's Status, label its Message. */
    static Rank rank(ApiResponse response) {
        Rank rank = new Rank();
        rank.score = response.isSuccess() ? 200 : response.isUnauthorized() ? 401 : 500;
        JSONObject o = response.getParsed() instanceof JSONObject ? (JSONObject) response.getParsed() : new JSONObject();
        rank.level = o.optInt("Status");
        rank.label = AppUtils.isNotBlank(response.getMessage()) ? response.getMessage() : o.optString("Message");
        return rank;
    }

    /** A request object from key, value pairs. */
    static JSONObject json(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** A model whose public fields of plain types, and of other models, take the values of the same-named keys. */
    static <T> T bind(JSONObject o, Class<T> type) throws JSONException {
        try {
            T model = type.newInstance();
            for (Field f : type.getFields()) {
                String name = f.getName();
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || !o.has(name) || o.isNull(name)) {
                    continue;
                }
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
            throw new JSONException(e.toString());
        } catch (IllegalAccessException e) {
            throw new JSONException(e.toString());
        }
    }

    /** Each object of the array bound to the type; a missing array gives an empty list. */
    static List list(JSONArray array, Class type) throws JSONException {
        List items = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(bind(array.getJSONObject(i), type));
        }
        return items;
    }

    /** Keeps a reply's text in the DATA table under id, read back as PrefsStore.getCached(id) after the next start. */
    void keep(int id, String reply) {
        if (dataOperator != null) {
            InfoRecord record = new InfoRecord();
            record.entityId = id;
            record.information = reply;
            dataOperator.save(record);
        }
    }

    @Override
    public ContentPage fetchAccount(int userId, int type) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public OrderStatusItem fetchDevice(int deviceId, String name, int flags) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public CategoryItem fetchSession(String token, String device, int mode) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchLocation(String lat, double lon, double alt, boolean b, int accuracy, int retryCount) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchRecord(String jsonData, int id) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchOrder(int id, int count, String jsonData, String usertext) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchTicket(int id, String code, int role, String status) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchByAddress(ItemDetail itemDetail) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public BusinessInfo fetchRoute(String name, int id, String header, double version, double stack, int trace) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchBookmark(String uid, int id, int count) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public UserInfo fetchContact(String key, String updateType, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public DetailBean fetchProfile(int id, int flag, String key, String updateType, String jsonData, String value, String value1) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public DetailBean fetchMessage(String key, String updateType, String jsonParams, int flag) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ProductDetail fetchCategory(int id, String key) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ProductDetail fetchByIds(int id, List empNoList) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ProductDetail fetchComment(String tcTreeFlag, int id, int emailType, String value, String value1, int id1, String fmsgId, String fmsgId1) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ProductDetail fetchAlbum(String tcTreeFlag, int updateType, int localVersion, String value, String value1, String NEW) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GroupBuyActivity2 fetchGallery(Context context, int length, int ind, int groupId, int id, int status) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GroupBuyActivity2 fetchToken(String serverAddr, String socketAddr) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public EventInfo fetchSettings(Context context, String jsonData, int id) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public EventInfo fetchByName(String name) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        return null;
    }

    @Override
    public ApiItem fetchById(int shopId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String buildQuery(boolean flag, String key, String empNo, String emailAddr, String empName) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public List fetchAll() throws PackageManager.NameNotFoundException, JSONException {
        return list(body(post("search/types", json())).optJSONArray("types"), OrderStatusItem.class);
    }

    @Override
    public List fetchAllFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public List fetchAllNamed(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public List parseList(JSONArray list) {
        return new ArrayList();
    }

    @Override
    public boolean isAvailable(String shopId, Context context) throws PackageManager.NameNotFoundException, JSONException {
        return false;
    }

    @Override
    public Comment fetchTitle(int id, String title) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public OrderStatusItem fetchPreview(String transNo, String invoiceNo, int id) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchCount(int count) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchStatus(String expireDateStr, int descrParam4) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        return null;
    }

    @Override
    public Rank fetchLink(String createDate, String expireDate) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GroupBuyActivity2 fetchSummary(Context context, String updateType, int shopId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiItem fetchDefault() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public FavoriteItem fetchRange(int amount, int ticketCount) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        return null;
    }

    @Override
    public List fetchRecent(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public List fetchByUrl(String key) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public GroupBuyItem fetchPage(int groupId, int wareId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchVersion(String modelName, int egoodsId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchLabel(int id, String label) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchHint(String token, String code) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public BusinessInfo fetchNote(String name, String token, int memberId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public LinkInfo fetchKind(int height) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiItem fetchByKey(String versionName) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public List fetchList() throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public List fetchListFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public Product fetchGroup(int versionCode) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchRating(String token, int returnCode) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchHeader(int shopId, String header) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public UserInfo fetchFooter(String phone, String code) throws PackageManager.NameNotFoundException, JSONException {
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
        return new ArrayList();
    }

    @Override
    public List fetchPendingFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public List fetchByTag(String key) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public Contact fetchByPath(String path) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Order fetchByOffset(String offset, int limit) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Reward fetchPair(String key, String locale) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchText(int requestType) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public List fetchHistory() throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public List fetchHistoryFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public GoodsItem fetchByQuery(String tct_PRESENT_STATUS) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        return null;
    }

    @Override
    public YouhuiquanResponse fetchItem(int id) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        return null;
    }

    @Override
    public String fetchVersionName() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchVersionNameFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GoodsItem fetchByLabel(String modelName) throws PackageManager.NameNotFoundException, ParseException, JSONException {
        return null;
    }

    @Override
    public Rank fetchOption(int shopId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchUserName() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public List fetchUserNameFor(Context context) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public Product fetchByEmail(String newPwd) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public LotteryInfo fetchFlag(int discount) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public List fetchNotices() throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public ProductDetail fetchByPhone(String password) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public LotteryInfo fetchRegion(int region) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchCountry() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchByCode(String destSsid) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public LotteryInfo fetchSlot(int oddsPoints) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchLocale() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchByHost(String newVersion) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public LotteryInfo fetchIndex(int giftId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchToken2() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchByRef(String querySpec) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchLevel(int imgId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public UserInfo fetchStats() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ItemDetail fetchProfileInfo() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchByKeyword(String sign) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchMode(int length) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchByTitle(String wnum) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchWidth(int prizeId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public CartGoods fetchSettingsAll() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public Rank fetchAccountInfo() throws PackageManager.NameNotFoundException, JSONException {
        return rank(post("logout", json()));
    }

    @Override
    public ApiResponse fetchHeight(int origValue) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchByGroup(String jsonParams) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchServerName() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public String fetchServerTime(String phone) throws PackageManager.NameNotFoundException, JSONException {
        ApiResponse response = post("sms/code", json("phone", phone));
        return response.isSuccess() ? body(response).optString("message") : response.getMessage();
    }

    @Override
    public List fetchNewest() throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    @Override
    public GroupBuyActivity2 fetchByOwner(String clazz) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchByCategory(String shortName) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchByType(String url) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public ApiResponse fetchByStatus(String result) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    @Override
    public GroupBuyOrderResponse getMyGoods(int type, int page) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    public List getEntrances(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    public List getBanners(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    public List getContents(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    public List fetchItems(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    public List fetchEventTypes(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    public EventInfo fetchMobileResult(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    public GroupBuyActivity2 fetchGroupResult(Context context, String jsonData, String type, int page) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    public List parseGoodsList(Context context, String jsonData) throws PackageManager.NameNotFoundException, JSONException {
        return new ArrayList();
    }

    public ApiResponse getFilterOptions() throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }

    public void uploadDeviceInfo(Context context, String deviceId, String osVersion, String versionCode) throws PackageManager.NameNotFoundException, JSONException {
    }

    public void confirmPush(String deviceId, String noticeIds, String recommendIds) throws PackageManager.NameNotFoundException, JSONException {
    }

    public MsgRecommend fetchPushMessages(String deviceId) throws PackageManager.NameNotFoundException, JSONException {
        return null;
    }
}
