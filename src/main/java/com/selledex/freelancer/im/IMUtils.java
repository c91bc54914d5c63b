/*
 * Builds IM account IDs by adding a role tag, plus "_dev" in debug builds, to a user ID. Also
 * reads the IM kit's conversation list to test whether a contact is in it, or to copy contacts
 * into the local database. The role comes from Values.userInfo, so user info must be loaded before
 * the tagging methods run, and the list methods need IMLoginHelper to hold a kit. Every
 * conversation body is cast to a peer-to-peer body, so the list is expected to hold only
 * one-to-one chats. putNameAndAvatarToDB fetches profiles only for contacts not yet stored and
 * saves each one in its network callback.
 */
package com.selledex.freelancer.im;

import android.util.Log;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.PersonInfoData;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMUser;
import com.selledex.freelancer.database.RecentContact;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.UserInfoObserver;
import com.selledex.freelancer.network.Values;

import java.util.Iterator;
import java.util.List;

public class IMUtils {

    /**
     * Tags the current user's own ID: role "0" gets "_boss" and any other role gets "_employ". For
     * example, ID 42 with role "0" in a debug build gives "42_boss_dev".
     */
    public static String addTagToID() {
        String id;
        if (FreeLancerApplication.DEBUG) {
            if (Values.userInfo.getResult().getRole().equals("0")) {
                id = Values.userInfo.getResult().getID() + "_boss_dev";
            } else {
                id = Values.userInfo.getResult().getID() + "_employ_dev";
            }
        } else {
            if (Values.userInfo.getResult().getRole().equals("0")) {
                id = Values.userInfo.getResult().getID() + "_boss";
            } else {
                id = Values.userInfo.getResult().getID() + "_employ";
            }
        }
        return id;
    }

    /**
     * Tags a peer's ID with the role opposite to the current user's. A role "0" user turns "7"
     * into "7_employ" in release builds, and any other role turns it into "7_boss".
     */
    public static String addTagToID(String id) {
        String newID;
        if (FreeLancerApplication.DEBUG) {
            if (Values.userInfo.getResult().getRole().equals("0")) {
                newID = id + "_employ_dev";
            } else {
                newID = id + "_boss_dev";
            }
        } else {
            if (Values.userInfo.getResult().getRole().equals("0")) {
                newID = id + "_employ";
            } else {
                newID = id + "_boss";
            }
        }
        return newID;
    }

    /**
     * Scans the list and stops at the first match, returning false when the list is empty. It
     * compares full tagged IDs, so userID must carry the same suffix, for example one built by
     * addTagToID(String).
     */
    public static boolean isInConversationList(String userID) {
        boolean ret = false;
        List<YWConversation> conversationList = IMLoginHelper.getInstance().getIMKit().getConversationService().getConversationList();
        for (Iterator<YWConversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            YWConversation ywConversation = iterator.next();
            YWP2PConversationBody ywp2PConversationBody = (YWP2PConversationBody) ywConversation.getConversationBody();
            if (ywp2PConversationBody.getContact().getUserId().equals(userID)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Stores the full tagged IM ID of each contact, while putNameAndAvatarToDB strips the tag
     * before using it.
     */
    public static void putRecentContactToDB() {
        String contactID;
        List<YWConversation> conversationList = IMLoginHelper.getInstance().getIMKit().getConversationService().getConversationList();
        for (Iterator<YWConversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            YWConversation ywConversation = iterator.next();
            RecentContact recentContact = new RecentContact();
            YWP2PConversationBody ywp2PConversationBody = (YWP2PConversationBody) ywConversation.getConversationBody();
            contactID = ywp2PConversationBody.getContact().getUserId();
            recentContact.setUserId(contactID);
            DBHelper.getInstance().addRecentContact(recentContact);
        }
    }

    public static void putNameAndAvatarToDB() {
        List<YWConversation> conversationList = IMLoginHelper.getInstance().getIMKit().getConversationService().getConversationList();
        if (conversationList != null) {
            for (Iterator<YWConversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
                YWConversation ywConversation = iterator.next();
                YWP2PConversationBody ywp2PConversationBody = (YWP2PConversationBody) ywConversation.getConversationBody();
                // Strips the role tag, for example "42_boss" becomes "42", because the user-info
                // request and the IMUser cache are keyed by the bare ID.
                String ID = ywp2PConversationBody.getContact().getUserId().split("_")[0];
                Log.e("imu contact id", ID);
                // Cached contacts are skipped, so only unknown IDs cause a network request.
                if (!DBHelper.getInstance().isInIMUser(ID)) {
                    NetWorks.getUserInfo(ID, new UserInfoObserver<PersonInfoData>() {
                        @Override
                        public void onNext(PersonInfoData mData) {
                            if (mData != null) {
                                // The ID stored is the one in the response, not the loop variable.
                                String ID = mData.getResult().getBaseInfo().getID();
                                String userName = mData.getResult().getBaseInfo().getName();
                                String avatar = mData.getResult().getBaseInfo().getAvatar();
                                Log.e("存储IMUser", "id：" + ID + "\n" + "Name：" + userName + "\n" + "Avatar：" + avatar);
                                IMUser imUser = new IMUser(ID, userName, avatar);
                                DBHelper.getInstance().addIMUser(imUser);
                            }
                        }
                    });
                }
            }
        }
    }
}
