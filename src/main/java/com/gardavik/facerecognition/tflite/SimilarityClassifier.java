package com.gardavik.facerecognition.tflite;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Matches a face against the registered faces by the distance between face embeddings.
 */
public interface SimilarityClassifier {

    /**
     * Remembers a face under name (the employee code).
     */
    void register(String name, Recognition recognition);

    /**
     * The embedding of the face in bitmap, with the nearest registered face's name and distance
     * when there is one.
     */
    List<Recognition> recognizeImage(Bitmap bitmap);

    /**
     * A face: id is the employee code it is registered under, extra its embedding, distance how
     * far it lies from the face it was matched to. The face file holds these by employee code.
     */
    class Recognition {
        private final String id;
        private final String title;
        private final Float distance;
        private float[] extra;

        public Recognition(final String id, final String title, final Float distance) {
            this.id = id;
            this.title = title;
            this.distance = distance;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Float getDistance() {
            return distance;
        }

        public float[] getExtra() {
            return extra;
        }

        public void setExtra(float[] extra) {
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "[" + id + "] " + title + (distance != null ? String.format(" (%.3f)", distance) : "");
        }
    }
}
