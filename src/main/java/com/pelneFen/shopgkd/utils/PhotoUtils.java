/*
 * Starts the camera, the gallery picker and the system crop screen for a result, and turns the
 * Uris they return into a Bitmap or a file path. Callers launch an intent with a request code and
 * read the result in onActivityResult. getBitmapFromUri and getPath then resolve what came back.
 * getPath tries the file scheme first, then the document providers, then a plain MediaStore query.
 * Nothing is kept between calls.
 */
package com.pelneFen.shopgkd.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.InputStream;

/** Camera, gallery and crop intents for the head picture; content Uris go through FileProvider com.pelneFen.shopgkd.fileProvider. */
public class PhotoUtils {

    /**
     * The camera writes the full-size picture to output instead of returning a thumbnail. The
     * grant flags let it write there when output is a content Uri.
     */
    public static void takePicture(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result Intent carries the chosen picture's Uri, which getPath or getBitmapFromUri can
     * resolve.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops source (aspectX:aspectY, scaled to width x height) into the file Uri output. */
    public static void cropImageUri(Activity activity, Uri source, Uri output, int aspectX, int aspectY, int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Only read access is granted, and it covers source. output gets no write grant, so it has
        // to be a place the crop activity can write to on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the cropped picture goes to the output file
        // rather than into the result Intent as a Bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the whole image at full size, with no sampling. Any failure while opening or
     * decoding is logged and gives null.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the stream whether decoding returns or throws.
                in.close();
            }
        } catch (Exception e) {
            LogUtils.e("PhotoUtils", "can't read " + uri + ": " + e);
            return null;
        }
    }

    /** File path of a picked picture: file Uris, external-storage and media documents, and MediaStore content Uris. */
    public static String getPath(Context context, Uri uri) {
        // File Uris already hold the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest, e.g. primary:DCIM/a.jpg or image:42. split[1]
            // is the part after the colon.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For primary:DCIM/a.jpg this gives the external storage root plus /DCIM/a.jpg.
                // The volume name in split[0] is not checked.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The number after the colon, e.g. 42 from image:42, is looked up as a row of the
                // external images table.
                return queryData(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1])));
            }
        }
        // Other document providers and plain content Uris fall through to a DATA query on the Uri
        // itself.
        return queryData(context, uri);
    }

    /**
     * Reads the DATA column of the first row. It gives null when the provider returns no cursor or
     * no rows.
     */
    private static String queryData(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
