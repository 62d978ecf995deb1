/*
 * Holds the fixed campaign as an ordered list of twelve LevelDefinitions with ids 1 to 12, built
 * once in the constructor. getNextLevel walks that list to find the definition after a given id,
 * and getRandomLevelDefinition picks any entry. List order is play order, so the position of each
 * add call matters as well as its id.
 */
package za.co.solrarix.galaxy.game;

import com.jme3.math.FastMath;

import java.util.ArrayList;
import java.util.Iterator;

import za.co.solrarix.galaxy.MainApplication;

public class LevelManager {

    protected MainApplication mainApplication;
    /**
     * Insertion order defines progression for getNextLevel, independent of the id values.
     */
    protected ArrayList<LevelDefinition> levels = new ArrayList<LevelDefinition>();

    public LevelManager(MainApplication mainApplication) {
        this.mainApplication = mainApplication;
        
        initLevels();
        
    }

    /**
     * Each level sets only the sky and row sizes and types; hit counts keep the LevelDefinition
     * defaults. In level 1, rows of 3, 2 and 3 give 6 + 4 + 6 = 16 enemies, and rows 4 and 5 are
     * skipped because their types stay null. Level 9 fills all five rows with 8 + 8 + 4 + 8 + 8 =
     * 36 enemies.
     */
    private void initLevels() {
        
        LevelDefinition ld = new LevelDefinition(1);
        ld.setSky("Materials/sky/sky1.j3m");
        ld.setRow1Size(3);
        ld.setRow1Type("alien1");
        ld.setRow2Size(2);
        ld.setRow2Type("alien2");
        ld.setRow3Size(3);
        ld.setRow3Type("alien1");
        
        levels.add(ld);
        
        LevelDefinition ld1 = new LevelDefinition(2);
        ld1.setSky("Materials/sky/sky2.j3m");
        ld1.setRow1Size(3);
        ld1.setRow1Type("alien1");
        ld1.setRow2Size(3);
        ld1.setRow2Type("alien3");
        ld1.setRow3Size(3);
        ld1.setRow3Type("alien2");
        
        levels.add(ld1);
        
        LevelDefinition ld2 = new LevelDefinition(3);
        ld2.setSky("Materials/sky/sky2.j3m");
        ld2.setRow1Size(4);
        ld2.setRow1Type("alien2");
        ld2.setRow2Size(3);
        ld2.setRow2Type("alien1");
        ld2.setRow3Size(4);
        ld2.setRow3Type("alien3");
        
        levels.add(ld2);
        
        LevelDefinition ld3 = new LevelDefinition(4);
        ld3.setSky("Materials/sky/sky3.j3m");
        ld3.setRow1Size(4);
        ld3.setRow1Type("alien3");
        ld3.setRow2Size(2);
        ld3.setRow2Type("alien1");
        ld3.setRow3Size(4);
        ld3.setRow3Type("alien4");
        
        levels.add(ld3);
        
        LevelDefinition ld4 = new LevelDefinition(5); 
        ld4.setSky("Materials/sky/sky2.j3m");
        ld4.setRow1Size(2);
        ld4.setRow1Type("alien1");
        ld4.setRow2Size(3);
        ld4.setRow2Type("alien3");
        ld4.setRow3Size(4);
        ld4.setRow3Type("alien1");
        ld4.setRow4Size(4);
        ld4.setRow4Type("alien2");
        
        levels.add(ld4);
        
        LevelDefinition ld5 = new LevelDefinition(6); 
        ld5.setSky("Materials/sky/sky3.j3m");
        ld5.setRow1Size(1);
        ld5.setRow1Type("alien3");
        ld5.setRow2Size(2);
        ld5.setRow2Type("alien2");
        ld5.setRow3Size(3);
        ld5.setRow3Type("alien3");
        ld5.setRow4Size(3);
        ld5.setRow4Type("alien1");
        
        levels.add(ld5);
        
        LevelDefinition ld6 = new LevelDefinition(7); 
        ld6.setSky("Materials/sky/sky4.j3m");
        ld6.setRow1Size(1);
        ld6.setRow1Type("alien1");
        ld6.setRow2Size(4);
        ld6.setRow2Type("alien1");
        ld6.setRow3Size(1);
        ld6.setRow3Type("alien4");
        ld6.setRow4Size(4);
        ld6.setRow4Type("alien4");
        
        levels.add(ld6);
        
        LevelDefinition ld7 = new LevelDefinition(8); 
        ld7.setSky("Materials/sky/sky1.j3m");
        ld7.setRow1Size(4);
        ld7.setRow1Type("alien1");
        ld7.setRow2Size(2);
        ld7.setRow2Type("alien2");
        ld7.setRow3Size(3);
        ld7.setRow3Type("alien3");
        ld7.setRow4Size(4);
        ld7.setRow4Type("alien4");
        
        levels.add(ld7);
        
        LevelDefinition ld8 = new LevelDefinition(9); 
        ld8.setSky("Materials/sky/sky2.j3m");
        ld8.setRow1Size(4);
        ld8.setRow1Type("alien4");
        ld8.setRow2Size(4);
        ld8.setRow2Type("alien1");
        ld8.setRow3Size(2);
        ld8.setRow3Type("alien1");
        ld8.setRow4Size(4);
        ld8.setRow4Type("alien4");
        ld8.setRow5Size(4);
        ld8.setRow5Type("alien2");
        
        levels.add(ld8);
        
        LevelDefinition ld9 = new LevelDefinition(10); 
        ld9.setSky("Materials/sky/sky3.j3m");
        ld9.setRow1Size(2);
        ld9.setRow1Type("alien1");
        // From level 10 onward, rows 1 and 4 set the left flag while the other rows keep the
        // default.
        ld9.setRow1Left(true);
        ld9.setRow2Size(3);
        ld9.setRow2Type("alien3");
        ld9.setRow3Size(4);
        ld9.setRow3Type("alien3");
        ld9.setRow4Left(true);
        ld9.setRow4Size(3);
        ld9.setRow4Type("alien2");
        
        levels.add(ld9);
        
        LevelDefinition ld10 = new LevelDefinition(11); 
        ld10.setSky("Materials/sky/sky4.j3m");
        ld10.setRow1Size(2);
        ld10.setRow1Type("alien3");
        ld10.setRow1Left(true);
        ld10.setRow2Size(3);
        ld10.setRow2Type("alien3");
        ld10.setRow3Size(4);
        ld10.setRow3Type("alien2");
        ld10.setRow4Left(true);
        ld10.setRow4Size(3);
        ld10.setRow4Type("alien2");
        
        levels.add(ld10);
        
        LevelDefinition ld11 = new LevelDefinition(12); 
        ld11.setSky("Materials/sky/sky1.j3m");
        ld11.setRow1Size(2);
        ld11.setRow1Type("alien1");
        ld11.setRow1Left(true);
        ld11.setRow2Size(3);
        ld11.setRow2Type("alien3");
        ld11.setRow3Size(4);
        ld11.setRow3Type("alien4");
        ld11.setRow4Left(true);
        ld11.setRow4Size(4);
        ld11.setRow4Type("alien2");
        // Setting false here matches the default and changes nothing.
        ld11.setRow5Left(false);
        ld11.setRow5Size(4);
        ld11.setRow5Type("alien2");
        
        levels.add(ld11);
        
        
    }

