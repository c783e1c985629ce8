/*
 * Shows and edits one Ethernet port's IP address, subnet mask, gateway and, for every port after
 * the first, an operation mode, and sends them to the device as one SET. Values that arrive from
 * the device through the shared NetworkSettingsListener are kept as a baseline and copied into the
 * widgets. Widget listeners compare each change with that baseline, color a differing widget
 * magenta and enable Apply and Cancel. hasPendingEdit reads those colors back, so the color itself
 * is the pending-edit state. Apply sends the widget contents and clears the colors, and Cancel
 * puts the baseline back. The constructor must build the listeners, then the widgets, then the
 * device bindings.
 */
package com.gv.card.service.features.ipnetwork.ui;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.common.formatter.RegexFormatter;
import com.gv.card.service.features.common.utils.OperationMode;
import com.gv.card.service.features.ipnetwork.common.IpNetworkConstants;
import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.beans.MTBeanConstants;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.beans.ProxyProcessorListener;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.panel.MTGenericPanelInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class NetworkSettingsUI extends MTGenericPanel.InsetBorderedPanel {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(NetworkSettingsUI.class);

	private static final String IP_ADDRESS_LABEL 			= "IP Address:";
	private static final String SUBNET_MASK_LABEL 			= "Subnet Mask:";
	private static final String GATEWAY_LABEL 				= "Gateway:";
	private static final String OPERATION_MODE_LABEL 		= "Operation Mode:";	
	
	/**
	 * Accepts dotted-quad IPv4 text with each octet 0-255. The pattern has no ^ or $, so how
	 * partial matches are treated depends on RegexFormatter. A formatter serves one field at a
	 * time, so each field has its own.
	 */
	private static final String IP_PATTERN 					= "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
	private final RegexFormatter IP_FORMAT 					= new RegexFormatter(IP_PATTERN);
	private final RegexFormatter GATEWAY_FORMAT 			= new RegexFormatter(IP_PATTERN);
	private final RegexFormatter SUBNET_FORMAT 				= new RegexFormatter("^(((255\\.){3}(255|254|252|248|240|224|192|128|0+))|((255\\.){2}(255|254|252|248|240|224|192|128|0+)\\.0)|((255\\.)(255|254|252|248|240|224|192|128|0+)(\\.0+){2})|((255|254|252|248|240|224|192|128|0+)(\\.0+){3}))$");

	/**
	 * Its name is the parameter that Apply sends the SET to; it is chosen per port from the
	 * constant array.
	 */
	private final Key networkConfigKey;
	private final Key ipAddressKey;
	private final Key subnetMaskKey;
	private final Key defaultGatewayKey;
	/**
	 * Null on port 0, where it turns off the combo box, its listener, its binding and the mode
	 * entry in the SET list.
	 */
	private final Key operationModeKey;
	
	/**
	 * Supplies the proxy used by Apply and the bindItem calls that deliver device values.
	 */
	private MTGenericPanelInterface owner;
	
	/**
	 * One handler serves every binding and tells parameters apart by key name in newVal.
	 */
	private final NetworkSettingsListener proxyValueHandler 			= new NetworkSettingsListener();
	private PropertyChangeListener jFormattedTextFieldListener		 	= null;
	private ActionListener comboboxListener							 	= null;
	private ActionListener applyListener							 	= null;
	private ActionListener cancelListener							 	= null;
	
	private JFormattedTextField ipAddressTextBox 					 	= null;
	private JFormattedTextField subnetMaskTextBox 					 	= null;
	private JFormattedTextField defaultGatewayTextBox 				 	= null;
	private JComboBox<OperationMode> operationModeComboBox 				= null;
	private JButton applyButton 								     	= null;
	private JButton cancelButton							     		= null;
	
	/**
	 * These four fields hold the last values received from the device; edits are compared against
	 * them and Cancel restores them.
	 */
	private String ipAddress 										 	= null;
	private String subnetMask										 	= null;
	private String defaultGateway										= null;
	private OperationMode operationMode							        = null;

	public NetworkSettingsUI(final MTGenericPanelInterface owner, final int interfaceIndex) {
		// The title is one-based, so interfaceIndex 0 gives "ETH 1 Port".
		super(15, 10, 5, 10, String.format("ETH %d Port", interfaceIndex + 1));
		this.owner = owner;

		// interfaceIndex indexes the per-port key arrays, so an index outside them throws
		// ArrayIndexOutOfBoundsException here.
		this.networkConfigKey = IpNetworkConstants.SYSTEM_NETWORK_CONFIG[interfaceIndex];
		this.ipAddressKey = IpNetworkConstants.SYSTEM_IP_ADDRESS[interfaceIndex];
		this.subnetMaskKey = IpNetworkConstants.SYSTEM_SUBNET_MASK[interfaceIndex];
		this.defaultGatewayKey = IpNetworkConstants.SYSTEM_DEFAULT_GATEWAY[interfaceIndex];
		// The mode key is one shared constant, not indexed by port, and only ports after the first
		// use it.
		this.operationModeKey = ((interfaceIndex == 0) ? null : IpNetworkConstants.SYSTEM_OPERATION_MODE);

		// Committing on each valid edit fires "value" changes while the user types, which drives
		// the edit highlighting.
		IP_FORMAT.setOverwriteMode(false);
		GATEWAY_FORMAT.setOverwriteMode(false);
		SUBNET_FORMAT.setOverwriteMode(false);
		IP_FORMAT.setCommitsOnValidEdit(true);
		GATEWAY_FORMAT.setCommitsOnValidEdit(true);
		SUBNET_FORMAT.setCommitsOnValidEdit(true);

		// Must run before initComponents, which attaches these listener fields to the widgets it
		// creates.
		this.initListeners();
		
		try {
			this.initComponents();
		} catch(PropertyVetoException e) {
			// won't get in here
		}

		// Runs last because newVal writes into the text boxes and combo box, which must already
		// exist.
		this.registerInterests();
	}

	/**
	 * Initialize the listeners for this panel.
	 *
	 */
	private void initListeners() {
		// The three text fields share this listener, registered only for their "value" property.
		this.jFormattedTextFieldListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				JFormattedTextField source = (JFormattedTextField) evt.getSource();
				
				// A change counts as a user edit only if the field already held a non-empty value
				// and the new value differs from the last one received from the device. The first
				// value filled in from the device therefore never highlights. The buttons stay
				// enabled while any edit is pending.
				if((evt.getOldValue() != null) && 
				   (!evt.getOldValue().equals("")) &&
				   (!evt.getOldValue().equals(evt.getNewValue())) &&
				   ((source == ipAddressTextBox && !evt.getNewValue().equals(ipAddress)) ||
				    (source == subnetMaskTextBox && !evt.getNewValue().equals(subnetMask)) ||
				    (source == defaultGatewayTextBox && !evt.getNewValue().equals(defaultGateway)))) {
					// Magenta marks an edit not yet applied; hasPendingEdit detects pending edits
					// by this exact color.
					source.setForeground(Color.magenta);
					NetworkSettingsUI.this.applyButton.setEnabled(true);
					NetworkSettingsUI.this.cancelButton.setEnabled(true);
				} else {
					source.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
					// Back on the baseline, or on a first fill, the buttons follow the other
					// widgets: if the user restores the IP while the mask is still magenta, both
					// buttons stay enabled.
					NetworkSettingsUI.this.applyButton.setEnabled(NetworkSettingsUI.this.hasPendingEdit());
					NetworkSettingsUI.this.cancelButton.setEnabled(NetworkSettingsUI.this.hasPendingEdit());
				}
			}
		};
		
		// Null for port 0, where no combo box is built.
		this.comboboxListener = ((this.operationModeKey == null) ? null : new ActionListener() {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent e) {
					JComboBox<OperationMode> source = (JComboBox<OperationMode>) e.getSource();
					
					// Compares the selection by reference with the last mode received from the
					// device.
					if((source == NetworkSettingsUI.this.operationModeComboBox) &&
					   (source.getSelectedItem() != NetworkSettingsUI.this.operationMode)) {
						source.setForeground(Color.magenta);
						NetworkSettingsUI.this.applyButton.setEnabled(true);
						NetworkSettingsUI.this.cancelButton.setEnabled(true);
					} else {
						source.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
						NetworkSettingsUI.this.applyButton.setEnabled(NetworkSettingsUI.this.hasPendingEdit());
						NetworkSettingsUI.this.cancelButton.setEnabled(NetworkSettingsUI.this.hasPendingEdit());
					}
				} 
		} );

		// Sends every current field value, changed or not, in one list whose order is IP, mask,
		// gateway and then mode when a mode key exists.
		this.applyListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if(NetworkSettingsUI.this.operationModeKey != null) { 
						NetworkSettingsUI.this.owner.getProxy().setParameter(NetworkSettingsUI.this.networkConfigKey.name(), "SET",
								   Arrays.asList(NetworkSettingsUI.this.ipAddressTextBox.getValue().toString(), // IP_ADDRESS
												 NetworkSettingsUI.this.subnetMaskTextBox.getValue().toString(), // SUBNET_MASK
												 NetworkSettingsUI.this.defaultGatewayTextBox.getValue(), // DEFAULT_GATEWAY
												 ((OperationMode) NetworkSettingsUI.this.operationModeComboBox.getSelectedItem()).getName())); // OPERATION_MODE
					} else {
						NetworkSettingsUI.this.owner.getProxy().setParameter(NetworkSettingsUI.this.networkConfigKey.name(), "SET",
								   Arrays.asList(NetworkSettingsUI.this.ipAddressTextBox.getValue().toString(), // IP_ADDRESS
												 NetworkSettingsUI.this.subnetMaskTextBox.getValue().toString(), // SUBNET_MASK
												 NetworkSettingsUI.this.defaultGatewayTextBox.getValue())); // DEFAULT_GATEWAY																								
					}
					// Only a SET that went out clears the highlights and buttons; after a failure the
					// edit stays pending, so it shows as not applied and can be applied again.
					NetworkSettingsUI.this.ipAddressTextBox.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
					NetworkSettingsUI.this.subnetMaskTextBox.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
					NetworkSettingsUI.this.defaultGatewayTextBox.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
					if(NetworkSettingsUI.this.operationModeKey != null) {
						NetworkSettingsUI.this.operationModeComboBox.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
					}
					NetworkSettingsUI.this.applyButton.setEnabled(false);
					NetworkSettingsUI.this.cancelButton.setEnabled(false);
				} catch(RemoteException ex) {
					// The failure is only logged and nothing on screen reports it.
					log.warn("applyListener#actionPerformed - Failed setting parameter value", ex);
				}
			}
		};

		this.cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NetworkSettingsUI.this.ipAddressTextBox.setValue(NetworkSettingsUI.this.ipAddress);
				NetworkSettingsUI.this.subnetMaskTextBox.setValue(NetworkSettingsUI.this.subnetMask);
				NetworkSettingsUI.this.defaultGatewayTextBox.setValue(NetworkSettingsUI.this.defaultGateway);
				if(NetworkSettingsUI.this.operationModeKey != null) {
					NetworkSettingsUI.this.operationModeComboBox.setSelectedItem(NetworkSettingsUI.this.operationMode);			
				}
				// Disabled here as well, so Cancel clears the buttons even when a restore fires no
				// change.
				NetworkSettingsUI.this.applyButton.setEnabled(false);
				NetworkSettingsUI.this.cancelButton.setEnabled(false);
			}
		};
	}

	/**
	 * Initializes all of the UI components for this panel.
	 * 
	 * @throws PropertyVetoException if we need to fire off a Property Veto.
	 */
	private void initComponents() throws PropertyVetoException {
		// Labels use a second constraint value of 0 and their widgets 5, while the first value
		// steps by 15 per row, with the buttons at 70.
		setLayout(new MTGridLayout(110, 10));

		JLabel ipAddressLabel = new JLabel();
		ipAddressLabel.setText(NetworkSettingsUI.IP_ADDRESS_LABEL);
		ipAddressLabel.setFont(MTBeanConstants.fnt10);
		add(ipAddressLabel, new MTGridLayoutConstraint(0, 0, 10, 5));

		// Each field gets its own formatter instance, as noted on IP_PATTERN.
		this.ipAddressTextBox = new JFormattedTextField(IP_FORMAT);
		this.ipAddressTextBox.setFont(MTBeanConstants.fnt10);
		this.ipAddressTextBox.addPropertyChangeListener("value", this.jFormattedTextFieldListener);		
		add(this.ipAddressTextBox, new MTGridLayoutConstraint(0, 5, 10, 5));

		JLabel subnetMaskLabel = new JLabel();
		subnetMaskLabel.setText(NetworkSettingsUI.SUBNET_MASK_LABEL);
		subnetMaskLabel.setFont(MTBeanConstants.fnt10);
		add(subnetMaskLabel, new MTGridLayoutConstraint(15, 0, 10, 5));

		this.subnetMaskTextBox = new JFormattedTextField(SUBNET_FORMAT);
		this.subnetMaskTextBox.setFont(MTBeanConstants.fnt10);
		this.subnetMaskTextBox.addPropertyChangeListener("value", this.jFormattedTextFieldListener);		
		add(this.subnetMaskTextBox, new MTGridLayoutConstraint(15, 5, 10, 5));

		JLabel gatewayLabel = new JLabel();
		gatewayLabel.setText(NetworkSettingsUI.GATEWAY_LABEL);
		gatewayLabel.setFont(MTBeanConstants.fnt10);
		add(gatewayLabel, new MTGridLayoutConstraint(30, 0, 10, 5));

		this.defaultGatewayTextBox = new JFormattedTextField(GATEWAY_FORMAT);
		this.defaultGatewayTextBox.setFont(MTBeanConstants.fnt10);
		this.defaultGatewayTextBox.addPropertyChangeListener("value", this.jFormattedTextFieldListener);				
		add(this.defaultGatewayTextBox, new MTGridLayoutConstraint(30, 5, 10, 5));

		// Without a mode key operationModeComboBox stays null, which hasPendingEdit and every
		// other use guard against.
		if(this.operationModeKey != null) {
			JLabel operationModeLabel = new JLabel();
			operationModeLabel.setText(NetworkSettingsUI.OPERATION_MODE_LABEL);
			operationModeLabel.setFont(MTBeanConstants.fnt10);
			add(operationModeLabel, new MTGridLayoutConstraint(45, 0, 10, 5));

			this.operationModeComboBox = new JComboBox<>(OperationMode.values());
			this.operationModeComboBox.setFont(MTBeanConstants.fnt10);
			this.operationModeComboBox.addActionListener(this.comboboxListener);					
			add(this.operationModeComboBox, new MTGridLayoutConstraint(45, 5, 10, 5));
		}
		
		this.applyButton = new JButton("Apply");
		this.applyButton.addActionListener(this.applyListener);
		// Both buttons start disabled and are enabled only when a listener sees a pending edit.
		this.applyButton.setEnabled(false);
		add(this.applyButton, new MTGridLayoutConstraint(70, 0, 10, 5));

		this.cancelButton = new JButton("Cancel");
		this.cancelButton.addActionListener(this.cancelListener);
		this.cancelButton.setEnabled(false);
		add(this.cancelButton, new MTGridLayoutConstraint(70, 5, 10, 5));
	}

	/**
	 * Binds the network parameters of this panel to the value listener.
	 */
	private void registerInterests() {
		// Each processor is named after its key, so newVal receives that key name and matches it
		// against the key fields.
		GenericProxyProcessor pp = new GenericProxyProcessor(this.ipAddressKey.name(), this.proxyValueHandler);
		this.owner.bindItem(pp, this.ipAddressKey.name(), null);

		pp = new GenericProxyProcessor(this.subnetMaskKey.name(), this.proxyValueHandler);
		this.owner.bindItem(pp, this.subnetMaskKey.name(), null);

		pp = new GenericProxyProcessor(this.defaultGatewayKey.name(), this.proxyValueHandler);
		this.owner.bindItem(pp, this.defaultGatewayKey.name(), null);
		
		// Port 0 binds only three parameters, since it has no mode key.
		if(this.operationModeKey != null) {
			pp = new GenericProxyProcessor(this.operationModeKey.name(), this.proxyValueHandler);
			this.owner.bindItem(pp, this.operationModeKey.name(), null);
		}
	}

	/**
	 * Tells whether any field or the combo box still shows an edit that was not applied.
	 */
	private boolean hasPendingEdit() {
		// The combo box is checked only when it exists; the text fields always exist once
		// initComponents has run.
		return Color.magenta.equals(this.ipAddressTextBox.getForeground()) ||
			   Color.magenta.equals(this.subnetMaskTextBox.getForeground()) ||
			   Color.magenta.equals(this.defaultGatewayTextBox.getForeground()) ||
			   ((this.operationModeComboBox != null) && Color.magenta.equals(this.operationModeComboBox.getForeground()));
	}

	/**
	 * Listener for the network settings (IP, subnet, gateway, and operation mode parameters)
	 */
	private class NetworkSettingsListener implements ProxyProcessorListener {

		/**
		 * Called when a new (or the first) value arrives for a registered parameter.
		 *
		 * @param key the parameter key
		 * @param newValue the value of the parameter
		 */
		@Override
        public void newVal(final String key, final Object newValue) {
			// A null key is dropped before logging.
			if(key == null) {
				return;
			}
			
			// Values that are not Strings are ignored for display but still logged below.
			if(newValue instanceof String) {
				if(key.equals(NetworkSettingsUI.this.ipAddressKey.name())) {
					// The baseline is stored before setValue, so the field listener sees a new
					// value equal to it and shows no highlight; in the opposite order a device
					// update over a non-empty field would look like a user edit.
					NetworkSettingsUI.this.ipAddress = newValue.toString();
					NetworkSettingsUI.this.ipAddressTextBox.setValue(newValue);
				} else if(key.equals(NetworkSettingsUI.this.subnetMaskKey.name())) {
					NetworkSettingsUI.this.subnetMask = newValue.toString();
					NetworkSettingsUI.this.subnetMaskTextBox.setValue(newValue);
				} else if(key.equals(NetworkSettingsUI.this.defaultGatewayKey.name())) {
					NetworkSettingsUI.this.defaultGateway = newValue.toString();
					NetworkSettingsUI.this.defaultGatewayTextBox.setValue(newValue);
				} else if((NetworkSettingsUI.this.operationModeKey != null) && (key.equals(NetworkSettingsUI.this.operationModeKey.name()))) {
					// The device text is converted to the enum, kept as the baseline and then
					// selected, so the combo listener compares against the new mode.
					NetworkSettingsUI.this.operationMode = OperationMode.toEnum(newValue.toString());
					NetworkSettingsUI.this.operationModeComboBox.setSelectedItem(NetworkSettingsUI.this.operationMode);
				}
			}
			
			// The guard skips building the message when info logging is off.
			if(log.isInfoEnabled()) {
				log.info("newVal - " + key + " = " + newValue);
			}
		}
		
		/**
		 * Info updates are ignored.
		 */
		@Override
        public void newInfo(final String key, final Object val) {
		}
	}
}
