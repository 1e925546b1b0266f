/*
 * Checks each edit before it reaches the document by building the full text the edit would produce
 * and asking the parent FieldInterface to approve it. Approved edits go through PlainDocument and
 * are then reported with ComponentModified; rejected ones beep. Insertions into a TextField that
 * is not editable are refused with a beep before any check.
 */
package com.valsaren.components.text;

import com.valsaren.components.TextField;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ValidatedDocument extends PlainDocument
{
	protected FieldInterface parent = null;
	
	public ValidatedDocument( FieldInterface p_Parent)
	{
		parent = p_Parent;
	}
	
	public void insertString(int offs, String text, AttributeSet attributes) 
			throws BadLocationException 
	{
		if	( (parent instanceof TextField) && !((TextField) parent).isEditable())
			Toolkit.getDefaultToolkit().beep();
		else
		{
			try
			{
				// For text abc, inserting X at 1 gives the proposal aXbc.
				String currentText = getText( 0, getLength());
				String beforeOffset = currentText.substring(0, offs);
				String afterOffset = currentText.substring(offs, currentText.length());
				String proposedResult = beforeOffset + text + afterOffset;
	
				if ( parent.validateChange( text, proposedResult, offs))
				{
					super.insertString(offs, text, attributes);
					// Called after the insert, so the document already holds proposedResult.
					parent.ComponentModified( this, proposedResult);
				}
				else 
					Toolkit.getDefaultToolkit().beep();		
			}
			catch( RuntimeException e)
			{
				// An offset past the end makes substring throw; the text, length and offset are
				// logged before the exception is rethrown.
				ApplicationProperties.dumpToFile( e, text);
				ApplicationProperties.dumpToFile( null, "Length = " + getLength() + ", offs = " + offs);
				throw e;
			}
		}
	}
	
	public void remove( int offs, int len) 
			throws BadLocationException 
	{
		String currentText = getText( 0, getLength());
		String beforeOffset = currentText.substring(0, offs);
		// Removing 2 characters at 1 from abcd proposes ad; the null inserted text passed below
		// marks the change as a removal.
		String afterOffset = currentText.substring( len + offs, currentText.length());
		String proposedResult = beforeOffset + afterOffset;
		if ( parent.validateChange( null, proposedResult, offs))
		{
			super.remove(offs, len);
			parent.ComponentModified( this, proposedResult);
		}
		else 
			Toolkit.getDefaultToolkit().beep();
	}
}
