/*
 * Gathers the settings for running one SQL text against each line of a delimited file and hands
 * them to CSV, which does the reading and running. setupJBs builds every control and wires the
 * listeners; the fields are null until it has run. The listeners, execute and test all read the
 * controls at the moment of the click, so whatever the controls show then is what runs. The mode
 * buttons switch which of the output and commit panels is visible, and Preview loads a sample of
 * the file into a table. browseButton fills a path field from a file chooser, and DelimiterPanel
 * is used twice, once for reading the input and once for writing select output.
 */
package com.valsaren;

import com.valsaren.actions.CommitDatabaseAction;
import com.valsaren.actions.editor.codeeditor.SqlHistoryEditorAction;
import com.valsaren.components.CheckBox;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataTable;
import com.valsaren.components.NumberField;
import com.valsaren.components.RadioButton;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextField;
import com.valsaren.components.ToolButton;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.CSVTableModel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.CSV;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * File tab: runs the SQL of its editor once for each line of a delimited file, with :1, :2, ...
 * standing for the line's columns. A SELECT writes each line followed by the rows it fetched to a
 * file or the clipboard; other SQL is executed per line, committed every given number of lines or
 * at the end. Test runs the SQL on the first line only and rolls it back.
 *
 * The panel's parts are made in setupJBs, which BrowserPanel's constructor calls before the fields
 * of this class are initialised, so the fields have no initialisers.
 */
public class FilePanel extends BrowserPanel {

	/**
	 * One ButtonGroup holds both, so exactly one is selected; execute and test read only
	 * selectRadio, and not selected means modify mode.
	 */
	protected RadioButton selectRadio;
	protected RadioButton modifyRadio;
	/**
	 * Read as typed text by Preview, execute and test; a browse button can fill it, but typed text
	 * is passed on as it stands.
	 */
	protected TextField inputFileField;
	protected CheckBox headerCheckBox;
	/**
	 * Delimiter for splitting the input lines, used by Preview, execute and test alike.
	 */
	protected DelimiterPanel inputDelimiter;
	/**
	 * Made with a null argument; Preview gives it a new CSVTableModel on each press.
	 */
	protected DataTable previewTable;
	protected ScrollPane previewScrollPane;
	/**
	 * Enabled only while the preview is showing: Preview enables it and pressing it disables it
	 * again.
	 */
	protected JButton hidePreviewButton;
	/**
	 * Visible only in select mode; it starts visible because select is the starting mode.
	 */
	protected StandardPanel outputPanel;
	protected TextField outputFileField;
	/**
	 * When ticked in select mode, execute passes no output file, so outputFileField is ignored; in
	 * modify mode the box is not read.
	 */
	protected CheckBox clipboardCheckBox;
	/**
	 * Read only in select mode; execute passes null for it otherwise.
	 */
	protected DelimiterPanel outputDelimiter;
	protected CodeEditorPane sqlEditor;
	protected CheckBox backgroundCheckBox;
	/**
	 * Visible only in modify mode, so it is hidden at start.
	 */
	protected StandardPanel commitPanel;
	/**
	 * Read only in modify mode; unticked gives a commit count of -1 whatever commitField holds.
	 */
	protected CheckBox commitCheckBox;
	protected NumberField commitField;

	/**
	 * visualiserIdentification is given this panel only after the superclass constructor has
	 * returned.
	 */
	public FilePanel(VisualiserIdentification visualiserIdentification) {
		super(ApplicationProperties.getMainFrame(), visualiserIdentification);
		visualiserIdentification.setFilePanel(this);
	}

