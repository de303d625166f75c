/*
 * Gives a Comparator that orders File objects by bare name, using case-sensitive String.compareTo.
 */
package mediakit.video.editor.app.shared.common.core.util;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator {

    /**
     * Orders files by name.
     */
    public static final Comparator<File> COMPARATOR = (first, second) -> first.getName().compareTo(second.getName());
}
