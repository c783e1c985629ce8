// Stand-in for the panel framework (a host program, not served by any registry): hands its
// listener what the panel receives for one key.
package com.miranda.icontrol.beans;

public class GenericProxyProcessor implements ProxyProcessorListener {

    private final String key;
    private final ProxyProcessorListener listener;

    public GenericProxyProcessor(String key, ProxyProcessorListener listener) {
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void newVal(String id, Object value) {
        listener.newVal(key, value);
    }

    @Override
    public void newInfo(String id, Object info) {
        listener.newInfo(key, info);
    }
}
