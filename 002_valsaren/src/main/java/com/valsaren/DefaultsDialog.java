/*
 * Swing panel that collects a source file path, two separator choices, a header flag, a mode
 * choice, an output path, an editor text and a chunk size, then hands them to Converter. It can
 * show rows in a grid, check the editor text through QueryExecutor, or run a conversion. buildUi
 * builds the layout and attaches listeners that receive this panel and call back into it.
 * loadSource stores a Converter in the converter field, and setPreviewVisible reads that field to
 * build the grid model, so a load must succeed before the model is replaced. The static
 * initializer fills every string constant through decodeString when the class initializes, which
 * happens before any instance field initializer uses them as label text.
 */
package com.valsaren;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.OpenDialogAction;
import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.Converter;
import com.valsaren.components.DataGrid;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.IconButton;
import com.valsaren.components.NumberInput;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.SqlWrapperException;
import com.valsaren.components.StandardButton;
import com.valsaren.components.TextInput;
import com.valsaren.components.table.DataSourceTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Panel with the options for reading a delimited file, previewing its rows and converting it.
 */
public class DefaultsDialog extends FocuslessPanel {

    /**
     * Version number for Java serialization of this Swing component; changing it makes earlier
     * serialized forms incompatible.
     */
    public static final long serialVersionUID = 1;
    protected FocuslessPanel toolbar = new FocuslessPanel();
    protected FocuslessPanel buttonPanel = new FocuslessPanel();
    protected StandardButton convertButton = new StandardButton(convertButtonText);
    protected StandardButton saveButton = new StandardButton(saveButtonText);
    /**
     * Holds the chunk size that convertFile reads with getIntValue. Its text is seeded from the
     * saved setting in defaultOutputName and written back to that setting on conversion.
     */
    protected NumberInput outputField = new NumberInput(10);
    protected JCheckBox toggleCheckBox = new JCheckBox();
    protected JLabel outputLabel = new JLabel(outputLabelText);
    protected FocuslessPanel fileOptionsPanel = new FocuslessPanel();
    protected JLabel fileLabel = new JLabel(fileLabelText);
    protected StandardButton stopButton = new StandardButton(stopButtonText);
    protected StandardButton previewButton = new StandardButton(previewButtonText);
    protected FocuslessPanel actionButtonPanel = new FocuslessPanel();
    protected ScrollPanel tableScrollPane = new ScrollPanel();
    /**
     * Grid for the preview rows; setPreviewVisible gives it a new DataSourceTableModel each time
     * the preview is shown.
     */
    protected DataGrid dataTable = new DataGrid();
    protected FocuslessPanel tablePanel = new FocuslessPanel();
    protected ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Created selected, so getPrimarySeparator returns tabSeparatorValue until the user picks
     * another radio in modeGroup.
     */
    protected JRadioButton primaryRadio = new JRadioButton(primaryModeText, true);
    protected TextInput primaryField = new TextInput();
    protected JRadioButton primaryOtherRadio = new JRadioButton();
    protected JLabel separatorLabel = new JLabel(separatorLabelText);
    protected FocuslessPanel separatorPanel = new FocuslessPanel();
    protected JRadioButton primaryAltRadio = new JRadioButton(primaryAltRadioText);
    protected ButtonGroup secondaryGroup = new ButtonGroup();
    /**
     * Created selected, so getSecondarySeparator returns tabSeparatorValue until the user picks
     * another radio in secondaryGroup.
     */
    protected JRadioButton secondaryRadio = new JRadioButton(primaryModeText, true);
    protected TextInput secondaryField = new TextInput();
    protected JRadioButton secondaryOtherRadio = new JRadioButton();
    protected JLabel secondaryLabel = new JLabel(separatorLabelText);
    protected FocuslessPanel secondaryPanel = new FocuslessPanel();
    protected JRadioButton secondaryAltRadio = new JRadioButton(primaryAltRadioText);
    protected FocuslessPanel optionsPanel = new FocuslessPanel();
    protected ButtonGroup exportGroup = new ButtonGroup();
    protected JLabel modeLabel = new JLabel(modeLabelText);
    protected JRadioButton modeRadio = new JRadioButton(modeRadioText);
    protected FocuslessPanel modeOptionsPanel = new FocuslessPanel();
    /**
     * Created selected, so convertFile demands an output path and passes the secondary separator
     * unless the user switches to modeRadio.
     */
    protected JRadioButton exportRadio = new JRadioButton(exportRadioText, true);
    protected StandardButton browseButton = new StandardButton(browseButtonText);
    protected TextInput filePathField = new TextInput();
    protected JCheckBox headerCheckBox = new JCheckBox(headerCheckBoxText);
    protected JLabel delimiterLabel = new JLabel(delimiterLabelText);
    protected FocuslessPanel delimiterPanel = new FocuslessPanel();
    protected FocuslessPanel mainPanel = new FocuslessPanel();
    protected StandardButton sourceBrowseButton = new StandardButton(browseButtonText);
    protected TextInput outputPathField = new TextInput();
    protected JCheckBox skipCheckBox = new JCheckBox(skipCheckBoxText);
    protected JLabel outputPathLabel = new JLabel(outputPathLabelText);
    protected FocuslessPanel outputPanel = new FocuslessPanel();
    /**
     * Editor whose trimmed text becomes targetName in convertFile and inspectFile; buildUi
     * replaces its starting text with defaultFilePath.
     */
    protected UndoEditor filePathText = new UndoEditor(filePathDefault);
    protected FocuslessPanel previewHolder = new FocuslessPanel();
    protected ScrollPanel previewScrollPane = new ScrollPanel();
    protected JCheckBox previewCheckBox = new JCheckBox(previewCheckBoxText);
    /**
     * Read once per instance from AppSettings under the key in sourceChangedTitle; the static
     * initializer has already decoded that key by the time this runs.
     */
    protected String defaultOutputName = AppSettings.getSettingOrDefault(sourceChangedTitle);

