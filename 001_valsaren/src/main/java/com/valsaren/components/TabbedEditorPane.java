/*
 * Tab pane that rebuilds itself from builders: loadData removes all tabs, then each
 * TabbedEditorBuilder builds into this pane in array order. Any exception, including one from a
 * null array, is shown in an error dialog and leaves the tabs built so far. It offers no popup
 * menu entries, and cleanup does nothing.
 */
package com.valsaren.components;

import com.valsaren.components.builders.TabbedEditorBuilder;
import com.valsaren.utils.ApplicationProperties;

public class TabbedEditorPane extends TabbedPane implements PopupMenuComponent {
    protected int displayNumber = -1;

    public void setDisplayNumber(int p_DisplayNumber) {
        displayNumber = p_DisplayNumber;
    }
    
    public void cleanup() {
    }
    
    public void loadData(TabbedEditorBuilder[] p_Containers) {
        try {
            removeAll();

            for (int a = 0; a < p_Containers.length; a++) {
                p_Containers[a].build(this);
            }
        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
    }

    public Object[] getMenuDescriptions(PopupMenuComponent p_Component) {
        return new String[0];
    }

    /**
     * Returns null instead of an array, so callers must check for null before reading states.
     */
    public boolean[] getMenuStates(PopupMenuComponent p_Component) {
        return null;
    }
}
