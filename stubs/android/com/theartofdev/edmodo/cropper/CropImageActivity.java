// Stand-in for Android Image Cropper (com.theartofdev.edmodo.cropper), not served: crops at once, as if the user took the default crop window.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the image at the intent's data Uri, crops it to the library's default crop window (the
 * image less 10% on each side, centred), writes it as a JPEG to the cache dir and returns its
 * file Uri. An image that can't be read or written gives result code 204.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("cannot decode " + getIntent().getData());
            }
            int padX = image.getWidth() / 10;
            int padY = image.getHeight() / 10;
            Bitmap cropped = Bitmap.createBitmap(image, padX, padY,
                    image.getWidth() - 2 * padX, image.getHeight() - 2 * padY);
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(204);
        }
        finish();
    }
}
