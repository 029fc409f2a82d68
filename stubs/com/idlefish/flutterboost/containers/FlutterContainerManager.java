/*
 * Stand-in for com.idlefish.flutterboost.containers.FlutterContainerManager of flutter_boost: the
 * Flutter page containers that are open, newest last.
 */
package com.idlefish.flutterboost.containers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterContainerManager {
    private static final FlutterContainerManager INSTANCE = new FlutterContainerManager();

    private final Map<String, FlutterViewContainer> allContainers = new LinkedHashMap<>();

    public static FlutterContainerManager instance() {
        return INSTANCE;
    }

    public void addContainer(String uniqueId, FlutterViewContainer container) {
        allContainers.remove(uniqueId);
        allContainers.put(uniqueId, container);
    }

    public void removeContainer(String uniqueId) {
        allContainers.remove(uniqueId);
    }

    /**
     * Top is the newest open container; flutter_boost also puts a reappearing container back on
     * top.
     */
    public FlutterViewContainer getTopContainer() {
        List<FlutterViewContainer> containers = new ArrayList<>(allContainers.values());
        return containers.isEmpty() ? null : containers.get(containers.size() - 1);
    }
}
