/*
 * Builds the fixed system-side keys for the network feature in a static initializer: one operation
 * mode key under the NETWORK filter, plus per-interface arrays for network config, IP address,
 * subnet mask, default gateway and alarm link status. Each array is sized by
 * NUMBER_OF_ETH_INTERFACE and indexed from 0, while the key index or alarm filter value is the
 * 1-based interface number.
 */
package com.gv.card.service.features.ipnetwork.common;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyWorker;

public class IpNetworkConstants {

    /**
     * Sets both these array sizes and the loop bounds in the feature, so any card key array passed
     * to the feature must be at least this long.
     */
    public static final int NUMBER_OF_ETH_INTERFACE = 2;

    public static final Key SYSTEM_OPERATION_MODE = KeyWorker
            .filter(IpNetworkFilters.NETWORK, null)
            .token(IpNetworkTokens.OPERATION_MODE);

    public static final Key[] SYSTEM_NETWORK_CONFIG = new Key[NUMBER_OF_ETH_INTERFACE];
    public static final Key[] SYSTEM_IP_ADDRESS = new Key[NUMBER_OF_ETH_INTERFACE];
    public static final Key[] SYSTEM_SUBNET_MASK = new Key[NUMBER_OF_ETH_INTERFACE];
    public static final Key[] SYSTEM_DEFAULT_GATEWAY = new Key[NUMBER_OF_ETH_INTERFACE];

    public static final Key[] ALARM_LINK_STATUS = new Key[NUMBER_OF_ETH_INTERFACE];

    static {
        // Slot i gets ETH_INTERFACE_CONFIG index i + 1, so slot 0 addresses interface 1.
        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
            SYSTEM_NETWORK_CONFIG[i] = KeyWorker.filter(IpNetworkFilters.NETWORK, null)
                    .index(IpNetworkIndexes.ETH_INTERFACE_CONFIG, i + 1)
                    .token(IpNetworkTokens.NETWORK_CONFIG);

            SYSTEM_IP_ADDRESS[i] = KeyWorker.filter(IpNetworkFilters.NETWORK, null)
                    .index(IpNetworkIndexes.ETH_INTERFACE_CONFIG, i + 1)
                    .token(IpNetworkTokens.IP_ADDRESS);

            SYSTEM_SUBNET_MASK[i] = KeyWorker.filter(IpNetworkFilters.NETWORK, null)
                    .index(IpNetworkIndexes.ETH_INTERFACE_CONFIG, i + 1)
                    .token(IpNetworkTokens.SUBNET_MASK);

            SYSTEM_DEFAULT_GATEWAY[i] = KeyWorker.filter(IpNetworkFilters.NETWORK, null)
                    .index(IpNetworkIndexes.ETH_INTERFACE_CONFIG, i + 1)
                    .token(IpNetworkTokens.DEFAULT_GATEWAY);

        }

        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
            // Link status keys use the ALARM filter with the interface number as its value, such
            // as "1" or "2", rather than an index.
            ALARM_LINK_STATUS[i] = KeyWorker.filter(IpNetworkFilters.ALARM, Integer.toString(i + 1))
                    .token(IpNetworkTokens.LINK_STATUS);
        }
    }
}
