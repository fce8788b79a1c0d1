/*
 * Orders video quality choices for sorting. Each choice keeps its resolution, file size and label
 * as text, and compareTo turns those strings into numbers each time it is called.
 */
package app.media.model;

import org.jetbrains.annotations.NotNull;

public class VideoQuality implements Comparable<VideoQuality> {
    public String resolution;
    public String fileSize;
    public String label;

    public VideoQuality(String resolution, String fileSize, String label) {
        this.resolution = resolution;
        this.fileSize = fileSize;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getResolution() {
        return resolution;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Uses file sizes when both are non-empty, with larger first: "2 MB" against "900 KB" gives 2
     * and about 0.88, so Float.compare(0.88, 2) is negative and 2 MB sorts first. Otherwise it
     * compares WIDTHxHEIGHT pixel counts with smaller first, so "640x360" (230400) comes before
     * "1280x720" (921600). Any other case returns 0.
     */
    @Override
    public int compareTo(@NotNull VideoQuality videoQuality) {

        try {
            // A null field, or a size such as "MB" that has no digits, throws inside the try and
            // ends in return 0.
            if (!this.fileSize.isEmpty() && !videoQuality.fileSize.isEmpty()) {


                // Keeps only digits and dots, so "1.5 MB" gives 1.5 and "512 KB" gives 512, then
                // 0.5 after the KB division; "2 GB" gives 2048 after the GB product.
                float mb1 = Float.valueOf((this.fileSize)
                        .replaceAll("[^0-9.]", ""));
                float mb2 = Float.valueOf((videoQuality.getFileSize())
                        .replaceAll("[^0-9.]", ""));

                // The unit check ignores case, and a size with neither KB nor GB is taken as
                // megabytes.
                if (this.fileSize.toUpperCase().contains("KB")) {
                    mb1 = mb1 / 1024;
                } else if (this.fileSize.toUpperCase().contains("GB")) {
                    mb1 = mb1 * 1024;
                }

                if (videoQuality.getFileSize().toUpperCase().contains("KB")) {
                    mb2 = mb2 / 1024;
                } else if (videoQuality.getFileSize().toUpperCase().contains("GB")) {
                    mb2 = mb2 * 1024;
                }

                return Float.compare(mb2,
                        mb1);
            } else if (this.resolution.contains("x")
                    && videoQuality.resolution.contains("x")) {


                // Only a lowercase x splits, so "1920X1080" fails the contains check and falls
                // through to 0. Parts after a second x are ignored.
                String[] res1 =this.resolution.split("x");
                String[] res2 =videoQuality.resolution.split("x");


                int w1,h1, w2,h2;
                w1= Integer.parseInt(res1[0]);
                h1= Integer.parseInt(res1[1]);

                w2 = Integer.parseInt(res2[0]);
                h2 = Integer.parseInt(res2[1]);
               return Integer.compare(w1*h1, w2*h2);

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return 0;
    }
}
