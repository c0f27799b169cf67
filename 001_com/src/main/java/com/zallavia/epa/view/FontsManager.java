/*
 * Creates a fixed set of twelve SWT fonts for one Display and shares them with callers. The
 * constructor first builds a FontData for each size and style pair, then turns each into a Font on
 * the given display, so every font exists from construction onward. Each getter returns the same
 * stored instance on every call. disposeFonts frees the fonts' system resources, and after it runs
 * the getters still return the now-disposed fonts.
 */
package com.zallavia.epa.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class FontsManager {

	/**
	 * Point sizes, read by the constructor. Field initializers run before the constructor body, so
	 * these values and fontStyle are already set when the FontData objects are built.
	 */
	int extraSmallFont = 8;
	int smallFont = 9;
	int mediumFont = 10;
	int largeFont = 11;
	int extralargeFont = 15;
	/**
	 * Family name passed to every FontData, so all twelve fonts share it and differ only in size
	 * and style.
	 */
	String fontStyle = "Segoe UI";

	/**
	 * FontData objects only describe a font and hold no system handle, so disposeFonts leaves them
	 * alone.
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
	 * Each Font field owns a system handle that the garbage collector does not free. Callers share
	 * these instances, so disposing one through a getter's result would break every other user of
	 * it.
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
	 * For example, mediumBoldFontData pairs fontStyle with mediumFont (10) and SWT.BOLD, and
	 * mediumBoldFont is then created from it on this display.
	 */
	public FontsManager(Display display) {
		this.display = display;
		extraSmallNormalFontData = new FontData(this.fontStyle, extraSmallFont, SWT.NORMAL);

		smallNormalFontData = new FontData(this.fontStyle, smallFont, SWT.NORMAL);
		smallBoldFontData = new FontData(this.fontStyle, smallFont, SWT.BOLD);
		smallItalicFontData = new FontData(this.fontStyle, smallFont, SWT.ITALIC);

		mediumNormalFontData = new FontData(this.fontStyle, mediumFont, SWT.NORMAL);
		mediumBoldFontData = new FontData(this.fontStyle, mediumFont, SWT.BOLD);
		mediumItalicFontData = new FontData(this.fontStyle, mediumFont, SWT.ITALIC);

		largeNormalFontData = new FontData(this.fontStyle, largeFont, SWT.NORMAL);
		largeBoldFontData = new FontData(this.fontStyle, largeFont, SWT.BOLD);
		largeItalicFontData = new FontData(this.fontStyle, largeFont, SWT.ITALIC);

		extralargeBoldFontData = new FontData(this.fontStyle, extralargeFont, SWT.BOLD);
		extralargeNormalFontData = new FontData(this.fontStyle, extralargeFont, SWT.NORMAL);

		// Each Font created here must later be released by disposeFonts.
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
	 * Returns the shared instance rather than a copy.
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
	 * Each font is skipped if it is null or already disposed. This lets the method run a second
	 * time without error, or after some fonts were disposed elsewhere.
	 */
	public void disposeFonts() {
		if (extraSmallNormalFont != null && !extraSmallNormalFont.isDisposed())
			extraSmallNormalFont.dispose();

		if (smallNormalFont != null && !smallNormalFont.isDisposed())
			smallNormalFont.dispose();
		if (smallBoldFont != null && !smallBoldFont.isDisposed())
			smallBoldFont.dispose();
		if (smallItalicFont != null && !smallItalicFont.isDisposed())
			smallItalicFont.dispose();

		if (mediumNormalFont != null && !mediumNormalFont.isDisposed())
			mediumNormalFont.dispose();
		if (mediumBoldFont != null && !mediumBoldFont.isDisposed())
			mediumBoldFont.dispose();
		if (mediumItalicFont != null && !mediumItalicFont.isDisposed())
			mediumItalicFont.dispose();
		if (largeNormalFont != null && !largeNormalFont.isDisposed())
			largeNormalFont.dispose();
		if (largeBoldFont != null && !largeBoldFont.isDisposed())
			largeBoldFont.dispose();
		if (largeItalicFont != null && !largeItalicFont.isDisposed())
			largeItalicFont.dispose();
		if (extralargeBoldFont != null && !extralargeBoldFont.isDisposed())
			extralargeBoldFont.dispose();
		if (extralargeNormalFont != null && !extralargeNormalFont.isDisposed())
			extralargeNormalFont.dispose();

	}
}
