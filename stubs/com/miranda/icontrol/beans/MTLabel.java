// Stand-in for the panel framework (a host program, not served by any registry): shows a
// description and the value's text.
package com.miranda.icontrol.beans;

import javax.swing.JLabel;

public class MTLabel extends JLabel implements ProxyProcessorListener {
    private static final long serialVersionUID = 1L;

    private String description = "";
    private Object value = "";

    public void setDescription(String description) {
        this.description = description;
        setText(description + value);
    }

    @Override
    public void newVal(String key, Object value) {
        this.value = value;
        setText(description + value);
    }

    @Override
    public void newInfo(String key, Object info) {
    }
}
