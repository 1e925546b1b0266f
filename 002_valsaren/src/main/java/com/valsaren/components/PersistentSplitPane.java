package com.valsaren.components;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * Split pane that remembers divider positions between sessions.
 */
public class PersistentSplitPane extends JSplitPane implements PropertyChangeListener {
    /** Serializable version identifier for Swing component compatibility. */
    public static final long serialVersionUID = 1;

    /** Preference key prefix used to persist this pane's split locations. */
    protected String preferenceKey = null;

    /** Preference suffix for the main divider location. */
    private static String dividerKeySuffix = decrypt("");

    /** Default value used when no preference has been stored yet. */
    private static String fallback = decrypt("");

    /** Preference suffix for the last divider location. */
    private static String lastDividerKeySuffix = decrypt("");

    /** Property name whose changes cause the divider locations to be saved. */
    private static String dividerProperty = decrypt("");

    /**
     * Creates a split pane with an explicit preference key and default divider locations.
     *
     * @param preferenceKey            - settings key prefix for storing divider positions
     * @param defaultDividerLocation   - divider location to use when no preference exists
     * @param defaultLastDividerLocation - last divider location to use when no preference exists
     */
    public PersistentSplitPane(String preferenceKey, int defaultDividerLocation, int defaultLastDividerLocation) {
        this();
        restoreLocations(preferenceKey, defaultDividerLocation, defaultLastDividerLocation);
    }

    /**
     * Creates an unsized split pane and prepares persistence behavior.
     */
    public PersistentSplitPane() {
        configure();
    }

    /**
     * Creates a split pane with explicit persistence information and orientation.
     *
     * @param preferenceKey            - settings key prefix for storing divider positions
     * @param defaultDividerLocation   - divider location to use when no preference exists
     * @param defaultLastDividerLocation - last divider location to use when no preference exists
     * @param orientation              - split orientation
     */
    public PersistentSplitPane(String preferenceKey, int defaultDividerLocation, int defaultLastDividerLocation, int orientation) {
        this(orientation);
        restoreLocations(preferenceKey, defaultDividerLocation, defaultLastDividerLocation);
    }

    /**
     * Creates a split pane with the supplied orientation.
     *
     * @param orientation - split orientation
     */
    public PersistentSplitPane(int orientation) {
        super(orientation);
        configure();
    }

    /**
     * Creates a split pane with persistence information and layout options.
     *
     * @param preferenceKey            - settings key prefix for storing divider positions
     * @param defaultDividerLocation   - divider location to use when no preference exists
     * @param defaultLastDividerLocation - last divider location to use when no preference exists
     * @param orientation              - split orientation
     * @param continuousLayout         - whether child components repaint continuously while divider moves
     */
    public PersistentSplitPane(String preferenceKey, int defaultDividerLocation, int defaultLastDividerLocation, int orientation, boolean continuousLayout) {
        this(orientation, continuousLayout);
        restoreLocations(preferenceKey, defaultDividerLocation, defaultLastDividerLocation);
    }

    /**
     * Creates a split pane without initial components.
     *
     * @param orientation      - split orientation
     * @param continuousLayout - whether child components repaint continuously while divider moves
     */
    public PersistentSplitPane(int orientation, boolean continuousLayout) {
        super(orientation, continuousLayout);
        configure();
    }

    /**
     * Creates a split pane with persistence information and initial components.
     *
     * @param preferenceKey            - settings key prefix for storing divider positions
     * @param defaultDividerLocation   - divider location to use when no preference exists
     * @param defaultLastDividerLocation - last divider location to use when no preference exists
     * @param orientation              - split orientation
     * @param leftComponent            - left or top component
     * @param rightComponent           - right or bottom component
     */
    public PersistentSplitPane(String preferenceKey, int defaultDividerLocation, int defaultLastDividerLocation, int orientation, Component leftComponent, Component rightComponent) {
        this(orientation, leftComponent, rightComponent);
        restoreLocations(preferenceKey, defaultDividerLocation, defaultLastDividerLocation);
    }

    /**
     * Creates a split pane with initial components and default repaint behavior.
     *
     * @param orientation    - split orientation
     * @param leftComponent  - left or top component
     * @param rightComponent - right or bottom component
     */
    public PersistentSplitPane(int orientation, Component leftComponent, Component rightComponent) {
        super(orientation, leftComponent, rightComponent);
        configure();
    }

