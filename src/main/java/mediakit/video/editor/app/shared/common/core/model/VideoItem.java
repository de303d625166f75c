package mediakit.video.editor.app.shared.common.core.model;

import java.io.Serializable;

/**
 * One template from the server. Travels as an intent extra (the search list) and as Gson JSON
 * (the player's "video_object").
 */
public class VideoItem implements Serializable {
    /**
     * Serializable for the search extra. The fields also map to Gson JSON.
     */
    public int id;
    public String title;
    public int height;
    public int width;
    public String zip;
    public boolean isHot;
    public boolean isNew;
    /**
     * The server key behind this field, and behind thumbnailUrl and zipUrl, depends on urlMode.
     */
    public String videoUrl;
    public String thumbnailUrl;
    public String zipUrl;

    public String getTitle() {
        return title;
    }
}
