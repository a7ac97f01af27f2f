/*
 * Stand-in for the SlidingMenu library, which no package registry serves: a small working
 * replacement with only the members this app calls. It wraps the activity's content, holds the
 * menu layout beside it, shows the menu on showMenu or a swipe from the left margin, and flips it
 * on toggle.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;

    private final LinearLayout atras;
    private final FrameLayout menu;
    private final View sombra;
    private final FrameLayout conteudo;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float inicioToque = -1;

    public SlidingMenu(Activity activity) {
        super(activity);
        conteudo = new FrameLayout(activity);
        atras = new LinearLayout(activity);
        menu = new FrameLayout(activity);
        sombra = new View(activity);
        atras.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        atras.addView(sombra, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        atras.setVisibility(GONE);
        addView(conteudo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(atras, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only the left side is offered. */
    public void setMode(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        sombra.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        sombra.setBackgroundResource(resId);
    }

    /** The content stays visible over this width, to the right of the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        atras.setPadding(0, 0, behindOffset, 0);
    }

    /** How much the content darkens while the menu is open, from 0 to 1. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and the content is always moved, whereas the library's
        // SLIDING_WINDOW takes over the whole window.
        ViewGroup raiz = (ViewGroup) activity.findViewById(android.R.id.content);
        while (raiz.getChildCount() > 0) {
            View filho = raiz.getChildAt(0);
            raiz.removeViewAt(0);
            conteudo.addView(filho);
        }
        raiz.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setMenu(int resId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(resId, menu, true);
    }

    public void showMenu() {
        atras.setVisibility(VISIBLE);
        // The menu appears at once over the content, where the library slides the content aside
        // with an animation.
        conteudo.setAlpha(1 - fadeDegree);
    }

    public void toggle() {
        if (atras.getVisibility() == VISIBLE) {
            atras.setVisibility(GONE);
            conteudo.setAlpha(1);
        } else {
            showMenu();
        }
    }

    /** A swipe to the right that starts within the margin opens the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int margem = behindOffset > 0 ? behindOffset : 48;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Any mode other than TOUCHMODE_MARGIN turns swiping off here, while the library's
            // full-screen mode takes a swipe anywhere.
            inicioToque = touchModeAbove == TOUCHMODE_MARGIN && ev.getX() <= margem ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && inicioToque >= 0
                && ev.getX() - inicioToque > margem) {
            inicioToque = -1;
            // No swipe ever closes the menu here, unlike the library; only toggle does.
            showMenu();
            return true;
        }
        return false;
    }
}
