/*
 * Mirrors the nested search answer: results, each with attributes that carry a language and a list
 * of files. The two list getters turn a missing list into an empty one, but getAttributesModel can
 * still return null.
 */
package obnefen.fourk.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle service's search answer: the found subtitles (data), each with its files.
 */
public class SubtitleModel {

    private List<DataModel> data;

    public List<DataModel> getData() {
        // Returns a new empty list on each call when data is missing; nothing is stored.
        return data == null ? new ArrayList<>() : data;
    }

    /** One subtitle found. */
    public static class DataModel {

        private AttributesModel attributes;

        public AttributesModel getAttributesModel() {
            return attributes;
        }
    }

    /** The files of a subtitle. */
    public static class AttributesModel {

        private List<FileModel> files;
        private String language;

        public String getLanguage() {
            return language;
        }

        /** Never null. */
        public List<FileModel> getFileModels() {
            return files == null ? new ArrayList<>() : files;
        }
    }

    /** A downloadable subtitle file. */
    public static class FileModel {

        /**
         * An int, so a file without file_id reads as 0.
         */
        private int file_id;

        public int getFile_id() {
            return file_id;
        }
    }
}
