/*
 * Parcelable record of a tag: an id, a prenteId, the tag text and a count, which can be written
 * into a Parcel and rebuilt from one. writeToParcel writes the four fields, the protected Parcel
 * constructor reads them back, and CREATOR is the hook the framework calls to do that rebuilding.
 */
package com.cm2.yunyin.ui_teacher_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagsBean implements Parcelable {

    private String id;
    private String prenteId;
    private String tag;
    private int count;

    public TagsBean(String id, String prenteId, String tag, int count) {
        this.id = id;
        this.prenteId = prenteId;
        this.tag = tag;
        this.count = count;
    }

    /**
     * Reads in exactly the order writeToParcel writes (id, prenteId, tag, count); Parcel has no
     * field names, so changing one order without the other puts values into the wrong fields.
     */
    protected TagsBean(Parcel in) {
        id = in.readString();
        prenteId = in.readString();
        tag = in.readString();
        count = in.readInt();
    }

    /**
     * The framework looks up this public static field by the name CREATOR to rebuild single
     * instances and arrays; renaming it breaks unparcelling.
     */
    public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
        @Override
        public TagsBean createFromParcel(Parcel in) {
            return new TagsBean(in);
        }

        @Override
        public TagsBean[] newArray(int size) {
            return new TagsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrenteId() {
        return prenteId;
    }

    public void setPrenteId(String prenteId) {
        this.prenteId = prenteId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(prenteId);
        parcel.writeString(tag);
        parcel.writeInt(count);
    }
}
