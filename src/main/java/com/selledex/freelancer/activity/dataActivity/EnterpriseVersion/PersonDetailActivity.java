/*
 * Shows one person's profile as a scrolling list and lets the viewer bookmark that person or open
 * an instant-message chat with them. The profile either arrives whole in the launching intent or
 * is requested by an id from the intent. Once it is present, the list adapter is built over it,
 * and every adapter method reads that shared profile plus the name, avatar and sex fields copied
 * from it. The list runs: header, service title, one row per service, experience title, one row
 * per experience, bottom row. Clicks on the avatar or on a row's pictures come back through a
 * small listener interface and open an avatar or image viewer.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.activity.dataActivity.BigAvatarActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.CollectionResult;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.PersonInfoData;
import com.selledex.freelancer.bean.PersonInfoEntityData;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMUser;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.UserInfoObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Two intent flags read in initView decide where the profile comes from and whether the bookmark
 * and chat bar is shown. Leaving, by the back arrow or by the hardware back key, always finishes
 * with RESULT_OK and an empty result intent.
 */
public class PersonDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are bound by ButterKnife.bind in initView, after setContentView. They are null
     * until then, so nothing may touch them earlier.
     */
    @BindView(R.id.person_detail_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.person_detail_back)
    ImageView mBack;
    @BindView(R.id.person_detail_collect)
    Button mCollect;
    @BindView(R.id.person_detail_start_chatting)
    Button mStartChatting;
    /**
     * Holds the bookmark and chat buttons. It is hidden when the caller passes showBottom as
     * false.
     */
    @BindView(R.id.person_detail_bottom)
    LinearLayout mBottom;

    /**
     * The adapter reads this profile's service and experience lists for both its row count and its
     * position arithmetic. The adapter is therefore only created once this field is set.
     */
    private PersonInfoEntityData mData;
    private PersonDetailAdapter mAdapter;
    private Context context;
    /**
     * Id of the profile owner. It is compared with the logged-in user's id to refuse
     * self-bookmarking and self-chat, and to choose the "my" labels in the list.
     */
    private String userId = "";
    /**
     * Set from the collection check or from a successful bookmark. It is cleared only by a
     * successful cancel.
     */
    private boolean isCollected = false;
    /**
     * The id that cancelCollection needs. It is taken from the check request or from the result of
     * collectUser.
     */
    private String collectionId;
    private String name;
    private String avatar;
    /**
     * Display text derived from the profile's sex code: "0" becomes 男 and any other value becomes
     * 女. The adapter compares it with 男 to pick the his or her labels.
     */
    private String sex;
    /**
     * These three fields are rebuilt on every service or experience bind, so they only ever hold
     * the pictures of the row bound last. Click handling builds its own local list instead of
     * reading them.
     */
    private ArrayList<String> images;
    private ArrayList<String> thumbImages;
    private String pics = "";
    /**
     * Both flags start as true but are always overwritten from the intent extras in initView.
     */
    private boolean showBottom = true;
    private boolean extraDatas = true ;

    @Override
    protected void initView() {
        // The layout must be set and bound first so that mBottom and the buttons exist before the
        // flags are applied to them.
        setContentView(R.layout.activity_person_detail);
        ButterKnife.bind(this);
        context = this;
        // Bundle.getBoolean returns false for a missing key, so a caller that omits showBottom
        // gets the bar hidden.
        showBottom = this.getIntent().getExtras().getBoolean("showBottom");
        if (showBottom == false) {
            mBottom.setVisibility(View.GONE);
        }

        // True means the whole profile travels in the intent under "person_detail". False,
        // including a missing key, means only "userId" is passed and the profile must be
        // requested.
        extraDatas = this.getIntent().getExtras().getBoolean("extraDatas");


        // All three buttons route to the switch in onClick, which tells them apart by view id.
        mBack.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mStartChatting.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (extraDatas){
            // The profile is already here, so the fields the adapter uses are copied and the list
            // is built at once.
            mData = (PersonInfoEntityData) getIntent().getSerializableExtra("person_detail");
            userId = mData.getBaseInfo().getID();
            name = mData.getBaseInfo().getName();
            avatar = mData.getBaseInfo().getAvatar();
            // Example: a sex value of "0" gives 男, while "1", or any other string, gives 女.
            if ("0".equals(mData.getBaseInfo().getSex())) {
                sex = "男";
            } else {
                sex = "女";
            }
            initRecyclerView();
        }else {
            // Only the id is known on this path. The list is built inside the callback because the
            // adapter cannot count or place rows until the profile exists.
            userId = getIntent().getExtras().getString("userId");

            Log.e("im",userId+"");
            NetWorks.getUserInfo(userId, new UserInfoObserver<PersonInfoData>() {
                @Override
                public void onNext(PersonInfoData personInfoData) {
                    mData = personInfoData.getResult();
                    // userId is replaced with the id found in the returned profile.
                    userId = mData.getBaseInfo().getID();
                    name = mData.getBaseInfo().getName();
                    avatar = mData.getBaseInfo().getAvatar();
                    if ("0".equals(mData.getBaseInfo().getSex())) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }
                    initRecyclerView();
                }
            });
        }



        // This runs straight after the profile step without waiting for it, so on the request path
        // it uses the id from the intent. It is skipped when the bottom bar is hidden, since the
        // bookmark button lives there.
        if (showBottom) {
            NetWorks.checkCollection(userId, "", new NextObserver<CollectionResult>() {
                @Override
                public void onNext(CollectionResult collectionResult) {
                    // isExist is compared as the string "true". Any other value only sets the
                    // plain bookmark text and leaves isCollected and collectionId untouched.
                    if (collectionResult.getResult().getIsExist().equals("true")) {
                        mCollect.setText("已收藏");
                        isCollected = true;
                        collectionId = collectionResult.getResult().getColllectionID();
                    } else {
                        mCollect.setText("收藏");
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        // Vertical, not reversed, so adapter position 0, the header, sits at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Overwritten on every scroll event from getScollYDistance rather than summed from dy.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Below 160dp of scroll, converted to pixels by DensityUtils.dp2px, the
                // collection_back icon is shown. Past that point the instructions_backblack icon
                // replaces it.
                totalDy = getScollYDistance();
                if (totalDy < DensityUtils.dp2px(context, 160)) {
                    mBack.setImageResource(R.mipmap.collection_back);
                } else {
                    mBack.setImageResource(R.mipmap.instructions_backblack);
                }
            }
        });
        // The adapter is created only after mData is set, because getItemCount reads its lists as
        // soon as the list lays out.
        mAdapter = new PersonDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An avatar click comes through the adapter's own onClick and is recognised by its
                // view id. Picture clicks come from the service and experience holders and carry
                // the row's layout position.
                if (view.getId() == R.id.header_person_detail_avatar) {
                    Intent intent = new Intent(context, BigAvatarActivity.class);
                    intent.putExtra("url", avatar);
                    context.startActivity(intent);
                } else {
                    String pics = "";
                    int pos;
                    // Maps the list position back to an index using the same layout as the
                    // adapter. Example with 2 services: positions 2 and 3 are services 0 and 1,
                    // position 4 is the experience title, and position 5 is experience 0 (5 - 3 -
                    // 2). Position 4 matches neither branch, so pics stays empty.
                    if (position > 1 && position < mData.getServicecontents().size() + 2) {
                        pos = position - 2;
                        pics = mData.getServicecontents().get(pos).getPics();
                    } else if (position > mData.getServicecontents().size() + 2) {
                        pos = position - 3 - mData.getServicecontents().size();
                        pics = mData.getExperiences().get(pos).getExperiencePics();
                    }
                    // Holds the full-size URLs, without the thumbnail suffix the rows display. An
                    // empty pics string gives an empty list. Pictures are separated by "###".
                    ArrayList<String> images = new ArrayList<>();
                    if (!"".equals(pics)) {
                        String[] temp = pics.split("###");
                        for (String s : temp) {
                            images.add(s);
                        }
                    }
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    // The clicked picture's tag is its index among the row's pictures, set during
                    // binding, so the viewer opens on that picture.
                    intent.putExtra("position", (int) view.getTag());
                    intent.putExtra("urls", images);
                    context.startActivity(intent);

                }
            }
        });
    }

    /**
     * Estimates the scroll offset. Every row above the first visible one is counted at that row's
     * height, and the part of it already scrolled off (its negative top) is added. Example: first
     * visible position 2, height 300, top -50 gives 2*300 + 50 = 650. When rows differ in height
     * the result is an estimate. It expects at least one laid-out row.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Recycled rows can keep pictures from an earlier bind. Every slot passed in is set to GONE so
     * that only the slots filled afterwards are shown.
     */
    private void hideImages(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the back arrow, the bookmark button and the chat button. Any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.person_detail_back:
                // Returns RESULT_OK with an empty intent, the same as the hardware back key in
                // onKeyDown.
                Intent intent1 = new Intent();
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case R.id.person_detail_collect:
                // Logs an analytics event before the self-check, so refused attempts are counted
                // too.
                MobclickAgent.onEvent(this, "zyp_1_0_personal_collectionclick");
                // Bookmarking one's own profile is refused before any request is made.
                if (userId.equals(Values.userInfo.getResult().getID())) {
                    ToastUtils.showToast("您不可以收藏自己哦~");
                    break;
                }
                // The button toggles. A bookmarked profile is cancelled using the stored
                // collection id; otherwise a new bookmark is made and its returned id is kept for
                // a later cancel. Text and flag change only inside onNext, so the button keeps its
                // old state until the server answers.
                if (isCollected == true) {
                    NetWorks.cancelCollection(collectionId, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("取消收藏成功");
                            mCollect.setText("收藏");
                            isCollected = false;
                        }
                    });
                } else {
                    NetWorks.collectUser(userId, "", new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("收藏成功");
                            mCollect.setText("已收藏");
                            isCollected = true;
                            collectionId = result.getResult();
                        }
                    });
                }
                break;
            case R.id.person_detail_start_chatting:
                MobclickAgent.onEvent(this, "zyp_1_0_personal_communicationclick");
                // Chatting with oneself is refused before the job check or any IM call.
                if (userId.equals(Values.userInfo.getResult().getID())) {
                    ToastUtils.showToast("您不能和自己聊天哦");
                    break;
                }
                // Chat requires the viewer to have at least one posted job. A null or empty job
                // list shows a two-button dialog instead and stops here.
                if (Values.jobList.getResult() == null || Values.jobList.getResult().size() == 0) {
                    // 提示没有工作列表
                    final NormalDialog dialog = new NormalDialog(PersonDetailActivity.this);
                    dialog.style(NormalDialog.STYLE_TWO)
                            .title(getString(R.string.tips))
                            .titleTextColor(Color.parseColor("#231815"))
                            .titleTextSize(16)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(getString(R.string.tip_no_job_list))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#231815"))
                            .contentTextSize(12)
                            .dividerColor(Color.parseColor("#979797"))
                            .btnTextSize(15, 15)
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                            .btnPressColor(Color.parseColor("#D8D8D8"))
                            .widthScale(0.7f)
                            .btnText("我再想想", "去发布")
                            .show();
                    // The first button only closes the dialog. The second opens MainActivity with
                    // extra flag 3 and then closes it.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                              }
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    int flag = 3;
                                    intent.putExtra("flag", flag);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }
                    );
                    break;
                }
                // The IM id is the user id with the tag added by IMUtils. The contact's id, name
                // and avatar are saved to the local database before the chat opens.
                String id = IMUtils.addTagToID(userId);
                IMUser imUser = new IMUser(userId, name, avatar);
                DBHelper.getInstance().addIMUser(imUser);
                IYWConversationService conversationService = IMLoginHelper.getInstance().getIMKit()
                        .getConversationService();
                // A conversation is created only when the IM service has none for this id. The
                // chat screen is then opened for the same id and app key string.
                YWConversation conversation = conversationService.getConversationByUserId(id);
                if (conversation == null) {
                    IYWContact contact = YWContactFactory.createAPPContact(id, "YOUR_IM_APP_KEY");
                    conversationService.getConversationCreater().createConversationIfNotExist(contact);
                }
                Intent intent = IMLoginHelper.getInstance().getIMKit().getChattingActivityIntent(id, "YOUR_IM_APP_KEY");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down action, finishing with RESULT_OK like the back arrow.
        // Every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The ordinals of these constants serve as the adapter's view type ids. getItemViewType and
     * onCreateViewHolder both use ordinal(), so the two stay in step.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,      //头布局
        ITEM_TYPE_ICON,        //两个icon
        ITEM_TYPE_SERVICE,     //服务列表布局
        ITEM_TYPE_EXP,         //经验列表布局
        ITEM_TYPE_BOTTOM       //底部布局
    }

    /**
     * Flattens the profile into one list. With S services and E experiences: position 0 is the
     * header, 1 the service title, 2 to S+1 the services, S+2 the experience title, S+3 to S+2+E
     * the experiences, and S+3+E the bottom row. That makes S+E+4 rows. Clicks on the header
     * avatar come through this class's own onClick.
     */
    private class PersonDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * Handed to each service and experience holder when it is constructed. A holder created
         * before this is set keeps null and ignores picture clicks.
         */
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // The order of checks matters. Position S+2 must be caught as a title before the
            // service test, and the bottom test must come before the experience test, since the
            // bottom position is also greater than S+2. Example with S=2, E=3: 4 is a title, 5 to
            // 7 are experiences, and 8 is the bottom.
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
            }
            if (position == 1 || position == mData.getServicecontents().size() + 2) {
                return ITEM_TYPE.ITEM_TYPE_ICON.ordinal();
            }
            if (position < mData.getServicecontents().size() + 2) {
                return ITEM_TYPE.ITEM_TYPE_SERVICE.ordinal();
            }
            if (position == mData.getServicecontents().size() + 3 + mData.getExperiences().size()) {
                return ITEM_TYPE.ITEM_TYPE_BOTTOM.ordinal();
            }
            if (position > mData.getServicecontents().size() + 2 ) {
                return ITEM_TYPE.ITEM_TYPE_EXP.ordinal();
            }
            // Falls back to 0, the header ordinal.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each layout is inflated with attachToRoot false, as RecyclerView attaches rows
            // itself. Only the service and experience holders receive the click listener.
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_person_detail, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_ICON.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_detail_icon, parent, false);
                holder = new IconViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_SERVICE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_detail_service, parent, false);
                holder = new ServiceViewHolder(view, onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_EXP.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_detail_exp, parent, false);
                holder = new ExperienceViewHolder(view, onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_BOTTOM.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_detail_bottom, parent, false);
                holder = new BottomViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header shows the cached name, avatar and sex together with birth year, place and
            // job details read straight from mData.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).avatar.setImageURI(avatar);
                ((HeaderViewHolder) holder).avatar.setOnClickListener(this);
                ((HeaderViewHolder) holder).avatar.setTag(position);
                ((HeaderViewHolder) holder).name.setText(name);
                ((HeaderViewHolder) holder).sex.setText(sex);
                ((HeaderViewHolder) holder).birth.setText(mData.getBaseInfo().getYear());
                ((HeaderViewHolder) holder).location.setText(mData.getBaseInfo().getLivePlace());
                // The section label reads "my" on one's own profile. Otherwise it reads his or
                // her, depending on whether sex is 男.
                if (userId.equals(Values.userInfo.getResult().getID())) {
                    ((HeaderViewHolder) holder).dataIcon.setText(R.string.my_data);
                } else {
                    if (sex.equals("男"))
                        ((HeaderViewHolder) holder).dataIcon.setText(R.string.his_data);
                    else
                        ((HeaderViewHolder) holder).dataIcon.setText(R.string.her_data);
                }
                ((HeaderViewHolder) holder).skillType.setText(mData.getJobinfo().getSkillName());
                ((HeaderViewHolder) holder).workExp.setText(mData.getJobinfo().getWorkExperience());
                ((HeaderViewHolder) holder).workState.setText(mData.getJobinfo().getWorkStatus());
            } else if (holder instanceof IconViewHolder) {
                ((IconViewHolder) holder).iconLayout.setVisibility(View.VISIBLE);
                // Position 1 is the service title; the other title row is the experience title. A
                // title whose list is empty is hidden. VISIBLE is set first because a recycled
                // title row may have been hidden before.
                if (position == 1) {
                    if (mData.getServicecontents().size() == 0) {
                        ((IconViewHolder) holder).iconLayout.setVisibility(View.GONE);
                    } else {
                        ((IconViewHolder) holder).personDetailIcon.setBackgroundResource(R.mipmap.personaldetail_orange);
                        if (userId.equals(Values.userInfo.getResult().getID())) {
                            ((IconViewHolder) holder).personDetailIcon.setText(R.string.my_service);
                        } else {
                            if (sex.equals("男"))
                                ((IconViewHolder) holder).personDetailIcon.setText(R.string.his_service);
                            else
                                ((IconViewHolder) holder).personDetailIcon.setText(R.string.her_service);
                        }
                    }
                } else {
                    if (mData.getExperiences().size() == 0) {
                        ((IconViewHolder) holder).iconLayout.setVisibility(View.GONE);
                    } else {
                        ((IconViewHolder) holder).personDetailIcon.setBackgroundResource(R.mipmap.personaldetail_blue);
                        if (userId.equals(Values.userInfo.getResult().getID())) {
                            ((IconViewHolder) holder).personDetailIcon.setText(R.string.my_case);
                        } else {
                            if (sex.equals("男"))
                                ((IconViewHolder) holder).personDetailIcon.setText(R.string.his_case);
                            else
                                ((IconViewHolder) holder).personDetailIcon.setText(R.string.her_case);
                        }
                    }
                }
            } else if (holder instanceof ServiceViewHolder) {
                // The service index is the position minus the header and first title. The divider
                // is hidden under the last service only.
                int pos = position - 2;
                if (pos == mData.getServicecontents().size() - 1) {
                    ((ServiceViewHolder) holder).line.setVisibility(View.GONE);
                } else {
                    ((ServiceViewHolder) holder).line.setVisibility(View.VISIBLE);
                }
                ((ServiceViewHolder) holder).title.setText(mData.getServicecontents().get(pos).getTitle());
                // The part before 元 decides the display. Examples: "100～200元" contains ～ and shows
                // in full; "30元" gives 30, which is numeric and below 50, so 面议 is shown; "100元"
                // shows in full. An empty price leaves the view's text unchanged.
                String price = mData.getServicecontents().get(pos).getPrice();
                if (!TextUtils.isEmpty(price)) {
                    price = price.split("元")[0];
                    if (price.contains("～")) {
                        ((ServiceViewHolder) holder).price.setText(mData.getServicecontents().get(pos).getPrice());
                    } else if (ButtonUtils.isNumeric(price)) {
                        if (Integer.parseInt(price) < 50) {
                            ((ServiceViewHolder) holder).price.setText("面议");
                        } else {
                            ((ServiceViewHolder) holder).price.setText(mData.getServicecontents().get(pos).getPrice());
                        }
                    } else {
                        ((ServiceViewHolder) holder).price.setText(mData.getServicecontents().get(pos).getPrice());
                    }
                }
                ((ServiceViewHolder) holder).content.setText("内容描述：\n" + mData.getServicecontents().get(pos).getDetail());
                // Splits the "###"-separated URLs, keeping full-size ones in images and thumbnail
                // ones in thumbImages.
                images = new ArrayList<>();
                thumbImages = new ArrayList<>();
                pics = mData.getServicecontents().get(pos).getPics();
                if (!"".equals(pics)) {
                    String[] temp = pics.split("###");
                    for (String s : temp) {
                        images.add(s);
                        // Each thumbnail URL is the picture URL with a fixed image-processing
                        // query appended.
                        String thumbPicUrl = s + "?imageView2/1/w/120/h/120/interlace/0/q/100";
                        thumbImages.add(thumbPicUrl);
                    }
                    // Up to six slots are filled in order, each tagged with its picture index for
                    // the viewer. Example: 4 pictures fill img1 to img4 with tags 0 to 3 and leave
                    // img5 and img6 hidden. With 8 pictures, only the first six are shown.
                    int i = 0;
                    hideImages(((ServiceViewHolder) holder).img1, ((ServiceViewHolder) holder).img2, ((ServiceViewHolder) holder).img3,
                            ((ServiceViewHolder) holder).img4, ((ServiceViewHolder) holder).img5, ((ServiceViewHolder) holder).img6);
                    if (i < thumbImages.size()) {
                        ((ServiceViewHolder) holder).img1.setImageURI(thumbImages.get(i));
                        ((ServiceViewHolder) holder).img1.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).img1.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ServiceViewHolder) holder).img2.setImageURI(thumbImages.get(i));
                        ((ServiceViewHolder) holder).img2.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).img2.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ServiceViewHolder) holder).img3.setImageURI(thumbImages.get(i));
                        ((ServiceViewHolder) holder).img3.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).img3.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ServiceViewHolder) holder).img4.setImageURI(thumbImages.get(i));
                        ((ServiceViewHolder) holder).img4.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).img4.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ServiceViewHolder) holder).img5.setImageURI(thumbImages.get(i));
                        ((ServiceViewHolder) holder).img5.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).img5.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ServiceViewHolder) holder).img6.setImageURI(thumbImages.get(i));
                        ((ServiceViewHolder) holder).img6.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).img6.setTag(i);
                    }
                    ((ServiceViewHolder) holder).imgLayout.setVisibility(View.VISIBLE);
                } else {
                    ((ServiceViewHolder) holder).imgLayout.setVisibility(View.GONE);
                }
            } else if (holder instanceof ExperienceViewHolder) {
                // Subtracts the header, both titles and all S service rows. Example with S=2:
                // position 5 is experience 0.
                int pos = position - 3 - mData.getServicecontents().size();
                if (pos == mData.getExperiences().size() - 1) {
                    ((ExperienceViewHolder) holder).line.setVisibility(View.GONE);
                } else {
                    ((ExperienceViewHolder) holder).line.setVisibility(View.VISIBLE);
                }
                ((ExperienceViewHolder) holder).title.setText(mData.getExperiences().get(pos).getExperienceName());
                ((ExperienceViewHolder) holder).role.setText(mData.getExperiences().get(pos).getResponsibilityDes());
                // The link row is hidden when the experience has no URL, so recycled rows do not
                // keep an old link.
                String link = mData.getExperiences().get(pos).getExperienceURL();
                if (TextUtils.isEmpty(link)) {
                    ((ExperienceViewHolder) holder).link.setVisibility(View.GONE);
                } else {
                    ((ExperienceViewHolder) holder).link.setText("项目链接：" + link);
                    ((ExperienceViewHolder) holder).link.setVisibility(View.VISIBLE);
                }
                ((ExperienceViewHolder) holder).describe.setText("项目描述：\n" + mData.getExperiences().get(pos).getExperienceDes());
                // Handles pictures the same way as service rows, with the same thumbnail suffix
                // and six-slot limit.
                images = new ArrayList<>();
                thumbImages = new ArrayList<>();
                pics = mData.getExperiences().get(pos).getExperiencePics();
                if (!"".equals(pics)) {
                    String[] temp = pics.split("###");
                    for (String s : temp) {
                        images.add(s);
                        String thumbPicUrl = s + "?imageView2/1/w/120/h/120/interlace/0/q/100";
                        thumbImages.add(thumbPicUrl);
                    }
                    int i = 0;
                    hideImages(((ExperienceViewHolder) holder).img1, ((ExperienceViewHolder) holder).img2, ((ExperienceViewHolder) holder).img3,
                            ((ExperienceViewHolder) holder).img4, ((ExperienceViewHolder) holder).img5, ((ExperienceViewHolder) holder).img6);
                    if (i < thumbImages.size()) {
                        ((ExperienceViewHolder) holder).img1.setImageURI(thumbImages.get(i));
                        ((ExperienceViewHolder) holder).img1.setVisibility(View.VISIBLE);
                        ((ExperienceViewHolder) holder).img1.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ExperienceViewHolder) holder).img2.setImageURI(thumbImages.get(i));
                        ((ExperienceViewHolder) holder).img2.setVisibility(View.VISIBLE);
                        ((ExperienceViewHolder) holder).img2.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ExperienceViewHolder) holder).img3.setImageURI(thumbImages.get(i));
                        ((ExperienceViewHolder) holder).img3.setVisibility(View.VISIBLE);
                        ((ExperienceViewHolder) holder).img3.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ExperienceViewHolder) holder).img4.setImageURI(thumbImages.get(i));
                        ((ExperienceViewHolder) holder).img4.setVisibility(View.VISIBLE);
                        ((ExperienceViewHolder) holder).img4.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ExperienceViewHolder) holder).img5.setImageURI(thumbImages.get(i));
                        ((ExperienceViewHolder) holder).img5.setVisibility(View.VISIBLE);
                        ((ExperienceViewHolder) holder).img5.setTag(i);
                        i++;
                    }
                    if (i < thumbImages.size()) {
                        ((ExperienceViewHolder) holder).img6.setImageURI(thumbImages.get(i));
                        ((ExperienceViewHolder) holder).img6.setVisibility(View.VISIBLE);
                        ((ExperienceViewHolder) holder).img6.setTag(i);
                    }
                    ((ExperienceViewHolder) holder).imgLayout.setVisibility(View.VISIBLE);
                } else {
                    ((ExperienceViewHolder) holder).imgLayout.setVisibility(View.GONE);
                }
            } else if (holder instanceof BottomViewHolder) {
                // The bottom row is hidden only when showBottom is false. It is never set back to
                // visible here.
                if (showBottom == false) {
                    ((BottomViewHolder) holder).mLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The 4 counts the header, two titles and the bottom row. Example: 2 services and 3
            // experiences give 9 rows.
            return mData.getServicecontents().size() + 4 + mData.getExperiences().size();
        }

        @Override
        public void onClick(View v) {
            // Only the header avatar uses this handler. Its tag holds the position set in
            // onBindViewHolder.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, (int) v.getTag());
        }

        /**
         * Caches the header's views once, so onBindViewHolder only sets their content.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView avatar;
            TextView name;
            TextView sex;
            TextView birth;
            TextView location;
            TextView dataIcon;
            TextView skillType;
            TextView workExp;
            TextView workState;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                avatar = (SimpleDraweeView) itemView.findViewById(R.id.header_person_detail_avatar);
                name = (TextView) itemView.findViewById(R.id.header_person_detail_name);
                sex = (TextView) itemView.findViewById(R.id.header_person_detail_sex);
                birth = (TextView) itemView.findViewById(R.id.header_person_detail_birth);
                location = (TextView) itemView.findViewById(R.id.header_person_detail_location);
                dataIcon = (TextView) itemView.findViewById(R.id.header_person_detail_data_icon);
                skillType = (TextView) itemView.findViewById(R.id.header_person_detail_skill_type);
                workExp = (TextView) itemView.findViewById(R.id.header_person_detail_exp);
                workState = (TextView) itemView.findViewById(R.id.header_person_detail_state);
            }
        }

        /**
         * Used for both section titles. onBindViewHolder chooses the colour and text by position.
         */
        class IconViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout iconLayout;
            TextView personDetailIcon;

            public IconViewHolder(View itemView) {
                super(itemView);
                iconLayout = (RelativeLayout) itemView.findViewById(R.id.person_detail_icon_layout);
                personDetailIcon = (TextView) itemView.findViewById(R.id.person_detail_icon);
            }
        }

        /**
         * All six picture slots share this holder's click handler. It reports the clicked view and
         * the row's layout position, while the view's tag tells which picture was hit.
         */
        class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            OnItemClickListener mListener;
            TextView title;
            TextView price;
            TextView content;
            RelativeLayout imgLayout;
            SimpleDraweeView img1;
            SimpleDraweeView img2;
            SimpleDraweeView img3;
            SimpleDraweeView img4;
            SimpleDraweeView img5;
            SimpleDraweeView img6;
            View line;

            public ServiceViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                mListener = listener;
                title = (TextView) itemView.findViewById(R.id.item_person_detail_service_title);
                price = (TextView) itemView.findViewById(R.id.item_person_detail_service_price);
                content = (TextView) itemView.findViewById(R.id.item_person_detail_service_content);
                imgLayout = (RelativeLayout) itemView.findViewById(R.id.item_person_detail_service_img_layout);
                img1 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_service_img1);
                img1.setOnClickListener(this);
                img2 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_service_img2);
                img2.setOnClickListener(this);
                img3 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_service_img3);
                img3.setOnClickListener(this);
                img4 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_service_img4);
                img4.setOnClickListener(this);
                img5 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_service_img5);
                img5.setOnClickListener(this);
                img6 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_service_img6);
                img6.setOnClickListener(this);
                line = itemView.findViewById(R.id.item_person_detail_service_line);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, getLayoutPosition());
            }
        }

        /**
         * Works like the service holder, with extra views for role, description and the optional
         * project link.
         */
        class ExperienceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            OnItemClickListener mListener;
            TextView title;
            TextView role;
            TextView describe;
            TextView link;
            RelativeLayout imgLayout;
            SimpleDraweeView img1;
            SimpleDraweeView img2;
            SimpleDraweeView img3;
            SimpleDraweeView img4;
            SimpleDraweeView img5;
            SimpleDraweeView img6;
            View line;

            public ExperienceViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                mListener = listener;
                title = (TextView) itemView.findViewById(R.id.item_person_detail_exp_title);
                role = (TextView) itemView.findViewById(R.id.item_person_detail_exp_role);
                describe = (TextView) itemView.findViewById(R.id.item_person_detail_exp_des);
                link = (TextView) itemView.findViewById(R.id.item_person_detail_exp_link);
                imgLayout = (RelativeLayout) itemView.findViewById(R.id.item_person_detail_exp_img_layout);
                img1 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_exp_img1);
                img1.setOnClickListener(this);
                img2 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_exp_img2);
                img2.setOnClickListener(this);
                img3 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_exp_img3);
                img3.setOnClickListener(this);
                img4 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_exp_img4);
                img4.setOnClickListener(this);
                img5 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_exp_img5);
                img5.setOnClickListener(this);
                img6 = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_exp_img6);
                img6.setOnClickListener(this);
                line = itemView.findViewById(R.id.item_person_detail_exp_line);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, getLayoutPosition());
            }
        }

        /**
         * Only the layout is cached, since binding does nothing but hide it.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            LinearLayout mLayout;

            public BottomViewHolder(View itemView) {
                super(itemView);
                mLayout = (LinearLayout) itemView.findViewById(R.id.item_person_detail_bottom_layout);
            }
        }
    }

    /**
     * The handler reads the clicked view's id and tag, and position is the adapter row used to
     * find the service or experience.
     */
    private interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
