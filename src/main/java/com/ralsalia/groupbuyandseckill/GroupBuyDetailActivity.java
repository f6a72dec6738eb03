/*
 * Shows the detail screen of one group-buy or seckill offer named by the activityID extra, and
 * lets the user share it, browse related offers and start an order. Network work runs on
 * TaskExecutor runnables that fill shared fields (groupBuy, tagPrice, ruleList, userInfo, reward,
 * relatedList) and report back through handleMessage, where SUCCESS messages carry a string tag
 * telling which step finished. Loading the activity fills the views and then requests the first
 * page of related offers. The buy button chains a login check, a qualification check for seckill
 * offers, and then either the order screen or an ADSL registration screen whose result leads to
 * the order screen. The countdown, the collapsible term table and the ad picture are each driven
 * by their own messages and clicks.
 */
package com.ralsalia.groupbuyandseckill;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.GroupBuyAdapter3;
import com.ralsalia.adsl.AdslRegisterActivity;
import com.ralsalia.percenter.CommitOrderActivity;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.model.Location2;
import com.ralsalia.tools.model.Media;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.Reward;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ImageInfo;
import com.ralsalia.util.ModuleNavigator;

import app.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xx.xxview.xxlist.PushUpHeaderListView;

/**
 * Handles its own button clicks and clicks on the related-offer list, and opens a new instance of
 * itself for a related offer.
 */
