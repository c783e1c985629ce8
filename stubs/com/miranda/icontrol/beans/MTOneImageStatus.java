// Stand-in for the panel framework (a host program, not served by any registry): shows a
// description and the status that the integer value selects from its MTStatusInfo, its text with
// a mark coloured by level.
package com.miranda.icontrol.beans;

import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatus;
import com.miranda.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class MTOneImageStatus extends JLabel implements ProxyProcessorListener, Icon {
    private static final long serialVersionUID = 1L;

    private static final Color[] LEVEL_COLORS = { Color.GRAY, Color.GREEN, Color.ORANGE, Color.RED };

    private String description = "";
    private MTStatusInfo statusInfo;
    private Object value;
    private MTStatus status;

    public MTOneImageStatus() {
        setIcon(this);
    }

    public void setDescription(String description) {
        this.description = description;
        showStatus();
    }

    @Override
    public void newVal(String key, Object value) {
        this.value = value;
        showStatus();
    }

    @Override
    public void newInfo(String key, Object info) {
        statusInfo = (MTStatusInfo) ((MTParameter) info).getInfo();
        showStatus();
    }

    private void showStatus() {
        status = (statusInfo != null && value instanceof Integer) ? statusInfo.getStatuses()[(Integer) value] : null;
        setText(description + (status == null ? "" : status.getText()));
        repaint();
    }

    @Override
    public void paintIcon(Component component, Graphics g, int x, int y) {
        g.setColor(status == null ? Color.LIGHT_GRAY : LEVEL_COLORS[status.getLevel()]);
        g.fillOval(x, y, getIconWidth(), getIconHeight());
    }

    @Override
    public int getIconWidth() {
        return 10;
    }

    @Override
    public int getIconHeight() {
        return 10;
    }
}
