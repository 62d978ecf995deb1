/*
 * Builds one playable wave from a LevelDefinition. init lays out a sky backdrop, a scrolling star
 * layer, a saucer, up to five rows of enemies and four barriers. Each row enemy's EnemyControl is
 * attached to its model, kept in the enemies list and registered as a physics tick listener.
 * doEnemyKill takes an enemy out of that list, speeds up the stars and the surviving enemies, and
 * ends the level when the list is empty. makeUpgradeAvailable drops a pickup that carries a
 * randomly chosen weapon.
 */
package za.co.solrarix.galaxy.game;

import com.solrarix.galago.app.Base3DApplication;
import com.solrarix.galago.games.physics.PhysicsGame;
import com.jme3.material.Material;
import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Quad;

import java.util.ArrayList;

import za.co.solrarix.galaxy.control.FlowControl;
import za.co.solrarix.galaxy.game.weapon.DualLazerWeapon;
import za.co.solrarix.galaxy.game.weapon.LazerWeapon;
import za.co.solrarix.galaxy.game.weapon.MissleWeapon;
import za.co.solrarix.galaxy.game.weapon.PlasmaWeapon;
import za.co.solrarix.galaxy.game.weapon.RapidLazerWeapon;
import za.co.solrarix.galaxy.game.weapon.Weapon;

public class Level extends PhysicsGame {

    /**
     * Top reference for the layout: the saucer spawns at this y, and row n sits at MAX_HEIGHT - n
     * * ENEMY_VERTICAL_SPACING, so rows 1 to 5 land at y 85, 75, 65, 55 and 45.
     */
    public final static float MAX_HEIGHT = 95f;
    /**
     * Used only for the saucer's starting x in init, which is 2 or 3 times this value, giving 90
     * or 135.
     */
    public static final float MAX_WIDTH = 45f;
    /**
     * Gap between neighbours in a row; init also multiplies it by 2.5 to space the barriers 20
     * units apart.
     */
    public static final float ENEMY_HORIZONTAL_SPACING = 8f;
    public static final float ENEMY_VERTICAL_SPACING = 10f;
    private LevelDefinition levelDefinition;
    private Spatial stars;
    /**
     * Held apart from the enemies list, so the saucer never counts towards the empty-list check in
     * doEnemyKill.
     */
    private SaucerEnemyControl saucerEnemyControl;
    /**
     * Live row enemies, filled by createAlien1 to createAlien4 and shrunk by doEnemyKill; the
     * level completes when it reaches zero.
     */
    private ArrayList<EnemyControl> enemies = new ArrayList<EnemyControl>();
    /**
     * Scroll speed of the star layer, mirrored into its "ySpeed" user data; each kill raises it by
     * starsVelocity, so after 16 kills 0.06 becomes 0.092.
     */
    private float starsSpeed = 0.06f;
    private float starsVelocity = 0.002f;

    public Level(Base3DApplication baseApplication, Node levelNode, LevelDefinition levelDefinition) {
        super(baseApplication, levelNode);
        this.levelDefinition = levelDefinition;
    }

