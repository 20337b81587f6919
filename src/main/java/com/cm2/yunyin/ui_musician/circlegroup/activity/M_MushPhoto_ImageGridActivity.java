/*
 * Multi-select image picker screen that shows device images in a grid and lets the user switch
 * folders through a popup list. Every path that returns chosen items uses result code 1004. The
 * shared ImagePicker instance holds the selection state. This activity resets it, turns on multi
 * mode with the limit passed as "muchSize", and listens for selection changes to keep the title
 * bar's completion text current. The image data source delivers folders to onImagesLoaded, which
 * fills the grid and folder adapters. Results from the crop, preview and camera screens come back
 * through onActivityResult, which either forwards them or acts on them.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.mine.image.ImageDataSource;
import com.cm2.yunyin.ui_user.mine.image.ImagePicker;
import com.cm2.yunyin.ui_user.mine.image.Utils;
import com.cm2.yunyin.ui_user.mine.image.adapter.ImageFolderAdapter;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageFolder;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_user.mine.image.ui.ImageCropActivity;
import com.cm2.yunyin.ui_user.mine.image.ui.ImagePreviewActivity;
import com.cm2.yunyin.widget.TitleBar;

import java.util.List;

//多选图片的选择界面

public class M_MushPhoto_ImageGridActivity extends BaseActivity implements ImageDataSource.OnImagesLoadedListener, M_MuchImageGridAdapter.OnImageItemClickListener, ImagePicker.OnImageSelectedListener, View.OnClickListener {

    /**
     * Singleton obtained in initView. Its selection outlives this activity, so it is cleared at
     * start.
     */
    private ImagePicker imagePicker;
    private M_MuchImageGridAdapter mImageGridAdapter;
    private ImageFolderAdapter mImageFolderAdapter;    //图片文件夹的适配器

    private ListPopupWindow mFolderPopupWindow;  //ImageSet的PopupWindow
    private List<ImageFolder> mImageFolders;   //所有的图片文件夹
    /**
     * Original-image flag as last reported by the preview screen; it is passed back when preview
     * opens again.
     */
    private boolean isOrigin = false;  //是否选中原图
    private GridView mGridView;  //图片展示控件
    /**
     * Screen size in pixels, used to size the folder popup.
     */
    private int screenWidth;
    private int screenHeight;
    private TitleBar mTitleBar;  //标题栏
    private RelativeLayout footer_bar;  //底部栏
    private Button btn_dir;  //文件夹切换按钮
    private Button btn_preview;   //预览按钮
    /**
     * Maximum number of images the user may select; it stays 1 when the intent lacks "muchSize".
     */
    int muchSize=1;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_image_grid);
        Intent intent=getIntent();
        // Read here so the value is already set when initView passes it to setSelectLimit.
        muchSize=intent.getIntExtra("muchSize",1);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on return from other screens so selection marks match the picker's
        // current state; the adapter is created in initView.
        mImageGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("选择图片");
        mTitleBar.setBack(true);
        footer_bar = (RelativeLayout) findViewById(R.id.footer_bar);
        btn_dir = (Button) findViewById(R.id.btn_dir);
        btn_preview = (Button) findViewById(R.id.btn_preview);
        mGridView = (GridView) findViewById(R.id.gridview);
        btn_dir.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
        // The preview button stays hidden; onImageSelected hides it again after every change.
        btn_preview.setVisibility(View.GONE);

        imagePicker = ImagePicker.getInstance(M_MushPhoto_ImageGridActivity.this);
        // Clearing before adding the listener and setting the mode drops selections left from an
        // earlier use of the shared picker.
        imagePicker.clear();
        imagePicker.addOnImageSelectedListener(M_MushPhoto_ImageGridActivity.this);  //设置图片选中的监听
        imagePicker.setMultiMode(true);   //设置图片多选
        imagePicker.setSelectLimit(muchSize);
        imagePicker.setShowCamera(false);
        DisplayMetrics dm = Utils.getScreenPix(M_MushPhoto_ImageGridActivity.this);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Both adapters start with no data; onImagesLoaded supplies it.
        mImageGridAdapter = new M_MuchImageGridAdapter(M_MushPhoto_ImageGridActivity.this, null);
        mImageFolderAdapter = new ImageFolderAdapter(M_MushPhoto_ImageGridActivity.this, null);

        // Called once with no item to set the title bar's right text and listener for the empty
        // selection.
        onImageSelected(0, null, false);
        // The data source gets this activity as its OnImagesLoadedListener; the local reference is
        // not kept.
        ImageDataSource imageDataSource = new ImageDataSource(M_MushPhoto_ImageGridActivity.this, null, M_MushPhoto_ImageGridActivity.this);

    }

    /**
     * 创建弹出的ListView,即文件夹
     */
    private void createPopupFolderList(int width, int height) {
        // Builds the folder popup once, anchored to the footer bar and as wide as the screen. Its
        // height is the total row height capped at five eighths of the screen. With a 1920-pixel
        // screen the cap is 1200, so 4 rows of 200 give 800 while 10 rows give 1200.
        mFolderPopupWindow = new ListPopupWindow(M_MushPhoto_ImageGridActivity.this);
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mFolderPopupWindow.setAdapter(mImageFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);

        int realHeight;
        int maxHeight = height * 5 / 8;
        int contentHeight = mImageFolderAdapter.getItemViewHeight() * mImageFolderAdapter.getCount();
        if (contentHeight > maxHeight) {
            realHeight = maxHeight;
        } else {
            realHeight = contentHeight;
        }

        mFolderPopupWindow.setHeight(realHeight);

        mFolderPopupWindow.setAnchorView(footer_bar);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        // Restores full grid opacity however the popup closes.
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen folder in both the adapter and the picker, so the picker's
                // current folder items match what the grid shows.
                mImageFolderAdapter.setSelectIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                mFolderPopupWindow.dismiss();
                ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != folder) {
                    mImageGridAdapter.refreshData(folder.images);
                    btn_dir.setText(folder.name);
                }
                // Scrolls to the top because the new folder's images replace the old list.
                mGridView.smoothScrollToPosition(0);//滑动到顶部
            }
        });
    }

    /**
     * 设置屏幕的透明度
     */
    public void backgroundAlpha(float alpha) {
        // Dims only the grid; the footer bar is kept at full opacity so the folder button stays
        // visible.
        mGridView.setAlpha(alpha);
        footer_bar.setAlpha(1.0f);
    }

    /**
     * 加载图片的回调函数
     */
    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // Keeps the folders for the folder button. With no folders the grid is cleared; otherwise
        // it shows the first folder's images. The click listener and grid adapter are attached
        // only here, after data exists.
        this.mImageFolders = imageFolders;
        imagePicker.setImageFolders(imageFolders);
        if (imageFolders.size() == 0)
            mImageGridAdapter.refreshData(null);
        else
            mImageGridAdapter.refreshData(imageFolders.get(0).images);
        mImageGridAdapter.setOnImageItemClickListener(this);
        mGridView.setAdapter(mImageGridAdapter);
        mImageFolderAdapter.refreshData(imageFolders);
    }

    /**
     * 图片Item的点击回调
     */
    @Override
    public boolean onImageItemClick(View view, ImageItem imageItem, int position) {
        //根据是否有相机按钮确定位置
        position = imagePicker.isShowCamera() ? position - 1 : position;
        // With multi mode on, as initView sets it, the method returns false and does nothing else.
        // In single mode the clicked item becomes the only selection. It is then either cropped
        // (request 1002) or returned at once with code 1004. The shift by one above accounts for a
        // camera cell at the start of the grid.
        if (imagePicker.isMultiMode()) {
            return false;
        } else {
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
            if (imagePicker.isCrop()) {
                startActivityForResult(new Intent(M_MushPhoto_ImageGridActivity.this, ImageCropActivity.class), 1002);  //单选需要裁剪，进入裁剪界面
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);   //单选不需要裁剪，返回数据
                finish();
            }
            return true;
        }
    }

    /**
     * 图片选中的监听回调
     */
    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // Rebuilds the title bar's right side on every selection change. Single mode shows nothing
        // and ignores clicks. Multi mode shows the count against the limit through
        // select_complete, or the plain complete text at zero. Clicking returns the selection with
        // code 1004, or asks the user to pick first when the selection is empty.
        if (!imagePicker.isMultiMode()) {
            mTitleBar.setTitleRight("");
            btn_preview.setVisibility(View.GONE);
            mTitleBar.setOnRightclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            if (imagePicker.getSelectImageCount() > 0) {
                mTitleBar.setTitleRight(getString(R.string.select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
                btn_preview.setEnabled(true);

            } else {
                mTitleBar.setTitleRight(getString(R.string.complete));
                mTitleBar.setEnabled(false);

            }
            mTitleBar.setOnRightclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imagePicker.getSelectedImages() != null && imagePicker.getSelectedImages().size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                        setResult(1004, intent);   //多选不允许裁剪，返回数据
                        finish();
                    }
                    else{
                        ToastUtils.showToast("请先选择图片");
                    }
                }

            });
            btn_preview.setText(getResources().getString(R.string.preview_count, imagePicker.getSelectImageCount()));

        }
        // Overrides any visibility set above, so the preview button is never shown.
        btn_preview.setVisibility(View.GONE);   //此处特殊需要隐藏该预览按钮

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With data, code 1005 means the preview screen returned, and only the original flag is
        // kept. Any other code carrying "extra_result_items", such as a crop result, is passed on
        // as this screen's 1004 result.
        if (data != null) {
            if (resultCode == 1005) {
                //预览界面返回
                isOrigin = data.getBooleanExtra("isOrigin", false);
            } else {
                if(data.getSerializableExtra("extra_result_items")!=null) {
                    setResult(1004, data);
                    finish();
                }
            }

        } else {
            // No data and RESULT_OK for request 1001 means a camera shot was saved to the picker's
            // take-image file. It is announced to the gallery, made the only selection, and then
            // cropped or returned.
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                //发送广播通知图片增加了
                ImagePicker.galleryAddPic(M_MushPhoto_ImageGridActivity.this, imagePicker.getTakeImageFile());

                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
                imagePicker.clearSelectedImages();
                imagePicker.addSelectedImageItem(0, imageItem, true);
                if (imagePicker.isCrop()) {
                    startActivityForResult(new Intent(M_MushPhoto_ImageGridActivity.this, ImageCropActivity.class), 1002);  //需要裁剪，进入裁剪界面
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(1004, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The picker is shared, so the listener is removed here; otherwise it would keep calling
        // into this destroyed activity.
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dir:
                // Before onImagesLoaded has run there are no folders to show, so the tap only
                // logs.
                if (mImageFolders == null) {
                    Log.i("ImageGridActivity", "您的手机没有图片");
                    return;
                }
                if (mFolderPopupWindow == null)
                    createPopupFolderList(screenWidth, screenHeight);


                // Dims the grid before toggling; if the popup is then dismissed, its dismiss
                // listener restores full opacity.
                backgroundAlpha(0.3f);

                mImageFolderAdapter.refreshData(mImageFolders);  //刷新数据
                if (mFolderPopupWindow.isShowing()) {
                    mFolderPopupWindow.dismiss();
                } else {
                    mFolderPopupWindow.show();
                    int index = mImageFolderAdapter.getSelectIndex();
                    // Positions the list one row above the selected folder: index 3 scrolls to row
                    // 2, while 0 stays 0.
                    index = index == 0 ? index : index - 1;
                    mFolderPopupWindow.getListView().setSelection(index);
                }
                break;
            case R.id.btn_preview:
                Intent intent = new Intent(M_MushPhoto_ImageGridActivity.this, ImagePreviewActivity.class);
                // Opens preview on the current selection, starting at its first item, with request
                // code 1003; its 1005 result updates isOrigin.
                intent.putExtra("selected_image_position", 0);
                intent.putExtra("extra_image_items", imagePicker.getSelectedImages());
                intent.putExtra("isOrigin", isOrigin);
                startActivityForResult(intent, 1003);  //进入预览界面
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {
    }
}
