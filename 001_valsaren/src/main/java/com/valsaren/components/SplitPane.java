/*
 * Lays out two child components on either side of a 6-pixel slider by setting their bounds by
 * hand, since the pane has no layout manager. The slider position comes from dividerPos, unless
 * lockSlider collapses one child or pinSlider keeps one child's size fixed across resizes.
 * setPropertyName loads dividerPos, lockSlider, pinSlider and any pinned size from user
 * properties. layoutComponents writes them back through propertyChange whenever a child's bounds
 * change. The nested Slider paints the bar and its arrows, toggles the lock when an arrow zone is
 * pressed, and turns drags into a new fractional dividerPos.
 */
package com.valsaren.components;

import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Pane divided into a left/top and a right/bottom component by a draggable slider.
 * The slider can be locked to either side and its state is stored in the user properties.
 */
public class SplitPane extends JComponent
{
    /**
     * True places the children side by side with a vertical slider; false stacks them with a
     * horizontal slider.
     */
    protected boolean horizontal;
    /**
     * A value of 1 or less is a fraction of the inner width or height; a value above 1 is an
     * absolute pixel offset.
     */
    protected transient float dividerPos = 0.5f;

    protected static Image arrowUp = SwingUtils.createImage("sp_arrow_u.gif");
    protected static Image arrowDn = SwingUtils.createImage("sp_arrow_d.gif");
    protected static Image arrowLt = SwingUtils.createImage("sp_arrow_l.gif");
    protected static Image arrowRt = SwingUtils.createImage("sp_arrow_r.gif");

    protected JComponent left, right, slider;

    protected final static Color bgColor = new Color(215, 231, 249);
    protected final static Color leftLineColor = new Color(186, 200, 216);
    protected final static Color rightLineColor = new Color(143, 154, 166);

    /**
     * 1 lets the slider move. 2 puts the divider at 5, leaving the left/top child 2 px. 3 puts it
     * at sliderOffset - 6, leaving the right/bottom child 3 px.
     */
    protected int lockSlider = 1;
    /**
     * 1 means no pin. 3 keeps the right/bottom child's current size on relayout, and any other
     * value keeps the left/top child's. Pinning applies only while lockSlider is 1.
     */
    protected int pinSlider = 1;

    /**
     * Stays true until the first layout, unless a pinned size was restored, so that layout places
     * the divider from dividerPos rather than from the children's initial bounds.
     */
    protected boolean firstPass = true;
    /**
     * Prefix for all user property keys; while null, nothing is loaded or saved.
     */
    protected String propertyName = null;
    
    public SplitPane(
        String propertyName,
        float dividerPos,
        JComponent leftOrTop,
        JComponent rightOrBottom,
        boolean horizontal) {
            this(
                propertyName,
                dividerPos,
                leftOrTop,
                rightOrBottom, 
                horizontal,
                1,
                1);
    }

    public SplitPane(
        String propertyName,
        float dividerPos,
        JComponent leftOrTop,
        JComponent rightOrBottom,
        boolean horizontal,
        int lockSlider,
        int pinSlider) {
        super();
        this.dividerPos = dividerPos;
        this.left = leftOrTop;
        this.right = rightOrBottom;
        this.horizontal = horizontal;
        this.lockSlider = lockSlider;
        this.pinSlider = pinSlider;
        // Must follow the assignment of horizontal, because the Slider constructor reads it to
        // pick its resize cursor.
        slider = getSlider();
        setLayout(null);
        add(left);
        add(right);
        add(slider);
        // Runs after left and right are set, because a pinned size is written into their bounds.
        setPropertyName(propertyName);
        setFocusable(false);
    }

