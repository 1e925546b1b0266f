package com.valsaren.components;

/**
 * Part 002's number field: a TextInput that takes only a number, with at most the given
 * digits left and right of the decimal point (-1: no limit). Part 001's NumberField is
 * built on 001's TextField and is not a ValidatingTextComponent.
 */
public class NumberInput extends TextInput {

	public static final long serialVersionUID = 1;

	protected int digitsLeft = -1;
	protected int digitsRight = -1;

	public NumberInput(int digitsLeft, int digitsRight, int maxLen) {
		super(maxLen);
		this.digitsLeft = digitsLeft;
		this.digitsRight = digitsRight;
		setHorizontalAlignment(RIGHT);
	}

	/** The length counts the decimal point when there are decimals: (5, 2) gives 8. */
	public NumberInput(int digitsLeft, int digitsRight) {
		this(digitsLeft, digitsRight, digitsLeft + digitsRight + (digitsRight > 0 ? 1 : 0));
	}

	public NumberInput(int maxLen) {
		this(-1, -1, maxLen);
	}

	public NumberInput() {
		setHorizontalAlignment(RIGHT);
	}

	/**
	 * Besides the length check, accepts only an optional leading minus sign, digits and one
	 * decimal point, which a field with no decimals (digitsRight 0) refuses.
	 */
	public boolean validateChange(String changeStr, String newStr, int offset) {
		String number = newStr.startsWith("-") ? newStr.substring(1) : newStr;
		int point = number.indexOf('.');
		String left = point == -1 ? number : number.substring(0, point);
		String right = point == -1 ? "" : number.substring(point + 1);
		return super.validateChange(changeStr, newStr, offset) && isDigits(left) && isDigits(right)
				&& (digitsLeft == -1 || left.length() <= digitsLeft)
				&& (point == -1 || digitsRight != 0) && (digitsRight == -1 || right.length() <= digitsRight);
	}

	private static boolean isDigits(String text) {
		for (int i = 0; i < text.length(); i++)
			if (!Character.isDigit(text.charAt(i)))
				return false;
		return true;
	}

	public int getIntValue() {
		return Integer.parseInt(getText().trim());
	}
}
