// Stand-in for MPAndroidChart (not served by any registry): the easing named for a chart animation.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
