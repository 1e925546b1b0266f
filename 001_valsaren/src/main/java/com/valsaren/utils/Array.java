package com.valsaren.utils;

/** 
 * A simple resizable Object array. 
*/ 
public class Array { 
 
  static int DEFAULT_SIZE = 50; 
  static int DEFAULT_INCREMENT = 50; 

  protected Object[] array = null; 

  protected int initialSize = 0; 

  protected int increment = 0; 

  /**
   * Number of slots in use; array.length is the capacity, and length never exceeds it.
   */
  protected int length = 0; 

  /** 
   * Initializes an array with the default size and increment size. 
  */ 
  public Array()  { 
    this( DEFAULT_SIZE, DEFAULT_INCREMENT ); 
  } 

  /** 
   * Initializes an array at the size of the given array. 
  */ 
  public Array( final Object[] array ) { 
    // Wraps the given array without copying it and counts every slot as used, so the first
    // addElement grows it.
    this.initialSize    = array.length; 
    this.increment     = DEFAULT_INCREMENT; 
    this.array         = array; 
    this.length        = initialSize; 
  } 

  /** 
   * Initializes an array with the given initial size and the default increment size. 
  */ 
  public Array( final int size ) { 
    this( size, DEFAULT_INCREMENT ); 
  } 

  /** 
   * Initializes an array with the given initial and increment sizes 
  */ 
  public Array( final int initialSize, final int increment ) { 
    this.initialSize    = initialSize; 
    this.increment      = increment; 
    this.array          = new Object[ initialSize ]; 
  } 

  /** 
   * Adds an element to the end of the array. Resizes the array if needed. 
  */ 
  public void addElement( final Object element ) { 
    // Grows before writing so that array[length++] stays inside the backing array; with the
    // defaults, the 51st add grows capacity from 50 to 100.
    if ( array.length == length ) 
      increaseSize(); 
    array[ length++ ] = element; 
  } 

  /** 
   * Inserts an element at the given position and resizes the array if needed. 
  */ 
  public void insertAt( final int position, final Object element ) { 
    // Both branches leave the slot at array.length - 1 unused, so the one-slot shift to the right
    // only overwrites free capacity.
    if ( position >= array.length )
    	increaseSize( position + 1 );
    else if ( length >= array.length )
      increaseSize( length + 1 ); 
    System.arraycopy( array, position, array, position + 1, (array.length - position) - 1 ); 
    array[ position ] = element; 
    length++; 
  } 

  /** 
   * Returns the element at the given position in the array. 
  */ 
  public Object getElement( final int position ) { 
    // Checked against length, not capacity, so unused slots are never returned.
    if ( position < length && position >= 0 ) 
      return array[ position ]; 
    else 
      throw new ArrayIndexOutOfBoundsException(((new StringBuffer( String.valueOf( position ) ))).append( " >= " ).append( length ).toString()); 
  } 

  /** 
   * Sets the element in the given position to the given Object. 
  */ 
	public void updateElement( final int position, final Object value ) {
    if ( position < length && position >= 0 )
      array[position] = value; 
    else 
      throw new ArrayIndexOutOfBoundsException(((new StringBuffer( String.valueOf( position ) ))).append( " >= " ).append( length ).toString()); 
  }	
  /** 
   * Sets the element in the given position to the given Object. 
  */ 
	public void setElement( final int position, final Object element ) { 
    if ( position < length && position >= 0 ){
      array[position] = element; 
    }else
      throw new ArrayIndexOutOfBoundsException(((new StringBuffer( String.valueOf( position ) ))).append( " >= " ).append( length ).toString()); 
  } 

  /** 
   * Returns the number of elements in the Array. 
  */ 
  public int length() { 
    return this.length; 
  } 

  /** 
   * Resizes the array to the current size plus the increment size. 
  */ 
  protected void increaseSize(){ 
    increaseSize( array.length + increment); 
  } 

  /** 
   * Resizes the array to the given size. 
  */ 
  protected void increaseSize( final int size ) { 
    // size must be at least array.length, since the whole backing array, unused slots included, is
    // copied.
    final Object[] tempArray = new Object[ size ]; 
    System.arraycopy( array, 0, tempArray, 0, array.length ); 
    array = tempArray; 
  } 

  /** 
   * Sets the number of elements the array thinks it contains. Grows the backing array if the new length exceeds it. 
  */ 
  public void setLength( final int length ){
   // Never shrinks capacity; raising length exposes the slots past the old length as elements,
   // with whatever they already hold.
   if(length > array.length)
     increaseSize(length); 
   this.length = length; 
  } 

