/* Stand-in for the EaseUI library (easeui, project code that was not committed): keeps the IM
 * users' names and avatars in the app's SQLite database (one row per IM account; saving an
 * account again replaces its row). */
package easeui.init.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import easeui.init.domain.M_UserInfo_IM;

public class M_UserInfoDao {

    private static final String DB_NAME = "m_userinfo_im.db";
    private static final String TABLE = "m_userinfo_im";

    private final DbOpenHelper helper;

    public M_UserInfoDao(Context context) {
        helper = DbOpenHelper.getInstance(context.getApplicationContext());
    }

    public void saveBean(M_UserInfo_IM bean) {
        if (bean == null || bean.HuanXinName == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("huanxin_name", bean.HuanXinName);
        values.put("user_id", bean.id);
        values.put("name", bean.name);
        values.put("head_ico", bean.headIco);
        values.put("identity", bean.identity);
        synchronized (helper) {
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private static final class DbOpenHelper extends SQLiteOpenHelper {

        private static DbOpenHelper instance;

        static synchronized DbOpenHelper getInstance(Context context) {
            if (instance == null) {
                instance = new DbOpenHelper(context);
            }
            return instance;
        }

        private DbOpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (huanxin_name TEXT PRIMARY KEY, user_id TEXT, name TEXT,"
                    + " head_ico TEXT, identity TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
