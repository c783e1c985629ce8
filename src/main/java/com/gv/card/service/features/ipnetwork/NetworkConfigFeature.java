/*
 * Bridges a card's per-interface network keys and a system-level network view kept by the state
 * handler. On init it first claims the system keys (operation mode, and each interface's network
 * config, IP, mask and gateway) plus the card's ping and SFP presence keys, declaring the last two
 * as status parameters. It then subscribes to the card's operation mode, link status, address and
 * MAC keys. Card changes reach updated(), which copies operation mode and dotted-string addresses
 * onto the system keys. Requests on a system network config go the other way through requested(),
 * which parses the dotted strings and writes them to the card keys.
 */
package com.gv.card.service.features.ipnetwork;

import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.NUMBER_OF_ETH_INTERFACE;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_DEFAULT_GATEWAY;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_IP_ADDRESS;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_NETWORK_CONFIG;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_SUBNET_MASK;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.features.ipnetwork.common.IpNetworkConstants;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateHandler.PushStrategyType;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatus;
import com.miranda.icontrol.service.MTStatusInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class NetworkConfigFeature extends AbstractFeature {

    private final static Logger log = Logger.getLogger(NetworkConfigFeature.class);

    /**
     * Unit-of-work id prefixes; per-interface ids append the 1-based interface number, so index 0
     * gives "NETWORK_CONFIG_UNIT_OF_WORK1", and updated() and requested() rebuild the same strings
     * to match incoming event ids.
     */
    private static final String NETWORK_CONFIG_UNIT_OF_WORK = "NETWORK_CONFIG_UNIT_OF_WORK";
    private static final String STATUS_LINK_UNIT_OF_WORK = "STATUS_LINK_UNIT_OF_WORK";
    private static final String OPERATION_MODE_UNIT_OF_WORK = "OPERATION_MODE_UNIT_OF_WORK";

    /**
     * Prefixes for interest ids on card address keys; the matching ownership ids use literal
     * "OWNED_" prefixes, so the two sets of ids stay distinct.
     */
    private static final String IP_ADDRESS_UNIT_OF_WORK = "IP_ADDRESS_UNIT_OF_WORK";
    private static final String SUBNET_MASK_UNIT_OF_WORK = "SUBNET_MASK_UNIT_OF_WORK";
    private static final String DEFAULT_GATEWAY_UNIT_OF_WORK = "DEFAULT_GATEWAY_UNIT_OF_WORK";
    private static final String MAC_ADDRESS_UNIT_OF_WORK = "MAC_ADDRESS_UNIT_OF_WORK";

    private static final String PING_UNIT_OF_WORK = "PING_UNIT_OF_WORK";
    private static final String SFP_PRESENCE_UNIT_OF_WORK = "SFP_PRESENCE_UNIT_OF_WORK";

    /**
     * Card keys supplied by the caller; each array is indexed by interface from 0 and must hold at
     * least NUMBER_OF_ETH_INTERFACE entries, because every loop walks that many, while ETH_ENABLED
     * is only read at index 1.
     */
    private final Key OPERATION_MODE;
    private final Key[] ETH_ENABLED;
    private final Key[] IP_ADDRESS;
    private final Key[] SUBNET_MASK;
    private final Key[] DEFAULT_GATEWAY;
    private final Key[] MAC_ADDRESS;
    private final Key[] STATUS_LINK;

    /**
     * Ping and SFP presence keys are addressed by info() rather than name(), both when they are
     * owned and when their parameters are declared.
     */
    private final Key[] PING;
    private final Key[] SFP_PRESENCE;

    /**
     * Status choices declared for each interface's ping parameter in publishOwnerships(); each
     * label is repeated across all three text fields.
     */
    private static final MTStatus[] PING_STATUSES = {
            new MTStatus("Internal Error", "Internal Error", "Internal Error", 3),
            new MTStatus("Ok", "Ok", "Ok", 1),
            new MTStatus("In progress...", "In progress...", "In progress...", 2),
            new MTStatus("Timeout", "Timeout", "Timeout", 3) };

    /**
     * Two-entry status set declared for each interface's SFP presence parameter.
     */
    private static final MTStatus[] SFP_PRESENCE_STATUSES = {
            new MTStatus("Not Present", "Not Present", "Not Present", 0),
            new MTStatus("Present", "Present", "Present", 1) };

    /**
     * Stores the given key references as they are, with no checks; the handler factory goes to
     * AbstractFeature.
     */
    public NetworkConfigFeature(Function<StateObserver, StateHandler> stateHandler,
            Key operationModeKey,
            Key[] ethEnabledKey,
            Key[] ipAddressKey,
            Key[] subnetMaskKey,
            Key[] defaultGatewayKey,
            Key[] macAddressKey,
            Key[] statusLinkKey,
            Key[] pingKey,
            Key[] sfpPresenceKey) {
        super(stateHandler);
        OPERATION_MODE = operationModeKey;
        ETH_ENABLED = ethEnabledKey;
        IP_ADDRESS = ipAddressKey;
        SUBNET_MASK = subnetMaskKey;
        DEFAULT_GATEWAY = defaultGatewayKey;
        MAC_ADDRESS = macAddressKey;
        STATUS_LINK = statusLinkKey;

        PING = pingKey;
        SFP_PRESENCE = sfpPresenceKey;

    }

    /**
     * Registers the unit-of-work ids that updated() and requested() later compare against, so
     * events only match once this has run.
     */
    @Override
    public void init() {
        // PUBLISH OWNERSHIPS
        publishOwnerships();

        // PUBLISH INTERESTS
        publishInterests();

    }

    /**
     * Returns null, so this feature supplies no info text.
     */
    @Override
    public String getInfo() {
        return null;
    }

    /**
     * Each owned key gets its own single-key unit of work with the FORCE_SET push strategy. The
     * ping and SFP parameter declarations for all interfaces are gathered into one message and
     * sent with a single set() after the loop.
     */
    private void publishOwnerships() {

        final StateHandler stateHandler = getStateHandler();

        final RuntimeMessage message = new RuntimeMessage();

        // OPERATION MODE
        stateHandler.requestOwnership(Collections.singleton(
                new UnitOfWork("OWNED_OPERATION_MODE_UNIT_OF_WORK", Arrays.asList(IpNetworkConstants.SYSTEM_OPERATION_MODE.name()))),
                PushStrategyType.FORCE_SET);

        // NI'S PARAMS
        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {

            // NETWORK CONFIG
            stateHandler.requestOwnership(Collections.singleton(
                    new UnitOfWork(NETWORK_CONFIG_UNIT_OF_WORK + Integer.toString(i + 1), Arrays.asList(SYSTEM_NETWORK_CONFIG[i].name()))),
                    PushStrategyType.FORCE_SET);

            // IP ADDRESS
            stateHandler.requestOwnership(Collections.singleton(
                    new UnitOfWork("OWNED_IP_ADDRESS_UNIT_OF_WORK" + Integer.toString(i + 1), Arrays.asList(SYSTEM_IP_ADDRESS[i].name()))),
                    PushStrategyType.FORCE_SET);

            // SUBNET MASK
            stateHandler.requestOwnership(Collections.singleton(
                    new UnitOfWork("OWNED_SUBNET_MASK_UNIT_OF_WORK" + Integer.toString(i + 1), Arrays.asList(SYSTEM_SUBNET_MASK[i].name()))),
                    PushStrategyType.FORCE_SET);

            // DEFAULT GATEWAY
            stateHandler.requestOwnership(Collections.singleton(
                    new UnitOfWork("OWNED_DEFAULT_GATEWAY_UNIT_OF_WORK" + Integer.toString(i + 1),
                            Arrays.asList(SYSTEM_DEFAULT_GATEWAY[i].name()))),
                    PushStrategyType.FORCE_SET);

            // PING
            stateHandler.requestOwnership(Collections.singleton(
                    new UnitOfWork("OWNED_PING_UNIT_OF_WORK" + Integer.toString(i + 1), Arrays.asList(PING[i].info()))),
                    PushStrategyType.FORCE_SET);
            // Declares the ping key as a status parameter over PING_STATUSES; the other
            // constructor arguments are the same as in the SFP declaration below.
            message.addParameter(PING[i].info(), new MTParameter(new MTStatusInfo("", PING_STATUSES), 23, true, 1));

            // SFP PRESENCE
            stateHandler.requestOwnership(Collections.singleton(
                    new UnitOfWork("OWNED_SFP_PRESENCE_UNIT_OF_WORK" + Integer.toString(i + 1), Arrays.asList(SFP_PRESENCE[i].info()))),
                    PushStrategyType.FORCE_SET);
            message.addParameter(SFP_PRESENCE[i].info(), new MTParameter(new MTStatusInfo("", SFP_PRESENCE_STATUSES), 23, true, 1));

        }

        // SEND NEW STATE
        stateHandler.set(message);

    }

    /**
     * Gathers every interest into one set and registers them with a single addInterests() call;
     * for example i = 1 yields "MAC_ADDRESS_UNIT_OF_WORK2".
     */
    private void publishInterests() {

        final Set<UnitOfWork> interests = new HashSet<>();

        interests.add(new UnitOfWork(OPERATION_MODE_UNIT_OF_WORK, Arrays.asList(OPERATION_MODE.name())));

        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
            // Link status and MAC address are subscribed here, but updated() has no branch for
            // their ids, so their events change no system key.
            interests.add(new UnitOfWork(STATUS_LINK_UNIT_OF_WORK + Integer.toString(i + 1), Arrays.asList(STATUS_LINK[i].name())));
            interests.add(new UnitOfWork(IP_ADDRESS_UNIT_OF_WORK + Integer.toString(i + 1), Arrays.asList(IP_ADDRESS[i].name())));
            interests.add(new UnitOfWork(SUBNET_MASK_UNIT_OF_WORK + Integer.toString(i + 1), Arrays.asList(SUBNET_MASK[i].name())));
            interests.add(new UnitOfWork(DEFAULT_GATEWAY_UNIT_OF_WORK + Integer.toString(i + 1), Arrays.asList(DEFAULT_GATEWAY[i].name())));
            interests.add(new UnitOfWork(MAC_ADDRESS_UNIT_OF_WORK + Integer.toString(i + 1), Arrays.asList(MAC_ADDRESS[i].name())));
        }

        getStateHandler().addInterests(interests);
    }

    //
    // API REQUESTED AND UPDATED EVENTS
    //

    @Override
    public void updated(final StateChangeEvent workEvent) {
        // Routes a card-side change to the system keys by matching the event id against the ids
        // built in publishInterests(); an id that matches nothing leaves state unchanged.
        final String id = workEvent.getId();
        final RuntimeMessage state = workEvent.getState();

        if (id.equals(OPERATION_MODE_UNIT_OF_WORK)) {
            updateOperationMode(state);
        } else {
            // Every interface and each address kind is tested, but since all the ids differ, at
            // most one branch runs for a given event.
            for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
                if (id.equals(IP_ADDRESS_UNIT_OF_WORK + Integer.toString(i + 1))) {
                    updateAddress(state, IP_ADDRESS[i], SYSTEM_IP_ADDRESS[i]);
                } else if (id.equals(SUBNET_MASK_UNIT_OF_WORK + Integer.toString(i + 1))) {
                    updateAddress(state, SUBNET_MASK[i], SYSTEM_SUBNET_MASK[i]);
                } else if (id.equals(DEFAULT_GATEWAY_UNIT_OF_WORK + Integer.toString(i + 1))) {
                    updateAddress(state, DEFAULT_GATEWAY[i], SYSTEM_DEFAULT_GATEWAY[i]);
                }
            }
        }
    }

    private void updateAddress(final RuntimeMessage state,
            Key cardKey,
            Key featureKey) {
        final String address = state.getArrayParameterAsList(cardKey.name())
                .stream()
                .map(b -> b.toString())
                .collect(Collectors.joining("."));

        final RuntimeMessage updates = new RuntimeMessage();
        updates.addParameter(featureKey.name(), address);
        getStateHandler().set(updates);
    }

    /**
     * Copies the card operation mode to the system key as text; String.valueOf turns a missing
     * (null) value into the text "null" instead of throwing.
     */
    private void updateOperationMode(final RuntimeMessage state) {
        final Object paramValue = state.getParameter(OPERATION_MODE.name());

        final RuntimeMessage updates = new RuntimeMessage();
        updates.addParameter(IpNetworkConstants.SYSTEM_OPERATION_MODE.name(), String.valueOf(paramValue));
        getStateHandler().set(updates);
    }

    /**
     * Applies a requested system network config for one interface to the card keys. The config
     * array is read by position: 0 is the IP, 1 the subnet mask, 2 the default gateway and, for
     * the second interface only, 3 the operation mode.
     */
    @Override
    public void requested(final StateChangeEvent workEvent) {
        final String id = workEvent.getId();
        final RuntimeMessage state = workEvent.getState();

        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
            if (id.equals(NETWORK_CONFIG_UNIT_OF_WORK + Integer.toString(i + 1))) {

                RuntimeMessage updates = new RuntimeMessage();

                List<String> networkConfig = state.getArrayParameterAsList(SYSTEM_NETWORK_CONFIG[i].name());

                List<Integer> ipAddress = Arrays.asList(networkConfig.get(0).split("\\.")).stream()
                        .map(Integer::valueOf).collect(Collectors.toList());
                List<Integer> subnetMask = Arrays.asList(networkConfig.get(1).split("\\.")).stream()
                        .map(Integer::valueOf).collect(Collectors.toList());
                List<Integer> defaultGateway = Arrays.asList(networkConfig.get(2).split("\\.")).stream()
                        .map(Integer::valueOf).collect(Collectors.toList());

                // OPERATION MODE
                if (OPERATION_MODE != null && i == 1) {
                    // Only the second interface (i == 1) carries an operation mode, taken from
                    // element 3. It is sent first together with ETH_ENABLED[1], which is true for
                    // every mode except exactly "OFF".
                    updates = new RuntimeMessage();
                    updates.addParameter(OPERATION_MODE.name(), networkConfig.get(3));
                    // ETH ENABLED
                    updates.addParameter(ETH_ENABLED[1].name(), !networkConfig.get(3).equals("OFF"));
                    getStateHandler().set(updates);
                    // wait 1 sec
                    try {
                        // Pauses one second after the mode change before the addresses are sent;
                        // an interrupt cuts the pause short, and the interrupt flag is restored so
                        // callers can still see it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    // The addresses go in a message of their own.
                    updates = new RuntimeMessage();
                }

                // Integer lists are written as the card's array form, the reverse of the joining
                // done in updateAddress().
                updates.addParameter(IP_ADDRESS[i].name(), ipAddress);
                updates.addParameter(SUBNET_MASK[i].name(), subnetMask);
                updates.addParameter(DEFAULT_GATEWAY[i].name(), defaultGateway);
                getStateHandler().set(updates);

            }
        }
    }

}
