/*
 * Lets a subclass get photos from the camera or from an in-app gallery grid, and receive their
 * file paths through requestImage. The menu from showWindowSelectList first checks permissions. It
 * then either starts the camera with a fresh MediaStore entry kept in outputUri, or opens the
 * gallery dialog. onActivityResult resolves outputUri to a path, optionally after a crop that
 * writes to another fresh entry. The three flags choose single or multiple picking and whether
 * gallery or camera photos are cropped, so set them before the menu is shown. upload sends form
 * fields and files as one multipart POST.
 */
package com.torviria.russia.ui.common;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.squareup.picasso.Picasso;
import com.torviria.russia.R;
import com.torviria.russia.bean.Image;
import com.torviria.russia.ui.personal.net.ImageDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks photos from the camera or the gallery and hands their file paths to requestImage; posts
 * forms with photos through upload. Request codes 101-103 are its own.
 */
public abstract class MultiSelectPhotoActivity extends TitleActivity {
    /**
     * onActivityResult returns early for any other request code, so subclasses can use codes
     * outside 101-103 for their own results.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_CROP = 102;
    private static final int REQUEST_PERMISSION = 103;
    private boolean cropSingleImage;
    /**
     * Single-photo picking is the default; both crop flags start false.
     */
    private boolean singleImage = true;
    private boolean cropTakePhoto;
    /** MediaStore entry the camera or the crop writes to. */
    private Uri outputUri;

    /** Called with the local file paths of the picked photos (at least one). */
    protected abstract void requestImage(String[] paths);

    /** Crop a photo picked from the gallery in single mode. */
    public void setCropSingleImage(boolean crop) {
        cropSingleImage = crop;
    }

    /** One photo (true) or several (false) from the gallery. */
    public void setSingleImage(boolean single) {
        singleImage = single;
    }

    /** Crop a photo taken with the camera. */
    public void setCropTaskPhoto(boolean crop) {
        cropTakePhoto = crop;
    }

