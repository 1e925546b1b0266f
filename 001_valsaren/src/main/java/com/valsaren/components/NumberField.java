package com.valsaren.components;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * A TextField that only allows the entry of Numeric values.
 */
public class NumberField extends TextField
{
    protected int charsLeftOfDecimalPoint = -1;
    protected int charsRightOfDecimalPoint = -1;
    /**
     * The separator and minus sign come from the default locale when the class loads.
     */
    protected static final char DECIMAL_SEPARATOR = 
	    new DecimalFormatSymbols().getDecimalSeparator();
    protected static final char MINUS_SIGN = 
	    new DecimalFormatSymbols().getMinusSign();
    
    public NumberField(int p_CharsLeftOfDecimalPoint, 
		       int p_CharsRightOfDecimalPoint, int p_TotalFieldLength)
    {
	super(p_TotalFieldLength);
	charsLeftOfDecimalPoint = p_CharsLeftOfDecimalPoint;
	charsRightOfDecimalPoint = p_CharsRightOfDecimalPoint;
	setHorizontalAlignment(JTextField.RIGHT);
    }
    
    public NumberField(int p_CharsLeftOfDecimalPoint, int p_CharsRightOfDecimalPoint)
    {
        // The total length counts the decimal point when there are decimals. For example, (5, 2)
        // gives 5 + 2 + 1 = 8.
        this(p_CharsLeftOfDecimalPoint, p_CharsRightOfDecimalPoint, (p_CharsRightOfDecimalPoint > 0 ? 1 : 0) + p_CharsLeftOfDecimalPoint + p_CharsRightOfDecimalPoint);
    }
    
    public NumberField(int p_TotalFieldLength)
    {
        // -1 means that side of the decimal point has no limit.
        this(-1, -1, p_TotalFieldLength);
    }
    
    public NumberField()
    {
	super();
	setHorizontalAlignment(JTextField.RIGHT);
    }
    
    public void setCharsLeftOfDecimalPoint(int p_CharsLeftOfDecimalPoint)
    {
	charsLeftOfDecimalPoint = p_CharsLeftOfDecimalPoint;
    }
    
    public void setCharsRightOfDecimalPoint(int p_CharsRightOfDecimalPoint)
    {
	charsRightOfDecimalPoint = p_CharsRightOfDecimalPoint;
    }
    
    public void displayNumber()
    {
	// Empty text is left unformatted.
	if (getText().length() > 0)
	{
            //Format nicely
            StringBuffer pattern = new StringBuffer();
            //Chars left of decimal point
            for (int a = 0; a < charsLeftOfDecimalPoint - 1; a++)
            {
                pattern.append("#");
            }
            pattern.append("0");
            //Chars right of decimal point
            if (charsRightOfDecimalPoint > 0)
            {
                pattern.append(".");
                for (int a = 0; a < charsRightOfDecimalPoint; a++)
                {
                    pattern.append("0");
                }
            }

            DecimalFormat df = new DecimalFormat(pattern.toString());

            if (charsRightOfDecimalPoint != 0)
            {
                df.setParseIntegerOnly(true);
            }
            else
            {
                df.setParseIntegerOnly(false);
                df.setMinimumFractionDigits(charsRightOfDecimalPoint);
                df.setMaximumFractionDigits(charsRightOfDecimalPoint);
            }
            try
            {
                setDisplayText(df.format(Double.parseDouble(
                        getText().replace(DECIMAL_SEPARATOR, '.').replace(MINUS_SIGN, '-'))));
            }
            catch (NumberFormatException e)
            {
                // Text that is not a complete number is left unformatted.
            }
	}
    }
    
    public boolean validateField()
    {
	boolean retVal = super.validateField();
	
	//If the value is different re-format number
	if (isModified())
	{
            // Reformats only when the text differs from the original.
            displayNumber();
        }
	
	return retVal;
    }
    
    /**
     * Calls validateChange function on parent class if the number 
     * passed in is OK, otherwise returns false. This is called before
     * the change is actually made to the doc.
     */
    public boolean validateChange(String p_NewText, String p_ProposedText, int p_Offset)
    {
	int decimalPoints = 0;
	boolean illegalChar = false;
	boolean retVal = true;
	int newCharsLeftOfDecimalPoint = 0;
	int newCharsRightOfDecimalPoint = 0;
	int newTotalFieldLength = 0;
	
	// Stops at the first illegal character or at a second separator.
	for (int i=0; !illegalChar && decimalPoints<2 && i < p_ProposedText.length(); i++)
	{
	    char theChar = p_ProposedText.charAt( i );
	    
	    if ( theChar == DECIMAL_SEPARATOR )
		decimalPoints ++;
	    else
	    {
		if ( !Character.isDigit(theChar) && theChar != DECIMAL_SEPARATOR 
			&& !((theChar == MINUS_SIGN || theChar == '+') && i == 0) )
		    illegalChar = true;
            }
	    // A leading sign is allowed only at index 0. It is not a left digit but counts toward the
	    // total: "-12.5" gives left 2, right 1, total 5.
	    if ( decimalPoints == 0 && theChar != MINUS_SIGN 
		    && theChar != '+' )
		newCharsLeftOfDecimalPoint ++;
	    if ( decimalPoints == 1 && theChar != DECIMAL_SEPARATOR )
		newCharsRightOfDecimalPoint ++;
	    newTotalFieldLength ++;
        }
	
	if ( illegalChar || decimalPoints > 1 )
	    retVal = false;
	else
	{
	    //Validate number of chars
	    if ( (charsLeftOfDecimalPoint != -1 
		    && newCharsLeftOfDecimalPoint 
		    > charsLeftOfDecimalPoint) 
		    || (charsRightOfDecimalPoint != -1 
		    && newCharsRightOfDecimalPoint 
		    > charsRightOfDecimalPoint) 
		    || (totalFieldLength != -1 
		    && newTotalFieldLength > totalFieldLength) )
		retVal = false;
	    //Check a decimal value is allowed
	    else if ( decimalPoints == 1 && charsRightOfDecimalPoint != -1 
		    && charsRightOfDecimalPoint < 1 )
		retVal = false;
        }
	
	// The parent's checks run only if the numeric checks pass.
	return (retVal ? super.validateChange(p_NewText, p_ProposedText, p_Offset) 
		: false);
    }
    
    /**
     * Converts the unformatted string representation of this field into an
     * int and returns it.
     * @return int representing the value of the field, or 0 if it is empty
     */
    public int getIntValue() throws ParseException
    {
	String text = getText();
	// Empty or null text reads as 0. Decimal text or values out of int range make parseInt throw
	// NumberFormatException.
	return (text == null || text.length() == 0 ? 0 
		: Integer.parseInt(text));
    }
    
    public void setText(String p_Text)
    {
        super.setText(p_Text);
        displayNumber();
        // Records the formatted text, not p_Text.
        originalText = getText();//double ensure if set programatically then text is not changed
    }
}
