/*
 * Keeps an editable block of text as a rectangle shape: typed keys change text_, relayout splits
 * it into one glyph vector per line, and paintShape draws those lines downward from the top of the
 * bounds, one line height apart. Line height is ascent plus descent plus leading from
 * computeMetrics, so metrics must exist before any layout. While wrapEnabled_ is true the shape
 * grows to fit the unwrapped text after each edit; once a handle resizes it, lines wrap to the
 * fixed width instead. outlines_ caches outlines for hit testing index for index with
 * glyphVectors_, and null marks an empty line in both.
 */
package com.bravavex.jpdf.shape;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class TextShape2 extends RectangleShape implements Cloneable, KeyListener {
	/**
	 * A shared identity-transform context, so glyph positions do not depend on the Graphics they
	 * are later drawn with.
	 */
	private static final FontRenderContext renderContext_ = new FontRenderContext(new AffineTransform(), false, false);

	private Font font_ = new Font(STRINGS[2], Font.PLAIN, 12);
	/**
	 * True while placeholder text is shown; the first typed character clears it instead of
	 * appending.
	 */
	private boolean replaceOnType_;
	private boolean wrapEnabled_;
	private transient ArrayList outlines_;
	private transient ArrayList glyphVectors_;
	private float leading_;
	private float ascent_;
	private float descent_;
	private String text_;

	public TextShape2() {
		computeMetrics();
		text_ = Messages.getMessage(STRINGS[1]);
		replaceOnType_ = true;
		wrapEnabled_ = true;
		glyphVectors_ = new ArrayList();
		outlines_ = new ArrayList();
		relayout(false);
	}

	public Shape getShape2() {
		return null;
	}

	public Object clone() {
		TextShape2 clone = null;
		try {
			// Object.clone copies fields shallowly, so the clone gets its own line lists and
			// rebuilds them.
			clone = (TextShape2) super.clone();
			clone.glyphVectors_ = new ArrayList();
			clone.outlines_ = new ArrayList();
			clone.relayout(false);
			return clone;
		} catch (final CloneNotSupportedException e) {
			return null;
		}
	}

	private void addWrappedLine(int beginIndex, int endIndex, int width) {
		final GlyphVector gv = font_.createGlyphVector(renderContext_, text_.substring(beginIndex, endIndex));
		final float[] gp = gv.getGlyphPositions(0, gv.getNumGlyphs(), null);
		Point2D pos;
		try {
			// Glyph indices are used as character indices below, so each character counts as one
			// glyph; the last glyph's origin x decides whether the whole line fits unsplit.
			pos = toPoint(gp, endIndex - beginIndex - 1);
		} catch (final ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return;
		}
		int off = (int) pos.getX();
		if (off < width) {
			glyphVectors_.add(gv);
			return;
		}
		off = 0;
		// x position at which the current line starts
		int nextWidth = 0;
		// Example with glyph origins at x 0, 10, 20, 30, 40 and width 25: the search ends with
		// left 4, whose origin 30 exceeds 25, so left drops to 3 and the first line takes three
		// glyphs; nextWidth becomes 20 and the last two glyphs, at relative x 10 and 20, form the
		// second line.
		while (off + beginIndex < endIndex) {
			// binary search for the number of glyphs that fit into the width
			int left = 0;
			int right = endIndex - off - beginIndex;
			for (;;) {
				final int mid = (right - left) / 2 + left;
				final int w = (int) toPoint(gp, mid + off - 1).getX() - nextWidth;
				if (w < width) {
					left = mid;
				} else if (w > width) {
					right = mid;
				} else {
					left = mid;
					right = mid;
				}
				// The search stops once the next midpoint would repeat, moving left up to right;
				// the check after the loop steps back one glyph if that count overshoots.
				if (mid == (right - left) / 2 + left) {
					left = right;
				}
				if (left == right)
					break;
			}
			if (left == 0) {
				// always take at least one glyph
				left++;
			} else {
				int w;
				try {
					w = (int) toPoint(gp, left + off - 1).getX() - nextWidth;
				} catch (final Exception e1) {
					e1.printStackTrace();
					return;
				}
				if (w > width && left > 1)
					left--;
			}
			glyphVectors_.add(font_.createGlyphVector(renderContext_,
					text_.substring(off + beginIndex, off + beginIndex + left)));
			off += left;
			if (off + beginIndex < endIndex) {
				// Later widths are measured from the x origin of the last glyph taken.
				nextWidth = (int) toPoint(gp, off - 1).getX();
			}
		}
	}

	public KeyListener getKeyListener() {
		return this;
	}

	private Point2D toPoint(float ap[], int off) {
		// Positions are interleaved x, y pairs, so glyph off starts at index off * 2.
		return new Point2D.Float(ap[off * 2], ap[off * 2 + 1]);
	}

	public void placeAt(int x, int y) {
		// The lists are emptied but no layout runs, so nothing paints until the next key event
		// relays out the text.
		glyphVectors_ = new ArrayList();
		outlines_ = new ArrayList();
		replaceOnType_ = true;
		text_ = Messages.getMessage(STRINGS[0]);
		// A 1 by 1 rectangle at the given point; if wrapEnabled_ is still true the first typed key
		// resizes it to fit.
		setShape(new Rectangle(x, y, 1, 1));
	}

	public boolean intersects2(Rectangle rect) {
		if (super.intersects2(rect)) {
			if (this.isDeletable()) {
				return true;
			}
			buildOutlines();
			Rectangle bounds = getShape().getBounds();
			final double x = (double) rect.x - bounds.x;
			// Translates the query rectangle into outline space, whose origin is the first line's
			// baseline, one ascent below the top of the bounds.
			double y = (double) rect.y - bounds.y - ascent_;
			final double w = rect.width;
			final double h = rect.height;
			for (int i = 0, n = outlines_.size(); i < n; i++) {
				final Shape s = (Shape) outlines_.get(i);
				if (s != null && s.intersects(x, y, w, h)) {
					return true;
				}
				// Each later line is drawn one line height lower, so the query moves up by the
				// same amount to stay aligned.
				y -= ascent_ + descent_ + leading_;
			}

			return false;
		} else {
			return false;
		}
	}

	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.VK_BACK_SPACE) {
			if (text_.length() > 0) {
				text_ = text_.substring(0, text_.length() - 1);
				// relayout repaints by itself only when fitting to the text, hence the explicit
				// repaint in the other case.
				relayout(wrapEnabled_);
				if (!wrapEnabled_) {
					repaint();
				}
			}
		}

	}

	public void keyReleased(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
		char keyChar = event.getKeyChar();
		// accept new lines and printable characters only
		if (keyChar != KeyEvent.VK_ENTER && (keyChar < ' ' || keyChar == 127)) {
			return;
		}
		if (replaceOnType_) {
			replaceOnType_ = false;
			text_ = "";
		}
		String text = text_;
		text_ = new StringBuffer(String.valueOf(text)).append(keyChar)
				.toString();
		relayout(wrapEnabled_);
		if (!wrapEnabled_) {
			repaint();
		}
	}

	protected void paintShape(Graphics2D g) {
		final int n = glyphVectors_.size();
		if (n <= 0) {
			return;
		}
		g.setPaint(getBorderColor());
		Rectangle bounds = getShape().getBounds();
		final Rectangle clip = g.getClipBounds();
		// Lines are clipped to the bounds and the loop stops past the bottom; the caller's clip is
		// restored afterwards so later painting is not confined.
		g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
		float x = (float) bounds.getX();
		float y = (float) bounds.getY() + ascent_;
		final float bottom = y + (float) bounds.getHeight();

		for (int i = 0; i < n && y < bottom; i++) {
			final GlyphVector gv = (GlyphVector) glyphVectors_.get(i);
			if (gv != null) {
				g.drawGlyphVector(gv, x, y);
			}
			y += ascent_ + descent_ + leading_;
		}
		if (clip != null) {
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		} else {
			g.setClip(null);
		}
	}

	public int hitHandle(int adjust, double vertical, double horizontal) {
		// A manual resize switches off fitting to the text, so from then on lines wrap to the
		// width the handle sets.
		wrapEnabled_ = false;
		int result = super.hitHandle(adjust, vertical, horizontal);
		relayout(false);
		return result;
	}

	public Font getFont() {
		return font_;
	}

	public void setFont(Font font) {
		font_ = font;
		// Metrics are recomputed first because line heights and the fitted size depend on them.
		computeMetrics();
		relayout(false);
		repaint();
	}

	private void computeMetrics() {
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final FontMetrics fontmetrics = toolkit.getFontMetrics(font_);
		ascent_ = fontmetrics.getAscent();
		descent_ = fontmetrics.getDescent();
		leading_ = fontmetrics.getLeading();
	}

	private void relayout(boolean fitToText) {
		glyphVectors_.clear();
		outlines_.clear();
		int i = text_.length();
		int j = 0;
		Rectangle rectangle = getShape().getBounds();
		// Fitting to the text lays out with unlimited width, so no line wraps; otherwise lines
		// wrap to the current bounds' width.
		final int width = (fitToText ? null : rectangle) == null ? Integer.MAX_VALUE : rectangle.width;
		for (int l = 0; l < i; l++) {
			if (text_.charAt(l) == '\n') {
				if (l == j)
					glyphVectors_.add(null);
				else
					addWrappedLine(j, l, width);
				j = l + 1;
			}
		}
		// Text ending in a newline gets a final empty line: "ab\n" yields "ab" then null, two
		// lines, while empty text yields none.
		if (j < i) {
			addWrappedLine(j, i, width);
		} else if (j > 0) {
			glyphVectors_.add(null);
		}
		if (!fitToText)
			return;

		// size the shape to the widest line and the number of lines
		int x0 = 0;
		for (int j2 = glyphVectors_.size() - 1; j2 >= 0; --j2) {
			GlyphVector gv = (GlyphVector) glyphVectors_.get(j2);
			if (gv != null) {
				Rectangle r = gv.getOutline().getBounds();
				x0 = Math.max(x0, r.width);
			}
		}
		// Height is the line count times the truncated line height; the width is 0 when every line
		// is empty.
		setShape(new Rectangle(rectangle.x, rectangle.y, x0, glyphVectors_.size() * (int) (ascent_ + descent_ + leading_)));
		repaint();
	}

	private void buildOutlines() {
		final int n = glyphVectors_.size();
		// relayout clears outlines_, so matching sizes mean the cache belongs to the current
		// lines; empty text matches with zero entries.
		if (outlines_.size() == n) {
			return;
		}
		outlines_.clear();
		for (int i = 0; i < n; i++) {
			final GlyphVector gv = (GlyphVector) glyphVectors_.get(i);
			// keep one entry per line so that indices match the glyph vectors
			outlines_.add(gv != null ? gv.getOutline() : null);
		}
	}

    /**
     * Entries 0 and 1 are message keys read by placeAt and the constructor; entry 2 is the default
     * font's family name.
     */
    private static final String STRINGS[];
    static {
        String ds[] = new String[3];
        char ac[] = "".toCharArray();
        for (int i = 0, length = ac.length; length > i; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 44;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 76;
                break;
            }
            ac[i] = (char) (ac[i] ^ key);
        }
        ds[0] = (new String(ac)).intern();
        
        char ac1[] = "".toCharArray();
        for (int j = 0, length = ac1.length; length > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 44;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 76;
                break;
            }
            ac1[j] = (char) (ac1[j] ^ key);
        }
        ds[1] = "TextShape2.text";
        
        char ac2[] = "".toCharArray();
        for (int k = 0, length = ac2.length; length > k; k++) {
            int key;
            switch (k % 5) {
            case 0:
                key = 44;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 76;
                break;
            }
            ac2[k] = (char) (ac2[k] ^ key);
        }
        ds[2] = (new String(ac2)).intern();
        
        STRINGS = ds;
    }
}
