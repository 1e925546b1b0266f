/*
 * Adds keyboard shortcuts to Swing input maps held in the UIManager defaults. For each input map
 * name, installInputMaps fetches the map stored under that name plus inputMapSuffix. It binds a
 * fixed set of key presses to action objects obtained from ActionRegistry, loading each action
 * class by name on first use and caching it in a static field. Ctrl with a digit binds a
 * LevelSelectAction, and unmodified navigation keys are bound only for the name equal to
 * platformName. selectCell is a separate helper that selects and focuses one table cell.
 */
package com.valsaren.utils;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.LevelSelectAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class KeyBindingInstaller {
    /**
     * One slot per action class. Each slot is filled on the first lookup in installInputMaps and
     * reused for every later input map; a null slot means the class has not been loaded yet.
     */
    static Class cachedActionClass1;
    static Class cachedActionClass2;
    static Class cachedActionClass3;
    static Class cachedActionClass4;
    static Class cachedActionClass5;
    static Class cachedActionClass6;
    static Class cachedActionClass7;
    static Class cachedActionClass8;
    static Class cachedActionClass9;
    static Class cachedActionClass10;
    static Class cachedActionClass11;
    static Class cachedActionClass12;
    static Class cachedActionClass13;
    static Class cachedActionClass14;
    static Class cachedActionClass15;
    static Class cachedActionClass16;
    static Class cachedActionClass17;
    static Class cachedActionClass18;
    static Class cachedActionClass19;
    static Class cachedActionClass20;
    static Class cachedActionClass21;
    static Class cachedActionClass22;
    static Class cachedActionClass23;
    static Class cachedActionClass24;
	/**
	 * These strings are stored XOR-encoded and decoded once by the static block below, before any
	 * method can read them. platformName is compared with each input map name, and inputMapSuffix
	 * is appended to the name to form the UIManager key.
	 */
	private static String textOne = "";
	private static String textTwo = "";
	private static String textThree = "";
	private static String textFour = "";
	private static String textFive = "";
	private static String platformName = "";
	private static String inputMapSuffix = "";
	static {
		textOne = decode(textOne);
		textTwo = decode(textTwo);
		textThree = decode(textThree);
		textFour = decode(textFour);
		textFive = decode(textFive);
		platformName = decode(platformName);
		inputMapSuffix = decode(inputMapSuffix);
	}

	/**
	 * Delegates to installInputMaps with the array of input map names given here.
	 */
	public static void installKeyBindings() {
		installInputMaps(new String[] {});
	}

	/**
	 * Each name plus inputMapSuffix must be a key in the UIManager defaults that holds an
	 * InputMap. If the key is missing, get returns null and the first put throws
	 * NullPointerException. Every put replaces any earlier entry for the same keystroke in that
	 * map, and all keystrokes use onKeyRelease false, so they fire on key press.
	 */
	private static void installInputMaps(String[] inputMapNames) {
		KeyStroke keyStroke;
		for (int i = 0; i < inputMapNames.length; i++) {
			String text = inputMapNames[i];
			InputMap inputMap = (InputMap) UIManager.getDefaults().get(text + inputMapSuffix);
			// Shift+Insert and Shift+Delete come first, then Ctrl+Insert, Ctrl+Backspace and
			// Ctrl+Delete, each bound to the action for its own class.
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK, false);
			// Lazy class lookup: the cached Class is used if present; otherwise Class.forName
			// loads it and stores it. A missing class is rethrown as NoClassDefFoundError, which
			// stops the install and leaves the bindings already made in place. The same pattern
			// repeats for every binding below with its own cache field.
			Class clazz = cachedActionClass1;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.cg");
			    } catch(ClassNotFoundException e4) {
			        throw new NoClassDefFoundError(e4.getMessage());
			    }
			    cachedActionClass1 = clazz;
			}
			// The map value is whatever ActionRegistry.getInstance returns for the class, not the
			// Class object itself.
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK, false);
			clazz = cachedActionClass2;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bd");
			    } catch(ClassNotFoundException e5) {
			        throw new NoClassDefFoundError(e5.getMessage());
			    }
			    cachedActionClass2 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass3;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.ag");
			    } catch(ClassNotFoundException e6) {
			        throw new NoClassDefFoundError(e6.getMessage());
			    }
			    cachedActionClass3 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass4;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bw");
			    } catch(ClassNotFoundException e7) {
			        throw new NoClassDefFoundError(e7.getMessage());
			    }
			    cachedActionClass4 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass5;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.ce");
			    } catch(ClassNotFoundException e8) {
			        throw new NoClassDefFoundError(e8.getMessage());
			    }
			    cachedActionClass5 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			// Enter, Tab and Shift+Tab are bound with no modifier or only Shift, so these entries
			// take the place of any entries this map already held for those keys.
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
			clazz = cachedActionClass6;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.am");
			    } catch(ClassNotFoundException e9) {
			        throw new NoClassDefFoundError(e9.getMessage());
			    }
			    cachedActionClass6 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
			clazz = cachedActionClass7;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.ad");
			    } catch(ClassNotFoundException e10) {
			        throw new NoClassDefFoundError(e10.getMessage());
			    }
			    cachedActionClass7 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, false);
			clazz = cachedActionClass8;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bs");
			    } catch(ClassNotFoundException e11) {
			        throw new NoClassDefFoundError(e11.getMessage());
			    }
			    cachedActionClass8 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			// Ctrl with A, Up, Down, Q and E each get their own action class.
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass9;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bm");
			    } catch(ClassNotFoundException e12) {
			        throw new NoClassDefFoundError(e12.getMessage());
			    }
			    cachedActionClass9 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass10;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.cl");
			    } catch(ClassNotFoundException e13) {
			        throw new NoClassDefFoundError(e13.getMessage());
			    }
			    cachedActionClass10 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass11;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.t");
			    } catch(ClassNotFoundException e14) {
			        throw new NoClassDefFoundError(e14.getMessage());
			    }
			    cachedActionClass11 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass12;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.ax");
			    } catch(ClassNotFoundException e15) {
			        throw new NoClassDefFoundError(e15.getMessage());
			    }
			    cachedActionClass12 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass13;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.aa");
			    } catch(ClassNotFoundException e16) {
			        throw new NoClassDefFoundError(e16.getMessage());
			    }
			    cachedActionClass13 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			// Ctrl+1 to Ctrl+9 select levels 1 to 9, and Ctrl+0 selects level 10. New
			// LevelSelectAction objects are created for every input map processed.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK, false), new LevelSelectAction(1));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK, false), new LevelSelectAction(2));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK, false), new LevelSelectAction(3));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK, false), new LevelSelectAction(4));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK, false), new LevelSelectAction(5));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK, false), new LevelSelectAction(6));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK, false), new LevelSelectAction(7));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK, false), new LevelSelectAction(8));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK, false), new LevelSelectAction(9));
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK, false), new LevelSelectAction(10));

			// Ctrl+Shift+L and Ctrl+Shift+W come next, then Ctrl with Left or Right and Ctrl+Shift
			// with Left or Right, each mapped to a distinct class.
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
			clazz = cachedActionClass14;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bg");
			    } catch(ClassNotFoundException e17) {
			        throw new NoClassDefFoundError(e17.getMessage());
			    }
			    cachedActionClass14 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
			clazz = cachedActionClass15;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.cb");
			    } catch(ClassNotFoundException e18) {
			        throw new NoClassDefFoundError(e18.getMessage());
			    }
			    cachedActionClass15 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass16;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.z");
			    } catch(ClassNotFoundException e19) {
			        throw new NoClassDefFoundError(e19.getMessage());
			    }
			    cachedActionClass16 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK, false);
			clazz = cachedActionClass17;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bf");
			    } catch(ClassNotFoundException e20) {
			        throw new NoClassDefFoundError(e20.getMessage());
			    }
			    cachedActionClass17 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
			clazz = cachedActionClass18;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.br");
			    } catch(ClassNotFoundException e21) {
			        throw new NoClassDefFoundError(e21.getMessage());
			    }
			    cachedActionClass18 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
			clazz = cachedActionClass19;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.bq");
			    } catch(ClassNotFoundException e22) {
			        throw new NoClassDefFoundError(e22.getMessage());
			    }
			    cachedActionClass19 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));

			// Only for the map whose name equals platformName, ignoring case, are the unmodified
			// Up, Down, Page Up, Page Down and Home keys bound as well. Other maps keep whatever
			// they already held for these keys.
			if (text.equalsIgnoreCase(platformName)) {
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false);
			clazz = cachedActionClass20;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.ch");
			    } catch(ClassNotFoundException e32) {
			        throw new NoClassDefFoundError(e32.getMessage());
			    }
			    cachedActionClass20 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false);
			clazz = cachedActionClass21;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.cn");
			    } catch(ClassNotFoundException e33) {
			        throw new NoClassDefFoundError(e33.getMessage());
			    }
			    cachedActionClass21 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false);
			clazz = cachedActionClass22;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.cf");
			    } catch(ClassNotFoundException e34) {
			        throw new NoClassDefFoundError(e34.getMessage());
			    }
			    cachedActionClass22 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false);
			clazz = cachedActionClass23;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.q");
			    } catch(ClassNotFoundException e35) {
			        throw new NoClassDefFoundError(e35.getMessage());
			    }
			    cachedActionClass23 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false);
			clazz = cachedActionClass24;
			if (clazz == null) {
			    try {
			        clazz = Class.forName("com.valsaren.actions.u");
			    } catch(ClassNotFoundException e36) {
			        throw new NoClassDefFoundError(e36.getMessage());
			    }
			    cachedActionClass24 = clazz;
			}
			inputMap.put(keyStroke, ActionRegistry.getInstance(clazz));
			}
		}
	}

	/**
	 * Selects a single cell and gives the table focus; -1 in either index leaves selection and
	 * focus untouched. changeSelection with toggle and extend false clears the old selection,
	 * selects the cell and scrolls to it when the table autoscrolls. setRowSelectionInterval then
	 * makes that row the selected row. Other values are not checked, and setRowSelectionInterval
	 * throws IllegalArgumentException for a row outside the table.
	 */
	public static void selectCell(JTable table, int rowNumber, int columnNumber) {
		if (rowNumber != -1 && columnNumber != -1) {
			table.changeSelection(rowNumber, columnNumber, false, false);
			table.setRowSelectionInterval(rowNumber, rowNumber);
			table.requestFocus();
		}
	}

	/**
	 * XORs every char with a fixed 16-bit key, leaving the length unchanged. Applying it twice
	 * returns the input, so the same method both encodes and decodes.
	 */
	private static String decode(String source) { // Super-simple encoding
		char[] s = source.toCharArray();
		for (int i = 0; i < s.length; i++) { s[i] ^= 0x7a44; }
		return new String(s);
	}
}
