package Trust.Common;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <p>Class GraphicsPanel</p>
 *
 * <p>
 * Draw axles, arrows and trust curve of a trustee's reputation.
 * </p>
 */
public class GraphicsPanel extends JPanel{

    // Axle labels.
    public String xlabel = new String("Interactions");
    public String ylabel = new String("Ratings");
    // Maximun value in the y axle. Since all rating values are between 0 and 1.
    static double MAX_Y = 1.0;

    // Position of original (0, 0) point. The graph starts from this point.
    static int ORIGINAL = 30;

    // Trust data including reputation values for a trustee.
    Vector data;

    /**
     * The up-bottom direction is different from what we need (mathematical coordinate system),
     * because the origin of screen is on the far upper-left corner. So we have to translate
     * a y value before we actually use it.
     *
     * @param y The y value from mathematical prospective. (Original is the far lower-left corner.)
     *
     * @return The real y value in coordinate system of Java. (Original is upper-left corner.)
     */
    int translate(int y) {

        // Example: with height 300, y 30 gives 270, which is thirty pixels above the bottom edge.
        return this.getHeight() - y;
    }


    /**
     * Draw a line segment with arrow on one end to show increaing direction.
     *
     * @param g Graphics unit.
     * @param destX Destination x coordinate.
     * @param destY Destination y coordinate.
     * @param direction direction of arrow.
     */
    void drawArrow(Graphics g, int destX, int destY, int direction) {

        // Arm length in pixels. Directions 1 to 4 are right, up, left and down; any other value
        // draws nothing.
        int longLife = 5;
        int x1, y1, x2, y2;

        switch (direction) {
        case 1: // to right;
            x1 = x2 = destX - longLife;
            y1 = destY + longLife;
            y2 = destY - longLife;
            break;
        case 2: // to Top;
            y1 = y2 = destY + longLife;
            x1 = destX + longLife;
            x2 = destX - longLife;
            break;
        case 3: // to left;
            x1 = x2 = destX + longLife;
            y1 = destY + longLife;
            y2 = destY - longLife;
            break;
        case 4: // Downward;
            y1 = y2 = destY - longLife;
            x1 = destX + longLife;
            x2 = destX - longLife;
            break;
        default:
            return;
        }
        g.drawLine(destX, destY, x1, y1);
        g.drawLine(destX, destY, x2, y2);
    }


    /**
     * Draw units in x axle of the basic trust curve. We use 10 ticks with exception, where the panel
     * is so small that there is no visible space for drawing units on x axle.
     * The presented numbers on x ticks are multiples of a tenth of <em>size</em>.
     *
     * @param g Graphics unit.
     * @param size Number represented by the whole x axle.
     */
    void drawXUnit(Graphics g, int size) {

        // At 80 pixels of width or less there is no room for ticks, so only the bare axis is
        // drawn.
        if (this.getWidth() <= 2 * ORIGINAL + 20) {
            return;
        }
        int xShow;
        // Only nine ticks are drawn; the tenth position coincides with the arrow tip. Example:
        // width 460 gives xSpace 40 and ticks at 70 to 390; size 25 labels them 3, 5, 8, 10, 13
        // and so on, since 2.5 rounds to 3 and 7.5 to 8.
        int xSpace = (this.getWidth() - 2 * ORIGINAL) / 10;
        int xPos = ORIGINAL;
        int xLength = 3;
        // Draw all 10 ticks and numbers on them.
        double nbInterval = size / 10.0;
        double nbDisplay = nbInterval;

        for (int i = 1; i < 10; i++) {
            xPos += xSpace;
            g.drawLine(xPos, translate(ORIGINAL), xPos, translate(ORIGINAL + xLength));
            xShow = (int) Math.round(nbDisplay);
            g.drawString(String.valueOf(xShow), xPos - 5, translate(ORIGINAL - xLength - 10));
            nbDisplay += nbInterval;
        }

    }

    /**
     * Draw units in y axle of the basic trust curve. We use 10 bars with exception, where the panel
     * is so small that there is no visible space for drawing bars on y axle.
     * The presented numbers on y bars are multiples of a tenth of MAX_Y.
     *
     * @param g Graphics unit.
     */
    void drawYUnit(Graphics g) {

        if (this.getHeight() <= 2 * ORIGINAL + 20) {
            return;
        }
        double yShow;
        int ySpace = (this.getHeight() - 2 * ORIGINAL) / 10;
        int yPos = ORIGINAL;
        int yLength = 3;
        // Draw all 10 ticks and numbers on them.
        double dInterval = this.MAX_Y / 10 + 0.001;
        double dDisplay = dInterval;
        for (int i = 1; i < 10; i++) {
            yPos += ySpace;
            g.drawLine(ORIGINAL, translate(yPos), ORIGINAL - yLength, translate(yPos));
            yShow = dDisplay;
            g.drawString(String.valueOf(yShow).substring(0, 3), ORIGINAL - yLength - 20, translate(yPos));
            dDisplay += dInterval;
        }

    }


