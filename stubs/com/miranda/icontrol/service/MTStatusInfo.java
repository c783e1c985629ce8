// Stand-in for the panel framework (a host program, not served by any registry): the statuses
// that a status parameter's integer value selects by index.
package com.miranda.icontrol.service;

public class MTStatusInfo {

    private final MTStatus[] statuses;

    public MTStatusInfo(String name, MTStatus[] statuses) {
        this.statuses = statuses;
    }

    public MTStatus[] getStatuses() {
        return statuses;
    }
}
