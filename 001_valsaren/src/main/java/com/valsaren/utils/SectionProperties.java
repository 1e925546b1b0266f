package com.valsaren.utils;

import com.valsaren.components.PropertySection;

import java.io.IOException;
import java.io.LineNumberReader;

/**A general class used to manage various section loosely used by jDBrid.
 * @see com.valsaren.components.PropertySection
 */
public class SectionProperties	{

	/** The actual array of properties sections we have. **/
	protected Array sections = new Array(8);
		
	/** The section for the values with no defined sections.*/
	protected PropertySection noSection = null;
		
	/** Will we change the parameters or not. */
	protected int paramAlterations = 1;
	
	/**Constructs an object for holding a group of configuration properties.
	 */
	public SectionProperties()	{
		// Defaults the parameter handling to 1, which is passed on to every PropertySection.
		this(1);
	}
	
	/**Constructs an object for holding a group of configuration properties.
	 * @param paramAlterations How to handle parameters (see PropertySection for the method)
	 */	
	public SectionProperties(int paramAlterations)	{
		this.paramAlterations = paramAlterations;
		// Lines before the first [section] header go here. It is not in sections, so lookups by
		// name never return it.
		noSection = new PropertySection(null, paramAlterations);
	}

	/**Get's the section based on the passed in value.
	 * @param name The name of the section we want to return back to caller.
	 * @return PropertySection -- The section data we wanted.
	 */	
	public PropertySection getSectionByName(String name)	{
		PropertySection section = null;
		
		if (name != null)	{
			// Matching is case-insensitive. Repeated headers each create a section, so this
			// returns the first of them.
			for (int i = 0; section == null && i < sections.length(); i++)	{
				if (name.equalsIgnoreCase(((PropertySection)sections.getElement(i)).getName()))	{
					section = (PropertySection)sections.getElement(i);
				}
			}
		}
	
		return section;
	}

	/**Get's all of the section for the passed in property.
	 * @param name The name of the sections we want to return back to caller.
	 * @return Array -- The array of valid section we found
	 */	
	public Array getSectionsByName(String name)	{
		// Sized to all sections, the most that can match.
		Array sectionList = new Array(sections.length());
		
		if (name != null)	{
			for (int i = 0; i < sections.length(); i++)	{
				if (name.equalsIgnoreCase(((PropertySection)sections.getElement(i)).getName()))	{
					sectionList.addElement(sections.getElement(i));
				}
			}			
		}
		return sectionList;
	}


	/**Loads the property sections from the file.
	 * @param input The file handle used to access the file with all of the properties.
	 * @throws IOException Happens with any file errors.
	 */
	public void load(LineNumberReader input) throws IOException	{
		String line;
		PropertySection currentSection = null;

		// Blank lines are skipped entirely. A line starting with a single '#', including "#"
		// alone, is stored as a comment in the current section.
		for (line = input.readLine(); line != null; line = input.readLine())	{
			if (line != null)	{
				// Trimming lets indented headers, comments and properties be recognized.
				line = line.trim();
			}
		
			//... If no length or a single comment mark, treat it as a comment.
			if (line.length() > 0 && (line.charAt(0) != '#' || ((line.length() != 1) && line.charAt(1) == '#')))	{
	
				//... Remove double comment marks at the front of the line
				if (line.startsWith("##"))	{
					// Drops one '#', so "##x" is processed as the data line "#x".
					line = line.substring(1);
				}
				
				// "[name]" starts a new section, and "[]" gives an empty name. A repeated name
				// appends another section rather than reusing the first.
				if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']')	{
					String sectionName = line.substring(1, line.length() - 1);	//... Could be empty for '[]'
	
					currentSection = new PropertySection(sectionName, paramAlterations);
					sections.addElement(currentSection);
				} else {
					//... Split the line into the name and the '=' operator.
					StringIterator iterator = new StringIterator(line);
					// Underscore counts inside names, so a key like a_b stays one token.
					iterator.setIdentifierExtras(new char[]{'_'});
					String identifier = (iterator.hasNext() ? iterator.nextString() : null);
					String operator = (iterator.hasNext() ? iterator.nextString() : null);
			
					// Only "name = ..." with a name starting with a Java identifier character
					// becomes a parameter. A remainder of just "=" is stored as an empty value.
					// Any other line is kept whole as an element, so "x = 5" is a parameter and "5
					// = x" is an element.
					if (identifier.length() > 0 && Character.isJavaIdentifierStart(identifier.charAt(0)) && "=".equals(operator))	{
						//... Get the remainder string (the actual data we want out of here)
						String value = iterator.getRemainingString();
						(currentSection == null ? this.noSection : currentSection).addParameter(identifier, (value.equals("=") ? "" : value));
					} else {
						(currentSection == null ? this.noSection : currentSection).addElement(line);
					}
				}
			} else if (line != null && line.length() > 0)	{
				(currentSection == null ? this.noSection : currentSection).addComment(line);
			}
		}
	}
	
}
