/*
 * Walks a glyph outline as a java.awt PathIterator, turning its points into move, line, quadratic
 * and close segments scaled down from 1/64 units. The state field decides what currentSegment
 * emits at the current index: a move to the contour's first point, a line or quadratic from the
 * point at index, or a close. next() advances index and state together, treating a point for which
 * isOverlap holds as the last point of its contour; a close follows that point, and the point
 * after it opens a new contour.
 */
package com.bravavex.jpdf.font.truetype;

import java.awt.geom.PathIterator;

final class GlyphPathIterator implements PathIterator
{
    private static final int MOVE_CODE = PathIterator.SEG_MOVETO;
    private static final int LINE_CODE = PathIterator.SEG_LINETO;
    private static final int QUAD_CODE = PathIterator.SEG_QUADTO;
    private GlyphOutline glyph;
    private int limit;
    private int index;
    private int contourStart;
    // 2: start of a contour, 1: contour to be closed, 0: inside a contour
    private int state;
    float[] coords;

    GlyphPathIterator(GlyphOutline glyph_)
    {
        this.glyph = glyph_;
        // Iteration ends once index reaches four less than the point count, so the last four
        // points are never visited.
        this.limit = glyph_.pointCount() - 4;
        // Start in the move state so the first segment opens the first contour at contourStart 0.
        this.state = QUAD_CODE;
    }

    public int currentSegment(double[] coords_)
    {
        int result;

        if (this.coords == null)
        {
            this.coords = new float[6];
        }

        result = currentSegment(this.coords);

        for (int i = 0; i < 6; i++)
        {
            coords_[i] = this.coords[i];
        }

        return result;
    }

    public int currentSegment(float[] coords_)
    {
        switch (this.state)
        {
            default:
            {
                // Inside a contour this is a line to an on-curve point, or a quadratic whose
                // control point is the off-curve point at index.
                return fillGlyphSegment(this.index, coords_);
            }

            case QUAD_CODE:
            {
                return fillCurveSegment(this.index, coords_);
            }

            case LINE_CODE:
            {
                return PathIterator.SEG_CLOSE;
            }
        }
    }

    // point coordinates are stored in 1/64 units
    private int fillGlyphSegment(int index,float[] coords_)
    {
        boolean nextOnCurve;
        int nextIndex,result;
        int x,y,x2,y2;

        result = QUAD_CODE;
        x = this.glyph.xAt(index);
        y = this.glyph.yAt(index);
        coords_[0] = x / 64.0F;
        coords_[1] = y / 64.0F;

        if (this.glyph.isOnCurve(index))
        {
            result = LINE_CODE;
        }
        else
        {
            // After a contour's last point the next point wraps back to contourStart, so the final
            // curve ends where the contour began.
            nextIndex = nextPointIndex(index);
            x2 = this.glyph.xAt(nextIndex);
            y2 = this.glyph.yAt(nextIndex);

            nextOnCurve = this.glyph.isOnCurve(nextIndex);

            if (nextOnCurve)
            {
                    coords_[2] = x2 / 64.0F;
                    coords_[3] = y2 / 64.0F;
            }
            else
            {
                    // Two off-curve points in a row imply an on-curve point halfway between them;
                    // dividing by 128 both averages and scales, so x values 64 and 192 give 2.0.
                    coords_[2] = (x+x2) / 128.0F;
                    coords_[3] = (y+y2) / 128.0F;
            }
        }

        return result;
    }

    /**
     * Always returns SEG_MOVETO. An off-curve first point has no start of its own, so the scan
     * finds the contour's last point and uses it if on-curve, else the midpoint of the first and
     * last points.
     */
    private int fillCurveSegment(int index,float[] coords_)
    {
        int x,y;
        
        if (this.glyph.isOnCurve(index))
        {
            x = this.glyph.xAt(index);
            y = this.glyph.yAt(index);
        }
        else
        {
            int nextIndex = index;

            while (true)
            {
                if (this.glyph.isOverlap(nextIndex))
                {
                    if (this.glyph.isOnCurve(nextIndex))
                    {
                        x = this.glyph.xAt(nextIndex);
                        y = this.glyph.yAt(nextIndex);
                        
                        break;
                    }

                    // This midpoint uses integer division, so an odd sum drops half a 1/64 unit
                    // before scaling.
                    x = (this.glyph.xAt(index) + this.glyph.xAt(nextIndex)) / 2;
                    y = (this.glyph.yAt(index) + this.glyph.yAt(nextIndex)) / 2;
                    break;
                }
                
                nextIndex++;
            }
        }

        coords_[0] = x / 64.0F;
        coords_[1] = y / 64.0F;

        return 0;
    }

    private int nextPointIndex(int index)
    {
        if (this.glyph.isOverlap(index))
        {
            return contourStart;
        }

        return index + 1;
    }

    public int getWindingRule()
    {
        return PathIterator.WIND_NON_ZERO;
    }

    public boolean isDone()
    {
        // A pending close keeps the iterator going, so the final contour still gets its SEG_CLOSE.
        return (this.state != LINE_CODE) && (this.index >= this.limit);
    }

    public void next()
    {
        boolean onCurve;

        if (this.state != LINE_CODE)
        {
            // The contour's last point has been emitted, so the next segment closes it.
            if (this.glyph.isOverlap(this.index))
            {
                this.state = 1;

                return;
            }
        }

        if (this.state == LINE_CODE)
        {
            // Step past the closed contour; the point after it opens a new one.
            this.index++;
            this.contourStart = this.index;
            this.state = QUAD_CODE;

            return;
        }
        
        onCurve = this.glyph.isOnCurve(this.index);
        
        // An off-curve point in the move state is not stepped past, so the next segment reuses it
        // as a quadratic control point.
        if ((this.state != QUAD_CODE) || onCurve)
        {
            this.index++;
            
            if (!onCurve)
            {
                // An on-curve point after an off-curve one was already used as that quadratic's
                // end, so it is skipped, or, if it ends the contour, a close comes next. Points
                // on, off, on-last give move, quad, close.
                if (this.glyph.isOnCurve(this.index))
                {
                    if (this.glyph.isOverlap(this.index))
                    {
                        this.state = 1;
                        return;
                    }

                    this.index++;
                }
            }
        }

        this.state = 0;
    }
}
