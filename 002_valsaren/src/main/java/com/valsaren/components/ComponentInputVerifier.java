/*
 * Lets focus leave a component only when that component, cast to TextInput, reports canCopy as
 * true; the stored owner is not consulted.
 */
package com.valsaren.components;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class ComponentInputVerifier extends InputVerifier {

	final TextInput owner;

	protected ComponentInputVerifier(TextInput owner) {
		this.owner = owner;
	}

	public boolean verify(JComponent input) {
		return ((TextInput) input).canCopy();
	}
}
