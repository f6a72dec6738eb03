/*
 * Releases the captured MediaPlayer when playback completes, so each prompt sound frees its
 * player.
 */
package com.ralsalia.util;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
	final MediaPlayer player;

	PlayerReleaseListener(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		player.release();
	}
}
