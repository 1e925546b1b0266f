package com.valsaren.components;

import org.apache.log4j.Logger;

/**
 * This class defines a growable list of objects with case-insensitive sorting and prefix matching.
 */
public class DataNode {
    private static Logger logger = Logger.getLogger(DataNode.class);

    // Fields
    static int defaultCapacity = 50;
    static int defaultGrowth = 50;
    protected Object elements[] = null;
    protected int capacity = 0;
    protected int growth = 0;
    protected int size = 0;

    // Constructor with elements
    public DataNode(Object arrayElements[]) {
        capacity = arrayElements.length;
        growth = defaultGrowth;
        elements = arrayElements;
        size = capacity;
    } // end of Object[]

    // Constructor with capacity
    public DataNode(int capacity) {
        this(capacity, DataNode.defaultGrowth);
    } // end of int

    // Default constructor
    public DataNode() {
        this(defaultCapacity, defaultGrowth);
    }

    // Constructor with capacity and growth
    public DataNode(int capacity, int growthFactor) {
        this.capacity = capacity;
        growth = growthFactor;
        elements = new Object[capacity];
    } // end of int,int

    // Add to the elements
    public void add(Object element) {
        if (elements.length == size) {
            this.grow();
        }
        elements[size++] = element;
    } // end of add

    // Set the element at a given place or grow the elements - allows misalignment
    public void set(int index, Object element) {
        if (index >= elements.length) {
            ensureCapacity(index + 1);
        }
        elements[index] = element;
    } // end of set

    // Method to return an element by natural index
    public Object get(int index) {
        if (index < size && index >= 0) {
            return elements[index];
        }
        else {
            throw new ArrayIndexOutOfBoundsException(index + DataNode.OUT_OF_RANGE_TEXT + size);
        }
    } // end of get

    // Method to return an element by natural index
    public Object getOrNull(int index) {
        if (index < size && index >= 0) {
            return elements[index];
        }
        else {
            return null;
        }
    } // end of getOrNull

    // Method to set an element
    public void setAt(int index, Object element) {
        if (index < size && index >= 0) {
            elements[index] = element;
        }
        else {
            throw new ArrayIndexOutOfBoundsException(index + DataNode.OUT_OF_RANGE_TEXT + size);
        }
    } // end of setAt

    // Method to return the current size
    public int size() {
        return size;
    } // end of size()

    // Method to grow this node
    protected void grow() {
        Object newElements[] = new Object[elements.length + this.growth];
        System.arraycopy(elements, 0, newElements, 0, elements.length);
        elements = newElements;
    } // end of grow

    // Method to allow setting of the list size
    public void setSize(int size) {
        ensureCapacity(size);
        this.size = size;
    }

    // Method to ensure the list has the capacity to contain elements - resize if necessary
    protected void ensureCapacity(int size) {
        if (elements.length < size) {
            Object newElements[] = new Object[size];
            System.arraycopy(elements, 0, newElements, 0, elements.length);
            elements = newElements;
            this.size = size;
        }
    } // end of ensureCapacity

    // Method to cut the list to cutSize elements
    public void truncate(int cutSize) {
        for (int index = cutSize; index < size; index++) {
            elements[index] = null;
        }
        size = Math.min(cutSize, size);
    } // end of truncate

    // Method to remove all occurrences of an element
    public void removeAll(Object element) {
        for (int index = 0; index < size; index++) {
            if (elements[index] == element) {
                this.removeAt(index);
                index--;
            }
        }
    } // end of removeAll

