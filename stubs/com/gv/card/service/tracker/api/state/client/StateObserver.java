// Stand-in for the card service's state tracker API (not served by any registry).
package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.tracker.api.state.StateChangeEvent;

public interface StateObserver {

    /** A key of a unit the observer is interested in has changed. */
    void updated(StateChangeEvent event);

    /** Another observer asks for a change of a key this observer owns. */
    void requested(StateChangeEvent event);
}
