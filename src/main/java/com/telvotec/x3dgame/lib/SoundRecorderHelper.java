package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Voice recording (MediaRecorder, 3GP/AMR-NB from the microphone) and playback (MediaPlayer).
 */
public class SoundRecorderHelper {
	private static final String TAG = "SoundRecorderHelper";

	/** The path asked for while the record permission is being requested. */
	private static String mPath;
	private static MediaRecorder mRecorder;
	private static MediaPlayer mPlayer;

	/** MediaRecorder and MediaPlayer need no context: nothing to keep. */
	public static void init(Activity activity) {
	}

	public static void setPath(String path) {
		mPath = path;
	}

	public static void startRecord(String path) {
		mPath = path;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			LogHelper.e(TAG, "startRecord prepare failed: " + e.getMessage());
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
		LogHelper.d(TAG, "startRecord " + path);
	}

	/** Nothing to stop when no recording was started (e.g. the permission was still being asked). */
	public static void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		LogHelper.d(TAG, "stopRecord " + mPath);
	}

	public static void playRecord(String path, String fileName) {
		LogHelper.d(TAG, "playRecord " + path + " " + fileName);
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
		} catch (IOException e) {
			LogHelper.e(TAG, "playRecord failed: " + e.getMessage());
			mPlayer.release();
			mPlayer = null;
			return;
		}
		mPlayer.start();
	}

	/** Releases the recorder and the player. */
	public static void endRecord() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		LogHelper.d(TAG, "endRecord");
	}
}
