/*
 * Holds one circle post as public String fields together with its praise and comment lists.
 * hasFavort and hasComment report whether the matching list is non-null and non-empty.
 * getCurUserFavortId searches praiseList for a user id, and getPhotos splits the comma-joined
 * photographs field into a list.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleListBean implements Serializable {

    public String add_time;
    public String add_status;
    public String id;
    public String type;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String text_content;
    public String photographs;
    public String sound_recording;
    public String sound_totaltime;
    public String video_recording;
    public String video_image;

    public String teacher_name;

    public List<CircleList_PraiseListBean> praiseList;
    public List<CircleList_CommentListBean> commentList;


    public boolean hasFavort(){
        return praiseList != null && praiseList.size() > 0;
    }

    public boolean hasComment(){
        return commentList != null && commentList.size() > 0;
    }


    // 通过某个id，判断当前是否点过赞
    public boolean getCurUserFavortId(String id) {
        // A null or empty id returns false, and so does a null or empty praiseList. Otherwise the
        // first praise whose user_id equals id returns true: id "7" checked against praises from
        // users "3" and "7" gives true.
        if (id == null) {
            return false;
        }

        if (!TextUtils.isEmpty(id)&&hasFavort()) {
            for (CircleList_PraiseListBean bean : praiseList) {
                if (id.equals(bean.user_id)) {
                    return true;
                }
            }

        }

    return false;



    }

    public List<String> getPhotos() {
        // String.split drops trailing empty parts but keeps inner ones. So "a.jpg,b.jpg," gives
        // two entries, while "a.jpg,,b.jpg" gives three with an empty middle one. A null or empty
        // photographs returns null, not an empty list.
        String[] unbindingPhotos =TextUtils.isEmpty(photographs)?null:photographs.split(",");

        if (unbindingPhotos == null) {
            return null;
        }

        List<String> photos = new ArrayList<String>(unbindingPhotos.length);

        for (String photo : unbindingPhotos) {
            photos.add(photo);
        }
        return photos;
    }
}
