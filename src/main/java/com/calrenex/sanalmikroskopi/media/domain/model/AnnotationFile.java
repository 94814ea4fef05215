/*
 * Holds one annotation snapshot: an image file, the playback second it belongs to, a display name
 * and a list of annotation texts. The absolute path is kept next to the File, so getPng can
 * rebuild a File from filePath when png is null.
 */
package com.calrenex.sanalmikroskopi.media.domain.model;

import android.os.Parcel;

import java.io.File;
import java.util.ArrayList;

public class AnnotationFile {
    private File png;
    private String filePath;
    private String name;
    private double second;
    private Object thumbSrc;
    private ArrayList<String> annotionTexts = new ArrayList<>();

     /**
      * Reads the fields in this order: second, image path, then text list. A writer must use the
      * same order. filePath and name stay null for objects built here.
      */
     protected AnnotationFile(Parcel in) {
        second = in.readDouble();
        png = new File(in.readString());
        in.readStringList(annotionTexts);
    }

    public AnnotationFile(File png, double second) {
        this.png = png;
        this.filePath = png.getAbsolutePath();
        this.second = second;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes by the caller show
     * through getAnnotionTexts.
     */
    public AnnotationFile(File png, double second, ArrayList<String> annotionTexts,String name) {
        this.png = png;
        this.second = second;
        this.annotionTexts = annotionTexts;
        this.filePath = png.getAbsolutePath();
        this.name=name;
    }

     public String getFilePath() {
         return filePath;
     }

     public void setFilePath(String filePath) {
         this.filePath = filePath;
     }

     public String getName() {
         return name;
     }

     public void setName(String name) {
         this.name = name;
     }

     public File getPng() {
        if(png==null){
            return new File(filePath);
        }
        return png;
    }

    public ArrayList<String> getAnnotionTexts() {
        return annotionTexts;
    }



    public void setPng(File png) {

        this.png = png;
    }

    public double getSecond() {

        return  second;

    }

    /**
     * The int argument widens into the double field, so 3 is stored as 3.0 and a fractional second
     * cannot be passed.
     */
    public void setSecond(int second) {
        this.second = second;
    }

}
