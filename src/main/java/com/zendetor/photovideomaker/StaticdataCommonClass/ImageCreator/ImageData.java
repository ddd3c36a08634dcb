package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

/**
 * One image of the device, with the name of the album it belongs to.
 */
public class ImageData {
    public String folderName;
    public String imagePath;
}
