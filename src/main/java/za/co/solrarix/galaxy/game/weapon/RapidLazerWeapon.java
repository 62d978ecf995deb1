/*
 * Fastest-cycling weapon settings shown: speed 100 and a 20 period, using the same bullet model as
 * LazerWeapon.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class RapidLazerWeapon extends Weapon {

    public RapidLazerWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/laserbullet.j3o";
    }

    @Override
    public float getSpeed() {
        return 100;
    }

    @Override
    public int getBulletCount() {
        return 1;
    }

    @Override
    public float getShootTime() {
        // With one bullet per period, Player fires four times as often as with BulletWeapon's 80.
        return 20f;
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
        return "Rapid Lazer";
    }

    @Override
    public String getAchievementId() {
        return "YOUR_RAPID_LAZER_ACHIEVEMENT_ID";
    }
    
}
