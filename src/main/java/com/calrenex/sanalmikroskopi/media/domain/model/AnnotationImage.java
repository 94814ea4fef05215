/*
 * Flat record of one annotated image (name, time and texts) in the shape stored inside the video
 * annotation configuration. convertFromAnnotionFileList builds one of these from each
 * AnnotationFile, taking its name, second and text list.
 */
package com.calrenex.sanalmikroskopi.media.domain.model;

import java.util.ArrayList;

public class AnnotationImage {
    /**
     * Gson uses these field names, underscores included, as the JSON keys when it serializes the
     * containing AnnotationVideoConfig. Renaming a field changes the stored JSON and stops older
     * JSON from filling that field.
     */
    private String image_name;
    private double time;
    private ArrayList<String> annotation_texts;


    public AnnotationImage(String image_name, double time, ArrayList<String> annotation_texts) {
        this.image_name = image_name;
        this.time = time;
        this.annotation_texts = annotation_texts;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public ArrayList<String> getAnnotation_text() {
        return annotation_texts;
    }

    public void setAnnotation_text(ArrayList<String> annotation_text) {
        this.annotation_texts = annotation_text;
    }

    public static ArrayList<AnnotationImage> convertFromAnnotionFileList(ArrayList<AnnotationFile> annotionList){
        ArrayList<AnnotationImage> list=new ArrayList<>();
        // A null input gives an empty list, not null, and the output keeps the input order.
        if(annotionList!=null) {
            for (AnnotationFile item:annotionList) {
                // The second keeps its full double precision. The text
                // list is shared with the AnnotationFile, not copied.
                list.add(new AnnotationImage(item.getName(),item.getSecond(),item.getAnnotionTexts()));
            }
        }
        return list;
    }
}
