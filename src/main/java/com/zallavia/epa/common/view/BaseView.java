package com.zallavia.epa.common.view;

import org.eclipse.swt.widgets.Composite;

/**
 * Base of the page views. A page keeps the container it is placed in and builds its content in
 * its own root composite, which the window that holds the pages moves into its page area and
 * brings to the front.
 */
public class BaseView {

	/**
	 * The container the page was created in.
	 */
	public Composite mainParentComposite;

	/**
	 * The root composite of the page content.
	 */
	public Composite baseGroup;

	public Composite getBaseGroup() {
		return baseGroup;
	}
}