	/**
	 * Builds the file tab in place of the browser's list and detail panels.
	 */
	protected void setupJBs() throws Exception {
		selectRadio = new RadioButton(Messages.getString("FilePanel.Select"));
		modifyRadio = new RadioButton(Messages.getString("FilePanel.Modify"));
		inputFileField = new TextField();
		headerCheckBox = new CheckBox(Messages.getString("FilePanel.FirstLineIsHeader"));
		inputDelimiter = new DelimiterPanel();
		previewTable = new DataTable(null);
		previewScrollPane = new ScrollPane();
		hidePreviewButton = new JButton(Messages.getString("FilePanel.HidePreview"));
		outputPanel = new StandardPanel();
		outputFileField = new TextField();
		clipboardCheckBox = new CheckBox(Messages.getString("FilePanel.ToClipboard"));
		outputDelimiter = new DelimiterPanel();
		sqlEditor = new CodeEditorPane(visualiserIdentification, "file_panel");
		backgroundCheckBox = new CheckBox(Messages.getString("FilePanel.RunInBackground"));
		commitPanel = new StandardPanel();
		commitCheckBox = new CheckBox(Messages.getString("FilePanel.CommitEvery"));
		commitField = new NumberField(10);

		// setSelected below fires no ActionEvent, so modeListener does not run for the starting
		// state; outputPanel is visible by default and commitPanel.setVisible(false) further down
		// sets the rest.
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(selectRadio);
		modeGroup.add(modifyRadio);
		selectRadio.setSelected(true);
		// One listener serves both buttons and sets both panels from the current selection, so it
		// need not know which button was clicked.
		ActionListener modeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The output serves a SELECT, the commit count the other statements.
				outputPanel.setVisible(selectRadio.isSelected());
				commitPanel.setVisible(modifyRadio.isSelected());
			}
		};
		selectRadio.addActionListener(modeListener);
		modifyRadio.addActionListener(modeListener);
		StandardPanel modePanel = new StandardPanel();
		modePanel.setLayout(new GridBagLayout());
		modePanel.add(new JLabel(Messages.getString("FilePanel.Mode")), constraints(0, 0, 0));
		modePanel.add(selectRadio, constraints(1, 0, 0));
		modePanel.add(modifyRadio, constraints(2, 0, 0));

		JButton previewButton = new JButton(Messages.getString("FilePanel.Preview"));
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The first 20 lines are shown.
				CSV csv = new CSV(getVisualiser(), inputFileField.getText(), inputDelimiter.getDelimiter(), 20);
				// A new model is made on each press, so a changed file, delimiter or header box
				// shows on the next Preview.
				previewTable.setModel(new CSVTableModel(previewTable, csv, headerCheckBox.isSelected()));
				previewScrollPane.setVisible(true);
				hidePreviewButton.setEnabled(true);
				revalidate();
			}
		});
		hidePreviewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewScrollPane.setVisible(false);
				hidePreviewButton.setEnabled(false);
				revalidate();
			}
		});
		// Disabled at start because the preview begins hidden.
		hidePreviewButton.setEnabled(false);
		StandardPanel previewButtons = new StandardPanel();
		previewButtons.add(previewButton);
		previewButtons.add(hidePreviewButton);
		StandardPanel inputPanel = new StandardPanel();
		inputPanel.setLayout(new GridBagLayout());
		inputPanel.add(new JLabel(Messages.getString("FilePanel.File")), constraints(0, 0, 0));
		inputPanel.add(inputFileField, constraints(1, 0, 1.0));
		// false gives an open dialog for the input file; the output field below uses true for a
		// save dialog.
		inputPanel.add(browseButton(inputFileField, false), constraints(2, 0, 0));
		// Column 1 with nothing in column 0 lines the box up under the file field; the preview
		// buttons in row 3 are placed the same way.
		inputPanel.add(headerCheckBox, constraints(1, 1, 0));
		inputPanel.add(new JLabel(Messages.getString("FilePanel.Delimiter")), constraints(0, 2, 0));
		inputPanel.add(inputDelimiter, constraints(1, 2, 0));
		inputPanel.add(previewButtons, constraints(1, 3, 0));

		previewScrollPane.getViewport().add(previewTable);
		// Hidden until the first Preview; GridBagLayout leaves hidden components out, so this row
		// then takes no height.
		previewScrollPane.setVisible(false);

		outputPanel.setLayout(new GridBagLayout());
		outputPanel.add(new JLabel(Messages.getString("FilePanel.Output")), constraints(0, 0, 0));
		outputPanel.add(outputFileField, constraints(1, 0, 1.0));
		outputPanel.add(browseButton(outputFileField, true), constraints(2, 0, 0));
		outputPanel.add(clipboardCheckBox, constraints(1, 1, 0));
		outputPanel.add(new JLabel(Messages.getString("FilePanel.Delimiter")), constraints(0, 2, 0));
		outputPanel.add(outputDelimiter, constraints(1, 2, 0));

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new ToolButton(CommitDatabaseAction.class));
		toolBar.add(new ToolButton(new SqlHistoryEditorAction(1)));

		ScrollPane sqlScrollPane = new ScrollPane();
		sqlScrollPane.getViewport().add(sqlEditor);

		commitPanel.setLayout(new GridBagLayout());
		commitPanel.add(commitCheckBox, constraints(0, 0, 0));
		commitPanel.add(commitField, constraints(1, 0, 1.0));
		// Hidden to match select, the starting mode, because the mode listener has not run.
		commitPanel.setVisible(false);

		JButton executeButton = new JButton(Messages.getString("FilePanel.Execute"));
		executeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execute();
			}
		});
		JButton testButton = new JButton(Messages.getString("FilePanel.Test"));
		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				test();
			}
		});
		StandardPanel buttonPanel = new StandardPanel();
		buttonPanel.add(executeButton);
		buttonPanel.add(testButton);

		StandardPanel mainPanel = new StandardPanel();
		mainPanel.setLayout(new GridBagLayout());
		// One column of nine rows, 0 to 8, from top to bottom: mode, input, preview, output, tool
		// bar, SQL editor, background box, commit panel and buttons.
		mainPanel.add(modePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		mainPanel.add(inputPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		// Only the preview in row 2 and the SQL editor in row 5 have weighty 1.0, so spare height
		// is split evenly between them while the preview shows and goes wholly to the editor when
		// it is hidden.
		mainPanel.add(previewScrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(outputPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		mainPanel.add(toolBar, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(sqlScrollPane, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(backgroundCheckBox, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		mainPanel.add(commitPanel, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		mainPanel.add(buttonPanel, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);

		// Registers this panel as an owner of the data source; closing the tab removes it.
		visualiserIdentification.getVisualiser().getDataSource().addSourceOwner(this);
	}

	/**
	 * Runs the SQL on every line of the file. A SELECT's output goes to the clipboard or the output
	 * file; other SQL commits every commit count lines when that is ticked, else at the end (-1).
	 */
	protected void execute() {
		CSV csv = new CSV(getVisualiser());
		String sql = sqlEditor.getText();
		boolean select = selectRadio.isSelected();
		// The clipboard box counts only in select mode; in modify mode toClipboard is false
		// whatever the box shows.
		boolean toClipboard = select && clipboardCheckBox.isSelected();
		// Null output file and delimiter in modify mode, as no fetched rows are written then.
		String outputFile = select ? outputFileField.getText() : null;
		String outDelimiter = select ? outputDelimiter.getDelimiter() : null;
		try {
			// Example: modify mode with the box ticked and 500 entered gives 500; select mode, or
			// the box unticked, gives -1. It sits inside the try, so anything thrown while reading
			// the number reaches the error dialog below.
			int commitCount = (!select && commitCheckBox.isSelected()) ? commitField.getIntValue() : -1;
			// Four paths: in the background, the clipboard goes through start with run mode 5 and
			// a null output file, and a file goes through executeSqlOnCsvAsThread; in the
			// foreground, the clipboard uses the executeSqlOnCsv overload without an output file,
			// and a file uses the one with it.
			if (backgroundCheckBox.isSelected()) {
				if (toClipboard) {
					csv.start(5, sqlEditor, Messages.getString("CSV.ExecutingSqlOnFile_") + inputFileField.getText(), inputFileField.getText(), inputDelimiter.getDelimiter(), null, outDelimiter, sql, headerCheckBox.isSelected(), select, commitCount);
				} else {
					csv.executeSqlOnCsvAsThread(sqlEditor, inputFileField.getText(), inputDelimiter.getDelimiter(), outputFile, outDelimiter, sql, headerCheckBox.isSelected(), select, commitCount);
				}
			} else if (toClipboard) {
				csv.executeSqlOnCsv(sqlEditor, inputFileField.getText(), inputDelimiter.getDelimiter(), outDelimiter, sql, headerCheckBox.isSelected(), select, commitCount);
			} else {
				csv.executeSqlOnCsv(sqlEditor, inputFileField.getText(), inputDelimiter.getDelimiter(), outputFile, outDelimiter, sql, headerCheckBox.isSelected(), select, commitCount);
			}
		} catch (Exception ex) {
			// Errors are shown and not rethrown, so the listener returns normally and the panel
			// stays usable.
			ApplicationProperties.displayErrorDialog(ex);
		}
	}

	/**
	 * Runs the SQL on the first line of the file only (run mode 6 in the background); the change is
	 * rolled back.
	 */
	protected void test() {
		CSV csv = new CSV(getVisualiser());
		try {
			if (backgroundCheckBox.isSelected()) {
				// Test passes null for the output file and output delimiter and gives no commit
				// count, so the output and commit settings play no part in it.
				csv.start(6, sqlEditor, Messages.getString("CSV.ExecutingSqlOnFile_") + inputFileField.getText(), inputFileField.getText(), inputDelimiter.getDelimiter(), null, null, sqlEditor.getText(), headerCheckBox.isSelected(), selectRadio.isSelected());
			} else {
				csv.testSqlOnCsv(sqlEditor, inputFileField.getText(), inputDelimiter.getDelimiter(), sqlEditor.getText(), headerCheckBox.isSelected(), selectRadio.isSelected());
			}
		} catch (Exception ex) {
			ApplicationProperties.displayErrorDialog(ex);
		}
	}

	/**
	 * Returns a new button tied to field. The chooser opens in the last save or last open
	 * directory, which are kept apart for the two kinds. On approve, the chosen path fills field
	 * and the chooser's current directory is stored as the new last directory; cancel leaves both
	 * unchanged.
	 */
	protected JButton browseButton(final TextField field, final boolean save) {
		JButton button = new JButton(Messages.getString("FilePanel.DotDotDot"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(save ? ApplicationProperties.getLastSaveDirectory() : ApplicationProperties.getLastOpenDirectory());
				if ((save ? chooser.showSaveDialog(FilePanel.this) : chooser.showOpenDialog(FilePanel.this)) == JFileChooser.APPROVE_OPTION) {
					field.setText(chooser.getSelectedFile().getPath());
					if (save) {
						ApplicationProperties.setLastSaveDirectory(chooser.getCurrentDirectory().getAbsolutePath());
					} else {
						ApplicationProperties.setLastOpenDirectory(chooser.getCurrentDirectory().getAbsolutePath());
					}
				}
			}
		});
		return button;
	}

	/**
	 * Shared grid cell with a west anchor and a 5 pixel left inset, where the fill follows
	 * weightx. Example: constraints(1, 0, 1.0) for a path field gives HORIZONTAL, so the field
	 * stretches; constraints(2, 0, 0) for the browse button gives NONE, so the button keeps its
	 * own size.
	 */
	protected static GridBagConstraints constraints(int x, int y, double weightx) {
		return new GridBagConstraints(x, y, 1, 1, weightx, 0.0, GridBagConstraints.WEST, weightx == 0 ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
	}

	/**
	 * Tab, comma, or the text typed in the field after the third button (typing selects it).
	 */
	protected static class DelimiterPanel extends StandardPanel {
		/**
		 * Selected at start, so getDelimiter gives a tab until the user picks another.
		 */
		protected RadioButton tabRadio = new RadioButton(Messages.getString("FilePanel.Tab"));
		protected RadioButton commaRadio = new RadioButton(Messages.getString("FilePanel.Comma"));
		/**
		 * It has no label of its own; otherField beside it serves as its text.
		 */
		protected RadioButton otherRadio = new RadioButton("");
		protected TextField otherField = new TextField(5);

		DelimiterPanel() {
			ButtonGroup group = new ButtonGroup();
			group.add(tabRadio);
			group.add(commaRadio);
			group.add(otherRadio);
			tabRadio.setSelected(true);
			// Any key pressed in the field selects otherRadio, arrow and shift keys included, even
			// if the text stays unchanged.
			otherField.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					otherRadio.setSelected(true);
				}
			});
			setLayout(new GridBagLayout());
			add(tabRadio, constraints(0, 0, 0));
			add(commaRadio, constraints(1, 0, 0));
			add(otherRadio, constraints(2, 0, 0));
			add(otherField, constraints(3, 0, 0));
		}

		public String getDelimiter() {
			// Example: comma selected gives ","; other selected with "|" typed gives "|". Text of
			// several characters is returned whole and untrimmed.
			return tabRadio.isSelected() ? "\t" : (commaRadio.isSelected() ? "," : otherField.getText());
		}
	}
}