    /**
     * Opens the Camera / Gallery / Cancel menu at v.
     */
    public void showWindowSelectList(View v) {
        // Item ids: 1 camera, 2 gallery, 0 cancel; cancel matches neither branch below and only
        // closes the menu.
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenu().add(0, 1, 0, R.string.TakePhoto);
        menu.getMenu().add(0, 2, 0, R.string.ChooseFromGallery);
        menu.getMenu().add(0, 0, 0, R.string.dialog_cancel);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The storage write permission is needed only below Android 10 (Q); on newer
                // versions null is passed and granted skips it. If a permission is missing, the
                // request is made and this tap does nothing, so the user picks the item again
                // after granting.
                if (item.getItemId() == 1 && granted(android.Manifest.permission.CAMERA,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? android.Manifest.permission.WRITE_EXTERNAL_STORAGE : null)) {
                    // The camera writes the full-size photo into this new entry; keeping it in the
                    // field lets onActivityResult find it.
                    outputUri = newImageUri();
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, outputUri), REQUEST_CAMERA);
                } else if (item.getItemId() == 2 && granted(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ? android.Manifest.permission.READ_EXTERNAL_STORAGE : null)) {
                    // The gallery needs read permission only below Android 13 (TIRAMISU).
                    openGallery();
                }
                // Returning true marks the click as handled for every item, cancel included.
                return true;
            }
        });
        menu.show();
    }

    /** True when every given (non-null) permission is held; otherwise asks for the missing ones. */
    private boolean granted(String... permissions) {
        // Collects only permissions not yet held, with nulls standing for ones not needed here;
        // e.g. granted(CAMERA, null) with the camera held returns true without any request.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (p != null && ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) return true;
        // The request is asynchronous: false is returned at once and the answer arrives later.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        return false;
    }

    private Uri newImageUri() {
        // Inserting empty ContentValues creates a new image row and returns its content uri, which
        // the camera or the crop then fills.
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
    }

    private void openGallery() {
        // The same list backs the grid and the selection lookups, so grid positions index it
        // directly.
        final List<Image> images = new ImageDao(this).getData();
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Resource id 0 is never inflated by the base adapter because getView inflates
        // item_gallery itself, reusing the given view when there is one.
        grid.setAdapter(new ArrayAdapter<Image>(this, 0, images) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
                }
                // Picasso scales the file to the cell, cropping to fill it.
                Picasso.with(getContext()).load(new File(getItem(position).getPath())).fit().centerCrop()
                        .into((ImageView) view);
                return view;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(grid)
                .setNegativeButton(R.string.dialog_cancel, null);
        // In multiple mode, taps toggle checks and only the OK button delivers; single mode has no
        // OK button and a tap delivers at once.
        if (!singleImage) {
            grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            builder.setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SparseBooleanArray checked = grid.getCheckedItemPositions();
                    List<String> paths = new ArrayList<>();
                    // Walks every position, so the paths come out in grid order; e.g. checks at 0
                    // and 2 give two paths, first image first.
                    for (int i = 0; i < images.size(); i++) {
                        if (checked.get(i)) paths.add(images.get(i).getPath());
                    }
                    // Nothing is delivered when no photo is checked, keeping requestImage's
                    // at-least-one rule.
                    if (!paths.isEmpty()) requestImage(paths.toArray(new String[0]));
                }
            });
        }
        // The single-mode listener needs this dialog to dismiss it, so it is set only after
        // show().
        final AlertDialog dialog = builder.show();
        if (singleImage) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    Image image = images.get(position);
                    // The crop works on the image's content uri, and its result returns through
                    // onActivityResult as REQUEST_CROP.
                    if (cropSingleImage) {
                        crop(image.getUri());
                    } else {
                        requestImage(new String[]{image.getPath()});
                    }
                }
            });
        }
    }

    /** Opens the system crop of source, written to a new MediaStore entry. */
    private void crop(Uri source) {
        // A fresh entry replaces outputUri. When a camera photo is cropped, the camera's entry was
        // already passed in as source, so it stays the crop's input.
        outputUri = newImageUri();
        // The grant flags let the crop app read the source and write the output entry.
        startActivityForResult(new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CROP);
    }

    /** File path of a MediaStore image. */
    private String pathOf(Uri uri) {
        // Reads the DATA column, the file path, of the entry's row, and closes the cursor before
        // returning.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
            return;
        }
        // Any result other than RESULT_OK counts as cancelled.
        if (resultCode != RESULT_OK) {
            // Drops the empty entry made for the output.
            getContentResolver().delete(outputUri, null, null);
        } else if (requestCode == REQUEST_CAMERA && cropTakePhoto) {
            // A taken photo goes to the crop first; the crop's result comes back here as
            // REQUEST_CROP and is delivered by the last branch.
            crop(outputUri);
        } else {
            // A camera photo without cropping, or any crop result, is delivered as a one-element
            // path array.
            requestImage(new String[]{pathOf(outputUri)});
        }
    }

    /**
     * POSTs params and the files of filePaths (empty paths skipped) as multipart/form-data, each
     * file under fileField, and returns the body.
     */
    protected String upload(Map<String, String> params, List<String> filePaths, String url,
                            String fileField) throws Exception {
        // The boundary is "----" plus the current milliseconds; each part opens with two more
        // dashes before it.
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        // Each text field becomes a part with only a Content-Disposition header, written as UTF-8.
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (String path : filePaths) {
            // TextUtils.isEmpty skips both null and empty entries in the list.
            if (TextUtils.isEmpty(path)) continue;
            File file = new File(path);
            // Every file goes under the same field name, fileField, with its own file name as
            // filename.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            // A CRLF ends the file's bytes before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary with two trailing dashes marks the end of the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream waits for the reply and throws for an HTTP error status.
        InputStream in = conn.getInputStream();
        copy(in, body);
        in.close();
        conn.disconnect();
        // The reply is decoded as UTF-8 whatever charset the server names.
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read reports the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
