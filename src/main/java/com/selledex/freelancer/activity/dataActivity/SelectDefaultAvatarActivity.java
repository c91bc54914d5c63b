/*
 * Lets the user pick one of eight bundled default avatars, uploads it with the Qiniu SDK and
 * returns the image URL to the caller. initData requests an upload token once and stores it in
 * mToken. Each avatar tap decodes the matching resource and passes it to upLoadImage, which
 * uploads it under a random .png key using that token. On success, the key from the response is
 * appended to a fixed base address and returned under "image_url" with RESULT_OK. On failure, a
 * message is shown, a new token is requested and the screen closes; tapping cancel or the area
 * outside the avatars closes the screen without a result.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.PicTokenResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.utils.BitmapUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UUIDUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class SelectDefaultAvatarActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.select_default_avatar_1)
    ImageView avatar1;
    @BindView(R.id.select_default_avatar_2)
    ImageView avatar2;
    @BindView(R.id.select_default_avatar_3)
    ImageView avatar3;
    @BindView(R.id.select_default_avatar_4)
    ImageView avatar4;
    @BindView(R.id.select_default_avatar_5)
    ImageView avatar5;
    @BindView(R.id.select_default_avatar_6)
    ImageView avatar6;
    @BindView(R.id.select_default_avatar_7)
    ImageView avatar7;
    @BindView(R.id.select_default_avatar_8)
    ImageView avatar8;
    @BindView(R.id.select_default_avatar_cancel)
    TextView mCancel;
    @BindView(R.id.select_default_avatar_progressbar)
    ProgressBar mProgressBar;

    /**
     * Upload token. The picToken callbacks set it asynchronously, and each upload reads it.
     */
    private String mToken;
    /**
     * URL of the uploaded avatar, built only when an upload succeeds.
     */
    private String mUrl;



    @Override
    protected void initView() {
        // The inflated root is kept in a local variable so a tap on it closes the screen. The
        // avatar and cancel views have their own click handlers, so taps on them do not trigger
        // this.
        View contentView = View.inflate(mContext, R.layout.activity_select_default_avatar, null);
        setContentView(contentView);
        ButterKnife.bind(this);

        // Stretches the window to full width and height so the root view, and its tap-to-close
        // area, covers the whole display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
        avatar4.setOnClickListener(this);
        avatar5.setOnClickListener(this);
        avatar6.setOnClickListener(this);
        avatar7.setOnClickListener(this);
        avatar8.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The upload token is fetched once at start. Errors are shown, and mToken stays null
        // until onNext delivers it.
        NetWorks.picToken(new Observer<PicTokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("qiniu", "upload token request failed", e);
                ToastUtils.showToast("获取上传凭证失败");
            }

            @Override
            public void onNext(PicTokenResult picTokenResult) {
                mToken = picTokenResult.getResult().getToken();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each avatar id maps to one bundled resource, and the decoded bitmap goes straight to
        // upLoadImage. Any id not listed reaches default and does nothing.
        Bitmap bitmap = null;
        switch (view.getId()) {
            case R.id.select_default_avatar_1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_1);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_2);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_3);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_4);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_5:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_5);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_6:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_6);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_7:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_7);
                upLoadImage(bitmap);
                break;
            case R.id.select_default_avatar_8:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar_8);
                upLoadImage(bitmap);
                break;
            // Closes without setting a result, so the caller receives RESULT_CANCELED.
            case R.id.select_default_avatar_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void upLoadImage(Bitmap bitmap) {
        // The progress bar stays visible for the whole upload and is hidden again in both outcomes
        // handled below.
        mProgressBar.setVisibility(View.VISIBLE);

        // The bitmap is converted to bytes and uploaded under a new random name ending in .png,
        // generated for each upload.
        byte[] arrays = BitmapUtils.Bitmap2Bytes(bitmap);
        String upKey = UUIDUtils.getRandomUUID() + ".png";

        // A new UploadManager is created for each upload.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(arrays, upKey, mToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success, the stored object's key is read from the JSON response and
                        // appended to the fixed base address. For example, a key "abc.png" becomes
                        // the base address followed by "abc.png".
                        if (info.isOK()) {
                            try {
                                String path = info.response.getString("key");
                                mUrl = "http://avatar-bucket.example/" + path;
                                Intent avatarIntent = new Intent();
                                avatarIntent.putExtra("image_url", mUrl);
                                setResult(RESULT_OK, avatarIntent);
                                mProgressBar.setVisibility(View.GONE);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("上传失败!");
                            Log.e("qiniu", info.toString());
                            mProgressBar.setVisibility(View.GONE);
                            // After a failed upload, a fresh token is requested and stored in
                            // mToken. Any error from this request is ignored.
                            NetWorks.picToken(new Observer<PicTokenResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(PicTokenResult picTokenResult) {
                                    mToken = picTokenResult.getResult().getToken();
                                }
                            });
                            // Closes right after the failure message, without setting a result.
                            finish();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            // Progress callbacks only log the key and the reported progress; the
                            // upload itself does not depend on them.
                            @Override
                            public void progress(String key, double percent) {
                                Log.i("qiniu", key + "：" + percent);
                            }
                        }, null));
    }

    @Override
    protected void onPause() {
        // A transition of 0, 0 on pause means the screen leaves without a transition animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
