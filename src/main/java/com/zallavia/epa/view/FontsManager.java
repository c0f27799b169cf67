/*
 * Creates twelve SWT fonts in one face at five point sizes (10 to 14), each in normal, bold or
 * italic style, for views to share. The constructor first builds a FontData description for each
 * combination and then allocates a Font from it on the given display, so every font exists as soon
 * as the object does. The getters hand out those same shared instances, and disposeFonts releases
 * them. The owner calls disposeFonts when its view is torn down; after that the getters return
 * disposed fonts.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class FontsManager {

	
	/**
	 * Point heights used by the constructor: extra small 10, small 11, medium 12, large 13, extra
	 * large 14. Changing them after construction has no effect, because the fonts are already
	 * built from them.
	 */
	int extraSmallFont;
	int smallFont;
	int mediumFont;
	int largeFont;
	int extralargeFont;
	
	String fontStyle;
	
	/**
	 * FontData objects only describe a face, height and style. Unlike the Font objects below, they
	 * hold no system resource and are never disposed here.
	 */
	FontData extraSmallNormalFontData;
	
	FontData smallNormalFontData;
	FontData smallBoldFontData;
	FontData smallItalicFontData;
	
	FontData mediumNormalFontData;
	FontData mediumBoldFontData;
	FontData mediumItalicFontData;
	
	FontData largeNormalFontData;
	FontData largeBoldFontData;
	FontData largeItalicFontData;
	
	FontData extralargeBoldFontData;
	FontData extralargeNormalFontData;
	
	/**
	 * Each Font holds a system resource tied to display and stays valid until disposeFonts
	 * releases it.
	 */
	Font extraSmallNormalFont;
	
	Font smallNormalFont;
	Font smallBoldFont;
	Font smallItalicFont;
	
	Font mediumNormalFont;
	Font mediumBoldFont;
	Font mediumItalicFont;
	
	Font largeNormalFont;
	Font largeBoldFont;
	Font largeItalicFont;
	
	Font extralargeBoldFont;
	Font extralargeNormalFont;
	
	Display display = null;

	/**
	 * Descriptions are built before fonts because each Font is created from its matching FontData;
	 * for example, smallBoldFont is the face at height 11 with SWT.BOLD. Extra small comes only in
	 * normal style, and extra large has no italic.
	 */
	public FontsManager(Display display){
		this.display = display;
		extraSmallFont = 10;
		smallFont = 11;
		mediumFont = 12;
		largeFont = 13;
		extralargeFont = 14;
		fontStyle = "Lucida Grande";
			
		
		extraSmallNormalFontData = new FontData(fontStyle, extraSmallFont, SWT.NORMAL);
		
		smallNormalFontData = new FontData(fontStyle, smallFont, SWT.NORMAL);
		smallBoldFontData = new FontData(fontStyle, smallFont, SWT.BOLD);
		smallItalicFontData = new FontData(fontStyle, smallFont, SWT.ITALIC);
		
		mediumNormalFontData = new FontData(fontStyle, mediumFont, SWT.NORMAL);
		mediumBoldFontData = new FontData(fontStyle, mediumFont, SWT.BOLD);
		mediumItalicFontData = new FontData(fontStyle, mediumFont, SWT.ITALIC);
		
		largeNormalFontData = new FontData(fontStyle, largeFont, SWT.NORMAL);
		largeBoldFontData = new FontData(fontStyle, largeFont, SWT.BOLD);
		largeItalicFontData = new FontData(fontStyle, largeFont, SWT.ITALIC);
		
		extralargeBoldFontData = new FontData(fontStyle, extralargeFont, SWT.BOLD);
		extralargeNormalFontData = new FontData(fontStyle, extralargeFont, SWT.NORMAL);
		
		extraSmallNormalFont = new Font(display, extraSmallNormalFontData);
		
		smallNormalFont = new Font(display, smallNormalFontData);
		smallBoldFont = new Font(display, smallBoldFontData);
		smallItalicFont = new Font(display, smallItalicFontData);
		
		mediumNormalFont = new Font(display, mediumNormalFontData);
		mediumBoldFont = new Font(display, mediumBoldFontData);
		mediumItalicFont = new Font(display, mediumItalicFontData);
		
		largeNormalFont = new Font(display, largeNormalFontData);
		largeBoldFont = new Font(display, largeBoldFontData);
		largeItalicFont = new Font(display, largeItalicFontData);
		
		extralargeBoldFont = new Font(display, extralargeBoldFontData);
		extralargeNormalFont = new Font(display, extralargeNormalFontData);
	}
	
	/**
	 * Returns the shared instance, not a copy. If a caller disposes it, disposeFonts will skip it
	 * on its isDisposed check.
	 */
	public Font getExtraSmallNormalFont() {
		return extraSmallNormalFont;
	}

	public Font getExtralargeNormalFont() {
		return extralargeNormalFont;
	}
	
	public Font getExtralargeBoldFont() {
		return extralargeBoldFont;
	}
	
	public Font getLargeItalicFont() {
		return largeItalicFont;
	}

	public Font getLargeBoldFont() {
		return largeBoldFont;
	}

	public Font getMediumItalicFont() {
		return mediumItalicFont;
	}

	public Font getMediumBoldFont() {
		return mediumBoldFont;
	}

	public Font getMediumNormalFont() {
		return mediumNormalFont;
	}

	public Font getSmallItalicFont() {
		return smallItalicFont;
	}

	public Font getSmallBoldFont() {
		return smallBoldFont;
	}

	public Font getSmallNormalFont() {
		return smallNormalFont;
	}

	public Font getLargeNormalFont() {
		return largeNormalFont;
	}

	/**
	 * Each font is checked for null and for being already disposed before dispose is called, so
	 * calling this twice, or after a caller has disposed one font, never releases a font a second
	 * time.
	 */
	public void disposeFonts(){
		if(extraSmallNormalFont!=null && !extraSmallNormalFont.isDisposed()){
			extraSmallNormalFont.dispose();
		}
		
		if(smallNormalFont!=null && !smallNormalFont.isDisposed()){
			smallNormalFont.dispose();
		}
		if(smallBoldFont!=null && !smallBoldFont.isDisposed()){
			smallBoldFont.dispose();
		}
		if(smallItalicFont!=null && !smallItalicFont.isDisposed()){
			smallItalicFont.dispose();
		}
		
		if(mediumNormalFont!=null && !mediumNormalFont.isDisposed()){
			mediumNormalFont.dispose();
		}
		if(mediumBoldFont!=null && !mediumBoldFont.isDisposed()){
			mediumBoldFont.dispose();
		}
		if(mediumItalicFont!=null && !mediumItalicFont.isDisposed()){
			mediumItalicFont.dispose();
		}
		
		if(largeNormalFont!=null && !largeNormalFont.isDisposed()){
			largeNormalFont.dispose();
		}
		if(largeBoldFont!=null && !largeBoldFont.isDisposed()){
			largeBoldFont.dispose();
		}
		if(largeItalicFont!=null && !largeItalicFont.isDisposed()){
			largeItalicFont.dispose();
		}
		
		if(extralargeBoldFont!=null && !extralargeBoldFont.isDisposed()){
			extralargeBoldFont.dispose();
		}
		if(extralargeNormalFont!=null && !extralargeNormalFont.isDisposed()){
			extralargeNormalFont.dispose();
		}
	}
}
