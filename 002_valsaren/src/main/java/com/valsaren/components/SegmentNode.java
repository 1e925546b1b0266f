/*
 * Tree of the parenthesised groups in one string. Each node covers a span from its '(' up to just
 * past its ')', and the root covers the whole text. parse builds the tree, markIndex marks every
 * node whose span holds a position, and render rebuilds the text, keeping marked spans and putting
 * parentMarker in place of unmarked children of a marked node. All nodes share the same text and
 * owner.
 */
package com.valsaren.components;

public class SegmentNode {
	int start;
	int end;
	boolean marked;
	SegmentNode parent;
	SegmentNode[] children;
	int childCount;
	String text;
	final CompletionPopup owner;
	private static String startSeparator = "";
	private static String endSeparator = "";
	private static String rootText = "";
    private static String parentMarker = "";
	
	static {
	    startSeparator = xorDecode(startSeparator);
	    endSeparator = xorDecode(endSeparator);
	    rootText = xorDecode(rootText);
	    parentMarker = xorDecode(parentMarker);
	}
	
	SegmentNode(CompletionPopup owner, int start, String text) {
		this.owner = owner;
	    this.start = -1;
	    this.end = -1;
	    this.marked = false;
	    this.parent = null;
	    // Fixed room for 100 direct child groups; a 101st group at one level throws
	    // ArrayIndexOutOfBoundsException in parse.
	    this.children = new SegmentNode[100];
	    this.childCount = 0;
	    this.text = null;
	    this.start = start;
	    this.text = text;
	}
	
	void print() {
		System.out.println(start + SegmentNode.startSeparator + end + SegmentNode.endSeparator + this.text.substring(this.start, this.end));
		for (int i = 0; i < this.childCount; i++) {
			this.children[i].print();
		}
	}
	
	void markIndex(int index) {
		// A group counts from just after its '(' up to its ')', but a node starting at 0 also
		// counts position 0. For "a(b(c))d", index 2 marks the root and the node spanning 1 to 7,
		// but not the node spanning 3 to 6.
		if (index >= (this.start == 0 ? 0 : this.start + 1) && index < this.end) {
			this.marked = true;
		}
		for (int i = 0; i < this.childCount; i++) {
			this.children[i].markIndex(index);
		}
	}
	
	void clearMarks() {
		this.marked = false;
		for (int i = 0; i < this.childCount; i++) {
			this.children[i].clearMarks();
		}
	}
	
	void printMarked() {
		if (this.marked) {
			System.out.println(start + SegmentNode.startSeparator + end + SegmentNode.endSeparator
                    + this.text.substring(this.start, this.end));
		}
		for (int i = 0; i < this.childCount; i++) {
			// For a marked node, also prints the plain text lying between one child's end and the
			// next child's start.
			if (this.marked && i > 0 && this.children[i - 1].end < this.children[i].start) {
				System.out.println(start + SegmentNode.startSeparator + end + SegmentNode.endSeparator
	                    + this.text.substring(this.children[i - 1].end, this.children[i].start));
			}
			this.children[i].printMarked();
		}
	}
	
	String render() {
		String output = SegmentNode.rootText;
		output = this.appendText(output);
		return output;
	}
	
	// Appends the text of marked segments (and of an unmarked leaf root); unmarked children of a marked parent add a marker instead.
	String appendText(String output) {
		if (this.marked || this.parent == null && this.childCount == 0) {
			// The prefix runs up to the first child's '(', so children are appended after it in
			// order. For "a(b(c))d" with index 2 marked, render yields rootText plus "a(b", the
			// marker, then ")d".
			String text = (this.childCount == 0 ? this.text.substring(this.start, this.end) : this.text.substring(this.start, this.children[0].start));
			output = output + text;
			for (int i = 0; i < this.childCount; i++) {
			    if (marked)
			    {
    			    if (i > 0 && this.children[i].start - this.children[i - 1].end > 0) {
    					output = output + this.text.substring(this.children[i - 1].end, this.children[i].start);
    				}
			    }
				output = this.children[i].appendText(output);
			}
			// Appends the tail after the last child, such as the closing ")" of a group or the
			// trailing "d" of the root.
			if (this.childCount > 0 && this.text != null && this.children[this.childCount - 1] != null && this.children[this.childCount - 1].end >= 0) {
				if (this.end >= 0) {
					text = this.text.substring(this.children[this.childCount - 1].end, this.end);
                    output = output + text;
                }
			}
		} else if (this.parent != null && this.parent.marked) {
			output = output + SegmentNode.parentMarker;
		}
		return output;
	}
	
	// Builds child nodes for each parenthesised group; returns the index where this group ends.
	int parse(int index, String text) {
		// Only a root parse starts at 0, so only the root gets the full text length as its end up
		// front.
		if (index == 0) {
			this.end = text.length();
		}
		while (index < text.length()) {
			char ch = text.charAt(index);
			if (ch == '(') {
				SegmentNode child = new SegmentNode(owner, index, text);
				this.children[this.childCount++] = child;
				child.parent = this;
				// The child consumes up to its ')' and returns that index; the index++ below then
				// steps past it. In "a(b)c", the child returns 3 and scanning resumes at 4.
				index = child.parse(index + 1, text);
			} else if (ch == ')') {
				// A stray ')' at root level also lands here, ending the root span early and
				// leaving the rest of the text unparsed.
				this.end = index + 1;
				break;
			}
			index++;
		}
		// A group whose ')' is missing runs to the end of the text.
		if (this.end == -1) {
			this.end = text.length();
		}
		return index;
	}
	
	/**
	 * XORs each char with a fixed 16-bit value; the length is kept and decoding twice restores the
	 * input.
	 */
	private static String xorDecode(String input)
    {
        int strlen = input.length();
        char[] res = new char[strlen];
        for (int i = 0; i < strlen; i++)
        {
            res[i] = (char)(((int)input.charAt(i)) ^ 31570);
        }
        return new String(res);
    }
}
