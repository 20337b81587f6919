/* Stand-in for the Hyphenate (EaseMob) IM SDK 3.x (not served by any registry). There is no
 * IM server here: conversations live in memory for the logged-in user, a sent message is
 * added to its conversation (nobody receives it and no answer comes). Incoming messages
 * arrive only through receiveTextMessage (a test's own call, standing in for the server). */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations =
            Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** 会话只保存在内存中，没有需要从本地库载入的内容 */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** 与 username 的会话；没有时新建 */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).appendMessage(message);
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** 测试用：模拟服务器送来 from 发给当前用户的一条文字消息，存入会话并通知监听者（在调用线程上） */
    public void receiveTextMessage(String from, String text) {
        EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(),
                new EMTextMessageBody(text), System.currentTimeMillis());
        getConversation(from).appendMessage(message);
        List<EMMessageListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<EMMessageListener>(listeners);
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : snapshot) {
            listener.onMessageReceived(messages);
        }
    }

    void clear() {
        conversations.clear();
    }
}