  /** 
   * Removes all elements starting at the given position to the end of the array. 
  */ 
  public void removeElementsFrom( final int position ) { 
    for ( int index = position; index < length; index++ ) 
      array[ index ]  = null; 
    // A position past the end leaves length unchanged, e.g. length 10 and position 15 stay at 10.
    length = Math.min( position, length ); 
  } 

  /** 
   * Removes every occurrence of the given Object (by identity) and returns the last position it was found at, or -1. 
  */ 
  public int removeElement( final Object object ) { 
    int elementPos  = -1; 
    // Matches by identity (==), not equals. index-- re-checks the same slot, because the next
    // element has shifted into it. For [a, x, x], removing x returns 1, not 2.
    for ( int index = 0; index < length; index++ ) 
      if ( array[ index ] == object ) { 
        removeElement( index ); 
        elementPos = index; 
        index--; 
      } 
    return elementPos; 
  } 

  /** 
   * Removes an element at the given position. 
  */ 
  public void removeElement( final int position ) { 
    if ( position < length - 1 ) 
      System.arraycopy( array, position + 1, array, position, (array.length - position) - 1 ); 
    if ( length > 0 ) 
      length--; 
  } 

  /** 
   * Removes all elements from that array. It does not shrink the array. 
  */ 
  public void removeAll() { 
    for ( int index = 0; index < length; index++ ) 
      array[ index ]  = null; 
    length          = 0; 
  } 

  /** 
   * Removes the given number of elements from the end of the Array. 
  */ 
  public void removeLast( final int numberOfRows ) { 
    // Removing more than length clears from 0 and clamps length at 0, e.g. length 3 and
    // removeLast(5) leave 0.
    for ( int index = Math.max( length - numberOfRows, 0 ); index < length; index++ ) 
      array[ index ]  = null; 
    length -=  numberOfRows; 
    if ( length < 0 ) 
      length = 0; 
  }
  /** 
   * Removes the given number of elements starting at the beginning of the Array. 
  */ 
  public void removeFirst( final int numberOfRows ) { 
    // Survivors move to the front before the tail is cleared: length 5 and removeFirst(2) copy
    // slots 2..4 into 0..2, null slots 3..4, and leave length 3.
    int len  = length-numberOfRows;
    for ( int index = 0; index < len; index++ ) 
      array[ index ]  = array[numberOfRows+index];
    for ( int index = Math.max( length - numberOfRows, 0 ); index < length; index++ ) 
      array[ index ]  = null;  
    length -=  numberOfRows; 
    if ( length < 0 ) 
      length = 0; 
  } 

  /** 
   * Returns the array in the size it should be. 
  */ 
  public Object[] toArray() { 
    // When full, the backing array itself is returned, so writes to the result change this Array.
    if ( array.length == length ) 
      return array; 
    final Object[]  arr     = new Object[ length ]; 
    for ( int index = 0; index < length; index++ ) 
        arr[ index ]         = array[ index ]; 
    return arr; 
  } 

  /** 
   * Returns the position of the Object that best matches the provided object. Provides for not having to search the entire array. Implies that the array has been sorted. 
  */ 
  public int findClosestMatch( final String findObject ) { 
    int lastMatchCount  = -1; 
    final int findLength      = findObject.length(); 
    int position        = 0; 
    boolean matchFound  = false; 
    for ( ;false == matchFound && position < length; position++ ) { 
      final int matchCount  = getMatchCount( findObject, (String)array[ position ] ); 
      if ( findLength == matchCount )
    	  matchFound = true; 
      else { 
        if ( matchCount < lastMatchCount ) { 
          matchFound   = true; 
          position--; 
        } 
      } 
      lastMatchCount = matchCount; 
    } 
    // The loop's post-increment runs once past the stopping element, hence the - 1.
    return position == 0?0:(position - 1); 
  } 
 