    @Override
    public void init() {

        startPosition = Vector3f.ZERO;

        // The sky is optional; with no sky path no background node is created at all.
        if (levelDefinition.getSky() != null) {
            createBackgroundImage(levelNode, levelDefinition.getSky());
        }
        
        // The star layer is always created here, and doEnemyKill relies on it because it writes to
        // stars without a null check.
        createStars(levelNode, "Materials/sky/stars.j3m");
        
        // jME3's nextRandomInt includes both bounds, so the saucer starts at x 90 or 135 on the
        // top line.
        Vector3f sPos = new Vector3f(FastMath.nextRandomInt(2, 3) * MAX_WIDTH, MAX_HEIGHT, 0);
        createAlien5(sPos, true, levelDefinition.getEnemy5Hits());
        
        //Create enemies

        //row 1
        if (levelDefinition.getRow1Type() != null) {

            createRow(levelDefinition.getRow1Type(), levelDefinition.getRow1Size(), MAX_HEIGHT - ENEMY_VERTICAL_SPACING, ENEMY_HORIZONTAL_SPACING, levelDefinition.isRow1Left());

        }

        //row 2
        if (levelDefinition.getRow2Type() != null) {

            createRow(levelDefinition.getRow2Type(), levelDefinition.getRow2Size(), MAX_HEIGHT - 2 * ENEMY_VERTICAL_SPACING, ENEMY_HORIZONTAL_SPACING, levelDefinition.isRow2Left());

        }

        //row 3
        if (levelDefinition.getRow3Type() != null) {

            createRow(levelDefinition.getRow3Type(), levelDefinition.getRow3Size(), MAX_HEIGHT - 3 * ENEMY_VERTICAL_SPACING, ENEMY_HORIZONTAL_SPACING, levelDefinition.isRow3Left());

        }

        //row 4
        if (levelDefinition.getRow4Type() != null) {

            createRow(levelDefinition.getRow4Type(), levelDefinition.getRow4Size(), MAX_HEIGHT - 4 * ENEMY_VERTICAL_SPACING, ENEMY_HORIZONTAL_SPACING, levelDefinition.isRow4Left());

        }

        //row 5
        if (levelDefinition.getRow5Type() != null) {

            createRow(levelDefinition.getRow5Type(), levelDefinition.getRow5Size(), MAX_HEIGHT - 5 * ENEMY_VERTICAL_SPACING, ENEMY_HORIZONTAL_SPACING, levelDefinition.isRow5Left());

        }

        //Add barriers
        float spacing = 2.5f;
        // i runs from -2 to 1, and the half-step offset centres the four barriers: x = i * 20 + 10
        // gives -30, -10, 10 and 30, all at y 15.
        for (int i = -2; i < 2; i++) {
            Vector3f pos = new Vector3f(i * ENEMY_HORIZONTAL_SPACING * spacing + ENEMY_HORIZONTAL_SPACING * spacing * 0.5f, 15f, 0);
            createBarrier(pos, levelDefinition.getBarrierHits());

        }


    }

    /**
     * Spawns 2 * size enemies at x = i * spacing for i from -size to size - 1, so the row sits one
     * slot further left than right: size 3 with spacing 8 gives x -24, -16, -8, 0, 8 and 16. A
     * size of 0 or less spawns nothing, and a type other than alien1 to alien4 also spawns
     * nothing, with no error. Each enemy takes the hit count that the definition holds for its
     * type.
     */
    protected void createRow(String rowType, int size, float yPos, float spacing, boolean left) {
        //Create row
        for (int i = -size; i < size; i++) {
            Vector3f pos = new Vector3f(i * spacing, yPos, 0);
            if ("alien1".equals(rowType)) {
                createAlien1(pos, left, levelDefinition.getEnemy1Hits());
            } else if ("alien2".equals(rowType)) {
                createAlien2(pos, left, levelDefinition.getEnemy2Hits());
            } else if ("alien3".equals(rowType)) {
                createAlien3(pos, left, levelDefinition.getEnemy3Hits());
            } else if ("alien4".equals(rowType)) {
                createAlien4(pos, left, levelDefinition.getEnemy4Hits());
            }

        }
    }

    /**
     * Every row alien is built with the same steps: load the model, place it, scale it by 100,
     * attach an EnemyControl, record it in enemies, pass it to createEnemy and register the
     * control for physics ticks.
     */
    protected void createAlien1(Vector3f position, boolean left, int hits) {
        Spatial enemy = baseApplication.getModelManager().getModel("Models/enemies/alien1.j3o");
        enemy.setLocalTranslation(position);
        enemy.setLocalScale(100f);
        EnemyControl ec = new EnemyControl(this, hits, position, left, "alien1");
        enemy.addControl(ec);
        // Adding the control here is what makes this enemy count towards level completion in
        // doEnemyKill.
        enemies.add(ec);
        createEnemy(enemy, 0);
        
        getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(ec);
    }

