// Stand-in for the card service's commons (not served by any registry): a key of the state tracker.
package com.gv.card.service.commons.key;

public interface Key {

    /** The id under which the key's value is held. */
    String name();

    /** The id under which the key's parameter definition is published. */
    default String info() {
        return name() + ".info";
    }
}
