/*
 * Weapon settings for a slow, heavy shot: speed 40, plus the highest damage and the largest radius
 * of the weapons shown.
 */
package za.co.solrarix.galaxy.game.weapon;

import za.co.solrarix.galaxy.game.Level;

public class MissleWeapon extends Weapon {

    public MissleWeapon(Level level) {
        super(level);
    }

    @Override
    protected String getModel() {
        return "Models/weapon/missle.j3o";
    }

    @Override
    public float getSpeed() {
        return 40;
    }

    @Override
    public int getBulletCount() {
        return 1;
    }

    @Override
    public float getShootTime() {
        // Shares BulletWeapon's slow 80 period, offset by 3 damage per hit.
        return 80f;
    }

    @Override
    public String getSound() {
        return "missle";
    }

    @Override
    public float getCollisionRadius() {
        return 0.8f;
    }

    @Override
    public int getHitDamage() {
        // Deals three times the damage of BulletWeapon.
        return 3;
    }

    @Override
    public String getName() {
        return "Missle";
    }

    @Override
    public String getAchievementId() {
        return "YOUR_MISSLE_ACHIEVEMENT_ID";
    }
    
}
