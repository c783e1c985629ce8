/*
 * ETH_INTERFACE_CONFIG: index segment numbering each Ethernet port in key names.
 */
package com.gv.card.service.features.ipnetwork.common;

public enum IpNetworkIndexes {
    ETH_INTERFACE_CONFIG
}
