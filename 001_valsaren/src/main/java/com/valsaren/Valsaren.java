/*
 * Starts the desktop client: it configures logging, applies the look and feel and font defaults,
 * and starts a background version check. It then runs login and, if login succeeds, builds and
 * shows the main frame. The version check runs on its own thread in parallel with login, so its
 * dialog may appear at any point during startup. The fonts built in loadLNF are kept in public
 * static fields so other components can reuse them.
 */
package com.valsaren;

import com.valsaren.components.LoginDialog;
import com.valsaren.logging.Logging;
import com.valsaren.logging.LoggingConfigurator;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.SwingUtils;

import java.awt.Font;
import java.net.URL;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Application class: sets up logging, look and feel, login and the main frame.
 */

public class Valsaren {

  boolean packFrame = false;
  
  private Logging logger;
  
  public  static Font sansSerif9 = null;
  public  static Font sansSerif10 = null;

  /**Starts the application by running the Valsaren constructor*/
  public static void main(String[] args) {
    new Valsaren();
  }

  /**Construct the application*/
  public Valsaren() {
	  
    LoggingConfigurator.configure();
    logger = Logging.getLogger(com.valsaren.Valsaren.class);
    logger.info(  Messages.getString("Valsaren.Starting") + "Valsaren");
    // Look and feel and font defaults are applied before any login dialog or frame is created, so
    // those components pick them up.
    loadLNF();
    
    new Thread() {    
		
      public void run() {
		 doVersionCheck();
      }
    }.start();

    try { 
	    Array connectionOptions = new Array();
	    
	    // First try and automatically login
	    
	    if (!LoginDialog.loginOrAutoLogin(connectionOptions,true)) {
	    	System.exit(1);
	    }
	    
	    MainFrame frame = new MainFrame(connectionOptions);
	    ApplicationProperties.setMainFrame(frame);
	    ApplicationProperties.loadDefaultProperties();
	    ApplicationProperties.loadUserProperties();
	    
	    if (packFrame) {
	      frame.pack();
	    }
	    else {
	      frame.validate();
	    }
	    frame.setVisible(true);
     
    } catch (Exception ex) {
      // Startup failures after login are only printed here; no dialog is shown and the process is
      // not exited.
      ex.printStackTrace();
    }
  }

  public void doVersionCheck() {
    
    Properties prop = new Properties();
    
    try {
    	
      logger.info(Messages.getString("Valsaren.CheckingForNewerVersion"));
      prop.load(new URL("http://www.product-site.example/downloads/current_version.properties").openStream());

      int v = Integer.parseInt(prop.getProperty("valsaren_version"));
      int sv = Integer.parseInt(prop.getProperty("valsaren_subversion"));
      int b = Integer.parseInt(prop.getProperty("valsaren_build"));

      // Packs the published version into one number so versions compare numerically. For example,
      // 2.3.4 gives 2*100000000 + 3*100000 + 4 = 200300004, which leaves room for subversions up
      // to 999 and builds up to 99999.
      long dbverint = (v*100000000)+(sv*100000)+b;
      
      long currentlyAcknowledgedVersion = 100600001L;
      
      // The dialog only appears when the published number exceeds both the built-in threshold and
      // the user's saved "remind me after" value.
      if (dbverint > currentlyAcknowledgedVersion && Integer.parseInt(ApplicationProperties.getDefaultedUserProperty("application.remind_me_of_versions_after")) < dbverint) {

        float jv = Float.parseFloat(prop.getProperty("java_version"));
        
						
		logger.info( new StringBuffer("Valsaren").append(Messages.getString("Valsaren.version")).append(v).append(".").append(sv).append(".").append(b).append(Messages.getString("Valsaren.FoundForJava")).append(jv).toString());
        
        String jver = System.getProperty("java.version");
        // Trims the runtime version to major.minor before parsing it as a float: "1.8.0_291"
        // becomes "1.8" and "17.0.2" becomes "17.0", while a bare "21" has no dots and stays
        // whole.
        int secondDot = jver.indexOf('.',jver.indexOf('.')+1);
        if (secondDot >= 0) {
          jver = jver.substring(0, secondDot);
        }
        float jvc = Float.parseFloat(jver);
       
		String message = new StringBuffer("Valsaren").append(Messages.getString("Valsaren.version")).append(v).append(".").append(sv).append(".").append(b).append(Messages.getString("Valsaren.IsNowAvailable")).toString();

        // An upgrade note is added only when the required Java version, compared as a float, is
        // higher than the running one.
        if (jv > jvc) {
        	message = new StringBuffer(String.valueOf(message)).append(Messages.getString("Valsaren.ForThisNewVersionYouWillNeedToUpgradeJavaTo")).append(jv).append(" (").append("www.java.com").append(").").toString();
        } 
        
        message = new StringBuffer(String.valueOf(message)).append(Messages.getString("Valsaren.DownloadTheLatestVersionFrom")).append("www.product-site.example").append(".").toString();

		Object[] options = {Messages.getString("Valsaren.Ok"), Messages.getString("Valsaren.DontRemindMeUntilTheNextVersion")};
         
        int result = JOptionPane.showOptionDialog(ApplicationProperties.getMainFrame(),message,Messages.getString("Valsaren.Information"),JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[0]);
        
        // showOptionDialog returns the index of the chosen option, so NO_OPTION (1) means the
        // second button, "don't remind me".
        if (result==JOptionPane.NO_OPTION) {
      	  boolean doNotRemindMeUntilNextVersion = true;
          
          // Remember the offered version so no reminder appears until a newer one is published.
          ApplicationProperties.setUserProperty("application.remind_me_of_versions_after", Long.toString(dbverint));
          ApplicationProperties.saveUserProperties();
      	  
        }
        
      } 
      
    } catch (Exception ex) {
      // Any failure, including no network or a malformed properties file, is logged at debug level
      // and startup continues.
      logger.debug( Messages.getString("Valsaren.UnableToObtainAccessToCheckForNewerVersion") );
    }

  }

