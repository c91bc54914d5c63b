/*
 * Lets the user replace a picture from three sources: the camera, the gallery, or a separate
 * default-avatar screen. Camera and gallery images are downscaled with BitmapUtils, turned into
 * bytes and uploaded through Qiniu's UploadManager with a token requested in initView. The key the
 * server returns becomes a URL that is handed back to the caller as the "image_url" extra with
 * RESULT_OK. A result from the default-avatar screen is forwarded unchanged. The camera file name
 * sits in a static field and is also saved with the instance state, so onActivityResult can
 * rebuild the photo path. Tapping Cancel sets a volatile flag that the uploads poll.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.SelectDefaultAvatarActivity;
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

/**
 * 更换图片：拍照、相册选择或默认头像，拍照与相册图片上传到七牛
 */

public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.select_picture_progressbar)
  ProgressBar mProgressBar;
  @BindView(R.id.click_take_photo)
  ImageView mClickTakePhoto;
  @BindView(R.id.click_album_photo)
  ImageView mClickAlbumPhoto;
  @BindView(R.id.click_default_photo)
  ImageView mClickDefaultPhoto;
  @BindView(R.id.click_picture_cancel)
  TextView mClickPictureCancel;
  /**
   * mBlank is the panel holding the choices. It is declared a LinearLayout although its id reads
   * like a RelativeLayout.
   */
  @BindView(R.id.select_picture_rl)
  LinearLayout mBlank;
  @BindView(R.id.rl_default_picture)
  RelativeLayout mDefaultPicture;

  /**
   * The camera writes into this folder, and onActivityResult reads the photo back from the same
   * folder, so both must use PATH together with name.
   */
  private static final String PATH =
    Environment.getExternalStorageDirectory() + "/DCIM";
  private static final int CAMERA_TAKE = 0; //启动系统相机
  private static final int CAMERA_SELECT = 1; //选择图片
  private static final int SELECT_DEFAULT = 2; //选择默认头像

  /**
   * Null until openCamera sets it. Because it is static it outlives this instance, and the saved
   * state covers the case where the process itself was restarted.
   */
  private static String name = null;
  /**
   * Null until the token request's onNext sets it. Each upload passes whatever value it holds at
   * that moment.
   */
  private String mToken;
  private String mPictureUrl; //七牛返回图片地址；
  /**
   * Written on the UI thread by Cancel and read by the upload's cancellation signal. Volatile
   * makes the write visible if the uploader checks it from another thread.
   */
  private volatile boolean isCancelled = false;
  private boolean mDefualtPictureFlag;

  @Override
  protected void initView() {
    // The root view is kept in a variable so that a click listener can be attached to it below.
    View inflate = View.inflate(mContext, R.layout.activity_select_picture_person, null);
    setContentView(inflate);

    ButterKnife.bind(this);

    // The token arrives asynchronously. If the request fails, onError says so and mToken
    // stays as it was.
    NetWorks.picToken(new Observer<PicTokenResult>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        ToastUtils.showToast("获取上传凭证失败");
      }

      @Override
      public void onNext(PicTokenResult picTokenResult) {
        mToken = picTokenResult.getResult().getToken();
      }
    });

    // Tapping the root outside the panel closes the screen with no result set.
    inflate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // onClick has no case for this id, so a tap on the panel does nothing. Because the panel
    // consumes the click, it does not reach the root's listener and close the screen.
    mBlank.setOnClickListener(this);
    Window window = getWindow();
    // -1 is MATCH_PARENT for both width and height, so the window fills the screen and the root
    // can catch taps outside the panel.
    window.setLayout(-1, -1);

    mClickTakePhoto.setOnClickListener(this);
    mClickAlbumPhoto.setOnClickListener(this);
    mClickDefaultPhoto.setOnClickListener(this);
    mClickPictureCancel.setOnClickListener(this);
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key "camera_name" must match the one read in onRestoreInstanceState.
    outState.putString("camera_name", name);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The saved name is used only when the static value was lost; otherwise the value already in
    // memory is kept.
    if (name == null) {
      name = savedInstanceState.getString("camera_name");
    }
  }

  @Override
  public void onClick(View v) {
    // A fresh intent is built on every click. Only the album and default-avatar cases use it.
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.click_take_photo:
        MobclickAgent.onEvent(this, "zyp_1_1_editdata_takingpictures");
        // From API 23 the camera permission is checked at runtime. Request code 222 links this
        // call to onRequestPermissionsResult, which opens the camera once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
          if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 222);
          } else {
            openCamera();
          }
        } else {
          openCamera();
        }
        break;
      case R.id.click_album_photo:
        MobclickAgent.onEvent(this, "zyp_1_1_editdata_photoalbum");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // An ACTION_GET_CONTENT result arrives in onActivityResult under CAMERA_SELECT, with the
        // picked item's URI in data.
        startActivityForResult(intent, CAMERA_SELECT);
        break;
      case R.id.click_default_photo:
        MobclickAgent.onEvent(this,"zyp_1_1_editdata_defaultavatar");
        intent.setClass(this,SelectDefaultAvatarActivity.class);
        startActivityForResult(intent,SELECT_DEFAULT);
        // Passing 0 and 0 turns off the transition animation into the default-avatar screen.
        overridePendingTransition(0, 0);
        break;
      case R.id.click_picture_cancel:
        // The flag is set before finish so that an upload already running sees it through its
        // cancellation signal.
        isCancelled = true;
        finish();
        break;
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 222:
        // An empty grantResults array counts as a denial, just like an explicit refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openCamera();
        } else {
          ToastUtils.showToast("相机权限已禁用");
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  private void openCamera() {
    Intent intent = new Intent();
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    // hh is the 12-hour field. For example, 3:05:09 in the afternoon gives a name ending in
    // _03_05_09.jpg.
    name = DateFormat.format("yyyyMMdd_hh_mm_ss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
    Uri imageUri = Uri.fromFile(new File(PATH, name));
    // With EXTRA_OUTPUT the camera app writes the full image to this file. The result handler
    // therefore rebuilds the path from PATH and name rather than reading the returned intent.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    this.startActivityForResult(intent, CAMERA_TAKE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed pick is ignored and the screen stays open.
    if (resultCode == RESULT_OK) {
      String Path;
      switch (requestCode) {
        case CAMERA_TAKE:
          // name is empty only if neither openCamera nor the restored state set it. In that case
          // nothing is uploaded.
          if(TextUtils.isEmpty(name))return;
          Path = PATH + "/" + name;
          mProgressBar.setVisibility(View.VISIBLE);
          // The photo is downscaled before encoding, so the upload sends the smaller bitmap's
          // bytes, not the full camera file.
          Bitmap smallBitmap = BitmapUtils.getSmallBitmap(Path);
          byte[] image = BitmapUtils.Bitmap2Bytes(smallBitmap);

          String randomUUID = UUIDUtils.getRandomUUID();
          // A random UUID with ".png" appended gives each upload its own object key.
          String key = randomUUID + ".png";

          UploadManager uploadManager = new UploadManager();
          // On success the server's key becomes the public URL, which is returned as "image_url"
          // before the screen closes. On failure a toast is shown and the progress bar is hidden.
          uploadManager.put(image, key, mToken,
            new UpCompletionHandler() {
              @Override
              public void complete(String k, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                if (info.isOK()) {
                  try {
                    String key1 = info.response.getString("key");
                    // The URL is built from the key the server echoes in info.response, not from
                    // the key sent.
                    mPictureUrl = "http://pictures.example/" + key1;
                    //上传成功后执行的后续操作；
                    Intent intent = new Intent();
                    intent.putExtra("image_url", mPictureUrl);
                    Log.e("qiniu url", mPictureUrl);
                    setResult(RESULT_OK, intent);

                    mProgressBar.setVisibility(View.GONE);

                    // setResult comes before finish, so the caller receives image_url.
                    finish();

                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                } else {
                  // On failure the screen stays open, so the user can pick another source.
                  Log.e("info", info.toString());
                  ToastUtils.showToast("上传失败!");
                  mProgressBar.setVisibility(View.GONE);
                }
              }
            }, new UploadOptions(null, null, false,
            new UpProgressHandler() {
              @Override
              public void progress(String key, double percent) {
                Log.i("qiniu", key + "：" + percent);
              }
            }, new UpCancellationSignal() {
            // The uploader polls this signal and stops once it returns true, which happens after
            // Cancel is tapped.
            @Override
            public boolean isCancelled() {
              return isCancelled;
            }
          }
          ));
          break;
        case CAMERA_SELECT:
          // The gallery returns a content URI in data.
          Uri imageUri = data.getData();

          // The URI is resolved to a file path by querying its DATA column.
          String[] proj = {MediaStore.Images.Media.DATA};
          CursorLoader loader = new CursorLoader(mContext, imageUri, proj, null,
            null, null);
          Cursor cursor = loader.loadInBackground();

          if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // If the column is absent or the cursor has no rows, Path becomes null, and the
            // emptiness check below then stops the branch.
            Path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
          } else {
            // When no cursor comes back, the URI's own path is used.
            Path = imageUri.getPath();
          }

          if(TextUtils.isEmpty(Path))return;
          mProgressBar.setVisibility(View.VISIBLE);
          smallBitmap = BitmapUtils.getSmallBitmap(Path);
          byte[] image2 = BitmapUtils.Bitmap2Bytes(smallBitmap);

          String randomUUID2 = UUIDUtils.getRandomUUID();
          String key2 = randomUUID2 + ".png";

          UploadManager uploadManager2 = new UploadManager();
          // The upload follows the same flow as the camera branch: same token, random key, result
          // intent and cancellation flag.
          uploadManager2.put(image2, key2, mToken,
            new UpCompletionHandler() {
              @Override
              public void complete(String k, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                if (info.isOK()) {
                  try {
                    String key1 = info.response.getString("key");
                    mPictureUrl = "http://pictures.example/" + key1;
                    //上传成功后执行的后续操作；

                    Intent intent = new Intent();
                    intent.putExtra("image_url", mPictureUrl);
                    Log.e("qiniu url", mPictureUrl);
                    setResult(RESULT_OK, intent);
                    mProgressBar.setVisibility(View.GONE);
                    finish();

                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                } else {
                  Log.e("info", info.toString());
                  ToastUtils.showToast("上传失败!");
                  mProgressBar.setVisibility(View.GONE);
                }
              }
            }, new UploadOptions(null, null, false,
            new UpProgressHandler() {
              @Override
              public void progress(String key, double percent) {
                Log.i("qiniu", key + "：" + percent);
              }
            }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
              return isCancelled;
            }
          }
          ));
         break;
        case SELECT_DEFAULT:
          // The default-avatar screen's result intent is passed straight through to this screen's
          // caller.
          setResult(RESULT_OK,data);
          finish();
          break;
      }

    }
  }

  @Override
  protected void onPause() {
    // Passing 0 and 0 removes the transition animation when this screen is paused or left.
    overridePendingTransition(0, 0);
    super.onPause();
  }
}
