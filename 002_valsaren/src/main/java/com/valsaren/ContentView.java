package com.valsaren;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.NoFocusTabbedPane;

import java.awt.BorderLayout;

/**
 * The detail side of a table editor dialog: the data source's detail tabs, handed to it through
 * <code>view</code>, fill the centre (the counterpart of LookupFieldPanel's list tabs).
 */
public class ContentView extends FocuslessPanel {
    public static final long serialVersionUID = 1L;

    protected NoFocusTabbedPane view = new NoFocusTabbedPane();

    public ContentView(MainFrame parent, AbstractDBVisualiser context) {
        setLayout(new BorderLayout());
        add(view, BorderLayout.CENTER);
    }
}
