package com.gv.card.service.features.common.utils;

/**
 * Operation mode of an Ethernet port, named as the card's operation mode key carries it.
 */
public enum OperationMode {
    OFF, ON;

    public String getName() {
        return name();
    }

    /**
     * Returns the mode with the given name, or null for any other text.
     */
    public static OperationMode toEnum(String name) {
        for (OperationMode mode : values()) {
            if (mode.getName().equals(name)) {
                return mode;
            }
        }
        return null;
    }
}
