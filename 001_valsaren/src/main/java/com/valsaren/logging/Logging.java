/*
 * Forwards log calls to a log4j Logger found by reflection, so log4j is needed only at run time.
 * Any failure is swallowed and the call does nothing. LoggingConfigurator.configure must succeed
 * before a Logging is built: otherwise logger stays null and every later call is a no-op.
 */
package com.valsaren.logging;

import java.lang.reflect.Method;

public class Logging {
  
  protected Object logger = null;
  
  protected Class lKlass = null;
  
  protected Class cKlass = null;
  
  public Logging(Object clazzOrName) {
    super();
    try{
      if(LoggingConfigurator.loggingPresent){
        lKlass = Class.forName("org.apache.log4j.Logger");
        cKlass = Class.forName("org.apache.log4j.Category");
        // The lookup uses the argument's runtime class, so a Class or String matches a log4j
        // getLogger overload. Any other type throws here, leaving logger null.
        Method meth = lKlass.getDeclaredMethod("getLogger", new Class[] {clazzOrName.getClass()});
        logger = meth.invoke(null, new Object[] {clazzOrName});
      }
    }catch(Exception e){
      
    }
  }
  
  public static Logging getLogger(Class clazz){
    return new Logging(clazz); 
  }
  
  public void debug(Object message){
    process("debug", message);
  }
  
  public void info(Object message){
    process("info", message);
  }
  
  public boolean isDebugEnabled(){
    return getBoolean("isDebugEnabled");
  }
  
  protected boolean getBoolean(String method){
    boolean retVal = false;
    if(LoggingConfigurator.loggingPresent && logger != null){
      try{
        // Looked up on Category, where log4j declares these methods. A missing or failing method
        // yields false.
        Method meth = cKlass.getDeclaredMethod(method, null);
        retVal = ((Boolean)meth.invoke(logger, null)).booleanValue();
      }catch(Exception e){
        
      }
    }
    return retVal;
  }
  
  protected void process(String method, Object message){
    if(LoggingConfigurator.loggingPresent){
      Class[] classParams = {Object.class};
      Object [] params = {message};
      process(method, params, classParams);  
    }
  }
  
  protected void process(String method, Object [] params, Class[] classParams){
    if(LoggingConfigurator.loggingPresent && logger != null){
      try{
        Method meth = cKlass.getDeclaredMethod(method, classParams);
        meth.invoke(logger, params);
      }catch(Exception e){
        
      }
    }
  }
  
}
