/*
 * Small title-only popup that plays a fixed sequence of short messages, by default Ready then
 * Fight. show() starts doShowWithEffect(), which tweens the message in; when that tween completes,
 * the listener's tick fires, counter advances and exit tweens start. The exit's completion either
 * recurses for the next message or resets counter, reports completion and hides. counter is the
 * state these chained callbacks share, and it must be below countDownText.length whenever a
 * message is shown.
 */
package za.co.solrarix.galaxy.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

/**
 * Popup that animates through the count down messages one after the other.
 */
public class CountDownDialog extends PopupDialog {

    /**
     * Only one listener is kept: adding another replaces it, and with none set the callbacks do
     * nothing.
     */
    protected CountDownListener countDownListener;
    /**
     * This is a per-instance array, so setFirstMessage changes only this dialog's first entry.
     */
    protected String[] countDownText = new String[]{"Ready", "Fight"};
    protected int counter = 0;

    public CountDownDialog(Window window) {
        super(window, null, 480, 64);
        setTitle(countDownText[counter]);
        setTitleColor(new ColorRGBA(125f / 255f, 240f / 255f, 255f / 255f, 1));
        setTitleSize(30);

        title.center();

    }

    /**
     * Takes effect on the next show(), because doShowWithEffect rereads the array; the title set
     * in the constructor is not updated here.
     */
    public void setFirstMessage(String message) {
        countDownText[0] = message;
    }

    public void addCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    protected void fireCountDownListener() {
        if (countDownListener != null) {
            countDownListener.doCountDownDone();
        }
    }

    protected void fireCountDownTickListener() {
        if (countDownListener != null) {
            countDownListener.doCounterTick();
        }
    }

    @Override
    public void show() {
        super.show();
        doShowWithEffect();

    }

    /**
     * Each message takes a 0.25 s delay plus 0.3 s in, then a 0.6 s wait plus 0.4 s out, about
     * 1.55 s in all. With two messages, the tick fires twice and done fires once.
     */
    protected void doShowWithEffect() {
        setTitle(countDownText[counter]);
        centerTop(0, -60);
        // Resets the scale before each entry animation.
        setScale(1f);

        Tween.to(this, 1, 0.3f)
                .target(0, 0)
                .delay(0.25f)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int i, BaseTween<?> bt) {
                        fireCountDownTickListener();
                        // Trace: counter 0 shows Ready and becomes 1, so Fight follows; after
                        // Fight it becomes 2, which is not below the length of 2 and ends the
                        // loop.
                        counter++;

                        Tween.to(CountDownDialog.this, 1, 0.4f).target(0, -600)
                                .delay(0.6f)
                                .setCallback(new TweenCallback() {

                            @Override
                            public void onEvent(int i, BaseTween<?> bt) {
                                if (counter < countDownText.length) {
                                    doShowWithEffect();
                                } else {
                                    // Reset before done fires, so a later show() starts again at
                                    // the first message.
                                    counter = 0;
                                    fireCountDownListener();
                                    hide();
                                }
                            }
                        })
                                .start(window.getApplication().getTweenManager());

                        Tween.to(CountDownDialog.this, 2, 0.35f)
                                .target(5, 5)
                                .delay(0.6f).start(window.getApplication().getTweenManager());

                    }
                })
                .start(window.getApplication().getTweenManager());

    }
}
