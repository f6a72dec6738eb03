/*
 * Robolectric tests of the scratch-card lottery: the detail screen, the card, and the prize
 * history, all run against the test server. Each test signs in a number of its own, or none to
 * check the sign-in redirect, and sets the draw odds before drawing. The card moves between the
 * pages of its ViewFlipper. page reads which page is shown, and scratch fakes the rubbing and
 * returns the result dialog. Outcomes are read from view texts and from the intents the activities
 * start.
 */
package com.ralsalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.ShareActivity;
import com.ralsalia.moviearea.MovieAreaActivity;
import com.ralsalia.shopclass.ShopClassActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.widget.ProgressCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LotteryTest extends FunTestBase {

	/**
	 * The tests see 0 when drawing is refused (limit reached), 1 when the card is ready and 2
	 * while it is being scratched.
	 */
	private static int page(LotteryActivity a) {
		return ((ViewFlipper) a.findViewById(R.id.view_flipper)).getDisplayedChild();
	}

	/** Scratches the card: the rubber view reports the share of the mask rubbed off to its listener. */
	private static Dialog scratch(LotteryActivity a) throws Exception {
		((ProgressCallback) ReflectionHelpers.getField(a.findViewById(R.id.view_status_rubber), "listener")).onProgress(61);
		// Waits for a showing dialog that contains button_get_prize, so no other dialog is
		// returned; the no-prize dialog holds that button too, only GONE, so both outcomes pass.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.button_get_prize) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Opens the card directly, without the detail screen, for the given id with a fixed title.
	 */
	private LotteryActivity card(int lotteryId) {
		return open(LotteryActivity.class, new Intent().putExtra("lotteryId", lotteryId).putExtra("lotteryTitle", "新春刮刮乐"));
	}

	@Test
	public void theScratchCardDrawsFromItsPrizeTableAndThePrizeIsClaimed() throws Exception {
		signIn("13900000101");
		// With these odds the draw below wins the phone-fee prize; the tests using odds(1, 0, 0)
		// draw nothing.
		odds(1, 1.0, 0);
		LotteryDetailActivity detail = open(LotteryDetailActivity.class, new Intent().putExtra("lotteryId", 1));
		waitFor(() -> "新春刮刮乐".equals(text(detail, R.id.tv_title)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lottery_scroll_detail_body).getVisibility());
		detail.findViewById(R.id.button_share).performClick();
		assertEquals("我在新春刮刮乐刮出了好运，快来试试！ http://wap.example/lottery/1", next(detail).getStringExtra("shareContent"));
		detail.findViewById(R.id.button_join).performClick();
		Intent join = next(detail);
		assertEquals(LotteryActivity.class.getName(), join.getComponent().getClassName());

		LotteryActivity a = open(LotteryActivity.class, join);
		waitFor(() -> page(a) == 1);
		assertEquals("3", text(a, R.id.view_remain_times));
		assertEquals("汕头电信", text(a, R.id.view_unit_name));
		// Tapping ready uses up a chance before any scratching, so the count goes from 3 to 2.
		a.findViewById(R.id.view_status_ready).performClick();
		waitFor(() -> page(a) == 2);
		assertEquals("2", text(a, R.id.view_remain_times));

		Dialog prize = scratch(a);
		assertEquals("恭喜您获得10元话费", text(prize, R.id.view_info));
		assertEquals(View.VISIBLE, prize.findViewById(R.id.button_get_prize).getVisibility());
		// Claiming turns the same dialog into its follow-up state: the history button appears and
		// the info line becomes the delivery note.
		prize.findViewById(R.id.button_get_prize).performClick();
		waitFor(() -> prize.findViewById(R.id.button_go_history).getVisibility() == View.VISIBLE);
		assertEquals("话费将在3个工作日内充值到您的手机号码", text(prize, R.id.view_info));
		prize.findViewById(R.id.button_go_history).performClick();
		Intent history = next(a);
		assertEquals(LotteryHistoryActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(1, history.getIntExtra("lotteryId", 0));
		a.findViewById(R.id.button_share).performClick();
		assertEquals(ShareActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void aDrawWithoutPrizeOffersTheRecommendationAndTheCountIsRefreshed() throws Exception {
		signIn("13900000102");
		odds(1, 0, 0);
		LotteryActivity a = card(1);
		waitFor(() -> page(a) == 1);
		a.findViewById(R.id.view_status_ready).performClick();
		waitFor(() -> page(a) == 2);
		Dialog result = scratch(a);
		assertEquals("很遗憾，没有中奖", text(result, R.id.view_info));
		// Without a prize the claim button stays in the layout but is GONE, and the recommendation
		// button shows instead.
		assertEquals(View.GONE, result.findViewById(R.id.button_get_prize).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.button_go_reco).getVisibility());
		result.findViewById(R.id.button_go_reco).performClick();
		waitFor(() -> ShopClassActivity.class.getName().equals(started(a)));
		// Once the recommendation screen starts, the card returns to its ready page with the count
		// refreshed: 2 left after one draw.
		waitFor(() -> page(a) == 1 && "2".equals(text(a, R.id.view_remain_times)));
	}

	@Test
	public void drawsStopAtTheLimitAndNeedASession() throws Exception {
		LotteryActivity guest = card(1);
		waitFor(() -> LoginActivity.class.getName().equals(started(guest)));
		assertEquals("您还未登录，请先登录", text(guest, R.id.view_status_info));

		signIn("13900000103");
		odds(1, 0, 0);
		CodeService api = new CodeService(RuntimeEnvironment.getApplication());
		// Three draws use up lottery 1's limit; the fourth returns rank score 500 and the limit
		// message.
		for (int i = 0; i < 3; i++) assertTrue(api.fetchSlot(1).success);
		LotteryInfo refused = api.fetchSlot(1);
		assertEquals(500, refused.rank.score);
		assertEquals("您的抽奖次数已用完", refused.rank.label);
		// A card opened after the limit stays on page 0 and shows 0 remaining.
		LotteryActivity a = card(1);
		waitFor(() -> "您的抽奖次数已用完".equals(text(a, R.id.view_status_info)));
		assertEquals(0, page(a));
		assertEquals("0", text(a, R.id.view_remain_times));

		LotteryActivity closed = card(3);
		waitFor(() -> "活动已结束".equals(text(closed, R.id.view_status_info)));
	}

	@Test
	public void theHistoryListsTheUsersPrizesAndClaimsThem() throws Exception {
		signIn("13900000104");
		CodeService api = new CodeService(RuntimeEnvironment.getApplication());
		// Three draws in turn, with the third odds at 1.0, then the second, then neither; the rows
		// below show the first gave the prize that opens MovieAreaActivity and the second the
		// phone fee.
		odds(1, 0, 1.0);
		api.fetchSlot(1);
		odds(1, 1.0, 0);
		api.fetchSlot(1);
		odds(1, 0, 0);
		api.fetchSlot(1);
		LotteryHistoryActivity h = open(LotteryHistoryActivity.class, new Intent().putExtra("lotteryId", 1).putExtra("lotteryTitle", "新春刮刮乐"));
		ListView list = h.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Only the two winning draws are listed; the phone fee, drawn second, is row 0.
		assertEquals(2, list.getAdapter().getCount());
		View phoneFee = list.getAdapter().getView(0, null, list);
		assertEquals("10元话费", text(phoneFee, R.id.view_history_prize));
		assertEquals("未领取", text(phoneFee, R.id.button_status));

		phoneFee.findViewById(R.id.button_status).performClick();
		// getView with a null convertView builds a new row from the adapter's current data, so the
		// status is read again after the claim.
		waitFor(() -> "待发放".equals(text(list.getAdapter().getView(0, null, list), R.id.button_status)));
		assertEquals("10元话费：话费将在3个工作日内充值到您的手机号码", text(ShadowDialog.getLatestDialog(), R.id.view_info));
		View ticket = list.getAdapter().getView(1, null, list);
		ticket.findViewById(R.id.button_status).performClick();
		waitFor(() -> MovieAreaActivity.class.getName().equals(started(h)));
	}

	@Test
	public void anEmptyHistoryAndAHistoryWithoutSession() throws Exception {
		LotteryHistoryActivity guest = open(LotteryHistoryActivity.class, new Intent().putExtra("lotteryId", 1));
		waitFor(() -> LoginActivity.class.getName().equals(started(guest)));
		signIn("13900000105");
		LotteryHistoryActivity h = open(LotteryHistoryActivity.class, new Intent().putExtra("lotteryId", 1));
		waitFor(() -> h.loaded);
		waitFor(() -> toast() != null);
		assertEquals(h.getString(R.string.no_content), toast());
	}

	@Test
	public void aRedPacketLotteryOpensTheRedPacketScreen() throws Exception {
		// Lottery 2 is a red-packet lottery: its detail screen finishes itself and passes the
		// lotteryId on to HbDetailActivity.
		LotteryDetailActivity detail = open(LotteryDetailActivity.class, new Intent().putExtra("lotteryId", 2));
		waitFor(detail::isFinishing);
		Intent hb = next(detail);
		assertEquals(HbDetailActivity.class.getName(), hb.getComponent().getClassName());
		assertEquals(2, hb.getIntExtra("lotteryId", 0));
	}

	/**
	 * Serves rows and other views; throws ClassCastException if the id is not a TextView and
	 * NullPointerException if it is absent.
	 */
	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
