/*
 * Stand-in for the old AdMob SDK (com.google.ads): the banner view, which shows nothing here.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
