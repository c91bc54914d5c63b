// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * A user's contact service. While the black list is enabled, messages from a black contact are
 * not delivered to the user.
 */
public class YWContactManager implements IYWContactService {

    private static boolean blackListEnabled;

    private final Set<String> blackContacts = new HashSet<>();
    private IYWContactHeadClickListener headClickListener;

    public static boolean isBlackListEnable() {
        return blackListEnabled;
    }

    public static void enableBlackList() {
        blackListEnabled = true;
    }

    @Override
    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    @Override
    public IYWContactHeadClickListener getContactHeadClickListener() {
        return headClickListener;
    }

    @Override
    public boolean isBlackContact(String userId, String appKey) {
        return blackContacts.contains(userId);
    }

    @Override
    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        if (!blackListEnabled) {
            callback.onError(-1, "black list is not enabled");
            return;
        }
        blackContacts.add(userId);
        callback.onSuccess(YWContactFactory.createAPPContact(userId, appKey));
    }

    @Override
    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        if (!blackContacts.remove(userId)) {
            callback.onError(-1, userId + " is not a black contact");
            return;
        }
        callback.onSuccess(YWContactFactory.createAPPContact(userId, appKey));
    }

    @Override
    public void clearContactInfoCache(String userId, String appKey) {
        // The stand-in keeps no contact profiles, so no cache holds this contact's name or head.
    }
}
