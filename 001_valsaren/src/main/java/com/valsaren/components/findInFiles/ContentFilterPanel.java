package com.valsaren.components.findInFiles;

import com.valsaren.Messages;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.VariableBufferedInput;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This panel is used to select the file contains parameter
 *
 */

public class ContentFilterPanel extends StandardPanel implements FileFilterGenerator {

	/** Fields */
	protected JTextField contentField = new JTextField();
	protected JCheckBox ignoreCaseCheck = new JCheckBox(Messages.getString("ContentFilterPanel.IgnoreCase"),true);
	
	/**
	 * Constructor
	 */
	ContentFilterPanel() {
		super();
		this.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel();
		panel.setLayout( new GridBagLayout() );
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2, 5, 3, 0);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		
		// first row
		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add( new JLabel(Messages.getString("ContentFilterPanel.FileContains_"), SwingConstants.LEFT), constraints );
		constraints.gridy++;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add( contentField, constraints );
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridy++;
		panel.add( ignoreCaseCheck, constraints );
		
		this.add( panel, BorderLayout.NORTH );

		// set default input value
		contentField.setText( ApplicationProperties.getUserProperty("find_in_files.file_content") );
		String caseParam = ApplicationProperties.getUserProperty("find_in_files.content_search_ignores_case");
		// A missing property means ignore case; any stored value other than YES, in any letter
		// case, turns it off.
		ignoreCaseCheck.setSelected( caseParam == null ? true : caseParam.equalsIgnoreCase("YES") );
	}

	/** Generate the filter */
	public FileFilter generateFileFilter() {
		// Empty text yields no filter at all, rather than a filter that accepts everything.
		return contentField.getText() == null || contentField.getText().length() == 0 ? 
				null :
				new ContentFilter( contentField.getText(), ignoreCaseCheck.isSelected() );
	}
	
	/** Filter files according to their content */
	class ContentFilter implements FileFilter {
		
		/** Fields */
		protected String	content  		= null;
		protected boolean	ignoreCase 		= true;
		
		/**
		 * Constructor
		 */
		ContentFilter(String text, boolean ignore) {
			this.content = text;
			this.ignoreCase = ignore;
		}

		/**
		 * Check if the file should be accepted or not
		 * @param file 	the file to check
		 * @param findInFilesDialog 	the find in files dialog
		 * @return true if the file can be accepted, false otherwise
		 */
		public boolean accept(FileContainer file, FindInFilesDialog findInFilesDialog) {
			if ( file == null )
				return false;
			
			if ( file.isDirectory() ) // directories are never accepted
				return false;
			
			// Empty search text accepts every non-directory file without opening it.
			if ( content == null || content.length() == 0 )
				return true;
			
			// search for specified content within file
			boolean result = false;
			VariableBufferedInput in = null;
			try {
				// open an input stream
				long counter = 0;
				int lineNumber = 1;
				in = new VariableBufferedInput( new BufferedInputStream( new FileInputStream( file.getFile() ) ), 4000 );
				
				// read each byte of input stream and compare it with the searched text
				byte[] contentBytes = ignoreCase ? content.toLowerCase().getBytes() : content.getBytes();
				int stoppedProcessCounter = 5000;
				int current = -1;
				// contentBytes is not empty here, because empty content has already returned
				// above.
				int lastC = -1, lastContentChar = contentBytes[ contentBytes.length - 1 ];
				int matchChar;
				int lastLine = -1;
				while ( (current = in.read()) != -1 ) {
					counter++;
					
					// first search for line number
					if ( current == (byte)'\r' || 
							( current == (byte)'\n' && lastC != (byte)'\r' ) ) {
						lineNumber++;
					}
					
					// look if the last content char is found
					matchChar = ignoreCase ? (byte)Character.toLowerCase( (char)(byte)current ) : (byte)current;
					// Matching runs backwards from the last pattern byte. For "abc", on reading
					// 'c' the bytes at offsets -1 and -2 must be 'b' and 'a'. The buffer must
					// already hold the whole pattern.
					if ( in.getLength() >= contentBytes.length &&
							matchChar == lastContentChar ) {
						// try to see if all remaining chars match
						boolean stringMatch = true;
						for ( int index = contentBytes.length - 2, backOffset = -1; 
								stringMatch && index >= 0; 
								index--, backOffset-- ) {
							byte previous = (byte)in.getAtOffset( backOffset );
							if ( ignoreCase )
								previous = (byte)Character.toLowerCase( (char)previous );
							if ( previous != contentBytes[index] ) {
								stringMatch = false;
							}
						}
						if ( stringMatch ) {
							// succeeded !
							result = true;
							
							// save line number, and consecutive chars before and after
							if ( lastLine != lineNumber ) {// the condition is to avoid saving the same line more than once
								addLine( lineNumber, file, in, contentBytes );
							}
							// Several matches on one line record that line once; scanning goes on
							// so that later lines are recorded too.
							lastLine = lineNumber;
						}
					}
					
					lastC = current;
					
					// see if the process has been stopped by the used and left if it is the case
					stoppedProcessCounter--;
					// The stop flag is polled once every 5000 bytes; a stopped search rejects the
					// file even when a match was already found.
					if ( stoppedProcessCounter <= 0 ) {
						stoppedProcessCounter = 5000;
						if ( findInFilesDialog.processStopped() )
							return false;
					}
				}
				
				return result;
			}
			catch ( Throwable t ) {
				// After a read error the file is accepted only if a match was found before the
				// error.
				t.printStackTrace();
			}
			finally {
				try {
					if ( in != null ) {
						in.close();
					}
				}
				catch ( IOException ioe ) {
				}
			}
			
			return result;
		}
	}
	
	/** Add a line and its surrounding chars */
	protected void addLine(int lineNumber, FileContainer file, VariableBufferedInput in, byte[] contentBytes) throws IOException {
		// save line number, and consecutive chars before and after
		in.setRollbackPosition();
		int start = -1, end = -1;
		
		// find start and end index of line
		int offset = in.getCurrentOffset();
		// Searches back at most 2000 bytes, and never before the start of the buffer, for the
		// preceding CR or LF; start is relative to the current position.
		for (int index = -1; start == -1 && index > Math.max(0 - offset, -2000); index--) {
			if ( in.getAtOffset( index ) == '\n' ||
				 in.getAtOffset( index ) == '\r' ) {
				start = index + 1;
			}
		}

		// start text as beginning of file
		if ( start == -1 && lineNumber == 1 && offset <= 2000 ) {
			// No break was found and the match is on the first line, so the
			// line starts at the first byte of the file.
			start = 0 - offset;
		}
		
		// count remaining chars to end of line
		int c;
		// Reads ahead up to 1999 bytes for the next break; end counts the bytes before it, and
		// rollback then restores the read position so the search resumes right after the match.
		for (int index = 1; end == -1 && index < 2000; index++) {
			c = in.read();
			
			// check for end of line
			if ( c == '\n' || c == '\r' ) {
				end = index - 1;
			}
		}
		
		in.rollback();
		
		// add extra content for file
		file.addExtraInfo( lineNumber, in.getString( start, end ) );
	}

	/** Save the fields of this dialog to the User Properties */
	public void saveFields() {
		// save preferred values
		ApplicationProperties.setUserProperty("find_in_files.file_content", contentField.getText() );
		ApplicationProperties.setUserProperty("find_in_files.content_search_ignores_case", ignoreCaseCheck.isSelected() ? "YES" : "NO" );
	}
}
