/*
 * Builds a read-only status panel for one Ethernet port from up to seventeen optional keys. The
 * constructor stores the keys and calls initComponents, which asks the owner to insert one display
 * item per non-null key and then sets its description text. Items are placed at consecutive
 * positions in a fixed order, so absent keys leave no gaps. The panel keeps no references to the
 * inserted items and has no listeners of its own.
 */
package com.gv.card.service.features.ipnetwork.ui;

import com.gv.card.service.commons.key.Key;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTLabel;
import com.miranda.icontrol.beans.MTOneImageStatus;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.panel.MTGenericPanelInterface;

import java.beans.PropertyVetoException;

public class NetworkStatusUI extends MTGenericPanel.InsetBorderedPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Every key field may be null, and a null key leaves its row out of the panel.
	 */
	private Key statusLinkKey 			= null;
	private Key speedKey 	  			= null;		
	private Key ipAddressKey  			= null;
	private Key subnetMaskKey 			= null;
	private Key gatewayKey 				= null;
	private Key macAddressKey 			= null;
	private Key sfpPresenceKey 			= null;	
	private Key typeKey 				= null;
	private Key vendorKey 				= null;
	private Key partNbrKey 				= null;
	private Key serialNbrKey 			= null;
	private Key dateCodeKey 			= null;
	private Key temperatureKey 			= null;
	private Key voltageKey 				= null;
	private Key rxPwrKey 	  			= null;		
	private Key txPwrKey 	  			= null;		
	private Key txWavelengthKey  		= null;	
	/**
	 * Used only while building, to insert the items.
	 */
	private MTGenericPanelInterface owner 	= null;
	
	/**
	 * Creates the status panel; a null key leaves its row out.
	 */
	public NetworkStatusUI(final MTGenericPanelInterface owner, final int interfaceIndex, final Key statusLinkKey, final Key speedKey, final Key ipAddressKey,
			 			   final Key subnetMaskKey, final Key gatewayKey, final Key macAddressKey, final Key sfpPresenceKey, final Key typeKey,
			 			   final Key vendorKey, final Key partNbrKey, final Key serialNbrKey, final Key dateCodeKey, final Key temperatureKey,
			 			   final Key voltageKey, final Key rxPwrKey, final Key txPwrKey, final Key txWavelengthKey) {
		// The title is one-based, so interfaceIndex 0 gives "ETH 1 Status".
		super(15, 10, 5, 10, String.format("ETH %d Status", interfaceIndex + 1));
        this.owner = owner;
        this.statusLinkKey = statusLinkKey;
        this.speedKey = speedKey;
        this.ipAddressKey = ipAddressKey;
        this.subnetMaskKey = subnetMaskKey;
        this.gatewayKey = gatewayKey; 
        this.macAddressKey = macAddressKey;
        this.sfpPresenceKey = sfpPresenceKey;
        this.typeKey = typeKey;
        this.vendorKey = vendorKey;
        this.partNbrKey = partNbrKey;
        this.serialNbrKey = serialNbrKey;
        this.dateCodeKey = dateCodeKey;
        this.temperatureKey = temperatureKey;
        this.voltageKey = voltageKey;
        this.rxPwrKey = rxPwrKey;
        this.txPwrKey = txPwrKey;
        this.txWavelengthKey = txWavelengthKey;
        
        // All the keys are assigned above, which initComponents needs because it reads them.
        try {
			this.initComponents();
		} catch(PropertyVetoException e) {
			// won't get in here
		}
	}

	/**
	 * Called from Constructor
	 */
	private void initComponents() throws PropertyVetoException {	
		// Insert the status elements 
		int pos = 0;
		
		// pos gives each present key the next position: with the link and IP keys set and speed
		// null, the link goes to 0 and the IP to 1.
		this.setLayout(new MTGridLayout(17, 3));
		
		if(this.statusLinkKey != null) {
    		// The owner must return an MTOneImageStatus for this key, or the cast throws
    		// ClassCastException; the two image rows pass 2 and 0 as their last arguments where
    		// text rows pass 3 and 10.
    		MTOneImageStatus linkIsUpStatus = (MTOneImageStatus) this.owner.insertItem(this, this.statusLinkKey.name(), this.statusLinkKey.info(), pos++, 0, 1, 2, 0);
    		linkIsUpStatus.setDescription("Link: ");
    	}
		
		if(this.speedKey != null) {		
			// Text rows are cast to MTLabel, so the owner must create a label for each of these
			// keys.
			MTLabel speedStatus = (MTLabel) this.owner.insertItem(this, this.speedKey.name(), this.speedKey.info(), pos++, 0, 1, 3, 10);
			speedStatus.setDescription("Speed: ");			
		}
				
		if(this.ipAddressKey != null) {	
			MTLabel ipAddressStatus = (MTLabel) this.owner.insertItem(this, this.ipAddressKey.name(), this.ipAddressKey.info(), pos++, 0, 1, 3, 10);
			ipAddressStatus.setDescription("IP Address: ");			
		}
		
		if(this.subnetMaskKey != null) {	
			MTLabel subnetMaskStatus = (MTLabel) this.owner.insertItem(this, this.subnetMaskKey.name(), this.subnetMaskKey.info(), pos++, 0, 1, 3, 10);
			subnetMaskStatus.setDescription("Subnet Mask: ");			
		}
		
		if(this.gatewayKey != null) {	
			MTLabel gatewayStatus = (MTLabel) this.owner.insertItem(this, this.gatewayKey.name(), this.gatewayKey.info(), pos++, 0, 1, 3, 10);
			gatewayStatus.setDescription("Gateway: ");			
		}
		
		if(this.macAddressKey != null) {	
			MTLabel macAddressStatus = (MTLabel) this.owner.insertItem(this, this.macAddressKey.name(), this.macAddressKey.info(), pos++, 0, 1, 3, 10);
			macAddressStatus.setDescription("MAC Address: ");			
		}
				
		if(this.sfpPresenceKey != null) {
	        // The second image row, built like the link row with the same trailing arguments.
	        MTOneImageStatus sfpPresenceStatus = (MTOneImageStatus) this.owner.insertItem(this, this.sfpPresenceKey.name(), this.sfpPresenceKey.info(), pos++, 0, 1, 2, 0);
			sfpPresenceStatus.setDescription("SFP Presence: ");
		}		

		if(this.typeKey != null) {		
			MTLabel typeStatus = (MTLabel) this.owner.insertItem(this, this.typeKey.name(), this.typeKey.info(), pos++, 0, 1, 3, 10);
			typeStatus.setDescription("Type: ");			
		}
				
		if(this.vendorKey != null) {		
			final MTLabel vendorStatus = (MTLabel) this.owner.insertItem(this, this.vendorKey.name(), this.vendorKey.info(), pos++, 0, 1, 3, 10);
			vendorStatus.setDescription("Vendor: ");			
		}
		
		if(this.partNbrKey != null) {		
			MTLabel partNbrStatus = (MTLabel) this.owner.insertItem(this, this.partNbrKey.name(), this.partNbrKey.info(), pos++, 0, 1, 3, 10);
			partNbrStatus.setDescription("Part Nbr: ");			
		}

		if(this.serialNbrKey != null) {
			MTLabel serialNbrStatus = (MTLabel) this.owner.insertItem(this, this.serialNbrKey.name(), this.serialNbrKey.info(), pos++, 0, 1, 3, 10);
			serialNbrStatus.setDescription("Serial Nbr: ");			
		}

		if(this.dateCodeKey != null) {
			MTLabel dateCodeStatus = (MTLabel) this.owner.insertItem(this, this.dateCodeKey.name(), this.dateCodeKey.info(), pos++, 0, 1, 3, 10);
			dateCodeStatus.setDescription("Date Code: ");			
		}

		if(this.temperatureKey != null) {
			MTLabel temperatureStatus = (MTLabel) this.owner.insertItem(this, this.temperatureKey.name(), this.temperatureKey.info(), pos++, 0, 1, 3, 10);
			// The units are stated only in the description text.
			temperatureStatus.setDescription("Temp (C): ");			
		}

		if(this.voltageKey != null) {
			MTLabel voltageStatus = (MTLabel) this.owner.insertItem(this, this.voltageKey.name(), this.voltageKey.info(), pos++, 0, 1, 3, 10);
			voltageStatus.setDescription("Voltage (V): ");			
		}

		if(this.rxPwrKey != null) {		
			MTLabel rxPwrStatus = (MTLabel) this.owner.insertItem(this, this.rxPwrKey.name(), this.rxPwrKey.info(), pos++, 0, 1, 3, 10);
			rxPwrStatus.setDescription("Rx Pwr (dBm): ");			
		}

		if(this.txPwrKey != null) {		
			MTLabel txPwrStatus = (MTLabel) this.owner.insertItem(this, this.txPwrKey.name(), this.txPwrKey.info(), pos++, 0, 1, 3, 10);
			txPwrStatus.setDescription("Tx Pwr (dBm): ");	
		}

		// This is the last row; with every key present pos ends at 17, one position per key.
		if(this.txWavelengthKey != null) {		
			MTLabel txWavelengthStatus = (MTLabel) this.owner.insertItem(this, this.txWavelengthKey.name(), this.txWavelengthKey.info(), pos++, 0, 1, 3, 10);
			txWavelengthStatus.setDescription("Tx Wavelength (nm): ");			
		}
	}
}
