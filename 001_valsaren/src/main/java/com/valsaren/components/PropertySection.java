/*
 * Holds one named section: a parameter map whose key case follows the alteration mode, plus
 * ordered lists of elements and comments.
 */
package com.valsaren.components;

import com.valsaren.utils.Array;

import java.util.HashMap;

public class PropertySection 
{
	/**
	 * The value 1 upper-cases parameter names, 2 lower-cases them, and any other value keeps them
	 * as given.
	 */
	protected int paramAlterations = 1;
	protected String name;
	protected HashMap parameters = new HashMap();
	protected Array elements = new Array();
	protected Array comments = new Array();
	
	//================================================
	public PropertySection(String name, int paramAlterations)
	{
		this.name = name;
		this.paramAlterations = paramAlterations;
	}

	//================================================
	public void addParameter(String name, String value)
	{
		// With mode 1, "Host" is stored as "HOST", and a second add under the same key replaces
		// the earlier value.
		parameters.put(paramAlterations == 1 ? name.toUpperCase() : (paramAlterations == 2 ? name.toLowerCase() : name), value);
	}

	//================================================
	public void addElement(String element)
	{
		elements.addElement(element);
	}

	//================================================
	public void addComment(String comment)
	{
		comments.addElement(comment);
	}

	//================================================
	public Array getElements()
	{
		// The live list is returned, not a copy, so callers' changes alter this section.
		return elements;
	}
	
	//================================================
	public String getName()
	{
		return name;
	}
	
	//================================================
	public HashMap getParameters()
	{
		return parameters;
	}
}
