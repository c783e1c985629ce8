// Stand-in for the panel framework (a host program, not served by any registry): the panel that
// holds a card's panels. The device's values and definitions reach it through newVal and newInfo.
package com.miranda.icontrol.panel;

import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.beans.MTLabel;
import com.miranda.icontrol.beans.MTOneImageStatus;
import com.miranda.icontrol.beans.ProxyProcessorListener;
import com.miranda.icontrol.service.DeviceProxy;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatusInfo;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class MTGenericPanel extends JPanel implements MTGenericPanelInterface {
    private static final long serialVersionUID = 1L;

    private final DeviceProxy proxy;
    private final Map<String, List<ProxyProcessorListener>> listeners = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Object> infos = new HashMap<>();

    public MTGenericPanel(DeviceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public DeviceProxy getProxy() {
        return proxy;
    }

    public void newVal(String id, Object value) {
        values.put(id, value);
        listeners.getOrDefault(id, new ArrayList<>()).forEach(listener -> listener.newVal(id, value));
    }

    public void newInfo(String id, Object info) {
        infos.put(id, info);
        listeners.getOrDefault(id, new ArrayList<>()).forEach(listener -> listener.newInfo(id, info));
    }

    @Override
    public void bindItem(GenericProxyProcessor processor, String key, Object unknown) {
        listen(key, processor);
    }

    @Override
    public JComponent insertItem(Container container, String key, String infoKey, int row, int col, int rowSpan,
            int colSpan, int unknown) {
        final Object info = infos.get(infoKey);
        final JComponent widget = (info instanceof MTParameter && ((MTParameter) info).getInfo() instanceof MTStatusInfo)
                ? new MTOneImageStatus() : new MTLabel();
        container.add(widget, new MTGridLayoutConstraint(row, col, rowSpan, colSpan));
        listen(infoKey, (ProxyProcessorListener) widget);
        listen(key, (ProxyProcessorListener) widget);
        return widget;
    }

    /** Adds the listener under id and hands it at once what is known under id. */
    private void listen(String id, ProxyProcessorListener listener) {
        listeners.computeIfAbsent(id, k -> new ArrayList<>()).add(listener);
        if (values.containsKey(id)) {
            listener.newVal(id, values.get(id));
        }
        if (infos.containsKey(id)) {
            listener.newInfo(id, infos.get(id));
        }
    }

    /** A panel with a titled border and the given insets. */
    public static class InsetBorderedPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        public InsetBorderedPanel(int top, int left, int bottom, int right, String title) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                    BorderFactory.createEmptyBorder(top, left, bottom, right)));
        }
    }
}
