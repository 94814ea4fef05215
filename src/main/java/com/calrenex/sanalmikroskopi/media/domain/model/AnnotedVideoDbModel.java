/*
 * Room entity linking an annotated video to a TelepathFileRealFileDbModel row, with its annotation
 * configuration kept as a JSON string. getAnnotationConfig and
 * setAnnotationConfig(AnnotationVideoConfig) convert between that string and an
 * AnnotationVideoConfig with Gson, while the String setters store raw JSON untouched. The
 * cascading foreign key removes these rows when their parent row is deleted. The index on the
 * child column serves those lookups. fileRemoteDbId and consId hold -1 whenever a constructor does
 * not set them.
 */
package com.calrenex.sanalmikroskopi.media.domain.model;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Entity(foreignKeys = @ForeignKey(entity = TelepathFileRealFileDbModel.class, parentColumns = "id", childColumns = "telepathFileRealFileDbModelId", onDelete = ForeignKey.CASCADE),
        indices = @Index("telepathFileRealFileDbModelId"))
public class AnnotedVideoDbModel {
    /**
     * With autoGenerate, Room assigns the id on insert when it is 0. Every constructor except the
     * full one leaves that default.
     */
    @PrimaryKey(autoGenerate = true)
    protected int id;
    private int fileRemoteDbId=-1;
    private int consId=-1;
    private String jsonName;
    private String videoName;
    /**
     * Constructors that omit it leave 0; the foreign key ties this value to a parent row's id.
     */
    private long telepathFileRealFileDbModelId;
    private String annotationConfigJson;

    @Ignore
    public AnnotedVideoDbModel(int fileRemoteDbId,String jsonName,String videoName) {
        this.fileRemoteDbId = fileRemoteDbId;
        this.jsonName = jsonName;
        this.videoName = videoName;
    }

    @Ignore
    public AnnotedVideoDbModel(String jsonName, String videoName) {
        this.jsonName = jsonName;
        this.videoName = videoName;
    }

    @Ignore
    public AnnotedVideoDbModel(int consId,int fileRemoteDbId,String jsonName,String videoName) {
        this.consId = consId;
        this.fileRemoteDbId = fileRemoteDbId;
        this.jsonName = jsonName;
        this.videoName = videoName;
    }

    @Ignore
    public AnnotedVideoDbModel(int consId,int fileRemoteDbId,String jsonName,String videoName,long telepathFileRealFileDbModelId) {
        this.consId = consId;
        this.fileRemoteDbId = fileRemoteDbId;
        this.jsonName = jsonName;
        this.videoName = videoName;
        this.telepathFileRealFileDbModelId = telepathFileRealFileDbModelId;
    }


    @Ignore
    public AnnotedVideoDbModel(String jsonName, String videoName, long telepathFileRealFileDbModelId) {
        this.jsonName = jsonName;
        this.videoName = videoName;
        this.telepathFileRealFileDbModelId = telepathFileRealFileDbModelId;
    }

    /**
     * Room's constructor: its parameter names match the column fields, which is how Room maps each
     * column to an argument.
     */
    public AnnotedVideoDbModel(int id, int consId, int fileRemoteDbId, String jsonName, String videoName, String annotationConfigJson, long telepathFileRealFileDbModelId) {
        this.id = id;
        this.consId = consId;
        this.fileRemoteDbId = fileRemoteDbId;
        this.jsonName = jsonName;
        this.videoName = videoName;
        this.annotationConfigJson = annotationConfigJson;
        this.telepathFileRealFileDbModelId = telepathFileRealFileDbModelId;
    }


    @Ignore
    public AnnotedVideoDbModel(String videoName, long telepathFileRealFileDbModelId, String annotationConfigJson) {
        this.annotationConfigJson = annotationConfigJson;
        this.videoName = videoName;
        this.telepathFileRealFileDbModelId = telepathFileRealFileDbModelId;
    }

    @Ignore
    public AnnotedVideoDbModel(long telepathFileRealFileDbModelId, String annotationConfigJson) {
        this.telepathFileRealFileDbModelId = telepathFileRealFileDbModelId;
        this.annotationConfigJson = annotationConfigJson;
    }

    public int getFileRemoteDbId() {
        return fileRemoteDbId;
    }

    public void setFileRemoteDbId(int fileRemoteDbId) {
        this.fileRemoteDbId = fileRemoteDbId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTelepathFileRealFileDbModelId() {
        return telepathFileRealFileDbModelId;
    }

    public void setTelepathFileRealFileDbModelId(long telepathFileRealFileDbModelId) {
        this.telepathFileRealFileDbModelId = telepathFileRealFileDbModelId;
    }

    /**
     * Parses the JSON on every call and returns a new object, so edits to the result are kept only
     * once it is passed back to setAnnotationConfig. Malformed JSON is logged and gives null, and
     * a null string also gives null.
     */
    public AnnotationVideoConfig getAnnotationConfig() {
        Gson gson = new Gson();
        try {
            // The TypeToken gives Gson the target type; for this non-generic class it has the same
            // effect as AnnotationVideoConfig.class.
            Type type = new TypeToken<AnnotationVideoConfig>(){}.getType();
            return gson.fromJson(annotationConfigJson, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Stores the string as given without checking that it parses, the same as
     * setAnnotationConfigJson.
     */
    public void setAnnotationConfig(String annotationConfig) {
        this.annotationConfigJson = annotationConfig;
    }

    /**
     * Replaces the stored JSON with the serialized config; a null config becomes the JSON text
     * null.
     */
    public void setAnnotationConfig(AnnotationVideoConfig annotationArrays) {
        Gson gson = new Gson();
        try {
            this.annotationConfigJson = gson.toJson(annotationArrays);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public int getConsId() {
        return consId;
    }

    public void setConsId(int consId) {
        this.consId = consId;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getAnnotationConfigJson() {
        return annotationConfigJson;
    }

    public void setAnnotationConfigJson(String annotationConfigJson) {
        this.annotationConfigJson = annotationConfigJson;
    }
}
