package com.Telnetia.ayi51guest.uitl;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one local sound file. mediaPlayer exists from construction on, so a completion listener
 * can be set on it before playUrl.
 */
public class AudioPlayer {
	public MediaPlayer mediaPlayer;

	public AudioPlayer() {
		mediaPlayer = new MediaPlayer();
	}

	/** 播放本地文件（path是文件路径） */
	public void playUrl(String path) throws IOException {
		mediaPlayer.reset();
		mediaPlayer.setDataSource(path);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	/** 停止播放并释放播放器 */
	public void stop() {
		if (mediaPlayer == null) {
			return;
		}
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			// 已经停止
		}
		mediaPlayer.release();
	}
}
