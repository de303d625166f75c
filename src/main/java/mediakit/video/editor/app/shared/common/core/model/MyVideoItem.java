package mediakit.video.editor.app.shared.common.core.model;

/**
 * A video saved under My Video/Created, with the height and width read from its metadata.
 */
public class MyVideoItem {
    public final String name;
    public final String path;
    /**
     * The constructor takes height before width, and the tests print them in that order
     * ("144x176").
     */
    public final int height;
    public final int width;

    public MyVideoItem(String name, String path, int height, int width) {
        this.name = name;
        this.path = path;
        this.height = height;
        this.width = width;
    }

    public String getPath() {
        return path;
    }
}
