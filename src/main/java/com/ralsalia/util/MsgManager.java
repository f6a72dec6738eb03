/*
 * Caches push messages (recommendations and notices) in PrefsStore and shows them in a
 * notification and badge counters. fetchPushContent runs a RefreshTask in the background, which
 * fills recommendData from the server, calls saveMerged and then cleanExpired. The task then posts
 * message 1001 to refreshHandler, which plays a sound, shows the notification and refreshes badges
 * on the main thread. The static recommendData (the latest fetch) and cachedData (the merged
 * cache) are shared state. showNotification and refreshBadges need both to be loaded first.
 */
package com.ralsalia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.ralsalia.R;
import com.ralsalia.more.MsgRecommendActivity;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.model.MsgRecommend;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MsgManager {
	/**
	 * Bound to the main looper so that work posted by the background task touches views on the
	 * main thread.
	 */
	static Handler refreshHandler = new RefreshHandler(Looper.getMainLooper());
	public static MsgRecommend recommendData;
	public static MsgRecommend cachedData;
	public static NotificationManager notificationManager;
	public static Notification notification;

	/**
	 * Removes recommendations whose endTime has passed and notices whose cover value has passed,
	 * according to isPast. Entries with a null or empty value are kept. The cache is saved only
	 * when something was removed.
	 */
	public static void cleanExpired(Context context) {
		cachedData = PrefsStore.getRecommend(context);
		try {
			if (cachedData != null) {

				boolean saveFlag = false;

				List<MsgRecommend> recommends = cachedData.recommends;
				if (recommends != null && recommends.size() > 0) {

					List<MsgRecommend> toBeRemoves = new ArrayList<MsgRecommend>();
					for (MsgRecommend recommend : recommends) {
						if (recommend.endTime == null || "".equals(recommend.endTime)) {
							continue;
						}
						boolean flag = com.ralsalia.tools.util.AppUtils.isPast(recommend.endTime);
						Logger.debug("magic", "Recommend flag:>>>" + flag + ",endtime:>>" + recommend.endTime);
						if (flag) {
							toBeRemoves.add(recommend);
							saveFlag = true;
						}
					}

					if (toBeRemoves.size() > 0) {
						// Expired entries are collected first and removed after the loop, because
						// removing during a for-each loop would throw
						// ConcurrentModificationException.
						recommends.removeAll(toBeRemoves);
					}
				}

				List<ContentPage> notices = cachedData.notices;

				if (notices != null && notices.size() > 0) {
					List<ContentPage> expiredNotices = new ArrayList<ContentPage>();
					for (ContentPage notice : notices) {
						if (notice.cover == null || "".equals(notice.cover)) {
							continue;
						}
						boolean flag = com.ralsalia.tools.util.AppUtils.isPast(notice.cover);
						Logger.debug("magic", "Notice flag:>>>" + flag);
						if (flag) {
							expiredNotices.add(notice);
							saveFlag = true;
						}
					}

					if (expiredNotices.size() > 0) {
						notices.removeAll(expiredNotices);
					}
				}
				if (saveFlag) {
					PrefsStore.saveRecommend(cachedData, context);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Reloads cachedData from the store even after an exception, so the static copy
			// matches what was saved.
			cachedData = PrefsStore.getRecommend(context);
		}
	}

	public static void refreshBadges() {
		// Returns early until MsgRecommendActivity has set both badge text views.
		if (MsgRecommendActivity.recommendText == null || MsgRecommendActivity.noticeText == null) {
			return;
		}
		if (cachedData.recommends.size() > 0) {
			MsgRecommendActivity.recommendText.setVisibility(View.VISIBLE);
			int bounsCount = 0;
			for (MsgRecommend recommed : cachedData.recommends) {
				if (!recommed.read) {
					bounsCount = bounsCount + 1;
				}
			}
			// The badge counts only unread recommendations and is hidden when the count is zero.
			if (bounsCount > 0) {

				MsgRecommendActivity.recommendText.setText(" " + bounsCount + " ");
			} else {
				MsgRecommendActivity.recommendText.setVisibility(View.GONE);
			}
		} else {
			MsgRecommendActivity.recommendText.setVisibility(View.GONE);
		}

		if (cachedData.notices.size() > 0) {
			MsgRecommendActivity.noticeText.setVisibility(View.VISIBLE);
			int noticeCount = 0;
			for (ContentPage notice : cachedData.notices) {
				if (!notice.pinned) {
					noticeCount = noticeCount + 1;
				}
			}
			if (noticeCount > 0) {

				// Notice counts above 99 are capped; e.g. 120 shows "99+" and 5 shows " 5 ".
				if (noticeCount > 99) {
					MsgRecommendActivity.noticeText.setText("99" + "+");
				} else {
					MsgRecommendActivity.noticeText.setText(" " + noticeCount + " ");
				}
			} else {
				MsgRecommendActivity.noticeText.setVisibility(View.GONE);
			}
		} else {
			MsgRecommendActivity.noticeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the cache with empty lists and saves it, so later merges and badge counts start
	 * from empty.
	 */
	public static void initCache(Context context) {
		cachedData = new MsgRecommend();
		cachedData.recommends = new ArrayList<MsgRecommend>();
		cachedData.notices = new ArrayList<ContentPage>();
		PrefsStore.saveRecommend(cachedData, context);
	}

	public static void fetchPushContent(Context context) {
		Logger.debug("", "get push content...");
		TaskExecutor.execute(new RefreshTask(context));
	}

	static void showNotification(Context context) {
		String tickerText = context.getString(R.string.new_msg);
		String contentTitle = context.getString(R.string.app_name);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_msg);
		// When the server sent a message, the ticker text becomes the number of unpinned notices
		// plus unread recommendations in the merged cache.
		if (recommendData.message != null && !"".equals(recommendData.message)) {
			int totalSize = 0;
			for (ContentPage notice : cachedData.notices) {
				if (!notice.pinned) {
					totalSize++;
				}
			}
			for (MsgRecommend item : cachedData.recommends) {
				if (!item.read) {
					totalSize++;
				}
			}
			tickerText = "" + totalSize + "";
		}
		if (recommendData.title != null && !"".equals(recommendData.title)) {
			contentTitle = recommendData.title;
		}
		notification.contentView.setTextViewText(R.id.tv_title, contentTitle);
		notification.contentView.setTextViewText(R.id.new_msg, tickerText);
		Intent intent = new Intent(context, MsgRecommendActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.contentIntent = contentIntent;
		// Uses the fixed id 91019, the same id RefreshHandler cancels, so at most one message
		// notification is shown at a time.
		notificationManager.notify(91019, notification);
	}

	static void saveMerged(Context context) {
		// LinkedHashMaps keyed by id merge the lists. Stored items are inserted first and fetched
		// items overwrite matching ids while keeping the original position; e.g. stored [a, b]
		// plus fetched [b', c] gives [a, b', c].
		Map<String, MsgRecommend> recommendMap = new LinkedHashMap<String, MsgRecommend>();

		Map<String, ContentPage> noticeMap = new LinkedHashMap<String, ContentPage>();

		cachedData = PrefsStore.getRecommend(context);

		for (MsgRecommend recommend : cachedData.recommends) {
			recommendMap.put(recommend.id, recommend);
		}

		for (ContentPage notice : cachedData.notices) {
			noticeMap.put(notice.id, notice);
		}

		for (MsgRecommend recommend : recommendData.recommends) {
			recommendMap.put(recommend.id, recommend);
		}

		for (ContentPage notice : recommendData.notices) {
			noticeMap.put(notice.id, notice);
		}

		List<MsgRecommend> recommendList = new ArrayList<MsgRecommend>();
		List<ContentPage> noticeList = new ArrayList<ContentPage>();

		Iterator<Entry<String, MsgRecommend>> it = recommendMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, MsgRecommend> entry = it.next();
			// When selectedId is positive, only the recommendation with that id is marked selected
			// and all others are cleared. This requires every id to parse as an int.
			if (recommendData != null && recommendData.selectedId > 0) {
				if (recommendData.selectedId == Integer.parseInt(entry.getValue().id)) {
					entry.getValue().selected = true;
				} else {
					entry.getValue().selected = false;
				}
			}
			recommendList.add(entry.getValue());
		}

		Iterator<Entry<String, ContentPage>> it2 = noticeMap.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, ContentPage> entry = it2.next();
			noticeList.add(entry.getValue());
		}

		// 合并
		cachedData.recommends = recommendList;
		cachedData.notices = noticeList;

		// 缓存合并的数据
		PrefsStore.saveRecommend(cachedData, context);

		Logger.debug("refresh", "保存到缓存文件...");
	}

	static void playSound(Context context) {
		final MediaPlayer player = MediaPlayer.create(context, R.raw.prompt);
		// The completion listener releases the player once the prompt has finished playing.
		player.setOnCompletionListener(new PlayerReleaseListener(player));
		if (!player.isPlaying()) {
			player.start();
		}
	}
}
