/*
 * Lets the user pick an enterprise picture from the camera or the gallery, uploads it, and hands
 * the resulting image address back to the caller. initData requests an upload token as the screen
 * opens. onClick either starts the camera, after the runtime camera permission where needed, or
 * opens a gallery picker. onActivityResult turns the chosen result into a file path, uploads the
 * image bytes with that token, and on success finishes with the address stored as "image_url" in
 * the result intent. The static photo name links openCamera to onActivityResult and is saved
 * across state loss, and the cancel button raises a flag that the upload polls.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UUIDUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class EnterpriseSelectPictureActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.select_picture_en_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.click_take_photo_en)
    ImageView mClickTakePhoto;

    @BindView(R.id.click_album_photo_en)
    ImageView mClickAlbumPhoto;

    @BindView(R.id.click_picture_cancel_en)
    TextView mCancel;

    /**
     * Filled in asynchronously by the token request in initData and passed to the upload in
     * onActivityResult, so it is only set once that request has delivered.
     */
    private String mToken;
    /**
     * Name of the last camera shot, written by openCamera and read back in onActivityResult. Being
     * static, it is shared by every instance and outlives a recreated activity as long as the
     * process lives.
     */
    private static String name = null;
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int CAMERA_SELECT = 1;
    private static final int CAMERA_TAKE = 0;
    /**
     * Set only when an upload succeeds; it is sent back to the caller.
     */
    private String mPictureUrl;

    @Override
    protected void initView() {
        View view = View.inflate(mContext, R.layout.activity_select_picture_enterprise, null);
        setContentView(view);

        ButterKnife.bind(this);

        // 点击空白消失
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Making the window fill the screen lets the root view catch taps anywhere outside the
        // buttons, and those taps finish the screen through the listener above.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mClickTakePhoto.setOnClickListener(this);
        mClickAlbumPhoto.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The token is requested as the screen loads, before the user picks a photo. A failure
        // only shows a toast and leaves mToken unset.
        NetWorks.picToken(new Observer<PicTokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("picToken", "token request failed", e);
                ToastUtils.showToast("获取上传凭证失败");
            }

            @Override
            public void onNext(PicTokenResult picTokenResult) {

                mToken = picTokenResult.getResult().getToken();

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only the album branch uses this intent.
        Intent intent = new Intent();

        switch (v.getId()) {

            // 选择打开相机
            case R.id.click_take_photo_en:

                // Runtime permission checks exist from API 23 onward; on older versions the
                // permission is granted at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA);
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 222 is matched in onRequestPermissionsResult, which opens
                        // the camera once the user grants access.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA}, 222);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
                break;

            // 本地相册
            case R.id.click_album_photo_en:
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CAMERA_SELECT);

                break;

            case R.id.click_picture_cancel_en:

                // Raising the flag before finishing makes a running upload's cancellation signal
                // report true.
                isCancelled = true;

                finish();

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 222:
                // An empty grant array means the request was interrupted, and it is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showToast("相机权限已禁用");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                break;
        }
    }

    //此方法用来打开相机
    private void openCamera() {
        Intent intent = new Intent();
        //设置Action属性
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //根据当前时间生成图片的名称
        name = DateFormat.format("yyyyMMdd_hh_mm_ss",
                Calendar.getInstance(Locale.CHINA))
                + ".jpg";
        File file = new File(PATH, name);
        // EXTRA_OUTPUT makes the camera write the full picture to this file, so onActivityResult
        // rebuilds the path from PATH and name instead of reading the returned intent.
        Uri uri = Uri.fromFile(file);
        //将Uri信息添加到intent中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //调用startActivityForResult()来打开相机并且执行此Intent
        startActivityForResult(intent, CAMERA_TAKE);
    }

    /**
     * Marked volatile so the value written by the cancel button on the UI thread is seen if the
     * cancellation signal is read from another thread.
     */
    private volatile boolean isCancelled = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty path means nothing is uploaded. A non-OK result, an unknown request code, or a
        // gallery row without a usable DATA value all leave it empty and skip the upload below.
        String string = "";
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //调用相机后返回
                case CAMERA_TAKE:
                    string = PATH + "/" + name;
                    break;
                //本地相册后返回
                case CAMERA_SELECT:

                    //得到图片的全路径
                    Uri uri = data.getData();

                    // Querying the media DATA column turns the content URI into a file-system
                    // path.
                    String[] image_data = {MediaStore.Images.Media.DATA};

                    CursorLoader loader = new CursorLoader(mContext, uri, image_data, null, null, null);

                    Cursor cursor = loader.loadInBackground();
                    if (cursor != null) {
                        // 根据column 拿到索引值
                        int dex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // The index is -1 when the provider lacks the column, and moveToFirst
                        // fails on an empty result; in either case the path stays empty.
                        if (dex >= 0 && cursor.moveToFirst()) {
                            string = cursor.getString(dex);
                        }

                        cursor.close();
                    } else {
                        // With no cursor, the URI's own path component is used as the file path.
                        string = uri.getPath();
                    }
                    break;
            }
        }

        if (!TextUtils.isEmpty(string)) {
            mProgressBar.setVisibility(View.VISIBLE);

            // The file at the path is turned into a bitmap and then into the byte array that gets
            // uploaded.
            Bitmap bitmap = BitmapUtils.getSmallBitmap(string);
            byte[] bytes = BitmapUtils.Bitmap2Bytes(bitmap);
            // A UUID from UUIDUtils plus ".png" forms the storage key sent with the bytes.
            String key = UUIDUtils.getRandomUUID() + ".png";

            UploadManager uploadManager = new UploadManager();

            uploadManager.put(bytes, key, mToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {

                    // On success, the key echoed in the server response is combined with a fixed
                    // base and a 120 by 120 resize query. That address is returned as the
                    // "image_url" extra with RESULT_OK before the screen closes.
                    if (info.isOK()) {
                        try {
                            ToastUtils.showToast("修改成功");

                            String image = info.response.getString("key");

                            mPictureUrl = "http://images.example/" + image + "?imageView2/1/w/120/h/120/interlace/0/q/100";

                            Log.e("image mPictureUrl", mPictureUrl);

                            Intent intent = new Intent();

                            intent.putExtra("image_url", mPictureUrl);
                            setResult(RESULT_OK, intent);
                            mProgressBar.setVisibility(View.GONE);
                            finish();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // On failure the screen stays open with the progress bar hidden, so the
                        // user can pick again.
                        ToastUtils.showToast("上传失败!");
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    Log.i("qiniu", key + "：" + percent);
                }

            }
                    , new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return isCancelled;
                }
            }));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the camera file name lets it be restored if the process is killed while the
        // camera app is in front.
        outState.putString("photo_name", name);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The name is restored only when the static field was lost; if the process survived, the
        // static value is already current.
        if (name == null) {
            name = savedInstanceState.getString("photo_name");
        }
    }

    @Override
    protected void onPause() {
        //屏蔽activity切换动画
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
