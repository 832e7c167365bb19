package unnamed;

/**
 * String joins for file names and folders; a null part appears as the text "null".
 */
public final class PathUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String joinParts(String first, String second, String third) {
        return first + second + third;
    }
}
