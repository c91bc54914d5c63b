/*
 * Shows a home screen of job listings: a banner and a horizontal category bar sit as header views
 * above a pull-to-refresh, load-more list. onCreate asks the presenter for the top data and the
 * first page, and the presenter answers through loadTopData and loadJobListData, which must arrive
 * after onCreateView has inflated the banner, navigation and layout manager they use. Tapping a
 * category, pulling to refresh and scrolling to the end all reset or advance pageIndex and key and
 * request again. The fragment and DataAdapter share one job list object, so pages appended by the
 * fragment and the clear on refresh reach the adapter without handing it new data.
 */
package com.selledex.freelancer.fragment.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.TaskDetailActivity;
import com.selledex.freelancer.bean.HomepageJobItemData;
import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.presenter.IndividualHomepagePresenter;
import com.selledex.freelancer.view.HomepageView;
import com.selledex.freelancer.widget.AutoAdjustRecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 灵工版本发现页面
 */
public class HomepageFragment extends Fragment implements HomepageView, BGABanner.Delegate<ImageView,String> {
    /**
     * Set from getActivity() in onCreate; the adapters and analytics calls use it as their
     * Context.
     */
    private Context context;

    @BindView(R.id.homepage_recyclerview)
    LRecyclerView mRecyclerView;

    //适配器
    private DataAdapter mDataAdapter = null;
    /**
     * Stays null until the first page response builds it in initLRecyclerView, which is why
     * loadTopData checks it before notifying.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager linearLayoutManager;

    //自定义Banner
    private View bannerView;
    //自定义Banner控件
    private BGABanner banner;
    //自定义导航布局
    private View navigationView;
    private AutoAdjustRecyclerView navigation;
    private NavigationAdapter navigationAdapter;

    //MVP模式实体类
    private IndividualHomepagePresenter mPresenter;
    /**
     * Holds the latest top response; the category click handler reads and changes its selection
     * flags, and NavigationAdapter draws from this same object.
     */
    private HomepageTopData homepageTopData = null;
    /**
     * The first-page response, kept and extended in place: later pages are appended to its result
     * list.
     */
    private HomepageJobListData homepageJobListData = null;

    //列表参数
    private int pageIndex = 0;
    /**
     * Page size sent with every list request; onLoadMore advances pageIndex by the same 5.
     */
    private String pageCount = "5";
    /**
     * Category filter sent with each list request: empty for the first category, otherwise the
     * Base64 form of the category name.
     */
    private String key = "";
    /**
     * Maps a category name to its image URL, filled in loadTopData and read by DataAdapter to pick
     * each row's picture by job type.
     */
    private Map picType = new HashMap();
    /**
     * Set only by pull-to-refresh so the next list response ends the refresh animation instead of
     * resetting the load-more footer.
     */
    private boolean isRefresh = false;

    /**
     * Both requests start here, before any view exists, so their callbacks depend on onCreateView
     * having run by the time responses come back.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        //初始化Presenter
        mPresenter = new IndividualHomepagePresenter( this );

        //请求顶部数据
        mPresenter.getTopData("2");
        //请求列表数据
        mPresenter.getJobListData(Integer.toString(pageIndex), pageCount, key);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, view);

        //绑定Banner布局
        bannerView = inflater.inflate(R.layout.header_homepage_banner, null);
        // The banner and navigation headers are inflated without a parent because they are later
        // attached to the list as header views, not to this layout.
        banner = (BGABanner) bannerView.findViewById(R.id.homepage_banner);

        //绑定导航布局
        navigationView = inflater.inflate(R.layout.header_homepage_navigation, null);
        navigation = (AutoAdjustRecyclerView) navigationView.findViewById(R.id.homepage_navigation);

        //设置LinearLayoutManager
        linearLayoutManager = new LinearLayoutManager( getActivity() );
        //启用平滑滚动条
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        return view;
    }

    /**
     * 回顶部方法
     */
    public void scrollToTop(){
        // Guards against a call before onCreateView has created the layout manager.
        if( linearLayoutManager != null )
            linearLayoutManager.scrollToPosition(0);
    }

