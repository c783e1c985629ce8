/*
 * Filter segments NETWORK and ALARM that can start KeyWorker key names.
 */
package com.gv.card.service.features.ipnetwork.common;

public enum IpNetworkFilters {
    NETWORK, ALARM
}
