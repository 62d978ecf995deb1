/*
 * Weapon settings for enemy shots: slow, one damage, with the smallest collision radius among the
 * weapons shown.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class EnemyWeapon extends Weapon {

    public EnemyWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/enemybullet.j3o";
    }

    @Override
    public float getSpeed() {
        // The only negative speed among the weapons shown; Weapon passes it unchanged to
        // BulletControl.
        return -35;
    }

    @Override
    public int getBulletCount() {
        return 1;
    }

    @Override
    public float getShootTime() {
        // Same 40 period as LazerWeapon.
        return 40f;
    }

    @Override
    public String getSound() {
        return "laser";
    }

    @Override
    public float getCollisionRadius() {
        return 0.4f;
    }

    @Override
    public int getHitDamage() {
        return 1;
    }

    @Override
    public String getName() {
        return "Enemy Bullet";
    }

    @Override
    public String getAchievementId() {
        return null;
    }
    
}
