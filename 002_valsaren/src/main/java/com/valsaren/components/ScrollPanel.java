package com.valsaren.components;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;

public class ScrollPanel
        extends JScrollPane {

    // Class attributes
    public static final long serialVersionUID = 1L;

    // Methods
    // Default constructor
    public ScrollPanel() {
        super();
        installFocusListener();
    }

    // Alternate constructor
    public ScrollPanel(int buttonPolicy, int scrollBarPolicy) {
        super(buttonPolicy, scrollBarPolicy);
        installFocusListener();
    }

    // Alternate constructor - accept a view
    public ScrollPanel(Component view) {
        super(view);
        installFocusListener();
    }

    // Alternate constructor - accept a view
    public ScrollPanel(Component view, int buttonPolicy, int scrollBarPolicy) {
        super(view, buttonPolicy, scrollBarPolicy);
        installFocusListener();
    }

    // Install the focus listener
    protected void installFocusListener() {
        addFocusListener(new ViewportFocusListener(this));
    } // end of installFocusListener

    // Add the content to the viewport
    public void setContent(Component content) {
        getViewport().add(content);
        if (content instanceof MouseListener) {
            addMouseListener((MouseListener) content);
        }
    }

} // end of ScrollPanel

// end of source
