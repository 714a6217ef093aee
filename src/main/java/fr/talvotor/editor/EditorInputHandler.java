/*
 * Turns mouse input into map edits for the block editor. A left click first tries the block
 * palette and the row tabs, then edits the map cell under the cursor (a single swap, or a bucket
 * fill when the editor's fill flag is on), and otherwise acts on HUD buttons: grid toggle, mode
 * switch, save, leave and noise generation. Palette and HUD hits are tested in cam2 coordinates
 * and map hits in cam coordinates, where a world point becomes a 1-based cell number. Each cell
 * change goes first through the map file's verifier, removing the old block and adding the new
 * one. Only when both calls succeed are the palette counters and the EditorBlock updated; if the
 * removal went through but the add failed, the old block is added back. A drag with the left
 * button held repeats the single-cell insert, with lastObject allowing one edit per entered cell,
 * and touchUp ends the stroke.
 */
package fr.talvotor.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.entity.EditorBlock;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.xmlCore.MapBlock;
import fr.talvotor.xmlCore.PerlinNoiseGenerator;

/**
 * Keeps the state of one edit stroke: leftButton says whether the left button is down, and
 * lastObject holds the last cell edited, both reset on touchUp. blockRectangle is a square of side
 * mapsize*10 world units centred on the origin (for example from -100 to 100 for a mapsize of 20),
 * and clicks outside it never reach the map.
 */
public class EditorInputHandler implements InputProcessor {
    /**
     * Area covered by the map blocks
     */
    Rectangle blockRectangle = new Rectangle(-(DeepDrill.getConfig().getMapsize() * 10 / 2),
            -(DeepDrill.getConfig().getMapsize() * 10 / 2), DeepDrill.getConfig().getMapsize() * 10,
            DeepDrill.getConfig().getMapsize() * 10);
    /**
     * Last cell touched in the stroke, in cell numbers (use for stroke)
     */
    Vector2 lastObject = new Vector2();
    /**
     * Editor
     */
    Editor editor;
    /**
     * if left button is pushed
     */
    boolean leftButton;

    /**
     * Contructor
     *
     * @param editor
     */
    public EditorInputHandler(Editor editor) {
        // The editor supplies the cameras, palette arrays, entity list and map file that every
        // handler below reads; a stroke starts with the button up.
        this.editor = editor;
        leftButton = false;
    }

    /**
     * keyDown
     *
     * @param keycode
     * @return
     */
    @Override
    public boolean keyDown(int keycode) {
        // The keyboard plays no part in editing; returning false reports the event as unhandled.
        return false;
    }

