/*
 * Builds the help window: a non-floating toolbar with Back on the left, Forward on the right and
 * topic buttons between, above a scrolled HTMLViewer. Each topic button calls setPage(int), which
 * maps a number to one of the bundled HTML resources and loads it through the viewer, whose own
 * setPage records it in the back and forward history. lastPage remembers the last topic number
 * loaded so repeated clicks are skipped; Back, Forward and activated hyperlinks clear it so a
 * topic can load again after the viewer has moved elsewhere. The overview is shown when the panel
 * is created.
 */
package com.valsaren.help;

import com.valsaren.Messages;
import com.valsaren.components.Button;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Help window with a bar of topic buttons, between Back and Forward, above a scrolling HTML viewer.
 */
public class HelpPanel extends JPanel
{
	protected ScrollPane helpScroller = new ScrollPane(); 
	/**
	 * Created with no page, so the viewer's history starts empty until the first setPage.
	 */
	protected HTMLViewer helpViewer = new HTMLViewer();

	protected JToolBar buttonPanel = new JToolBar();
	protected StandardPanel menuPanel = new StandardPanel();

	protected Button overviewButton = new Button( Messages.getString("HelpPanel.OverView")); //$NON-NLS-1$
	protected Button loginButton = new Button( Messages.getString("HelpPanel.Login")); //$NON-NLS-1$
	protected Button sqlEditorButton = new Button( Messages.getString("HelpPanel.SqlEditor")); //$NON-NLS-1$
	protected Button browserButton = new Button( Messages.getString("HelpPanel.Browser")); //$NON-NLS-1$
	protected Button fileButton = new Button( Messages.getString("HelpPanel.File")); //$NON-NLS-1$
	protected Button jobsButton = new Button( Messages.getString("HelpPanel.Jobs")); //$NON-NLS-1$
	protected Button clineButton = new Button( Messages.getString("HelpPanel.CommandLine")); //$NON-NLS-1$
	protected Button licenceButton = new Button( Messages.getString("HelpPanel.Licence")); //$NON-NLS-1$
	protected Button backButton = new Button( Messages.getString("HelpPanel.Back")); //$NON-NLS-1$
	protected Button forwardButton = new Button( Messages.getString("HelpPanel.Forward")); //$NON-NLS-1$

	/**
	 * Looked up from the classpath; getResource gives null for a page that is not bundled.
	 */
	URL overviewURL = getClass().getResource( "/com/valsaren/help/valsaren_overview.html"); //$NON-NLS-1$
	URL loginURL = getClass().getResource( "/com/valsaren/help/valsaren_login.html"); //$NON-NLS-1$
	URL editorURL = getClass().getResource( "/com/valsaren/help/valsaren_sql_editor.html"); //$NON-NLS-1$
	URL browserURL = getClass().getResource( "/com/valsaren/help/valsaren_browser.html"); //$NON-NLS-1$
	URL fileURL = getClass().getResource( "/com/valsaren/help/valsaren_file.html"); //$NON-NLS-1$
	URL jobURL = getClass().getResource( "/com/valsaren/help/valsaren_job.html"); //$NON-NLS-1$
	URL cLineURL = getClass().getResource( "/com/valsaren/help/valsaren_command_line.html"); //$NON-NLS-1$
	URL licenceURL = getClass().getResource( "/com/valsaren/help/valsaren_licence.html"); //$NON-NLS-1$

    /**
     * -1 means no topic is known to be on screen, so any topic number will load.
     */
    protected int lastPage = -1;

	public HelpPanel()
	{
		setLayout( new BorderLayout());

		helpScroller.getViewport().add( helpViewer);		

		menuPanel.setLayout( new FlowLayout());
		menuPanel.add( overviewButton);
		menuPanel.add( loginButton);
		menuPanel.add( sqlEditorButton);
		menuPanel.add( browserButton);
		menuPanel.add( fileButton);
		menuPanel.add( jobsButton);
		menuPanel.add( clineButton);
		menuPanel.add( licenceButton);

		// Buttons pass fixed topic numbers; the licence button passes 9, and no button here passes
		// 8, which also maps to the overview.
		overviewButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 1);
			}
		});

		loginButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 2);
			}
		});

		sqlEditorButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 3);
			}
		});

		browserButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 4);
			}
		});

		fileButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 5);
			}
		});

		jobsButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 6);
			}
		});

		clineButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 7);
			}
		});

		licenceButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				setPage( 9);
			}
		});

		backButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				// The viewer moves within its history without adding an entry; lastPage is cleared
				// because the page now shown may not be the last topic.
				helpViewer.goBack();
				lastPage = -1;
			}
		});

		forwardButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent p_Event)
			{
				helpViewer.goForward();
				lastPage = -1;
			}
		});

		// Added alongside the navigation listener the viewer registers for itself; only ACTIVATED
		// clicks clear lastPage, not hover enter or exit events.
		helpViewer.addHyperlinkListener( new HyperlinkListener()
		{
			public void hyperlinkUpdate( HyperlinkEvent p_Event)
			{
				if (p_Event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					lastPage = -1;
			}
		});

		buttonPanel.setFloatable( false);
		buttonPanel.setLayout( new BorderLayout());
		buttonPanel.add( backButton, BorderLayout.WEST);
		buttonPanel.add( menuPanel, BorderLayout.CENTER);
		buttonPanel.add( forwardButton, BorderLayout.EAST);

		add( buttonPanel, BorderLayout.NORTH);
		add( helpScroller, BorderLayout.CENTER);

		// Shows the overview once the layout is built; lastPage is still -1, so the load happens.
		setPage( 1);
	}

    /**
     * Goes through HTMLViewer.setPage, so the page is appended to the history and any forward
     * entries are dropped.
     */
    public void setPage( URL p_Page) throws IOException
    {
    	helpViewer.setPage( p_Page);
    }

    /**
     * Numbers outside 1 to 9 load nothing yet still become lastPage, so setPage(0) only records 0.
     */
    public void setPage( int p_Page)
    {
      try
      {
        // Clicking the topic already shown does nothing; Back, Forward and links reset lastPage.
        if (lastPage != p_Page)
        {
      		if (p_Page == 1)
      			setPage( overviewURL);
			else
				if (p_Page == 2)
					setPage( loginURL);
				else
					if (p_Page == 3)
						setPage( editorURL);
					else
						if (p_Page == 4)
							setPage( browserURL);
						else
							if (p_Page == 5)
								setPage( fileURL);
							else
								if (p_Page == 6)
									setPage( jobURL);
				      			else
									if (p_Page == 7)
										setPage( cLineURL);
					      			else
										if (p_Page == 8)
											setPage( overviewURL);
							      		else
											if (p_Page == 9)
												setPage( licenceURL);
            // Reached only when loading did not throw, so a topic that failed can be tried again.
            lastPage = p_Page;
          }
        }
        catch( Exception e)
        {
          // Failures, such as a page that cannot be read, are shown in a dialog instead of
          // reaching the button handler.
          ApplicationProperties.displayErrorDialog( e);
        }
    }          
}