  public void loadLNF() {
	 
	logger.info( Messages.getString("Valsaren.LoadingDefaultLookAndFeel") );
    int font_size = 9;
    int font_size_2 = 10;

    // Set the look and feel
    try {
    	
      // Only the value NO, in any letter case, loads the configured class; any other value uses
      // the platform look and feel.
      if (ApplicationProperties.getDefaultedUserProperty("application.use_system_look_and_feel").equalsIgnoreCase("NO")) {
      
    	ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Class lnf = loader.loadClass(ApplicationProperties.getDefaultedUserProperty("application.look_and_feel"));
        // Registering the context loader under "ClassLoader" lets Swing load the custom look and
        // feel's UI classes through the same loader that found it.
        UIManager.getDefaults().put("ClassLoader", loader);
        UIManager.setLookAndFeel((LookAndFeel)lnf.newInstance());
      
      } else {
    	  
    	  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	  
      } 
      
    } catch (Exception ex) {
      logger.debug( Messages.getString("Valsaren.CouldNotFindLookAndFeel") );
    }
    
	// Sizes default to 9 and 10. A bad value stops parsing at that point, so a valid first size is
	// kept even if the second one fails.
	try {
	   String val = ApplicationProperties.getDefaultedUserProperty("application.font_1_size");
	   if (val!=null) {
	   	  font_size = Integer.parseInt(val);
	   }
	   val = ApplicationProperties.getDefaultedUserProperty("application.font_2_size");
	   if (val!=null) {
			  font_size_2 = Integer.parseInt(val);
	   }
								
		
	} catch (Exception e) {}
    
    SwingUtils.addTextComponentActions();
	sansSerif9 = new Font("SansSerif", Font.PLAIN, font_size);
	sansSerif10 = new Font("SansSerif", Font.PLAIN, font_size_2);
	
	UIManager.put("TableHeader.font", sansSerif9);    

	// Apply to all tables and comboboxes
	UIManager.put("Table.font", sansSerif10);
	UIManager.put("ComboBox.font", sansSerif10);

	UIManager.put("Label.font", sansSerif10);
	UIManager.put("List.font", sansSerif10);
	UIManager.put("CheckBox.font", sansSerif10);
	UIManager.put("RadioButton.font", sansSerif10);
	UIManager.put("Button.font", sansSerif10);

	UIManager.put("Tree.font", sansSerif9);

	UIManager.put("EditorPane.font", sansSerif10);
	UIManager.put("TextPane.font", sansSerif10);
	UIManager.put("TextArea.font", sansSerif10);
	
	UIManager.put("PasswordField.font", sansSerif10);
	UIManager.put("TextField.font", sansSerif10);
	// This line and the background settings below copy colours from the look and feel just
	// installed, so they must run after it is set.
	UIManager.put("EditorPane.selectionBackground", UIManager.getColor("Table.selectionBackground"));

	UIManager.put("Panel.font", sansSerif9);

	UIManager.put("Menu.font", sansSerif9);
	UIManager.put("CheckBoxMenuItem.font", sansSerif9);
	UIManager.put("RadioButtonMenuItem.font", sansSerif9);
	UIManager.put("MenuItem.font", sansSerif9);
	UIManager.put("MenuBar.font", sansSerif9);

	UIManager.put("ScrollPane.background",UIManager.get("Table.background"));
	UIManager.put("Viewport.background",UIManager.get("Table.background"));
	
  }

}
