package com.talridex.aeshared;

/**
 * One point of a touch history: where the finger was and when.
 */
class TouchSample {
    final int x;
    final int y;
    final long time;

    TouchSample(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
