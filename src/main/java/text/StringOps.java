package text;

public final class StringOps {

    /**
     * True when the string is empty or holds only whitespace.
     */
    public static boolean isBlank(String text) {
        // This uses Character.isWhitespace, so a non-breaking space counts as content.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
