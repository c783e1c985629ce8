// Stand-in for the card service's state tracker API (not served by any registry): what an
// observer calls on the tracker.
package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.UnitOfWork;

import java.util.Set;

public interface StateHandler {

    enum PushStrategyType {
        FORCE_SET
    }

    void requestOwnership(Set<UnitOfWork> units, PushStrategyType pushStrategy);

    void addInterests(Set<UnitOfWork> units);

    void set(RuntimeMessage message);
}
