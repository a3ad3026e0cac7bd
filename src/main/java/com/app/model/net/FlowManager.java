/*
 * A single app-wide instance whose synchronized newFlow makes a named Flow, keeps it in a list and
 * returns it.
 */
package com.app.model.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the traffic counters of the app's parts.
 */
public class FlowManager {
    private static final FlowManager INSTANCE = new FlowManager();

    private final List<Flow> flows = new ArrayList<>();

    public static FlowManager instance() {
        return INSTANCE;
    }

    public synchronized Flow newFlow(String name) {
        Flow flow = new Flow(name);
        flows.add(flow);
        return flow;
    }
}
