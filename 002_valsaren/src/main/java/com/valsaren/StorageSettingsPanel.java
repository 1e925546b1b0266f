/*
 * Builds a Swing form for storage parameters: percent free and used, initial and max trans,
 * initial, next, min and max extents, percent increase, free lists and groups, an optional optimal
 * size and a buffer pool choice. The constructor builds everything through initComponents, which
 * wires each radio button and the optimal check box to a small handler method. Those handlers keep
 * the chosen K or M unit of three size fields in char fields. They also enable or grey out the max
 * extents and optimal size text fields to match the selected radio button, and show or hide the
 * optimal controls.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;
import com.valsaren.components.FocuslessPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class StorageSettingsPanel
  extends FocuslessPanel
{
  public static final long SERIAL_VERSION = 1L;
  /**
   * Holds Default, Keep and Recycle so only one buffer pool choice can be selected at a time.
   */
  protected ButtonGroup poolModeGroup = new ButtonGroup();
  protected JRadioButton defaultPoolButton = new JRadioButton();
  protected JRadioButton keepPoolButton = new JRadioButton();
  protected JLabel bufferPoolLabel = new JLabel();
  protected JRadioButton recyclePoolButton = new JRadioButton();
  /**
   * One shared 50 by 21 size is given as minimum, preferred and maximum to every text field, so
   * GridBagLayout keeps each field at exactly that size.
   */
  protected Dimension fieldSize = new Dimension(50, 21);
  protected Font smallFont = new Font("SansSerif", 0, 10);
  protected JTextField freeListGroupsField = new JTextField();
  protected JLabel freeListGroupsLabel = new JLabel();
  protected JTextField freeListsField = new JTextField();
  protected JLabel freeListsLabel = new JLabel();
  protected JTextField initialExtentField = new JTextField();
  protected JRadioButton initialExtentKbButton = new JRadioButton();
  protected JLabel initialExtentLabel = new JLabel();
  protected JRadioButton initialExtentMbButton = new JRadioButton();
  protected ButtonGroup initialExtentUnitGroup = new ButtonGroup();
  protected JTextField initialTransField = new JTextField();
  protected JLabel initialTransLabel = new JLabel();
  protected Font dialogFont = new Font("Dialog", 0, 10);
  protected FocuslessPanel filler = new FocuslessPanel();
  protected JTextField maxExtentsField = new JTextField();
  protected JRadioButton maxExtentsLimitButton = new JRadioButton();
  protected JLabel maxExtentsLabel = new JLabel();
  protected ButtonGroup maxExtentsGroup = new ButtonGroup();
  protected JRadioButton maxExtentsUnlimitedButton = new JRadioButton();
  protected JTextField maxTransField = new JTextField();
  protected JLabel maxTransLabel = new JLabel();
  protected JTextField minExtentsField = new JTextField();
  protected JLabel minExtentsLabel = new JLabel();
  protected JTextField nextExtentField = new JTextField();
  protected JRadioButton nextExtentKbButton = new JRadioButton();
  protected JLabel nextExtentLabel = new JLabel();
  protected JRadioButton nextExtentMbButton = new JRadioButton();
  protected ButtonGroup nextExtentUnitGroup = new ButtonGroup();
  protected ButtonGroup optimalGroup = new ButtonGroup();
  protected JCheckBox optimalCheckBox = new JCheckBox();
  protected JTextField optimalSizeField = new JTextField();
  protected JRadioButton optimalSizeButton = new JRadioButton();
  protected JRadioButton optimalUnitKbButton = new JRadioButton();
  protected JLabel optimalLabel = new JLabel();
  protected JRadioButton optimalUnitMbButton = new JRadioButton();
  protected JRadioButton optimalNullButton = new JRadioButton();
  protected FocuslessPanel optimalPanel = new FocuslessPanel();
  protected ButtonGroup optimalUnitGroup = new ButtonGroup();
  protected JTextField percentFreeField = new JTextField();
  protected JLabel percentFreeLabel = new JLabel();
  protected JTextField percentIncreaseField = new JTextField();
  protected JLabel percentIncreaseLabel = new JLabel();
  protected JTextField percentUsedField = new JTextField();
  protected JLabel percentUsedLabel = new JLabel();
  protected JLabel storageLabel = new JLabel();
  /**
   * Unit of the initial extent, 'K' or 'M'. It starts at 'K' to match the pre-selected Kb button
   * and changes only through the unit buttons' action listeners, so code that selects a unit
   * button with setSelected must set this field itself.
   */
  protected char initialExtentUnit = 'K';
  /**
   * Same rule as initialExtentUnit, for the optimal size unit.
   */
  protected char optimalUnit = 'K';
  /**
   * Same rule as initialExtentUnit, for the next extent unit.
   */
  protected char nextExtentUnit = 'K';
  /**
   * Controls only whether the Percent Used field and label are enabled; Percent Free is not
   * affected.
   */
  protected boolean percentFieldsEnabled = true;
  
  /**
   * Builds the panel with the Percent Used controls enabled.
   */
  public StorageSettingsPanel()
  {
    this(true);
  }
  
  public StorageSettingsPanel(boolean percentFieldsEnabled)
  {
    this.percentFieldsEnabled = percentFieldsEnabled;
    // Any exception while building the form is logged rather than thrown, so the constructor
    // returns normally and the components set up before the failure stay on the panel.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      AppSettings.logError(e);
    }
  }
  
  /**
   * Configures every component, joins the radio buttons into their groups, attaches the listeners
   * and lays everything out on a GridBagLayout. The selections made here fix the starting state
   * that the handler methods and the unit char fields assume.
   */
  private void initComponents()
    throws Exception
  {
    // A ButtonGroup starts with nothing selected, so Default is selected here to give the pool
    // choice a starting value.
    this.poolModeGroup.add(this.defaultPoolButton);
    this.poolModeGroup.add(this.keepPoolButton);
    this.poolModeGroup.add(this.recyclePoolButton);
    this.defaultPoolButton.setSelected(true);
    this.defaultPoolButton.setText("Default");
    this.keepPoolButton.setText("Keep");
    this.bufferPoolLabel.setText("Buffer Pool");
    this.recyclePoolButton.setMnemonic('0');
    this.recyclePoolButton.setText("Recycle");
    this.freeListGroupsField.setMaximumSize(this.fieldSize);
    this.freeListGroupsField.setMinimumSize(this.fieldSize);
    this.freeListGroupsField.setPreferredSize(this.fieldSize);
    this.freeListGroupsLabel.setText("Free List Groups");
    this.freeListsField.setMaximumSize(this.fieldSize);
    this.freeListsField.setMinimumSize(this.fieldSize);
    this.freeListsField.setPreferredSize(this.fieldSize);
    this.freeListsLabel.setText("Free Lists");
    this.initialExtentField.setMaximumSize(this.fieldSize);
    this.initialExtentField.setMinimumSize(this.fieldSize);
    this.initialExtentField.setPreferredSize(this.fieldSize);
    // Each unit button gets its own listener that passes a fixed char, so clicking Kb stores 'K'
    // and clicking Mb stores 'M'.
    this.initialExtentKbButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.setInitialExtentUnit(event, 'K');
      }
    });
    // Pre-selecting Kb matches the starting 'K' in initialExtentUnit; setSelected fires no
    // ActionEvent, so the listener above does not run here.
    this.initialExtentKbButton.setSelected(true);
    this.initialExtentKbButton.setText("");
    this.initialExtentLabel.setText("Initial Extent");
    this.initialExtentMbButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.setInitialExtentUnit(event, 'M');
      }
    });
    this.initialExtentMbButton.setText("");
    // Grouping Kb and Mb makes choosing one clear the other, so one unit is shown as chosen at a
    // time.
    this.initialExtentUnitGroup.add(this.initialExtentKbButton);
    this.initialExtentUnitGroup.add(this.initialExtentMbButton);
    this.initialTransField.setMaximumSize(this.fieldSize);
    this.initialTransField.setMinimumSize(this.fieldSize);
    this.initialTransField.setPreferredSize(this.fieldSize);
    this.initialTransLabel.setText("Initial Trans");
    this.maxExtentsField.setMaximumSize(this.fieldSize);
    this.maxExtentsField.setMinimumSize(this.fieldSize);
    this.maxExtentsField.setPreferredSize(this.fieldSize);
    // Both max extents buttons call updateMaxExtentsField with the button itself, which turns the
    // field on for the limit button and off for Unlimited.
    this.maxExtentsLimitButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.updateMaxExtentsField(this.owner.maxExtentsLimitButton);
      }
    });
    // The limit button has no text, so it is held at a fixed 21 by 15 size through all three size
    // settings.
    this.maxExtentsLimitButton.setMaximumSize(new Dimension(21, 15));
    this.maxExtentsLimitButton.setMinimumSize(new Dimension(21, 15));
    this.maxExtentsLimitButton.setPreferredSize(new Dimension(21, 15));
    // Starting on the limit button matches maxExtentsField's starting state, which is left enabled
    // since nothing here disables it.
    this.maxExtentsLimitButton.setSelected(true);
    this.maxExtentsLabel.setText("Max Extents");
    this.maxExtentsGroup.add(this.maxExtentsLimitButton);
    this.maxExtentsGroup.add(this.maxExtentsUnlimitedButton);
    this.maxExtentsUnlimitedButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.updateMaxExtentsField(this.owner.maxExtentsUnlimitedButton);
      }
    });
    this.maxExtentsUnlimitedButton.setText("Unlimited");
    this.maxTransField.setMaximumSize(this.fieldSize);
    this.maxTransField.setMinimumSize(this.fieldSize);
    this.maxTransField.setPreferredSize(this.fieldSize);
    this.maxTransLabel.setText("Max Trans");
    this.minExtentsField.setMaximumSize(this.fieldSize);
    this.minExtentsField.setMinimumSize(this.fieldSize);
    this.minExtentsField.setPreferredSize(this.fieldSize);
    this.minExtentsLabel.setText("Min Extents");
    this.nextExtentField.setMaximumSize(this.fieldSize);
    this.nextExtentField.setMinimumSize(this.fieldSize);
    this.nextExtentField.setPreferredSize(this.fieldSize);
    this.nextExtentKbButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.setNextExtentUnit(event, 'K');
      }
    });
    this.nextExtentKbButton.setSelected(true);
    this.nextExtentKbButton.setText("");
    this.nextExtentLabel.setText("Next Extent");
    this.nextExtentMbButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.setNextExtentUnit(event, 'M');
      }
    });
    this.nextExtentMbButton.setText("");
    this.nextExtentUnitGroup.add(this.nextExtentKbButton);
    this.nextExtentUnitGroup.add(this.nextExtentMbButton);
    // Null and size form the optimal group; Null is selected further down, which matches the
    // disabled grey size field set just below.
    this.optimalGroup.add(this.optimalNullButton);
    this.optimalGroup.add(this.optimalSizeButton);
    // Ticking the check box shows the optimal panel and unticking hides it; the choices inside
    // keep their values while hidden.
    this.optimalCheckBox.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.toggleOptimalPanel(event);
      }
    });
    // The size field starts disabled and light grey because Null is the starting choice;
    // updateOptimalSizeField makes it white and enabled only when the size button is chosen.
    this.optimalSizeField.setBackground(Color.lightGray);
    this.optimalSizeField.setEnabled(false);
    this.optimalSizeField.setEnabled(false);
    this.optimalSizeField.setMaximumSize(this.fieldSize);
    this.optimalSizeField.setMinimumSize(this.fieldSize);
    this.optimalSizeField.setPreferredSize(this.fieldSize);
    // Null and size both call updateOptimalSizeField with their own button, which decides the
    // field state by comparing that button.
    this.optimalSizeButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.updateOptimalSizeField(this.owner.optimalSizeButton);
      }
    });
    this.optimalUnitKbButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.setOptimalUnit(event, 'K');
      }
    });
    this.optimalUnitKbButton.setSelected(true);
    this.optimalUnitKbButton.setText("");
    this.optimalLabel.setText("Optimal");
    this.optimalUnitMbButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.setOptimalUnit(event, 'M');
      }
    });
    this.optimalUnitMbButton.setText("");
    this.optimalNullButton.addActionListener(new ActionListener()
    {
      final StorageSettingsPanel owner = StorageSettingsPanel.this;
      
      public void actionPerformed(ActionEvent event)
      {
        this.owner.updateOptimalSizeField(this.owner.optimalNullButton);
      }
    });
    this.optimalNullButton.setSelected(true);
    this.optimalNullButton.setText("Null");
    // The optimal controls live in their own FocuslessPanel, added to the form as one cell and
    // hidden until the check box is ticked. Its Kb and Mb buttons stay enabled whichever of Null
    // or size is chosen.
    this.optimalPanel.add(this.optimalNullButton, null);
    this.optimalPanel.add(this.optimalSizeButton, null);
    this.optimalPanel.add(this.optimalSizeField, null);
    this.optimalPanel.add(this.optimalUnitKbButton, null);
    this.optimalPanel.add(this.optimalUnitMbButton, null);
    this.optimalPanel.setVisible(false);
    this.optimalUnitGroup.add(this.optimalUnitKbButton);
    this.optimalUnitGroup.add(this.optimalUnitMbButton);
    // The layout must be set before the add calls below, because each add hands its
    // GridBagConstraints to the layout manager in place at that moment.
    setLayout(new GridBagLayout());
    // Constraint arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
    // fill, insets, ipadx, ipady. Here the Percent Free label sits at column 0, row 0, one cell
    // wide, weightx 1.0, anchor 17 (WEST), fill 0 (NONE), insets top 0, left 2, bottom 0, right 2,
    // and no padding.
    add(this.percentFreeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.percentFreeField, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    // Row 0 items carry weightx 1.0, so when the panel is wider than needed the extra width is
    // shared among their columns instead of the whole grid bunching in the middle.
    add(this.percentUsedLabel, new GridBagConstraints(5, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.percentUsedField, new GridBagConstraints(7, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 0), 0, 0));
    // Left-hand labels sit in column 0 with their fields starting at column 1 and spanning two
    // columns; right-hand labels sit in column 5 with fields in column 7.
    add(this.initialTransLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 2, 0, 2), 0, 0));
    add(this.initialTransField, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 2, 0, 2), 0, 0));
    add(this.maxTransLabel, new GridBagConstraints(5, 1, 6, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 2, 0, 2), 0, 0));
    add(this.maxTransField, new GridBagConstraints(7, 1, 3, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 2, 0, 2), 0, 0));
    // Row 3 holds the initial and next extents with their unit buttons in columns 3 to 4 and 8 to
    // 9; row 2 above it is the Storage heading added below, and row 4 holds min and max extents.
    add(this.initialExtentLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.initialExtentField, new GridBagConstraints(1, 3, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.nextExtentLabel, new GridBagConstraints(5, 3, 6, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.nextExtentField, new GridBagConstraints(7, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    // The Storage heading has a top inset of 10 and fill 2 (HORIZONTAL), so it stretches across
    // its cell and is set apart from the trans rows above it.
    add(this.storageLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(10, 2, 0, 2), 0, 0));
    add(this.minExtentsLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.minExtentsField, new GridBagConstraints(1, 4, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.initialExtentKbButton, new GridBagConstraints(3, 3, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
    add(this.initialExtentMbButton, new GridBagConstraints(4, 3, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 20), 0, 0));
    add(this.nextExtentKbButton, new GridBagConstraints(8, 3, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 2), 0, 0));
    add(this.nextExtentMbButton, new GridBagConstraints(9, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 20), 0, 0));
    add(this.maxExtentsLabel, new GridBagConstraints(5, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.maxExtentsLimitButton, new GridBagConstraints(6, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.maxExtentsField, new GridBagConstraints(7, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.maxExtentsUnlimitedButton, new GridBagConstraints(8, 4, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 2), 0, 0));
    add(this.percentIncreaseLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.percentIncreaseField, new GridBagConstraints(1, 5, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.freeListsLabel, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.freeListsField, new GridBagConstraints(1, 6, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.freeListGroupsLabel, new GridBagConstraints(5, 6, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    add(this.freeListGroupsField, new GridBagConstraints(7, 6, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 2), 0, 0));
    // Row 7 holds the Optimal label and check box; the optimal panel itself is added last, in the
    // same row.
    add(this.optimalLabel, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 2, 0, 2), 0, 0));
    add(this.optimalCheckBox, new GridBagConstraints(1, 7, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 2, 0, 0), 0, 0));
    // The buffer pool row has 10-pixel insets above and below, spacing the last row from the
    // optimal row and the panel edge.
    add(this.bufferPoolLabel, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 2, 10, 2), 0, 0));
    add(this.defaultPoolButton, new GridBagConstraints(1, 8, 2, 1, 0.0D, 0.0D, 10, 0, new Insets(10, 2, 10, 2), 0, 0));
    add(this.keepPoolButton, new GridBagConstraints(4, 8, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 2, 10, 2), 0, 0));
    add(this.recyclePoolButton, new GridBagConstraints(5, 8, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 30, 10, 2), 0, 0));
    // gridx 2 with gridwidth 7 covers columns 2 through 8; GridBagLayout skips invisible
    // components, so the hidden panel takes no space until the check box shows it.
    add(this.optimalPanel, new GridBagConstraints(2, 7, 7, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 2, 0, 2), 0, 0));
    // These sizes and texts come after the add calls, which works because GridBagLayout reads them
    // only when the panel is laid out.
    this.percentFreeField.setMaximumSize(this.fieldSize);
    this.percentFreeField.setMinimumSize(this.fieldSize);
    this.percentFreeField.setPreferredSize(this.fieldSize);
    this.percentFreeLabel.setText("Percent Free");
    this.percentIncreaseField.setMaximumSize(this.fieldSize);
    this.percentIncreaseField.setMinimumSize(this.fieldSize);
    this.percentIncreaseField.setPreferredSize(this.fieldSize);
    this.percentIncreaseLabel.setText("Percent Increase");
    // Only Percent Used follows the constructor flag; passing false disables both its field and
    // its label.
    this.percentUsedField.setEnabled(this.percentFieldsEnabled);
    this.percentUsedField.setMaximumSize(this.fieldSize);
    this.percentUsedField.setMinimumSize(this.fieldSize);
    this.percentUsedField.setPreferredSize(this.fieldSize);
    this.percentUsedLabel.setEnabled(this.percentFieldsEnabled);
    this.percentUsedLabel.setText("Percent Used");
    // Alignment 2 is SwingConstants.LEFT, keeping the heading text at the left of its stretched
    // cell.
    this.storageLabel.setHorizontalAlignment(2);
    this.storageLabel.setText("Storage");
  }
  
  /**
   * Called by the initial extent Kb and Mb listeners with 'K' or 'M' respectively.
   */
  void setInitialExtentUnit(ActionEvent event, char unit)
  {
    this.initialExtentUnit = unit;
  }
  
  void setOptimalUnit(ActionEvent event, char unit)
  {
    this.optimalUnit = unit;
  }
  
  void setNextExtentUnit(ActionEvent event, char unit)
  {
    this.nextExtentUnit = unit;
  }
  
  /**
   * Shows the optimal panel exactly when the check box is ticked; hiding it does not reset the
   * Null or size choice, the size text or the unit.
   */
  void toggleOptimalPanel(ActionEvent event)
  {
    this.optimalPanel.setVisible(this.optimalCheckBox.isSelected());
  }
  
  /**
   * Compares the button by identity: only optimalSizeButton enables the field with a white
   * background. For example, clicking Null passes optimalNullButton, so the field is disabled and
   * turned light grey.
   */
  void updateOptimalSizeField(JRadioButton button)
  {
    this.optimalSizeField.setEnabled(button == this.optimalSizeButton);
    this.optimalSizeField.setBackground(button == this.optimalSizeButton ? Color.white : Color.lightGray);
  }
  
  /**
   * Same identity test as updateOptimalSizeField: maxExtentsLimitButton enables the field in
   * white, while Unlimited disables it and turns it light grey.
   */
  void updateMaxExtentsField(JRadioButton button)
  {
    this.maxExtentsField.setEnabled(button == this.maxExtentsLimitButton);
    this.maxExtentsField.setBackground(button == this.maxExtentsLimitButton ? Color.white : Color.lightGray);
  }
}
