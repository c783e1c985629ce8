// Stand-in for the card service's commons (not served by any registry): parameters by id, in the
// order they were added.
package com.gv.card.service.commons.message;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RuntimeMessage {

    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public void addParameter(String id, Object value) {
        parameters.put(id, value);
    }

    /** The value held under id, or null when absent. */
    public Object getParameter(String id) {
        return parameters.get(id);
    }

    /** A List value as it is, an array's elements as a list. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getArrayParameterAsList(String id) {
        final Object value = parameters.get(id);
        return (List<T>) (value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
    }

    public Set<String> getIds() {
        return parameters.keySet();
    }
}
