/*
 * Turns a numeric module type plus a content id string into navigation. Most types start one
 * activity with the id in a bundle extra. A few switch a tab of the MainGroup host through its
 * static methods, bringing that host forward first when the launcher is not one of its tab
 * screens. Types 19 and 20 send signed-out users to LoginActivity instead. Types with no case,
 * such as 9 or 15, do nothing.
 */
package com.ralsalia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.HttpUtils;
import com.ralsalia.HomeActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.MainGroup;
import com.ralsalia.MainGroupNew;
import com.ralsalia.MoreSectionActivity;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.barcode.BarCodeActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.lottery.HbDetailActivity;
import com.ralsalia.lottery.LotteryDetailActivity;
import com.ralsalia.mobilepreferential.MPDetailActivity;
import com.ralsalia.mobilepreferential.MobilePreferentialActivity;
import com.ralsalia.more.KuanDaiTransactActivity;
import com.ralsalia.more.MsgRecommendActivity;
import com.ralsalia.more.ProAcitvityActivity;
import com.ralsalia.more.ProAcitvityDetailActivity;
import com.ralsalia.more.PublicMsgActivity;
import com.ralsalia.more.SuggestActivity;
import com.ralsalia.moviearea.MovieAreaActivity;
import com.ralsalia.moviearea.MovieDetailActivity;
import com.ralsalia.onecardok.NfcCardActivity;
import com.ralsalia.onecardok.OneCardOKActivity;
import com.ralsalia.percenter.PerCenterActivity;
import com.ralsalia.percenter.ShopCartActivity;
import com.ralsalia.search.SearchDetailActivity;
import com.ralsalia.shopclass.ShopClassActivity;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.shopclass.ShopGoodsDetailActivity;
import com.ralsalia.shopclass.ShopYouhuiquanDetailActivity;
import com.ralsalia.surround.SurroundActivity;
import com.ralsalia.surround.SurroundBusinessHallActivity;
import com.ralsalia.surround.SurroundWLANActivity;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.AppUtils;

