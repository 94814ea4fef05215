/*
 * Models one file record: a local file with its display name, type, description, server url and
 * id, annotation files, owning doctor, and patient and case ids. Gson skips the transient fields
 * (file, thumbBtm, localFilePath), so filePath is the serialized copy of the location. The
 * constructors, setFile and setFileSize copy the file's absolute path into filePath. getFile
 * rebuilds a File from filePath whenever the transient field is empty, as it is after
 * deserialization. The two nested classes turn File values into absolute path strings and back for
 * Gson.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreDomain.model;

import android.net.Uri;
import android.util.Pair;

import com.sylerex.genericlistfragment.model.ImageType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class TelepathFile {

    private int id;
    /**
     * Gson builds objects through the no-arg constructor when one exists, so defaults such as
     * "noType" and the -1 ids stay in place for keys missing from the JSON.
     */
    private String type = "noType";
    private String name;
    private String description = "";
    private boolean has_annotations = false;
    /**
     * Transient, so it is null after Gson restores an object; getFile then falls back to filePath.
     */
    private transient File file;
    private transient Object thumbBtm; // thumb image generated from file (or any other type of thumb front'end uses) if needed
    private String url;
    /**
     * Only the second constructor and setFile set this; otherwise it stays null.
     */
    private transient String localFilePath;
    /**
     * Starts empty, and getAnnotationFiles hands out this same list, so callers add to it in
     * place.
     */
    private ArrayList<AnnotationFile> annotationFiles = new ArrayList<>();
    private MinimalExpertForListing doctor;
    private int patientId = -1;

    private String filePath;
    private String filename; // this is just filename:),

    /**
     * Defaults to -1; the third constructor is the only constructor that sets it.
     */
    private long telepathFileRealFileDbModelLocalDbId = -1; // this is for field in fileDb

    private boolean isFromGallery = false;


    /**
     * Read from and written to the JSON key "file_size", not "fileSize".
     */
    @SerializedName("file_size")
    private long fileSize;

    private int caseId = -1;

    private Pair<ImageType, Object> typedThumbSource;

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public Pair<ImageType, Object> getTypedThumbSource() {
        return typedThumbSource;
    }

    public void setTypedThumbSource(Pair<ImageType, Object> typedThumbSource) {
        this.typedThumbSource = typedThumbSource;
    }

    public long getTelepathFileRealFileDbModelLocalDbId() {
        return telepathFileRealFileDbModelLocalDbId;
    }

    public boolean isFromGallery() {
        return isFromGallery;
    }

    public void setFromGallery(boolean fromGallery) {
        isFromGallery = fromGallery;
    }

    public void setTelepathFileRealFileDbModelLocalDbId(long telepathFileRealFileDbModelLocalDbId) {
        this.telepathFileRealFileDbModelLocalDbId = telepathFileRealFileDbModelLocalDbId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    /**
     * Accepts a null file; filePath then stays null, and localFilePath and fileSize are never
     * filled here.
     */
    public TelepathFile(String type, String name, boolean has_annotations, Object thumbBtm, File file, MinimalExpertForListing doctor) {
        this.type = type;
        this.name = name;
        this.has_annotations = has_annotations;
        this.thumbBtm = thumbBtm;
        this.file = file;
        this.doctor = doctor;
        if (file != null)
            this.filePath = this.file.getAbsolutePath();
    }

    /**
     * file must be non-null because it is dereferenced at once. java.io.File.length gives 0 for a
     * missing file, so fileSize can be 0 without an error.
     */
    public TelepathFile(File file, String name, String type, Object thumbBtm) {
        this.type = type;
        this.name = name;
        this.thumbBtm = thumbBtm;
        this.file = file;
        this.localFilePath = this.file.getAbsolutePath();
        // setFileSize also copies the path into filePath while file is set.
        this.setFileSize(this.file.length());

        this.filePath = this.file.getAbsolutePath();
    }

    /**
     * file must be non-null; size, filename, path and type are all read from it, the type through
     * FileHelper on a Uri parsed from the absolute path.
     */
    public TelepathFile(String name, boolean has_annotations, File file, long telepathFileRealFileDbModelLocalDbId, boolean isFromGallery) {
        this.name = name;
        this.has_annotations = has_annotations;
        this.file = file;
        this.telepathFileRealFileDbModelLocalDbId = telepathFileRealFileDbModelLocalDbId;
        this.isFromGallery = isFromGallery;

        // this method for refill these obj for TpFile obj
        this.fileSize = this.file.length();
        this.filename = this.file.getName();
        this.filePath = this.file.getAbsolutePath();
        this.type = FileHelper.getMimeTypeString(Uri.parse(this.file.getAbsolutePath()));
    }

    public TelepathFile() {
        if (this.file != null)
            this.filePath = this.file.getAbsolutePath();
    }

    public ArrayList<AnnotationFile> getAnnotationFiles() {
        return annotationFiles;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Returns this so calls can be chained, and refreshes filePath from file when file is set.
     */
    public TelepathFile setFileSize(long fileSize) {
        this.fileSize = fileSize;

        if (this.file != null)
            this.filePath = this.file.getAbsolutePath();

        return this;
    }

    public boolean isHas_annotations() {
        return has_annotations;
    }

    public void setHas_annotations(boolean has_annotations) {
        this.has_annotations = has_annotations;
    }

    public MinimalExpertForListing getDoctor() {
        return doctor;
    }

    public void setDoctor(MinimalExpertForListing doctor) {
        this.doctor = doctor;
    }

    public Object getThumbBtm() {
        return thumbBtm;
    }

    public void setThumbBtm(Object thumbBtm) {
        this.thumbBtm = thumbBtm;
    }

    /**
     * Each call with a null file builds a new File from filePath. If both file and filePath are
     * null, new File(null) throws NullPointerException.
     */
    public File getFile() {
        if (this.file == null)
            return new File(this.filePath);
        else
            return file;
    }

    /**
     * A null argument clears file but keeps the old filePath, so getFile afterwards returns a File
     * for that earlier path.
     */
    public void setFile(File file) {
        this.file = file;
        if (this.file != null) {
            this.localFilePath = this.file.getAbsolutePath();
            this.filePath = this.file.getAbsolutePath();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * Matches only these three exact spellings; "Video" is true, while "ViDeo" or "video/mp4" are
     * false.
     */
    public boolean isVideo() {
        return (getType() != null && (getType().equals("Video") || getType().equals("video") || getType().equals("VIDEO")));
    }

    @Override
    public String toString() {
        // Only the name is shown: a file named scan1 prints as "name:scan1".
        return "name:" + name;
    }

    /**
     * Writes a File as its absolute path string; a relative path is resolved against the working
     * directory first.
     */
    public static class TPFileSerializer implements JsonSerializer<File> {
        @Override
        public JsonElement serialize(File src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getAbsolutePath());
        }
    }

    /**
     * Expects a JSON string or other primitive; getAsJsonPrimitive throws IllegalStateException
     * when given an object or array.
     */
    public static class FileDeserializer implements JsonDeserializer<File> {
        @Override
        public File deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new File(json.getAsJsonPrimitive().getAsString());
        }
    }

}
