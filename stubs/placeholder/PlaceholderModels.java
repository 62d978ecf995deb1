/*
 * Writes the blank placeholder models (.j3o) because the game's art is missing.
 * Every model is built from plain jME boxes and spheres with flat Unshaded colours,
 * keeping the node and geometry names the game code looks up.
 *
 * Run from the project root:
 *   mvn -q -DskipTests compile exec:java -Dexec.mainClass=placeholder.PlaceholderModels
 * The optional first argument is the output folder (default src/main/resources).
 */
package placeholder;

import com.jme3.asset.AssetManager;
import com.jme3.asset.DesktopAssetManager;
import com.jme3.export.binary.BinaryExporter;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Mesh;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Box;
import com.jme3.scene.shape.Sphere;

import java.io.File;
import java.io.IOException;

import za.co.solrarix.galaxy.control.MissleControl;
import za.co.solrarix.galaxy.control.UpgradeControl;

public class PlaceholderModels {

    private final AssetManager assetManager = new DesktopAssetManager(true);
    private final File outDir;

    public PlaceholderModels(File outDir) {
        this.outDir = outDir;
    }

    public static void main(String[] args) throws IOException {
        File out = new File(args.length > 0 ? args[0] : "src/main/resources");
        new PlaceholderModels(out).writeAll();
    }

    public void writeAll() throws IOException {
        // Player ship: body "player" and an empty "turret" node above it.
        Node ship = new Node("ship");
        ship.attachChild(box("player", 2.5f, 1.5f, 1f, ColorRGBA.Green));
        ship.attachChild(turret(0f, 3.5f));
        save(ship, "Models/ship/ship.j3o");

        // Aliens 1-4 are scaled by 100 in the game.
        ColorRGBA[] alienColours = {ColorRGBA.Cyan, ColorRGBA.Pink, new ColorRGBA(0.7f, 0.5f, 1f, 1f), ColorRGBA.White};
        for (int i = 0; i < alienColours.length; i++) {
            save(enemy(0.025f, 0.02f, 0.01f, alienColours[i], -0.035f), "Models/enemies/alien" + (i + 1) + ".j3o");
        }
        // The saucer is scaled by 12.
        save(enemy(0.25f, 0.08f, 0.08f, ColorRGBA.Magenta, -0.2f), "Models/enemies/alien5.j3o");

        Node barrier = new Node("barrierNode");
        barrier.attachChild(box("barrier", 5f, 2f, 1f, ColorRGBA.Orange));
        save(barrier, "Models/barrier/barrier.j3o");

        save(wrap("defaultbullet", sphere("bullet", 0.4f, ColorRGBA.Yellow)), "Models/weapon/defaultbullet.j3o");
        save(wrap("laserbullet", box("bullet", 0.2f, 0.8f, 0.2f, ColorRGBA.Cyan)), "Models/weapon/laserbullet.j3o");
        save(wrap("duallaserbullet", box("bullet", 0.2f, 0.8f, 0.2f, ColorRGBA.Blue)), "Models/weapon/duallaserbullet.j3o");
        save(wrap("plasmabullet", sphere("bullet", 0.4f, ColorRGBA.Magenta)), "Models/weapon/plasmabullet.j3o");
        save(wrap("enemybullet", sphere("bullet", 0.4f, ColorRGBA.Red)), "Models/weapon/enemybullet.j3o");

        // The spin goes on the child: the bullet's body sets the rotation of the root.
        Geometry missleBody = box("bullet", 0.2f, 0.8f, 0.2f, ColorRGBA.LightGray);
        missleBody.addControl(new MissleControl());
        Node missle = wrap("missle", missleBody);
        save(missle, "Models/weapon/missle.j3o");

        Node upgrade = wrap("upgrade", box("upgrade", 1.5f, 1.5f, 1.5f, ColorRGBA.Yellow));
        upgrade.addControl(new UpgradeControl());
        save(upgrade, "Models/weapon/upgrade.j3o");
    }

    /** Node "enemy" with a Box "alien" at the origin and one "turret" node below it. */
    private Node enemy(float x, float y, float z, ColorRGBA colour, float turretY) {
        Node node = new Node("enemy");
        node.attachChild(box("alien", x, y, z, colour));
        node.attachChild(turret(0f, turretY));
        return node;
    }

    private Node turret(float x, float y) {
        Node turret = new Node("turret");
        turret.setLocalTranslation(x, y, 0f);
        return turret;
    }

    private Node wrap(String name, Spatial child) {
        Node node = new Node(name);
        node.attachChild(child);
        return node;
    }

    private Geometry box(String name, float x, float y, float z, ColorRGBA colour) {
        return geometry(name, new Box(x, y, z), colour);
    }

    private Geometry sphere(String name, float radius, ColorRGBA colour) {
        return geometry(name, new Sphere(12, 12, radius), colour);
    }

    private Geometry geometry(String name, Mesh mesh, ColorRGBA colour) {
        Material material = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        material.setColor("Color", colour);
        Geometry geometry = new Geometry(name, mesh);
        geometry.setMaterial(material);
        return geometry;
    }

    private void save(Node node, String path) throws IOException {
        File file = new File(outDir, path);
        file.getParentFile().mkdirs();
        BinaryExporter.getInstance().save(node, file);
        System.out.println("wrote " + file);
    }
}