    /**
     * Creates a split pane with persistence information, orientation, repaint behavior, and initial components.
     *
     * @param preferenceKey            - settings key prefix for storing divider positions
     * @param defaultDividerLocation   - divider location to use when no preference exists
     * @param defaultLastDividerLocation - last divider location to use when no preference exists
     * @param orientation              - split orientation
     * @param continuousLayout         - whether child components repaint continuously while divider moves
     * @param leftComponent            - left or top component
     * @param rightComponent           - right or bottom component
     */
    public PersistentSplitPane(String preferenceKey, int defaultDividerLocation, int defaultLastDividerLocation, int orientation, boolean continuousLayout, Component leftComponent, Component rightComponent) {
        this(orientation, continuousLayout, leftComponent, rightComponent);
        restoreLocations(preferenceKey, defaultDividerLocation, defaultLastDividerLocation);
    }

    /**
     * Creates a split pane with explicit repaint behavior and initial components.
     *
     * @param orientation      - split orientation
     * @param continuousLayout - whether child components repaint continuously while divider moves
     * @param leftComponent    - left or top component
     * @param rightComponent   - right or bottom component
     */
    public PersistentSplitPane(int orientation, boolean continuousLayout, Component leftComponent, Component rightComponent) {
        super(orientation, continuousLayout, leftComponent, rightComponent);
        configure();
    }

    /**
     * Applies common component flags for persistent split panes.
     */
    protected void configure() {
        setOneTouchExpandable(true);
        setFocusable(false);
    }

    /**
     * Restores and subscribes to persisted split locations for a preference key.
     *
     * @param preferenceKey            - settings key prefix for storing divider positions
     * @param defaultDividerLocation   - divider location to use when no preference exists
     * @param defaultLastDividerLocation - last divider location to use when no preference exists
     */
    public void restoreLocations(String preferenceKey, int defaultDividerLocation, int defaultLastDividerLocation) {
        if (preferenceKey != null) {
            removePropertyChangeListener(this);
            addPropertyChangeListener(this);
            this.preferenceKey = preferenceKey;

            int storedDividerLocation = (this.preferenceKey == null) ? -1 : Integer.parseInt(AppSettings.getSettingWithDefault(new StringBuffer(String.valueOf(this.preferenceKey)).append(dividerKeySuffix).toString(), fallback));
            int storedLastDividerLocation = (this.preferenceKey == null) ? -1 : Integer.parseInt(AppSettings.getSettingWithDefault(new StringBuffer(String.valueOf(this.preferenceKey)).append(lastDividerKeySuffix).toString(), fallback));

            if ((storedDividerLocation != -1) || (defaultDividerLocation != -1)) {
                setDividerLocation((storedDividerLocation == -1) ? defaultDividerLocation : storedDividerLocation);
            }

            if ((storedLastDividerLocation != -1) || (defaultLastDividerLocation != -1)) {
                setLastDividerLocation((storedLastDividerLocation == -1) ? defaultLastDividerLocation : storedLastDividerLocation);
            }
        }
    }

    /**
     * Saves the divider positions whenever the watched property changes.
     *
     * @param propertyChangeEvent - property-change event fired by JSplitPane
     */
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        if ((preferenceKey != null) && (propertyChangeEvent.getPropertyName().equals(dividerProperty)) && (propertyChangeEvent.getNewValue() != propertyChangeEvent.getOldValue())) {
            AppSettings.setSetting(new StringBuffer(String.valueOf(preferenceKey)).append(dividerKeySuffix).toString(), Integer.toString(getDividerLocation()));
            AppSettings.setSetting(new StringBuffer(String.valueOf(preferenceKey)).append(lastDividerKeySuffix).toString(), Integer.toString(getLastDividerLocation()));
        }
    }

    /** Decodes an embedded string by XOR with a fixed key. */
    private static String decrypt(String value) {
        char[] plainChars = new char[value.length()];
        for (int index = 0; index < plainChars.length; index++) {
            plainChars[index] = (char) (value.charAt(index) ^ 0xc2b7);
        }
        return new String(plainChars);
    }
}
