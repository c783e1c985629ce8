// Stand-in for the panel framework (a host program, not served by any registry): told of the
// values and definitions a panel receives.
package com.miranda.icontrol.beans;

public interface ProxyProcessorListener {

    void newVal(String key, Object value);

    void newInfo(String key, Object info);
}
