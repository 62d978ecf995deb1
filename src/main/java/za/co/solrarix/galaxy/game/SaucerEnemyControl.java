/*
 * Enemy variant that moves only horizontally, at twice the inherited horizontal speed. When killed
 * it plays an effect, scores 100 and makes an upgrade available, then respawns at a random x
 * instead of being removed.
 */
package za.co.solrarix.galaxy.game;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;

public class SaucerEnemyControl extends EnemyControl {

    public SaucerEnemyControl(Level level, Vector3f position) {
        super(level, 0, position, true, "alien5");

        verticalSpeed = 0;
        verticalVelocity = 0;
        horizontalSpeed = horizontalSpeed * 2;
        // nextRandomInt is inclusive, so the left limit is -1 or -2 times MAX_WIDTH.
        MIN_XPOS = -Level.MAX_WIDTH * FastMath.nextRandomInt(1, 2);

    }

    @Override
    protected void changeDirection() {
        // The respawn x is 2, 3 or 4 times MAX_WIDTH. With a width of 10 and a roll of 3, that
        // gives x 30, MAX_XPOS 35 and MIN_XPOS -10 or -20.
        float newXPos = Level.MAX_WIDTH * FastMath.nextRandomInt(2, 4);

        MAX_XPOS = newXPos + 5;
        MIN_XPOS = -Level.MAX_WIDTH * FastMath.nextRandomInt(1, 2);

        rigidBodyControl.clearForces();
        rigidBodyControl.setAngularFactor(0);
        rigidBodyControl.setLinearVelocity(Vector3f.ZERO);
        rigidBodyControl.setPhysicsLocation(new Vector3f(newXPos, rigidBodyControl.getPhysicsLocation().y, 0));

    }

    @Override
    public void doDie() {
        level.getBaseApplication().getSoundManager().playSound("explode");
        level.getBaseApplication().getEffectManager().doEffect("explode", spatial.getWorldTranslation());

        changeDirection();

        ((Player) level.getPlayer()).addScore(100);
        level.makeUpgradeAvailable();

    }
}
