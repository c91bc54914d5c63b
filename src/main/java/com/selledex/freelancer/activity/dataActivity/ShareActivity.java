/*
 * Shows a full-screen share sheet that posts a task or a service to WeChat friends or WeChat
 * Moments as a web-page link. initData reads the "type" value from the launching intent's extras
 * and uses it to pick the title, text and link, and the two share buttons copy these into ShareSDK
 * parameters. The activity registers itself as the platform listener. Its completion, error and
 * cancel callbacks only post a code to the handler, which shows the matching toast.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener ,PlatformActionListener {

    @BindView(R.id.share_wechat_friend)
    ImageView mWechatFriend;
    @BindView(R.id.share_wechat_circle)
    ImageView mWechatCircle;
    @BindView(R.id.share_cancel)
    TextView mCancel;

    /**
     * These stay empty when "type" is neither 0 nor 1, because initData then sets nothing.
     */
    private String title = "";
    private String text = "";
    private String url = "";
    private int shareType;
    @Override
    protected void initView() {
        View view = View.inflate(mContext, R.layout.activity_share, null);// 获取布局文件
        setContentView(view);// 设置View到界面中
        ButterKnife.bind(this);
        // Stretches the window over the whole screen so the root view covers it, and a tap outside
        // the buttons reaches the finish listener below.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);// 设置窗口大小
        // Taps on the background rather than on a button close the sheet without sharing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWechatFriend.setOnClickListener(this);
        mWechatCircle.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Type 0 describes a task and type 1 a service. Each branch turns "###" separators into
        // line breaks, so "a###b" becomes "a", a newline, then "b".
        shareType =  getIntent().getExtras().getInt("type");
        if (shareType == 0){
            String taskId = getIntent().getExtras().getString("taskId");
            String task_title = getIntent().getExtras().getString("title");
            String price = getIntent().getExtras().getString("price");
            String exp = getIntent().getExtras().getString("exp");
            String content = getIntent().getExtras().getString("content").replaceAll("###","\n");
            // The task title is joined to the price by a hyphen, and the text puts the experience
            // line above the content.
            title = "【自由聘BOSS任务】"+task_title+"-"+price;
            text = "经验要求："+exp+"\n"+content;
            url = "http://share.example/share/sharetask.html?shareid="+taskId;
        }
        else if (shareType == 1){
            String shareId = getIntent().getExtras().getString("shareId");
            String serviceId = getIntent().getExtras().getString("serviceId");
            String serviceTitle = getIntent().getExtras().getString("title");
            String serviceDetail = getIntent().getExtras().getString("detail");
            title = "【自由聘牛人服务】"+serviceTitle;
            text = serviceDetail.replaceAll("###","\n");
            // The service link carries both the share id and the service id as query parameters.
            url = "http://share.example/share/shareperson.html?shareid="+shareId+"&serviceid="+serviceId;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //微信好友
            case R.id.share_wechat_friend:
                // Both events are logged on every tap, whichever detail screen opened the sheet.
                MobclickAgent.onEvent(ShareActivity.this, "zyp_1_1_manydetails_sharewechatbutton");
                MobclickAgent.onEvent(ShareActivity.this, "zyp_1_1_taskdetails_sharewechatbutton");
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);  //分享标题
                sp.setText(text);   //分享文本
                sp.setImageUrl("http://images.example/%E5%AE%89%E5%8D%93%E6%A1%8C%E9%9D%A2144-01.png");//网络图片url
                sp.setUrl(url);   //网友点进链接后，可以看到分享的详情

                //获取平台对象
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(sp);

                break;
            //朋友圈
            case R.id.share_wechat_circle:
                MobclickAgent.onEvent(ShareActivity.this, "zyp_1_1_manydetails_shareacircleoffriendsbutton");
                MobclickAgent.onEvent(ShareActivity.this, "zyp_1_1_taskdetails_shareacircleoffriendsbutton");
                // Same parameters as the friend share; only the target platform differs.
                Platform.ShareParams sp1 = new Platform.ShareParams();
                sp1.setShareType(Platform.SHARE_WEBPAGE);
                sp1.setTitle(title);  //分享标题
                sp1.setText(text);   //分享文本
                sp1.setImageUrl("http://images.example/%E5%AE%89%E5%8D%93%E6%A1%8C%E9%9D%A2144-01.png");//网络图片url
                sp1.setUrl(url);   //网友点进链接后，可以看到分享的详情

                //获取平台对象
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);
                wechatMoments.share(sp1);

                break;
            case R.id.share_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Turning off the transition as the activity pauses makes the sheet disappear without the
        // default exit animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The platform name tells which share finished: WeChat friends posts 0 and Moments posts
        // 1, while any other platform posts nothing.
        if (platform.getName().equals(Wechat.NAME)){
            handler.sendEmptyMessage(0);
        }else if (platform.getName().equals(WechatMoments.NAME)){
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Code 3 carries the throwable's message in obj so the toast can append it.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Code 2 is posted for a cancel from either platform.
        handler.sendEmptyMessage(2);
    }

    /**
     * The handler is created with the activity on the main thread, so the toasts run there
     * whichever thread the SDK calls back on.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 show success for friends and Moments, 2 shows a cancellation and 3 a
            // failure with the error text; other codes are ignored.
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(),"微信分享成功",Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),"朋友圈分享成功",Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(),"取消分享",Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(),"分享失败啊"+msg.obj,Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
