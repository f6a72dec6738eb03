/*
 * Names the string resources shown on group-buy and seckill buttons and as group-buy states.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 团购/秒杀按钮文字 */
public final class StringIds {
	/**
	 * These are the texts of the action buttons: buy now, buy by phone and seckill now.
	 */
	public static final int statusOne = R.string.button_buy_now;
	public static final int statusOneAlt = R.string.button_buy_by_phone;
	public static final int statusTwo = R.string.button_seckill_now;
	/**
	 * These are the state texts: ready, finished, sold out, and offered only on WAP.
	 */
	public static final int typeTwo = R.string.groupbuy_status_ready;
	public static final int typeThree = R.string.groupbuy_status_finished;
	public static final int typeFour = R.string.groupbuy_status_sold_out;
	public static final int typeFive = R.string.groupbuy_only_wap;
}
