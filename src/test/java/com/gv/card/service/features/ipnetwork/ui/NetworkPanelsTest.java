/*
 * Drives the settings and status panels on an MTGenericPanel whose proxy lambda records each set
 * as [id, command, value], or throws RemoteException while deviceDown is true. Values arrive
 * through newVal and newInfo, as the monitoring client delivers them. Assertions find the Swing
 * children by type, in the order they were added. The last two tests cover RegexFormatter and
 * OperationMode.toEnum.
 */
package com.gv.card.service.features.ipnetwork.ui;

import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_DEFAULT_GATEWAY;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_IP_ADDRESS;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_NETWORK_CONFIG;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_OPERATION_MODE;
import static com.gv.card.service.features.ipnetwork.common.IpNetworkConstants.SYSTEM_SUBNET_MASK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gv.card.service.features.common.formatter.RegexFormatter;
import com.gv.card.service.features.common.utils.OperationMode;
import com.gv.card.service.features.ipnetwork.example.IpNetworkExample;
import com.miranda.icontrol.beans.MTBeanConstants;
import com.miranda.icontrol.beans.MTLabel;
import com.miranda.icontrol.beans.MTOneImageStatus;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatus;
import com.miranda.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import org.junit.Test;

/**
 * Jobs 4 and 5: the panels on a stand-in MTGenericPanel whose proxy records what it is given, or
 * fails while the device is down.
 */
public class NetworkPanelsTest {

	private final List<List<Object>> sent = new ArrayList<>();
	private boolean deviceDown;
	/**
	 * The lambda is the proxy's setParameter; it can throw the checked RemoteException only
	 * because that method declares it.
	 */
	private final MTGenericPanel panel = new MTGenericPanel((id, command, value) -> {
		if (deviceDown) {
			throw new RemoteException("device down");
		}
		sent.add(Arrays.asList(id, command, value));
	});

