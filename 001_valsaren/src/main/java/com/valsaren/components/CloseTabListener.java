/*
 * Callback a CombinedCloseIcon invokes when the close image of the selected tab is clicked and no
 * editor manager is set.
 */
package com.valsaren.components;

import java.awt.Component;

public interface CloseTabListener
{
    void closeButtonPressed(ClosableTabbedPane p_TabbedPane, Component p_Component);
}