    // Method to remove the element at an index
    public void removeAt(int index) {
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, elements.length - index - 1);
        }
        size--;
    } // end of removeAt

    // Method to dereference all elements
    public void clear() {
        for (int index = 0; index < size; index++) {
            elements[index] = null;
        }
        size = 0;
    } // end of clear

    // Method to remove (dereference) the last {number} of elements
    public void removeLast(int number) {
        for (int index = Math.max(size - number, 0); index < size; index++) {
            elements[index] = null;
        }
        size -= number;
        if (size < 0) {
            size = 0; // if they requested more elements than exist
        }
    } // end of removeLast

    // Method to remove the first {number} of elements
    public void removeFirst(int number) {
        for (int index = 0, limit = size - number; index < limit; index++) {
            elements[index] = elements[index + number];
        }
        for (int index = Math.max(size - number, 0); index < size; index++) {
            elements[index] = null;
        }
        size -= number;
        if (size < 0) {
            size = 0; // if they requested more elements than exist
        }
    } // end of removeFirst

    // Method to append the contents of another list to this object
    public void addAll(DataNode sourceList) {
        while (size + sourceList.size > elements.length) {
            this.grow();
        }
        for (int index = 0; index < sourceList.size; index++) {
            elements[size++] = sourceList.elements[index];
        }
    } // end of addAll

    // Method to insert the contents of another list at the front of this object
    public void insertAll(DataNode sourceList) {
        while (size + sourceList.size > elements.length) {
            this.grow();
        }
        // Move the elements out to make room for the source list
        for (int index = size - 1; index >= 0; index--) {
            elements[index + sourceList.size] = elements[index];
        }
        // Copy the elements from the source list to the front
        for (int index = 0; index < sourceList.size; index++) {
            elements[index] = sourceList.elements[index];
        }
        // Account for the expanded list
        size += sourceList.size;
    } // end of insertAll

    // Method to write out the content
    public void logContents() {
        logger.info(DataNode.CONTENTS_HEADER);
        for (int index = 0; index < size; index++) {
            logger.info(DataNode.ENTRY_PREFIX + index + DataNode.ENTRY_SEPARATOR + elements[index]);
        }
    } // end of logContents

    // Method to return the elements in this object in a newly dimensioned array
    // - trim the array if possible
    public Object[] toArray() {
        Object source[];
        if (elements.length == size) {
            return elements; // array exactly full - return the element array
        }
        else {
            source = new Object[size]; // array not exactly full - return a copy
        }
        for (int index = 0; index < size; index++) {
            source[index] = elements[index];
        }
        return source;
    } // end of toArray

    // Method to copy the elements of this object into the target array
    public void copyTo(Object target[]) {
        for (int index = 0; index < target.length; index++) {
            target[index] = elements[index];
        }
    } // end of copyTo

    // Method to return the position after the entry that shares the longest common prefix
    // with the source string
    public int indexOfPrefix(String source) {
        int lastLength = -1;
        int length = source.length();
        int index = 0;
        boolean done = false;
        while (!done && index < size) {
            int checkLength = commonPrefixLength(source, (String) elements[index]);
            if (checkLength == length) {
                done = true;
            }
            else if (checkLength < lastLength) {
                done = true;
                index--;
            }
            lastLength = checkLength;
            index++;
        } // end of while

        return index;
    } // end of indexOfPrefix

    // Method to return the number of leading characters of the two source strings that match, ignoring case
    private int commonPrefixLength(String source1, String source2) {
        int lastCount = -1;
        boolean isEmpty1 = (source1 == null) || (source1.length() == 0);
        boolean isEmpty2 = (source2 == null) || (source2.length() == 0);
        if (isEmpty1 && isEmpty2) {
            return -1;
        }
        else if (isEmpty1 && !isEmpty2) {
            return 0;
        }
        else if (!isEmpty1 && isEmpty2) {
            return 0;
        }
        else {
            boolean mismatch = false;
            int length1 = source1.length();
            int length2 = source2.length();
            for (int index = 0; !mismatch && index < length1 && index < length2; index++) {
                if (Character.toUpperCase(source1.charAt(index)) == Character.toUpperCase(source2.charAt(index))) {
                    lastCount = index + 1;
                }
                else {
                    mismatch = true;
                }
            }
            return lastCount;
        }
    } // end of commonPrefixLength

    // Method to sort the elements in this object
    public void sort() {
        if (this.size > 1) {
            this.quickSort(0, size - 1);
        }
    } // end of sort

    // Method to sort the elements between the two indexes
    protected void quickSort(int index1, int index2) {
        int i = index1;
        int j = index2;
        Object pivot = elements[(index1 + index2) / 2];
        do {
            while (elements[i].toString().compareToIgnoreCase(pivot.toString()) < 0 && i < index2) {
                i++;
            }
            while (pivot.toString().compareToIgnoreCase(elements[j].toString()) < 0 && j > index1) {
                j--;
            }
            if (i <= j) {
                Object temp = elements[i];
                elements[i] = elements[j];
                elements[j] = temp;
                i++;
                j--;
            }
        } while (i <= j);
        if (index1 < j) {
            quickSort(index1, j);
        }
        if (i < index2) {
            quickSort(i, index2);
        }

    } // end of quickSort

    // Static strings
    private static String OUT_OF_RANGE_TEXT = "";
    private static String CONTENTS_HEADER = "";
    private static String ENTRY_PREFIX = "";
    private static String ENTRY_SEPARATOR = "";

    static {
        DataNode.OUT_OF_RANGE_TEXT = DataNode.decodeString(DataNode.OUT_OF_RANGE_TEXT);
        DataNode.CONTENTS_HEADER = DataNode.decodeString(DataNode.CONTENTS_HEADER);
        DataNode.ENTRY_PREFIX = DataNode.decodeString(DataNode.ENTRY_PREFIX);
        DataNode.ENTRY_SEPARATOR = DataNode.decodeString(DataNode.ENTRY_SEPARATOR);
    } // Class initialization block

    // XOR encode code{
    private static String decodeString(String text) {
        int len = text.length();
        char buffer[] = new char[len];
        for (int i = 0; i < len; i++) {
            int chr = text.charAt(i);
            int pwd = 0xa9e9;
            buffer[i] = (char) (chr ^ pwd);
        }
        return new String(buffer);
    } // XOR encode code}

} // end of DataNode

// end of source
