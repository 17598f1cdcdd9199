/*
 * Draws a drag gesture preview: first whatever the path renderer paints, then markers chosen by
 * pointerCount. With no pointers only the path is drawn; with one, the start point is marked; with
 * two, both points are marked and an arrow joins them. Outside edit mode it listens for
 * shared-preference changes through the injected mode settings.
 */
package com.zalnera.ease_lib.action_generator.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import app.res.view.BaseView;

import app.res.actions.tools.drawing.ActionPathRenderer;
import app.res.actions.tools.drawing.ArrowDrawer;
import app.res.actions.tools.drawing.PathRenderer;

import app.res.mode.ModeParser;

import shared.base.core.inject.LibInjector;

public class DragActionView extends BaseView implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final PathRenderer pathRenderer;
    public final ArrowDrawer arrowDrawer;
    public ModeParser settings;

    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();

    /**
     * Selects what onDraw adds: 0 draws no markers, 2 draws both points and the arrow, and any
     * other value, such as 1 or 3, marks only startPoint.
     */
    public int pointerCount = 0;

    public DragActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LibInjector.component.inject(this);
        pathRenderer = new ActionPathRenderer(this);

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);

        // In a layout editor preview no ArrowDrawer is created and no listener is registered.
        if(!isInEditMode()) {
            arrowDrawer = new ArrowDrawer(context);
            SharedPreferences prefs = settings.preferences;
            prefs.registerOnSharedPreferenceChangeListener(this);
        } else {
            arrowDrawer = null;
            settings = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pathRenderer.draw(canvas);
        if(pointerCount == 0)
            return;
        arrowDrawer.drawPoint(startPoint, canvas);
        if(pointerCount == 2) {
            arrowDrawer.drawPoint(endPoint, canvas);
            arrowDrawer.drawArrow(startPoint, endPoint, canvas);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        key.equals(settings.modeKey);
    }
}
