/*
 * Mutable settings for one level: an optional sky material path, five enemy rows each described by
 * a size, a type string and a left flag, hit counts per alien type and for barriers, and an id
 * that is fixed at construction. LevelManager fills instances through the setters, and Level.init
 * reads them to build the scene. No value is checked on the way in.
 */
package za.co.solrarix.galaxy.game;

public class LevelDefinition {

    /**
     * These are the strings Level.createRow compares against. createRow has no alien5 branch, so
     * alien5 appears only as the saucer that Level.init always creates.
     */
    public static final String TYPE_ALIEN1 = "alien1";
    public static final String TYPE_ALIEN2 = "alien2";
    public static final String TYPE_ALIEN3 = "alien3";
    public static final String TYPE_ALIEN4 = "alien4";
    public static final String TYPE_ALIEN5 = "alien5";
    /**
     * The sky defaults to null, in which case Level.init creates no background.
     */
    private String sky;
    /**
     * Row sizes are half-widths, because Level.createRow spawns 2 * size enemies, so the default
     * of 3 gives six. A row appears only when its type is set, and every type defaults to null.
     */
    private int row1Size = 3;
    private String row1Type;
    /**
     * The left flags default to false and are passed unchanged to each EnemyControl in the row.
     */
    private boolean row1Left;
    private int row2Size = 3;
    private String row2Type;
    private boolean row2Left;
    private int row3Size = 3;
    private String row3Type;
    private boolean row3Left;
    private int row4Size = 0;
    private String row4Type;
    private boolean row4Left;
    private int row5Size = 3;
    private String row5Type;
    private boolean row5Left;
    /**
     * These hit counts apply to every level that does not override them. Level passes the enemy
     * counts to EnemyControl by alien type, and barrierHits to each BarrierControl.
     */
    private int enemy1Hits = 0;
    private int enemy2Hits = 1;
    private int enemy3Hits = 2;
    private int enemy4Hits = 1;
    private int enemy5Hits = 0;
    private int barrierHits = 3;
    /**
     * This id has no setter. LevelManager.getNextLevel matches on it to find the following level.
     */
    private int id;

    public LevelDefinition(int id) {
        this.id = id;
    }

    public String getRow1Type() {
        return row1Type;
    }

    public String getSky() {
        return sky;
    }

    public void setSky(String sky) {
        this.sky = sky;
    }

    public void setRow1Type(String row1Type) {
        this.row1Type = row1Type;
    }

    public boolean isRow1Left() {
        return row1Left;
    }

    public void setRow1Left(boolean row1Left) {
        this.row1Left = row1Left;
    }

    public boolean isRow2Left() {
        return row2Left;
    }

    public void setRow2Left(boolean row2Left) {
        this.row2Left = row2Left;
    }

    public boolean isRow3Left() {
        return row3Left;
    }

    public void setRow3Left(boolean row3Left) {
        this.row3Left = row3Left;
    }

    public boolean isRow4Left() {
        return row4Left;
    }

    public void setRow4Left(boolean row4Left) {
        this.row4Left = row4Left;
    }

    public boolean isRow5Left() {
        return row5Left;
    }

    public void setRow5Left(boolean row5Left) {
        this.row5Left = row5Left;
    }

    public int getRow1Size() {
        return row1Size;
    }

    public void setRow1Size(int row1Size) {
        this.row1Size = row1Size;
    }

    public String getRow2Type() {
        return row2Type;
    }

    public void setRow2Type(String row2Type) {
        this.row2Type = row2Type;
    }

    public int getRow2Size() {
        return row2Size;
    }

    public void setRow2Size(int row2Size) {
        this.row2Size = row2Size;
    }

    public String getRow3Type() {
        return row3Type;
    }

    public void setRow3Type(String row3Type) {
        this.row3Type = row3Type;
    }

    public int getRow3Size() {
        return row3Size;
    }

    public void setRow3Size(int row3Size) {
        this.row3Size = row3Size;
    }

    public String getRow4Type() {
        return row4Type;
    }

    public void setRow4Type(String row4Type) {
        this.row4Type = row4Type;
    }

    public int getRow4Size() {
        return row4Size;
    }

    public void setRow4Size(int row4Size) {
        this.row4Size = row4Size;
    }

    public String getRow5Type() {
        return row5Type;
    }

    public void setRow5Type(String row5Type) {
        this.row5Type = row5Type;
    }

    public int getRow5Size() {
        return row5Size;
    }

    public void setRow5Size(int row5Size) {
        this.row5Size = row5Size;
    }

    public int getId() {
        return id;
    }

    public int getEnemy1Hits() {
        return enemy1Hits;
    }

    public void setEnemy1Hits(int enemy1Hits) {
        this.enemy1Hits = enemy1Hits;
    }

    public int getEnemy2Hits() {
        return enemy2Hits;
    }

    public void setEnemy2Hits(int enemy2Hits) {
        this.enemy2Hits = enemy2Hits;
    }

    public int getEnemy3Hits() {
        return enemy3Hits;
    }

    public void setEnemy3Hits(int enemy3Hits) {
        this.enemy3Hits = enemy3Hits;
    }

    public int getEnemy4Hits() {
        return enemy4Hits;
    }

    public void setEnemy4Hits(int enemy4Hits) {
        this.enemy4Hits = enemy4Hits;
    }

    public int getEnemy5Hits() {
        return enemy5Hits;
    }

    public void setEnemy5Hits(int enemy5Hits) {
        this.enemy5Hits = enemy5Hits;
    }

    public int getBarrierHits() {
        return barrierHits;
    }

    public void setBarrierHits(int barrierHits) {
        this.barrierHits = barrierHits;
    }

    
}
