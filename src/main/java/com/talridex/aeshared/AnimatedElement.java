/*
 * Keeps a primary value and a secondary output value, each driven from a start value to an end
 * value over a time window, on top of the click area given to the parent class. animateTo sets up
 * the primary animation, either as an immediate jump or as a timed run. Repeated calls to
 * updateAnimation with the current time compute an eased fraction, interpolate, clamp to 0..1 and
 * write the result through setCurrentValue or setOutputValue. When the time falls outside the
 * window, the value snaps to its end value and the run is cleared. The class also holds a redraw
 * flag and a reported value, range and id.
 */
package com.talridex.aeshared;

import android.graphics.Rect;

//class for ease of animation

public class AnimatedElement extends ClickOverlay
{
    /**
     * Quarter turn, so a fraction in 0..1 maps onto the first quarter of a cosine or sine curve.
     */
    final float HALF_PI = (float)(Math.PI/2.0);
    /**
     * Primary animated value; animateTo and updateAnimation write it through setCurrentValue.
     */
    float currentValue;

            /**
             * Written only by the secondary animation, through setOutputValue.
             */
            float outputValue;

    AnimatedElement(Rect destinationRect)
    {
        // Start and end are both 1.0 while the current value is 0.0, and both durations are 0.
        // updateAnimation therefore changes nothing until a positive duration is set.
        super(destinationRect);

        currentValue = 0.0f;
        outputValue = 0.0f;
        startValue = 1.0f;
        endValue = 1.0f;

        startTime = 0;
        duration = 0;
        shape = AnimationShape.kAnimationShapeLinear;

        secondaryStartValue = 1.0f;
        secondaryEndValue = 1.0f;
        secondaryStartTime = 0;
        secondaryDuration = 0;
        secondaryShape = AnimationShape.kAnimationShapeLinear;
    }


    /**
     * Easing applied to the elapsed fraction f: Linear keeps f, SlowStart uses 1 - cos(f·π/2), and
     * SlowEnd uses sin(f·π/2).
     */
    enum AnimationShape { kAnimationShapeLinear, kAnimationShapeSlowStart, kAnimationShapeSlowEnd};

    float startValue;
    float endValue;
    long startTime;
    /**
     * Same time unit as the argument of updateAnimation; 0 means no primary animation is running.
     */
    long duration;
    AnimationShape shape;

    float secondaryStartValue;
    float secondaryEndValue;
    /**
     * Secondary timing is int, while the time passed to updateAnimation is long, so the
     * comparisons below are made in long.
     */
    int secondaryStartTime;
    int secondaryDuration;
    AnimationShape secondaryShape;

    /**
     * Last reported value and the range it lies in, and the id of the parameter it belongs to (-1
     * for none). A listener reads them when it is called.
     */
    float value;
    float minValue = 0.0f, maxValue = 1.0f;
    long currentId = -1;

    boolean redrawNeeded;

    /**
     * Despite the names, currentValue is the destination and becomes endValue. A non-negative
     * targetValue is the value to start from; a negative one means start from the present value.
     * Example: with the present value at 0.2, animateTo(1000, 0.8, Linear, -1, 200) runs from 0.2
     * to 0.8 over times 1000..1200.
     */
    void animateTo(long startTime, float currentValue, AnimationShape animationShape, float targetValue, int duration)
    {
        // The small-change jump applies only when no start value is given. Example: with the
        // present value at 0.75, a destination of 0.8 differs by 0.05 and is set at once.
        if (targetValue < 0.0f && Math.abs(currentValue - getCurrentValue()) < 0.1f)
        {
            // too small change; directly jump to value with no animation
            this.setCurrentValue(currentValue);
            startValue  = currentValue;
            endValue = currentValue;
            this.startTime = 0;
            this.duration = 0;
            shape = animationShape;
        }
        else if (duration < 10)
        {
            // No animation
            this.setCurrentValue(currentValue);
            startValue  = currentValue;
            endValue = currentValue;
            this.startTime = 0;
            this.duration = 0;
            shape = animationShape;
        }
        else
        {
            shape = animationShape;
            this.startTime = startTime;
            this.duration = duration;
            endValue = currentValue;
            // With an explicit start value, the element is moved there immediately, so drawing
            // before the next update already shows the start.
            if (targetValue < 0.0f)
                startValue = getCurrentValue();
            else
            {
                startValue = targetValue;
                setCurrentValue(startValue);
            }
        }
    }

    public void updateAnimation(long time) {
        if (duration > 0) {
            // The window is half-open, [startTime, startTime + duration). A time before startTime
            // also takes the else branch and ends the run at endValue.
            if (time < startTime + duration && time >= startTime) {
                // Example: startTime 1000, duration 200, time 1050 gives fraction 0.25. SlowStart
                // turns it into about 0.076 and SlowEnd into about 0.383; with start 0.2 and end
                // 0.8, SlowStart yields 0.2 + 0.076·0.6 ≈ 0.246.
                float fraction = Math.max((float) (time - startTime) / (float) (duration), 0.0f);
                fraction = fraction > 1.0f ? 1.0f : fraction;
                switch (shape) {
                    case kAnimationShapeLinear:
                        break;
                    case kAnimationShapeSlowStart:
                        fraction = (float) (1.0 - Math.cos(fraction * HALF_PI));
                        break;
                    case kAnimationShapeSlowEnd:
                        fraction = (float) Math.sin(fraction * HALF_PI);
                        break;
                }

                float value = startValue + fraction * (endValue - startValue);
                // Values during the run are clamped to 0..1, but the snap to endValue when the run
                // ends uses endValue as given.
                value = Math.max(value, 0.0f);
                value = value > 1.0f ? 1.0f : value;
                setCurrentValue(value);
            } else {
                // The animation has ended
                setCurrentValue(endValue);
                // Setting duration to 0 stops any further primary updates until animateTo starts a
                // new run.
                duration = 0;
                startValue = endValue;
                startTime = 0;
            }
        }

        // The secondary run uses the same scheme independently and writes outputValue instead of
        // currentValue.
        if (secondaryDuration > 0) {
            if (time < secondaryStartTime + secondaryDuration && time >= secondaryStartTime) {
                float fraction = Math.max((float) (time - secondaryStartTime) / (float) (secondaryDuration), 0.0f);
                fraction = fraction > 1.0f ? 1.0f : fraction;
                switch (secondaryShape) {
                    case kAnimationShapeLinear:
                        break;
                    case kAnimationShapeSlowStart:
                        fraction = (float) (1.0 - Math.cos(fraction * HALF_PI));
                        break;
                    case kAnimationShapeSlowEnd:
                        fraction = (float) Math.sin(fraction * HALF_PI);
                        break;
                }

                float value = secondaryStartValue + fraction * (secondaryEndValue - secondaryStartValue);
                value = Math.max(value, 0.0f);
                value = value > 1.0f ? 1.0f : value;
                setOutputValue(value);
            } else {
                // The animation has ended
                setOutputValue(secondaryEndValue);
                secondaryDuration = 0;
                secondaryStartValue = secondaryEndValue;
                secondaryStartTime = 0;
            }
        }
    }

    float getCurrentValue()
    {
        return currentValue;
    }

    void setCurrentValue(float value)
    {
        this.currentValue = value;
    }

    void setOutputValue(float value)
    {
        this.outputValue = value;
    }

    /**
     * Marks the element to be drawn again, or clears that mark after drawing.
     */
    void setDirty(boolean dirty)
    {
        redrawNeeded = dirty;
    }

    boolean needsRedraw()
    {
        return redrawNeeded;
    }

    void setCurrentId(long id)
    {
        this.currentId = id;
    }

}
