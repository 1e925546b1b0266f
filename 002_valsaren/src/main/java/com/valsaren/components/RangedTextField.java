package com.valsaren.components;

import java.awt.Color;

/**
 * Numeric text field that checks its value against an optional lower and upper bound.
 */
public class RangedTextField extends NumberInput {
    /** Serializable version identifier for Swing component compatibility. */
    public static final long serialVersionUID = 1;

    /** Minimum accepted value, or {@code -1} when no minimum is enabled. */
    protected double minValue = -1;

    /** Maximum accepted value, or {@code -1} when no maximum is enabled. */
    protected double maxValue = -1;

    /**
     * Creates a ranged numeric field.
     *
     * @param minValue       - minimum allowed value
     * @param maxValue       - maximum allowed value
     * @param digitsAfterDot - visible decimal places
     */
    public RangedTextField(double minValue, double maxValue, int digitsAfterDot) {
        super(digitsFor(minValue, maxValue), digitsAfterDot);

        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Creates a default ranged numeric field.
     */
    public RangedTextField() {
        super();
    }

    /**
     * Determines how many integer digits should be visible for the configured range.
     *
     * @param minValue - minimum allowed value
     * @param maxValue - maximum allowed value
     *
     * @return integer digit count, or {@code -1} when either bound is unset
     */
    protected static int digitsFor(double minValue, double maxValue) {
        int maxDigits = -1;

        if (minValue != -1 && maxValue != -1) {
            String maxString = Double.toString(Math.max(Math.abs(Math.round(minValue)), Math.abs(Math.round(maxValue))));

            maxDigits = maxString.endsWith(".0") ? maxString.length() - 2 : maxString.length();
        }

        return maxDigits;
    }

    /**
     * Validates the field and checks that a non-empty value lies inside the configured range.
     *
     * @return {@code true} if the field passes the base check and, when not empty, is inside the range
     */
    public boolean canCopy() {
        boolean canCopy = super.canCopy();

        if (canCopy && (getText().length() > 0)) {
            double currentValue = Double.parseDouble(getText());

            if (((minValue != -1) && (currentValue < minValue)) || ((maxValue != -1) && (currentValue > maxValue))) {
                setForeground(Color.red);
                canCopy = false;

                AppSettings.showMessage(new StringBuffer("The value ").append(getText()).append(" is not within the ranges of ").append(minValue).append("").append(
                        maxValue).append(".").toString());
            }
        }

        if (canCopy) {
            setForeground(Color.black);
        }

        return canCopy;
    }
}