    /**
     * This returns the live list, so changes through it also affect getNextLevel and
     * getRandomLevelDefinition.
     */
    public ArrayList<LevelDefinition> getLevels() {
        return levels;
    }


    /**
     * Scans the whole list. When an entry's id matches and another entry follows, that next entry
     * is taken, and the extra it.next() means it is not itself tested against the id. It returns
     * null when the id belongs to the last entry or matches no entry: 3 gives level 4, while 12
     * gives null. If ids repeat, a later match replaces an earlier one.
     */
    public LevelDefinition getNextLevel(int currentLevelId) {
        LevelDefinition levelDefinition  = null;
        
        for (Iterator<LevelDefinition> it = levels.iterator(); it.hasNext();) {
            LevelDefinition entry = it.next();
            
            if (entry.getId() == currentLevelId && it.hasNext()) {
                levelDefinition = it.next();
            }
            
        }
        
        return levelDefinition;
        
    }
    
    public LevelDefinition getRandomLevelDefinition() {
        
        // Both bounds are inclusive, so every index from 0 to size - 1 can be drawn. The
        // constructor always adds twelve definitions, so the list is not empty unless a caller
        // clears it through getLevels.
        int index = FastMath.nextRandomInt(0, levels.size() - 1);
        return levels.get(index);
        
    }
    
}