    protected void createAlien2(Vector3f position, boolean left, int hits) {
        Spatial enemy = baseApplication.getModelManager().getModel("Models/enemies/alien2.j3o");
        enemy.setLocalTranslation(position);
        enemy.setLocalScale(100f);
        EnemyControl ec = new EnemyControl(this, hits, position, left, "alien2");
        enemy.addControl(ec);
        enemies.add(ec);
        createEnemy(enemy, 0);
        getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(ec);
    }

    protected void createAlien3(Vector3f position, boolean left, int hits) {
        Spatial enemy = baseApplication.getModelManager().getModel("Models/enemies/alien3.j3o");
        enemy.setLocalTranslation(position);
        enemy.setLocalScale(100f);
        EnemyControl ec = new EnemyControl(this, hits, position, left, "alien3");
        enemy.addControl(ec);
        enemies.add(ec);
        createEnemy(enemy, 0);
        getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(ec);

    }

    protected void createAlien4(Vector3f position, boolean left, int hits) {
        Spatial enemy = baseApplication.getModelManager().getModel("Models/enemies/alien4.j3o");
        enemy.setLocalTranslation(position);
        enemy.setLocalScale(100f);
        EnemyControl ec = new EnemyControl(this, hits, position, left, "alien4");
        enemy.addControl(ec);
        enemies.add(ec);
        createEnemy(enemy, 0);
        getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(ec);

    }

    /**
     * The saucer is scaled by 12 rather than 100 and gets a SaucerEnemyControl. It is not added to
     * enemies, so the level can end while it is still alive.
     */
    protected void createAlien5(Vector3f position, boolean left, int hits) {
        Spatial enemy = baseApplication.getModelManager().getModel("Models/enemies/alien5.j3o");
        enemy.setLocalTranslation(position);
        enemy.setLocalScale(12f);
        //TODO Health left for saucer
        saucerEnemyControl = new SaucerEnemyControl(this, position);
        enemy.addControl(saucerEnemyControl);
        createEnemy(enemy, 0);
        getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(saucerEnemyControl);

    }
    
    /**
     * Barriers pass their hit count to BarrierControl and go in through createObstacle, so they
     * take no part in the enemy count.
     */
    protected void createBarrier(Vector3f position, int hits) {
        Spatial obstacle = baseApplication.getModelManager().getModel("Models/barrier/barrier.j3o");
        obstacle.setLocalTranslation(position);
        obstacle.setLocalScale(0.9f);
        obstacle.addControl(new BarrierControl(this, hits));
        createObstacle(obstacle, 0);

    }
    
    protected void createWeaponUpgrade(Vector3f position) {
        Weapon w;
        // Both bounds are inclusive, so each value from 1 to 5 selects one of the five weapon
        // classes.
        int index = FastMath.nextRandomInt(1, 5);
        if (index == 1) {
            w = new PlasmaWeapon(this);
        } else if (index == 2) {
            w = new MissleWeapon(this);
        } else if (index == 3) {
            w = new LazerWeapon(this);
        } else if (index == 4) {
            w = new DualLazerWeapon(this);
        } else if (index == 5) {
            w = new RapidLazerWeapon(this);
        } else {
            w = new RapidLazerWeapon(this);
        }

        // The pickup model carries the chosen weapon in a WeaponUpgradeControl before it is handed
        // to createPickup.
        Spatial obstacle = baseApplication.getModelManager().getModel("Models/weapon/upgrade.j3o");
        obstacle.setLocalScale(1.2f);
        obstacle.setLocalTranslation(position);
        obstacle.addControl(new WeaponUpgradeControl(this, w));
        createPickup(obstacle);

    }
    
