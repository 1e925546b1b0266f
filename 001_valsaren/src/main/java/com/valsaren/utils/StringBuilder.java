package com.valsaren.utils;

import com.valsaren.logging.Logging;

/**
 * An array of characters which grows as more and more elements are added. New elements can be appended and prepended. 
 * New space is allocated to the array automatically, this makes it possible for the array of characters to grow by an arbitrary 
 * amount. The initial size of the internal array is configurable.
 *
 */
public class StringBuilder 
{
    // Logging
    private static Logging logger = Logging.getLogger(Array.class);

    /**
     * Contains the array of which this class is encapsulating
     */
	protected char[] array = null;
	
	/**
	 * The number of elements the array is created with
	 */
	protected int initialSize = 0;
	
	/**
	 * The number of elements to add once per extension 
	 */
	protected int increment = 0;
	
	/**
	 * How many elements currently in the array
	 */
	protected int length = 0;

	
	/**
	 * Used by the no-argument constructor and for empty strings; growth in append and prepend
	 * always adds DEFAULT_INCREMENT, whatever the increment field holds.
	 */
	static int DEFAULT_SIZE = 50;
	static int DEFAULT_INCREMENT = 50;
	 
	/**
	 * This constructor creates an Array class with an initial size of char[ 50 ]. 
	 * Room for additional characters will be created automatically if required. 
	 */
	public StringBuilder()
	{
		this( DEFAULT_SIZE, DEFAULT_INCREMENT );
	}
	/**
	 * Allows a char[ initialSize ] array to be created, furthermore if the array 
	 * capacity has to be increased this is done by adding room for another 
	 * increment characters.
	 * @param initialSize The size of the array that has to be created
	 * @param increment The amount of memory to be extended by if the array has 
	 * to be dynamically resized.
	 */
	public StringBuilder( int initialSize, int increment )
	{
		this.initialSize = initialSize;
		this.increment = increment;

		// A negative initialSize throws NegativeArraySizeException; zero is allowed and grows on
		// first append.
		array = new char[ initialSize ];
	}


	/**
	 * This constructor creates an Array class holding the supplied string. 
	 * Room for additional characters will be created automatically if required. 
	 */
	public StringBuilder( String value )
	{
		if( value == null || value.length()==0 )
		{
			array = new char[ DEFAULT_SIZE ];
			length=0;
		}
		else
		{
			// The array is sized exactly to the string, so the first append always reallocates.
			array = value.toCharArray();
			length = value.length();
		}
	}
	
	/**
	 * Append a character to this character array
	 * @return the StringBuilder
	 */
	public StringBuilder append(char element)
	{
	    // Only this overload and append(long) return the builder for chaining; the others return nothing.
	    append( new char[] { element});
        return this;
	}
	
	/**
	 * Append a string to this character array
	 *
	 */
	public void append( String element )
	{
		// A null element throws NullPointerException.
		append( element.toCharArray() );
	}
	
	/**
	 * Append a number to the character array
	 */
	public void append( int element )
	{
		append( Integer.toString(element).toCharArray() );
	}
    /**
     * Append a number to the character array
     */
    public StringBuilder append( long element )
    {
        append( Long.toString(element).toCharArray() );
        return this;
    }
    /**
	 * Append a character array
	 *
	 */
	public void append( char[] elements )
	{
		int newLen = elements.length;
		//increase size the array if not enough room
		if( newLen + length >= array.length )
		{
			// Grows even when the new characters would exactly fill the array, e.g. length 45,
			// capacity 50, adding 5 grows to 5 + 50 + 50 = 105.
			increaseSizeTo( newLen + array.length + DEFAULT_INCREMENT );
		}
		System.arraycopy(elements, 0, array, length, newLen);    
		length += newLen;
	}
	
	
	/**
	 * Prepend a String to the char[] array. All of the existing elements are moved up the list, and element 
	 * is placed at array 0.
	 */
	public void prepend(String element)
	{
		prepend( element.toCharArray() );
	}
	
	/**
	 * Prepends the supplied char[] elements into this array. This char[] is added at the 0 position in the array, 
	 * all the existing elements in the array are moved up the array.
	 * @param elements the characters to be prepended to the array.
	 */
	public void prepend(char[] elements)
	{
		int newLen = elements.length;
		
		// increase size the array if not enough room
		if( newLen + length >= array.length ) 
		{
			increaseSizeTo( newLen + array.length + DEFAULT_INCREMENT );
		}
		
		// Do the list
		System.arraycopy(array, 0, array, newLen, length);  // shift up current list
		// The shift above relies on System.arraycopy handling overlapping ranges as if through a
		// temporary copy; the vacated front is then overwritten here.
		System.arraycopy(elements, 0, array, 0, newLen);  // prepend the new elements
		length += newLen;
	}

	/**
	 * Get the number of elements currently held in this array. Note that the 
	 * array may be larger than this number.
	 */
	public int length() { return length; }

    /**
     * Increases the size of the array to newSize
     * @param newSize
     */
    protected void increaseSizeTo( int newSize )
    {
        char[] tempArray = new char[ newSize ];
        // newSize must be at least the current capacity or the copy throws; callers here only
        // grow.
        System.arraycopy(array, 0, tempArray, 0, array.length );
        array = tempArray;
    }
    
    /**
     * Sets the length of the StringBuilder (String buffer) to the position required
     */
    public void setLength( int length )
    {
        increaseSize(length);    
        this.length = length;
    }
    
	/**
	 * Increase the size of the array to the required number of characters.
	 * @param position the size of the array to create
	 */
	protected void increaseSize( int position )
	{
		// Grows to exactly the requested size, with no extra increment.
		if( array.length < position )
		{
			char[] tempArray = new char[ position ];
			System.arraycopy(array, 0, tempArray, 0, array.length );
			array = tempArray;
		}
	}

	/**
	 * Returns the characters held as a String
	 */
	public String toString( )
	{
		return new String( array, 0, length );
	}
	/**
	 * Same as java.lang.String substring but taken from the char[]
	 */
	public String substring( int beginIndex, int endIndex )
	{
	    return new String( array, beginIndex, endIndex - beginIndex );
	}
}