	/**
	 * Looks only at direct children; getComponents returns them in the order they were added.
	 */
	private static <T> List<T> components(Container container, Class<T> type) {
		final List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
		}
		return found;
	}

	/**
	 * commitEdit throws ParseException when the field's formatter refuses the text, so reaching
	 * fail means the text was accepted.
	 */
	private static void rejects(JFormattedTextField field, String text) {
		field.setText(text);
		try {
			field.commitEdit();
			fail(text + " committed");
		} catch (ParseException expected) {
		}
	}

	@Test
	public void firstPortSettingsValidateApplyAndCancel() throws ParseException {
		// The panel is built before any values arrive, so it must pick up values pushed later.
		final NetworkSettingsUI ui = new NetworkSettingsUI(panel, 0);
		panel.newVal(SYSTEM_IP_ADDRESS[0].name(), "10.0.0.2");
		panel.newVal(SYSTEM_SUBNET_MASK[0].name(), "255.255.255.0");
		panel.newVal(SYSTEM_DEFAULT_GATEWAY[0].name(), "10.0.0.1");
		final List<JFormattedTextField> fields = components(ui, JFormattedTextField.class);
		final JButton apply = components(ui, JButton.class).get(0);
		final JButton cancel = components(ui, JButton.class).get(1);
		final JFormattedTextField ip = fields.get(0);
		assertEquals("10.0.0.1", fields.get(2).getText());
		// Port 0 shows no mode selector; port 1 does, as the next test shows.
		assertTrue(components(ui, JComboBox.class).isEmpty());
		assertFalse(apply.isEnabled() || cancel.isEnabled());

		// One octet is above 255.
		rejects(ip, "300.1.1.1");
		// This mask's set bits are not contiguous.
		rejects(fields.get(1), "255.0.255.0");
		assertFalse(apply.isEnabled());

		// Typing commits on a valid edit, also after another field took a device value.
		ip.setText("10.0.0.9");
		// The test expects magenta to mark a pending edit.
		assertEquals(Color.magenta, ip.getForeground());
		assertTrue(apply.isEnabled() && cancel.isEnabled());
		panel.newVal(SYSTEM_DEFAULT_GATEWAY[0].name(), "10.0.0.254");
		assertTrue("the IP edit is still pending", apply.isEnabled() && cancel.isEnabled());

		// The test expects a failed SET to leave the field magenta and Apply enabled, so the user
		// can retry.
		deviceDown = true;
		apply.doClick();
		assertEquals(Color.magenta, ip.getForeground());
		assertTrue("a failed SET leaves the edit to apply again", apply.isEnabled());
		deviceDown = false;
		apply.doClick();
		// One SET sends all three fields together: the edited IP, the mask left untouched, and the
		// gateway that arrived from the device during the edit.
		assertEquals(Arrays.asList(Arrays.asList(SYSTEM_NETWORK_CONFIG[0].name(), "SET",
				Arrays.asList("10.0.0.9", "255.255.255.0", "10.0.0.254"))), sent);
		assertFalse(apply.isEnabled());

		// The test expects Cancel to restore the last device value and the default colour, and to
		// disable both buttons.
		ip.setText("10.0.0.7");
		cancel.doClick();
		assertEquals("10.0.0.2", ip.getValue());
		assertEquals(MTBeanConstants.TEXTFIELD_FORECOLOR, ip.getForeground());
		assertFalse(apply.isEnabled() || cancel.isEnabled());
	}

	@Test
	public void secondPortSendsTheOperationMode() {
		panel.newVal(SYSTEM_IP_ADDRESS[1].name(), "10.1.0.2");
		panel.newVal(SYSTEM_SUBNET_MASK[1].name(), "255.0.0.0");
		panel.newVal(SYSTEM_DEFAULT_GATEWAY[1].name(), "10.1.0.1");
		panel.newVal(SYSTEM_OPERATION_MODE.name(), "ON");
		// The values are pushed before this panel is built, so it must read them when constructed.
		final NetworkSettingsUI ui = new NetworkSettingsUI(panel, 1);
		final JComboBox<?> mode = components(ui, JComboBox.class).get(0);
		final JButton apply = components(ui, JButton.class).get(0);
		assertEquals(OperationMode.ON, mode.getSelectedItem());
		assertFalse(apply.isEnabled());

		mode.setSelectedItem(OperationMode.OFF);
		assertTrue(apply.isEnabled());
		apply.doClick();
		// Port 1 adds the mode name as a fourth element.
		assertEquals(Arrays.asList(Arrays.asList(SYSTEM_NETWORK_CONFIG[1].name(), "SET",
				Arrays.asList("10.1.0.2", "255.0.0.0", "10.1.0.1", "OFF"))), sent);
	}

	@Test
	public void statusRowsPackInOrderAndShowLiveValues() {
		// The same two-status definition is given to both link and SFP presence, so a link value
		// of 1 reads "Present".
		final MTParameter presence = new MTParameter(new MTStatusInfo("", new MTStatus[] {
				new MTStatus("Absent", "Absent", "Absent", 0), new MTStatus("Present", "Present", "Present", 1) }), 23, true, 1);
		panel.newInfo(IpNetworkExample.STATUS_LINK[0].info(), presence);
		panel.newInfo(IpNetworkExample.SFP_PRESENCE[0].info(), presence);
		panel.newVal(IpNetworkExample.STATUS_LINK[0].name(), 1);
		panel.newVal(SYSTEM_IP_ADDRESS[0].name(), "10.0.0.2");
		panel.newVal(IpNetworkExample.MAC_ADDRESS[0].name(), "00:00:5E:00:53:01");
		// Each non-null key gives one row, in argument order: link, IP, mask, MAC and SFP.
		final NetworkStatusUI ui = new NetworkStatusUI(panel, 0, IpNetworkExample.STATUS_LINK[0], null, SYSTEM_IP_ADDRESS[0],
				SYSTEM_SUBNET_MASK[0], null, IpNetworkExample.MAC_ADDRESS[0], IpNetworkExample.SFP_PRESENCE[0],
				null, null, null, null, null, null, null, null, null, null);
		// These values arrive after construction, and the rows must show them.
		panel.newVal(SYSTEM_SUBNET_MASK[0].name(), "255.255.255.0");
		panel.newVal(IpNetworkExample.SFP_PRESENCE[0].name(), 0);

		final Component[] rows = ui.getComponents();
		assertEquals(Arrays.asList(MTOneImageStatus.class, MTLabel.class, MTLabel.class, MTLabel.class, MTOneImageStatus.class),
				Arrays.asList(rows[0].getClass(), rows[1].getClass(), rows[2].getClass(), rows[3].getClass(), rows[4].getClass()));
		assertEquals(Arrays.asList("Link: Present", "IP Address: 10.0.0.2", "Subnet Mask: 255.255.255.0",
				"MAC Address: 00:00:5E:00:53:01", "SFP Presence: Absent"), Arrays.asList(((MTOneImageStatus) rows[0]).getText(),
				((MTLabel) rows[1]).getText(), ((MTLabel) rows[2]).getText(), ((MTLabel) rows[3]).getText(),
				((MTOneImageStatus) rows[4]).getText()));

		// The height fits 17 rows of 20 pixels plus the insets; the test expects row r to start at
		// insets.top + 20r, for example row 2 at top + 40.
		ui.setSize(300, 17 * 20 + ui.getInsets().top + ui.getInsets().bottom);
		ui.doLayout();
		final Insets insets = ui.getInsets();
		for (int row = 0; row < rows.length; row++) {
			assertEquals(insets.top + row * 20, rows[row].getY());
		}
	}

	@Test
	public void regexFormatterTakesOnlyWholeMatches() throws ParseException {
		// matches() requires the whole text to match, so "42" passes and the partial match "42a"
		// fails.
		final RegexFormatter formatter = new RegexFormatter("[0-9]+");
		assertEquals("42", formatter.stringToValue("42"));
		try {
			formatter.stringToValue("42a");
			fail("a partial match was taken");
		} catch (ParseException expected) {
		}
	}

	@Test
	public void operationModeToEnumKnowsOnlyItsNames() {
		// Only the exact enum names map to a mode; the text "null" returns null.
		assertEquals(OperationMode.OFF, OperationMode.toEnum("OFF"));
		assertNull(OperationMode.toEnum("null"));
	}
}
