// Stand-in for the panel framework (a host program, not served by any registry): one status,
// its texts and its severity level.
package com.miranda.icontrol.service;

public class MTStatus {

    private final String text;
    private final String shortText;
    private final String longText;
    private final int level;

    /** The first text is the one shown. */
    public MTStatus(String text, String shortText, String longText, int level) {
        this.text = text;
        this.shortText = shortText;
        this.longText = longText;
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }
}
