package com.valsaren.components;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class ComponentInputVerifier extends InputVerifier {

	final UndoTextField owner;

	protected ComponentInputVerifier(UndoTextField owner) {
		this.owner = owner;
	}

	public boolean verify(JComponent input) {
		return ((UndoTextField) input).canCopy();
	}
}
