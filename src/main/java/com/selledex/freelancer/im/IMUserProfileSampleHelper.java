/*
 * Registers a listener with the IM kit's contact service so that tapping a user's avatar in a chat
 * opens a detail screen, chosen by the role tag inside that user's IM ID. initProfileCallback gets
 * the kit from the IMLoginHelper singleton and does nothing when the kit is null, so it has an
 * effect only after login has created a kit. Taps on tribe heads and custom heads are ignored.
 */
package com.selledex.freelancer.im;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;

public class IMUserProfileSampleHelper {

    /**
     * Always true here; set it to false to skip registering the listener.
     */
    private static boolean enableUseLoacalUserProfile = true;

    public static void initProfileCallback() {
        if (enableUseLoacalUserProfile) {
            YWIMKit imKit = IMLoginHelper.getInstance().getIMKit();
            if (imKit != null) {
                IYWContactService contactManager = imKit.getContactService();
                contactManager.setContactHeadClickListener(new IYWContactHeadClickListener() {

                    @Override
                    public void onUserHeadClick(Fragment fragment, YWConversation ywConversation, String inputId, String appId, boolean isShop) {
                        Intent i = new Intent();
                        // "boss" is tested first, so an ID containing both tags opens the position
                        // screen. The text before the first underscore is the bare ID:
                        // "42_boss_dev" gives "42".
                        if (inputId.contains("boss")) {
                            i.setClass(fragment.getActivity(), IMPositionDetailActivity.class);
                            i.putExtra("bossId", inputId.split("_")[0]);
                        } else if (inputId.contains("employ")) {
                            i.setClass(fragment.getActivity(), PersonDetailActivity.class);
                            i.putExtra("showBottom",false);
                            i.putExtra("extraDatas", false);
                            i.putExtra("userId", inputId.split("_")[0]);
                        }
                        fragment.getActivity().startActivity(i);
                    }

                    @Override
                    public void onTribeHeadClick(Fragment fragment, YWConversation ywConversation, long l) {
                    }

                    @Override
                    public void onCustomHeadClick(Fragment fragment, YWConversation ywConversation) {
                    }
                });
            }
        }
    }
}