    /**
     * Stored values replace the constructor arguments, and those arguments act as defaults for
     * missing keys. A stored value that is not numeric makes the parse methods throw
     * NumberFormatException.
     */
    public void setPropertyName(String propertyName) {
        if (propertyName != null) {
            this.propertyName = propertyName;

            dividerPos =
                Float.parseFloat(
                    ApplicationProperties.getUserProperty(
                        propertyName
                            + ".divider_position",
                        Float.toString(dividerPos)));
            pinSlider =
                Integer.parseInt(
                    ApplicationProperties.getUserProperty(
                        propertyName + ".pin_slider",
                        Integer.toString(pinSlider)));
            lockSlider =
                Integer.parseInt(
                    ApplicationProperties.getUserProperty(
                        propertyName + ".lock_slider",
                        Integer.toString(lockSlider)));

            // The pin branch of layoutComponents reads the pinned child's current width or height,
            // so the saved size is put into its bounds here. firstPass is cleared only for a
            // positive size; otherwise the first layout still uses dividerPos.
            if (pinSlider == 2) {
                Rectangle lBounds = left.getBounds();
                if (horizontal) {
                    lBounds.width = Integer.parseInt(
                            ApplicationProperties.getUserProperty(
                                propertyName + ".component_size",
                                Integer.toString(lBounds.width)));
                }
                else {
                    lBounds.height = Integer.parseInt(
                            ApplicationProperties.getUserProperty(
                                propertyName + ".component_size",
                                Integer.toString(lBounds.height)));
                }
                left.setBounds(lBounds);
                if ((horizontal ? lBounds.width : lBounds.height) > 0) {
                    firstPass = false;
                }
            }
            else if (pinSlider == 3) {
                Rectangle rBounds = right.getBounds();
                if (horizontal) {
                    rBounds.width = Integer.parseInt(
                            ApplicationProperties.getUserProperty(
                                propertyName + ".component_size",
                                Integer.toString(rBounds.width)));
                }
                else {
                    rBounds.height = Integer.parseInt(
                            ApplicationProperties.getUserProperty(
                                propertyName + ".component_size",
                                Integer.toString(rBounds.height)));
                }
                right.setBounds(rBounds);
                if ((horizontal ? rBounds.width : rBounds.height) > 0) {
                    firstPass = false;
                }
            }
        }
    }

    /**
     * component_size is removed when nothing is pinned, so setPropertyName cannot reload a size
     * for an unpinned child.
     */
    public void propertyChange() {
        if (propertyName != null) {
            ApplicationProperties.setUserProperty(
                propertyName + ".divider_position",
                Float.toString(dividerPos));
            ApplicationProperties.setUserProperty(
                propertyName + ".pin_slider",
                Integer.toString(pinSlider));
            ApplicationProperties.setUserProperty(
                propertyName + ".lock_slider",
                Integer.toString(lockSlider));
            if (pinSlider == 2) {
                ApplicationProperties.setUserProperty(
                    propertyName + ".component_size",
                    Integer.toString(horizontal ? left.getWidth() : left.getHeight()));
            }
            else if (pinSlider == 3) {
                ApplicationProperties.setUserProperty(
                    propertyName + ".component_size",
                    Integer.toString(horizontal ? right.getWidth() : right.getHeight()));
            }
            else {
                ApplicationProperties.removeUserProperty(
                    propertyName + ".component_size");
            }
        }
    }

    /**
     * Each axis adds the two children's minimums, caps the sum at 24 and adds 6, whatever the
     * orientation; minimum widths of 100 and 50 give 30.
     */
    public Dimension getMinimumSize() {
        int minW = Math.min(24, left.getMinimumSize().width + right.getMinimumSize().width);
        int minH =
            Math.min(24, left.getMinimumSize().height + right.getMinimumSize().height);
        return new Dimension(minW + 6, minH + 6);
    }

    /**
     * Skipping a zero size keeps firstPass set until a real size is known, so a fraction is never
     * applied to a length of 0.
     */
    public void doLayout() {
        if (getComponentCount() > 0 && getWidth() > 0 && getHeight() > 0) {
            layoutComponents(false);
        }
    }
    
