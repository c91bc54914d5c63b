// Stand-in for the picture picker's ImageGridActivity (com.yalantis.ucrop, not served by any
// registry), written from this project's callers and the first commit's PictureConfig.
package com.yalantis.ucrop.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.PictureConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the device's pictures, newest first: all of them, or those of the album named by the
 * extra "folder". As the "function_config" extra says: a camera cell first, one picture taken by a
 * tap or up to the max count picked and confirmed with "完成", a tap on a picture showing it large
 * while its corner mark picks it, and compressed copies. The picked pictures go to
 * PictureConfig's result callback, and the picker closes.
 */
public class ImageGridActivity extends Activity {
    static final String EXTRA_FOLDER = "folder";
    private static final int REQUEST_CAMERA = 1;

    private final List<String> paths = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private FunctionConfig config;
    private TextView doneButton;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (FunctionConfig) getIntent().getSerializableExtra("function_config");
        if (config == null) {
            config = new FunctionConfig();
        }
        String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = titleBar(this, folder == null ? "所有图片" : folder);
        TextView back = barButton(this, "< 相册");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, 0);
        doneButton = barButton(this, "");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        doneButton.setVisibility(config.getSelectMode() == FunctionConfig.MODE_SINGLE ? View.INVISIBLE : View.VISIBLE);
        bar.addView(doneButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(2);
        grid.setVerticalSpacing(2);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
        if (canRead(this)) {
            load();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (!writeJpeg((Bitmap) photo, file)) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> chosen = new ArrayList<>();
        if (config.getSelectMode() != FunctionConfig.MODE_SINGLE) {
            chosen.addAll(selected);
        }
        chosen.add(file.getAbsolutePath());
        finishWith(chosen);
    }

    private void load() {
        paths.clear();
        for (String[] image : queryImages(this)) {
            if (getIntent().getStringExtra(EXTRA_FOLDER) == null || getIntent().getStringExtra(EXTRA_FOLDER).equals(image[1])) {
                paths.add(image[0]);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onPictureTap(String path) {
        if (config.getSelectMode() == FunctionConfig.MODE_SINGLE) {
            List<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
        } else if (config.isEnablePreview()) {
            preview(path);
        } else {
            toggle(path);
        }
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.getMaxSelectNum()) {
            Toast.makeText(this, "你最多可以选择" + config.getMaxSelectNum() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        if (config.getSelectMode() != FunctionConfig.MODE_SINGLE && selected.size() >= config.getMaxSelectNum()) {
            Toast.makeText(this, "你最多可以选择" + config.getMaxSelectNum() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void preview(String path) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        showImage(image, path, getResources().getDisplayMetrics().widthPixels);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + config.getMaxSelectNum() + ")");
        doneButton.setEnabled(!selected.isEmpty());
        doneButton.setTextColor(selected.isEmpty() ? Color.GRAY : Color.parseColor("#4CD864"));
    }

    /** Hands the pictures to PictureConfig's result callback and closes the picker. */
    private void finishWith(List<String> chosen) {
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < chosen.size(); i++) {
            LocalMedia media = new LocalMedia(chosen.get(i));
            if (config.isCompress()) {
                media.setCompressPath(compress(chosen.get(i), i));
            }
            result.add(media);
        }
        PictureConfig.OnSelectResultCallback callback = PictureConfig.getResultCallback();
        if (callback != null) {
            callback.onSelectSuccess(result);
        }
        AlbumDirectoryActivity.selectionDone = true;
        finish();
    }

    /** A JPEG copy at most 1280 pixels on its longer side, or the picture's own path on failure. */
    private String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File dir = new File(getCacheDir(), "compress");
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        if (bitmap == null || !(dir.isDirectory() || dir.mkdirs()) || !writeJpeg(bitmap, file)) {
            return path;
        }
        return file.getAbsolutePath();
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the device's pictures may be read; if not, asks for it, and the activity's
     * onRequestPermissionsResult loads them once it is given.
     */
    static boolean canRead(Activity activity) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, 0);
        return false;
    }

    /** The device's pictures, newest first, each as {file path, album name}. */
    static List<String[]> queryImages(Activity activity) {
        List<String[]> images = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    images.add(new String[]{path, cursor.getString(1)});
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    /** Shows the picture, by the app's image loader when it has been set up, else decoded here. */
    static void showImage(ImageView view, String path, int size) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage("file://" + path, view);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    static LinearLayout titleBar(Activity activity, String title) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#393A3E"));
        TextView titleView = barButton(activity, title);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    static TextView barButton(Activity activity, String text) {
        TextView button = new TextView(activity);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16f);
        button.setText(text);
        return button;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : getResources().getDisplayMetrics().widthPixels / 4;
            FrameLayout cell = new FrameLayout(ImageGridActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (config.isShowCamera() && position == 0) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.parseColor("#555555"));
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                cell.addView(camera);
                return cell;
            }
            final String path = paths.get(position - (config.isShowCamera() ? 1 : 0));
            ImageView image = new ImageView(ImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            showImage(image, path, size);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPictureTap(path);
                }
            });
            cell.addView(image);
            if (config.getSelectMode() != FunctionConfig.MODE_SINGLE) {
                boolean picked = selected.contains(path);
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setText(picked ? String.valueOf(selected.indexOf(path) + 1) : "");
                mark.setBackgroundColor(picked ? Color.parseColor("#4CD864") : 0x88000000);
                mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(path);
                    }
                });
                int markSize = size / 4;
                cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
