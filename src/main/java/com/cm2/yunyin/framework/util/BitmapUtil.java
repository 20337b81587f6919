/*
 * Prepares local images for upload. getimage decodes a file scaled down by a power of two, and
 * compressImage2Byte lowers JPEG quality until the bytes fit a size cap. getimage2 chains the two
 * into an input stream. Bitmap2IS and saveBitmap encode a bitmap at full JPEG quality to a stream
 * or a file.
 */
package com.cm2.yunyin.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片压缩、转换
 */
public class BitmapUtil {

	/** 读取图片时的最大边长 */
	private static final int MAX_SIDE = 1280;
	/** 压缩后的最大字节数 */
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * 按比例缩小读取本地图片（最长边不超过 1280）
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Doubling keeps the factor a power of two: a 4000-pixel long side gives 2000, then 1000,
		// so sampleSize ends at 4.
		while (longSide / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/**
	 * 读取本地图片并压缩，返回可上传的输入流；读取失败返回 null
	 */
	public static InputStream getimage2(String srcPath) {
		Bitmap bitmap = getimage(srcPath);
		if (bitmap == null) {
			return null;
		}
		return new ByteArrayInputStream(compressImage2Byte(bitmap));
	}

	/**
	 * 质量压缩为 JPEG（不超过 200K）
	 */
	public static byte[] compressImage2Byte(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down by 10 to a floor of 10, so the result can still exceed 200K at the
		// lowest quality.
		while (baos.size() > MAX_BYTES && quality > 10) {
			// Clears the previous attempt so its bytes do not pile up.
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * Bitmap 转为 JPEG 输入流
	 */
	public static InputStream Bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 保存为 JPEG 文件
	 */
	public static void saveBitmap(Bitmap bm, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			LogUtil.log("BitmapUtil", "保存图片失败:" + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
