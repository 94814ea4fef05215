package com.calrenex.sanalmikroskopi.consultation;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder;
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile;
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper;

import java.io.File;

/**
 *
 * Singleton class that creates models classes
 */

public class ModelFactory {

    /**
     * Eagerly created single instance; the private constructor below keeps it the only one.
     */
    private static final ModelFactory Instance = new ModelFactory();

    public static ModelFactory getInstance() {
        return Instance;
    }

    private ModelFactory() {
    }


    /**
     * Creates a File Model from a String FilePath
     * @param filePath path of the media file
     * @return the created file model
     */
    public TelepathFile createMediaFileToUpload(String filePath) {
        // Same as the two-argument overload with reduceImage false.
        return createMediaFileToUpload(filePath, false);
    }

    /**
     * Uses newName instead of the file's own name. The local db id is set unconditionally, even
     * when zero or negative, unlike the realDbId overload.
     */
    public TelepathFile createMediaFileToUpload(String filePath, String newName, long dbTelepathFileRealFileModelId) {

        File mediaFile = new File(filePath);

        // The file type comes from the path parsed as a Uri, and that same path also builds the
        // File.
        final FileHelper.ContentFileType fileType = FileHelper.getMimeType(Uri.parse(filePath));

        Object thumbnail = FileHelper.getThumbImage(fileType, filePath, false);

        final TelepathFile telepathFile = new TelepathFile(mediaFile, newName, fileType.toString(), thumbnail);
        telepathFile.setTelepathFileRealFileDbModelLocalDbId(dbTelepathFileRealFileModelId);

        return telepathFile;
    }


    /**
     * Creates a File Model from a String FilePath and reduceImage param
     * @param filePath path of the media file
     * @param reduceImage passed to the thumbnail creation to tell whether the image should be reduced
     * @return the created file model
     */
    public TelepathFile createMediaFileToUpload(String filePath, boolean reduceImage) {

        File mediaFile = new File(filePath);

        final FileHelper.ContentFileType fileType = FileHelper.getMimeType(Uri.parse(filePath));

        Object thumbnail = FileHelper.getThumbImage(fileType, filePath, reduceImage);

        return new TelepathFile(mediaFile, mediaFile.getName(), fileType.toString(), thumbnail);
    }

    public TelepathFile createMediaFileToUpload(String fileName, final File mediaFile, boolean isVideo) {
        // -1 leaves the real file db id unset, because only positive ids are applied.
        return createMediaFileToUpload(fileName, mediaFile, isVideo, -1);
    }

    /**
     * Creates a File Model from a fileName, mediaFile and isVideo param
     * @param fileName name given to the file model
     * @param mediaFile the media file
     * @param isVideo True if it is video, false otherwise; videos get a generic media thumbnail
     * @param realDbId local db id of the real file model, only set when positive
     * @return the created file model
     */
    public TelepathFile createMediaFileToUpload(String fileName, final File mediaFile, boolean isVideo, long realDbId) {

        final FileHelper.ContentFileType fileType = FileHelper.getMimeType(Uri.parse(mediaFile.getAbsolutePath()));

        Object thumbnail;
        if (isVideo) {
            // Videos get a fixed drawable decoded from the app's resources, which needs
            // AppDataHolder's app to be available.
            thumbnail = BitmapFactory.decodeResource(AppDataHolder.INSTANCE.getTelepathApp().getResources(), R.drawable.ic_insert_media);
        } else {
            thumbnail = FileHelper.getThumbImage(fileType, mediaFile.getAbsolutePath());
        }


        final TelepathFile telepathFile = new TelepathFile(mediaFile, fileName, fileType.toString(), thumbnail);
        // Zero and negative ids are ignored, so the -1 from the shorter overload leaves the
        // model's id untouched.
        if (realDbId > 0) {
            telepathFile.setTelepathFileRealFileDbModelLocalDbId(realDbId);
        }
        return telepathFile;
    }

    /**
     * Creates a File Model from a saved real file row: its file in the doctor folder, its model
     * name and its local db id
     * @param dbModel the saved real file row
     * @return the created file model
     */
    public TelepathFile createFileInfoFromDbModel(TelepathFileRealFileDbModel dbModel) {
        return createMediaFileToUpload(FileHelper.getFullPathForFileName(dbModel.getRealFileName()),
                dbModel.getTpModelName(), dbModel.getId());
    }


}
