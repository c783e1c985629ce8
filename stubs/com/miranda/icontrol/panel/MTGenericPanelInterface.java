// Stand-in for the panel framework (a host program, not served by any registry): what a card's
// panels call on the panel that holds them.
package com.miranda.icontrol.panel;

import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.service.DeviceProxy;

import java.awt.Container;

import javax.swing.JComponent;

public interface MTGenericPanelInterface {

    DeviceProxy getProxy();

    /** Hands the processor what the panel receives for key. The last argument is not known and unused. */
    void bindItem(GenericProxyProcessor processor, String key, Object unknown);

    /**
     * Makes a widget showing key, with the definition known under infoKey, and adds it to the
     * container over the given cells. The last argument is not known and unused.
     */
    JComponent insertItem(Container container, String key, String infoKey, int row, int col, int rowSpan, int colSpan,
            int unknown);
}
