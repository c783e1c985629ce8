// Stand-in for the panel framework (a host program, not served by any registry): a parameter
// definition holding its info. What the last three arguments mean is not known; they are kept as
// given.
package com.miranda.icontrol.service;

public class MTParameter {

    private final Object info;
    private final int type;
    private final boolean flag;
    private final int count;

    public MTParameter(Object info, int type, boolean flag, int count) {
        this.info = info;
        this.type = type;
        this.flag = flag;
        this.count = count;
    }

    public Object getInfo() {
        return info;
    }
}
