package unnamed;

/**
 * Told once the cropped avatar has been uploaded: whether it worked and the picture's cloud
 * address.
 */
public interface CropCallback {

    void onCropFinished(boolean resultOk, String path);
}
