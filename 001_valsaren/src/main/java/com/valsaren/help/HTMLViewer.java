package com.valsaren.help;

import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

/**
 * A read-only HTML pane that records each page set through setPage in pages, with pagePosition as
 * the current index.
 */
public class HTMLViewer extends JEditorPane
{
    protected Array pages = new Array();
    protected int pagePosition = -1;

    protected AbstractAction backAction = null;
    protected AbstractAction forwardAction = null;

	public HTMLViewer()
	{
		super();
		initialise();
	}

	public HTMLViewer( String url) throws IOException 
	{
		super( url);
		pages.addElement( getPage());
		pagePosition++;
		initialise();
	}

	public HTMLViewer( URL initialPage) throws IOException 
	{
		super( initialPage);
		pages.addElement( getPage());
		pagePosition++;
		initialise();
	}

	public HTMLViewer( String type, String text) 
	{
		super( type, text);
		initialise();
	}

  /**
   * The page is loaded first, so if loading throws an IOException, the history and position stay
   * unchanged.
   */
  public void setPage( URL p_Page) throws IOException
  {
    super.setPage( p_Page);
    if (pages == null) return; // history is not yet set up while the parent constructor runs
    pages.removeElementsFrom( pagePosition+1);
    pages.addElement( p_Page);
    pagePosition++;
  }

  /**
   * Shows the page before the current one in the history; on the first page it does nothing.
   */
  public void goBack()
  {
    if (pagePosition > 0)
    {
      pagePosition--;
      try
      {
        super.setPage( (URL) pages.getElement( pagePosition));
      }
      catch( Exception e)
      {
        ApplicationProperties.displayErrorDialog( e);
      }
    }
  }

  /**
   * Shows the page after the current one in the history; on the last page it does nothing.
   */
  public void goForward()
  {
    if (pagePosition < pages.length() - 1)
    {
      pagePosition++;
      try
      {
        super.setPage( (URL) pages.getElement( pagePosition));
      }
      catch( Exception e)
      {
        ApplicationProperties.displayErrorDialog( e);
      }
    }
  }

  /**
   * HTML content and hyperlink clicks are handled by the Valsaren kit and listener.
   */
  protected void initialise()
  {
  	setEditable( false);
	setEditorKitForContentType( "text/html", new HelpEditorKit());
  	addHyperlinkListener( new HyperlinkNavigator( this, null));
  }
}
