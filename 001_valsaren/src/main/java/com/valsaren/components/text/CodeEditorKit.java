package com.valsaren.components.text;

import com.valsaren.components.CodeEditorPane;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 * Editor kit that registers itself on the pane for "text/code" and gives every document it creates
 * the same view factory.
 */
public class CodeEditorKit extends DefaultEditorKit {

	protected CodeViewFactory viewFactory = null;
	
	protected CodeEditorPane editor = null;
	
	public CodeEditorKit(CodeEditorPane p_Editor) {

		editor = p_Editor;
		// The view factory comes first: setting the content type installs this kit and creates the
		// pane's document at once. The kit is registered before the content type is set, so the
		// pane picks this kit for "text/code".
		viewFactory = new CodeViewFactory();
		viewFactory.processPossibleExtensionChange(editor);

		editor.setEditorKitForContentType("text/code", this);
		editor.setContentType("text/code");
	}

	public String getContentType() {
		return "text/code";
	}

	public Document createDefaultDocument() {

		// Each document gets this kit's factory instance, so it shares the kit's syntax
		// definition.
		Document doc = new CodeDocument(editor, viewFactory);
		return doc;
	}

	public final ViewFactory getViewFactory() {
		return viewFactory;
	}

}
