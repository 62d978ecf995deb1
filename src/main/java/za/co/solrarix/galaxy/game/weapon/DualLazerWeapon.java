/*
 * Weapon settings for a fast shot with twice the usual damage and the second-largest collision
 * sphere.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class DualLazerWeapon extends Weapon {

    public DualLazerWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/duallaserbullet.j3o";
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
        // A 40 period lets Player fire twice as often as with BulletWeapon's 80.
        return 40f;
    }

    @Override
    public String getSound() {
        return "laser";
    }

    @Override
    public float getCollisionRadius() {
        return 0.7f;
    }

    @Override
    public int getHitDamage() {
        // Deals 2 per hit, twice BulletWeapon's damage.
        return 2;
    }

    @Override
    public String getName() {
        return "Dual Lazer";
    }

    @Override
    public String getAchievementId() {
        return "YOUR_DUAL_LAZER_ACHIEVEMENT_ID";
    }
    
}
