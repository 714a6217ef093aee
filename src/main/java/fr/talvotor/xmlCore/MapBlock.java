package fr.talvotor.xmlCore;

/**
 * One cell of a map file: a block id at 1-based x and y. Equality and hash use x and y only, so a
 * cell can be looked up with any id.
 */
public class MapBlock {
    private int id;
    private int x;
    private int y;

    public MapBlock(int id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    public int getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapBlock && ((MapBlock) o).x == x && ((MapBlock) o).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
