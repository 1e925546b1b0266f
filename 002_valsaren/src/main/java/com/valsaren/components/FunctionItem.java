/*
 * Tree node for a named function whose label is always the fixed text FUNCTION.
 */
package com.valsaren.components;

public class FunctionItem
  extends NamedTreeNode
  implements QueryHolder
{
  public static final long serialVersionUID = 1L;
  
  public FunctionItem(String name)
  {
    super(name);
  }
  
  public String getLabel()
  {
    return "FUNCTION";
  }
}
