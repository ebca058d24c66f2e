/* Stand-in for org.jdesktop.swingx.JXTitledPanel (SwingX): a panel with a title bar over a
 * content container. The title bar is painted as a horizontal gradient from the dark to the
 * light title background, with the title in the title font and colour. Written here because no
 * served SwingX version has setTitleDarkBackground/setTitleLightBackground. */
package org.jdesktop.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Draws its title bar as a fixed horizontal gradient from the dark to the light title background,
 * and its setters only revalidate or repaint that bar; in this stub setTitle fires no property
 * change event, unlike SwingX, whose setTitle fires a "title" property change.
 */
public class JXTitledPanel extends JPanel {

    private String title = "";
    private Font titleFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
    private Color titleForeground = Color.WHITE;
    private Color titleDarkBackground = new Color(49, 106, 197);
    private Color titleLightBackground = new Color(198, 211, 247);
    private final JPanel contentContainer = new JPanel();

    private final JComponent barra = new JComponent() {

        @Override
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(titleFont);
            return new Dimension(fm.stringWidth(title) + 12, fm.getHeight() + 8);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setPaint(new GradientPaint(0, 0, titleDarkBackground, getWidth(), 0, titleLightBackground));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(titleFont);
            g2.setColor(titleForeground);
            FontMetrics fm = g2.getFontMetrics();
            g2.drawString(title, 6, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
            g2.dispose();
        }
    };

    public JXTitledPanel() {
        super(new BorderLayout());
        contentContainer.setOpaque(false);
        add(barra, BorderLayout.NORTH);
        add(contentContainer, BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        barra.revalidate();
        barra.repaint();
    }

    public void setTitleFont(Font titleFont) {
        this.titleFont = titleFont;
        barra.revalidate();
        barra.repaint();
    }

    public void setTitleDarkBackground(Color cor) {
        this.titleDarkBackground = cor;
        barra.repaint();
    }

    public void setTitleLightBackground(Color cor) {
        this.titleLightBackground = cor;
        barra.repaint();
    }

    public Container getContentContainer() {
        return contentContainer;
    }
}
