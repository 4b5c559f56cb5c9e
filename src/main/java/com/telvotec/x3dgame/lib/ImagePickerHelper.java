package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.telvotec.x3dgame.X3DGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gallery pick and camera shot. The result is saved as a file in the activity's cache dir,
 * and its path goes to the script's "onPickFinish".
 */
public class ImagePickerHelper {
	private static final String TAG = "ImagePickerHelper";

	private static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void openPhotoLibrary() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mActivity.startActivityForResult(intent, X3DGameActivity.INTENT_GET_PHOTO);
	}

	/** No EXTRA_OUTPUT: the camera returns a small bitmap in the extra "data". */
	public static void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mActivity.startActivityForResult(intent, X3DGameActivity.INTENT_TAKE_PICTURE);
	}

	public static void onPickFinish(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		File file;
		try {
			if (requestCode == X3DGameActivity.INTENT_GET_PHOTO) {
				// 图库：把选中的内容原样复制出来
				file = new File(mActivity.getCacheDir(), "pick_photo");
				try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
					 OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				}
			} else {
				// 拍照：extras 里的缩略图存成 JPEG
				file = new File(mActivity.getCacheDir(), "take_photo.jpg");
				Bitmap bitmap = data.getParcelableExtra("data");
				try (OutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
			}
		} catch (IOException e) {
			LogHelper.e(TAG, "onPickFinish: " + e.getMessage());
			return;
		}
		LogHelper.d(TAG, "onPickFinish path = " + file.getPath());
		PlatformInterfaceManager.Instance().CallScriptFunc("onPickFinish", file.getPath());
	}

	/** Scales source to width x height and writes it as JPEG to dest; false when source can't be decoded or dest written. */
	public static boolean resizeJpegImage(String source, String dest, int width, int height, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(source);
		if (bitmap == null) {
			return false;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		try (OutputStream out = new FileOutputStream(dest)) {
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			LogHelper.e(TAG, "resizeJpegImage: " + e.getMessage());
			return false;
		}
		return true;
	}
}
