/*
 * Shows an enterprise home screen: a banner and a horizontal category strip as header rows above a
 * paged, pull-to-refresh list of people offering services. On creation it asks the presenter for
 * top data and the first page of people. loadTopData fills the banner, the category strip and the
 * name-to-picture map, and loadPersonListData either rebuilds the list for page 0 or appends a
 * later page. pageIndex, pageCount and key are shared by refresh, load-more and category taps;
 * each resets or advances pageIndex and then re-requests with the current key. The two inner
 * adapters read the fragment's data objects and picType directly.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;
import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.ServiceCollection;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.presenter.EnterpriseHomepagePresenter;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.view.HomepageView;
import com.selledex.freelancer.widget.AutoAdjustRecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * home page
 */
public class HomepageFragment extends Fragment implements HomepageView, BGABanner.Delegate<ImageView, String> {
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private HomepageTopData homepageTopData = null;//main data
    private ServiceCollectionResult homepagePersonListData = null;//search data
    /**
     * Used as the offset of the first record to request, not a page number. Load-more adds 5, so
     * requests go 0, 5, 10 and so on. Any path that sets it back to 0 makes the next response
     * rebuild the list instead of appending.
     */
    private int pageIndex = 0;//current page line
    /**
     * Page size sent with every request and passed to the footer state helper.
     */
    private int pageCount = 5;//load data count
    /**
     * Empty selects the first category. Any other category sends its name Base64-encoded, as set
     * in the navigation click handler.
     */
    private String key = "";//current classification condition
    private EnterpriseHomepagePresenter mPresenter;
    private View bannerView;
    private BGABanner banner;
    private View navigationView;
    private AutoAdjustRecyclerView navigation;
    private NavigationAdapter navigationAdapter;
    private Context context;
    /**
     * Maps a category name to its picture URL. It is filled in loadTopData and read when binding
     * list rows, where the row's skill name is the lookup key.
     */
    private Map picType = new HashMap();//classification picture
    /**
     * Created in onCreateView and used both as the list's layout manager and by scrollToTop.
     */
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.homepage_recyclerview)
    LRecyclerView mRecyclerView;
    /**
     * Set by pull-to-refresh so the next loadPersonListData ends the refresh animation instead of
     * resetting the load-more footer.
     */
    private boolean isRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapters, the detail-page intent and the analytics calls.
        context = getActivity();
        mPresenter = new EnterpriseHomepagePresenter(this);
        mPresenter.getTopData("1");
        // The first request always uses offset 0 and an empty key, matching the first category
        // that loadTopData marks as selected.
        mPresenter.getPersonListData(pageIndex, pageCount, key);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, rootView);
        // Headers are inflated without a parent because they are attached later through
        // addHeaderView in initLRecyclerView.
        bannerView = inflater.inflate(R.layout.header_homepage_banner, null);
        banner = (BGABanner) bannerView.findViewById(R.id.homepage_banner);
        navigationView = inflater.inflate(R.layout.header_homepage_navigation, null);
        navigation = (AutoAdjustRecyclerView) navigationView.findViewById(R.id.homepage_navigation);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        return rootView;
    }


    /**
     * Position 0 is the banner header once the list is set up. Before onCreateView has run the
     * manager is null and nothing happens.
     */
    public void scrollToTop() {
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void loadTopData(HomepageTopData data) {
        homepageTopData = data;
        if (data.getResult() != null) {
            // Highlights the first category so the strip agrees with the empty key used by the
            // initial request.
            data.getResult().getJobCategories().get(0).setSelected(true);
        }
        initBanner();
        initNavigation();
        // Rebuilds the name-to-picture lookup that list rows use for their category image.
        if (homepageTopData.getResult() != null && homepageTopData.getResult().getJobCategories() != null)
            for (int i = 0; i < homepageTopData.getResult().getJobCategories().size(); i++) {
                picType.put(homepageTopData.getResult().getJobCategories().get(i).getJobName(), homepageTopData.getResult().getJobCategories().get(i).getJobCategoryUrl());
            }
        // The list adapter exists only after the first person page has arrived. When it does
        // exist, rows are rebound so they pick up the category pictures just stored.
        if (mLRecyclerViewAdapter != null) {
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadJobListData(HomepageJobListData homepageJobListData) {

    }

    @Override
    public void loadPersonListData(ServiceCollectionResult homepagePersonListData) {
        // Offset 0 means a first load, a refresh or a category change. The new result replaces the
        // held data, and the adapters and listeners are built again around it.
        if (pageIndex == 0) {
            this.homepagePersonListData = homepagePersonListData;
            initLRecyclerView();
        } else {
            // Later pages are appended into the list that the adapter already holds, so
            // notifyDataSetChanged below shows them.
            if (homepagePersonListData.getResult() != null) {
                for (int i = 0, j = homepagePersonListData.getResult().size(); i < j; i++) {
                    ServiceCollection temp = homepagePersonListData.getResult().get(i);
                    this.homepagePersonListData.getResult().add(temp);
                }
            } else {
                // A later page with a null result is treated as the end of the data, and the
                // footer is switched to its end state.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageCount, LoadingFooter.State.TheEnd, null);
            }

        }
        // Only one of the two indicators is active for a given request: the pull-down header after
        // a refresh, or the load-more footer otherwise.
        if (isRefresh) {
            isRefresh = false;
            mRecyclerView.refreshComplete();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }

    //init top banner
    private void initBanner() {
        // Each banner model is cast to BannerInfo and its picture URL is loaded into the item
        // view, which is assumed to be a SimpleDraweeView.
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((SimpleDraweeView) itemView).setImageURI(((HomepageTopData.ResultEntity.BannerInfo) model).getPicUrl());
            }
        });
        if (homepageTopData != null && homepageTopData.getResult() != null) {
            // Without result data the banner keeps its adapter but gets no items.
            banner.setData(R.layout.item_homepage_banner_image, homepageTopData.getResult().getBanners(), null);
        }
    }

    //click listener of banner
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
    }

    //init navigation
    private void initNavigation() {
        // This local horizontal manager belongs to the category strip and is separate from the
        // field used by the person list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigation.setLayoutManager(linearLayoutManager);
        navigation.setPxPerMillsec(1.5f);
        navigationAdapter = new NavigationAdapter(context, homepageTopData);
        navigation.setAdapter(navigationAdapter);
        navigationAdapter.setItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears the list's no-more flag and resets the offset, so the new category starts
                // from its first page and can load more again.
                mRecyclerView.setNoMore(false);
                pageIndex = 0;
                navigation.checkAutoAdjust(position);
                if (homepageTopData.getResult() != null) {
                    // The tapped category's name becomes the key. Position 0 overrides it with an
                    // empty key, and other positions replace it with its Base64 form.
                    key = homepageTopData.getResult().getJobCategories().get(position).getJobName();
                    if (position == 0)
                        key = "";
                    else
                        key = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);//编码
                    // Clears the old highlight before marking the tapped category, so only one
                    // category appears selected after notifyDataSetChanged.
                    homepageTopData.getResult().clearSelectState();
                    homepageTopData.getResult().getJobCategories().get(position).setSelected(true);
                }
                // The request is made even when the top data has no result. In that case the
                // previous key is kept, with the offset reset to 0.
                mPresenter.getPersonListData(pageIndex, pageCount, key);
                navigationAdapter.notifyDataSetChanged();
                // Reports a separate analytics event for each of the first eight positions. Taps
                // on position 8 or later send no event.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_0button");
                        break;
                    case 1:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_1button");
                        break;
                    case 2:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_2button");
                        break;
                    case 3:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_3button");
                        break;
                    case 4:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_4button");
                        break;
                    case 5:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_5button");
                        break;
                    case 6:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_6button");
                        break;
                    case 7:
                        MobclickAgent.onEvent(context, "zyp_1_1_homepage_7button");
                        break;
                }
            }
        });
    }

    //init ListView
    private void initLRecyclerView() {
        // Runs on every offset-0 response. A new pair of adapters is created, and both header
        // views are added to the new wrapper each time.
        mDataAdapter = new DataAdapter(context, homepagePersonListData);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.mipmap.down_arrow);
        // Header rows come before the data rows in the wrapper: first the banner, then the
        // category strip.
        mLRecyclerViewAdapter.addHeaderView(bannerView);
        mLRecyclerViewAdapter.addHeaderView(navigationView);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer so a list that had reached its end can load more again after
                // the refresh.
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                isRefresh = true;
                // The adapter holds the same result object as homepagePersonListData, so clearing
                // it empties the fragment's list as well.
                mDataAdapter.clear();
                pageIndex = 0;
                mPresenter.getPersonListData(pageIndex, pageCount, key);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Returns early while a page is already loading, which stops repeated scroll
                // events from sending duplicate requests.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Switches the footer to its loading state before the request goes out, so the
                // guard above sees it on the next scroll event.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageCount, LoadingFooter.State.Loading, null);
                // Advances by the page size of 5. For example, the third page is requested with
                // offset 10 and count 5.
                pageIndex += 5;
                mPresenter.getPersonListData(pageIndex, pageCount, key);
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A detail page opens only when there are people, so tapping the no-data row does
                // nothing.
                if (homepagePersonListData.getResult() != null && homepagePersonListData.getResult().size() > 0) {
                    MobclickAgent.onEvent(context, "zyp_1_1_homepage_lookatpeoplefordetails");
                    Intent intent = new Intent(context, PersonDetailActivity.class);
                    intent.putExtra("showBottom", true);
                    intent.putExtra("extraDatas", true);
                    // The person record is passed whole as a Serializable extra for the detail
                    // screen to read.
                    intent.putExtra("person_detail", (Serializable) homepagePersonListData.getResult().get(position));
                    startActivity(intent);
                }
            }
        });
    }


    //ListView adapter
    private class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mLayoutInflater;

        /**
         * This is the same object the fragment holds, so appends made by the fragment and clear()
         * both act on one list.
         */
        private ServiceCollectionResult mData;


        public DataAdapter(Context context, ServiceCollectionResult data) {
            mLayoutInflater = LayoutInflater.from(context);
            mData = data;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type depends only on whether the result list exists, not on the position. A
            // null list gives a single no-data row, and a non-null list makes every row a data
            // row.
            return mData.getResult() != null ? ITEM_TYPE.ITEM_TYPE_DATA.ordinal() : mData.getResult() == null ? ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal() : super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view types are the ITEM_TYPE ordinals, 0 for a data row and 1 for the no-data
            // row, each inflating its own layout.
            return viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal() ? new ViewHolder(mLayoutInflater.inflate(R.layout.item_homepage_en, parent, false)) : viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal() ? new NoDataViewHolder(mLayoutInflater.inflate(R.layout.view_no_data_homepage, parent, false)) : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // No-data holders are left unbound because their layout has no fields to fill.
            if (holder instanceof ViewHolder) {
                // The price text is cut at the first 元 and the part before it is checked. If that
                // part contains ～, the full text is shown. If it is a number below 50, 面议 is shown
                // instead. Anything else shows the full text.
                if (mData.getResult().get(position).getServiceInfo() != null) {
                    ((ViewHolder) holder).item_service.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getTitle());
                    String priceStr = mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice();
                    if (!TextUtils.isEmpty(priceStr)) {
                        // Worked examples: "30元" gives "30", which is numeric and below 50, so 面议
                        // is shown; "120元" gives "120" and is shown as "120元".
                        priceStr = priceStr.split("元")[0];
                        if (priceStr.contains("～"))
                            ((ViewHolder) holder).item_price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                        else if (ButtonUtils.isNumeric(priceStr)) {
                            if (Long.parseLong(priceStr) < 50)
                                ((ViewHolder) holder).item_price.setText("面议");
                            else
                                ((ViewHolder) holder).item_price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                        } else
                            ((ViewHolder) holder).item_price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                    }
                }
                if (mData.getResult().get(position).getServiceInfo() != null) {
                    ((ViewHolder) holder).item_catgegory.setText(mData.getResult().get(position).getServiceInfo().getSkillName());
                    // The category picture is looked up by the row's skill name, and a fixed
                    // image-processing query string is appended to the URL.
                    String categoryUrl = picType.get(mData.getResult().get(position).getServiceInfo().getSkillName()) + "?imageView2/2/w/827/h/360/interlace/0/q/100";
                    ((ViewHolder) holder).item_image.setImageURI(categoryUrl);
                    ((ViewHolder) holder).item_exp.setText(mData.getResult().get(position).getServiceInfo().getWorkExperience());
                    ((ViewHolder) holder).item_state.setText(mData.getResult().get(position).getServiceInfo().getWorkStatus());
                }
                // The avatar block is shown only when both the avatar URL and the name are
                // non-empty. Otherwise it is hidden, and it must be set either way because holders
                // are reused.
                if (!TextUtils.isEmpty(mData.getResult().get(position).getUserinfo().getAvatar()) && !TextUtils.isEmpty(mData.getResult().get(position).getUserinfo().getName())) {
                    ((ViewHolder) holder).item_avatar_layout.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).item_avatar.setImageURI(mData.getResult().get(position).getUserinfo().getAvatar());
                    ((ViewHolder) holder).item_name.setText(mData.getResult().get(position).getUserinfo().getName());
                } else
                    ((ViewHolder) holder).item_avatar_layout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null result still counts as one row, so the no-data view appears in place of an
            // empty list.
            return mData.getResult() != null ? mData.getResult().size() : 1;
        }


        public void clear() {
            // An empty or null list is left as it is, but observers are always notified.
            if (mData.getResult() != null && mData.getResult().size() != 0)
                mData.getResult().clear();
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView item_image;
            private TextView item_name;
            private TextView item_service;
            private TextView item_price;
            private TextView item_exp;
            private TextView item_state;
            private TextView item_catgegory;
            private SimpleDraweeView item_avatar;
            private LinearLayout item_avatar_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                item_image = (SimpleDraweeView) itemView.findViewById(R.id.item_en_image);
                item_name = (TextView) itemView.findViewById(R.id.item_en_name);
                item_service = (TextView) itemView.findViewById(R.id.item_en_service_name);
                item_price = (TextView) itemView.findViewById(R.id.item_en_price);
                item_exp = (TextView) itemView.findViewById(R.id.item_en_exp);
                item_state = (TextView) itemView.findViewById(R.id.item_en_state);
                item_catgegory = (TextView) itemView.findViewById(R.id.item_en_category);
                item_avatar = (SimpleDraweeView) itemView.findViewById(R.id.item_en_avatar);
                item_avatar_layout= (LinearLayout) itemView.findViewById(R.id.item_en_avatar_layout);
            }
        }

        class NoDataViewHolder extends RecyclerView.ViewHolder {

            public NoDataViewHolder(View itemView) {
                super(itemView);
            }
        }


    }

    /**
     * Only the ordinals are used, as view type ids in DataAdapter.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA
    }

    //classification adapter
    private class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {
        private LayoutInflater mLayoutInflater;
        private HomepageTopData mData;
        private MyItemClickListener mItemClickListener;

        public NavigationAdapter(Context context, HomepageTopData data) {
            mLayoutInflater = LayoutInflater.from(context);
            mData = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_homepage_navigation, parent, false), mItemClickListener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mData.getResult().getJobCategories().get(position).isSelected()) {
                String[] temp = mData.getResult().getJobCategories().get(position).getJobPic().split("@2x");
                String selected = temp[0] + "_select@2x" + temp[1];
                holder.navigationIcon.setImageURI(selected);
                holder.navigationText.setTextColor(getResources().getColor(R.color.black33));
            } else {
                holder.navigationIcon.setImageURI(mData.getResult().getJobCategories().get(position).getJobPic());
                holder.navigationText.setTextColor(getResources().getColor(R.color.gray_text));
            }
            holder.navigationText.setText(mData.getResult().getJobCategories().get(position).getJobName());
        }

        @Override
        public int getItemCount() {
            // The strip shows no items until top data with categories has been loaded.
            return mData.getResult() != null && mData.getResult().getJobCategories() != null ? mData.getResult().getJobCategories().size() : 0;
        }

        /**
         * The listener is handed to each holder when it is created. Holders created before this
         * call keep a null listener and ignore taps, so it is set right after the adapter is
         * attached.
         */
        public void setItemClickListener(MyItemClickListener listener) {
            mItemClickListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView navigationIcon;
            TextView navigationText;
            MyItemClickListener mListener;

            public ViewHolder(View itemView, MyItemClickListener listener) {
                super(itemView);
                navigationIcon = (SimpleDraweeView) itemView.findViewById(R.id.item_navigation_image);
                navigationText = (TextView) itemView.findViewById(R.id.item_navigation_text);
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the adapter position of the tapped item, which the fragment uses as
                    // the index into the category list.
                    mListener.onItemClick(view, getPosition());
                }
            }
        }
    }

    /**
     * Callback that NavigationAdapter holders call with the tapped position; the fragment's
     * handler changes the category and reloads the list.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
