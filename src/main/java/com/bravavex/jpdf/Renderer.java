package com.bravavex.jpdf;

import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;
import com.bravavex.jpdf.handler.DocumentHolder;
import com.bravavex.jpdf.image2.PixelImage;
import com.bravavex.jpdf.render.GraphicsPageRenderer;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Draws pages of the document into pixel images.
 */
public final class Renderer extends DocumentHolder {

	Renderer(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}

	/**
	 * Renders the page with the given zero-based index into the image, drawn
	 * through the given transformation.
	 */
	public void render(int pageIndex, PixelImage image, AffineTransform at)
			throws PdfException, IOException {
		PdfDictionary2 page = getDocument().loadCatalog(true).getPage(pageIndex + 1);
		Graphics2D g = image.getBufferedImage().createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.transform(at);
			new GraphicsPageRenderer(new RenderOptions(false), g)
					.renderPage(new LayoutFlags(page, null));
		} finally {
			g.dispose();
		}
	}
}
