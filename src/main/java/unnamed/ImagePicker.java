package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the gallery or the camera for an image and turns the result into a file in the cache
 * folder. The request code the caller opened with tells the two results apart.
 */
public final class ImagePicker {

    public enum Source {
        GALLERY, CAMERA
    }

    private static int galleryRequestCode = -1;
    private static int cameraRequestCode = -1;

    private ImagePicker() {
    }

    public static void openGallery(Activity activity, int requestCode) {
        galleryRequestCode = requestCode;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    public static void openCamera(Activity activity, int requestCode) {
        cameraRequestCode = requestCode;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, ImagePickerCallback callback) {
        if (requestCode != galleryRequestCode && requestCode != cameraRequestCode) {
            return;
        }
        Source source = requestCode == cameraRequestCode ? Source.CAMERA : Source.GALLERY;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            File file = new File(activity.getCacheDir(), "chat_image_" + System.currentTimeMillis() + ".jpg");
            Uri uri = data.getData();
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The camera without an output uri gives only a thumbnail under "data".
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                callback.onImagePickError(new IllegalStateException("No image returned"), source, requestCode);
                return;
            }
            callback.onImagePicked(file, source, requestCode);
        } catch (Exception e) {
            callback.onImagePickError(e, source, requestCode);
        }
    }
}