    /**
     * Constructor for the <code>DefaultsDialog</code> class instance. This does all the setup operations
     * for the Panel.
     */
    public DefaultsDialog() {

        // The superclass constructor runs first so the panel exists before any child is added to
        // it.
        super();

        // Any Exception from buildUi is logged and swallowed, leaving a partly built panel, and
        // setVisible is then skipped; an Error such as the NoClassDefFoundError below is not
        // caught here and escapes the constructor.
        try {
            buildUi();
            setVisible(true);
        } catch(Exception ex) {
            AppSettings.logError(ex);
        }
    }

    protected void buildUi() throws Exception {

        // modeRadio and exportRadio each get their own listener, so switching modes runs different
        // code depending on which radio was clicked.
        modeRadio.addActionListener(new DefaultsResetListener(this));
        exportRadio.addActionListener(new ResetActionListener(this));
        // Overwrites the text given to the UndoEditor constructor, so defaultFilePath is what the
        // user first sees.
        filePathText.setText(defaultFilePath);
        JLabel firstSpacer = new JLabel();
        JLabel secondSpacer = new JLabel();
        // One shared 8x3 size gives both toolbar spacers the same gap around the icon buttons.
        Dimension spacerSize = new Dimension(8, 3);
        firstSpacer.setPreferredSize(spacerSize);
        secondSpacer.setPreferredSize(spacerSize);
        ((FlowLayout)toolbar.getLayout()).setHgap(1);
        toolbar.add(firstSpacer, null);
        // the action class is resolved by name once and cached
        Class toolbarActionClass = cachedClass;
        // cachedClass is static, so only the first panel built pays for the lookup and later
        // instances reuse the stored Class.
        if(toolbarActionClass == null) {
            try {
                toolbarActionClass = Class.forName("");
            } catch(ClassNotFoundException ex) {
                // Rewrapping as NoClassDefFoundError turns a checked failure into an Error, which
                // the constructor's catch(Exception) does not intercept.
                throw new NoClassDefFoundError(ex.getMessage());
            }
            cachedClass = toolbarActionClass;
        }
        // The registry is asked for the action instance tied to the resolved class, and the button
        // is built from that action.
        toolbar.add(new IconButton(ActionRegistry.getInstance(toolbarActionClass)), null);
        toolbar.add(secondSpacer, null);
        toolbar.add(new IconButton(new OpenDialogAction(1)), null);
        // Convert and save sit side by side in the bottom row of mainPanel.
        buttonPanel.add(convertButton, null);
        buttonPanel.add(saveButton, null);
        convertButton.addActionListener(new ConvertListener(this));
        saveButton.addActionListener(new ActionDelegate(this));
        Dimension convertSize = convertButton.getPreferredSize();
        Dimension saveSize = saveButton.getPreferredSize();
        // Both buttons get the wider of the two preferred widths plus 40 pixels; for widths 70 and
        // 90 each button becomes 130 wide, keeping their own heights.
        int commonWidth = Math.max(convertSize.width, saveSize.width) + 40;
        convertButton.setPreferredSize(new Dimension(commonWidth, convertSize.height));
        saveButton.setPreferredSize(new Dimension(commonWidth, saveSize.height));
        outputField.setPreferredSize(new Dimension(80, 21));
        // The chunk size field and its label start disabled; nothing in buildUi enables them.
        outputField.setEnabled(false);
        outputLabel.setEnabled(false);
        // The four option controls stack in column 0, rows 0 to 3, each with a 5-pixel left inset;
        // toggleCheckBox alone has a 15-pixel right inset.
        fileOptionsPanel.add(fileLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        fileOptionsPanel.add(toggleCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));
        fileOptionsPanel.add(outputLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        fileOptionsPanel.add(outputField, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Shows the saved chunk size from AppSettings in the field.
        outputField.setText(defaultOutputName);
        toggleCheckBox.addActionListener(new PreviewToggleListener(this));
        actionButtonPanel.add(previewButton);
        actionButtonPanel.add(stopButton);
        // The grid fetch size is set before any model exists; setPreviewVisible supplies the model
        // later.
        dataTable.setFetchSize(2);
        tablePanel.setLayout(new BorderLayout());
        // centerConstraint is passed as a BorderLayout position name, and BorderLayout rejects an
        // unknown name with IllegalArgumentException.
        tablePanel.add(tableScrollPane, centerConstraint);
        // The grid stays hidden until setPreviewVisible(true) shows it and loads the source.
        tablePanel.setVisible(false);
        previewButton.addActionListener(new EnableCreateListener(this));
        tableScrollPane.setContent(dataTable);
        stopButton.addActionListener(new StopListener(this));
        // Stop starts disabled.
        stopButton.setEnabled(false);
        // The size variables are reused for the preview and stop buttons; unlike the convert pair,
        // no padding is added, so widths 60 and 75 both become 75.
        convertSize = previewButton.getPreferredSize();
        saveSize = stopButton.getPreferredSize();
        commonWidth = Math.max(convertSize.width, saveSize.width);
        previewButton.setPreferredSize(new Dimension(commonWidth, convertSize.height));
        stopButton.setPreferredSize(new Dimension(commonWidth, saveSize.height));
        // Typing in the custom primary separator field is handled by a listener that receives this
        // panel.
        primaryField.addKeyListener(new ShortcutKeyAdapter(this));
        separatorPanel.setLayout(new GridBagLayout());
        separatorPanel.add(primaryRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        separatorPanel.add(primaryAltRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        separatorPanel.add(primaryOtherRadio, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        separatorPanel.add(primaryField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Grouping makes the three primary radios mutually exclusive, which the if/else chain in
        // getPrimarySeparator relies on.
        modeGroup.add(primaryRadio);
        modeGroup.add(primaryAltRadio);
        modeGroup.add(primaryOtherRadio);
        separatorLabel.setPreferredSize(new Dimension(65, 17));
        primaryField.setPreferredSize(new Dimension(50, 21));
        // The custom secondary separator field gets its own key listener.
        secondaryField.addKeyListener(new SecondaryPathKeyListener(this));
        secondaryPanel.setLayout(new GridBagLayout());
        secondaryPanel.add(secondaryRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        secondaryPanel.add(secondaryAltRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        secondaryPanel.add(secondaryOtherRadio, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        secondaryPanel.add(secondaryField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Same exclusivity for the secondary radios that getSecondarySeparator reads.
        secondaryGroup.add(secondaryRadio);
        secondaryGroup.add(secondaryAltRadio);
        secondaryGroup.add(secondaryOtherRadio);
        secondaryLabel.setPreferredSize(new Dimension(65, 17));
        secondaryField.setPreferredSize(new Dimension(50, 21));
        // Only the secondary field also gets a minimum size, so GridBagLayout will not squeeze it
        // below 50x21 when space is tight.
        secondaryField.setMinimumSize(new Dimension(50, 21));
        optionsPanel.setLayout(new BorderLayout());
        // The preview checkbox sits on top and the hidden file options panel below it inside
        // optionsPanel.
        optionsPanel.add(previewCheckBox, northConstraint);
        optionsPanel.add(fileOptionsPanel, southConstraint);
        fileOptionsPanel.setVisible(false);
        // exportRadio and modeRadio are exclusive; convertFile tests exportRadio and inspectFile
        // tests modeRadio to pick their paths.
        exportGroup.add(exportRadio);
        exportGroup.add(modeRadio);
        modeLabel.setPreferredSize(new Dimension(65, 17));
        modeOptionsPanel.setLayout(new GridBagLayout());
        // weightx 1.0 on the label gives it the row's spare width, pushing the two radios to the
        // right of it.
        modeOptionsPanel.add(modeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        modeOptionsPanel.add(exportRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        modeOptionsPanel.add(modeRadio, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        browseButton.setPreferredSize(new Dimension(34, 21));
        // The small browse button beside the source path field opens a chooser through a listener
        // that receives this panel.
        browseButton.addActionListener(new FileChooserListener(this));
        delimiterLabel.setPreferredSize(new Dimension(65, 17));
        delimiterPanel.setLayout(new GridBagLayout());
        delimiterPanel.add(delimiterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // filePathField holds the source path that convertFile, inspectFile and loadSource all
        // read; weightx 1.0 with horizontal fill makes it absorb extra width.
        delimiterPanel.add(filePathField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        delimiterPanel.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        delimiterPanel.add(headerCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Row 2 pairs the separator label with the primary radio strip; row 3 holds preview and
        // stop under the path column.
        delimiterPanel.add(separatorLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delimiterPanel.add(separatorPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        delimiterPanel.add(actionButtonPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        // mainPanel stacks eight rows in column 0: mode, source, grid, output, toolbar, editor,
        // options and buttons.
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.add(modeOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        mainPanel.add(delimiterPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        // The grid row and the editor row both have weighty 1.0, so they share any spare vertical
        // space equally; every other row keeps its preferred height.
        mainPanel.add(tablePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(outputPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        mainPanel.add(toolbar, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(previewHolder, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(optionsPanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        sourceBrowseButton.setPreferredSize(new Dimension(34, 21));
        // The second browse button serves the output path field through its own chooser listener.
        sourceBrowseButton.addActionListener(new OutputPathChooserListener(this));
        outputPathLabel.setPreferredSize(new Dimension(65, 17));
        outputPanel.setLayout(new GridBagLayout());
        outputPanel.add(outputPathLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        outputPanel.add(outputPathField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        outputPanel.add(sourceBrowseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // The output section repeats the source layout: label, path field, browse button, a
        // checkbox under the field, and a separator row.
        outputPanel.add(skipCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        outputPanel.add(secondaryLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        outputPanel.add(secondaryPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        previewHolder.setLayout(new BorderLayout());
        previewHolder.add(previewScrollPane, centerConstraint);
        // The editor sits in a scroll pane, so long text scrolls instead of growing the panel.
        previewScrollPane.setContent(filePathText);
        setLayout(new BorderLayout());
        // mainPanel fills the whole panel, so all visible controls live inside it.
        add(mainPanel, centerConstraint);
    }

    /**
     * Checks run in order and stop at the first failure, each reported through
     * AppSettings.reportError: the source path must be non-empty, it must name an existing regular
     * file, in export mode the output path must be non-empty, and the trimmed editor text must be
     * non-empty. Only then is a Converter built.
     */
    public void convertFile(ActionEvent e) {
        if(filePathField.getText().length() == 0) {
            AppSettings.reportError(null, missingTargetMessage);
        } else {
            File sourceFile = new File(filePathField.getText());
            if(!sourceFile.exists() || !sourceFile.isFile()) {
                AppSettings.reportError(null, fileNotFoundMessage);
            } else {
                if(exportRadio.isSelected() && outputPathField.getText().length() == 0) {
                    AppSettings.reportError(null, missingSourceMessage);
                } else {
                    String targetName = filePathText.getText().trim();
                    if(targetName == null || targetName.length() == 0) {
                        AppSettings.reportError(null, emptyOutputMessage);
                    } else {
                        try {
                            // Saves the current chunk size text under the sourceChangedTitle key
                            // so the next panel instance starts with it.
                            if(!outputField.equals(defaultOutputName)) {
                                AppSettings.setSetting(sourceChangedTitle, outputField.getText());
                            }
                            // Any exception from parsing the chunk size or from the Converter
                            // calls is only logged; nothing is shown to the user.
                            int chunkSize = outputField.getIntValue();
                            Converter converter = new Converter();
                            // Both branches pass the same arguments. When exportRadio is not
                            // selected, the output path and secondary separator are passed as
                            // null. The checkbox chooses between queueParamJobWithSuffix and
                            // writeRowsToFile.
                            if(previewCheckBox.isSelected()) {
                                converter.queueParamJobWithSuffix(filePathField.getText(), getPrimarySeparator(), exportRadio.isSelected() ? outputPathField.getText() : null, exportRadio.isSelected() ? getSecondarySeparator() : null, targetName, headerCheckBox.isSelected(), exportRadio.isSelected(), chunkSize);
                            } else {
                                converter.writeRowsToFile(filePathField.getText(), getPrimarySeparator(), exportRadio.isSelected() ? outputPathField.getText() : null, exportRadio.isSelected() ? getSecondarySeparator() : null, targetName, headerCheckBox.isSelected(), exportRadio.isSelected(), chunkSize);
                            }
                        } catch(Exception ex) {
                            AppSettings.logError(ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same path and editor checks as convertFile but skips the output path check, loads
     * the source into a local Converter, then validates the editor text.
     */
    public void inspectFile(ActionEvent e) {
        if(filePathField.getText().length() == 0) {
            AppSettings.reportError(null, missingTargetMessage);
        } else {
            File sourceFile = new File(filePathField.getText());
            if(!sourceFile.exists() || !sourceFile.isFile()) {
                AppSettings.reportError(null, fileNotFoundMessage);
            } else {
                String targetName = filePathText.getText().trim();
                boolean validSyntax;
                if(targetName == null || targetName.length() == 0) {
                    AppSettings.reportError(null, emptyOutputMessage);
                } else {
                    Converter converter = new Converter();
                    converter.loadFile(filePathField.getText(), getPrimarySeparator());
                    validSyntax = true;
                    // In export mode validSyntax stays true, so the text always goes to
                    // QueryExecutor.buildError.
                    if(modeRadio.isSelected()) {
                        targetName = QueryExecutor.stripComments(filePathText.getText(), false);
                        int sourceLength = targetName.length();
                        // Each prefix is compared case-insensitively with a window of 6, 6, 6, 5
                        // or 7 characters; Math.min keeps substring in range for short text, so a
                        // 3-character text is compared as a whole and cannot match a longer
                        // prefix.
                        boolean lineOne = targetName.substring(0, Math.min(sourceLength, 6)).equalsIgnoreCase(signaturePrefixOne);
                        boolean lineTwo = targetName.substring(0, Math.min(sourceLength, 6)).equalsIgnoreCase(signaturePrefixTwo);
                        boolean lineThree = targetName.substring(0, Math.min(sourceLength, 6)).equalsIgnoreCase(signaturePrefixThree);
                        boolean lineFour = targetName.substring(0, Math.min(sourceLength, 5)).equalsIgnoreCase(signaturePrefixFour);
                        boolean lineFive = targetName.substring(0, Math.min(sourceLength, 7)).equalsIgnoreCase(signaturePrefixFive);
                        // If no prefix matches, nothing is reported and the method returns
                        // silently.
                        validSyntax = lineOne || lineTwo || lineThree || lineFour || lineFive;
                    }
                    if(validSyntax) {
                        // buildError gets the text stripped with the true flag, the raw text, the
                        // editor and 0. A null result counts as success and shows successMessage;
                        // otherwise the returned exception is logged.
                        SqlWrapperException error = QueryExecutor.buildError(QueryExecutor.stripComments(filePathText.getText(), true), filePathText.getText(), filePathText, 0);
                        if(error != null) {
                            AppSettings.logError(error);
                        } else {
                            AppSettings.showMessage(successMessage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Showing the grid rebuilds the source and the model every time; hiding only hides the panel
     * and keeps the current converter. If loadSource fails, the panel is still shown with whatever
     * model it had before.
     */
    public void setPreviewVisible(boolean flag) {
        tablePanel.setVisible(flag);
        if(flag) {
            if(loadSource()) {
                dataTable.setModel(new DataSourceTableModel(dataTable, converter, headerCheckBox.isSelected()));
            }
        }
    }

    /**
     * Written only by loadSource and read by setPreviewVisible; convertFile and inspectFile build
     * their own local Converter instead.
     */
    protected Converter converter = null;
    protected static String blankText = "";
    protected static String blankValue = "";

    /**
     * Returns true only when the path is non-empty and names an existing regular file. On failure
     * an error is reported and converter keeps its previous value.
     */
    public boolean loadSource() {
        boolean success = false;
        if(filePathField.getText().length() == 0) {
            AppSettings.reportError(null, missingTargetMessage);
        } else {
            File sourceFile = new File(filePathField.getText());
            if(!sourceFile.exists() || !sourceFile.isFile()) {
                AppSettings.reportError(null, fileNotFoundMessage);
            } else {
                // The source is opened with the current primary separator, so changing the
                // separator later needs another load to take effect.
                converter = new Converter(sourceFile, getPrimarySeparator(), 20);
                success = true;
            }
        }
        return success;
    }

    /**
     * Returns tabSeparatorValue for the first radio, commaSeparatorValue for the second, and
     * otherwise the raw custom field text, which may be empty.
     */
    public String getPrimarySeparator() {
        String separator;
        if(primaryRadio.isSelected()) {
            separator = tabSeparatorValue;
        } else if(primaryAltRadio.isSelected()) {
            separator = commaSeparatorValue;
        } else {
            separator = primaryField.getText();
        }
        return separator;
    }

    /**
     * Mirrors getPrimarySeparator for the secondary group; convertFile passes its result only in
     * export mode.
     */
    public String getSecondarySeparator() {
        String separator;
        if(secondaryRadio.isSelected()) {
            separator = tabSeparatorValue;
        } else if(secondaryAltRadio.isSelected()) {
            separator = commaSeparatorValue;
        } else {
            separator = secondaryField.getText();
        }
        return separator;
    }

    /**
     * Package-private and static, so every instance and any class in the package share the cached
     * action class.
     */
    static Class cachedClass;

    /**
     * Each of these starts as a literal and is replaced once in the static initializer by the
     * result of decodeString.
     */
    private static java.lang.String convertButtonText = "";

    private static java.lang.String saveButtonText = "";

    private static java.lang.String outputLabelText = "";

    private static java.lang.String fileLabelText = "";

    private static java.lang.String stopButtonText = "";

    private static java.lang.String previewButtonText = "";

    private static java.lang.String primaryModeText = "";

    private static java.lang.String separatorLabelText = "";

    private static java.lang.String primaryAltRadioText = "";

    private static java.lang.String modeLabelText = "";

    private static java.lang.String modeRadioText = "";

    private static java.lang.String exportRadioText = "";

    private static java.lang.String browseButtonText = "";

    private static java.lang.String headerCheckBoxText = "";

    private static java.lang.String delimiterLabelText = "";

    private static java.lang.String skipCheckBoxText = "";

    private static java.lang.String outputPathLabelText = "";

    private static java.lang.String filePathDefault = "";

    private static java.lang.String previewCheckBoxText = "";

    private static java.lang.String sourceChangedTitle = "";

    private static java.lang.String defaultFilePath = "";

    /**
     * This constant and the two after it are BorderLayout position names for the add calls, so
     * their decoded values must be names BorderLayout accepts.
     */
    private static java.lang.String centerConstraint = "";

    private static java.lang.String northConstraint = "";

    private static java.lang.String southConstraint = "";

    private static java.lang.String missingSourceMessage = "";

    private static java.lang.String missingTargetMessage = "";

    private static java.lang.String emptyOutputMessage = "";

    private static java.lang.String fileNotFoundMessage = "";

    /**
     * These five prefixes are checked against windows of 6, 6, 6, 5 and 7 characters, so a prefix
     * longer than its window can never match.
     */
    private static java.lang.String signaturePrefixOne = "";

    private static java.lang.String signaturePrefixTwo = "";

    private static java.lang.String signaturePrefixThree = "";

    private static java.lang.String signaturePrefixFour = "";

    private static java.lang.String signaturePrefixFive = "";

    private static java.lang.String successMessage = "";

    /**
     * These two values are what both separator getters return for the first and second radio of
     * each group.
     */
    private static java.lang.String tabSeparatorValue = "";

    private static java.lang.String commaSeparatorValue = "";

    static {
        // Runs once when the class initializes, before any constructor or instance field
        // initializer, so every label and message is replaced before it is first read. Each
        // assignment is independent, so the order does not matter.
        blankText = decodeString(blankText);
        blankValue = decodeString(blankValue);
        convertButtonText = decodeString(convertButtonText);
        saveButtonText = decodeString(saveButtonText);
        outputLabelText = decodeString(outputLabelText);
        fileLabelText = decodeString(fileLabelText);
        stopButtonText = decodeString(stopButtonText);
        previewButtonText = decodeString(previewButtonText);
        primaryModeText = decodeString(primaryModeText);
        separatorLabelText = decodeString(separatorLabelText);
        primaryAltRadioText = decodeString(primaryAltRadioText);
        modeLabelText = decodeString(modeLabelText);
        modeRadioText = decodeString(modeRadioText);
        exportRadioText = decodeString(exportRadioText);
        browseButtonText = decodeString(browseButtonText);
        headerCheckBoxText = decodeString(headerCheckBoxText);
        delimiterLabelText = decodeString(delimiterLabelText);
        skipCheckBoxText = decodeString(skipCheckBoxText);
        outputPathLabelText = decodeString(outputPathLabelText);
        filePathDefault = decodeString(filePathDefault);
        previewCheckBoxText = decodeString(previewCheckBoxText);
        sourceChangedTitle = decodeString(sourceChangedTitle);
        defaultFilePath = decodeString(defaultFilePath);
        centerConstraint = decodeString(centerConstraint);
        northConstraint = decodeString(northConstraint);
        southConstraint = decodeString(southConstraint);
        missingSourceMessage = decodeString(missingSourceMessage);
        missingTargetMessage = decodeString(missingTargetMessage);
        emptyOutputMessage = decodeString(emptyOutputMessage);
        fileNotFoundMessage = decodeString(fileNotFoundMessage);
        signaturePrefixOne = decodeString(signaturePrefixOne);
        signaturePrefixTwo = decodeString(signaturePrefixTwo);
        signaturePrefixThree = decodeString(signaturePrefixThree);
        signaturePrefixFour = decodeString(signaturePrefixFour);
        signaturePrefixFive = decodeString(signaturePrefixFive);
        successMessage = decodeString(successMessage);
        tabSeparatorValue = decodeString(tabSeparatorValue);
        commaSeparatorValue = decodeString(commaSeparatorValue);
    }

    // Reverses the XOR mask applied to the string constants.
    private static java.lang.String decodeString(String encoded) {
        // The output has the same length as the input, so an empty input yields an empty string.
        int codedLength = encoded.length();
        char[] decodedChars = new char[codedLength];
        for(int index = 0; index < codedLength; index++) {
            // The XOR result is cast to char, so only its low 16 bits count; applying the method
            // twice returns the original text.
            decodedChars[index] = (char)(encoded.charAt(index) ^ 0xFFFEBB92);
        }
        return new String(decodedChars);
    }
}
