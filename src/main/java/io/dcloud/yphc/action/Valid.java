/*
 * Contract pairing a pass/fail check with the step run on failure.
 */
package io.dcloud.yphc.action;

public interface Valid {
    boolean check();// 是否验证成功

    void doValid(int tag);// 验证失败
}
