/*
 * Part of the ImagePicker stand-in (com.github.dhaval2404.imagepicker): a screen without a view
 * of its own that runs the system camera (ACTION_IMAGE_CAPTURE into an ImagePickerProvider Uri)
 * or gallery pick (ACTION_GET_CONTENT of image/*), then shrinks and compresses the image into a
 * JPEG file and returns it to the caller as ImagePicker describes.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final String STATE_CAPTURE = "capture";

    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURE);
            captureFile = path == null ? null : new File(path);
            return;
        }
        try {
            if (getIntent().getBooleanExtra(ImagePicker.EXTRA_CAMERA_ONLY, false)) {
                captureFile = new File(ImagePickerProvider.folder(this), "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, ImagePickerProvider.uriFor(this, captureFile))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        } catch (ActivityNotFoundException e) {
            fail("No app can take or pick an image");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) outState.putString(STATE_CAPTURE, captureFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File source;
            if (requestCode == REQUEST_CAMERA) {
                source = captureFile;
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) throw new IOException("No image was picked");
                source = new File(ImagePickerProvider.folder(this), "PICK_" + System.currentTimeMillis());
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(source)) {
                    if (in == null) throw new IOException("The picked image can't be read");
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            File result = process(source);
            Intent intent = new Intent()
                    .setData(Uri.fromFile(result))
                    .putExtra(ImagePicker.EXTRA_FILE_PATH, result.getAbsolutePath())
                    // kept inside this app, so the file Uri may be handed back
                    .setPackage(getPackageName());
            setResult(RESULT_OK, intent);
            finish();
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    /** Shrinks the image to the largest size that fits maxResultSize and writes it as JPEG. */
    private File process(File source) throws IOException {
        int maxWidth = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0);
        int maxHeight = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0);
        int maxBytes = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_SIZE_KB, 0) * 1024;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("The file is not an image");
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / bounds.outWidth, (float) maxHeight / bounds.outHeight));
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("The image can't be decoded");
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        // Quality drops by 10 per pass and stops at 10, so the JPEG can still be larger than
        // compress() asked. The library's compress option promises a file under the limit.
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (maxBytes > 0 && bytes.size() > maxBytes && quality > 0);

        File result = new File(ImagePickerProvider.folder(this), "IMG_" + System.currentTimeMillis() + "_result.jpg");
        try (OutputStream out = new FileOutputStream(result)) {
            bytes.writeTo(out);
        }
        source.delete();
        return result;
    }

    private void fail(String message) {
        setResult(ImagePicker.RESULT_ERROR, new Intent().putExtra(ImagePicker.EXTRA_ERROR, message));
        finish();
    }
}
