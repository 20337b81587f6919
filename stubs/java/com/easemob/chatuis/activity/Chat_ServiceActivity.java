/* Stand-in for the EaseUI chat screen that came with the Hyphenate (EaseMob) SDK (not served
 * by any registry): a plain conversation screen with the user named by the extra "userId"
 * (title from "user_title_Nick"): the messages so far, an input and a send button, all
 * through the EMClient stand-in (which has no server: sent messages stay in the local
 * conversation). */
package com.easemob.chatuis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import easeui.init.DemoHelper;

public class Chat_ServiceActivity extends Activity {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TITLE = "user_title_Nick";

    private String toChatUsername;
    private String titleName;
    private ListView lv_messages;
    private EditText et_input;
    private ArrayAdapter<String> adapter;
    private final List<String> lines = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_chat_service);
        toChatUsername = getIntent().getStringExtra(EXTRA_USER_ID);
        titleName = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(titleName)) {
            titleName = toChatUsername;
        }
        ((TextView) findViewById(R.id.tv_chat_title)).setText(titleName);
        lv_messages = (ListView) findViewById(R.id.lv_chat_messages);
        et_input = (EditText) findViewById(R.id.et_chat_input);
        Button btn_send = (Button) findViewById(R.id.btn_chat_send);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        lv_messages.setAdapter(adapter);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        refreshMessages();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DemoHelper.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    private void sendText() {
        String text = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(toChatUsername) || EMClient.getInstance().getCurrentUser() == null) {
            ToastUtils.showToast("客服暂时无法连接，请登录后再试");
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        et_input.setText("");
        refreshMessages();
    }

    private void refreshMessages() {
        lines.clear();
        if (!TextUtils.isEmpty(toChatUsername) && EMClient.getInstance().getCurrentUser() != null) {
            String me = EMClient.getInstance().getCurrentUser();
            for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
                String who = me.equals(message.getFrom()) ? "我" : titleName;
                lines.add(who + "：" + message.getBody().getMessage());
            }
        }
        adapter.notifyDataSetChanged();
        if (!lines.isEmpty()) {
            lv_messages.setSelection(lines.size() - 1);
        }
    }

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (toChatUsername != null && toChatUsername.equals(message.getFrom())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMessages();
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };
}
