/*
 * Single-method callback that receives an integer tag from its caller.
 */
package io.dcloud.yphc.action;

public interface Action {
    void call(int tag);
}
