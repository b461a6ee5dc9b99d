/*
 * Fixed message strings for three editor failures: an oversized file, no unique file name, and an
 * unsupported extension.
 */
package co.ixrotor.call.recorder.features.editor.models;

public class Errors {

    public static final String BIG_FILE = "File too big";

    public static final String NO_UNIQUE_FILENAME = "no unique file name";

    public static final String EXTENSION_IS_NOT_SUPPORTED = "extension is not supported";

}
