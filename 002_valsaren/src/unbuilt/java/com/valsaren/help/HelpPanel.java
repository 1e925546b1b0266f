/*
 * Help browser panel with a scrolling history-aware content pane above a footer that holds a back
 * button, a row of page buttons and a forward button. Each page button's listener passes a page
 * number to the panel, and showPageNumber maps that number to a resource URL resolved when the
 * panel was built, loading it unless it is already current. Labels, resource paths, layout
 * constraints and the blank text are static strings decoded at class initialization, which
 * finishes before any instance field reads them.
 */
package com.valsaren.help;

import com.valsaren.components.AppSettings;
import com.valsaren.components.FocusScrollPane;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.IconButton;
import com.valsaren.components.StandardButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;

public class HelpPanel extends JPanel {
	static final long serialVersionUID = 1L;
	protected FocusScrollPane scrollPane = new FocusScrollPane();
	protected HistoryHelpPane contentPane = new HistoryHelpPane();
	
	protected FocuslessPanel footer = new FocuslessPanel();
	protected FocuslessPanel buttonBar = new FocuslessPanel();
	protected StandardButton pageButton1 = new StandardButton(homeLabel);
	protected StandardButton pageButton2 = new StandardButton(page2Label);
	protected StandardButton pageButton3 = new StandardButton(page3Label);
	protected StandardButton pageButton4 = new StandardButton(page4Label);
	protected StandardButton pageButton5 = new StandardButton(page5Label);
	protected StandardButton pageButton6 = new StandardButton(page6Label);
	protected StandardButton pageButton8 = new StandardButton(page8Label);
	
	/**
	 * Each URL is resolved relative to this class's package when a panel is built; a path that
	 * names no resource leaves its URL null.
	 */
	URL page1Url = getClass().getResource(page1Path);
	URL page2Url = getClass().getResource(page2Path);
	URL page3Url = getClass().getResource(page3Path);
	URL page4Url = getClass().getResource(page4Path);
	URL page5Url = getClass().getResource(page5Path);
	URL page6Url = getClass().getResource(page6Path);
	URL page8Url = getClass().getResource(page8Path);
	
	public static final int PAGE_1 = 1;
	public static final int PAGE_2 = 2;
	public static final int PAGE_3 = 3;
	public static final int PAGE_4 = 4;
	public static final int PAGE_5 = 5;
	public static final int PAGE_6 = 6;
	public static final int PAGE_7 = 7;
	public static final int PAGE_8 = 8;
	
	/**
	 * Starts at -1, which matches no page constant, so the constructor's first
	 * showPageNumber(PAGE_1) is not skipped.
	 */
	protected int currentPage = -1;
	
