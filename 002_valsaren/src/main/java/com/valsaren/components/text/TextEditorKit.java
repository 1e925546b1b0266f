/*
 * Swing editor kit that ties one StyleConfig to an UndoEditor: each default document is a
 * SyntaxDocument built from both, and getViewFactory returns that same StyleConfig, so documents
 * and views share one configuration. The content type is fixed text decoded when the class loads.
 */
package com.valsaren.components.text;

import com.valsaren.components.UndoEditor;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

public class TextEditorKit extends DefaultEditorKit
{
    static final long serialVersionUID = 1L;
	/**
	 * Built together with the kit, so the style properties are read at kit construction time.
	 */
	protected StyleConfig viewFactory = new StyleConfig();
	protected UndoEditor editorHost = null;
    private static String encodedContentType = "";
    static
    {
        encodedContentType = decodeText(encodedContentType);
    }
	
	public TextEditorKit(UndoEditor editorHost)
	{
		this.editorHost = editorHost;
	}
	
	/**
	 * Returns the MIME type supported by this editor kit
	 * @return the content type
	 * @override DefaultEditorKit
	 */
	public String getContentType()
	{
		return encodedContentType;
	}
	
	public Document createDefaultDocument()
	{
		return new SyntaxDocument(editorHost, this.viewFactory);
	}
	
	public final ViewFactory getViewFactory()
	{
		return this.viewFactory;
	}
	
    private static String decodeText(String str)
    {
        // Same XOR scheme as in StyleConfig, but with a different constant.
        int key = 39371;
        char[] encValue = new char[str.length()];
        for(int i=0; i<str.length(); i++)
        {
             encValue[i] = (char)(((int)str.charAt(i)) ^ key);
        }
        return new String(encValue);
    }
}
