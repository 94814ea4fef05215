/*
 * Static file utilities for the app's media storage under the external files directory, where
 * "telepathMedia/unknown_patient" and its "live_consultations" subfolder hold media, each with a
 * "thumbs" subfolder and a .nomedia marker. Path helpers split full paths at the last '/' or '.',
 * and the thumbnail methods build on them: a thumbnail sits in the same folder plus "/thumbs/"
 * under the file's name, is looked up by listing that folder, and when absent is generated from
 * EXIF data, the decoded image or a video frame, then written as PNG. Other methods pick MIME
 * categories from extensions, launch gallery or viewer intents, read and write annotation video
 * configs as JSON with Gson, and copy, move or delete files, mostly reporting failure by returning
 * null or false rather than throwing. Folder paths depend on AppDataHolder.INSTANCE holding the
 * application, since getAppFolderPath reads it on every call.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import com.sylerex.genericlistfragment.model.ImageType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationVideoConfig;
import com.calrenex.sanalmikroskopi.media.presentation.videoPlay.VideoPlayerActivity;
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder;
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;

public class FileHelper {
    public static String getMimeTypeString(Uri selectedVideo) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(selectedVideo.getPath());
        String mimeType = null;

        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        String uriString = selectedVideo.toString();

        extension = uriString.substring(uriString.lastIndexOf(".") + 1).toLowerCase();
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType;
    }
    /**
     * Maps the URI's MIME type to a ContentFileType by its top-level prefix, using the same
     * last-dot rule as getMimeTypeString; a URI without a dot uses the whole lowercased string as
     * the extension, which normally yields no MIME type and so FILE.
     */
    public static ContentFileType getMimeType(Uri selectedVideo) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(selectedVideo.getPath());
        String mimeType = null;

        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        String uriString = selectedVideo.toString();

        extension = uriString.substring(uriString.lastIndexOf(".") + 1).toLowerCase();
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // FILE is the fallback both for unknown MIME types and for types outside image, audio and
        // video, such as "application/pdf".
        ContentFileType m_module = ContentFileType.FILE;
        if (mimeType != null) {
            if (mimeType.startsWith("image"))
                m_module = ContentFileType.IMAGE;
            else if (mimeType.startsWith("audio"))
                m_module = ContentFileType.SOUND;
            else if (mimeType.startsWith("video"))
                m_module = ContentFileType.VIDEO;
        }
        return m_module;
    }

    /**
     * Returns File.delete's result, so false for a missing file or a non-empty directory; an
     * exception such as one from a null path is logged and gives false.
     */
    public static boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any existing file at the path is deleted first, so true means a fresh empty file was
     * created; a missing parent folder makes createNewFile throw, which is logged and returns
     * false.
     */
    public static boolean createFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) file.delete();
            return file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a uniquely named ".jpg" file in the doctor folder, which must already exist or
     * createTempFile throws, and marks it for deletion at JVM exit; the pair holds the file and
     * its absolute path.
     */
    public static Pair<File, String> createTempImageFile() throws IOException {
        File image = File.createTempFile(UUID.randomUUID().toString(), ".jpg", new File(getDoctorFolderPath()));
        image.deleteOnExit();
        return new Pair<>(image, image.getAbsolutePath());
    }

    /**
     * Copies the file under a random UUID name keeping the original extension, e.g. "/x/scan.jpg"
     * becomes "<doctor folder>/<uuid>.jpg"; returns the new path, or null when the empty target
     * cannot be created or the copy throws.
     */
    public static String copyFileToDoctorFolderWithRandomName(String originFilePath) {
        try {
            String fileFormat = getFileExtension(originFilePath);
            String newFileName = UUID.randomUUID().toString() + "." + fileFormat;
            String newFilePath = getDoctorFolderPath() + "/" + newFileName;
            // The empty target is made before any bytes are read, so a missing doctor folder fails
            // here and nothing is copied.
            if (!createFile(newFilePath)) return null;
            File newFile = new File(newFilePath);
            copy(new File(originFilePath), newFile);
            return newFilePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a one-space ".nomedia" file, the Android marker that keeps the media scanner from
     * indexing the folder into galleries; returns false if the file cannot be opened or written.
     */
    private static boolean makeNomediaFile(String dirPath) {
        File file = new File(dirPath, ".nomedia");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            outputStream.write(" ".getBytes());
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Creates "telepathMedia/<path>" under the app folder with a .nomedia marker and a "thumbs"
     * child; returns true at once when the folder already exists, without looking at the thumbs
     * child.
     */
    public static boolean createDirIfNotExists(String path) {
        File file = new File(getAppFolderPath(), "telepathMedia/" + path + "/");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return false;
            } else {
                makeNomediaFile(file.getAbsolutePath());
            }
            // The thumbs folder is made only when the main folder was newly created here, and
            // failing to create it does not change the result.
            File thumbs = new File(getAppFolderPath(), "telepathMedia/" + path + "/thumbs/");
            if (!thumbs.exists() && thumbs.mkdirs()) {
                makeNomediaFile(thumbs.getAbsolutePath());
            }
        }
        return true;
    }

    /**
     * Live consultation media lives inside the doctor folder, so it shares the root from
     * getAppFolderPath.
     */
    public static String getDoctorLiveConsPath() {
        return getAppFolderPath() + "/telepathMedia/unknown_patient/live_consultations";
    }


    /**
     * Returns everything before the last '/', e.g. "/m/a/b.png" gives "/m/a"; with no '/',
     * substring(0, -1) throws and the input comes back unchanged.
     */
    public static String getFolderPathFromFullPath(String filePath) {
        if (filePath == null) return null;
        try {
            return filePath.substring(0, filePath.lastIndexOf('/'));
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
    }

    /**
     * Returns everything after the last '/', e.g. "/m/a/b.png" gives "b.png"; with no '/',
     * lastIndexOf gives -1, so the whole string is returned.
     */
    public static String getFileNameFromFullPath(String filePath) {
        if (filePath == null) return null;
        try {
            return filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
    }

    /**
     * Maps a file to the same name inside a "thumbs" folder beside it, e.g. "/m/a/clip.mp4" gives
     * "/m/a/thumbs/clip.mp4"; callers append ".png" where they need it.
     */
    public static String getThumbFullFilePath(String filePath) {
        String fileName = getFileNameFromFullPath(filePath);
        return getFolderPathFromFullPath(filePath) + "/thumbs/" + fileName;
    }

    /**
     * Starts ACTION_PICK for the type's MIME family with request code 232 for images, 233 for
     * video and 234 for audio, which the caller's onActivityResult must match; returns false when
     * the activity is null or startActivityForResult throws.
     */
    public static boolean openGalleryForSelecting(ContentFileType fileType, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String[] mimeTypes = null;
        int activityCode = -1;
        switch (fileType) {
            case IMAGE:
                intent.setType("image/*");
                mimeTypes = new String[]{"image/jpeg", "image/png"};
                activityCode = 232;
                break;
            case VIDEO:
                intent.setType("video/*");

                activityCode = 233;
                break;
            case SOUND:
                intent.setType("audio/*");
                activityCode = 234;
                break;
        }
        // Only images narrow the pick to JPEG and PNG; for the other types the extra is put as
        // null.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        if (activity != null) {
            try {
                activity.startActivityForResult(intent, activityCode);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Encodes the bitmap as PNG and writes it to filePath, creating parent folders and replacing
     * existing content; returns the path on success, or null when either argument is null or
     * opening or writing the file fails.
     */
    public static String writeBitmapToDisk(Bitmap bitmap, String filePath, int quality) {
        String m_retVal = null;
        if (bitmap != null && filePath != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument for this format; the whole
            // encoding is held in memory before the file is opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, bytes);

            File f = new File(filePath);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileOutputStream fo = null;
            try {
                f.createNewFile();
                fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // A failure while closing is only logged, and the path is still returned.
            try {
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            m_retVal = filePath;
        }
        return m_retVal;
    }

    /**
     * Edge length in pixels of the square thumbnails cut by ThumbnailUtils when no EXIF thumbnail
     * is available.
     */
    private static final int THUMBSIZE = 128;

    /**
     * Prefers the small thumbnail embedded in the image's EXIF data; when there is none, or EXIF
     * cannot be read, it decodes the full image and center-crops and scales it to THUMBSIZE by
     * THUMBSIZE.
     */
    private static Bitmap getThumbBitmapForImage(String fullFilePath) {
        InputStream stream = null;
        Uri thumbnailPath = Uri.fromFile(new File(fullFilePath));
        try {
            stream = new FileInputStream(fullFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ExifInterface ei = null;
        try {
            if (stream != null) stream.close();
            // EXIF is read from a stream opened through the application's ContentResolver on a
            // file Uri of the same path; any failure leaves ei null and falls back to decoding.
            stream =
                    AppDataHolder.INSTANCE.getTelepathApp().getContentResolver().openInputStream(thumbnailPath);

            ei = new ExifInterface(stream);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (Exception e) {

            }
        }


        if (ei != null) {
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap thumbnail = ei.getThumbnailBitmap();
            if (thumbnail != null) {
                // Landscape EXIF thumbnails are turned 90 degrees, so a 160x120 thumbnail comes
                // back as 120x160; square and portrait ones are returned as stored.
                if (thumbnail.getWidth() > thumbnail.getHeight()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true); // rotating bitmap
                }
                return thumbnail;
            } else {
                thumbnail = BitmapFactory.decodeFile(fullFilePath);
                return ThumbnailUtils.extractThumbnail(thumbnail, THUMBSIZE, THUMBSIZE);
            }
        } else {
            Bitmap thumbnail = BitmapFactory.decodeFile(fullFilePath);
            return ThumbnailUtils.extractThumbnail(thumbnail, THUMBSIZE, THUMBSIZE);
        }
    }

    /**
     * Shortcut for the three-argument version that returns a File or drawable id rather than a
     * decoded video frame.
     */
    public static Object getThumbImage(ContentFileType type, String file) {
        return getThumbImage(type, file, false);
    }

    /**
     * Returns a pair naming how the thumbnail is given (drawable id, File or Bitmap) and the value
     * itself; IMAGE and VIDEO use a cached "<thumbs path>.png" when present and otherwise generate
     * and cache one, SOUND gives the voice drawable, and FILE keeps the insert-media placeholder.
     */
    public static Pair<ImageType, Object> getThumbImage(String file, boolean returnBitmap) {
        Pair<ImageType, Object> m_retVal = new Pair<>(ImageType.RESOURCE_ID, R.drawable.ic_insert_media);
        ContentFileType fileType = getMimeType(Uri.parse(file));
        // For "/m/a/clip.mp4" the cached thumbnail is "/m/a/thumbs/clip.mp4.png"; the type comes
        // from the extension, not from the file content.
        String thumbFullPath = getThumbFullFilePath(file) + ".png";
        switch (fileType) {
            case IMAGE:
                String exists = checkFileExistanceAtDevice(thumbFullPath);
                if (exists != null)
                    m_retVal = new Pair<>(ImageType.FILE, new File(exists));
                else {
                    Log.d("telepath_app", "extractingThumbnailImage");
                    Bitmap thumbnailBitmap = getThumbBitmapForImage(file);

                    String accurateFilPath = writeBitmapToDisk(thumbnailBitmap, thumbFullPath, 60);
                    if (accurateFilPath != null) m_retVal = new Pair<>(ImageType.FILE, new File(accurateFilPath));
                }


                break;
            case VIDEO:

                exists = checkFileExistanceAtDevice(thumbFullPath);
                if (exists != null)
                    m_retVal = new Pair<>(ImageType.FILE, new File(exists));
                else {
                    try {
                        Log.d("telepath_app", "extractingThumbnailVideo");
                        Bitmap bitmap = retriveVideoFrameFromVideo(file);
                        // Landscape frames are turned 90 degrees before use, so a 1920x1080 frame
                        // becomes 1080x1920.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                        }
                        String accurateFilPath = null;
                        if (bitmap != null) {
                            // With returnBitmap set, the rotated frame is returned without writing
                            // a cache file; image thumbnails are written in every case.
                            if (returnBitmap) {
                                return new Pair<>(ImageType.BITMAP, bitmap);
                            }
                            try {
                                accurateFilPath = writeBitmapToDisk(bitmap, thumbFullPath, 60);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (accurateFilPath != null)
                            m_retVal = new Pair<>(ImageType.FILE, new File(accurateFilPath));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                break;
            case SOUND:
                m_retVal = new Pair<>(ImageType.RESOURCE_ID, R.drawable.ic_voice_record);
                break;
        }
        return m_retVal;
    }

    /**
     * Same lookup and generation as the Pair version, but returns a bare File, Bitmap or Integer
     * drawable id, so callers must check the runtime type; a null type is worked out from the
     * file's extension.
     */
    public static Object getThumbImage(ContentFileType type, String file, boolean retriveBitmap) {
        Object m_retVal = R.drawable.ic_insert_media;
        // No ".png" is appended here, so this cache lives at "/m/a/thumbs/clip.mp4" while the Pair
        // version looks for "/m/a/thumbs/clip.mp4.png".
        String thumbFullPath = getThumbFullFilePath(file);

        if (type == null) {
            type = getMimeType(Uri.parse(file));
        }
        if (type == ContentFileType.IMAGE) {
            String exists = checkFileExistanceAtDevice(thumbFullPath);
            if (exists != null) m_retVal = new File(exists);
            else {
                Log.d("telepath_app", "extractingThumbnailImage");
                Bitmap thumbnailBitmap = getThumbBitmapForImage(file);

                String accurateFilPath = writeBitmapToDisk(thumbnailBitmap, thumbFullPath, 60);
                if (accurateFilPath != null) m_retVal = new File(accurateFilPath);
            }
        } else if (type == ContentFileType.VIDEO) {
            String exists = checkFileExistanceAtDevice(thumbFullPath);
            if (exists != null) m_retVal = new File(exists);
            else {
                try {
                    Log.d("telepath_app", "extractingThumbnailVideo");
                    Bitmap bitmap = retriveVideoFrameFromVideo(file);
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
                    }
                    String accurateFilPath = null;
                    if (bitmap != null) {
                        // retriveBitmap returns the frame itself and skips writing the cache file.
                        if (retriveBitmap) return bitmap;
                        try {
                            accurateFilPath = writeBitmapToDisk(bitmap, thumbFullPath, 60);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (accurateFilPath != null) m_retVal = new File(accurateFilPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (type == ContentFileType.SOUND) {
            m_retVal = R.drawable.ic_voice_record;
        }
        return m_retVal;
    }




    /**
     * Deletes children depth-first so each directory is empty before its own delete; returns true
     * whenever no exception was thrown, even if a delete call returned false, and false when, for
     * example, listFiles returns null for an unreadable directory.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {

                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
            fileOrDirectory.delete();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * The app-specific external files directory of the application held in AppDataHolder; every
     * doctor and live-consultation path is built on it.
     */
    public static File getAppFolderPath() {
        return AppDataHolder.INSTANCE.getTelepathApp().getExternalFilesDir(null);
    }
    /**
     * Root of the app's saved media, "<app folder>/telepathMedia/unknown_patient", with no
     * trailing '/'.
     */
    public static String getDoctorFolderPath() {
        return getAppFolderPath() + "/telepathMedia/unknown_patient";
    }

    /**
     * Same layout as getDoctorFolderPath under a caller-given root, e.g. "/backup" gives
     * "/backup/telepathMedia/unknown_patient".
     */
    public static String getDoctorFolderPathFromRoot(String root){
        return root + "/telepathMedia/unknown_patient";
    }


    /**
     * Joins the doctor folder and a bare name, e.g. "a.jpg" gives "<app
     * folder>/telepathMedia/unknown_patient/a.jpg".
     */
    public static String getFullPathForFileName(String fileName) {
        return getAppFolderPath() + "/telepathMedia/unknown_patient/" + fileName;
    }

    public static File getFileForFileName(String fileName) {
        return new File(getFullPathForFileName(fileName));
    }

    /**
     * Returns dirName/fileName when nothing exists there, otherwise inserts random digits before
     * the extension through generateRandomFileName, e.g. "scan.png" may become "scan4821.png".
     */
    public static String getFullFileNameWithNoConflict(String dirName, String fileName) {
        String fullFilePath = dirName + "/" + fileName;
        File fileCheck = new File(fullFilePath);
        if (fileCheck.exists()) {
            fullFilePath = dirName + "/" + generateRandomFileName(fileName);
        }
        return fullFilePath;
    }

    /**
     * Delegates with no thumbnail path; the result is a fresh random name as built by
     * findFileName.
     */
    public static String decideFileName(String originalFilePath, String format, String fileDescription) {
        return decideFileName(originalFilePath, format, fileDescription, null);
    }

    /**
     * Keeps only the extension of the path's file name under a new UUID, e.g. "/m/a/scan.jpg"
     * gives "<uuid>.jpg"; a name without '.' gives null.
     */
    public static String getUniqueNameFromPath(String path) {
        path = getFileNameFromFullPath(path);
        String extension = getFileExtension(path);
        if (extension == null) {
            return null;
        }
        String newFileName = UUID.randomUUID().toString() + "." + extension;
        return newFileName;
    }

    public static String decideFileName(String originalFilePath, String format, String fileDescription, String thumbPath) {
        return findFileName(originalFilePath, format, fileDescription, thumbPath);

    }

    /**
     * Builds the name from a random UUID and the format, e.g. "mp4" gives "<uuid>.mp4"; the result
     * does not depend on what exists on disk.
     */
    public static String findFileName(String originalFilePath, String format, String fileDescription, String thumbPath) {
        String newFileName = UUID.randomUUID().toString() + "." + format;
        return newFileName;
    }

    /**
     * Returns the first and last whitespace-separated words, e.g. "A B C" gives {"A","C"} and "A"
     * alone gives {"A","A"}; a string of only whitespace splits into nothing and is returned as
     * the single element.
     */
    public static String[] getNameSurnameFromNameString(String s) {
        String[] parts = s.split("\\s+");
        if (parts.length == 0) return new String[]{s};
        return new String[]{parts[0], parts[parts.length - 1]};
    }

    /**
     * Returns the text between the last '_' and the last '.', e.g. "rec_1234.mp4" gives "1234";
     * with no '.' the substring throws and null is returned, and with no '_' it starts at index 0.
     */
    public static String extractTimestampFromName(String name) {
        try {
            return name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf('.'));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the entry names of a folder, or an empty array when listFiles returns null for a
     * missing or unreadable folder.
     */
    public static String[] getFileNamesFromFolder(String dir) {
        String[] retArray = null;
        try {
            File[] files = new File(dir).listFiles();
            if (files == null) files = new File[]{};
            retArray = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                retArray[i] = files[i].getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retArray;
    }

    /**
     * Convenience wrapper that reads the config from a path string.
     */
    public static AnnotationVideoConfig getAnnotationVideoConfigFromJsonPath(String jsonFilePath) {
        return getAnnotationVideoConfigFromJsonFile(new File(jsonFilePath));
    }

    /**
     * Reads the whole file through a read-only memory map and parses it with Gson into an
     * AnnotationVideoConfig; returns null when the file cannot be opened or reading or parsing
     * throws, and once opened the stream is closed on every path.
     */
    public static AnnotationVideoConfig getAnnotationVideoConfigFromJsonFile(File jsonFile) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(jsonFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            /* Instead of using default, pass in a decoder. */
            String jsonString = Charset.defaultCharset().decode(bb).toString();
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Final fields are skipped on reading along with transient and static ones, so final
            // fields of AnnotationVideoConfig keep their constructed values rather than the JSON
            // ones.
            gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            Gson gson = gsonBuilder.create();
            AnnotationVideoConfig config = gson.fromJson(jsonString,
                    new TypeToken<AnnotationVideoConfig>() {
                    }.getType());
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes with default Gson settings, which skip only transient and static fields, so final
     * fields are written here although getAnnotationVideoConfigFromJsonFile does not read them
     * back.
     */
    public static String getJsonStringFromVideoConfig(AnnotationVideoConfig config) {
        Gson gson = new Gson();
        return gson.toJson(config);
    }

    /**
     * Maps Turkish letters to plain ASCII base letters, then removes every character the last
     * pattern does not allow, e.g. "Görüntü ölçüm.png" becomes "Goruntuolcum.png"; the mapping
     * must run first or those letters would simply be dropped.
     */
    public static String getSafeFileName(String name) {
        return name.replaceAll("ğ", "g")
                .replaceAll("Ğ", "G")
                .replaceAll("ü", "u")
                .replaceAll("Ü", "U")
                .replaceAll("ş", "s")
                .replaceAll("Ş", "S")
                .replaceAll("ı", "i")
                .replaceAll("İ", "I")
                .replaceAll("ö", "o")
                .replaceAll("Ö", "O")
                .replaceAll("ç", "c")
                .replaceAll("Ç", "C")
                .replaceAll("[^a-zA-Z0-9-_.]", "");
    }

    /**
     * Scans the ".json" files in the folder containing videoPath and returns the first whose
     * video_name equals videoName, together with its file; unreadable or unparsable files are
     * logged and skipped, and null is returned when none matches.
     */
    public static Pair<File, AnnotationVideoConfig> findAnnotationVideoConfigAndFileFromVideoName(String videoPath, String videoName) {
        File parentDir = new File(videoPath);
        File folder = new File(parentDir.getParent());
        // listFiles gives no guaranteed order, so with several matching configs the one returned
        // depends on the file system.
        File[] sortedListOfFiles = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".json");
            }
        });
        Gson gson = new Gson();

        Type collectionType = new TypeToken<AnnotationVideoConfig>() {
        }.getType();
        for (File f : sortedListOfFiles) {

            try (JsonReader reader = new JsonReader(new FileReader(f))) {
                AnnotationVideoConfig config = gson.fromJson(reader, collectionType);
                if (config.getVideo_name().equals(videoName)) {
                    return new Pair<>(f, config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }


    /**
     * Returns the text after the last '.', e.g. "clip.final.mp4" gives "mp4", or null when there
     * is no '.'; the whole string is split, so dots in folder names count as well.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) return null;
        if (filePath.contains(".")) {
            String[] parts = filePath.split("\\.");
            return parts[parts.length - 1];
        } else {
            return null;
        }
    }

    /**
     * Cuts at the last '.', e.g. "/m/a.b.png" gives "/m/a.b"; the folder part is kept, and a
     * string without '.' gives null.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (filePath == null) return null;
        if (filePath.contains(".")) {
            return filePath.substring(0, filePath.lastIndexOf('.'));
        } else {
            return null;
        }
    }

    /**
     * Appends a random number from 0 to 9999 to the part before the first '.', e.g. "scan.png" may
     * become "scan4821.png"; a name without '.' gives null.
     */
    private static String generateRandomFileName(String fileName) {
        if (fileName == null) return null;
        if (fileName.contains(".")) {
            String[] parts = fileName.split("\\.");
            return parts[0] + new Random().nextInt(10000) + "." + parts[1];
        } else {
            return null;
        }
    }


    /**
     * Appends to the file, creating it if missing, rather than replacing its content; returns
     * false only when opening or writing throws.
     */
    public static boolean writeStringToFile(String content, File file) {
        FileWriter fr = null;
        try {
            fr = new FileWriter(file, true);
            fr.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fr != null) fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Uses File.renameTo, which returns false rather than throwing when the move fails, for
     * example between different storage volumes.
     */
    public static boolean moveFile(String oldFilePath, String newFilePath) {
        try {
            File oldfile = new File(oldFilePath);
            return oldfile.renameTo(new File(newFilePath));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies f1 into f2 with a channel transfer and then deletes f1 in the finally block; returns
     * true only when transferTo did not throw, while failures to open either file propagate as
     * IOException.
     */
    private static boolean MoveFiles2(File f1, File f2) throws IOException {
        boolean m_retVal = false;
        FileChannel inChannel = new FileInputStream(f1).getChannel();
        FileChannel outChannel = new FileOutputStream(f2).getChannel();
        try {
            try {
                inChannel.transferTo(0, inChannel.size(),
                        outChannel);
                m_retVal = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
            f1.delete();
        }


        return m_retVal;
    }


    /**
     * Opens the video with MediaMetadataRetriever and returns a representative frame chosen by the
     * platform; any failure is rethrown as a Throwable whose message carries the original one, and
     * the retriever is released on both paths.
     */
    private static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String p_videoPath)"
                    + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Coarse media categories derived from MIME type prefixes; FILE covers everything else.
     */
    public enum ContentFileType {
        VIDEO, SOUND, IMAGE, FILE
    }

    /**
     * Chooses how to show a stored file: annotated or video files not from the gallery open
     * VideoPlayerActivity by local database id, "live_cons_video" files open it by path and id
     * with the live-consultation flag, and all others go to whatever app handles ACTION_VIEW for
     * the file's MIME type.
     */
    public static boolean openAFile(TelepathFile file, Activity currentActivity) {
        if (!file.isFromGallery()) {
            // The type is compared against three spellings of "video"; other casings such as
            // "ViDeo" fall through to the later branches.
            boolean isAnnotationVideo = file.isHas_annotations() || file.getType().equals("Video") || file.getType().equals("video") || file.getType().equals("VIDEO");
            if (isAnnotationVideo) {
                Intent i = new Intent(currentActivity, VideoPlayerActivity.class);
                i.putExtra("LOCAL_DB_ID_KEY", file.getTelepathFileRealFileDbModelLocalDbId());
                currentActivity.startActivity(i);
                return true;
            }
        }
        if (file.getType().equals("live_cons_video")) {
            Intent i = new Intent(currentActivity, VideoPlayerActivity.class);
            i.putExtra("VIDEO_PATH_KEY", file.getFile().getPath());
            i.putExtra("VIDEO_FILE_ID_KEY", file.getId());
            i.putExtra("IS_LIVE_CONS_VIDEO_KEY", true);
            currentActivity.startActivity(i);
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            File finalFile = new File(file.getFile().getPath());
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // getMimeType2 may return null for an extension MimeTypeMap does not know.
            String mime = getMimeType2(finalFile.getAbsolutePath());
            intent.setDataAndType(Uri.fromFile(finalFile), mime);
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the MIME type of the text after the last '.'; a path with no '.' uses the whole
     * path as the extension, which normally yields null.
     */
    private static String getMimeType2(String path) {
        String[] parts = path.split("\\.");
        String extension = parts[parts.length - 1];
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }
    /**
     * Tests existence by listing the parent folder and comparing names exactly, returning the
     * rebuilt "dir/name" path or null; a missing folder lists as empty and so gives null.
     */
    public static String checkFileExistanceAtDevice(String fullFilePath){
        String fileName = getFileNameFromFullPath(fullFilePath);
        String dirPath = getFolderPathFromFullPath(fullFilePath);
        String[] fileNames = getFileNamesFromFolder(dirPath);
        if(fileNames != null){
            for(int i=0; i<fileNames.length;i++){
                if(fileNames[i].equals(fileName)) return dirPath + "/" + fileName;
            }
        }
        return null;
    }
    /**
     * Picks the largest 1024-based unit not above the size and formats with at most one decimal,
     * e.g. 1536 gives a log1024 of about 1.06, so unit index 1 and "1.5 kB", while 1023 gives
     * "1,023 B"; sizes of zero or less give "0".
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Bytes available to the app on the volume holding filePath, as available blocks times block
     * size, e.g. 1000 blocks of 4096 bytes give 4096000; StatFs throws IllegalArgumentException
     * for a path it cannot stat.
     */
    public static long getFreeSpaceOf(String filePath){
        File file = new File(filePath);
        StatFs stat = new StatFs(file.getPath());
        long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return bytesAvailable;
    }
    /**
     * Same depth-first delete as deleteRecursive but with no result and no exception handling, so
     * a null listFiles result throws to the caller.
     */
    public static void deleteDirectoryTree(File file) {

        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteDirectoryTree(child);

        file.delete();  // delete child file or empty directory
    }


    /**
     * Streams src into dst through a 1 KB buffer, replacing any existing dst content; both streams
     * are closed in nested finally blocks even when a read or write throws, and that exception
     * then propagates.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
    /**
     * Creates the doctor folder, its thumbs folder, the live-consultation folder and its thumbs
     * folder, each with a .nomedia marker when newly made; every step runs even after a failure,
     * and false is returned if any mkdirs failed.
     */
    public static boolean createDoctorDirIfDoesntExist() {
        File file = new File(FileHelper.getAppFolderPath(), "telepathMedia/unknown_patient/");
        boolean success = true;
        if (!file.exists()) {
            if (!file.mkdirs()) {
               success = false;
            } else {
                makeNomediaFile(file.getAbsolutePath());
            }
        }
        // Checked apart from its parent, so a thumbs folder missing on its own is recreated here,
        // unlike in createDirIfNotExists.
        File thumbs = new File(FileHelper.getAppFolderPath(), "telepathMedia/unknown_patient/thumbs/");
        if (!thumbs.exists()) {
            if (!thumbs.mkdirs()) {
                success = false;
            } else {
                makeNomediaFile(thumbs.getAbsolutePath());
            }
        }

        File live_tel = new File(FileHelper.getDoctorLiveConsPath());
        if (!live_tel.exists()) {
            if (!live_tel.mkdirs()) {
                success = false;
            } else {
                makeNomediaFile(live_tel.getAbsolutePath());
            }
        }
        File livetelThumbs = new File(FileHelper.getDoctorLiveConsPath() + "/thumbs/");
        if (!livetelThumbs.exists()) {
            if (!livetelThumbs.mkdirs()) {
                success = false;
            } else {
                makeNomediaFile(livetelThumbs.getAbsolutePath());
            }
        }

        return success;
    }



}
