package com.ralsalia.tools.api;

import android.content.Context;
import android.content.pm.PackageManager;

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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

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
        return new ArrayList();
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
    public UserInfo fetchFooter(String name, String token) throws PackageManager.NameNotFoundException, JSONException {
        return null;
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
        return null;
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
    public String fetchServerTime(String str) throws PackageManager.NameNotFoundException, JSONException {
        return null;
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
