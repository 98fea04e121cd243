/*
 * Edge effect that draws nothing: draw ignores the canvas and always returns true, which tells the
 * caller the effect is still animating.
 */
package com.calbevel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

@TargetApi(14)
public class NoDrawEdgeEffect
extends EdgeEffect
{
    public NoDrawEdgeEffect(final Context context) {
        super(context);
    }
    
    @Override
    public boolean draw(final Canvas canvas) {
        return true;
    }
}
