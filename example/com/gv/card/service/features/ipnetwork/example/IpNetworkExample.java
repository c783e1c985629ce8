/*
 * Runs the IP network feature against an in-memory StateTracker, with a simulated card and a
 * simulated monitoring client, and shows each port's status and settings panels in a Swing window.
 * The client registers its interests first, then the feature starts, then the card sets its values
 * in one message. Each tracker update reaches MonitoringClient.updated, which forwards values to
 * the panel on the event thread. Panel edits go back through setParameter on a new thread into the
 * tracker.
 */
package com.gv.card.service.features.ipnetwork.example;

import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.NUMBER_OF_ETH_INTERFACE;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_DEFAULT_GATEWAY;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_IP_ADDRESS;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_OPERATION_MODE;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_SUBNET_MASK;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyWorker;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.utils.OperationMode;
import com.gv.card.service.features.ipnetwork.NetworkConfigFeature;
import com.gv.card.service.features.ipnetwork.ui.NetworkSettingsUI;
import com.gv.card.service.features.ipnetwork.ui.NetworkStatusUI;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.service.DeviceProxy;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatus;
import com.miranda.icontrol.service.MTStatusInfo;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * The start: does the part of the hosts that load this feature and its panels. It plays the card
 * and the monitoring client on an in-memory state tracker, starts the feature and shows both
 * ports' panels in a window.
 */
public class IpNetworkExample {

    private final static Logger log = Logger.getLogger(IpNetworkExample.class);

    /** The parts of the card's key names. */
    enum Card {
        /**
         * These constants become key name segments through KeyWorker: CARD as the filter, ETH as
         * the per-port index, and the rest as tokens.
         */
        CARD, ETH, OPERATION_MODE, ETH_ENABLED, IP_ADDRESS, SUBNET_MASK, DEFAULT_GATEWAY, MAC_ADDRESS, LINK_STATUS, PING,
        SFP_PRESENCE
    }

    /**
     * Names the single card-wide mode key "CARD.OPERATION_MODE"; unlike the arrays below, it has
     * no port index.
     */
    public static final Key OPERATION_MODE = KeyWorker.filter(Card.CARD, null).token(Card.OPERATION_MODE);
    public static final Key[] ETH_ENABLED = cardKeys(Card.ETH_ENABLED);
    public static final Key[] IP_ADDRESS = cardKeys(Card.IP_ADDRESS);
    public static final Key[] SUBNET_MASK = cardKeys(Card.SUBNET_MASK);
    public static final Key[] DEFAULT_GATEWAY = cardKeys(Card.DEFAULT_GATEWAY);
    public static final Key[] MAC_ADDRESS = cardKeys(Card.MAC_ADDRESS);
    public static final Key[] STATUS_LINK = cardKeys(Card.LINK_STATUS);
    public static final Key[] PING = cardKeys(Card.PING);
    public static final Key[] SFP_PRESENCE = cardKeys(Card.SFP_PRESENCE);

