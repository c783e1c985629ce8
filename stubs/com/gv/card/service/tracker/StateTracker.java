// Stand-in for the card service's state tracker (a server, not served by any registry): keeps the
// current value of every id in memory and tells owners and interested observers of each set.
package com.gv.card.service.tracker;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StateTracker {

    private final Map<String, Object> values = new HashMap<>();
    /** Per key, its owner and the id of the unit it was owned under. */
    private final Map<String, Entry<StateObserver, String>> owners = new HashMap<>();
    private final List<Entry<StateObserver, UnitOfWork>> interests = new ArrayList<>();

    /** The handler through which the given observer talks to this tracker. */
    public StateHandler handlerFor(StateObserver observer) {
        return new StateHandler() {
            @Override
            public void requestOwnership(Set<UnitOfWork> units, PushStrategyType pushStrategy) {
                synchronized (StateTracker.this) {
                    for (UnitOfWork unit : units) {
                        for (String key : unit.getKeys()) {
                            owners.put(key, new SimpleEntry<>(observer, unit.getId()));
                        }
                    }
                }
            }

            @Override
            public void addInterests(Set<UnitOfWork> units) {
                synchronized (StateTracker.this) {
                    for (UnitOfWork unit : units) {
                        interests.add(new SimpleEntry<>(observer, unit));
                    }
                }
            }

            @Override
            public void set(RuntimeMessage message) {
                StateTracker.this.set(observer, message);
            }
        };
    }

    /**
     * Stores the keys that the setter owns or nobody owns and tells the interested observers; the
     * keys owned by others are asked of their owners instead.
     */
    private synchronized void set(StateObserver setter, RuntimeMessage message) {
        final List<String> stored = new ArrayList<>();
        final Map<Entry<StateObserver, String>, RuntimeMessage> requests = new LinkedHashMap<>();
        for (String id : message.getIds()) {
            final Entry<StateObserver, String> owner = owners.get(id);
            if (owner == null || owner.getKey() == setter) {
                values.put(id, message.getParameter(id));
                stored.add(id);
            } else {
                requests.computeIfAbsent(owner, o -> new RuntimeMessage()).addParameter(id, message.getParameter(id));
            }
        }
        for (Entry<Entry<StateObserver, String>, RuntimeMessage> request : requests.entrySet()) {
            request.getKey().getKey().requested(new StateChangeEvent(request.getKey().getValue(), request.getValue()));
        }
        // A copy, since an observer may add interests or set again while it is told.
        for (Entry<StateObserver, UnitOfWork> interest : new ArrayList<>(interests)) {
            final UnitOfWork unit = interest.getValue();
            if (unit.getKeys().stream().anyMatch(stored::contains)) {
                final RuntimeMessage state = new RuntimeMessage();
                unit.getKeys().forEach(key -> state.addParameter(key, values.get(key)));
                interest.getKey().updated(new StateChangeEvent(unit.getId(), state));
            }
        }
    }
}