    /**
     * Draw x and y axles of the basic trust curve.
     *
     * @param g Graphics unit.
     */
    void drawAxle(Graphics g) {


        // Draw x axle first.
        // x axle.
        g.drawLine(ORIGINAL, translate(ORIGINAL), this.getWidth() - ORIGINAL, translate(ORIGINAL));
        // x arrow.
        drawArrow(g, this.getWidth() - ORIGINAL, translate(ORIGINAL), 1);

        // x ticks. Set minimum display unit number.
        int nbInterval = 10;
        // Same minimum of 10 as in drawData, so the tick labels match the point spacing of the
        // curve.
        if ( (data != null) && (data.size() >= 10)) {
            nbInterval = data.size();
        }
        drawXUnit(g, nbInterval);
        // label.
        // -30: align x arrow.
        g.drawString(xlabel, this.getWidth() - ORIGINAL - 30, translate(ORIGINAL + 10));

        // Then draw y axle.
        // y axle goes up.
        g.drawLine(ORIGINAL, translate(ORIGINAL), ORIGINAL, ORIGINAL);
        // The arrow tip is at screen y = ORIGINAL, thirty pixels below the top edge.
        drawArrow(g, ORIGINAL, ORIGINAL, 2);
        // y ticks and values.
        drawYUnit(g);

        // label.
        g.drawString(ylabel, ORIGINAL - 20, ORIGINAL - 10);

        // 0.
        g.drawString("0", ORIGINAL - 5, translate(ORIGINAL - 10));

    }

    /**
     * Set <em>data<em>. This method must be called before drawing trust curve.
     */
    public void setData(Vector data) {

        // A null argument is ignored and the previous vector is kept. The vector is held, not
        // copied, so later changes to it show on the next paint. Elements must be Double values,
        // normally between 0 and 1.
        if (data != null) {
            this.data = data;
        }
        return;
    }



    /**
     * Draw the trust curve. If the data is empty nothing is drawn; otherwise the values are
     * scaled to fit the graphics panel. When there are more values than horizontal pixels,
     * one value is sampled per pixel.
     *
     * @param g            Graphics unit.
     */
    void drawData(Graphics g) {

        if ( (data == null) || (data.size() == 0)) {
            return;
        }

        Color cReserved = g.getColor();

        // Change color for trust curve.
        g.setColor(Color.RED);

        // Initialize position of two original points.
        int ptPrevX = -1;
        int ptPrevY = -1;
        int ptCurrentX = this.ORIGINAL;
        int ptCurrentY;
        int index = 0;
        double accurateX = this.ORIGINAL;
        double accurateIndex = 0;
        // Number of points we can show on the graphics panel.
        int size = data.size();
        // Fewer than ten values still use a ten-slot axis, so five values span half its width.
        if (size < 10) {
            size = 10;
        }

        // Example with a 400-pixel plot width: 1000 values give fact 2.5, so there is one point
        // per pixel taking indexes 0, 2, 5, 7 and so on. 25 values give factX 16 pixels per point,
        // and all 25 are drawn.
        double fact = (double) size / (getWidth() - ORIGINAL - ORIGINAL);
        int dataDrawn;
        double factX;
        if (fact > 1.0) {
            factX = 1.0;
            dataDrawn = getWidth() - ORIGINAL - ORIGINAL;
        }
        else {
            factX = (double) (getWidth() - ORIGINAL - ORIGINAL) / (double) size;
            fact = 1.0;
            dataDrawn = data.size();
        }
        // A value of 1.0 reaches the top of the plotting area, thirty pixels below the top edge.
        int Length = (this.getHeight() - ORIGINAL) - ORIGINAL;
        double value;

        for (int i = 0; i < dataDrawn; i++) {
            value = ( (Double) data.elementAt(index)).doubleValue();
            ptCurrentY = translate(ORIGINAL + (int) (value * Length));

            if (ptPrevX != -1) {
                g.drawLine(ptPrevX, ptPrevY, ptCurrentX, ptCurrentY);
            }
            else {
                // The first point has no predecessor, so it is marked by a three-pixel vertical
                // stroke.
                g.drawLine(ptCurrentX, ptCurrentY + 1, ptCurrentX, ptCurrentY - 1);
            }

            ptPrevX = ptCurrentX;
            ptPrevY = ptCurrentY;
            // Positions accumulate as doubles and are truncated at each step, so rounding does not
            // build up across the curve.
            accurateX += factX;
            accurateIndex += fact;
            ptCurrentX = (int) accurateX;
            index = (int) accurateIndex;
        }

        // Restore the caller's color.
        g.setColor(cReserved);

    }


    /**
     * Constructor of GraphicsPanel on which to draw trust curves for trustees.
     */
    public GraphicsPanel() {

        this.setBackground(Color.WHITE);

    }


    /**
     * Draw axles, arrows, basic trust curve.
     */
    public void paint(Graphics g) {

        // Clears the background first. The curve is drawn after the axes so it lies on top of
        // them.
        super.paint(g);

        // Draw axles and arrows first.
        drawAxle(g);

        // Draw trust curve points.
        drawData(g);

    }

    /**
     * Refresh the graphic panel.
     */
    public void refresh() {

      Graphics g = this.getGraphics();
      paint(g);
      g.dispose();

    }

}