    /**
     * 加载顶部数据
     *
     * @param homepageTopData
     */
    @Override
    public void loadTopData(HomepageTopData homepageTopData) {
        // The first category starts selected, matching the empty key the first list request was
        // sent with.
        this.homepageTopData = homepageTopData;

        if( homepageTopData.getResult() != null )
            homepageTopData.getResult().getJobCategories().get( 0 ).setSelected( true );

        // Banner and navigation are rebuilt from the new data on every call, and the navigation
        // adapter captures this same object.
        initBanner();
        initNavigation();

        // Fills picType so each job row can look up its category picture; e.g. a category named
        // "Design" maps to its own getJobCategoryUrl value.
        if( this.homepageTopData.getResult() != null && this.homepageTopData.getResult().getJobCategories() != null ){
            for (int i=0;i<this.homepageTopData.getResult().getJobCategories().size();i++)
                picType.put( this.homepageTopData.getResult().getJobCategories().get( i ).getJobName(),this.homepageTopData.getResult().getJobCategories().get( i ).getJobCategoryUrl() );
        }
        // Rebinds list rows that may already be showing, since their category images depend on
        // picType, which was only just filled.
        if( mLRecyclerViewAdapter != null )
            mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 加载发现列表数据
     * @param homepageJobListData
     */
    @Override
    public void loadJobListData(HomepageJobListData homepageJobListData) {
        // A first-page response (pageIndex 0) replaces the list and rebuilds the adapters; any
        // later page is appended to the kept list instead.
        if( pageIndex == 0 && homepageJobListData != null ){
            this.homepageJobListData = homepageJobListData;
            initLRecyclerView();

        } else {
            // Appending to the kept result list updates DataAdapter too, because the adapter holds
            // the same object; a null result sets the footer to its end state.
            if( homepageJobListData.getResult() != null ){
                int newDataSize = homepageJobListData.getResult().size();
                for( int i=0;i<newDataSize;i++ ){
                    HomepageJobItemData temp = homepageJobListData.getResult().get( i );
                    this.homepageJobListData.getResult().add( temp );
                }
            } else
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 5, LoadingFooter.State.TheEnd, null);
        }

        // A refresh response stops the pull-down indicator; any other response puts the load-more
        // footer back to Normal so onLoadMore will run again.
        if( isRefresh ){
            isRefresh = false;
            mRecyclerView.refreshComplete();
        } else
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 加载发现人才列表数据
     * @param homepagePersonListData
     */
    @Override
    public void loadPersonListData(ServiceCollectionResult homepagePersonListData) {

    }

    /**
     * 初始化Banner
     */
    private void initBanner(){
        // Each banner cell is filled by loading the banner entry's picture URL into the image
        // view.
        banner.setAdapter(new BGABanner.Adapter<SimpleDraweeView, HomepageTopData.ResultEntity.BannerInfo>() {
            @Override
            public void fillBannerItem(BGABanner banner, SimpleDraweeView itemView, HomepageTopData.ResultEntity.BannerInfo model, int position) {
                itemView.setImageURI(model.getPicUrl());
            }
        });
        // Banner data is only set when the response has a result, so an empty response leaves the
        // banner without items.
        if (homepageTopData!=null && homepageTopData.getResult()!=null){
            //加载数据
            banner.setData(R.layout.item_homepage_banner_image, this.homepageTopData.getResult().getBanners(),null);
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * 初始化导航
     */
    private void initNavigation(){
        //设置LinearLayoutManager
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager( context );
        // Horizontal layout lays the categories out in a single scrolling row.
        linearLayoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
        navigation.setLayoutManager( linearLayoutManager );
        navigation.setPxPerMillsec( 1.2f );

        //Navigation适配器
        navigationAdapter=new NavigationAdapter( context, homepageTopData );
        // The adapter is built over homepageTopData as it is now, so selection changes made in the
        // click handler show after notifyDataSetChanged.
        navigation.setAdapter( navigationAdapter );

        //点击事件
        navigationAdapter.setItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a category restarts paging from the first page, so the list must be
                // allowed to load more again.
                mRecyclerView.setNoMore( false );
                pageIndex = 0;
                navigation.checkAutoAdjust(position);
                if( homepageTopData.getResult() != null  ){
                    // Position 0 clears the filter so all jobs are listed; any other position
                    // sends its category name Base64-encoded without line breaks.
                    key = homepageTopData.getResult().getJobCategories().get( position ).getJobName();
                    if( position == 0 )
                        key = "";
                    else
                        key = Base64.encodeToString( key.getBytes(), Base64.NO_WRAP );
                    // Only the tapped category stays selected, which makes NavigationAdapter swap
                    // it to the highlighted icon and colour.
                    homepageTopData.getResult().clearSelectState();
                    homepageTopData.getResult().getJobCategories().get( position ).setSelected( true );
                }
                // Because pageIndex is 0, the response goes through the first-page branch of
                // loadJobListData and replaces the list.
                mPresenter.getJobListData(Integer.toString(pageIndex), pageCount, key);
                navigationAdapter.notifyDataSetChanged();

                //友盟统计，点击各个导航
                switch ( position ){
                    // Each of the first eight positions sends its own analytics event; a position
                    // beyond 7 sends none.
                    case 0:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_0button" );
                        break;
                    case 1:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_1button" );
                        break;
                    case 2:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_2button" );
                        break;
                    case 3:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_3button" );
                        break;
                    case 4:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_4button" );
                        break;
                    case 5:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_5button" );
                        break;
                    case 6:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_6button" );
                        break;
                    case 7:
                        MobclickAgent.onEvent( context, "zyp_1_1_homepage_7button" );
                        break;
                }
            }
        });
    }

