// Stand-in for the picture picker's AlbumDirectoryActivity (com.yalantis.ucrop, not served by any
// registry), written from the first commit's PictureConfig.
package com.yalantis.ucrop.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of the device's picture albums, "所有图片" first, each with its newest picture and its
 * count. PictureConfig.openPhoto starts it under an ImageGridActivity of all pictures, so back
 * from the grid comes here; a tap on an album opens its grid. Once a grid has handed on its
 * pictures this list closes too, and "取消" closes it with none.
 */
public class AlbumDirectoryActivity extends Activity {
    /** Set by a grid that has handed on its pictures; this list closes when it shows again. */
    static boolean selectionDone;

    private final List<String> names = new ArrayList<>();
    private final List<List<String>> albums = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = ImageGridActivity.titleBar(this, "相册");
        TextView cancel = ImageGridActivity.barButton(this, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(cancel);
        root.addView(bar);

        ListView list = new ListView(this);
        adapter = new AlbumAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlbumDirectoryActivity.this, ImageGridActivity.class);
                intent.putExtra("function_config", getIntent().getSerializableExtra("function_config"));
                if (position > 0) {
                    intent.putExtra(ImageGridActivity.EXTRA_FOLDER, names.get(position));
                }
                startActivity(intent);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (ImageGridActivity.canRead(this)) {
            load();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectionDone) {
            selectionDone = false;
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    private void load() {
        Map<String, List<String>> byAlbum = new LinkedHashMap<>();
        List<String> all = new ArrayList<>();
        for (String[] image : ImageGridActivity.queryImages(this)) {
            all.add(image[0]);
            String name = image[1] != null ? image[1] : "";
            if (!byAlbum.containsKey(name)) {
                byAlbum.put(name, new ArrayList<String>());
            }
            byAlbum.get(name).add(image[0]);
        }
        names.clear();
        albums.clear();
        names.add("所有图片");
        albums.add(all);
        names.addAll(byAlbum.keySet());
        albums.addAll(byAlbum.values());
        adapter.notifyDataSetChanged();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(AlbumDirectoryActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(size / 6, size / 6, size / 6, size / 6);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView cover = new ImageView(AlbumDirectoryActivity.this);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(Color.LTGRAY);
            List<String> pictures = albums.get(position);
            if (!pictures.isEmpty()) {
                ImageGridActivity.showImage(cover, pictures.get(0), size);
            }
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(AlbumDirectoryActivity.this);
            name.setPadding(size / 4, 0, 0, 0);
            name.setTextSize(16f);
            name.setTextColor(Color.parseColor("#333333"));
            name.setText(names.get(position) + " (" + pictures.size() + ")");
            row.addView(name);
            return row;
        }
    }
}
