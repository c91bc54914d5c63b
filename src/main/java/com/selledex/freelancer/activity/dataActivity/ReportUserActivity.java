/*
 * Lets the user report another user with a written reason and up to three uploaded pictures, shown
 * in a three-column grid. The grid is backed by images, a list of uploaded image URLs that ends
 * with the placeholder string "defaultImage". Tapping the placeholder opens the system image
 * picker. onActivityResult turns the picked content into a file path, hands it to
 * UploadImageActivity, and inserts the returned URL at the placeholder's index. On confirm, the
 * reason is Base64-encoded, the URLs before the placeholder are joined with "###", and both are
 * sent to NetWorks.reportUser with the user id.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;

import java.util.ArrayList;

public class ReportUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on: RESULT_SELECT for the system image picker
     * and RESULT_UPLOAD for UploadImageActivity.
     */
    private static final int RESULT_SELECT = 0;
    private static final int RESULT_UPLOAD = 1;
    @BindView(R.id.report_back)
    ImageView mBack;
    @BindView(R.id.report_reason)
    EditText mReasonEdittext;
    @BindView(R.id.report_words_num)
    TextView mReasonWordsNum;
    @BindView(R.id.report_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.confirm_report)
    Button mReportButton;
    /**
     * Uploaded URLs followed by the "defaultImage" sentinel; new URLs are inserted at the
     * sentinel's index, so it stays last, and both the adapter and the submit loop look for it.
     */
    private ArrayList<String> images;
    Drawable mDefaultImage;
    private Context context;
    private ReportUserImageAdapter mAdapter;
    private String userId = "";
    private String mReportReason = "";
    /**
     * Index of the placeholder cell the user tapped; the URL returned from the upload is inserted
     * here, which pushes the placeholder one slot to the right.
     */
    private int mCurrentPosition;
    private String pics = "";
    private String picPath = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_report_user);
        ButterKnife.bind(this);
        context = this;
        mBack.setOnClickListener(this);
        mReportButton.setOnClickListener(this);
        mReasonEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Shows the current length against 300, e.g. 12 typed characters gives "12/300".
                mReasonWordsNum.setText(charSequence.length() + "/" + 300);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the latest text in mReportReason, which the confirm button reads instead
                // of querying the EditText.
                mReportReason = editable.toString();
            }
        });
    }

    @Override
    protected void initData() {
        // Keeps only the part of the passed id before the first underscore, e.g. "42_abc" becomes
        // "42"; an id without an underscore is kept whole.
        userId = getIntent().getExtras().getString("userId");
        userId = userId.split("_")[0];
        // Starts with just the placeholder, so the grid shows a single add-picture cell.
        images = new ArrayList<>();
        images.add("defaultImage");
        mDefaultImage = ContextCompat.getDrawable(mContext, R.mipmap.report_addpicture);
        // 初始化图片列表
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ReportUserImageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // 32dp gap to the right of the first two columns.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(mContext, 32));
        mRecyclerView.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_back:
                finish();
                break;
            case R.id.confirm_report:
                // An empty reason sends nothing and shows a toast instead.
                if (!TextUtils.isEmpty(mReportReason)) {
                    // getBytes uses the platform default charset (UTF-8 on Android); NO_WRAP keeps
                    // the Base64 text on one line.
                    String base64Reason = Base64.encodeToString(mReportReason.getBytes(), Base64.NO_WRAP);
                    picPath = "";
                    // Joins every URL before the placeholder, each followed by "###": ["a", "b",
                    // "defaultImage"] gives "a###b###", and no pictures gives "". The loop needs
                    // the placeholder in the list to stop.
                    for (int pos = 0; !images.get(pos).equals("defaultImage"); pos++) {
                        picPath = picPath + images.get(pos) + "###";
                    }
                    // The screen closes only when a response arrives, after the thank-you toast.
                    NetWorks.reportUser(userId, base64Reason, picPath, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("感谢您的举报，我们将尽快处理");
                            finish();
                        }
                    });
                } else {
                    ToastUtils.showToast("举报原因不能为空！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SELECT:
                    Uri uri = data.getData();
                    // content 格式的图片URI需要转换为文件路径
                    String[] projection = {MediaStore.Images.Media.DATA};
                    CursorLoader cursorLoader = new CursorLoader(mContext, uri, projection, null, null, null);
                    Cursor cursor = cursorLoader.loadInBackground();
                    String path;
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // Uses the MediaStore DATA column when it exists and the cursor has a row;
                        // otherwise it falls back to uri.getPath(), as it also does when no cursor
                        // comes back.
                        path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : uri.getPath();
                        cursor.close();
                    } else {
                        path = uri.getPath();
                    }
                    // UploadImageActivity is expected to return the uploaded URL under "url" with
                    // RESULT_OK, which lands in the RESULT_UPLOAD case.
                    Intent intent = new Intent(this, UploadImageActivity.class);
                    intent.putExtra("imagePath", path);
                    startActivityForResult(intent, RESULT_UPLOAD);
                    break;
                case RESULT_UPLOAD:
                    String url = data.getExtras().getString("url");
                    // With images = ["a", "defaultImage"] and mCurrentPosition 1, the list becomes
                    // ["a", url, "defaultImage"].
                    images.add(mCurrentPosition, url);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Adds horizontalSpace to the right edge of items 0 and 1, so the third cell gets no right
     * gap; only one row exists, because the adapter shows at most three cells.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontalSpace;

        public SpaceItemDecoration(int horizontalSpace) {
            this.horizontalSpace = horizontalSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


            int position = parent.getChildLayoutPosition(view);


            // 前两列右侧留出间距
            if (position == 0 || position == 1) {
                outRect.right = horizontalSpace;
            }
        }

    }

    /**
     * Shows at most three cells from images and tags each image and delete view with its adapter
     * position, so the shared onClick knows which entry was hit.
     */
    private class ReportUserImageAdapter extends RecyclerView.Adapter<ReportUserImageAdapter.ReportUserImageViewHolder> implements View.OnClickListener {
        @Override
        public ReportUserImageAdapter.ReportUserImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ReportUserImageViewHolder reportUserImageViewHolder = new ReportUserImageViewHolder(View.inflate(mContext, R.layout.item_up_image, null));
            reportUserImageViewHolder.mImg.setOnClickListener(this);
            reportUserImageViewHolder.mDelete.setOnClickListener(this);
            return reportUserImageViewHolder;
        }

        @Override
        public void onBindViewHolder(ReportUserImageAdapter.ReportUserImageViewHolder holder, int position) {
            // A real entry is a URL loaded by the SimpleDraweeView and gets a visible delete
            // button; the placeholder shows the add-picture drawable with the delete button gone.
            if (!images.get(position).equals("defaultImage")) {
                holder.mImg.setImageURI(images.get(position));
                holder.mDelete.setVisibility(View.VISIBLE);
            } else {
                holder.mImg.setImageDrawable(mDefaultImage);
                holder.mDelete.setVisibility(View.GONE);
            }
            // Tags are set again on every bind; the notifyDataSetChanged after each insert or
            // removal rebinds all cells, so the tags keep matching list indices.
            holder.mImg.setTag(position);
            holder.mDelete.setTag(position);
        }

        @Override
        public int getItemCount() {
            // With three URLs the list holds four entries and the placeholder at index 3 is not
            // shown, so no picture can be added until one is deleted.
            return images.size() <= 3 ? images.size() : 3;
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag set in onBindViewHolder.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.click_up_service_image:

                    String image = images.get(position);
                    // Tapping the placeholder records its index and opens the system picker for
                    // any image type.
                    if (TextUtils.isEmpty(image) || image.equals("defaultImage")) {
                        mCurrentPosition = position;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, RESULT_SELECT);
                    } else {
                        ArrayList<String> urls = new ArrayList<>();
                        // Copies every entry except the last one, the placeholder, so the detail
                        // screen gets only uploaded URLs and opens at the tapped position.
                        for (int i = 0; i < images.size() - 1; i++) {
                            urls.add(images.get(i));
                        }
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("urls", urls);
                        startActivity(intent);
                    }
                    break;
                case R.id.click_delete_service_image:
                    // Removing a URL moves the placeholder left; if it had been hidden beyond the
                    // third cell, it becomes visible again.
                    images.remove(position);
                    notifyDataSetChanged();
                    break;
            }
        }

        public class ReportUserImageViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView mImg;

            ImageView mDelete;

            public ReportUserImageViewHolder(View itemView) {
                super(itemView);

                mImg = (SimpleDraweeView) itemView.findViewById(R.id.click_up_service_image);

                mDelete = (ImageView) itemView.findViewById(R.id.click_delete_service_image);
            }
        }
    }
}
