/*
 * A receiver-run event to x, y. The copying constructor keeps the position but starts remaining
 * speed at zero again.
 */
package com.bradadex.android.free.baseball.game.event;

public class ContinousReceiverRunEvent extends ReceiverRunEvent {

    public ContinousReceiverRunEvent(float x, float y) {
        super(x, y);
    }

    public ContinousReceiverRunEvent(ReceiverRunEvent event) {
        super(event.x, event.y);
    }
}
