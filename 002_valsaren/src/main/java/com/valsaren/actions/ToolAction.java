package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;
import com.valsaren.components.cx;
import com.valsaren.components.ef;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToolAction extends DefaultAction {
	
	public static final long serialVersionUID = 1L;

	protected int kind = -1;
	protected int number = -1;
	protected String label = null;

	private static String encodedPrefix = "";
	private static String encodedIconPath = "";
	private static String encodedIconPathTwo = "";	
	
	public ToolAction(int kind, int number, String label) {
		super(number + xorString(encodedPrefix) + label);
		this.kind = kind;
		this.number = number;
		this.label = label;
	}
	
	public void actionPerformed(ActionEvent ae) {
		((MainFrame) AppSettings.getMainFrame()).setCurrentMainTab(0);
		if (kind == 0) {
			QueryTabActions.current.openFileWith(ef.class, label, new ImageIcon(an.class.getResource(xorString(encodedIconPath))));
		}
		else if (kind == 1) {
			QueryTabActions.current.openFileWith(cx.class, label, new ImageIcon(g.class.getResource(xorString(encodedIconPathTwo))));
		}
    }
	
	private static String xorString(String source) {
		int keyValue = (char)0xFFFE7B8B;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
