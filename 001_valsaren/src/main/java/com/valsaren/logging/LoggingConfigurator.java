/*
 * Runs log4j's BasicConfigurator by reflection and records whether it succeeded.
 */
package com.valsaren.logging;

import java.lang.reflect.Method;

public class LoggingConfigurator {
 
  public static boolean loggingPresent = false;
  
  public static void configure(){
    try{
      Class klass = Class.forName("org.apache.log4j.BasicConfigurator");
      Method meth = klass.getDeclaredMethod("configure", null);
      meth.invoke(null, null);
      // Reached only when the configure call did not throw.
      loggingPresent = true;
    }catch(Exception e){  
      
    }
  }

}