    /**
     * ignorePinSlider is true for setDivider, setLockSlider and arrow presses, so an explicit
     * position wins over a pinned size.
     */
    protected void layoutComponents(boolean ignorePinSlider) {
        Rectangle oldLeftRect = left.getBounds();
        Rectangle oldRightRect = right.getBounds();
        Insets is = getInsets();

        int h = getHeight() - is.top - is.bottom;
        int w = getWidth() - is.left - is.right;
        // Length of the axis along which the slider moves.
        int sliderOffset = horizontal ? w : h;

        // values above 1 are absolute pixel positions, otherwise a fraction of the size
        int lw = (int) (dividerPos > 1 ? dividerPos : (horizontal ? w : h) * dividerPos);
        // When unlocked, lw is clamped to [24, sliderOffset - 24]. With w = 400 and dividerPos
        // 0.5, divider = 200, leftSize = 197, rightSize = 197 and the slider sits at leftPos +
        // 197. A dividerPos of 0.02 gives lw = 8, which is raised to 24.
        int divider =
            lockSlider == 2
                ? 5
                : lockSlider == 3
                ? sliderOffset - 6
                : Math.max(24, Math.min(lw, sliderOffset - 24));

        // The minimums, capped at 24, serve only as floors in the pin branch below.
        int minLSize =
            Math.min(24, horizontal ? left.getMinimumSize().width : left.getMinimumSize().height);
        int minRSize =
            Math.min(24, horizontal ? right.getMinimumSize().width : right.getMinimumSize().height);
        
        int leftSize = divider - 3;
        int rightSize = sliderOffset - leftSize - 6;

        int leftPos = horizontal ? is.left : is.top;
        int rightPos = leftPos + leftSize + 6;
        int sliderPos = leftPos + leftSize;

        // Example for pinSlider 3 with w = 500 and a right child 150 wide: leftSize = 344,
        // rightSize = min(150, 150) = 150. dividerPos is not changed here, so an unpinned layout
        // later uses the old position again.
        if (!ignorePinSlider && !firstPass && pinSlider != 1 && lockSlider == 1) {
            if (pinSlider == 3) {
                leftSize = Math.max(
                        minLSize,
                        sliderOffset - 6 - (horizontal ? right.getWidth() : right.getHeight()));
                rightSize = Math.max(
                        minRSize,
                        Math.min(
                            sliderOffset - leftSize - 6,
                            horizontal ? right.getWidth() : right.getHeight()));
                rightPos = leftPos + leftSize + 6;
                sliderPos = leftPos + leftSize;
            }
            else {
                rightSize = Math.max(
                        minRSize,
                        sliderOffset - 6 - (horizontal ? left.getWidth() : left.getHeight()));
                leftSize = Math.max(
                        minLSize,
                        Math.min(
                            sliderOffset - rightSize - 6,
                            horizontal ? left.getWidth() : left.getHeight()));
                rightPos = leftPos + leftSize + 6;
                sliderPos = leftPos + leftSize;
            }
        }
        
        if (horizontal) {
            left.setBounds(leftPos, is.top, leftSize, h);
            right.setBounds(rightPos, is.top, rightSize, h);
            slider.setBounds(sliderPos, is.top, 6, h);
        }
        else {
            left.setBounds(is.left, leftPos, w, leftSize);
            right.setBounds(is.left, rightPos, w, rightSize);
            slider.setBounds(is.left, sliderPos, w, 6);
        }

        // Bounds are set directly, so the children are revalidated and repainted here.
        left.revalidate();
        left.repaint();
        right.revalidate();
        right.repaint();

        // From now on the pin branch can run.
        if (firstPass) {
            firstPass = false;
        }

        // Only an actual change of either child's bounds persists the state, so layouts that keep
        // the same size do not rewrite the properties.
        if (!oldLeftRect.equals(left.getBounds()) || !oldRightRect.equals(right.getBounds())) {
            propertyChange();
        }
    }

    /**
     * The position is applied even when a child is pinned, because the layout runs with
     * ignorePinSlider set.
     */
    public void setDivider(float dividerPos) {
        this.dividerPos = dividerPos;
        layoutComponents(true);
    }

    /**
     * Called from the constructor to create the bar; a subclass can return its own component.
     */
    protected JComponent getSlider() {
        return new Slider(this);
    }

