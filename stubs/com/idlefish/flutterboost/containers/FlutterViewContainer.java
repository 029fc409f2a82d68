/*
 * Stand-in for com.idlefish.flutterboost.containers.FlutterViewContainer of flutter_boost: a
 * native container showing one Flutter page.
 */
package com.idlefish.flutterboost.containers;

import java.util.Map;

public interface FlutterViewContainer {
    String getUrl();

    Map<String, Object> getUrlParams();

    String getUniqueId();
}
