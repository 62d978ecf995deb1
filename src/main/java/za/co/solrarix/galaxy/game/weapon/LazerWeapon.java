/*
 * Weapon settings for a faster bullet than BulletWeapon, with the same damage and radius and a
 * shorter period.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class LazerWeapon extends Weapon {

    public LazerWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/laserbullet.j3o";
    }

    @Override
    public float getSpeed() {
        return 80;
    }

    @Override
    public int getBulletCount() {
        return 1;
    }

    @Override
    public float getShootTime() {
        // Half of BulletWeapon's period, so Player gets twice the shots over the same timer time.
        return 40f;
    }

    @Override
    public String getSound() {
        return "laser";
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
        return "Lazer";
    }

    @Override
    public String getAchievementId() {
        return "YOUR_LAZER_ACHIEVEMENT_ID";
    }
    
}