    /**
     * The bar is 6 pixels thick; it listens to its own mouse events and reads and writes the
     * pane's fields directly.
     */
    private static class Slider
        extends JComponent
        implements MouseListener, MouseMotionListener {
        final SplitPane splitPane;

        private Slider(SplitPane pane) {
            super();
            splitPane = pane;
            if (splitPane.horizontal) {
                setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            }
            else {
                setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            }
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        /**
         * Only the 6-pixel thickness matters, because layoutComponents sets the bar's length.
         */
        public Dimension getPreferredSize() {
            return new Dimension(6, 6);
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        /**
         * Fills the background and draws edge lines at 0 and 5. Along the bar, the left/up arrow
         * sits at offset 4 and is hidden while lockSlider is 2; the right/down arrow sits at
         * offset 14 and is hidden while lockSlider is 3.
         */
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(bgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setColor(Color.BLACK);
            if (splitPane.horizontal) {
                g2.setColor(leftLineColor);
                g2.drawLine(0, 0, 0, getHeight());
                g2.setColor(rightLineColor);
                g2.drawLine(5, 0, 5, getHeight());
                if (splitPane.lockSlider != 2) {
                    g2.drawImage(arrowLt, 1, 4, bgColor, this);
                }
                if (splitPane.lockSlider != 3) {
                    g2.drawImage(arrowRt, 1, 14, bgColor, this);
                }
            }
            else {
                g2.setColor(leftLineColor);
                g2.drawLine(0, 0, getWidth(), 0);
                g2.setColor(rightLineColor);
                g2.drawLine(0, 5, getWidth(), 5);
                if (splitPane.lockSlider != 2) {
                    g2.drawImage(arrowUp, 4, 1, bgColor, this);
                }
                if (splitPane.lockSlider != 3) {
                    g2.drawImage(arrowDn, 14, 1, bgColor, this);
                }
            }

        }

        /**
         * pt is measured along the bar. Pressing 5–14 sets lockSlider to 2, or to 1 if it was 3;
         * pressing 15–24 sets it to 3, or to 1 if it was 2. For example, with lockSlider 2, a
         * press at 20 restores 1.
         */
        public void mousePressed(MouseEvent e) {
            int pt = splitPane.horizontal ? e.getY() : e.getX();
            if (pt > 4 && pt < 15) {
                splitPane.lockSlider = splitPane.lockSlider == 3 ? 1 : 2;
                splitPane.layoutComponents(true);
            }
            if (pt > 14 && pt < 25) {
                splitPane.lockSlider = splitPane.lockSlider == 2 ? 1 : 3;
                splitPane.layoutComponents(true);
            }
        }

        /**
         * Dragging works only while unlocked. The pointer is divided by the pane's full size and
         * capped at 1, so the result never enters pixel mode. x = 100 on a 400-wide pane gives
         * 0.25; a negative x yields a negative fraction, which the divider clamp raises to 24.
         */
        public void mouseDragged(MouseEvent e) {
            if (splitPane.lockSlider == 1) {
                Point p = SwingUtilities.convertPoint(this, e.getX(), e.getY(), splitPane);
                splitPane.setDivider(
                    Math.min(1f, (splitPane.horizontal ? p.x : p.y)
                        / (float) (splitPane.horizontal
                            ? splitPane.getWidth()
                            : splitPane.getHeight())));
            }
        }

        public void mouseClicked(MouseEvent e) {
        }
        public void mouseEntered(MouseEvent e) {
        }
        public void mouseExited(MouseEvent e) {
        }
        public void mouseReleased(MouseEvent e) {
        }

        /**
         * Shows the default cursor over the visible arrows and the resize cursor elsewhere. The
         * range [start, end + 11) is [4, 25) when unlocked, [14, 25) when lockSlider is 2 and [4,
         * 15) when it is 3.
         */
        public void mouseMoved(MouseEvent e) {
            Point p = SwingUtilities.convertPoint(this, e.getX(), e.getY(), splitPane);
            int pt = splitPane.horizontal ? p.y : p.x;
            int start = splitPane.lockSlider == 2 ? 14 : 4;
            int end = splitPane.lockSlider == 3 ? 4 : 14;
            if (pt >= start && pt < end + 11) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            else {
                setCursor(
                    Cursor.getPredefinedCursor(
                        splitPane.horizontal
                            ? Cursor.E_RESIZE_CURSOR
                            : Cursor.N_RESIZE_CURSOR));
            }
        }
    }

    public int getLockSlider() {
        return lockSlider;
    }

    /**
     * Relayouts at once with the pin ignored; the lock is saved only if child bounds change.
     */
    public void setLockSlider(int lockSlider) {
        this.lockSlider = lockSlider;
        layoutComponents(true);
    }

    /**
     * Neither relayouts nor saves; the new value takes effect at the next layout.
     */
    public void setPinSlider(int pinSlider) {
        this.pinSlider = pinSlider;
    }
}
