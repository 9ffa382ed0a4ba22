/*
 * Shows a grid of device images read from the MediaStore and returns the user's pick to the caller
 * as a result Intent. onCreate reads the single-pick flag and the limit from the launching Intent
 * and wires the grid and buttons. It then loads images at once, or only after the storage
 * permission is granted. Each tap goes through toggle, which edits the shared selected list and
 * then either returns at once (single mode) or refreshes the counter and grid. The adapter reads
 * images and selected on every redraw, so each change to them is followed by notifyDataSetChanged.
 */
package com.ixdetro.library.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixdetro.library.constant.Constants;
import com.ixdetro.library.utils.ImageSelectorUtils;

import io.dcloud.yphc.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks images from the device's MediaStore; returns their paths as "select_result" (ArrayList<String>).
 */
public class ImageSelectorActivity extends Activity {
    /**
     * Request code that onRequestPermissionsResult checks to pick out this storage request from
     * any other.
     */
    private static final int REQUEST_PERMISSION = 0x21;

    /**
     * Paths shown in the grid, in grid order; adapter positions and click positions index straight
     * into it.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped; the caller receives them in this order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean isSingle;
    private int maxCount;
    private GridView gvImages;
    private TextView tvConfirm;
    private TextView tvEmpty;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_selector);
        isSingle = getIntent().getBooleanExtra(Constants.IS_SINGLE, false);
        // A missing or non-positive limit becomes 1, so toggle always allows at least one pick.
        // For example, an extra of -3 gives max(1, -3) = 1.
        maxCount = Math.max(1, getIntent().getIntExtra(Constants.MAX_SELECT_COUNT, 1));
        gvImages = (GridView) findViewById(R.id.gv_selector_images);
        tvConfirm = (TextView) findViewById(R.id.tv_selector_confirm);
        tvEmpty = (TextView) findViewById(R.id.tv_selector_empty);
        // In single mode a tap returns the result at once, so the confirm button is hidden.
        tvConfirm.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        adapter = new ImageAdapter();
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        findViewById(R.id.tv_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Sets the counter to 0 of the limit before any tap.
        updateConfirm();
        // Runtime permission requests exist only from API 23; below that the manifest grant is
        // enough, so images load directly.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults array is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "请允许读取存储权限，否则无法选择图片", Toast.LENGTH_SHORT).show();
            // Without the permission the grid would stay empty, so the picker closes without
            // setting a result.
            finish();
        }
    }

    /**
     * Newest first; only entries whose file still exists.
     */
    private void loadImages() {
        // Clearing first keeps a later load from listing the same paths twice.
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // query may return null; the null check then ends the loop without an exception.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose DATA is null, or whose file no longer exists, are skipped, so every
                // listed path points at a real file.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (Exception e) {
            // A failing query leaves images with whatever was read before the failure; the
            // visibility switch below still runs.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When nothing was found, the empty text replaces the grid.
        tvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        gvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Edits the selection for one tap. With maxCount 3 and two picked, tapping a new image adds it
     * (size 3). A fourth tap shows the limit toast and changes nothing. Tapping a picked image
     * removes it.
     */
    private void toggle(String path) {
        if (isSingle) {
            selected.clear();
            selected.add(path);
            // Single mode returns immediately with just this path.
            confirm();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            // Returns before updateConfirm, since nothing changed.
            return;
        } else {
            selected.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        // Counter shows picked and limit, e.g. 2 picked of 3 gives "(2/3)".
        tvConfirm.setText("确定(" + selected.size() + "/" + maxCount + ")");
    }

    private void confirm() {
        // Confirming with nothing picked shows a toast and keeps the picker open.
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // Puts a fresh ArrayList copy of the selection under SELECT_RESULT.
        data.putExtra(ImageSelectorUtils.SELECT_RESULT, new ArrayList<>(selected));
        // Hands back the same TYPE value the caller passed to openPhoto, so the caller can match
        // the result to its request.
        data.putExtra(Constants.TYPE, getIntent().getStringExtra(Constants.TYPE));
        // The result code is Constants.RESULT_CODE, not RESULT_OK, so callers must compare against
        // that constant.
        setResult(Constants.RESULT_CODE, data);
        finish();
    }

    /**
     * Grid adapter over images that marks a cell as checked when its path is in selected.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            // Square cells, as wide as a column.
            int size = gvImages.getColumnWidth();
            // getColumnWidth is not positive before the grid is laid out; then the cell keeps its
            // inflated layout params.
            if (size > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            }
            String path = images.get(position);
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_selector_image);
            TextView tvCheck = (TextView) convertView.findViewById(R.id.tv_selector_check);
            // Glide loads the file center-cropped so it fills the square cell.
            Glide.with(ImageSelectorActivity.this).load(new File(path)).apply(new RequestOptions().centerCrop()).into(ivImage);
            // The check mark is set on every bind, because convertView may come from a cell with a
            // different state.
            tvCheck.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