public class GroupBuyDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * These are the what codes handled in handleMessage. TIME_FORMAT repaints the countdown, and
	 * REFRESH_DATA fires when it ends.
	 */
	static interface MSG {
		final int TIME_FORMAT = 100;
		final int REFRESH_DATA = 101;
		/**
		 * SUCCESS messages carry a String tag in obj that picks the branch in handleMessage; ERROR
		 * shows a timeout toast and ends the related list's loading state.
		 */
		final int ERROR = 4;
		final int SUCCESS = 1;
	}

	/**
	 * Request codes told apart in onActivityResult; REQUEST_CODE_LOGIN is also used for the login
	 * screen opened from both the login and the qualification checks.
	 */
	private static final int REQUEST_CODE_ADSL_REGISTER = 10001;
	private static final int REQUEST_CODE_LOGIN = 1;

	private ImageView productImage;
	private TextView nameView;
	private TextView priceView;
	private TextView originalPriceView;
	private TextView discountView;
	private TextView titleLabel1;
	private TextView titleLabel2;
	private TextView titleLabel3;
	private TextView surplusTimeView;
	private TextView priceLabelView;
	private TextView manualView;
	private TextView groupSkillView;
	private Button homeButton;
	/**
	 * Texts set by updatePriceLabels for the three title labels; they stay null, and so show
	 * empty, until the offer type is 1 or 2.
	 */
	private String label1Text;
	private String detailText;
	private String label3Text;
	/**
	 * Status prefix chosen in fillViews from groupBuy.status; TIME_FORMAT shows it before
	 * remainingText, and it is shown alone when no countdown runs.
	 */
	private String statusText;
	String groupSeckillType;
	String activityId;
	GroupBuyActivity2 groupBuy;
	GroupBuyActivity2 tagPriceData;
	/**
	 * Set true just before CountdownRunnable starts and false in onDestroy.
	 */
	boolean countingDown;
	String remainingText;
	long remainingSeconds;
	private TableLayout termTable;
	private RelativeLayout termListLayout;
	private ImageView arrowView;

	/**
	 * Height of the term table measured on the first window focus change; zero means not yet
	 * measured.
	 */
	int expandedHeight;
	/**
	 * Current term id taken from the loaded offer; it goes into the order data and to the activity
	 * detail screen.
	 */
	String curTermId;
	/**
	 * Price for tagged users; updatePriceLabels shows it only when it is non-null and differs from
	 * groupBuy.price.
	 */
	String tagPrice;
	private boolean showRemark;
	private ImageView tagIconView;
	private TextView showOnlyInfoView;
	UserInfo userInfo;
	Reward reward;
	ApiResponse adResponse = null;
	/**
	 * JSON of the ad picture; its Pic, ActionType, Module, ContentId, Url and Title keys are read
	 * here, and it is set to null once the ad is opened or closed so a later tap on the picture
	 * does nothing.
	 */
	JSONObject adPicJson = null;

	/**
	 * Shows the loading text and works out the ad picture size off the UI thread; a CAL_ADPIC_SIZE
	 * success message leads to showAdPic.
	 */
	final void startAdPicSizeTask() {
		showLoadingText("");
		TaskExecutor.execute(new AdPicSizeRunnable(this));
	}

	ImageInfo imageInfo = null;

	/**
	 * Uses the computed size only when both sides are positive and a bitmap exists, centring
	 * adLayout at that size and making it visible.
	 */
	private void showAdPic() {
		if (imageInfo != null && imageInfo.destWidth > 0
				&& imageInfo.destHeight > 0 && imageInfo.bitmap != null) {
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) adLayout
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.width = imageInfo.destWidth;
			params.height = imageInfo.destHeight;
			adLayout.setLayoutParams(params);
			adLayout.setVisibility(View.VISIBLE);
			adPicView.setImageBitmap(imageInfo.bitmap);
		} else {
			// Fallback loads the Pic URL straight into the image view; this path needs adPicJson
			// to be non-null and leaves adLayout's visibility as it was.
			imageLoader.displayImage(adPicJson.optString("Pic"), adPicView);
		}
	}

	private ImageView closeIconView;

	/**
	 * Blanks the price and countdown texts and shows an "updating" text while the offer reloads
	 * after its countdown ends.
	 */
	private void resetViews() {
		surplusTimeView.setText("");
		priceView.setText("");
		originalPriceView.setText("");
		discountView.setText("");
		priceLabelView.setText("");
		titleLabel1.setText("");
		titleLabel2.setText(R.string.groupbuy_updating_data);
		titleLabel3.setText("");
	}

	private ImageView adPicView;
	private RelativeLayout adLayout;
	private RelativeLayout relatedLayout;
	private PushUpHeaderListView relatedListView;
	private LinearLayout spendingRuleLayout;
	/**
	 * Related offers shown in the list; it is changed only on the UI thread, and the adapter keeps
	 * a reference to this same list.
	 */
	private List relatedList = new ArrayList();
	/**
	 * totalCount reported by the server for related offers; it decides whether the "show more"
	 * footer is visible.
	 */
	private int totalRelated = 0;
	private GroupBuyAdapter3 relatedAdapter = null;
	/**
	 * Spending reduction rules stored as Location2 entries (name = rule id, address = text, lat =
	 * goal, lng = discount); the list is shown on screen and passed with the order.
	 */
	private List ruleList = new ArrayList();

	/**
	 * Pages from the current list size: the first request asks for 3 items, each later one for 5,
	 * e.g. with 3 loaded the next call is loadRelated(3, 5).
	 */
	final void loadMore() {
		int first = relatedList.size();
		int size = first == 0 ? 3 : 5;
		loadRelated(first, size);
	}

	/**
	 * Returns (phoneFee + tagPrice) * 10 / rip with one decimal, e.g. phoneFee 0, tagPrice 45 and
	 * rip 100 give 450 / 100 = "4.5"; null means a value failed to parse, and the caller then
	 * falls back to groupBuy.discount.
	 */
	private String computeDiscount(String phoneFee, String tagPrice, String rip) {
		String str = null;
		try {
			Float phoneFee2 = Float.parseFloat(phoneFee);
			Float tagPrice2 = Float.parseFloat(tagPrice);
			Float rip2 = Float.parseFloat(rip);
			// A zero total or a zero rip returns "0" before the division, so no Infinity or NaN is
			// ever formatted.
			if (phoneFee2 + tagPrice2 == 0 || rip2 == 0) {
				return "0";
			}
			float discount = (phoneFee2 + tagPrice2) * 10 / rip2;
			str = String.format(Locale.CHINA, "%.1f", discount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	private void loadRelated(int first, int size) {
		TaskExecutor.execute(new GroupBuyDetailRelatedTask(this, first, size));
	}

	private void addDashLine(LayoutInflater inflater) {
		inflater.inflate(R.layout.table_row_dash_line, termTable, true);
	}

	/**
	 * Rebuilds ruleList from the ReductionRules array of the response; clearing first keeps
	 * repeated calls from adding duplicates.
	 */
	void handleExtraInfo(ApiResponse response) {
		ruleList.clear();
		JSONObject json = (JSONObject) response.getParsed();
		if (json != null) {
			JSONArray rules = json.optJSONArray("ReductionRules");
			if (rules.length() != 0) {
				for (int i = 0; i < rules.length(); i++) {
					Location2 rule = new Location2();
					rule.name = rules.optJSONObject(i).optString("ruleId");
					// When ruleId is empty the rule's Id key is used as its name instead.
					boolean empty = HttpUtils.isEmpty(rule.name);
					if (empty) {
						rule.name = rules.optJSONObject(i).optString("Id");
					}
					rule.address = rules.optJSONObject(i).optString("Content");
					rule.lat = rules.optJSONObject(i).optDouble("Goal");
					rule.lng = rules.optJSONObject(i).optDouble("Discount");
					ruleList.add(rule);
				}
			}
		}
	}

	/**
	 * Appends one inflated row per rule to ruleLayout, each with the reduction label and the
	 * rule's Content text; it does not remove rows added earlier.
	 */
	private void showRules(List ruleList, LinearLayout ruleLayout) {
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < ruleList.size(); i++) {
			View convertView = inflater.inflate(R.layout.item_groupbuy_rule,
					null);
			convertView.findViewById(R.id.tv_rule).setBackgroundColor(
					getResources().getColor(R.color.groupbuy_rule_reduction));
			((TextView) convertView.findViewById(R.id.tv_rule))
					.setText(R.string.groupbuy_rule_reduction);
			((TextView) convertView.findViewById(R.id.tv_rule_desc))
					.setText(((Location2) (ruleList.get(i))).address);
			ruleLayout.addView(convertView);
		}
	}

	/**
	 * Fetches one page of related offers and maps each JSON item into a GroupBuyState, then hands
	 * the page to the UI thread.
	 */
	void loadRelatedActivities(final int first, int size)
			throws PackageManager.NameNotFoundException, JSONException {
		ApiResponse response = clientApi.fetchBookmark(activityId, first, size);
		if (response.isSuccess()) {
			final List page = new ArrayList();
			JSONObject json = (JSONObject) response.getParsed();
			// Stored before the list is updated, so updateRelatedList can compare it with the
			// loaded count.
			totalRelated = json.optInt("totalCount");
			JSONArray relativeGroups = json.optJSONArray("LISTS");
			int length = relativeGroups.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = (JSONObject) relativeGroups.opt(i);
				GroupBuyState state = new GroupBuyState(this);
				// ActivityID goes to text and ActType to index; onItemClick reads these two back
				// to open the chosen offer.
				state.text = obj.optString("ActivityID");
				state.index = obj.optInt("ActType");
				state.subtitle = obj.optString("PresentPrice");
				state.detail = obj.optString("OriginalPrice");
				state.label = obj.optString("PictureUrl");
				state.hint = obj.optString("ShortTitle");
				page.add(state);
			}
			// The adapter's list is only changed on the UI thread, ahead of GET_RELATED_ACTIVITY.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A first-page fetch (first == 0) replaces the list, while later pages are
					// appended after the items already loaded.
					if (first == 0) {
						relatedList.clear();
					}
					relatedList.addAll(page);
				}
			});
		}
	}

	/**
	 * Shows the loading text and checks the login state in the background; the result arrives as
	 * CHECK_LOGIN.
	 */
	private void checkLogin() {
		showLoadingText("");
		TaskExecutor.execute(new GroupBuyDetailLoginTask(this));
	}

	/**
	 * Runs only for seckill offers after a successful login check; the result arrives as
	 * CHECK_QUALIFICATION and fills reward.
	 */
	private void checkQualification() {
		showLoadingText("");
		TaskExecutor.execute(new QualificationRunnable(this));
	}

	/**
	 * Last step of the buy chain; it does nothing unless the offer type is "1" or "2", and only
	 * status 1 leads to a new screen.
	 */
	private void startOrder() {
		if (groupBuy == null || groupBuy.type == null || "".equals(groupBuy.type)
				|| (!groupBuy.type.equals("1") && !groupBuy.type.equals("2"))) {
			return;
		}
		switch (groupBuy.status) {
		case 1:
			if ("3".equals(groupBuy.specialType)) {
				if (groupBuy.specialActivityId == null || groupBuy.specialActivityId.equals("null")) {
					AppUtils.showToast(getApplicationContext(),
							"[ERROR] SpecialActivityID is null!");
				} else {
					Bundle bundle5 = new Bundle();
					// specialActivityId must parse as an int; a non-numeric value makes parseInt
					// throw NumberFormatException.
					bundle5.putInt("adslRegId", Integer.parseInt(groupBuy.specialActivityId));
					AdslRegisterActivity.start(this, bundle5, REQUEST_CODE_ADSL_REGISTER);
				}
			} else {
				Bundle bundle = new Bundle();
				ProductDetail pd = new ProductDetail();
				pd.level = 1;
				pd.category = groupBuy;
				pd.description = curTermId;
				// The rule list and the tag price travel with the order so the order screen can
				// apply them.
				pd.images = ruleList;
				bundle.putSerializable("commitOrder", pd);
				bundle.putString("tagPrice", tagPrice);
				bundle.putSerializable("remark", showRemark);
				ModuleNavigator.startActivity(mainActivity,
						CommitOrderActivity.class, bundle);
			}
			// exitMode is set to 1 after either screen is opened; onResume sets it back to 0.
			exitMode = 1;
			break;

		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.groupbuy_status_ready),
					3000);
			break;

		case 3:
			ToastUtil.showToast(mainActivity,
					getString(R.string.groupbuy_status_finished),
					3000);
			break;

		case 4:
			ToastUtil.showToast(mainActivity,
					getString(R.string.groupbuy_status_sold_out),
					3000);
			break;
		}
	}

	private void collapseTermTable() {
		collapseView(termTable);
		arrowView.setImageResource(R.drawable.icon_arrow_down);
	}

	private void expandTermTable() {
		expandView(termTable);
		arrowView.setImageResource(R.drawable.icon_arrow_up);
	}

	private void loadActivityData() {
		showLoadingText("");
		TaskExecutor.execute(new ActivityDataRunnable(this));
	}

	private void loadTagPriceData() {
		showLoadingText("");
		TaskExecutor.execute(new TagPriceRunnable(this));
	}

	/**
	 * Fills every part of the screen from groupBuy; it runs after each successful GET_ACTIVITY,
	 * including the reload after a countdown ends.
	 */
	private void fillViews() {
		imageLoader.displayImage(groupBuy.picUrl, productImage);
		productImage.setBackgroundResource(R.drawable.buyphone_pic_bg);
		// The product image is 4/5 of the screen width with a 3:2 ratio, e.g. a 1080 px screen
		// gives 864 x 576.
		int width = screenWidth * 4 / 5;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, width * 2 / 3);
		params.topMargin = 10;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		productImage.setLayoutParams(params);
		nameView.setText(groupBuy.title);
		if (groupBuy.tagged) {
			tagIconView.setVisibility(View.VISIBLE);
		}
		if (groupBuy.status == 3) {
			statusText = mainActivity.getString(R.string.finish_status);
		} else if (groupBuy.status == 2) {
			statusText = mainActivity.getString(R.string.group_label6);
		} else {
			statusText = mainActivity.getString(R.string.group_label7);
		}
		updatePriceLabels();
		originalPriceView.setText(getString(R.string.price_label)
				+ groupBuy.originalPrice);
		TextPaint txt = originalPriceView.getPaint();
		// setFlags replaces the paint's flags, so only strike-through and anti-aliasing remain on
		// the original price.
		int flag = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
		txt.setFlags(flag);
		if (com.ralsalia.tools.util.AppUtils.isNotBlank(groupBuy.remainingTime)) {
			// remainingTime is read as seconds; a countdown starts only for a positive value on an
			// offer that has not finished (status 3), otherwise only the status text is shown.
			remainingSeconds = Long.parseLong(groupBuy.remainingTime);
			if (remainingSeconds > 0
					&& groupBuy.status != 3) {
				startCountdown();
			} else {
				surplusTimeView.setText(statusText);
			}
		}
		// The manual text is HTML; LinkMovementMethod makes its links clickable.
		Spanned span = Html.fromHtml("" + groupBuy.manual);
		manualView.setText(span);
		manualView.setClickable(true);
		manualView.setMovementMethod(LinkMovementMethod.getInstance());
		com.ralsalia.tools.util.AppUtils.setButtonState(mainActivity,
				groupBuy.status, groupBuy.type, groupBuy.tagged, homeButton);
		// Status 5 shows which channels the offer is limited to: both flags give the combined
		// text, a single flag its own text, and no flag hides the view.
		if (5 == groupBuy.status) {
			showOnlyInfoView.setVisibility(View.VISIBLE);
			if (groupBuy.wapOnly == 1 && groupBuy.webOnly == 1) {
				showOnlyInfoView
						.setText(R.string.groupbuy_only_web_and_wap);
			} else if (groupBuy.wapOnly == 1) {
				showOnlyInfoView.setText(R.string.groupbuy_only_wap);
			} else if (groupBuy.webOnly == 1) {
				showOnlyInfoView.setText(R.string.groupbuy_only_web);
			} else {
				showOnlyInfoView.setVisibility(View.GONE);
			}
		}
		if (com.ralsalia.tools.util.AppUtils.isNotBlank(groupBuy.type)) {
			if ("1".equals(groupBuy.type)) {
				groupSkillView.setText(getString(R.string.group_detail));
			} else if ("2".equals(groupBuy.type)) {
				groupSkillView.setText(getString(R.string.skill_detal));
			}
		}
		clearTermRows();
		addTermRows();
		if (ruleList.size() > 0) {
			showRules(ruleList, spendingRuleLayout);
		}
	}

	/**
	 * Picks the price label, price, discount and title texts by offer type; it runs again when the
	 * tag price arrives, so it must only read fields already set.
	 */
	private void updatePriceLabels() {
		if (com.ralsalia.tools.util.AppUtils.isNotBlank(groupBuy.type)) {
			if ("1".equals(groupBuy.type)) {
				if (groupBuy.tagged) {
					if (PrefsStore.isUserFlagSet(getApplicationContext())) {
						// A group-buy offer shows the tag price only when it is tagged, the user
						// flag is set and the tag price differs from the normal price; every other
						// case shows groupBuy.price and groupBuy.discount.
						if (tagPrice != null && !tagPrice.equals(groupBuy.price)) {
							priceLabelView
									.setText(getString(R.string.groupbuy_tag_price));
							priceView.setText(getString(R.string.price_label)
									+ tagPrice);
							// Discount is worked out from the phone fee and tag price against the
							// original price, with the server's discount as fallback when parsing
							// fails.
							String discount = computeDiscount(groupBuy.phoneFee,
									tagPrice, groupBuy.originalPrice);

							if (discount == null) {
								discount = groupBuy.discount;
							}

							discountView.setText(discount + "\t"
									+ getString(R.string.groupbuy_discount));
						} else {
							priceLabelView
									.setText(getString(R.string.groupbuy_max_price_label));
							priceView.setText(getString(R.string.price_label)
									+ groupBuy.price);
							discountView.setText(groupBuy.discount + "\t"
									+ getString(R.string.groupbuy_discount));
						}
					} else {
						priceLabelView
								.setText(getString(R.string.groupbuy_max_price_label));
						priceView.setText(getString(R.string.price_label)
								+ groupBuy.price);
						discountView.setText(groupBuy.discount + "\t"
								+ getString(R.string.groupbuy_discount));
					}
				} else {
					priceLabelView.setText(getString(R.string.group_price));
					priceView.setText(getString(R.string.price_label)
							+ groupBuy.price);
					discountView.setText(groupBuy.discount + "\t"
							+ getString(R.string.groupbuy_discount));
				}
				label1Text = mainActivity.getString(R.string.group_label1);
				label3Text = mainActivity.getString(R.string.group_label5);
				// The count is padded with a space on each side so it sits between the two label
				// texts.
				detailText = " " + groupBuy.groupCount + " ";
			} else if ("2".equals(groupBuy.type)) {
				priceLabelView.setText(getString(R.string.skill_price));
				priceView.setText(getString(R.string.price_label)
						+ groupBuy.price);
				discountView.setText(groupBuy.discount + "\t"
						+ getString(R.string.groupbuy_discount));
				label1Text = mainActivity.getString(R.string.group_label3);
				label3Text = mainActivity.getString(R.string.group_label4);
				detailText = " " + groupBuy.seckillCount + " ";
			}
		}
		titleLabel1.setText(label1Text);
		titleLabel2.setText(detailText);
		titleLabel3.setText(label3Text);
	}

	// Keeps the first two rows and removes the term rows added before.
	private void clearTermRows() {
		for (int i = termTable.getChildCount() - 1; i >= 2; i--) {
			termTable.removeViewAt(i);
		}
	}

	/**
	 * Shows the term table only when there are at least two terms, and appends the current term
	 * name to the title when it is not blank.
	 */
	private void addTermRows() {
		List termList = groupBuy.termInfo.terms;
		int termCount = termList.size();
		// With fewer than two terms the term list layout stays in whatever state it had, and no
		// rows are added.
		if (termCount >= 2) {
			String text = groupBuy.termInfo.currentTermName;
			if (text != null && text.trim().length() > 0) {
				String text2 = String.format(
						getString(R.string.groupbuy_term_current_title), text);
				nameView.setText(groupBuy.title + text2);
			}
			termListLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = getLayoutInflater();
			for (int i = 0; i < termCount; i++) {
				Media item = (Media) termList.get(i);
				inflater.inflate(R.layout.table_row_term, termTable, true);
				// inflate with attachToRoot returns the table itself, so the new row is taken as
				// the table's last child.
				View termRow = termTable.getChildAt(termTable.getChildCount() - 1);
				String state = item.duration;
				String unbegin = getString(R.string.groupbuy_term_state_start);
				TextView termText = (TextView) termRow
						.findViewById(R.id.view_the_term_number);
				termText.setText(item.cover);
				// Terms whose state text equals the "start" string get all four cells in orange.
				if (unbegin.equals(state)) {
					termText.setTextColor(getResources().getColor(
							R.color.orange));
				}
				TextView timeText = (TextView) termRow
						.findViewById(R.id.view_term_time);
				timeText.setText(item.author + " \n-\n" + item.date);
				if (unbegin.equals(state)) {
					timeText.setTextColor(getResources().getColor(
							R.color.orange));
				}
				TextView numText = (TextView) termRow
						.findViewById(R.id.view_term_quantity);
				numText.setText(String.valueOf(item.kind));
				if (unbegin.equals(state)) {
					numText.setTextColor(getResources()
							.getColor(R.color.orange));
				}
				TextView statusText = (TextView) termRow
						.findViewById(R.id.view_term_state);
				statusText.setText(state);
				if (unbegin.equals(state)) {
					statusText.setTextColor(getResources().getColor(
							R.color.orange));
				}
				// Dash lines go only between rows, e.g. three terms add row, dash, row, dash, row,
				// which is five children after the first two kept rows.
				if (i < termCount - 1) {
					addDashLine(inflater);
				}
			}

		}
	}

	/**
	 * The flag is set before the runnable starts, so it is already true when the countdown begins.
	 */
	private void startCountdown() {
		countingDown = true;
		TaskExecutor.execute(new CountdownRunnable(this));
	}

	/**
	 * Hides the list and its header layout when empty, creates the adapter only once over
	 * relatedList, and refreshes it afterwards.
	 */
	private void updateRelatedList() {
		int size = relatedList.size();
		if (size <= 0) {
			relatedListView.setVisibility(View.GONE);
			relatedLayout.setVisibility(View.GONE);
		} else {
			relatedListView.setVisibility(View.VISIBLE);
			relatedLayout.setVisibility(View.VISIBLE);
			relatedListView.setHeaderText("本商家更多套餐");
			relatedListView.setHeaderVisible(true);
		}
		// The adapter wraps relatedList itself, so later pages show after notifyDataSetChanged
		// without a new adapter.
		if (relatedAdapter == null) {
			relatedAdapter = new GroupBuyAdapter3(this, relatedList);
			relatedListView.setAdapter(relatedAdapter);
		}
		// The footer shows when there are more than three related offers and not all are loaded,
		// e.g. total 10 with 3 loaded shows it, and total 8 with 8 loaded hides it.
		if (totalRelated > 3 && totalRelated > size) {
			relatedListView.setFooterVisible(true);
		} else {
			relatedListView.setFooterVisible(false);
		}
		relatedListView.setHeaderVisible(false);
		relatedAdapter.notifyDataSetChanged();
		HttpUtils.fitListViewHeight(relatedListView);
		relatedListView.invalidate();
	}

	/**
	 * Runs when the countdown ends: a not-yet-started offer (status 2) becomes active (1) and any
	 * other becomes finished (3), then the views reset and the offer reloads.
	 */
	private void toggleStatusAndReload() {
		if (groupBuy.status == 2) {
			groupBuy.status = 1;
		} else {
			groupBuy.status = 3;
		}
		com.ralsalia.tools.util.AppUtils.setButtonState(mainActivity,
				groupBuy.status, groupBuy.type, groupBuy.tagged, homeButton);
		resetViews();
		loadActivityData();
	}

	/**
	 * Runs each background result on the UI thread; the final block decides whether the loading
	 * indicator is hidden.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG.SUCCESS:
			if ("GET_ACTIVITY".equals(msg.obj.toString())) {
				if (groupBuy == null) {
					ToastUtil.showToast(mainActivity,
							getString(R.string.no_content),
							3000);
					// This break leaves only the switch, so the final block still requests related
					// offers for an empty result.
					break;
				} else {
					Rank lastRank = groupBuy.result;
					if (lastRank == null) {
						break;
					}
					if (lastRank.score == 200) {
						if (groupBuy.termInfo != null) {
							curTermId = groupBuy.termInfo.currentTermId;
						}
						showRemark = groupBuy.remark;
						fillViews();
						// The tag price is fetched only when the user flag is set; its result
						// re-runs updatePriceLabels.
						if (PrefsStore.isUserFlagSet(getApplicationContext())) {
							loadTagPriceData();
						}
					} else {
						ToastUtil.showToast(mainActivity, ""
								+ lastRank.label, 5000);
					}
				}
			} else if ("GET_ACTIVITY_TAG_PRICE".equals(msg.obj.toString())) {
				updatePriceLabels();
			} else if ("CHECK_LOGIN".equals(msg.obj.toString())) {
				Rank rankLogin = userInfo.status;
				if (rankLogin == null) {
					break;
				}
				if (rankLogin.score == 200) {
					// Seckill offers (type "2") need a qualification check before ordering, while
					// group-buy offers go straight to startOrder.
					if ("2".equals(groupBuy.type)) {
						checkQualification();
					} else {
						startOrder();
					}
				} else if (rankLogin.score == 401 && rankLogin.level == 0) {
					Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
					startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
				} else {
					ToastUtil.showToast(mainActivity, "" + rankLogin.label,
							3000);
				}
			} else if ("CHECK_QUALIFICATION".equals(msg.obj.toString())) {
				Rank rankQuali = reward.status;
				if (rankQuali == null) {
					break;
				}
				if (rankQuali.score == 200) {
					// A qualified user goes on to startOrder; otherwise the server message is
					// shown as a toast.
					if (reward.qualified) {
						startOrder();
					} else {
						AppUtils.showToast(getApplicationContext(), reward.message);
					}
				} else if (rankQuali.score == 401 && rankQuali.level == 0) {
					Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
					startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
				} else {
					ToastUtil.showToast(mainActivity, "" + rankQuali.label,
							3000);
				}
			} else if ("CAL_ADPIC_SIZE".equals(msg.obj.toString())) {
				showAdPic();
			} else if ("GET_RELATED_ACTIVITY".equals(msg.obj.toString())) {
				updateRelatedList();
				relatedListView.endLoading();
			}
			break;
		case MSG.ERROR:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			relatedListView.endLoading();
			break;
		case MSG.TIME_FORMAT:
			surplusTimeView.setText(statusText + remainingText);
			break;
		case MSG.REFRESH_DATA:
			toggleStatusAndReload();
			break;
		}
		// A GET_ACTIVITY success keeps the loading indicator up and requests the first related
		// page instead; every other message hides the loading indicator.
		if (msg != null && msg.what == MSG.SUCCESS && msg.obj != null
				&& "GET_ACTIVITY".equals(msg.obj.toString())) {
			loadMore();
		} else {
			hideLoading();
		}
	}

	/**
	 * Shows the view at height 0 and animates it open over 500 ms with ExpandAnimation.
	 */
	public void expandView(final View v) {
		v.setVisibility(View.VISIBLE);
		// Starting from height 0 keeps the full table from flashing before the animation begins.
		v.getLayoutParams().height = 0;
		final Animation animation = new ExpandAnimation(this, v);
		animation.setDuration(500);
		v.startAnimation(animation);
	}

	/**
	 * Animates the view closed over 500 ms, starting from its current measured height.
	 */
	public void collapseView(final View v) {
		final int initialHeight = v.getMeasuredHeight();
		final Animation animation = new CollapseAnimation(this, v, initialHeight);
		animation.setDuration(500);
		v.startAnimation(animation);
	}

	public void initialize() {
		findViews();
		readIntentExtras();
	}

	public void findViews() {
		groupSkillView = (TextView) findViewById(R.id.tv_group_skill);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.pre).setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home);
		homeButton.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		productImage = (ImageView) findViewById(R.id.pic);
		nameView = (TextView) findViewById(R.id.tv_name);
		priceView = (TextView) findViewById(R.id.price);
		originalPriceView = (TextView) findViewById(R.id.price2);
		discountView = (TextView) findViewById(R.id.tv_discount);
		titleLabel1 = (TextView) findViewById(R.id.title1);
		titleLabel2 = (TextView) findViewById(R.id.title2);
		titleLabel3 = (TextView) findViewById(R.id.title3);
		surplusTimeView = (TextView) findViewById(R.id.tv_surplustime);
		priceLabelView = (TextView) findViewById(R.id.myyouhuiquan);
		manualView = (TextView) findViewById(R.id.tv_manual);
		findViewById(R.id.rl_activity_detail).setOnClickListener(this);
		termTable = (TableLayout) findViewById(R.id.layout_term_table);
		arrowView = (ImageView) findViewById(R.id.view_arrow_icon);
		tagIconView = (ImageView) findViewById(R.id.view_icon_tag);
		showOnlyInfoView = (TextView) findViewById(R.id.view_show_only_info);
		termListLayout = (RelativeLayout) findViewById(R.id.layout_term_list);
		termListLayout.setOnClickListener(this);
		closeIconView = (ImageView) findViewById(R.id.iconClose);
		closeIconView.setOnClickListener(this);
		adPicView = (ImageView) findViewById(R.id.adPic);
		adPicView.setOnClickListener(this);
		adLayout = (RelativeLayout) findViewById(R.id.groupOrSeckillAd);
		relatedLayout = (RelativeLayout) findViewById(R.id.rl_activity_relative);
		relatedListView = (PushUpHeaderListView) findViewById(R.id.list);
		relatedListView.setFooterText("显示更多套餐");
		relatedListView.getFooterText().setBackgroundResource(
				R.drawable.drawable_bg_border_lightgray_notrans);
		relatedListView.setVisibility(View.GONE);
		relatedLayout.setVisibility(View.GONE);
		relatedListView.setOnItemClickListener(this);
		relatedListView
				.setLoadMoreListener(new GroupBuyDetailLoadMoreListener(this));
		relatedListView.getHeaderText().setGravity(Gravity.LEFT);
		spendingRuleLayout = (LinearLayout) findViewById(R.id.ll_spending_rule);
	}

	/**
	 * Reads the offer type and id from the launching intent and starts loading the offer.
	 */
	public void readIntentExtras() {
		imageLoader.enabled = false;
		Intent intent = getIntent();
		if (intent != null) {
			groupSeckillType = intent.getStringExtra("groupSeckillType");
			activityId = intent.getStringExtra("activityID");
			loadActivityData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful ADSL registration opens the order screen with the registration order id,
		// which is -1 when the result intent lacks it.
		if (requestCode == REQUEST_CODE_ADSL_REGISTER) {
			if (resultCode == Activity.RESULT_OK) {
				// data is read only on RESULT_OK, when the registration screen is expected to have
				// returned an intent.
				int regOrderId = data.getIntExtra("adslRegOrderId", -1);
				Bundle bundle = new Bundle();
				ProductDetail pd = new ProductDetail();
				pd.level = 1;
				pd.category = groupBuy;
				pd.description = curTermId;
				bundle.putSerializable("commitOrder", pd);
				bundle.putInt("adslRegOrderId", regOrderId);
				bundle.putSerializable("remark", showRemark);
				ModuleNavigator.startActivity(mainActivity,
						CommitOrderActivity.class, bundle);
			} else {
				Logger.info("[TCT]", "! REQUEST_CODE_ADSL_REGISTER not RESULT_OK");
			}
		} else if (requestCode == REQUEST_CODE_LOGIN) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				loadTagPriceData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Share and SMS both send shareUrl followed by shareId; all taps except the close icon
		// also go on to the base class handler.
		switch (v.getId()) {
		case R.id.next:
			if (groupBuy != null) {
				// Does nothing until the offer has loaded.
				com.ralsalia.tools.util.AppUtils.sendSms(mainActivity,
						groupBuy.shareUrl + groupBuy.shareId);
			}
			break;
		case R.id.pre:
			if (groupBuy != null) {
				AppUtils.startShare(this, getString(R.string.app_name),
						groupBuy.title, groupBuy.shareId, groupBuy.shareUrl + groupBuy.shareId,
						null);
			}
			break;
		case R.id.home:
			// The home button uses the same type guard as startOrder; only status 1 starts the
			// login check, and the other statuses show a toast.
			if (groupBuy == null || groupBuy.type == null
					|| "".equals(groupBuy.type)
					|| (!groupBuy.type.equals("1") && !groupBuy.type.equals("2"))) {
				break;
			}

			switch (groupBuy.status) {
			case 1:
				checkLogin();
				break;

			case 2:
				ToastUtil.showToast(mainActivity,
						getString(R.string.groupbuy_status_ready),
						3000);
				break;

			case 3:
				ToastUtil.showToast(mainActivity,
						getString(R.string.groupbuy_status_finished),
						3000);
				break;

			case 4:
				ToastUtil.showToast(mainActivity,
						getString(R.string.groupbuy_status_sold_out),
						3000);
				break;

			}

			break;
		case R.id.layout_term_list:
			if (termTable.isShown()) {
				collapseTermTable();
			} else {
				expandTermTable();
			}
			break;
		case R.id.rl_activity_detail:
			Bundle bundle = new Bundle();
			bundle.putSerializable("groupbuy", groupBuy);
			bundle.putString("curTermId", curTermId);
			bundle.putString("tagPrice", tagPrice);
			ModuleNavigator.startActivity(this,
					ActivityDetailActivity.class, bundle);
			break;
		case R.id.adPic:
			// Opens the target described by the ad JSON, then hides the ad and drops its JSON so
			// it cannot be opened twice.
			if (adPicJson != null) {
				ActionTarget at = new ActionTarget(
						adPicJson.optInt("ActionType"),
						adPicJson.optInt("Module"),
						adPicJson.optString("ContentId"),
						adPicJson.optString("Url"),
						adPicJson.optString("Title"));
				AppUtils.openActionTarget(this, at);
				adLayout.setVisibility(View.GONE);
				adPicJson = null;
			}
			break;
		case R.id.iconClose:
			adLayout.setVisibility(View.GONE);
			adPicJson = null;
			// Returns before super.onClick, so closing the ad never reaches the base class
			// handler.
			return;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupbuy_detail);
		initialize();
	}

	@Override
	protected void onDestroy() {
		// Cleared before the base destroy so the countdown sees the screen is gone.
		countingDown = false;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Opens a new detail screen for the tapped related offer, passing its ActType as
		// groupSeckillType and its ActivityID as activityID.
		GroupBuyState state = (GroupBuyState) adapterView
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("groupSeckillType", String.valueOf(state.index));
		bundle.putString("activityID", state.text);
		ModuleNavigator.startActivity(mainActivity,
				GroupBuyDetailActivity.class, bundle);
	}

	@Override
	protected void onResume() {
		// Resets exitMode, which startOrder sets to 1 after opening another screen.
		exitMode = 0;
		super.onResume();
	}

	// Measures the term table once it is laid out, then hides it.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs once the height is non-zero; if the table measures 0, this check repeats on each
		// later focus change and hides the table again.
		if (expandedHeight == 0) {
			expandedHeight = termTable.getMeasuredHeight();
			termTable.setVisibility(View.GONE);
		}
	}
}