public class ModuleNavigator {
	/**
	 * Starts the activity from an Activity, copying the bundle extras when one is given; calls
	 * with an Activity launcher pick this overload over the Context one.
	 */
	public static void startActivity(Activity launcher, Class<?> activity,
			Bundle bundle) {
		Intent intent = new Intent(launcher, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		launcher.startActivity(intent);
	}

	/**
	 * id is read per type: a plain string, an int for 16, 17 and 32, or a comma pair for 31. A
	 * non-numeric id for those int types throws NumberFormatException.
	 */
	public static void openModule(Activity launcher, String id, int type) {
		// One bundle is shared by all cases; only those that pass it to startActivity or putExtras
		// use it.
		Bundle bundle = new Bundle();
		Intent intent;

		Logger.print("[TCT]", launcher + " module === " + type + " / contentID === " + id);
		switch (type) {
		case 1:// 电影院线
			startActivity(launcher, MovieAreaActivity.class, null);
			break;
		case 2:// 电影详情
			bundle.putString("telecineID", id);
			startActivity(launcher, MovieDetailActivity.class, bundle);
			break;
		case 3:// 手机优惠
			// From any launcher other than these five screens, MainGroup is started first;
			// CLEAR_TOP with SINGLE_TOP brings an existing instance forward and finishes the
			// activities above it instead of creating a new one.
			if (!(launcher instanceof HomeActivity)
					&& !(launcher instanceof GroupBuyActivity)
					&& !(launcher instanceof MobilePreferentialActivity)
					&& !(launcher instanceof SurroundActivity)
					&& !(launcher instanceof MoreSectionActivity)) {
				intent = new Intent(launcher, MainGroup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				launcher.startActivity(intent);
			}
			// Shared static sub-tab choice, assigned before showTab; type 5 uses 2 for the same
			// tab.
			MobilePreferentialActivity.currentTab = 1;
			MainGroup.showTab(R.id.main_btn_mobile);
			break;
		case 4:
			bundle.putString("eventID", id);
			startActivity(launcher, MPDetailActivity.class, bundle);
			break;
		case 5:
			// Repeats the type 3 host check before the same tab switch with another sub-tab.
			if (!(launcher instanceof HomeActivity)
					&& !(launcher instanceof GroupBuyActivity)
					&& !(launcher instanceof MobilePreferentialActivity)
					&& !(launcher instanceof SurroundActivity)
					&& !(launcher instanceof MoreSectionActivity)) {
				intent = new Intent(launcher, MainGroup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				launcher.startActivity(intent);
			}
			MobilePreferentialActivity.currentTab = 2;
			MainGroup.showTab(R.id.main_btn_mobile);
			break;
		case 6:// 团购宝
			if (!(launcher instanceof HomeActivity)
					&& !(launcher instanceof GroupBuyActivity)
					&& !(launcher instanceof MobilePreferentialActivity)
					&& !(launcher instanceof SurroundActivity)
					&& !(launcher instanceof MoreSectionActivity)) {
				intent = new Intent(launcher, MainGroup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				launcher.startActivity(intent);
			}
			// A non-empty id becomes the hotTagId extra for the group-buy tab; otherwise no bundle
			// is passed.
			if (!HttpUtils.isEmpty(id)) {
				bundle.putString("hotTagId", id);
				MainGroup.switchTab(R.id.main_btn_groupbuy, bundle, true);
			} else {
				MainGroup.switchTab(R.id.main_btn_groupbuy, null, true);
			}
			break;
		case 7:// 团购宝详情
			// Types 7 and 8 open the same detail screen, told apart by groupSeckillType 1 or 2.
			bundle.putString("groupSeckillType", "1");
			bundle.putString("activityID", id);
			startActivity(launcher, GroupBuyDetailActivity.class, bundle);
			break;
		case 8:// 秒杀详情
			bundle.putString("groupSeckillType", "2");
			bundle.putString("activityID", id);
			startActivity(launcher, GroupBuyDetailActivity.class, bundle);
			break;
		case 10:// 商圈优惠详情
			bundle.putString("couponID", id);
			startActivity(launcher, ShopYouhuiquanDetailActivity.class, bundle);
			break;
		case 11:// 商圈活动首页
			startActivity(launcher, ProAcitvityActivity.class, null);
			break;
		case 12:// 商圈活动详情
			bundle.putString("activityID", id);
			startActivity(launcher, ProAcitvityDetailActivity.class, bundle);
			break;
		case 13:
			startActivity(launcher, ShopClassActivity.class, null);
			break;
		case 14:
			bundle.putString("sellerID", id);
			startActivity(launcher, ShopDetailActivity.class, bundle);
			break;
		case 16:
			// Unlike most ids, goodsID is sent as an int extra.
			bundle.putInt("goodsID", Integer.parseInt(id));
			startActivity(launcher, ShopGoodsDetailActivity.class, bundle);
			break;
		case 17:// 抽奖详情
			bundle.putInt("lotteryId", Integer.parseInt(id));
			startActivity(launcher, LotteryDetailActivity.class, bundle);
			break;
		case 18:// 扫码
			startActivity(launcher, BarCodeActivity.class, null);
			break;
		case 19:// 个人中心

			// Opens the personal center only when the user flag is stored. Otherwise only the
			// login screen starts, and this code does not reopen the target after login.
			if (PrefsStore.isUserFlagSet(launcher)){
			startActivity(launcher, PerCenterActivity.class, null);
			}else{
				launcher.startActivity(new Intent(launcher, LoginActivity.class));
			}
			break;
		case 20:// 购物车
			if (PrefsStore.isUserFlagSet(launcher)){
			    startActivity(launcher, ShopCartActivity.class, null);
			}else{
				launcher.startActivity(new Intent(launcher, LoginActivity.class));
			}
			break;
		case 21:// 新品推荐
			startActivity(launcher, MsgRecommendActivity.class, null);
			break;
		case 22:
			startActivity(launcher, PublicMsgActivity.class, null);
			break;
		case 23:
			startActivity(launcher, OneCardOKActivity.class, null);
			break;
		case 24:
			// Opens a fixed web page in the shared WebViewActivity, titled from a string resource;
			// id is ignored.
			intent = new Intent(launcher, WebViewActivity.class);
			intent.putExtra("title",
					launcher.getString(R.string.more_item_discount_card));
			intent.putExtra("url", "http://wap.discount.example/ShopDiscount/");
			launcher.startActivity(intent);
			break;
		case 25:// 意见建议
			startActivity(launcher, SuggestActivity.class, null);
			break;
		case 26:// 营业厅查询
			startActivity(launcher, SurroundBusinessHallActivity.class, null);
			break;
		case 27:// 	无线上网
			startActivity(launcher, SurroundWLANActivity.class, null);
			break;
		case 28:// 周边
			// On this path the tab is passed to MainGroupNew as the currentTab extra. Otherwise
			// the same host check as type 3 runs and MainGroup shows the surround tab.
			if (AppUtils.isVersionAtLeast100(launcher)) {
				intent = new Intent(launcher, MainGroupNew.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				bundle.putInt("currentTab", R.id.main_btn_surround);
				intent.putExtras(bundle);

				launcher.startActivity(intent);
			} else {
				if (!(launcher instanceof HomeActivity)
						&& !(launcher instanceof GroupBuyActivity)
						&& !(launcher instanceof MobilePreferentialActivity)
						&& !(launcher instanceof SurroundActivity)
						&& !(launcher instanceof MoreSectionActivity)) {
					intent = new Intent(launcher, MainGroup.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					launcher.startActivity(intent);
				}
				MainGroup.showTab(R.id.main_btn_surround);
			}

			break;
		case 29:
			startActivity(launcher, KuanDaiTransactActivity.class, null);
			break;
		case 30:// nfc
			startActivity(launcher, NfcCardActivity.class, null);
			break;
		case 31:// 关键词详情
			String keyword = "";
			int productType = 0;
			// id is "type,keyword": "2, shoes" gives fieldType 2 and key "shoes". An empty id
			// gives 0 and an empty key, and a missing second field leaves the key empty.
			if (!HttpUtils.isEmpty(id)) {
				String[] vals = id.split(",");
				if (vals.length >= 1) {
					// A non-numeric first field throws NumberFormatException.
					productType = Integer.parseInt(vals[0].trim());
				}

				if (vals.length >= 2) {
					keyword = vals[1].trim();
				}
			}

			bundle.putString("key", keyword);
			bundle.putInt("fieldType", productType);
			startActivity(launcher, SearchDetailActivity.class, bundle);
			break;
		case 32:// 红包
			// The red-packet screen reuses the lotteryId extra name.
			bundle.putInt("lotteryId", Integer.parseInt(id));
			startActivity(launcher, HbDetailActivity.class, bundle);
			break;
		}
	}

	/**
	 * Same as the Activity overload but for any Context; no intent flags are added.
	 */
	public static void startActivity(Context ctx, Class<?> act, Bundle bundle) {
		Intent intent = new Intent(ctx, act);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		ctx.startActivity(intent);
	}
}