    /**
     * keyUp
     *
     * @param keycode
     * @return
     */
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * keyTyped
     *
     * @param character
     * @return
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * touchDown
     *
     * @param screenX
     * @param screenY
     * @param pointer
     * @param button
     * @return
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // result is only ever returned as true, on the path where the palette, a row tab or a map
        // edit took the click.
        boolean result = true;
        // Only the left button does anything; other buttons fall through to the final false.
        if (button == Input.Buttons.LEFT) {
            // The flag is set whatever the click hits, so a drag that follows still edits even
            // when this press landed on the palette or the HUD.
            leftButton = true;
            // The short-circuit order matters: palette item, then row tab, then the map cell,
            // using insert in single mode (isInsfill false) and paint in fill mode. The first that
            // reports a change ends the click, so a press on the palette never also edits a map
            // cell behind it.
            if (chooseBlock(screenX, screenY) || chooseRow(screenX, screenY)
                    || (!editor.isInsfill() && insert(screenX, screenY, false))
                    || (editor.isInsfill() && paint(screenX, screenY)))
                return result;
            else {
                // Reached when nothing was edited, including a map click on a cell that already
                // holds the selected block or a swap the verifier rejected; the point is
                // unprojected into the HUD camera's space.
                Vector2 screenPoint = new Vector2(editor.getCam2().unproject(new Vector3(screenX, screenY, 0)).x, editor.getCam2().unproject(new Vector3(screenX, screenY, 0)).y);
                Rectangle hudArea = new Rectangle(editor.getHudRectangle());
                // setSize keeps x and y, so only the half of the HUD rectangle that starts at its
                // x,y corner counts as the button strip.
                hudArea.setSize(hudArea.width, hudArea.height * 0.5f); // get hud area
                // Each button index is tested on its own rather than as else-if, so which actions
                // run depends only on which rectangles contain the point.
                if (hudArea.contains(screenPoint)) {
                    // Button 2 flips the grid flag and relabels the grid widget so the label names
                    // the action the next click will perform.
                    if (editor.getRectButton()[2].contains(screenPoint)) {
                        if (editor.isGridEn()) {
                            editor.setGridEn(false);
                            editor.getGrid().setText("Enable Grid");
                        } else {
                            editor.setGridEn(true);
                            editor.getGrid().setText("Disable Grid");
                        }
                    }
                    // Buttons 0 and 1 choose single-cell insert or bucket fill for the next map
                    // click.
                    if (editor.getRectButton()[0].contains(screenPoint)) {
                        editor.setInsfill(false);
                    }
                    if (editor.getRectButton()[1].contains(screenPoint)) {
                        editor.setInsfill(true);
                    }
                    // Input is detached before saving, so no further events reach this handler
                    // while the processor stays null.
                    if (editor.getRectButton()[3].contains(screenPoint)) {
                        Gdx.input.setInputProcessor(null);
                        editor.save();
                    }
                    if (editor.getRectButton()[4].contains(screenPoint)) {
                        // Input is detached in the same way before the screen is replaced by
                        // LoadEditor.
                        Gdx.input.setInputProcessor(null);
                        editor.getDeepDrill().setScreen(new LoadEditor(editor.getDeepDrill()));
                    }
                    // Button 5 regenerates the map blocks from noise through genmap.
                    if (editor.getRectButton()[5].contains(screenPoint)) {
                        genmap();
                    }
                }
            }
        }
        // Left clicks that edited nothing, and every other button, end here and leave the event
        // unhandled.
        return false;
    }


    /**
     * Prepare to genrate map based on perlin's noise
     */
    public void genmap() {
        // generate random perlin's noise
        float[][] noise = PerlinNoiseGenerator.generateSmoothNoise(PerlinNoiseGenerator.generatePerlinNoise(DeepDrill.getConfig().getMapsize(), DeepDrill.getConfig().getMapsize(), 1), 3);
        // go through 2D table and edit blocks
        for (int i = 0; i < noise.length; i++) {
            // For each noise cell the whole EditorBlock list is scanned, so the cost is mapsize
            // squared times the number of blocks; i is the column and j the row, both 0-based.
            for (int j = 0; j < noise[0].length; j++) {
                for (Entity entity : editor.getEntList().getList(EditorBlock.class)) {
                    // This is the same cell formula as in paint and insert: position/10 plus
                    // mapsize/2 (integer division) plus 1. With mapsize 20, an entity at (-100,
                    // 90) is cell (1, 20).
                    Vector2 entityCell = new Vector2(entity.getPosition().x / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1, entity.getPosition().y / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1);
                    // The bounds on j keep cells with y = 1 and y = mapsize out of the generation,
                    // so the first and last rows keep their blocks.
                    if (entityCell.x == i + 1 && entityCell.y == j + 1 && j > 0 && j < DeepDrill.getConfig().getMapsize() - 1) {
                        EditorBlock editorBlock = (EditorBlock) entity;
                        int id;
                        // The noise value read at [j][i] is scaled to a percentage and floored.
                        // For example, 0.875 gives 87 and palette slot [0][3], 0.625 gives 62 and
                        // slot [0][2], and 0.25 gives 25 and slot [0][0].
                        if (MathUtils.floor(noise[j][i] * 100) >= 80) {
                            id = editor.getBlockbutton()[0][3].getId();
                        } else if (MathUtils.floor(noise[j][i] * 100) >= 50) {
                            id = editor.getBlockbutton()[0][2].getId();
                        } else {
                            id = editor.getBlockbutton()[0][0].getId();
                        }
                        // As in insert, the cell changes only once mapVerify took the swap; a
                        // rejected one puts the original block back in mapVerify.
                        boolean removed = false;
                        try {
                            // removed records that the old block has left the verifier, so the
                            // catch knows whether it must be added back.
                            editor.getMapFile().getMapVerify().remove(editorBlock.getBlockId());
                            removed = true;
                            editor.getMapFile().getMapVerify().add(new MapBlock(id, (int) entityCell.x, (int) entityCell.y));
                            //update block listing
                            for (BlockButtonActor[] row : editor.getBlockbutton()) {
                                // Counters move by id across the whole palette: each button
                                // matching the old id loses one and each button matching the new
                                // id gains one, so an unchanged id nets zero.
                                for (BlockButtonActor button : row) {
                                    if (button != null && editorBlock.getBlockId() == button.getId())
                                        button.setBlockputten(button.getBlockputten() - 1);
                                    if (button != null && id == button.getId())
                                        button.setBlockputten(button.getBlockputten() + 1);
                                }
                            }
                            editorBlock.setBlock(id);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (removed) {
                                try {
                                    editor.getMapFile().getMapVerify().add(editorBlock.getBlockId());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * touchUp
     *
     * @param screenX
     * @param screenY
     * @param pointer
     * @param button
     * @return
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (button == Input.Buttons.LEFT) {
            // Clearing the flag stops drags from editing once the left button is released, and
            // cell 0,0 (outside the map) starts the next stroke afresh.
            leftButton = false;
            lastObject.set(0, 0);
        }
        return false;
    }

    /**
     * touchDragged
     *
     * @param screenX
     * @param screenY
     * @param pointer
     * @return
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Returns true only while the left button is held and the palette, a row tab or insert
        // with continu=true changed something. Drags always go through single-cell insert, even in
        // fill mode, and never reach the HUD buttons.
        return !(!leftButton || (!chooseBlock(screenX, screenY) && !chooseRow(screenX, screenY)
                && !insert(screenX, screenY, true)));
    }

    /**
     * mouseMoved
     *
     * @param screenX
     * @param screenY
     * @return
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Hovering does not edit; only drags with the left button held do.
        return false;
    }

    /**
     * scrolled
     *
     * @param amount
     * @return
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Check if selected a block to insert
     *
     * @param screenX
     * @param screenY
     * @return true if a block is selected
     */
    public boolean chooseBlock(int screenX, int screenY) {
        boolean result = true;
        // Only the currently selected row is searched, over buttonLength[1] slots, and null slots
        // are skipped.
        for (int i = 0; i < editor.getButtonLength()[1]; i++) {
            if (editor.getRecButton()[editor.getSelectedRow()][i] != null && editor.getRecButton()[editor.getSelectedRow()][i].contains(new Vector2(editor.getCam2().unproject(new Vector3(screenX, screenY, 0)).x, editor.getCam2().unproject(new Vector3(screenX, screenY, 0)).y))) {
                editor.setSelectedItem(i);
                // resize is called with the current window size after each selection or map change
                // (here, in chooseRow, in paint and in insert), so the editor gets the same call a
                // window resize would trigger.
                editor.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                return result;
            }
        }
        result = false;
        return result;
    }

    /**
     * Check if the row selected has changed
     *
     * @param screenX x position touched
     * @param screenY y position touched
     * @return true if a new row is selected
     */
    public boolean chooseRow(int screenX, int screenY) {
        boolean result = true;
        // Row tabs are tested in order, and the first one containing the point wins.
        for (int i = 0; i < editor.getRowButton().length; i++) {
            if (editor.getRowButton()[i].getRectangle().contains(new Vector2(editor.getCam2().unproject(new Vector3(screenX, screenY, 0)).x, editor.getCam2().unproject(new Vector3(screenX, screenY, 0)).y))) {
                editor.setSelectedRow(i);
                // The selected item index carries over to the new row. If that row has no button
                // at the index, the item moves to the slot just before the first empty one; for
                // example, a row filled at 0..2 with item 5 selected gets item 2.
                if (editor.getBlockbutton()[i][editor.getSelectedItem()] == null) {
                    for (int j = 0; j < editor.getButtonLength()[1]; j++) {
                        if (editor.getBlockbutton()[i][j] == null) {
                            editor.setSelectedItem(j - 1);
                            editor.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                            return result;
                        }
                    }
                } else {
                    editor.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    return result;
                }
            }
        }
        // No tab was hit, so the click moves on to map or HUD handling.
        return false;
    }

    /**
     * Bucket fill
     *
     * @param posVec     x y of starting point
     * @param idCible    id of block we want to edit
     * @param idReproduc id of block we want to insert
     * @return true if bucket filled with success
     */
    private boolean paint(Vector2 posVec, int idCible, int idReproduc) {
        // This is one step of a recursive flood fill: it finds the EditorBlock whose cell is
        // posVec and swaps it only if it still holds idCible. Positions outside the map match no
        // entity and end that branch.
        for (Entity entity : editor.getEntList().getList(EditorBlock.class)) {
            Vector2 entityCell = new Vector2(entity.getPosition().x / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1, entity.getPosition().y / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1);
            if (posVec.x == entityCell.x && posVec.y == entityCell.y) {
                EditorBlock editorBlock = (EditorBlock) entity;
                // Cells already turned into idReproduc no longer equal idCible, which keeps the
                // recursion from revisiting them; the public paint only starts when the two ids
                // differ.
                if (editorBlock.getBlockId() == idCible) {
                    int price = 0;
                    boolean removed = false;
                    try {
                        //verify if remove and insert of block is not over limit
                        price = price + editor.getMapFile().getMapVerify().remove(editorBlock.getBlockId());
                        removed = true;
                        // The verifier gets the currently selected button's id, which is the same
                        // value as idReproduc when the call comes from paint(int, int).
                        price = price + editor.getMapFile().getMapVerify().add(new MapBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId(), (int) posVec.x, (int) posVec.y));
                        //update block listing
                        for (int i = 0; i < editor.getButtonLength()[0]; i++) {
                            for (int j = 0; j < editor.getButtonLength()[1]; j++) {
                                if (editor.getBlockbutton()[i][j] != null && editorBlock.getBlockId() == editor.getBlockbutton()[i][j].getId())
                                    editor.getBlockbutton()[i][j].setBlockputten(editor.getBlockbutton()[i][j].getBlockputten() - 1);
                            }
                        }
                        editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].setBlockputten(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getBlockputten() + 1);
                        //edit block to selected one
                        editorBlock.setBlock(idReproduc);
                        //do that on next blocks
                        paint(new Vector2(posVec.x + 1, posVec.y), idCible, idReproduc);
                        paint(new Vector2(posVec.x - 1, posVec.y), idCible, idReproduc);
                        paint(new Vector2(posVec.x, posVec.y + 1), idCible, idReproduc);
                        paint(new Vector2(posVec.x, posVec.y - 1), idCible, idReproduc);
                        return true;
                    } catch (Exception ex) {
                        // revert to precedent state
                        if (removed) {
                            try {
                                price = price + editor.getMapFile().getMapVerify().add(editorBlock.getBlockId());
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        }
                        // A rejected swap leaves this cell unchanged and stops the fill along this
                        // branch only; cells already filled stay filled.
                        return false;
                    }
                }
                // The cell was found but holds another id, so it forms the border of the fill.
                return false;
            }
        }
        return false;
    }

    /**
     * Bucket fill starting at the touched cell
     *
     * @param screenX
     * @param screenY
     * @return true if the block is fill
     */
    public boolean paint(int screenX, int screenY) {
        // Map clicks are unprojected with cam, the map camera, and must land inside
        // blockRectangle.
        if (blockRectangle.contains(new Vector2(editor.getCam().unproject(new Vector3(screenX, screenY, 0)).x, editor.getCam().unproject(new Vector3(screenX, screenY, 0)).y))) {
            Vector3 worldPos = editor.getCam().unproject(new Vector3(screenX, screenY, 0));
            //Recupere la position de la case
            Vector2 cell = new Vector2((float) Math.ceil(worldPos.x / 10 + DeepDrill.getConfig().getMapsize() / 2), (float) Math.ceil(worldPos.y / 10 + DeepDrill.getConfig().getMapsize() / 2));
            for (Entity entity : editor.getEntList().getList(EditorBlock.class)) {
                Vector2 entityCell = new Vector2(entity.getPosition().x / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1, entity.getPosition().y / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1);
                if (cell.x == entityCell.x && cell.y == entityCell.y) {
                    EditorBlock editorBlock = (EditorBlock) entity;
                    // Filling with the id the cell already holds would change nothing, so the
                    // click returns false and falls through to the HUD check.
                    if (editorBlock.getBlockId() != editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId()) {
                        int price = 0;
                        boolean removed = false;
                        try {
                            //verify if remove and insert of block is not over limit
                            //remove original block
                            price = price + editor.getMapFile().getMapVerify().remove(editorBlock.getBlockId());
                            removed = true;
                            //insert selected block
                            price = price + editor.getMapFile().getMapVerify().add(new MapBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId(), (int) cell.x, (int) cell.y));
                            //update block listing
                            for (int i = 0; i < editor.getButtonLength()[0]; i++) {
                                for (int j = 0; j < editor.getButtonLength()[1]; j++) {
                                    if (editor.getBlockbutton()[i][j] != null && editorBlock.getBlockId() == editor.getBlockbutton()[i][j].getId())
                                        editor.getBlockbutton()[i][j].setBlockputten(editor.getBlockbutton()[i][j].getBlockputten() - 1);
                                }
                            }
                            editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].setBlockputten(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getBlockputten() + 1);
                            //edit block to selected one
                            int idCible = editorBlock.getBlockId();
                            editorBlock.setBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                            //do that on next blocks
                            paint(new Vector2(cell.x + 1, cell.y), idCible, editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                            paint(new Vector2(cell.x - 1, cell.y), idCible, editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                            paint(new Vector2(cell.x, cell.y + 1), idCible, editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                            paint(new Vector2(cell.x, cell.y - 1), idCible, editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                            // resize runs once for the whole fill, after all the recursive steps
                            // have returned.
                            editor.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                            return true;
                        } catch (Exception ex) {
                            // revert to precedent state
                            if (removed) {
                                try {
                                    price = price + editor.getMapFile().getMapVerify().add(editorBlock.getBlockId());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Insert a block in the map
     *
     * @param screenX  x position touch
     * @param screenY  y position touch
     * @param continu  continuous edit
     * @return true if block is cloned
     */
    public boolean insert(int screenX, int screenY, boolean continu) {
        // In the drag branch the same cell mapping is used, and the lastObject comparison below
        // means holding the button over one cell edits it only once.
        if (continu && blockRectangle.contains(new Vector2(editor.getCam().unproject(new Vector3(screenX, screenY, 0)).x, editor.getCam().unproject(new Vector3(screenX, screenY, 0)).y))) {
            Vector3 worldPos = editor.getCam().unproject(new Vector3(screenX, screenY, 0));
            //Recupere la position de la case
            Vector2 cell = new Vector2((float) Math.ceil(worldPos.x / 10 + DeepDrill.getConfig().getMapsize() / 2), (float) Math.ceil(worldPos.y / 10 + DeepDrill.getConfig().getMapsize() / 2));
            // During a drag the edit goes through only when the cell differs from lastObject.
            if (cell.x != lastObject.x || cell.y != lastObject.y) {
                for (Entity entity : editor.getEntList().getList(EditorBlock.class)) {
                    Vector2 entityCell = new Vector2(entity.getPosition().x / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1, entity.getPosition().y / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1);
                    if (cell.x == entityCell.x && cell.y == entityCell.y) {
                        EditorBlock editorBlock = (EditorBlock) entity;
                        // A cell that already holds the selected block is left alone; the method
                        // then returns false without updating lastObject.
                        if (editorBlock.getBlockId() != editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId()) {
                            int price = 0;
                            boolean removed = false;
                            try {
                                //verify if remove and insert of block is not over limit
                                price = price + editor.getMapFile().getMapVerify().remove(editorBlock.getBlockId());
                                removed = true;
                                price = price + editor.getMapFile().getMapVerify().add(new MapBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId(), (int) cell.x, (int) cell.y));
                                //update block listing
                                for (int i = 0; i < editor.getButtonLength()[0]; i++) {
                                    for (int j = 0; j < editor.getButtonLength()[1]; j++) {
                                        if (editor.getBlockbutton()[i][j] != null && editorBlock.getBlockId() == editor.getBlockbutton()[i][j].getId())
                                            editor.getBlockbutton()[i][j].setBlockputten(editor.getBlockbutton()[i][j].getBlockputten() - 1);
                                    }
                                }
                                editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].setBlockputten(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getBlockputten() + 1);
                                editor.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                            } catch (Exception ex) {
                                // revert to precedent state
                                if (removed) {
                                    try {
                                        price = price + editor.getMapFile().getMapVerify().add(editorBlock.getBlockId());
                                    } catch (Exception ex1) {
                                        ex1.printStackTrace();
                                    }
                                }
                                // lastObject is set even when the verifier rejected the swap, so
                                // the drag does not retry the same cell on every move event.
                                lastObject.set(cell.x, cell.y);
                                return false;
                            }
                            //edit block to selected one
                            editorBlock.setBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                            lastObject.set(cell.x, cell.y);
                            return true;
                        }
                    }
                }
            }
        }
        // The click branch is the same as the drag branch but without the lastObject comparison,
        // so a fresh press always edits; it still records the cell, so a drag that starts here
        // skips it.
        if (!continu && blockRectangle.contains(new Vector2(editor.getCam().unproject(new Vector3(screenX, screenY, 0)).x, editor.getCam().unproject(new Vector3(screenX, screenY, 0)).y))) {
            Vector3 worldPos = editor.getCam().unproject(new Vector3(screenX, screenY, 0));
            //Recupere la position de la case
            Vector2 cell = new Vector2((float) Math.ceil(worldPos.x / 10 + DeepDrill.getConfig().getMapsize() / 2), (float) Math.ceil(worldPos.y / 10 + DeepDrill.getConfig().getMapsize() / 2));
            for (Entity entity : editor.getEntList().getList(EditorBlock.class)) {
                Vector2 entityCell = new Vector2(entity.getPosition().x / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1, entity.getPosition().y / 10 + DeepDrill.getConfig().getMapsize() / 2 + 1);
                if (cell.x == entityCell.x && cell.y == entityCell.y) {
                    EditorBlock editorBlock = (EditorBlock) entity;
                    if (editorBlock.getBlockId() != editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId()) {
                        int price = 0;
                        boolean removed = false;
                        try {
                            //verify if remove and insert of block is not over limit
                            price = price + editor.getMapFile().getMapVerify().remove(editorBlock.getBlockId());
                            removed = true;
                            price = price + editor.getMapFile().getMapVerify().add(new MapBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId(), (int) cell.x, (int) cell.y));
                            //update block listing
                            for (int i = 0; i < editor.getButtonLength()[0]; i++) {
                                for (int j = 0; j < editor.getButtonLength()[1]; j++) {
                                    if (editor.getBlockbutton()[i][j] != null && editorBlock.getBlockId() == editor.getBlockbutton()[i][j].getId())
                                        editor.getBlockbutton()[i][j].setBlockputten(editor.getBlockbutton()[i][j].getBlockputten() - 1);
                                }
                            }
                            editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].setBlockputten(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getBlockputten() + 1);
                            editor.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                        } catch (Exception ex) {
                            // revert to precedent state
                            if (removed) {
                                try {
                                    price = price + editor.getMapFile().getMapVerify().add(editorBlock.getBlockId());
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                            lastObject.set(cell.x, cell.y);
                            return false;
                        }
                        //edit block to selected one
                        editorBlock.setBlock(editor.getBlockbutton()[editor.getSelectedRow()][editor.getSelectedItem()].getId());
                        lastObject.set(cell.x, cell.y);
                        return true;
                    }
                }
            }
        }
        // The point was outside the map, matched no entity, or the cell already held the selected
        // block.
        return false;
    }
}
