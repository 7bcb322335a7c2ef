package com.talrato.aerospace_museum.ui.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/* Side-menu container: child 0 is the menu, child 1 the content. toggle() shows the menu and shifts
   the content right by the menu's width, or hides it again. */
public class SlideHolder extends FrameLayout {

    private boolean opened;

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(View.INVISIBLE);
        }
    }

    public void toggle() {
        if (getChildCount() < 2) {
            return;
        }
        View menu = getChildAt(0);
        View content = getChildAt(1);
        opened = !opened;
        menu.setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
        content.setTranslationX(opened ? menu.getWidth() : 0);
    }
}
