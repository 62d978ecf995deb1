/*
 * Plays a title banner that steps through countDownText, one string per pass, using chained tweens
 * on the application's tween manager. Each pass tweens in, fires the tick listener, advances
 * counter and tweens out. Once counter reaches the array length, it is reset, the done listener
 * fires and the dialog hides.
 */
package za.co.solrarix.galaxy.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

public class LevelCompleteDialog extends PopupDialog {

    protected CountDownListener countDownListener;
    /**
     * With one entry there is one pass: counter moves from 0 to 1, which is not below length 1, so
     * the run ends.
     */
    protected String[] countDownText = {"Mission Completed"};
    protected int counter = 0;

    public LevelCompleteDialog(Window window) {
        super(window, null, 480, 64);
        setTitle(countDownText[counter]);
        setTitleColor(new ColorRGBA(125f / 255f, 240f / 255f, 255f / 255f, 1));
        setTitleSize(30);
        title.center();
    }

    public void setFirstMessage(String message) {
        // The constructor has already used entry 0, so the new text shows from the next pass.
        this.countDownText[0] = message;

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

    protected void doShowWithEffect() {

        setTitle(countDownText[counter]);
        centerTop(0, -60);
        setScale(1f);
        Tween.to(this, 1, 0.3f).target(0, 0).delay(0.25f).setCallback(new TweenCallback() {
            public void onEvent(int i, BaseTween<?> bt) {
                fireCountDownTickListener();
                // Advanced before the exit tween starts, so its callback tests the next index.
                counter++;
                Tween.to(LevelCompleteDialog.this, 1, 0.4f).target(0, -600).delay(0.6f).setCallback(new TweenCallback() {
                    public void onEvent(int i, BaseTween<?> bt) {
                        if (counter < countDownText.length) {
                            doShowWithEffect();
                        } else {
                            // Reset before notifying, so a later show() begins again at the first
                            // string.
                            counter = 0;

                            fireCountDownListener();
                            hide();
                        }
                    }
                }).start(window.getApplication().getTweenManager());
                Tween.to(LevelCompleteDialog.this, 2, 0.35f).target(5, 5).delay(0.6f)
                        .start(window.getApplication().getTweenManager());
            }
        }).start(window.getApplication().getTweenManager());

    }
}
