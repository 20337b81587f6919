/*
 * Queries the media store for image file paths on a background thread and groups them into folders
 * by parent directory. Loading starts in the constructor: query runs on a new thread, and its
 * result is handed to the listener on the activity's UI thread. The result starts with an "all
 * images" folder holding every image newest-first. One folder per parent directory follows, in the
 * order each directory was first met. When nothing is found or the query fails, the listener gets
 * an empty list.
 */
package com.cm2.yunyin.ui_user.mine.image;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cm2.yunyin.ui_user.mine.image.bean.ImageFolder;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库加载手机中的图片，按所在文件夹分组；第一个是"全部图片"
 * 创建后即在后台加载，加载完在主线程回调 OnImagesLoadedListener
 */
public class ImageDataSource {

    /**
     * Only the file path column is read; every ImageItem and folder is derived from it.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA}; // 图片的真实路径

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    private final Activity activity;
    private final OnImagesLoadedListener loadedListener;

    /**
     * @param path           只加载此目录下的图片，为 null 时加载全部图片
     * @param loadedListener 加载完成的回调
     */
    public ImageDataSource(Activity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        // The fields must be assigned before this call because the background thread started here
        // uses activity, and the UI-thread callback uses loadedListener.
        load(path);
    }

    private void load(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = query(path);
                // The media query runs off the main thread, but the listener is called on the UI
                // thread so it can touch views directly; a null listener just drops the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedListener != null) {
                            loadedListener.onImagesLoaded(folders);
                        }
                    }
                });
            }
        }).start();
    }

    private List<ImageFolder> query(String path) {
        List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
        String selection = null;
        String[] selectionArgs = null;
        // With a path, a LIKE prefix match on the stored file path keeps only paths starting with
        // it; for example "/sdcard/DCIM" matches "/sdcard/DCIM/Camera/a.jpg".
        if (path != null) {
            selection = MediaStore.Images.Media.DATA + " like ?";
            selectionArgs = new String[]{path + "%"};
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            return imageFolders;
        }
        ArrayList<ImageItem> allImages = new ArrayList<ImageItem>();
        // LinkedHashMap keeps folders in first-seen order, so with the descending date sort the
        // folder holding the newest image comes first.
        Map<String, ImageFolder> folderMap = new LinkedHashMap<String, ImageFolder>();
        try {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(dataIndex);
                // Rows without a path are skipped, so they appear neither in the all-images list
                // nor in any folder.
                if (imagePath == null) {
                    continue;
                }
                File imageFile = new File(imagePath);
                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePath;
                allImages.add(imageItem);

                File folderFile = imageFile.getParentFile();
                // A path without a parent gets the empty key and an empty name, so all such images
                // share one folder.
                String folderPath = folderFile == null ? "" : folderFile.getAbsolutePath();
                ImageFolder folder = folderMap.get(folderPath);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = folderFile == null ? "" : folderFile.getName();
                    folderMap.put(folderPath, folder);
                }
                // The same ImageItem object sits in both the all-images list and its own folder.
                folder.images.add(imageItem);
            }
        } finally {
            cursor.close();
        }
        // The all-images entry is added only when at least one image was read, so an empty result
        // is an empty list rather than one empty folder.
        if (!allImages.isEmpty()) {
            ImageFolder allImagesFolder = new ImageFolder();
            allImagesFolder.name = "全部图片";
            allImagesFolder.images = allImages;
            imageFolders.add(allImagesFolder);
            imageFolders.addAll(folderMap.values());
        }
        return imageFolders;
    }
}
