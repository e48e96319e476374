/*
 * Removes the common leading indentation from multi-line text, splitting on any line ending and
 * rejoining with \n. For example, "\n    a\n      b\n" loses its blank first and last lines, the
 * indent is 4, and the result is "a\n  b".
 */
package text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StringIndents {

    /**
     * Drops a blank first and last line and removes the smallest indent of the non-blank lines
     * from every line.
     */
    public static String trimIndent(String text) {
        // The -1 limit keeps trailing empty strings, so text that ends in a newline yields a final
        // blank line that the next step drops.
        List<String> lines = new ArrayList<>(Arrays.asList(text.split("\r\n|\n|\r", -1)));
        if (StringOps.isBlank(lines.get(lines.size() - 1))) {
            lines.remove(lines.size() - 1);
        }
        // The isEmpty check matters for empty or single blank-line input, where removing the last
        // line leaves nothing.
        if (!lines.isEmpty() && StringOps.isBlank(lines.get(0))) {
            lines.remove(0);
        }
        // If every line is blank, indent stays at Integer.MAX_VALUE. The substring below is capped
        // at each line's length, so every line then becomes an empty string.
        int indent = Integer.MAX_VALUE;
        for (String line : lines) {
            if (!StringOps.isBlank(line)) {
                int width = 0;
                while (Character.isWhitespace(line.charAt(width))) {
                    width++;
                }
                indent = Math.min(indent, width);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            sb.append(i == 0 ? "" : "\n").append(line.substring(Math.min(indent, line.length())));
        }
        return sb.toString();
    }
}
