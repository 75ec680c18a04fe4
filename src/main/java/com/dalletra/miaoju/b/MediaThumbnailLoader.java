/*
 * Queries the device MediaStore for image thumbnails and for one image's file path, through a
 * single loader instance that holds a ContentResolver taken from the first Context passed in.
 * getThumbnails reads the external thumbnail table once and keeps the list in memory, so later
 * calls return that same list without a new query. getImagePath runs a fresh query on every call
 * and matches one image row by its numeric id.
 */
package com.dalletra.miaoju.b;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalletra.miaoju.bean.Thumb;

import java.util.ArrayList;
import java.util.List;

public class MediaThumbnailLoader {

    private  static MediaThumbnailLoader instance = null;
    private Context context = null;
    private ContentResolver resolver = null;
    private List<Thumb> thumbnails = null;

    private MediaThumbnailLoader(Context context){
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Only the first call's Context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MediaThumbnailLoader getInstance(Context context){
        if(instance==null){
            instance = new MediaThumbnailLoader(context);
        }
        return instance;
    }

    public List<Thumb> getThumbnails(){
        // A non-null list, even an empty one, counts as loaded, so thumbnails added to the device
        // afterwards are not seen by this instance.
        if(thumbnails!=null){
            return thumbnails;
        }
        // The list is assigned before the query, so when the cursor is null or has no rows the
        // cached result is an empty list.
        thumbnails = new ArrayList<>();
        final String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID,MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,projection,null,null,null);
        if(cursor!=null && cursor.moveToFirst()){
            // Column indices are looked up once, before the loop, since they are the same for
            // every row.
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do{
                Thumb thumbnail = new Thumb();
                thumbnail.setId(cursor.getInt(idIndex));
                thumbnail.setPath(cursor.getString(pathIndex));
                thumbnails.add(thumbnail);
            } while (cursor.moveToNext());
         }
         if(cursor!=null){
             cursor.close();
         }
         return thumbnails;
    }

    public String getImagePath(int imageId) {
        String imagePath = null;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };
        // The id is joined straight into the selection text; for id 42 the selection reads
        // "_id=42".
        String selection = MediaStore.Images.Media._ID + "=" + imageId;
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        // Returns null when the cursor is null or holds no row for that id; if several rows
        // matched, only the first row's path is returned.
        if(cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        if(cursor!=null){
            cursor.close();
        }
        return imagePath;
    }


}
