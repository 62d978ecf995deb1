/*
 * Weapon settings for a slow-cycling single bullet, which Player creates as its starting weapon.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class BulletWeapon extends Weapon {

    public BulletWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/defaultbullet.j3o";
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
        // Player uses this as its shoot timer length. With one bullet per period, an 80 period
        // fires half as often as a weapon with 40.
        return 80f;
    }

    @Override
    public String getSound() {
        return "laser2";
    }

    @Override
    public float getCollisionRadius() {
        return 0.5f;
    }

    @Override
    public int getHitDamage() {
        return 1;
    }

    @Override
    public String getName() {
        return "Bullet";
    }

    @Override
    public String getAchievementId() {
        return null;
    }
    
}
