// Stand-in for the panel framework (a host program, not served by any registry): one status,
// its texts and its severity level.
package com.miranda.icontrol.service;

public class MTStatus {

    private final String text;
    private final int level;

    /** The first text is the one shown; the other two are not used here. */
    public MTStatus(String text, String shortText, String longText, int level) {
        this.text = text;
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }
}