    /**
     * Builds a 96 x 144 quad (480 x 720 scaled by 0.2). Placing its corner at x -48 centres it on
     * x 0, with the bottom edge at y -18 and depth 8, behind the stars at depth 5. A null material
     * path does nothing.
     */
    public void createBackgroundImage(Node parentNode, String materialFile) {

        if (materialFile != null) {

            float depth = 8f;
            float per = 0.2f;

            Material material = baseApplication.getModelManager().getMaterial(materialFile);

            float width = 480f * per;
            float height = 720f * per;

            Spatial layer = loadLayer(material, width, height, new Vector3f(-width * 0.5f, -18f, depth), 1f);
            // preloadScene uploads the layer's data before the first frame, so no upload is needed
            // on the first frame that shows it.
            baseApplication.getRenderManager().preloadScene(layer);
            layer.setQueueBucket(RenderQueue.Bucket.Sky);

            Node node = new Node("SKY BACKGROUND");
            node.attachChild(layer);
            parentNode.attachChild(node);

        }

    }

    /**
     * A Quad extends from its origin to (width, height), so position is the lower-left corner.
     * textureScale multiplies the UVs, so a value of 3 repeats the texture three times in each
     * direction.
     */
    private Spatial loadLayer(Material material, float width, float height, Vector3f position, float textureScale) {
        Quad quad = new Quad(width, height);
        Geometry geometry = new Geometry("QUADLAYER", quad);
        geometry.setLocalTranslation(position);
        geometry.setMaterial(material);

        quad.scaleTextureCoordinates(new Vector2f(textureScale, textureScale));

        return geometry;
    }

    /**
     * Builds a square star layer 174.08 units wide (512 x 0.34), with its corner at x -87.04 so it
     * is centred on x 0, bottom edge at y -20 and depth 5. The texture is tiled three times. It
     * keeps a reference in stars so doEnemyKill can change its speed later.
     */
    public void createStars(Node parentNode, String materialFile) {

        if (materialFile != null) {

            float depth = 5f;
            float per = 0.34f;

            Material material = baseApplication.getModelManager().getMaterial(materialFile);

            float width = 512f * per;
            float height = 512f * per;

            stars = loadLayer(material, width, height, new Vector3f(-width * 0.5f, -20f, depth), 3f);
            baseApplication.getRenderManager().preloadScene(stars);
            // The speed is stored as a String built from the float, for example "0.06", and
            // doEnemyKill rewrites it in the same form.
            stars.setUserData("ySpeed", "" + starsSpeed);
            stars.addControl(new FlowControl());
            stars.setQueueBucket(RenderQueue.Bucket.Sky);

            Node node = new Node("SKY BACKGROUND");
            node.attachChild(stars);
            parentNode.attachChild(node);

        }

    }
    
    public void doEnemyKill(EnemyControl ec) {
        enemies.remove(ec);
        
        // The star speed rises on every call, before the remaining count is checked, so the last
        // kill also speeds up the stars.
        starsSpeed += starsVelocity;
        stars.setUserData("ySpeed", "" + starsSpeed);
            
        // Once no row enemies remain, started is cleared and completion listeners fire. The saucer
        // is not part of this count.
        if (enemies.size() <= 0) {
            
            //All enemies killed, we are done.
            started = false;
            fireGameCompletedListener();
            
            
        } else {
            
            // Every survivor is sped up once per kill, so speed increases add up as the row thins
            // out.
            for (int i = 0; i < enemies.size(); i++ ) {
                EnemyControl enemyControl = enemies.get(i);
                enemyControl.doIncreaseSpeed();
            }
            
        }
        
    }
    
    public void makeUpgradeAvailable() {
        
        // x covers -45 to 40, since nextRandomInt includes both bounds; a draw of 10 gives x 5.
        // The pickup always appears at y 0.
        Vector3f pos = new Vector3f(FastMath.nextRandomInt(-40, 45) - 5, 0, 0);
        log("Make weapon upgrade: " + pos);
        createWeaponUpgrade(pos);
        
    }

}
