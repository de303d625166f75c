package mediakit.video.editor.app.shared.common.core.model;

import java.io.Serializable;

/**
 * One template category from the server. The list travels as the "categoryList" intent extra.
 */
public class Category implements Serializable {
    /**
     * Serializable so that an ArrayList of these fits in an intent extra.
     */
    public int id;
    public String name;
}
