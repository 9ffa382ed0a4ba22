package io.dcloud.yphc.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one gated action: doCall fires it when every Valid passes, else runs the first failing Valid's
 * doValid and keeps the action pending, so a later doCall (after login) resumes it.
 */
public class SingleCall {
    private static final SingleCall instance = new SingleCall();

    private Action action;
    private final List<Valid> valids = new ArrayList<>();

    private SingleCall() {
    }

    public static SingleCall getInstance() {
        return instance;
    }

    /**
     * Starts a new chain: replaces any pending action and its valids.
     */
    public SingleCall addAction(Action action) {
        this.action = action;
        valids.clear();
        return this;
    }

    public SingleCall addValid(Valid valid) {
        valids.add(valid);
        return this;
    }

    public void doCall(int tag) {
        if (action == null) {
            return;
        }
        for (Valid valid : valids) {
            if (!valid.check()) {
                valid.doValid(tag);
                return;
            }
        }
        Action pending = action;
        action = null;
        valids.clear();
        pending.call(tag);
    }
}
