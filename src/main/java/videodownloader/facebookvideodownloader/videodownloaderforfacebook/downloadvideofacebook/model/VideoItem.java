package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.model;

/**
 * One downloaded video as the video manager lists it: its file name, path, and its size and date
 * already formatted for display.
 */
public class VideoItem {
    private String title;
    private String path;
    private String size;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
