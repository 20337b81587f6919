/*
 * Binds music score search rows: picture, name and author from a MusicScoreBean. A row tap opens
 * the score detail screen with the item's PDF link and the bean itself. A tap on the more icon
 * calls the setMusicChoosePro callback if one is set. Both listeners are attached on every bind,
 * so a reused row acts for the item it now shows.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreDetailViewWatchActivity;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;

/**
 * 搜索结果-琴谱：图片、名称、作者；点击查看，右侧“更多”弹出操作
 */
public class MusicFragAdapter extends MyBaseAdapter<MusicScoreBean> {

    /**
     * Optional; while it is null, taps on the more icon do nothing.
     */
    setMusicChoosePro choosePro;

    public MusicFragAdapter(Context context) {
        super(context);
    }

    public void setChoosePro(setMusicChoosePro choosePro) {
        this.choosePro = choosePro;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(ct, R.layout.m_item_music_frag, null);
            holder.music_img = (ImageView) view.findViewById(R.id.music_img);
            holder.music_name = (TextView) view.findViewById(R.id.music_name);
            holder.music_author = (TextView) view.findViewById(R.id.music_author);
            holder.music_more = (ImageView) view.findViewById(R.id.music_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MusicScoreBean bean = getItem(i);
        holder.music_name.setText(bean.music_name == null ? "" : bean.music_name);
        holder.music_author.setText(bean.music_author == null ? "" : bean.music_author);
        // A null image name sends an empty string to the loader instead of the bare download
        // prefix.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_YuePuImg_Small(
                bean.music_image == null ? "" : Constants.Image_Doload_Path + bean.music_image, holder.music_img);
        holder.music_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosePro != null) {
                    choosePro.musicchoosepro();
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle carries the link under "link_pdf" and the whole bean under "bean"; a
                // null link_pdf is stored as null.
                Bundle b = new Bundle();
                b.putString("link_pdf", bean.link_pdf);
                b.putSerializable("bean", bean);
                UIManager.turnToAct(ct, MusicScoreDetailViewWatchActivity.class, b);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView music_img;
        TextView music_name, music_author;
        ImageView music_more;
    }

    /**
     * 点击“更多”，选择操作
     */
    public interface setMusicChoosePro {
        /**
         * Called with no argument from any row's more icon, so the implementation cannot tell
         * which item was tapped.
         */
        void musicchoosepro();
    }
}
