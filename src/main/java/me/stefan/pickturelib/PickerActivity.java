/*
 * Lets the user pick image paths from the device gallery in a grid and returns them to the caller.
 * onCreate reads the column count, max, camera flag and preselected paths from the intent, then
 * loads MediaStore paths into pics once read permission is held or granted. PickAdapter draws pics
 * plus an optional leading camera cell; taps toggle paths in selected, capped by full(), and
 * updateDone refreshes the counter. The activity ends through finishWithResult, either from the
 * done button or right after a camera photo is saved.
 */
package me.stefan.pickturelib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.stefan.pickturelib.domain.Pic;

/**
 * 选图页: 列出设备里的图片 (MediaStore), 最多勾选 max 张, 可选 "拍照" 格;
 * 完成时以 Pickture.PARAM_PICKRESULT 返回所选路径.
 */
public class PickerActivity extends Activity {

    /**
     * Intent extra keys read in onCreate; the defaults are 3 columns, at most 9 picks, and no
     * camera cell.
     */
    static final String EXTRA_COLUMN = "column";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_SELECTED = "selected";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    /**
     * pics holds every loaded image; selected holds the chosen paths and is exactly what the
     * result returns, preselected ones included.
     */
    private final List<Pic> pics = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private int max;
    private boolean camera;
    private TextView done;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_activity);
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        camera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        if (getIntent().getStringArrayListExtra(EXTRA_SELECTED) != null) {
            // Copied into a new list so later adds and removes work on this activity's own list.
            selected = new ArrayList<>(getIntent().getStringArrayListExtra(EXTRA_SELECTED));
        }
        done = (TextView) findViewById(R.id.pick_done);
        RecyclerView list = (RecyclerView) findViewById(R.id.pick_list);
        list.setLayoutManager(new GridLayoutManager(this, getIntent().getIntExtra(EXTRA_COLUMN, 3)));
        adapter = new PickAdapter();
        list.setAdapter(adapter);
        // Runs before any image loads so the counter shows at once, e.g. "(2/9)" after the label
        // for two preselected paths and the default max.
        updateDone();
        findViewById(R.id.pick_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        // API 33 and later ask for READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and requestCode is not compared, since this activity
        // requests a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设备上的图片, 新的在前.
     */
    private void loadImages() {
        // Only the file path column is read; DATE_ADDED DESC puts the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pics.add(new Pic(cursor.getString(0)));
            }
            cursor.close();
        }
        // Runs even when the query returns null, so the grid still refreshes and shows only the
        // camera cell if it is enabled.
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        done.setText(getString(R.string.pick_done) + "(" + selected.size() + "/" + max + ")");
    }

    private boolean full() {
        // At the cap this both warns and blocks: with max 9 and 9 paths chosen, another tap shows
        // the toast and adds nothing.
        if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Pickture.PARAM_PICKRESULT, selected));
        finish();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no activity can handle the capture intent the user is told; the cap is checked only
        // once a camera app exists.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        } else if (!full()) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * 拍照结果 (相机返回的 "data" 小图) 存入缓存目录, 加进已选后直接完成.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and results without extras leave the selection
        // as it was.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // The "data" extra is the camera's small bitmap, not a full-size file.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            return;
        }
        // Named by the current milliseconds in the cache directory, e.g. 1234.jpg, and written as
        // JPEG at quality 90.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            selected.add(file.getPath());
            // A saved photo ends picking at once, returning the earlier picks plus the new path.
            finishWithResult();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class PickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because onBindViewHolder looks up the child views
            // by id on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View v = holder.itemView;
            final TextView mark = (TextView) v.findViewById(R.id.pick_mark);
            TextView add = (TextView) v.findViewById(R.id.pick_add);
            ImageView img = (ImageView) v.findViewById(R.id.pick_img);
            // With the camera on, position 0 is the camera cell and every later position shifts by
            // one.
            boolean cameraCell = camera && position == 0;
            add.setVisibility(cameraCell ? View.VISIBLE : View.GONE);
            mark.setVisibility(cameraCell ? View.GONE : View.VISIBLE);
            if (cameraCell) {
                add.setText(R.string.pick_camera);
                // Clearing keeps a recycled view from still showing an image that was bound to it
                // before.
                Glide.clear(img);
                // Listeners are set on every bind because views are reused across positions.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCamera();
                    }
                });
                return;
            }
            // E.g. with the camera on, position 3 reads pics.get(2); without it, position 3 reads
            // pics.get(3).
            final String path = pics.get(camera ? position - 1 : position).getPath();
            Glide.with(PickerActivity.this).load(path).centerCrop().into(img);
            mark.setText(selected.contains(path) ? "✓" : "");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting works even at the cap; only adding goes through full().
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (!full()) {
                        selected.add(path);
                    }
                    mark.setText(selected.contains(path) ? "✓" : "");
                    updateDone();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra item for the camera cell: 5 images give 6 items.
            return camera ? pics.size() + 1 : pics.size();
        }
    }
}
