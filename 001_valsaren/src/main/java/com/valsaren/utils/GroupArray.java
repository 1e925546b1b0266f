package com.valsaren.utils;

/**
 * Just a special array class that provides the name within the array, and then returns this name when the
 * toString() method is invoked on the array. This allows us to put these arrays into JComboBox objects and
 * they are suitably rendered.
 */
public class GroupArray extends Array {
    protected String name = "";

    /**
     * Create a group array with a specified name
     *
     * @param name The name for this array
     */
    public GroupArray(String name) {
        this.name = name;
    }

    /**
     * Return the name attribute whenever this is displayed in a JComboBox
     *
     * @return a string that the component should display
     */
    public String toString() {
        return name;
    }
}
