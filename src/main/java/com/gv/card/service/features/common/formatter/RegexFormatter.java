package com.gv.card.service.features.common.formatter;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

/**
 * Formatter that converts text to a value only when the whole text matches a regular expression.
 */
public class RegexFormatter extends DefaultFormatter {
    private static final long serialVersionUID = 1L;

    private final Pattern pattern;

    public RegexFormatter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public Object stringToValue(String text) throws ParseException {
        if (!pattern.matcher(text).matches()) {
            throw new ParseException(text, 0);
        }
        return super.stringToValue(text);
    }
}
