/*
 * Builds a new CodeView for each element and answers the document's and views' syntax queries by
 * delegating them to a CodeViewSyntaxDefinition. That definition starts as a default instance and
 * is replaced in processPossibleExtensionChange with the one DataSourceContainer returns for the
 * editor. The factory also keeps a reference to a CodeView that is stored through setCodeView.
 */
package com.valsaren.components.text;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class CodeViewFactory implements ViewFactory {

  protected CodeView codeView = null;
 
  /**
   * Used until processPossibleExtensionChange swaps it; the getters below call it without a null
   * check.
   */
  protected CodeViewSyntaxDefinition syntaxDefinition = new CodeViewSyntaxDefinition();

  public void setCodeView(CodeView p_View) {
    this.codeView = p_View;
  }

  public CodeView getCodeView() 
  {
  	return codeView; 
  }
  
  public View create(Element elem) {

    // A new view is made on every call; the view registers itself through setCodeView.
    return new CodeView(this, elem);

  }
  
  public void processPossibleExtensionChange(CodeEditorPane editor)
  {
  	// Without a visualiser the current definition is kept unchanged.
  	if(editor.getVisualiser()==null)
  		return;
  	// The result is not checked here; enableAutoCase tests for null, and the getters do not.
  	syntaxDefinition = DataSourceContainer.getSyntaxHighlighter(editor);
  }

public void enableAutoCase(boolean p_EnableAutoCase)
{
	// The null check lets auto-case requests pass silently while no definition is set.
	if(syntaxDefinition!=null)
		syntaxDefinition.enableAutoCase(p_EnableAutoCase);
}

public boolean equals(Object obj) {
	// The argument goes to the definition's equals, so the result depends on the definition, not
	// on this factory, and hashCode follows the same path.
	return syntaxDefinition.equals(obj);
}

public String getBindCharacters() {
	return syntaxDefinition.getBindCharacters();
}

public TokenAttributes getBindVariableAttribute() {
	return syntaxDefinition.getBindVariableAttribute();
}

public TokenAttributes getBracketToLeftAttribute() {
	return syntaxDefinition.getBracketToLeftAttribute();
}

public TokenAttributes getBracketToRightAttribute() {
	return syntaxDefinition.getBracketToRightAttribute();
}

public TokenAttributes getDefaultAttributes() {
	return syntaxDefinition.getDefaultAttributes();
}

public Color getHighlightColor() {
	return syntaxDefinition.getHighlightColor();
}

public String getLineCommentsString() {
	return syntaxDefinition.getLineCommentsString();
}

public TokenAttributes getMultilineCommentAttributes() {
	return syntaxDefinition.getMultilineCommentAttributes();
}

public TokenAttributes getNumberAttributes() {
	return syntaxDefinition.getNumberAttributes();
}

public Hashtable getOperators() {
	return syntaxDefinition.getOperators();
}

public TokenAttributes getQuotedCharAttributes() {
	return syntaxDefinition.getQuotedCharAttributes();
}

public TokenAttributes getQuotedTextAttributes() {
	return syntaxDefinition.getQuotedTextAttributes();
}

public TokenAttributes getSingleLineCommentAttributes() {
	return syntaxDefinition.getSingleLineCommentAttributes();
}

public Hashtable getTokens() {
	return syntaxDefinition.getTokens();
}

public int hashCode() {
	return syntaxDefinition.hashCode();
}

public boolean isCaseSensitive() {
	// The document passes this flag into every marker comparison during its comment scan.
	return syntaxDefinition.isCaseSensitive();
}

public boolean isFullStopAsPartOfIdentifier() {
	return syntaxDefinition.isFullStopAsPartOfIdentifier();
}

public String toString() {
	return syntaxDefinition.toString();
}

public String getMultilineCommentStart()
{
	return syntaxDefinition.getMultilineCommentStart();
}

public String getMultilineCommentStop ()
{
	return syntaxDefinition.getMultilineCommentStop();	
}

}
