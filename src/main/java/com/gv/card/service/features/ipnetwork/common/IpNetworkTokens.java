/*
 * Token segments that end key names, from operation mode to link status.
 */
package com.gv.card.service.features.ipnetwork.common;

public enum IpNetworkTokens {
    OPERATION_MODE, NETWORK_CONFIG, IP_ADDRESS, SUBNET_MASK, DEFAULT_GATEWAY, LINK_STATUS
}
