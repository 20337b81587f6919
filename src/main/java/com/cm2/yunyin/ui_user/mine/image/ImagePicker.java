/*
 * Holds one shared picking session: the mode settings, the folder list from the loader, the
 * current folder index, the selected images and the listeners told about selection changes.
 * getInstance creates the single instance lazily and does not use its context argument.
 * getCurrentImageFolderItems returns an empty list until setImageFolders has been called.
 * addSelectedImageItem is the path that changes the selection and notifies listeners. clear resets
 * folders, selection, position and listeners, but settings such as selectLimit and multiMode carry
 * over between sessions.
 */
package com.cm2.yunyin.ui_user.mine.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cm2.yunyin.ui_user.mine.image.bean.ImageFolder;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的设置和状态(单例)：单选/多选、可选数量、是否显示相机、所有文件夹、已选的图片
 */
public class ImagePicker {

    private static ImagePicker mInstance;

    private boolean multiMode = true; // 多选
    private int selectLimit = 9; // 最多可选的数量
    private boolean crop = false; // 单选时是否裁剪
    private boolean showCamera = true; // 是否显示拍照按钮
    private File takeImageFile; // 拍照保存的文件

    /**
     * Kept in insertion order; ImageItem equality is by path, so two items with the same path
     * count as one selection.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<ImageItem>();
    private List<ImageFolder> mImageFolders;
    private int mCurrentImageFolderPosition = 0;
    private List<OnImageSelectedListener> mImageSelectedListeners;

    /**
     * 图片选中或取消选中的回调
     */
    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    private ImagePicker() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static ImagePicker getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        mImageFolders = imageFolders;
    }

    public void setCurrentImageFolderPosition(int mCurrentSelectedImageSetPosition) {
        mCurrentImageFolderPosition = mCurrentSelectedImageSetPosition;
    }

    /**
     * 当前文件夹中的图片
     */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        // A missing folder list or an index past the end yields a new empty list instead of
        // throwing.
        if (mImageFolders == null || mCurrentImageFolderPosition >= mImageFolders.size()) {
            return new ArrayList<ImageItem>();
        }
        return mImageFolders.get(mCurrentImageFolderPosition).images;
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    public ArrayList<ImageItem> getSelectedImages() {
        // Returns the live list rather than a copy, so callers that modify it change the picker's
        // selection directly.
        return mSelectedImages;
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
    }

    /**
     * 清空所有状态(新的一次选择开始时调用)
     */
    public void clear() {
        // Listeners are dropped too, so screens registered for an earlier session stop receiving
        // selection callbacks.
        if (mImageSelectedListeners != null) {
            mImageSelectedListeners.clear();
            mImageSelectedListeners = null;
        }
        if (mImageFolders != null) {
            mImageFolders = null;
        }
        mSelectedImages.clear();
        mCurrentImageFolderPosition = 0;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            mImageSelectedListeners = new ArrayList<OnImageSelectedListener>();
        }
        mImageSelectedListeners.add(l);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        if (mImageSelectedListeners == null) {
            return;
        }
        mImageSelectedListeners.remove(l);
    }

    /**
     * 选中(isAdd 为 true)或取消选中一张图片，并通知监听者
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            // Adding an image already selected (same path) does not duplicate it, but listeners
            // are still notified.
            if (!mSelectedImages.contains(item)) {
                mSelectedImages.add(item);
            }
        } else {
            // Removal uses equals, so any selected item with the same path is removed; removing an
            // unselected image changes nothing but still notifies.
            mSelectedImages.remove(item);
        }
        notifyImageSelectedChanged(position, item, isAdd);
    }

    private void notifyImageSelectedChanged(int position, ImageItem item, boolean isAdd) {
        if (mImageSelectedListeners == null) {
            return;
        }
        // Iterates over a copy so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (OnImageSelectedListener l : new ArrayList<OnImageSelectedListener>(mImageSelectedListeners)) {
            l.onImageSelected(position, item, isAdd);
        }
    }

    /**
     * 通知媒体库有新图片(拍照后)
     */
    public static void galleryAddPic(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
