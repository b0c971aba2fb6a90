/*
 * Lists the device's external image library as Image beans, each holding the file path and a
 * content URI. The resolver is taken once from the Context in the constructor, and getData runs a
 * fresh MediaStore query on every call. Each call builds a new list, filled in cursor order.
 */
package com.torviria.russia.ui.personal.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torviria.russia.bean.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageDao implements Dao<Image>{

    private ContentResolver mResolver;
    private Context mContext;

    public ImageDao(Context context) {
        this.mContext = context;
        mResolver = mContext.getContentResolver();
    }

    @Override
    public List<Image> getData() {
        List<Image> mLists = new ArrayList<>();
        Uri mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // All four query arguments are null, so every column is returned for every row, in the
        // provider's default order.
        Cursor mCursor = mResolver.query(mUri, null, null, null, null);
        try {
            while (mCursor.moveToNext()) {
                Image image = new Image();
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                int imageId = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                // Appending the row id to the collection URI gives the item's own content URI; for
                // example, id 42 becomes the collection URI followed by "/42".
                Uri mImageUri = Uri.withAppendedPath(mUri, ""+imageId);
                image.setPath(path);
                image.setUri(mImageUri);
                mLists.add(image);
            }
        } finally {
            mCursor.close();
        }
        return mLists;
    }
}