    /**
     * 初始化下拉刷新列表
     */
    private void initLRecyclerView(){
        //设置适配器
        mDataAdapter = new DataAdapter(context, homepageJobListData);
        // DataAdapter is wrapped so header views can sit above its rows; this runs on every
        // first-page response, building a fresh adapter over the new data.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //设置刷新加载图案
        mRecyclerView.setRefreshProgressStyle( 23 );
        //设置下拉箭头样式
        mRecyclerView.setArrowImageView(R.mipmap.down_arrow);

        // Headers are added in order, so the banner appears above the category bar.
        mLRecyclerViewAdapter.addHeaderView( bannerView );
        mLRecyclerViewAdapter.addHeaderView( navigationView );

        //下拉刷新监听
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the shared list at once, resets to the first page and
                // re-requests with the current category key.
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                isRefresh = true;
                mDataAdapter.clear();
                pageIndex = 0;
                mPresenter.getJobListData(Integer.toString(pageIndex), pageCount, key);
            }
        });

        //上拉更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // A Loading footer means a page request is already out, so a second scroll event
                // must not send another.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                if(state == LoadingFooter.State.Loading) {
                    Log.d("HomepageFragment", "the state is Loading, just wait..");
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 5, LoadingFooter.State.Loading, null);
                // pageIndex moves by 5, the same as pageCount, so successive requests send 0, 5,
                // 10 and so on.
                pageIndex += 5;
                mPresenter.getJobListData(Integer.toString(pageIndex), pageCount, key);
            }
        });

        //列表点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen only when there are job rows; the no-data row gives a
                // null result and is ignored.
                if( homepageJobListData.getResult() != null && homepageJobListData.getResult().size() > 0 ){
                    //友盟统计，点击任务列表
                    MobclickAgent.onEvent( context, "zyp_1_1_homepage_viewthetaskdetails" );
                    Intent intent = new Intent( context, TaskDetailActivity.class );
                    // The tapped job item is handed to TaskDetailActivity as a Serializable extra
                    // under "header_data".
                    intent.putExtra( "header_data", (Serializable) homepageJobListData.getResult().get( position ) );
                    startActivity( intent );
                }
            }
        });
    }

    /**
     * 自定义接口，点击后返回item序号
     */
    public interface MyItemClickListener{
        /**
         * Lets NavigationAdapter report taps back to the fragment with the tapped position.
         */
        void onItemClick(View view,int position);
    }

    //*******************************************************************************//
    //
    //************************条目类型-内部类********************************************
    //
    //*******************************************************************************//
    private enum ITEM_TYPE {
        /**
         * The ordinals of these values are the view type numbers DataAdapter returns and compares.
         */
        ITEM_TYPE_DATA, //有网络数据
        ITEM_TYPE_NO_DATA //无网络数据,加载失败
    }

    //*******************************************************************************//
    //
    //***************************人才适配器-内部类***************************************
    //
    //*******************************************************************************//
    private class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Lists job rows, or a single no-data row when the response has no result list.
         */
        private LayoutInflater mLayoutInflater;
        private HomepageJobListData mData;

        /**
         * Keeps the caller's object rather than a copy, so appends and clears made through the
         * fragment's field show up here.
         */
        public DataAdapter(Context context, HomepageJobListData homepageJobListData){
            mLayoutInflater = LayoutInflater.from(context);
            mData = homepageJobListData;
        }

        /**
         * 设置条目类型
         * @param i
         * @return
         */
        @Override
        public int getItemViewType(int i) {
            // 根据是否有数据判断类型
            return mData.getResult() != null ? ITEM_TYPE.ITEM_TYPE_DATA.ordinal() : mData.getResult() == null ?
                    ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal() : super.getItemViewType(i);
        }

        /**
         * Inflates the job row layout or the no-data layout according to the type getItemViewType
         * chose from whether the result list is null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal() ? new ViewHolder(mLayoutInflater.inflate(R.layout.item_homepage_person, parent, false)) :
                    viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal() ? new NoDataViewHolder(mLayoutInflater.inflate(R.layout.view_no_data_homepage, parent, false)) :
                            null;
        }

        /**
         * Only job rows bind data; the no-data holder shows its fixed layout.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //仅数据条目需要绑定内容
            if (holder instanceof ViewHolder){
                ((ViewHolder) holder).item_avatar.setImageURI( mData.getResult().get( position ).getBaseInfo().getAvatar() );
                ((ViewHolder) holder).item_title.setText( mData.getResult().get( position ).getJob().getJobContents().getTitle() );
                ((ViewHolder) holder).item_price.setText( mData.getResult().get( position ).getJob().getJobBudget() );
                ((ViewHolder) holder).item_location.setText( mData.getResult().get( position ).getJob().getJobPlace() );
                ((ViewHolder) holder).item_exp.setText( mData.getResult().get( position ).getJob().getJobExp() );
                ((ViewHolder) holder).item_category.setText( mData.getResult().get( position ).getJob().getJobType() );

                // The row picture comes from picType keyed by the job's type, with the image query
                // string appended to the URL.
                String categoryUrl = picType.get( mData.getResult().get( position ).getJob().getJobType() )+ "?imageView2/2/w/827/h/360/interlace/0/q/100";
                ((ViewHolder) holder).item_image.setImageURI( categoryUrl );
            }
        }

        /**
         * Returning 1 when the result list is null makes room for exactly one no-data row.
         */
        @Override
        public int getItemCount() {
            //无数据时返回1以显示无数据视图，否则返回数据数量
            return mData.getResult() != null ? mData.getResult().size() : 1;
        }

        /**
         * 刷新时清空数据
         */
        public void clear(){
            // Empties the shared result list when it holds items; with a null or empty list only
            // the redraw happens.
            if( mData.getResult() == null || mData.getResult().size() == 0 )
            {}else
                mData.getResult().clear();
            notifyDataSetChanged();
        }

        /**
         * Caches the row's views once so binding does not search the layout on every scroll.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private SimpleDraweeView item_image;
            private TextView item_title;
            private TextView item_price;
            private TextView item_location;
            private TextView item_exp;
            private TextView item_category;
            private SimpleDraweeView item_avatar;

            public ViewHolder(View itemView) {
                super(itemView);
                item_image = (SimpleDraweeView)itemView.findViewById( R.id.item_pp_image );
                item_title = (TextView)itemView.findViewById( R.id.item_pp_position_name );
                item_price = (TextView)itemView.findViewById( R.id.item_pp_price );
                item_location = (TextView)itemView.findViewById( R.id.item_pp_location );
                item_exp = (TextView)itemView.findViewById( R.id.item_pp_exp );
                item_category = (TextView)itemView.findViewById( R.id.item_pp_category );
                item_avatar = (SimpleDraweeView) itemView.findViewById( R.id.item_pp_avatar );
            }
        }

        /**
         * Holds the no-data layout, which needs no binding.
         */
        class NoDataViewHolder extends RecyclerView.ViewHolder{
            public NoDataViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    //*******************************************************************************//
    //
    //***************************导航适配器-内部类**************************************
    //
    //*******************************************************************************//
    private class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {
        /**
         * Draws one icon and label per job category and passes taps to the listener the fragment
         * sets.
         */
        private LayoutInflater mLayoutInflater;
        private HomepageTopData mData;
        //声明自定义接口
        private MyItemClickListener mItemClickListener;

        /**
         * Holds the fragment's top data object itself, so selection flags changed by the fragment
         * are read on the next bind.
         */
        public NavigationAdapter(Context context, HomepageTopData homepageTopData){
            mLayoutInflater = LayoutInflater.from( context );
            mData = homepageTopData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The listener is passed in when each holder is created, so it must be set before the
            // first cells are laid out, as initNavigation does.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_homepage_navigation, parent, false), mItemClickListener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A selected category swaps its icon for the highlighted version and uses the darker
            // text colour.
            if( mData.getResult().getJobCategories().get( position ).isSelected() ){
                String[] temp = mData.getResult().getJobCategories().get( position ).getJobPic().split( "@2x" );
                String selected = temp[0]+"_select@2x"+temp[1];
                holder.navigationIcon.setImageURI( selected );
                holder.navigationText.setTextColor( getResources().getColor(R.color.black33) );
            } else{
                holder.navigationIcon.setImageURI( mData.getResult().getJobCategories().get( position ).getJobPic() );
                holder.navigationText.setTextColor( getResources().getColor(R.color.gray_text) );
            }
            holder.navigationText.setText( mData.getResult().getJobCategories().get( position ).getJobName() );
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the result or the category list is null, so the bar shows nothing.
            return mData.getResult() != null && mData.getResult().getJobCategories() != null ? mData.getResult().getJobCategories().size() : 0;
        }

        /**
         * Held here and handed to each new ViewHolder in onCreateViewHolder.
         */
        public void setItemClickListener(MyItemClickListener listener){
            this.mItemClickListener = listener;
        }

        /**
         * Makes the whole cell clickable and forwards the tap to the listener it was created with.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView navigationIcon;
            TextView navigationText;
            MyItemClickListener mListener;

            public  ViewHolder(View itemView,MyItemClickListener listener){
                super(itemView);
                navigationIcon = (SimpleDraweeView)itemView.findViewById( R.id.item_navigation_image );
                navigationText = (TextView)itemView.findViewById( R.id.item_navigation_text );
                this.mListener=listener;
                itemView.setOnClickListener( this );
            }

            @Override
            public void onClick(View v) {
                if( mListener != null ){
                    // Reports the cell's current layout position, which the fragment uses to index
                    // the category list.
                    mListener.onItemClick( v, getLayoutPosition() );
                }
            }
        }
    }
}
