package com.zendetor.photovideomaker.StaticdataCommonClass;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.ImageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application object. It holds the state that the screens hand on to each other: the device's
 * albums and the image selection, and the song, theme and type of the video being made.
 */
public class AllAppControllerdata extends Application {

    private static AllAppControllerdata instance;

    /**
     * Counts ringtone downloads and song screen visits; its parity picks the ad network.
     */
    public static int adCounter = 0;
    public static String audioPath = "";
    public static String videoPath = "";
    public static VideoType videoType;
    public static boolean isDownloaded = false;
    public static ArrayList<String> videoImages = new ArrayList<>();
    public static String strCameraFolderId = "";
    public static String strWhatsappFolderId = "";

    // Albums keyed by bucket id, in the order MediaStore gives them
    private Map<String, ArrayList<ImageData>> allAlbum = new LinkedHashMap<>();
    private ArrayList<ImageData> selectedImages = new ArrayList<>();
    private String selectedFolderId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AllAppControllerdata getContext() {
        return instance;
    }

    /**
     * Reads every image of the device into albums. The camera and WhatsApp folders are remembered
     * by their bucket names so the album list can put them first.
     */
    public void getImageSelectListData() {
        allAlbum.clear();
        strCameraFolderId = "";
        strWhatsappFolderId = "";
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor means there are no images to read.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageData data = new ImageData();
            data.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            data.folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

            if ("Camera".equals(data.folderName)) {
                strCameraFolderId = folderId;
            } else if ("WhatsApp Images".equals(data.folderName)) {
                strWhatsappFolderId = folderId;
            }
            if (!allAlbum.containsKey(folderId)) {
                allAlbum.put(folderId, new ArrayList<ImageData>());
            }
            allAlbum.get(folderId).add(data);
        }
        cursor.close();
    }

    public Map<String, ArrayList<ImageData>> getAllAlbum() {
        return allAlbum;
    }

    public ArrayList<ImageData> getImageByAlbum(String folderId) {
        return allAlbum.get(folderId);
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public void setSelectedFolderId(String selectedFolderId) {
        this.selectedFolderId = selectedFolderId;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
    }

    public void removeSelectedImage(int position) {
        selectedImages.remove(position);
    }

    public void clearAllSelection() {
        selectedImages.clear();
    }
}