  /** 
   * Returns the length that the two strings match starting at the beginning. String comparison is not case sensitive. 
  */ 
  private int getMatchCount( final String firstString, final String secondString ) { 
    // Returns -1 when both strings are empty or no leading character matches, and 0 when only one
    // is empty. It returns -2 when firstString sorts before secondString's prefix; otherwise it
    // returns the count of leading characters that match, ignoring case.
    int matchCount                    = -1; 
    final boolean firstEmpty          = ( null == firstString ) || ( 0 == firstString.length() ); 
    final boolean secondEmpty         = ( null == secondString ) || ( 0 == secondString.length() ); 
    if ( false == firstEmpty || false == secondEmpty ) { 
      if ( firstEmpty && !secondEmpty) 
        matchCount      = 0; 
      else if(( false == firstEmpty ) && ( true == secondEmpty )) 
        matchCount         = 0; 
      else if(firstString.compareToIgnoreCase( secondString.substring( 0, Math.min( firstString.length(), secondString.length() ) ) ) < 0 )
        matchCount         = -2; 
      else { 
        boolean matchFound  = false; 
        final int fLen            = firstString.length(); 
        final int sLen            = secondString.length(); 
        for ( int index = 0; ( false == matchFound ) && ( index < fLen ) && ( index < sLen ); index++ ) 
          if ( Character.toUpperCase( firstString.charAt( index ) ) == Character.toUpperCase( secondString.charAt( index ) ) )
        	  matchCount = ( index + 1 ); 
          else 
            matchFound = true; 
      } 
    } 
    return matchCount; 
  } 

  /** 
   * Standard Quick sort. This presumes that the Object implements a pertinent toString method. 
  */ 
  public void quickSort(){ 
    if(length > 1) 
      quickSort( 0, length - 1 ); 
  } 

  /** 
   * Standard Quick sort. This presumes that the Object implements a pertinent toString method. Left and Right are minimum and maximum boundaries. 
  */ 
  protected void quickSort( final int left, final int right ) { 
    int i   = left; 
    int j   = right; 
    final Object x = array[ ( left + right ) / 2]; 
    do { 
      // Compares toString() ignoring case, so a null element throws NullPointerException; the i <
      // right and j > left checks keep the scans inside the subrange.
      while ( ( array[ i ].toString().compareToIgnoreCase( x.toString() ) < 0 ) && ( i < right ) ) 
        i++; 
      while (( x.toString().compareToIgnoreCase( array[ j ].toString() ) < 0 ) && ( j > left ) ) 
        j--; 
      if ( i <= j ) { 
        final Object temp   = array[ i ]; 
        array[ i ]         = array[ j ]; 
        array[ j ]         = temp; 
        i++; 
        j--; 
      } 
    } while ( i <= j );
    if ( left < j ) 
      quickSort( left, j ); 
    if ( i < right ) 
      quickSort( i, right ); 
    return; 
  } 

  /** 
   * Returns the position that the given parameter is in the array. Does this by using the Object.equals operation. 
  */ 
  public int getPosition( final Object object ) { 
    int pos         = -1; 
    for ( int index = 0; ( -1 == pos )&& ( index < length ); index++ ) 
    	if ( array[ index ].equals( object ) ) 
        pos = index; 
    return pos; 
  } 

  /** 
   * Returns whether the array contains the objects or not. Find operation is based on the Object.equals method. 
  */ 
  public boolean contains( final Object object ) { 
    if ( find( object ) != -1 ) 
      return true; 
    else 
      return false; 
  } 

  /** 
   * Returns the position that the given parameter is in the array. Does this by using the Object.equals operation. 
  */ 
  public int find( final Object object ) { 
    int pos         = -1;
    for ( int index = 0; (pos == -1) && ( index < length ); index++ ) 
    	if ( array[ index ].equals( object ) ) 
        pos = index; 
    return pos; 
  } 

  /** 
   * Returns whether the given string parameter is the start of any of the elements in the array. 
  */ 
  public boolean containsStringThatStartsWith( final String string ) { 
    boolean found   = false; 
    for ( int index = 0; ( false == found ) && ( index < length ); index++ ) { 
      final String  s         = (String)array[ index ]; 
      // Unlike the matching methods above, this test is case sensitive.
      if ( s.startsWith( string ) ) 
        found = true; 
    } 
    return found; 
  } 

  /** 
   * Returns the last element in the array. 
  */ 
  public Object getLastElement() { 
    return ( length == 0 )?null:array[ length - 1 ]; 
  } 

  /** 
   * Returns the entire array in a string format to be easily readable. 
  */ 
  public String toString() { 
    String output   = (new StringBuffer("L=")).append( length ).append( "{" ).toString(); 
    for ( int index = 0; index < length; index++ ) 
      output = (new StringBuffer(String.valueOf(output))).append( index == 0?"":", " ).append( array[ index ] == null?"Null":array[ index ].toString() ).toString(); 
    return (new StringBuffer(String.valueOf(output))).append("}").toString(); 
  }
  
  public String join(String by){
    StringBuilder builder = new StringBuilder();
    for ( int index = 0; index < length; index++ ){
      builder.append(array[index].toString()); 
      // The separator goes only between elements; an empty Array joins to "".
      if(index < (length-1))
        builder.append(by);
     }
    return builder.toString(); 
  }
}
