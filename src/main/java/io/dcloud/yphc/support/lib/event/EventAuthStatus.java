package io.dcloud.yphc.support.lib.event;

/**
 * A credit-check step finished; its status may have changed.
 */
public class EventAuthStatus {
}
