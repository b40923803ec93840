/*
 * Groups the app's fixed strings into nested static classes: storage folder names, file extension
 * strings, fragment titles, download message keys, category keys and the labels used by list
 * filters. In the shown code, DownloadConfiguration joins GALLERY_NAME onto the external storage
 * path to build its default folder. Filter takes Categories.ALL, the two status ALL values,
 * Time.ALL and Sorting.Order as its reset defaults.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants;

/**
 * Represents Constants Class of Application.
 *
 */
public class Constants {

    public static class DirectoryNames {

        /**
         * Joined under the external storage root to make the default download folder, for example
         * "<storage>/DMP".
         */
        public static final String GALLERY_NAME = "DMP";
        /**
         * Each SUB_DIRECTORY_ value is spelled the same as the Categories constant of the same
         * kind, so one string can name both the folder and the category.
         */
        public static final String SUB_DIRECTORY_VIDEOS = "videos";
        public static final String SUB_DIRECTORY_IMAGES = "images";
        public static final String SUB_DIRECTORY_DOCUMENTS = "documents";
        public static final String SUB_DIRECTORY_ARCHIVES = "archives";
        public static final String SUB_DIRECTORY_MUSIC = "music";
        public static final String SUB_DIRECTORY_PROGRAMS = "programs";
        public static final String SUB_DIRECTORY_OTHERS = "others";

    }

    public static class FileType {

        /**
         * Stored lowercase and without a leading dot, so a String.equals comparison only matches
         * once the dot is removed and the case is lowered.
         */
        public static final String MP4 = "mp4";
        public static final String FLV = "flv";
        public static final String AVI = "avi";
        public static final String WMV = "wmv";
        public static final String MOV = "mov";
        /**
         * Holds "3gp"; the name cannot start with a digit because Java identifiers may not begin
         * with one.
         */
        public static final String GP = "3gp";
        public static final String MPEG = "mpeg";
        public static final String MPG = "mpg";

        public static final String PNG = "png";
        public static final String JPG = "jpg";

        public static final String DOC = "doc";

        public static final String ZIP = "zip";

        public static final String MP3 = "mp3";

        public static final String EXE = "exe";

    }

    public static class FragmentNames {

        public static final String QUEUE = "Queue";
        public static final String FINISHED = "Finished";

    }

    public static class Message {

        public static final String START = "Download_Start";
        public static final String STOP = "Download_Stop";
        public static final String EXIT = "Download_Exit";

    }

    public static class Categories {

        /**
         * ALL through OTHERS match the sub-directory names, plus "all"; RATE through EXIT have no
         * matching directory.
         */
        public static final String ALL = "all";
        public static final String PROGRAMS = "programs";
        public static final String VIDEOS = "videos";
        public static final String IMAGES = "images";
        public static final String DOCUMENTS = "documents";
        public static final String ARCHIVES = "archives";
        public static final String MUSIC = "music";
        public static final String OTHERS = "others";
        public static final String RATE = "rate_us";
        public static final String FEEDBACK = "send_feedback";
        public static final String ABOUT = "about_us";
        public static final String ADS = "disable_ads";
        public static final String EXIT = "exit";

    }

    public static class Filter {

        public static class Sorting {

            public static final String NAME = "Name";
            /**
             * Unlike its siblings, this name is mixed case; Filter's constructor and both
             * clearFilter methods use it as the default sort.
             */
            public static final String Order = "Order";
            public static final String SIZE = "Size";
            public static final String TIME = "Time";

        }

        public static class FinishedStatus {

            /**
             * "All" is also the value of QueueStatus.ALL and Time.ALL, but Categories.ALL is
             * "all", so equals between them returns false.
             */
            public static final String ALL = "All";
            public static final String FAILED = "Failed";
            public static final String SUCCESSFUL = "Successful";

        }

        public static class QueueStatus {

            public static final String ALL = "All";
            public static final String RUNNING = "Running";
            public static final String STOPPED = "Stopped";

        }

        public static class Time {

            public static final String ALL = "All";
            public static final String TODAY = "Today";
            public static final String YESTERDAY = "Yesterday";
            public static final String WEEK = "Week";
            public static final String MONTH = "Month";
            public static final String YEAR = "Year";

        }


    }

}
