/*
 * Posted to run later; it records the popup menu's registry as the focused component for
 * FocusAwareAction.
 */
package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;

final class DeferredAction implements Runnable {
    final ContextPopupMenu owner;
    DeferredAction(ContextPopupMenu menu) {
        owner = menu;
    }
    public void run() {
        FocusAwareAction.setFocusedComponent(owner.registry);
    }
}
