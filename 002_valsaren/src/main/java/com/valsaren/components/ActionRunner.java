package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;

/**
 * Runnable that hands the popup's registry to FocusAwareAction
 */
final class ActionRunner implements Runnable {
    final ContextPopupMenu owner;

    ActionRunner(ContextPopupMenu owner) {
        this.owner = owner;
    }

    public void run() {
        FocusAwareAction.setFocusedComponent(owner.registry);
    }
}
