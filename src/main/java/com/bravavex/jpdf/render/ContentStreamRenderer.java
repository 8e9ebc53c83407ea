package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.graphics.PageModel;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * This class reads the pdf document's content stream,performing
 * a pages object rendering.
 */
public final class ContentStreamRenderer {
    private GraphicsState context;
    private PageModel page;
    private boolean stopRequested;
	private long startTime;

    /** Number of operators between two elapsed time checks. */
    private static final int CHECK_INTERVAL = 200;
    
    /**
     * Default constructor.
     * @param page the page to render.
     * @param state the graphics state used for rendering.
     */
    public ContentStreamRenderer(PageModel page,GraphicsState state) {
        this.page=page;
        this.context=state;
    }

    /**
     * Renders the page content stream.Then set the pages object
     * rendering context.Contents operators are read via the content reader
     * and then are executed sequentially.
     */
    public void render() {
        startTime=System.currentTimeMillis();
        try {
            ContentReader reader=page.getContentReader();
            renderOperators(reader);
            reader.close();
            
            //Render page's annotations if possible
            renderPageObjects();
        } catch (Exception e) {
            page.getValue2().report(new ErrorCodes(messages[0],e.toString() ));
        } finally {
            context=null;
            page=null;
        }
    }
    
    /**
     * Render page objects possibly present, like form fields
     * and annotations.
     * @throws IOException 
     * @throws PdfException 
     */
    private void renderPageObjects() throws  PdfException, IOException
    {
        PdfArray objects=page.readStream();
        if(objects==null)return;
        for(int i=0;i<objects.size();i++)
        {
            Annotation element=(Annotation)objects.get(i,Defaults.ANNOTATION);
            boolean noView=context.options.isCached();
            if(noView ? !element.isPrintable() : element.isHiddenOrNoView())continue;

            PdfPage2 important=element.getNormalAppearance();
            if(important==null)continue;
            
            //Setting some defaults before each objects rendering 
            context.save();
			context.lineJoin = 0;
            context.lineWidth = 1.0f;
            context.lineCap = 0;
            context.miterLimit = 10;
            context.dashArray = null;
            context.dashPhase=0.0f;
            context.strokePaint=Color.black;
            context.fillPaint=Color.black;
            context.strokeColorSpace=context.fillColorSpace=ColorSpaceFactory.getInstance().createColorSpace(page.getValue2(),PdfNames.DEFAULT_COLOR_SPACE);
            PdfRectangle area=element.getDestination();
            AffineTransform af=new AffineTransform();
            af.concatenate(AffineTransform.getTranslateInstance(area.getLeft(), area.getBottom()));
            af.concatenate(important.getTransform());

            context.transform(af);
            ContentReader reader=important.getContentReader();
            renderOperators(reader);
            reader.close();
            //Now restore previous context
            context.restore();
        }
    }

    /** Executes the operators read from the given reader until the
     * end of the stream or a stop request. */
    
    private void renderOperators(ContentReader reader) throws  IOException, PdfException {
        PdfObject operator; 
        int counter = 0;
        while (!this.stopRequested
                && (operator = reader.next()) != null) {
            try {
                operator.writeChecked(context); 
                if (counter++ % CHECK_INTERVAL == 0) {
                    long nowTime = System.currentTimeMillis();
                    long diff = nowTime - this.startTime;

					if (diff > 2000) {
						// refresh the display while rendering goes on
						context.canvas.refresh();
						startTime = System.currentTimeMillis();
					}

                }
                
            } catch (RenderException e) {
                page.getValue2().report(new ErrorCodes(messages[1], e.toString()));
            }
        }
    }
 
  
	public void requestStop() {
		this.stopRequested = true;
	}
 
	    /**
	     * Encoded messages.
	     */
	    private static final String[] messages = {
	            obf_var("".toCharArray()).intern(),
	            obf_var("".toCharArray()).intern(),
	     };

        private static String obf_var(char[]c) {
         for(int i=0,l=c.length;i<l;i++)
         {
	          int kk;
	          switch(obfIndex(i))
	           {
	            case 0: kk=122;break;
	            case 1: kk=16;break;
	         
	            case 2: kk=85;break;
	          
	            case 3: kk=113;break;
	             default: kk=38;
	           }
	          c[i]=(char)(c[i]^kk);
         }    
         return new String(c);
        }
               
       private static int obfIndex(int i){
        return i%5;
      } 

}
