/*
 * Runs the feature on the in-memory tracker, wired as the example wires it, with one observer
 * interested in every card and system key involved. The observer records the last value and the
 * first report time of each id. Tests set values through that observer's handler and read back
 * what the feature produced. No test waits, so each assertion made right after set depends on the
 * whole chain completing inside that set call.
 */
package com.gv.card.service.features.ipnetwork;

import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_DEFAULT_GATEWAY;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_IP_ADDRESS;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_NETWORK_CONFIG;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_OPERATION_MODE;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_SUBNET_MASK;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.DEFAULT_GATEWAY;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.ETH_ENABLED;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.IP_ADDRESS;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.OPERATION_MODE;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.PING;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.SFP_PRESENCE;
import static com.gv.card.service.features.ipnetwork.example.IpNetworkExample.SUBNET_MASK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.ipnetwork.common.IpNetworkConstants;
import com.gv.card.service.features.ipnetwork.example.IpNetworkExample;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 1 to 3: the feature on the stand-in state tracker, joined as the example joins it, seen by
 * an observer interested in every key involved.
 */
public class NetworkConfigFeatureTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh tracker and fresh maps.
     */
    private final StateTracker tracker = new StateTracker();
    private final Map<String, Object> seen = new HashMap<>();
    /**
     * putIfAbsent keeps the earliest report of each id, so the ordering check measures from the
     * first update.
     */
    private final Map<String, Long> seenAt = new HashMap<>();
    /**
     * Sets also go through this handler, so the tracker sends writes to keys the feature owns to
     * the feature's requested callback instead of storing them.
     */
    private StateHandler observer;

    @Before
    public void startFeature() {
        observer = tracker.handlerFor(new StateObserver() {
            @Override
            public void updated(StateChangeEvent event) {
                // Each unit's id is its only key, so the event id is the key to read.
                seen.put(event.getId(), event.getState().getParameter(event.getId()));
                seenAt.putIfAbsent(event.getId(), System.currentTimeMillis());
            }

            @Override
            public void requested(StateChangeEvent event) {
            }
        });
        final Set<UnitOfWork> interests = new HashSet<>();
        // Includes the card keys as well as the system keys; the two mode keys are wrapped in an
        // array so they fit the same loop.
        for (Key[] keys : Arrays.asList(SYSTEM_NETWORK_CONFIG, SYSTEM_IP_ADDRESS, SYSTEM_SUBNET_MASK, SYSTEM_DEFAULT_GATEWAY,
                IP_ADDRESS, SUBNET_MASK, DEFAULT_GATEWAY, ETH_ENABLED, new Key[] { OPERATION_MODE, SYSTEM_OPERATION_MODE })) {
            for (Key key : keys) {
                interests.add(new UnitOfWork(key.name(), Collections.singletonList(key.name())));
            }
        }
        // Only the info ids of ping and SFP presence are watched, to capture the definitions the
        // feature publishes.
        for (int i = 0; i < IpNetworkConstants.NUMBER_OF_ETH_INTERFACE; i++) {
            interests.add(new UnitOfWork(PING[i].info(), Collections.singletonList(PING[i].info())));
            interests.add(new UnitOfWork(SFP_PRESENCE[i].info(), Collections.singletonList(SFP_PRESENCE[i].info())));
        }
        // Interests are registered before the feature starts so that the definitions init
        // publishes are seen; the tracker does not replay earlier values.
        observer.addInterests(interests);
        IpNetworkExample.startFeature(tracker);
    }

    /**
     * Takes alternating ids and values, as in set("a", 1, "b", 2), and sends them as one message
     * in a single tracker set; an odd count fails on the missing value.
     */
    private void set(Object... idsAndValues) {
        final RuntimeMessage message = new RuntimeMessage();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            message.addParameter((String) idsAndValues[i], idsAndValues[i + 1]);
        }
        observer.set(message);
    }

    /**
     * Counts the statuses in the definition seen under the key's info id; this throws if no
     * definition was ever seen.
     */
    private int statusCount(Key key) {
        return ((MTStatusInfo) ((MTParameter) seen.get(key.info())).getInfo()).getStatuses().length;
    }

    @Test
    public void initPublishesDefinitionsAndOwnsTheNetworkConfig() {
        for (int i = 0; i < IpNetworkConstants.NUMBER_OF_ETH_INTERFACE; i++) {
            assertEquals(4, statusCount(PING[i]));
            assertEquals(2, statusCount(SFP_PRESENCE[i]));
        }

        set(SYSTEM_NETWORK_CONFIG[0].name(), Arrays.asList("10.0.0.5", "255.255.0.0", "10.0.0.1"));

        assertFalse("a write to an owned key is not stored", seen.containsKey(SYSTEM_NETWORK_CONFIG[0].name()));
        assertEquals(Arrays.asList(10, 0, 0, 5), seen.get(IP_ADDRESS[0].name()));
    }

    @Test
    public void cardAddressesAndModeBecomeSystemText() {
        for (int i = 0; i < IpNetworkConstants.NUMBER_OF_ETH_INTERFACE; i++) {
            set(IP_ADDRESS[i].name(), Arrays.asList(192, 0, 2, i), SUBNET_MASK[i].name(), Arrays.asList(255, 255, 255, 0),
                    DEFAULT_GATEWAY[i].name(), Arrays.asList(192, 0, 2, 254));
            assertEquals("192.0.2." + i, seen.get(SYSTEM_IP_ADDRESS[i].name()));
            assertEquals("255.255.255.0", seen.get(SYSTEM_SUBNET_MASK[i].name()));
            assertEquals("192.0.2.254", seen.get(SYSTEM_DEFAULT_GATEWAY[i].name()));
        }
        set(OPERATION_MODE.name(), "OFF");
        assertEquals("OFF", seen.get(SYSTEM_OPERATION_MODE.name()));
    }

    @Test
    public void networkConfigWritesTheCardAndComesBackAsText() {
        set(SYSTEM_NETWORK_CONFIG[0].name(), Arrays.asList("10.0.0.5", "255.255.0.0", "10.0.0.1"));
        assertEquals(Arrays.asList(255, 255, 0, 0), seen.get(SUBNET_MASK[0].name()));
        assertEquals("10.0.0.1", seen.get(SYSTEM_DEFAULT_GATEWAY[0].name()));

        set(SYSTEM_NETWORK_CONFIG[1].name(), Arrays.asList("10.1.0.5", "255.0.0.0", "10.1.0.1", "OFF"));
        assertEquals("OFF", seen.get(OPERATION_MODE.name()));
        assertEquals("OFF", seen.get(SYSTEM_OPERATION_MODE.name()));
        assertEquals(false, seen.get(ETH_ENABLED[1].name()));
        assertEquals(Arrays.asList(10, 1, 0, 5), seen.get(IP_ADDRESS[1].name()));
        assertEquals("255.0.0.0", seen.get(SYSTEM_SUBNET_MASK[1].name()));
        // Port 1's IP is first reported at least 900 ms after its ETH_ENABLED, since this test
        // sets no earlier port 1 values.
        assertTrue("the addresses follow the mode a second later",
                seenAt.get(IP_ADDRESS[1].name()) - seenAt.get(ETH_ENABLED[1].name()) >= 900);
    }

    @Test
    public void everyKeyHasItsOwnName() {
        final List<Key> keys = new ArrayList<>(Arrays.asList(IpNetworkConstants.SYSTEM_OPERATION_MODE));
        for (Key[] perPort : Arrays.asList(SYSTEM_NETWORK_CONFIG, SYSTEM_IP_ADDRESS, SYSTEM_SUBNET_MASK,
                SYSTEM_DEFAULT_GATEWAY, IpNetworkConstants.ALARM_LINK_STATUS)) {
            keys.addAll(Arrays.asList(perPort));
        }
        final Set<String> ids = new HashSet<>();
        for (Key key : keys) {
            ids.add(key.name());
            ids.add(key.info());
        }
        assertEquals(2 * keys.size(), ids.size());
    }
}
