/*
 * Lets the user preview a picture, compress it and upload it to Qiniu storage, then returns the
 * stored picture's address to the caller. initView starts fetching an upload token and wires the
 * buttons. initData sizes a target from the screen and starts compression, whose result arrives in
 * onCompressEnd and becomes the preview bitmap. The Upload button sends that bitmap under a random
 * .png key with the token, and the completion handler returns the address as the "url" extra with
 * RESULT_OK. Back and Cancel set a flag that the upload polls to abort, then close the screen.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.PicTokenResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.utils.BitmapUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.LGImgCompressor;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UUIDUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener, LGImgCompressor.CompressListener {

    @BindView(R.id.upload_image_back)
    ImageView mBack;
    @BindView(R.id.upload_image_layout)
    LinearLayout mLayout;
    @BindView(R.id.upload_image_image)
    ImageView mImage;
    @BindView(R.id.upload_image_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.upload_image_cancel)
    Button mCancel;
    @BindView(R.id.upload_image_upload)
    Button mUpload;
    /**
     * Path of the source picture, read from the launching intent and handed to the compressor.
     */
    private String imagePath;
    private int displayWidth;
    private int displayHeight;
    /**
     * Holds the compressed picture, which is both the preview and the bytes sent on upload.
     */
    private Bitmap bitmap = null;

    private String mPictureUrl;   // 图片地址
    /**
     * Filled asynchronously by onNext of the token request in initView, and passed unchanged to
     * each upload.
     */
    private String mToken;   // 七牛云上传验证

    /**
     * Volatile so a value written by a Back or Cancel tap is seen by whichever thread the upload
     * library uses to call isCancelled.
     */
    private volatile boolean isCancelled = false; // 上传图片的取消标志


    @Override
    protected void initView() {
        setContentView(R.layout.activity_upload_image);
        ButterKnife.bind(this);
        imagePath = getIntent().getExtras().getString("imagePath");
        // The token request runs alongside compression. Its failure only logs and shows a toast,
        // leaving mToken unset.
        NetWorks.picToken(new Observer<PicTokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("qiniu", "picToken failed", e);
                ToastUtils.showToast("获取上传凭证失败");
            }

            @Override
            public void onNext(PicTokenResult picTokenResult) {
                mToken = picTokenResult.getResult().getToken();
            }
        });
        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mUpload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        // The target is half of 85% of the screen width and half of 70% of its height, so a 1080 x
        // 1920 screen gives 459 x 672 pixels.
        int width = (int) (displayWidth * 0.85f * 0.5f);
        int height = (int) (displayHeight * 0.7f * 0.5f);
        LGImgCompressor.getInstance(this).withListener(this).starCompress(imagePath, width, height, 80);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.upload_image_back:
                // Raising the flag before finishing lets an upload already running stop at its
                // next cancellation check.
                isCancelled = true;
                finish();
                break;
            //取消
            case R.id.upload_image_cancel:
                isCancelled = true;
                finish();
                break;
            //上传
            case R.id.upload_image_upload:
                // If compression has not produced a bitmap yet, nothing is sent.
                if (bitmap != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Disabled so a second tap cannot start a parallel upload; the success and
                    // failure paths below both finish the activity.
                    mUpload.setEnabled(false);
                    byte[] image = BitmapUtils.Bitmap2Bytes(bitmap);
                    // A random UUID key with a .png suffix gives each upload a new object name.
                    final String key = UUIDUtils.getRandomUUID()+".png";
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(image, key, mToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                try {
                                    // The stored key is read from the server response rather than
                                    // reused from the local key, and appended to the image host to
                                    // form the returned address.
                                    String mImageKey = info.response.getString("key");
                                    mPictureUrl = "http://images.example/" + mImageKey;
                                    mProgressBar.setVisibility(View.GONE);
                                    Intent intent = new Intent();
                                    intent.putExtra("url",mPictureUrl);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A failed upload closes the screen without setResult, so the
                                // caller gets the default canceled result.
                                ToastUtils.showToast("上传失败");
                                Log.e("qiniu", info.toString());
                                mProgressBar.setVisibility(View.GONE);
                                finish();
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // The library reports a fraction, which is scaled to a percentage:
                            // 0.42 logs as 42.0.
                            Log.i("qiniu", key + "：" + 100.0 * percent);
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return isCancelled;
                        }
                    }));
                }
                break;
        }
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onCompressEnd(LGImgCompressor.CompressResult compressResult) {
        Log.d(TAG, "onCompressEnd outPath:" + compressResult.getOutPath());
        // The output file is loaded only when status is not RESULT_ERROR. Otherwise bitmap stays
        // null and Upload sends nothing.
        if (compressResult.getStatus() != LGImgCompressor.CompressResult.RESULT_ERROR) {
            File file = new File(compressResult.getOutPath());
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
                // Shows the bitmap at twice its pixel size, undoing the 0.5 factor from initData,
                // and makes the surrounding layout 16 dp larger in each dimension. A 459 x 672
                // bitmap shows as 918 x 1344 inside a box 16 dp wider and taller.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(bitmap.getWidth() * 2 + DensityUtils.dp2px(UploadImageActivity.this, 16f),
                        bitmap.getHeight() * 2 + DensityUtils.dp2px(UploadImageActivity.this, 16f));
                mLayout.setLayoutParams(rlp);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth() * 2, bitmap.getHeight() * 2);
                mImage.setLayoutParams(lp);
                mImage.setImageBitmap(bitmap);
                mImage.setVisibility(View.VISIBLE);
                // File size in kilobytes for the log, so 51200 bytes gives 50.0.
                float size = file.length() / 1024f;
                Log.e(TAG, "image info width:" + bitmap.getWidth() + " \nheight:" + bitmap.getHeight() + " \nsize:" + size + "kb" + "\nimagePath:" + file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
