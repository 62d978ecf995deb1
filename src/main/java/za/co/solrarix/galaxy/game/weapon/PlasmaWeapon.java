/*
 * Weapon settings between Bullet and Lazer: BulletWeapon's speed and damage with a shorter period
 * and a 0.6 radius.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class PlasmaWeapon extends Weapon {

    public PlasmaWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/plasmabullet.j3o";
    }

    @Override
    public float getSpeed() {
        return 60;
    }

    @Override
    public int getBulletCount() {
        return 1;
    }

    @Override
    public float getShootTime() {
        // A 60 period sits between 40 and 80, so Player fires 80/60, about 1.33 times as often as
        // with BulletWeapon.
        return 60f;
    }

    @Override
    public String getSound() {
        return "laser";
    }

    @Override
    public float getCollisionRadius() {
        return 0.6f;
    }

    @Override
    public int getHitDamage() {
        return 1;
    }

    @Override
    public String getName() {
        return "Plasma Gun";
    }

    @Override
    public String getAchievementId() {
        return "YOUR_PLASMA_GUN_ACHIEVEMENT_ID";
    }
    
}
