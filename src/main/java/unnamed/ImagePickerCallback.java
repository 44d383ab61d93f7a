package unnamed;

import java.io.File;

/**
 * Told by ImagePicker.handleActivityResult about the picked image, or about why none came back.
 */
public interface ImagePickerCallback {

    void onImagePicked(File file, ImagePicker.Source source, int requestCode);

    void onImagePickError(Exception error, ImagePicker.Source source, int requestCode);
}
