/*
 * Title-only toast popup. show(message) sets the text, shows the panel and runs
 * doShowWithEffect(), which chains tweens so the message enters, waits, leaves and then hides
 * itself. No listener is told when it finishes.
 */
package za.co.solrarix.galaxy.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

/**
 * Popup that briefly shows a message and then moves away.
 */
public class InfoDialog extends PopupDialog {

    public InfoDialog(Window window) {
        super(window, null, 480, 64);
        setTitle("Message");
        setTitleColor(new ColorRGBA(125f / 255f, 240f / 255f, 255f / 255f, 1));
        setTitleSize(22);

        title.center();

    }

    /**
     * Calls PopupDialog.show directly, so none of LargePopupDialog's elastic entry or ShowListener
     * notifications apply here.
     */
    public void show(String message) {
        setTitle(message);
        super.show();
        doShowWithEffect();
    }

    /**
     * Timeline: a 0.05 s delay plus 0.3 s in, then a 1 s wait and 0.4 s out before hide(), about
     * 1.75 s in all. The second exit tween runs alongside it over 0.35 s.
     */
    protected void doShowWithEffect() {
        centerTop(0, -100);
        setScale(1f);

        Tween.to(this, 1, 0.3f)
                .target(0, 0)
                .delay(0.05f)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int i, BaseTween<?> bt) {

                        // hide() is tied to this tween's completion, not to the 0.35 s one, so the
                        // panel stays until the longer exit ends.
                        Tween.to(InfoDialog.this, 1, 0.4f).target(0, -600)
                                .delay(1f)
                                .setCallback(new TweenCallback() {

                            @Override
                            public void onEvent(int i, BaseTween<?> bt) {
                                hide();
                            }
                        })
                                .start(window.getApplication().getTweenManager());

                        Tween.to(InfoDialog.this, 2, 0.35f)
                                .target(5, 5)
                                .delay(1f).start(window.getApplication().getTweenManager());

                    }
                })
                .start(window.getApplication().getTweenManager());

    }
}
