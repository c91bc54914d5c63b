// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.conversation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.contact.YWContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A user's conversation service. A message sent is kept in the sender's conversation and in the
 * peer's, whose kit is made if the peer has none yet, and the listeners of both users are told.
 */
public class YWConversationManager implements IYWConversationService, YWConversationCreater {

    private static final String CHANNEL_ID = "yw_im";

    private final YWIMKit kit;
    private final List<YWConversation> conversations = new ArrayList<>();
    private final List<IYWConversationListener> listeners = new ArrayList<>();
    private IYWMessageLifeCycleListener messageLifeCycleListener;

    public YWConversationManager(YWIMKit kit) {
        this.kit = kit;
    }

    @Override
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>(conversations);
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLatestTimeInMillisecond(), a.getLatestTimeInMillisecond());
            }
        });
        return list;
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        for (YWConversation conversation : conversations) {
            if (conversation.getConversationBody().getContact().getUserId().equals(userId)) {
                return conversation;
            }
        }
        return null;
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        for (YWConversation conversation : conversations) {
            if (conversation.getConversationId().equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    @Override
    public YWConversationCreater getConversationCreater() {
        return this;
    }

    @Override
    public YWConversation createConversationIfNotExist(IYWContact contact) {
        YWConversation conversation = getConversationByUserId(contact.getUserId());
        if (conversation == null) {
            conversation = new YWConversation(this, conversationId(kit.getUserId(), contact.getUserId()), contact);
            conversations.add(conversation);
            notifyChanged();
        }
        return conversation;
    }

    @Override
    public void setTopConversation(YWConversation conversation) {
        conversation.top = true;
        notifyChanged();
    }

    @Override
    public void removeTopConversation(YWConversation conversation) {
        conversation.top = false;
        notifyChanged();
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        if (conversations.remove(conversation)) {
            notifyChanged();
        }
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        messageLifeCycleListener = listener;
    }

    /**
     * Both sides of a conversation share one id, e.g. "1_boss|2_employ".
     */
    private static String conversationId(String userId, String peerId) {
        return userId.compareTo(peerId) < 0 ? userId + "|" + peerId : peerId + "|" + userId;
    }

    void send(YWConversation conversation, YWMessage message, IWxCallback callback) {
        IYWContact peer = conversation.getConversationBody().getContact();
        message.setSent(kit.getUserId(), conversation.getConversationId(), System.currentTimeMillis());
        conversation.messages.add(message);
        notifyChanged();
        // Delivery stays in this process. The peer's kit is fetched, or made, through YWAPI, and
        // the message goes straight into its conversations, unlike the real SDK, which sends it
        // through its server.
        YWIMKit peerKit = YWAPI.getIMKitInstance(peer.getUserId(), peer.getAppKey());
        ((YWConversationManager) peerKit.getConversationService()).receive(kit, message);
        if (messageLifeCycleListener != null) {
            messageLifeCycleListener.onMessageLifeFinishSend(message);
        }
        if (callback != null) {
            // The callback is answered before send returns, on the caller's thread, whereas the
            // real SDK answers only after its server replies.
            callback.onSuccess(message);
        }
    }

    private void receive(YWIMKit sender, YWMessage message) {
        if (YWContactManager.isBlackListEnable() && kit.getContactService().isBlackContact(sender.getUserId(), sender.getAppKey())) {
            return;
        }
        YWConversation conversation = createConversationIfNotExist(YWContactFactory.createAPPContact(sender.getUserId(), sender.getAppKey()));
        conversation.messages.add(message);
        conversation.unreadCount++;
        notifyChanged();
        notifyUser(conversation, message);
    }

    void markRead(YWConversation conversation) {
        boolean changed = conversation.unreadCount != 0;
        conversation.unreadCount = 0;
        if (AdviceBinder.createAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfig.class).enableMsgReadStatus()) {
            for (YWMessage message : conversation.messages) {
                if (!kit.getUserId().equals(message.getAuthorUserId()) && message.getMsgReadStatus() == 0) {
                    message.setMsgReadStatus(1);
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyChanged();
            IYWContact peer = conversation.getConversationBody().getContact();
            ((YWConversationManager) YWAPI.getIMKitInstance(peer.getUserId(), peer.getAppKey()).getConversationService()).notifyChanged();
        }
    }

    void notifyChanged() {
        for (IYWConversationListener listener : new ArrayList<>(listeners)) {
            listener.onItemUpdated();
        }
    }

    /**
     * A signed-in user is notified of a message unless the bound notification advice asks for
     * quiet; the notification opens the chat.
     */
    private void notifyUser(YWConversation conversation, YWMessage message) {
        if (!kit.isLoggedIn()
                || AdviceBinder.createAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMNotification.class).needQuiet(conversation, message)) {
            return;
        }
        Context context = YWAPI.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        IYWContact peer = conversation.getConversationBody().getContact();
        PendingIntent intent = PendingIntent.getActivity(context, conversation.getConversationId().hashCode(),
                kit.getChattingActivityIntent(peer.getUserId(), peer.getAppKey()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(peer.getUserId())
                .setContentText(message.getMessageBody().getSummary())
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(conversation.getConversationId().hashCode(), builder.build());
    }
}
