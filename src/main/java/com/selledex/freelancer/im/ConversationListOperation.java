/*
 * Handles taps on the conversation list. A plain tap only records an analytics event and returns
 * false, so the tap is not consumed here. A long press opens a three-item NormalListDialog and
 * returns true. Its first entry pins or unpins the conversation depending on isTop(), the second
 * deletes it, and the third only closes the dialog. Pinning and deleting go through the
 * conversation service of the kit held by IMLoginHelper.
 */
package com.selledex.freelancer.im;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.umeng.analytics.MobclickAgent;

public class ConversationListOperation extends IMConversationListOperation {

    public ConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    //点击事件
    @Override
    public boolean onItemClick(final Fragment fragment, final YWConversation conversation) {
        // Returning false leaves the click unconsumed by this hook.
        MobclickAgent.onEvent(fragment.getContext(), "zyp_1_1_news_enterthechat");
        return false;
    }

    //长按事件
    @Override
    public boolean onConversationItemLongClick(final Fragment fragment, final YWConversation conversation) {
        // The service is fetched once per long press and captured by the dialog listener.
        IYWConversationService conversationService = IMLoginHelper.getInstance().getIMKit().getConversationService();
        if (conversation.isTop()) {
            //取消置顶和删除会话
            final String[] strings = new String[]{"取消置顶", "删除会话", "取消"};
            final NormalListDialog dialog = new NormalListDialog(fragment.getContext(), strings);
            dialog.title("请选择").show();

            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        //取消置顶
                        conversationService.removeTopConversation(conversation);
                        dialog.dismiss();
                    } else if (position == 1) {
                        //删除
                        MobclickAgent.onEvent(fragment.getContext(), "zyp_1_1_news_delete");
                        conversationService.deleteConversation(conversation);
                        dialog.dismiss();
                    } else if (position == 2) {
                        //取消
                        dialog.dismiss();
                    }
                }
            });
            // Returning true marks the long press as consumed.
            return true;
        } else {
            final String[] strings = new String[]{"置顶会话", "删除会话", "取消"};
            final NormalListDialog dialog = new NormalListDialog(fragment.getContext(), strings);
            dialog.title("请选择").show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        //置顶
                        MobclickAgent.onEvent(fragment.getContext(), "zyp_1_1_news_placedatthetop");
                        // The first entry pins when the conversation is not pinned, mirroring the
                        // unpin branch above.
                        conversationService.setTopConversation(conversation);
                        dialog.dismiss();
                    } else if (position == 1) {
                        //删除
                        MobclickAgent.onEvent(fragment.getContext(), "zyp_1_1_news_delete");
                        conversationService.deleteConversation(conversation);
                        dialog.dismiss();
                    } else if (position == 2) {
                        //取消
                        dialog.dismiss();
                    }
                }
            });
            // The long press is consumed in this branch as well.
            return true;
        }
    }

}
