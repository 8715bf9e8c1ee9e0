package com.Telnetia.ayi51guest.uitl;

import android.media.MediaRecorder;
import android.os.Environment;

import com.Telnetia.ayi51guest.tool.LocalLog;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AMR into <external storage>/Ayi51/voiceRecord/<baseName>.amr, the path
 * the screens rebuild to play, encode or delete the recording.
 */
public class AudioRecorder {
	private static final String TAG = "AudioRecorder";
	private MediaRecorder recorder;
	private final String path;
	private boolean recording = false;

	public AudioRecorder(String baseName) {
		path = new File(Environment.getExternalStorageDirectory(),
				"Ayi51/voiceRecord/" + baseName + ".amr").getAbsolutePath();
	}

	/** 开始录音 */
	public synchronized void startRecorder() throws IOException {
		File dir = new File(path).getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("录音目录无法创建: " + dir.getPath());
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			recording = true;
		} catch (RuntimeException e) {
			recorder.release();
			recorder = null;
			throw new IOException("录音无法开始", e);
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			throw e;
		}
	}

	/**
	 * 停止录音。A stop right after the start makes MediaRecorder throw; that comes out as an
	 * IOException, and the recorder is released either way.
	 */
	public synchronized void stopRecorder() throws IOException {
		if (recorder == null) {
			return;
		}
		try {
			if (recording) {
				recorder.stop();
			}
		} catch (RuntimeException e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			throw new IOException("录音停止失败", e);
		} finally {
			recording = false;
			recorder.release();
			recorder = null;
		}
	}

	/** 当前音量（MediaRecorder.getMaxAmplitude的刻度，0-32767）；不在录音时为0。 */
	public synchronized double getAmplitude() {
		if (recorder == null || !recording) {
			return 0;
		}
		try {
			return recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 录音文件的绝对路径 */
	public String getPath() {
		return path;
	}
}
