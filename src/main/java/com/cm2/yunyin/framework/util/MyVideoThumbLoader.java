/*
 * Makes video thumbnails from the file at a path and keeps them in an LRU memory cache keyed by
 * that path. showThumbByAsynctack shows a cached bitmap at once. Otherwise a ThumbTask builds the
 * thumbnail in the background through getVideoThumbToCache and sets it if the view's tag still
 * allows.
 */
package com.cm2.yunyin.framework.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 视频缩略图加载（内存缓存）
 */
public class MyVideoThumbLoader {

	private LruCache<String, Bitmap> lruCache;

	public MyVideoThumbLoader() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// The cache budget is one eighth of the maximum heap in KB, matching the KB units of
		// sizeOf: a 256 MB heap gives 32768 KB.
		lruCache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	private void addVideoThumbToCache(String path, Bitmap bitmap) {
		// An existing entry is kept rather than replaced.
		if (path != null && bitmap != null && lruCache.get(path) == null) {
			lruCache.put(path, bitmap);
		}
	}

	/**
	 * 取视频缩略图：先取缓存，没有则生成并缓存
	 */
	public Bitmap getVideoThumbToCache(String path) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = lruCache.get(path);
		if (bitmap == null) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
			addVideoThumbToCache(path, bitmap);
		}
		return bitmap;
	}

	/**
	 * 异步加载缩略图到 imageView（imageView 的 tag 为 path 时才显示，避免列表复用错位）
	 */
	public void showThumbByAsynctack(String path, ImageView imageView) {
		Bitmap cached = path == null ? null : lruCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new ThumbTask(path, imageView).execute();
	}

	private class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
		private String path;
		private ImageView imageView;

		ThumbTask(String path, ImageView imageView) {
			this.path = path;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return getVideoThumbToCache(path);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			Object tag = imageView.getTag();
			// A null tag also passes, so the reuse check only applies when the caller has tagged
			// the view with path.
			if (bitmap != null && (tag == null || tag.equals(path))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
