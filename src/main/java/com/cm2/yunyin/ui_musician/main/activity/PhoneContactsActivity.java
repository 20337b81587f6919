/*
 * Reads every phone number in the device address book on a background task and fills name and
 * photo maps keyed by number. It then sends the numbers to the server as one comma-separated
 * string and shows the returned contacts in a list. Control runs from initView through
 * DealPhoneNumber, whose onPostExecute calls getData, and getData's success callback stores the
 * server list and refreshes MyAdapter. Each row shows an invite button or a follow button,
 * depending on the server's isRegister field. The follow button calls goToAddContact. The row's
 * name and fallback avatar come from the local maps, looked up by the server's mobile value.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.bean.PhoneContactBean;
import com.cm2.yunyin.ui_musician.main.bean.PhoneContactResponse;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhoneContactsActivity extends BaseActivity {
    /**
     * Column order here must match the four index constants below, because the cursor is read by
     * position.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    /**
     * Each index points into PHONES_PROJECTION, so reordering the projection means renumbering
     * these.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    ListView m_phonecontacts_listview;
    MyAdapter adapter;
    private ArrayList<String> mContactsName = new ArrayList<String>();
    /**
     * Holds each non-empty number in cursor order, duplicates included, and is the only source of
     * the request string.
     */
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    /**
     * Display name keyed by phone number. If a number appears twice, the later row overwrites the
     * earlier name.
     */
    Map<String, String> names = new HashMap<String, String>();
    /**
     * Keyed by number like names. Each value is either the contact's decoded photo or the decoded
     * default head image.
     */
    Map<String, Bitmap> avaters = new HashMap<String, Bitmap>();

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.m_activity_phonecontacts);

    }

    private void bindViews() {

        m_phonecontacts_listview = (ListView) this
                .findViewById(R.id.m_phonecontacts_listview);


    }

    @Override
    public void initView() {
        this.bindViews();
        // The adapter is attached before any data exists; getCount reports 0 while list is null.
        adapter = new MyAdapter();
        m_phonecontacts_listview.setAdapter(adapter);

        // This dialog is dismissed in DealPhoneNumber.onPostExecute, and getData opens its own
        // dialog for the network call.
        this.showProgressDialog();
        new DealPhoneNumber().execute();
    }

    /**
     * Needs a logged-in user with an id; without one it opens the login screen and sends nothing.
     */
    public void getData(String number) {
        LogUtil.log("1111", "==========================" + number);
        UserInfo info = softApplication.getUserInfo();
        if (info == null || info.id == null) {
            UIManager.turnToAct(this, LoginActivity.class);
            return;
        }
        this.showProgressDialog();
        this.getNetWorkDate(
                RequestMaker_M.getInstance().getPhoneContactsList(
                        info.id, number),
                new SubBaseParser(PhoneContactResponse.class),
                new OnCompleteListener<PhoneContactResponse>(this) {

                    @Override
                    public void onSuccessed(PhoneContactResponse result,
                                            String code) {
                        dismissProgressDialog();
                        // The server list replaces the previous one wholesale; a null list leaves
                        // the adapter with zero rows.
                        list = result.list;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCodeError(PhoneContactResponse
                                                    subBaseResponse) {
                        dismissProgressDialog();
                        super.onCodeError(subBaseResponse);
                    }

                });


    }

    /**
     * Follows the user with the given id and shows the server's msg as a toast whether the call
     * succeeds or returns an error code.
     */
    public void goToAddContact(String attention_id) {
        UserInfo info = softApplication.getUserInfo();
        if (info == null || info.id == null) {
            UIManager.turnToAct(this, LoginActivity.class);
            return;
        }
        this.showProgressDialog();
        this.getNetWorkDate(
                RequestMaker_M
                        .getInstance()
                        .getAttentionForce(info.id,
                                attention_id),
                new SubBaseParser(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {

                    @Override
                    public void onSuccessed(SubBaseResponse result, String code) {
                        dismissProgressDialog();
                        ToastUtils.showToast(result.msg);
                    }

                    @Override
                    public void onCodeError(SubBaseResponse subBaseResponse) {
                        dismissProgressDialog();
                        ToastUtils.showToast(subBaseResponse.msg);
                        super.onCodeError(subBaseResponse);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }

                });
    }

    /**
     * Stays null until the first successful getData response, and MyAdapter reads it directly.
     */
    List<PhoneContactBean> list;

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Runs the contacts query off the main thread. It returns the collected numbers joined by
     * commas, or null when the query gives no cursor.
     */
    class DealPhoneNumber extends AsyncTask<String, Object, String> {
        @Override
        protected String doInBackground(String... params) {
            //得到ContentResolver对象
            ContentResolver cr = getContentResolver();
            //取得电话本中开始一项的光标
            Cursor cursor = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(PHONES_NUMBER_INDEX);
                    // Rows without a number are dropped, so they reach neither the request nor the
                    // maps.
                    if (TextUtils.isEmpty(number))
                        continue;
                    String name = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    Long contactid = cursor.getLong(PHONES_CONTACT_ID_INDEX);
                    Long photoid = cursor.getLong(PHONES_PHOTO_ID_INDEX);
                    Bitmap contactPhoto = null;
                    // A positive photo id is the sign that the contact has a picture. The stream
                    // is opened through the contact id, not the photo id.
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                        contactPhoto = BitmapFactory.decodeStream(input);
                    } else {
                        // Contacts without a photo each get their own decoded copy of the default
                        // head image.
                        contactPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.m_default_head_img);
                    }

                    mContactsName.add(name);
                    mContactsNumber.add(number);
                    names.put(number, name);
                    avaters.put(number, contactPhoto);
                }
                //关闭游标
                cursor.close();
                // Joins and then trims the last comma: numbers 123 and 456 become "123,456,", then
                // "123,456". No numbers gives "".
                StringBuffer numbers = new StringBuffer();
                Iterator<String> iterator = mContactsNumber.iterator();
                while (iterator.hasNext()) {
                    numbers.append(iterator.next() + ",");
                }
                if (numbers.length() > 0) {
                    numbers.replace(numbers.length() - 1, numbers.length(), "");
                }
                return numbers.toString();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Null (no cursor) and "" (no usable numbers) both end with a toast and no server
            // request.
            if (result == null || result.equals("")) {
                ToastUtils.showToast("暂未找到通讯录数据");
            } else
                getData(result);
        }
    }

    /**
     * Rows come from the server list. Name and local avatar are found by matching bean.mobile
     * against the keys built from the address book.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            // Recycled rows reuse the holder kept in the tag, so every branch below must reset
            // both the button listener and the image.
            if (convertView == null) {
                holder = new Viewholder();
                convertView = View
                        .inflate(
                                PhoneContactsActivity.this,
                                R.layout.m_item_phonecontacts_activity_listview,
                                null);
                holder.avater = (NetWorkImageView) convertView.findViewById(R.id.m_phonecontacts_avater);
                holder.name = (TextView) convertView.findViewById(R.id.m_phonecontacts_name);
                holder.bt = (TextView) convertView.findViewById(R.id.m_phonecontacts_bt);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            final PhoneContactBean bean = list.get(position);
            // Any value other than "1", including null, gets the invite button.
            if (bean.isRegister == null || !bean.isRegister.equals("1")) {
                holder.bt.setText("邀请");
                holder.bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ToastUtils.showToast("邀请");
                    }
                });
                // A null mobile is looked up under "". DealPhoneNumber never stores that key, so
                // such rows fall back to the default image.
                if (avaters.get(bean.mobile == null ? "" : bean.mobile) != null) {
                    holder.avater.setImageBitmap(avaters.get(bean.mobile));
                } else {
                    holder.avater.setImageResource(R.mipmap.m_default_head_img);
                }
            } else {
                holder.bt.setText("关注");
                holder.bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToAddContact(bean.user_id);
                    }
                });
                // A server avatar URL wins over the local photo for registered users.
                if (bean.user_avatar != null) {
                    SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, holder.avater);
                } else {
                    if (avaters.get(bean.mobile == null ? "" : bean.mobile) != null) {
                        holder.avater.setImageBitmap(avaters.get(bean.mobile));
                    } else {
                        holder.avater.setImageResource(R.mipmap.m_default_head_img);
                    }
                }
            }
            // The name shown comes from the local address book, not the server, and becomes ""
            // when the number has no match.
            holder.name.setText(names.get(bean.mobile == null ? "" : bean.mobile) == null ? "" : names.get(bean.mobile == null ? "" : bean.mobile));
            return convertView;
        }

        class Viewholder {
            NetWorkImageView avater;
            TextView name;
            TextView bt;
        }

    }

    @Override
    public void onNetChanged(boolean availableNetwork, boolean availableWifi) {

    }

}
