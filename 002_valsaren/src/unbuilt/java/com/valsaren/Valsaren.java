/*
 * Starts the desktop application and holds its start-up logic. A static initializer runs every
 * string constant below through decryptString once, when the class loads, so the constructor and
 * methods only ever read the transformed values. The constructor then sets up logging, calls
 * applyLookAndFeel for the Swing look and fonts, runs the update check and the configuration
 * dialog, and builds, loads and centres the main window. checkForUpdate reads a remote properties
 * file, compares its version with the last one the user dismissed in AppSettings, and can offer a
 * Yes/No dialog. AppSettings is the shared store for the main frame and for the settings that both
 * the look-and-feel and update code read.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;
import com.valsaren.components.MySqlDBVisualiser;
import com.valsaren.components.OracleDBVisualiser;
import com.valsaren.components.ConfigPanel;
import com.valsaren.utils.KeyBindingInstaller;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class Valsaren {

    /**
     * When true the frame is sized to its components' preferred sizes with pack; otherwise it
     * keeps its current size and is only laid out with validate before centring.
     */
    boolean usePack = false;

    private Logger log;

    // java.lang.Class literal
    static Class ownerClass;
    /**
     * All of these constants are overwritten in the static initializer with the result of
     * decryptString, so their declared initial values are never read anywhere else.
     */
    private static String dbName = "";

    private static String startMessage = "";
    private static String updateCheckMessage = "";
    private static String updateUrl = "";
    private static String majorVersionKey = "";
    private static String minorVersionKey = "";
    private static String patchVersionKey = "";
    private static String lastVersionKey = "";
    private static String changeNotesKey = "";

    private static String newVersionPrefix = "";
    private static String versionSeparator = "";
    private static String suffixSeparator = "";
    private static String javaVersionKey = "";

    private static String dialogPrefix = "";
    private static String dialogSuffix = "";
    private static String dialogExtra = "";
    private static String dialogExtraSuffix = "";
    private static String dialogTail = "";
    private static String yesLabel = "";
    private static String noLabel = "";
    private static String dialogTitle = "";

    private static String checkFailedMessage = "";
    private static String lookAndFeelMessage = "";
    private static String lookAndFeelKey = "";
    private static String customLookAndFeelValue = "";
    private static String lookAndFeelClassKey = "";
    private static String classLoaderKey = "";
    private static String lookAndFeelFailedMessage = "";

    private static String fontSizeKey = "";
    private static String tableFontSizeKey = "";
    private static String fontName = "";
    private static String defaultFontKey = "";
    private static String labelFontKey = "";
    private static String buttonFontKey = "";
    private static String menuFontKey = "";
    private static String textFontKey = "";
    private static String listFontKey = "";
    private static String treeFontKey = "";
    private static String tableHeaderFontKey = "";
    private static String titledBorderFontKey = "";
    private static String comboFontKey = "";
    private static String checkBoxFontKey = "";
    private static String radioFontKey = "";
    private static String sliderFontKey = "";
    private static String spinnerFontKey = "";
    private static String colorKey = "";
    private static String colorLookupKey = "";
    private static String panelFontKey = "";
    private static String frameFontKey = "";
    private static String fileChooserFontKey = "";
    private static String optionPaneFontKey = "";
    private static String progressFontKey = "";
    private static String internalFrameFontKey = "";
    private static String selectedIconKey = "";
    private static String iconSourceKey = "";
    private static String unselectedIconKey = "";

    static {
        // decrypt obfuscated strings
        dbName = decryptString(dbName);
        startMessage = decryptString(startMessage);
        updateCheckMessage = decryptString(updateCheckMessage);
        updateUrl = decryptString(updateUrl);
        majorVersionKey = decryptString(majorVersionKey);
        minorVersionKey = decryptString(minorVersionKey);
        patchVersionKey = decryptString(patchVersionKey);
        lastVersionKey = decryptString(lastVersionKey);
        changeNotesKey = decryptString(changeNotesKey);

        newVersionPrefix = decryptString(newVersionPrefix);
        versionSeparator = decryptString(versionSeparator);
        suffixSeparator = decryptString(suffixSeparator);
        javaVersionKey = decryptString(javaVersionKey);

        dialogPrefix = decryptString(dialogPrefix);
        dialogSuffix = decryptString(dialogSuffix);
        dialogExtra = decryptString(dialogExtra);
        dialogExtraSuffix = decryptString(dialogExtraSuffix);
        dialogTail = decryptString(dialogTail);
        yesLabel = decryptString(yesLabel);
        noLabel = decryptString(noLabel);
        dialogTitle = decryptString(dialogTitle);

        checkFailedMessage = decryptString(checkFailedMessage);
        lookAndFeelMessage = decryptString(lookAndFeelMessage);
        lookAndFeelKey = decryptString(lookAndFeelKey);
        customLookAndFeelValue = decryptString(customLookAndFeelValue);
        lookAndFeelClassKey = decryptString(lookAndFeelClassKey);
        classLoaderKey = decryptString(classLoaderKey);
        lookAndFeelFailedMessage = decryptString(lookAndFeelFailedMessage);

        fontSizeKey = decryptString(fontSizeKey);
        tableFontSizeKey = decryptString(tableFontSizeKey);
        fontName = decryptString(fontName);
        defaultFontKey = decryptString(defaultFontKey);
        labelFontKey = decryptString(labelFontKey);
        buttonFontKey = decryptString(buttonFontKey);
        menuFontKey = decryptString(menuFontKey);
        textFontKey = decryptString(textFontKey);
        listFontKey = decryptString(listFontKey);
        treeFontKey = decryptString(treeFontKey);
        tableHeaderFontKey = decryptString(tableHeaderFontKey);
        titledBorderFontKey = decryptString(titledBorderFontKey);
        comboFontKey = decryptString(comboFontKey);
        checkBoxFontKey = decryptString(checkBoxFontKey);
        radioFontKey = decryptString(radioFontKey);
        sliderFontKey = decryptString(sliderFontKey);
        spinnerFontKey = decryptString(spinnerFontKey);
        colorKey = decryptString(colorKey);
        colorLookupKey = decryptString(colorLookupKey);
        panelFontKey = decryptString(panelFontKey);
        frameFontKey = decryptString(frameFontKey);
        fileChooserFontKey = decryptString(fileChooserFontKey);
        optionPaneFontKey = decryptString(optionPaneFontKey);
        progressFontKey = decryptString(progressFontKey);
        internalFrameFontKey = decryptString(internalFrameFontKey);
        selectedIconKey = decryptString(selectedIconKey);
        iconSourceKey = decryptString(iconSourceKey);
        unselectedIconKey = decryptString(unselectedIconKey);
    }

    /**
     * Steps run in a fixed order: logger, visualisers, log4j setup, look and feel, update check,
     * configuration dialog, then the main window. Any exception from the configuration dialog
     * onward is caught below, so the constructor returns normally even if the window is never
     * shown.
     */
    public Valsaren() {
        // The logger's class is looked up once and cached in the static ownerClass, so later
        // instances skip the Class.forName lookup.
        Class loggerClass = ownerClass;
        if (loggerClass == null) {
			try {
               	loggerClass = Class.forName("");
			}
			catch (ClassNotFoundException ex) {
				// A failed lookup is rethrown as an Error, so the constructor needs no throws
				// clause and the failure stops construction.
				throw new NoClassDefFoundError(ex.getMessage());
			}
            ownerClass = loggerClass;
        }
        log = Logger.getLogger(loggerClass);
		
		OracleDBVisualiser ov = new OracleDBVisualiser(dbName);
		MySqlDBVisualiser  mv = new MySqlDBVisualiser(dbName);
		ov.b(dbName);
		mv.b(dbName);
		
        // log4j's BasicConfigurator attaches a console appender to the root logger; the start
        // message is logged after it so that the message has somewhere to go.
        BasicConfigurator.configure();
        log.info(startMessage);
        
       // The look and feel and UIManager fonts are set before any window or dialog is created, so
       // components built afterwards pick them up.
       applyLookAndFeel();
        UpdateCheckThread checkThread = new UpdateCheckThread(this);
        checkThread.run();
        try {
            // If showDialog returns false, the process exits with status 1 before any main window
            // exists.
            if (!ConfigPanel.showDialog()) {
                System.exit(1);
            }
        	MainFrame frame = new MainFrame();

            // The frame is registered with AppSettings first, then extra properties and then
            // settings are loaded, in that order.
            AppSettings.setMainFrame(frame);
            AppSettings.loadExtraProperties();
            AppSettings.loadSettings();
            if (usePack) {
                frame.pack();
            } else {
                frame.validate();
            }
            // Center the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = frame.getSize();
            // Clamping the size to the screen keeps the centring offsets below from going
            // negative, so an oversized window is placed at the screen's top-left edge.
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            // Example: a 1920x1080 screen and an 800x600 frame give a location of (560, 240); a
            // 2000-wide frame is clamped to 1920, giving x = 0.
            frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
            frame.setVisible(true);
        } catch(Exception ex0) {
            
        }
    }


    /**
     * Every failure in this method, whether network, parsing or a missing property, ends in the
     * single catch, which only writes a debug log, so a failed check never reaches the caller.
     */
    public void checkForUpdate() {
        Properties p = new Properties();
        try {
            // Load the latest version properties from the update URL
            log.info(updateCheckMessage);
            URL url = new URL(updateUrl);
            // Properties are read from the URL's stream; nothing after this point runs if the
            // connection or the read fails.
            p.load(url.openStream());
            // A missing property makes getProperty return null, and Integer.parseInt(null) throws
            // NumberFormatException, which ends the check through the catch.
            int majorVersion = Integer.parseInt(p.getProperty(majorVersionKey));
            int minorVersion = Integer.parseInt(p.getProperty(minorVersionKey));
            int patchVersion = Integer.parseInt(p.getProperty(patchVersionKey));
            // Major, minor and patch are packed into one number, with minor and patch each given
            // five digits of room: 1.4.2 becomes 100000000 + 400000 + 2 = 100400002. The products
            // are int arithmetic before the result is widened to long.
            long version = (majorVersion * 100000000) + (minorVersion * 100000) + patchVersion;
            // Only versions above 1.3.0 are considered
            if (version > 100300000L) {
                // Check that we haven't warned the user about this one already
                long checkVersion = Integer.parseInt(AppSettings.getSettingOrDefault(lastVersionKey));
                if (checkVersion < version) {
                    // Java version required by the new release
                    float eqVersion = Float.parseFloat(p.getProperty(changeNotesKey));
                    // Log the new version
                    log.info(new StringBuffer(newVersionPrefix).append(majorVersion).append(versionSeparator).append(minorVersion).append(versionSeparator).append(patchVersion).append(suffixSeparator).append(eqVersion).toString());
                    // Work out the java version being used
                    // Get the property value
                    String javaVer = System.getProperty(javaVersionKey);
                    // Chop to major and minor only
                    javaVer = javaVer.substring(0, javaVer.indexOf('.', javaVer.indexOf('.') + 1));
                    // Convert to float
                    float javaVersion = Float.parseFloat(javaVer);
                    StringBuffer sb = new StringBuffer(dialogPrefix);
                    sb.append(majorVersion).append(versionSeparator).append(minorVersion).append(versionSeparator).append(patchVersion).append(dialogSuffix);
                    // The extra sentence naming the required Java version is added only when that
                    // version is greater than the running one, for example 11.0 against 1.8.
                    if (eqVersion > javaVersion) {
                        // we have a new java version
                        sb.append(dialogExtra).append(eqVersion).append(dialogExtraSuffix);
                    }
                    sb.append(dialogTail);
                    // With DEFAULT_OPTION and custom options, showOptionDialog returns the chosen
                    // index: 0 for the first button, 1 for the second, and CLOSED_OPTION (-1) if
                    // the dialog is closed.
                    Object[] options = {yesLabel, noLabel};
                    int n = JOptionPane.showOptionDialog(AppSettings.getMainFrame(), sb.toString(), dialogTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                    // Check if the user doesn't want to be reminded about this
                    if (n == JOptionPane.NO_OPTION) {
                        // Store this version to avoid nagging about it ever again
                        AppSettings.setSetting(lastVersionKey, Long.toString(version));
                        // The version is saved only when the second button is chosen, which
                        // matches NO_OPTION (1); closing the dialog or choosing the first button
                        // saves nothing, so the same version is offered again next time.
                        AppSettings.saveSettings();
                    }
                }
            }
        } catch(Exception ex) {
            // Ignore as unable to check version
            log.debug(checkFailedMessage);
        }
    }


    /**
     * Sets the application  Look and Feel and configures other aspects of
     * the interface based on the application properties.
     */
    public void applyLookAndFeel() {
        // Next check 'look and feel' configuration options
        log.info(lookAndFeelMessage);
        // If anything in the look-and-feel setup throws, the exception is logged and the look and
        // feel active before the call stays in place; the font setup below still runs.
        try {
            // Is a custom look and feel configured?
            if (AppSettings.getSettingOrDefault(lookAndFeelKey).equalsIgnoreCase(customLookAndFeelValue)) {
                // User has a custom look and feel in mind
                ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
                // The class is loaded through the thread's context class loader, and that loader
                // is stored in the UIManager defaults before the instance is installed.
                Class lnfClass = currentClassLoader.loadClass(AppSettings.getSettingOrDefault(lookAndFeelClassKey));
                // Pass class loader to the UIManager
                UIManager.getDefaults().put(classLoaderKey, currentClassLoader);
                // Set the L&F        	
                UIManager.setLookAndFeel((LookAndFeel)lnfClass.newInstance());
            } else {
                // Any setting other than the custom value, compared case-insensitively, selects
                // the platform's system look and feel.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch(Exception ex0) {
            // Unable to set up the look and feel
            log.debug(lookAndFeelFailedMessage);
        }
        // Defaults are 9 and 10 points. Both sizes are parsed in one try block, so an invalid
        // first size skips the second and leaves the table size at 10.
        int fontSize = 9;
        int tableFontSize = 10;
        try {
            String ufSize = AppSettings.getSettingOrDefault(fontSizeKey);
            if (ufSize != null) fontSize = Integer.parseInt(ufSize);
            String tfSize = AppSettings.getSettingOrDefault(tableFontSizeKey);
            if (tfSize != null) tableFontSize = Integer.parseInt(tfSize);
        } catch (Exception ex) {
            // Ignore invalid value
        }

        // Key bindings are installed after the look and feel is set and before the font keys are
        // written.
        KeyBindingInstaller.installKeyBindings();
        // Apply the configured fonts to the UIManager
        Font uiFont = new Font(fontName, Font.PLAIN, fontSize);
        Font tableFont = new Font(fontName, Font.PLAIN, tableFontSize);
        UIManager.put(defaultFontKey, uiFont);
        UIManager.put(labelFontKey, tableFont);
        UIManager.put(buttonFontKey, tableFont);
        UIManager.put(menuFontKey, tableFont);
        UIManager.put(textFontKey, tableFont);
        UIManager.put(listFontKey, tableFont);
        UIManager.put(treeFontKey, tableFont);
        UIManager.put(tableHeaderFontKey, tableFont);
        UIManager.put(titledBorderFontKey, uiFont);
        UIManager.put(comboFontKey, tableFont);
        UIManager.put(checkBoxFontKey, tableFont);
        UIManager.put(radioFontKey, tableFont);
        UIManager.put(sliderFontKey, tableFont);
        UIManager.put(spinnerFontKey, tableFont);
        // The colour for colorKey is copied from whatever the current defaults hold under
        // colorLookupKey.
        UIManager.put(colorKey, UIManager.getColor(colorLookupKey));
        UIManager.put(panelFontKey, uiFont);
        UIManager.put(frameFontKey, uiFont);
        UIManager.put(fileChooserFontKey, uiFont);
        UIManager.put(optionPaneFontKey, uiFont);
        UIManager.put(progressFontKey, uiFont);
        UIManager.put(internalFrameFontKey, uiFont);
        // Use the same icon for both icon keys
        UIManager.put(selectedIconKey, UIManager.get(iconSourceKey));
        UIManager.put(unselectedIconKey, UIManager.get(iconSourceKey));
    }

    /**
     *  Starts the application by running the Valsaren constructor.
     *
     * @param  args The command line arguments
     */
    public static void launch(String args[]) {
		// All start-up work happens in the constructor; the instance itself is not kept.
		new Valsaren();
    }

    /**
     * XORs every character with the key. The cast to char keeps only the key's low 16 bits, the
     * length is unchanged, and running the method twice on a string returns the original string.
     */
    private static String decryptString(String pass) {
        int key = 0xffffa837;
        int len = pass.length();
        char[] carr = new char[len];
        for (int i = 0; i < len; i++) {
            carr[i] = (char)(pass.charAt(i) ^ key);
        }
        return new String(carr);
    }
}
