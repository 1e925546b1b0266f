package com.valsaren.components;

/**
 * The component is passed as a plain Object, so listeners must cast it before use.
 */
public interface FieldChangeListener {

    /**
     * ComponentModified sent whenever a field changes
     * 
     * @param component
     *                  the swing component that has been modified
     * @param name
     *                  the name of the field
     */
    public void ComponentModified(Object component, String name);
}
