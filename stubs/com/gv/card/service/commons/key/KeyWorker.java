// Stand-in for the card service's commons (not served by any registry): joins a filter, its
// argument, indexes and a token into a key name, such as "NETWORK.ETH_INTERFACE_CONFIG[1].IP_ADDRESS".
package com.gv.card.service.commons.key;

public class KeyWorker {

    private final StringBuilder name = new StringBuilder();

    private KeyWorker() {
    }

    /** Starts a key; a null argument is left out. */
    public static KeyWorker filter(Enum<?> filter, String argument) {
        final KeyWorker worker = new KeyWorker();
        worker.name.append(filter.name());
        if (argument != null) {
            worker.name.append('(').append(argument).append(')');
        }
        return worker;
    }

    public KeyWorker index(Enum<?> index, int number) {
        name.append('.').append(index.name()).append('[').append(number).append(']');
        return this;
    }

    public Key token(Enum<?> token) {
        final String key = name + "." + token.name();
        return () -> key;
    }
}