    /**
     * Builds one key per port, numbering ports from 1 in the name: for IP_ADDRESS, index 0 gets
     * "CARD.ETH[1].IP_ADDRESS", whose info id is "CARD.ETH[1].IP_ADDRESS.info".
     */
    private static Key[] cardKeys(Card token) {
        final Key[] keys = new Key[NUMBER_OF_ETH_INTERFACE];
        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
            // A new KeyWorker is started on each pass because index appends to the worker's own
            // name; reusing one worker would chain the ETH indexes.
            keys[i] = KeyWorker.filter(Card.CARD, null).index(Card.ETH, i + 1).token(token);
        }
        return keys;
    }

    /** The feature as the card's control service starts it. */
    public static NetworkConfigFeature startFeature(StateTracker tracker) {
        // tracker::handlerFor serves as the function that AbstractFeature applies to the feature,
        // so the feature gets a handler of its own; the mode key comes first, then the per-port
        // arrays.
        final NetworkConfigFeature feature = new NetworkConfigFeature(tracker::handlerFor, OPERATION_MODE, ETH_ENABLED,
                IP_ADDRESS, SUBNET_MASK, DEFAULT_GATEWAY, MAC_ADDRESS, STATUS_LINK, PING, SFP_PRESENCE);
        // The tests expect init to publish the ping and SFP presence definitions and to take over
        // the network config keys, so init must run before anything is set.
        feature.init();
        return feature;
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
        final StateTracker tracker = new StateTracker();
        // The client is built before the card sets anything because the tracker tells only the
        // interests registered at the moment of a set and never replays earlier values.
        final MonitoringClient client = new MonitoringClient(tracker);
        startFeature(tracker);

        // THE CARD: its values, set through a handler of its own
        final StateHandler card = tracker.handlerFor(new StateObserver() {
            @Override
            public void updated(StateChangeEvent event) {
            }

            @Override
            public void requested(StateChangeEvent event) {
            }
        });
        // A single link status definition is shared by every port and published under each port's
        // info id.
        final MTParameter linkStatus = new MTParameter(new MTStatusInfo("", new MTStatus[] {
                new MTStatus("Down", "Down", "Down", 3), new MTStatus("Up", "Up", "Up", 1) }), 23, true, 1);
        // Every port's values go in one message, so a single tracker set stores them all and tells
        // each interested unit once.
        final RuntimeMessage values = new RuntimeMessage();
        for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
            // Addresses are lists of four integers; port i gets 10.0.(i+1).20, so port 0 holds
            // [10, 0, 1, 20].
            values.addParameter(IP_ADDRESS[i].name(), Arrays.asList(10, 0, i + 1, 20));
            values.addParameter(SUBNET_MASK[i].name(), Arrays.asList(255, 255, 255, 0));
            values.addParameter(DEFAULT_GATEWAY[i].name(), Arrays.asList(10, 0, i + 1, 1));
            // The last digit follows the port index, so port 1 has a MAC ending in ":51".
            values.addParameter(MAC_ADDRESS[i].name(), "00:1B:2C:3D:4E:5" + i);
            // The definition goes under the info id and the value under the name, which are
            // separate ids in the tracker.
            values.addParameter(STATUS_LINK[i].info(), linkStatus);
            values.addParameter(STATUS_LINK[i].name(), 1);
            values.addParameter(SFP_PRESENCE[i].name(), 1);
        }
        // The mode is carried as its enum name, here "ON".
        values.addParameter(OPERATION_MODE.name(), OperationMode.ON.getName());
        // The tracker tells observers synchronously inside this call, so the client has already
        // queued its panel updates when this returns.
        card.set(values);

        // Queued behind the values the panel was told of, so the panels are made knowing them.
        EventQueue.invokeLater(() -> {
            // The grid has one row per port, with the status and settings panels side by side.
            client.panel.setLayout(new GridLayout(NUMBER_OF_ETH_INTERFACE, 2));
            for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
                // The panel shows the SYSTEM_ keys, which hold addresses as text, instead of the
                // card's integer lists; the null arguments leave those rows out.
                client.panel.add(new NetworkStatusUI(client.panel, i, STATUS_LINK[i], null, SYSTEM_IP_ADDRESS[i],
                        SYSTEM_SUBNET_MASK[i], SYSTEM_DEFAULT_GATEWAY[i], MAC_ADDRESS[i], SFP_PRESENCE[i], null, null, null,
                        null, null, null, null, null, null, null));
                client.panel.add(new NetworkSettingsUI(client.panel, i));
            }
            final JFrame frame = new JFrame("IP network");
            // Closing the window ends the process, including any setter threads still running.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(client.panel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /**
     * The monitoring client: its panel's proxy sets through a handler of its own, and each value or
     * definition the panels show comes back to the panel on the event thread.
     */
    static class MonitoringClient implements StateObserver, DeviceProxy {
        final StateHandler handler;
        /**
         * The panel takes this client as its DeviceProxy, so every edit made in the panels comes
         * back through setParameter.
         */
        final MTGenericPanel panel = new MTGenericPanel(this);

        /**
         * Registers one unit per id, and each unit's id equals its only key, so an update's event
         * id is also the key whose value changed.
         */
        MonitoringClient(StateTracker tracker) {
            handler = tracker.handlerFor(this);
            final Set<UnitOfWork> interests = new HashSet<>();
            for (int i = 0; i < NUMBER_OF_ETH_INTERFACE; i++) {
                // Covers the text addresses, the MAC, and both the value and the definition of the
                // link status and the SFP presence.
                for (String id : Arrays.asList(SYSTEM_IP_ADDRESS[i].name(), SYSTEM_SUBNET_MASK[i].name(),
                        SYSTEM_DEFAULT_GATEWAY[i].name(), MAC_ADDRESS[i].name(), STATUS_LINK[i].name(),
                        STATUS_LINK[i].info(), SFP_PRESENCE[i].name(), SFP_PRESENCE[i].info())) {
                    interests.add(new UnitOfWork(id, Collections.singletonList(id)));
                }
            }
            // The operation mode is registered once because it is card-wide, not per port.
            interests.add(new UnitOfWork(SYSTEM_OPERATION_MODE.name(), Collections.singletonList(SYSTEM_OPERATION_MODE.name())));
            handler.addInterests(interests);
        }

        /** Sets off the event thread, as a call to a remote device would. */
        @Override
        public void setParameter(String id, String command, Object value) {
            final RuntimeMessage message = new RuntimeMessage();
            message.addParameter(id, value);
            // A new thread per set keeps the event thread free; the tracker's set is synchronized,
            // so concurrent sets run one after another.
            new Thread(() -> handler.set(message)).start();
        }

        @Override
        public void updated(StateChangeEvent event) {
            final String id = event.getId();
            // The state holds the unit's only key under the unit id, so reading by id returns the
            // changed value.
            final Object value = event.getState().getParameter(id);
            log.info("updated - " + id + " = " + value);
            EventQueue.invokeLater(() -> {
                // MTParameter values are definitions published under info ids and go to newInfo;
                // anything else is a plain value and goes to newVal.
                if (value instanceof MTParameter) {
                    panel.newInfo(id, value);
                } else {
                    panel.newVal(id, value);
                }
            });
        }

        /**
         * The tracker calls requested only on key owners, and this client takes ownership of
         * nothing, so the method stays empty.
         */
        @Override
        public void requested(StateChangeEvent event) {
        }
    }
}
