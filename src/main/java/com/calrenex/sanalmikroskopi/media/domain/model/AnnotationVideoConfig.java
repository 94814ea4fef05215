/*
 * Groups a video name with its annotated images. AnnotedVideoDbModel turns whole instances to and
 * from JSON with Gson, so video_name and annotation_images are the JSON keys.
 */
package com.calrenex.sanalmikroskopi.media.domain.model;

import java.util.ArrayList;

public class AnnotationVideoConfig {
    private String video_name;
    private ArrayList<AnnotationImage> annotation_images;

    /**
     * Starts the list empty, so a newly built config can be added to at once.
     */
    public AnnotationVideoConfig() {
        annotation_images = new ArrayList<>();
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public ArrayList<AnnotationImage> getAnnotationImages() {
        return annotation_images;
    }

    public void setAnnotationImages(ArrayList<AnnotationImage> annotation_images) {
        this.annotation_images = annotation_images;
    }
}