	public HelpPanel() {
		// The action constructors declare ClassNotFoundException, so the whole body sits in a try
		// whose catch rethrows through sneakyThrow.
		try {
			setLayout(new BorderLayout());
			scrollPane.getViewport().add(contentPane);
			buttonBar.setLayout(new FlowLayout());
			buttonBar.add(pageButton1);
			buttonBar.add(pageButton2);
			buttonBar.add(pageButton3);
			buttonBar.add(pageButton4);
			buttonBar.add(pageButton5);
			buttonBar.add(pageButton6);
			buttonBar.add(pageButton8);
			
			pageButton1.addActionListener(new ShowPage1Listener(this));
			pageButton2.addActionListener(new ShowPage2Listener(this));
			pageButton3.addActionListener(new ShowPage3Listener(this));
			pageButton4.addActionListener(new ShowPage4Listener(this));
			pageButton5.addActionListener(new ShowPage5Listener(this));
			pageButton6.addActionListener(new ShowPage6Listener(this));
			pageButton8.addActionListener(new ShowPage8Listener(this));
			
			footer.setLayout(new BorderLayout());
			
			// Constructing the action also registers it with contentPane through setBackAction;
			// its button is added with westConstraint.
			HelpNavigationAction helpAction = new HelpNavigationAction(contentPane);
			footer.add(new IconButton(helpAction), westConstraint);
			
			footer.add(buttonBar, centerConstraint);
			// Registered with contentPane through setForwardAction, and its button placed with
			// eastConstraint on the other side of buttonBar.
			HelpCommandAction fwdAction = new HelpCommandAction(contentPane);
			footer.add(new IconButton(fwdAction), eastConstraint);
			
			add(footer, southConstraint);
			add(scrollPane, centerConstraint);
			
			// Loads the first page and sets currentPage to PAGE_1 when that succeeds.
			showPageNumber(PAGE_1);
		} catch (Throwable t) {
			// sneakyThrow throws before it can return, so this throw only satisfies the compiler;
			// the original throwable leaves the constructor unchanged.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Replaces the pane's text with blankText and then loads url; loading errors reach the caller
	 * as IOException.
	 */
	public void showPage(URL url) throws IOException {
		contentPane.setText(blankText);
		contentPane.setPage(url);
	}
	
	/**
	 * Looks the resource up relative to this class; any exception from loading is logged instead
	 * of thrown.
	 */
	public void showResource(String resourceString) {
		try {
			showPage(getClass().getResource(resourceString));
		} catch (Exception e) { AppSettings.logError(e); }
	}

	/**
	 * Does nothing when number equals currentPage, so calling with 3 twice loads page3Url once. A
	 * number matching no constant loads nothing but still becomes currentPage, while a failed load
	 * leaves currentPage unchanged.
	 */
	public void showPageNumber(int number) {
		if (currentPage != number) {
			try {
				if (number == PAGE_1) {
					showPage(page1Url);
				} else if (number == PAGE_2) {
					showPage(page2Url);
				} else if (number == PAGE_3) {
					showPage(page3Url);
				} else if (number == PAGE_4) {
					showPage(page4Url);
				} else if (number == PAGE_5) {
					showPage(page5Url);
				} else if (number == PAGE_6) {
					showPage(page6Url);  
				} else if (number == PAGE_7) {
					showPage(page1Url);
				} else if (number == PAGE_8) {
					showPage(page8Url);  
				}
				currentPage = number;
			} catch (Exception e) { AppSettings.logError(e); }
		}
	}
	
	/**
	 * XORs each char with this class's own mask; the result has the same length as the input.
	 */
	private static String decode(String encString) {
		char[] encChars = encString.toCharArray();
		char[] decString = new char[encChars.length];
		for (int i = 0; i < decString.length; i ++) {
			decString[i] = (char)(encChars[i] ^ 0xE815);  // xor with mask, result as char
		}
		return new String(decString);
	}
	
	// rethrows any throwable, also a checked one, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private static String homeLabel = "";
	private static String page2Label = "";
	private static String page3Label = "";
	private static String page4Label = "";
	private static String page5Label = "";
	private static String page6Label = "";
	private static String page8Label = "";
	
	private static String page1Path = "";
	private static String page2Path = "";
	private static String page3Path = "";
	private static String page4Path = "";
	private static String page5Path = "";
	private static String page6Path = "";
	private static String page8Path = "";
	
	private static String westConstraint = "";
	private static String centerConstraint = "";
	private static String eastConstraint = "";
	private static String southConstraint = "";
	private static String blankText = "";
	
	static {
		// Static initializers run in textual order, so each field holds its raw value until it is
		// replaced here. All replacements finish before the instance initializers build buttons or
		// call getResource with these strings.
		homeLabel = decode(homeLabel);
		page2Label = decode(page2Label);
		page3Label = decode(page3Label);
		page4Label = decode(page4Label);
		page5Label = decode(page5Label);
		page6Label = decode(page6Label);
		page8Label = decode(page8Label);
		
		page1Path = decode(page1Path);
		page2Path = decode(page2Path);
		page3Path = decode(page3Path);
		page4Path = decode(page4Path);
		page5Path = decode(page5Path);
		page6Path = decode(page6Path);
		page8Path = decode(page8Path);
		
		westConstraint = decode(westConstraint);
		centerConstraint = decode(centerConstraint);
		eastConstraint = decode(eastConstraint);
		southConstraint = decode(southConstraint);
		blankText = decode(blankText);
	}

}
