/*
 * Runs the map editor screen: a square of EditorBlock entities on the left, one per map cell, and
 * a HUD on the right. The HUD holds one button per palette row, a palette of block buttons from
 * the map's tier, and Insert/Fill, grid, save and exit buttons. The constructor builds the blocks
 * from the map file's block ids and lays the palette out as a rowCount x 10 table whose slot
 * [0][0] holds the tier's default block. Each frame, render draws the blocks, the optional red
 * grid and the HUD, while resize recomputes both cameras and rebuilds the HUD layout in a space
 * 1000 units high. EditorInputHandler is given this screen and works on its state through the
 * getters and setters, and a save runs inside render once saveNow is set.
 */
package fr.talvotor.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.entity.EditorBlock;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.entity.core.EntityList;
import fr.talvotor.xmlCore.MapFile;
import fr.talvotor.xmlCore.TierBlock;
import fr.talvotor.xmlCore.TierFile;

import java.lang.reflect.Array;

public class Editor implements Screen{
    /**
     * Viewport width in map units: the map height (10 units per cell plus a margin of mapsize/5+1)
     * scaled by the window aspect ratio. Example: mapsize 20 on a 1600x900 window gives height 205
     * and width 205*1600/900 = 364 after integer division.
     */
    private int width = ((DeepDrill.getConfig().getMapsize()*10+((DeepDrill.getConfig().getMapsize() / 5)+1)) * Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
    private int height = DeepDrill.getConfig().getMapsize()*10+((DeepDrill.getConfig().getMapsize() / 5)+1);

    /**
     * Initial HUD area in map units. It starts half a height right of the origin, just right of
     * the map square, and fills the remaining width; with the numbers above it is (102, -102, 159,
     * 205). resize replaces it with a rectangle in the 1000-unit HUD space.
     */
    private Rectangle HudRectangle = new Rectangle(height/2,-height/2,width-height,height);

    /**
     * cam shows the map and cam2 the HUD; both get their real extents in resize.
     */
    private OrthographicCamera cam = new OrthographicCamera(width,height);
    private OrthographicCamera cam2 = new OrthographicCamera(width,height);
    private SpriteBatch batch = new SpriteBatch();

    /**
     * Holds every EditorBlock; render draws them, and the save step reads their positions and ids
     * back.
     */
    private EntityList entList = new EntityList(EditorBlock.class);

    private SpriteBatch batchHUD = new SpriteBatch();
    /**
     * The HUD stage draws through batchHUD, the same batch later used for the entity point text.
     */
    private Stage stage = new Stage(new ScreenViewport(cam2),batchHUD);

    /**
     * Palette row whose block buttons are on the stage, and the slot in it outlined as selected;
     * HudRender reads recButton[selectedRow][selectedItem], so together they must point at a
     * filled slot.
     */
    private int selectedRow = 0;
    private int selectedItem = 0;

    /**
     * Palette table size: [0] is the number of rows, [1] the fixed 10 slots per row.
     */
    private int[] buttonLength = new int[2];

    private EditorInputHandler input = new EditorInputHandler(this);

    private ShapeRenderer sr;
    private ShapeRenderer sr2;
    private BitmapFont font;
    private BlockButtonActor[][] blockbutton;
    /**
     * Same [row][slot] layout as blockbutton, holding each slot's rectangle; HudRender refreshes
     * it from the actors every frame.
     */
    private Rectangle[][] recButton;
    private RowButtonActor[] rowButton;

    private boolean gridEn = true;
    private TextButton.TextButtonStyle normalStyle;
    private TextButton.TextButtonStyle pressedStyle;
    private TextButton buttonSave;
    private TextButton buttonExit;
    private TextButton grid;
    private TextButton insert;
    private TextButton fill;
    /**
     * Hit rectangles for Insert, Fill, Grid, Save and Exit, plus the entity point label row at
     * [5]; rebuilt whenever the buttons are laid out.
     */
    private Rectangle[] rectButton = new Rectangle[6];
    /**
     * false selects Insert mode and true selects Fill mode; HudRender outlines the active one in
     * green.
     */
    private boolean insfill = false;
    /**
     * Set through setSaveNow; render performs the save on its next frame and then clears it.
     */
    private boolean saveNow = false;

    private MapFile mapFile;
    private Save saveWindow;
    private DeepDrill deepDrill;
    private LoadEditor loadEditor;
    private TextureAtlas atlas;

    public Editor(MapFile mapFile,DeepDrill deepDrill,LoadEditor loadEditor){
        this.mapFile = mapFile;
        saveWindow = new Save(mapFile.getMapName(),this);
        saveWindow.setVisible(false);
        this.deepDrill = deepDrill;
        this.loadEditor = loadEditor;
        // Gives the map batch and the stage batch the initial map projection; resize later
        // reapplies projections from both cameras.
        this.cam.update();
        batch.setProjectionMatrix(cam.combined);
        stage.getBatch().setProjectionMatrix(cam.combined);
        sr = new ShapeRenderer();
        sr2 = new ShapeRenderer();
        font = new BitmapFont(Gdx.files.internal("../../fonts/font.fnt"), false);
        font.setUseIntegerPositions(false);
        font.getData().setScale(1);

        int i;
        // One EditorBlock per cell, with cell (i-1, j-1) placed at i*10 - (mapsize/2*10+10) on
        // each axis. With mapsize 20, cell 0 lands at -100 and cell 19 at 90, so the cells cover
        // -100 to 100 around the origin, matching the white border drawn in blockRender.
        for (i = 1; i< DeepDrill.getConfig().getMapsize()+1; i++) {
            for (int j = 1; j< DeepDrill.getConfig().getMapsize()+1; j++) {
                try {
                    entList.add(new EditorBlock(mapFile.getMapBlock()[i - 1][j - 1], new Vector2(i * 10 - ((DeepDrill.getConfig().getMapsize()/2)*10+10), j * 10 - ((DeepDrill.getConfig().getMapsize()/2)*10+10)),this));
                }
                catch(Exception e){
                    // A block whose construction throws is printed and left out, so its cell has
                    // no entity; on save that cell stays 0 in blockIds.
                    e.printStackTrace();
                }
            }
        }

        int j=0;

        int[] recButtonDims = new int[2];
        int[] blockButtonDims = new int[2];

        // The tier named by the map file must exist in loadEditor's tiers, since its block list
        // sizes the whole palette.
        TierFile tier = loadEditor.getTiers().getTier(mapFile.getTier());

        // One extra slot is counted for the default block at [0][0]. Example: 12 tier blocks need
        // 13 slots, so ceil(13/10) = 2 rows.
        int rowCount = (int)Math.ceil((tier.getBlock().size+1)/(double)10);

        buttonLength[0] = rowCount;
        blockButtonDims[0] = rowCount;
        blockButtonDims[1] = 10;
        buttonLength[1] = 10;
        recButtonDims[0] = rowCount;
        recButtonDims[1] = 10;

        // Builds a rectangular rowCount x 10 array. Slots after the last tier block stay null.
        blockbutton = (BlockButtonActor[][])Array.newInstance(BlockButtonActor.class,blockButtonDims);
        recButton = (Rectangle[][])Array.newInstance(Rectangle.class,recButtonDims);

        // Square slot 5% of the HUD height wide, set 1% in from the left edge. Slots stack
        // downward from the top in steps of 6% of the height, and this default slot sits at the
        // first step.
        Rectangle defaultSlotRect = new Rectangle(HudRectangle.x+HudRectangle.height*0.01f,HudRectangle.y+HudRectangle.height-HudRectangle.height*0.06f*(1),HudRectangle.height*0.05f,HudRectangle.height*0.05f);

        recButton[0][0] = defaultSlotRect;
        // The default slot has no TierBlock behind it, hence the null.
        blockbutton[0][0] = new BlockButtonActor(defaultSlotRect,tier.getDefaultBlockId(),loadEditor.getBlocks(),null,mapFile);

        // Tier blocks fill the table from [0][1]; when the slot index reaches 10 it wraps to slot
        // 0 of the next row. With 12 tier blocks, row 0 gets slots 1 to 9 and row 1 gets slots 0
        // to 2. Slot i goes i+2 steps down from the top, so slot 0 of a later row is two steps
        // down.
        i=1;
        int k=0;
        for(TierBlock tierBlock : tier.getBlock()){
            Rectangle slotRect = new Rectangle(HudRectangle.x+HudRectangle.height*0.01f,HudRectangle.y+HudRectangle.height-HudRectangle.height*0.06f*(i+2),HudRectangle.height*0.05f,HudRectangle.height*0.05f);
            recButton[k][i] = slotRect;
            blockbutton[k][i] = new BlockButtonActor(slotRect,tierBlock.getId(),loadEditor.getBlocks(),tierBlock,mapFile);
            i++;
            if(i == buttonLength[1]){
                i=0;
                k++;
            }
        }
        // One row button per palette row, set side by side on the top step, 6% of the HUD height
        // apart.
        rowButton = new RowButtonActor[rowCount];
        for(j=0;j <rowButton.length;j++){
            rowButton[j] = new RowButtonActor(new Rectangle(HudRectangle.x+HudRectangle.height*0.01f+HudRectangle.height*0.06f*j,HudRectangle.y+HudRectangle.height-HudRectangle.height*0.06f,HudRectangle.height*0.05f,HudRectangle.height*0.05f),j);
            stage.addActor(rowButton[j]);
        }
        // Only the selected row's block buttons join the stage; the null check skips the unfilled
        // slots at the end of the table.
        for(j=0;j <buttonLength[1];j++){
            if(blockbutton[selectedRow][j] != null)
                stage.addActor(blockbutton[selectedRow][j]);
        }

        atlas = new TextureAtlas("../../textures/atlas/button.atlas");

        Skin skin = new Skin();
        skin.addRegions(atlas);

        TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
        tbs.up = skin.getDrawable("buttonnormal");
        tbs.over = skin.getDrawable("buttonpressed");
        tbs.font = font;
        // The copy constructor snapshots tbs, so changing tbs.up afterwards does not touch normalStyle.
        // pressedStyle differs only by showing the pressed image when idle.
        this.normalStyle = new TextButton.TextButtonStyle(tbs);
        tbs.up = skin.getDrawable("buttonpressed");
        this.pressedStyle = new TextButton.TextButtonStyle(tbs);


        buttonSave = new TextButton("Save", normalStyle);
        buttonExit = new TextButton("Exit", normalStyle);
        grid = new TextButton("Disable Grid",normalStyle);
        insert = new TextButton("Insert",normalStyle);
        fill = new TextButton("Fill",normalStyle);


        // Full button width is the entity point label's width plus (5% of the HUD height minus the
        // label's height), which leaves equal padding around the text. Insert and Fill split that
        // width around a 1% gap: half = (full - 1%)/2, so Fill, placed at half + 1%, ends exactly
        // where a full-width button ends.
        float halfButtonWidth = (HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width-HudRectangle.height*0.01f)/2;
        insert.setSize(halfButtonWidth,HudRectangle.height*0.05f);
        fill.setSize(halfButtonWidth,HudRectangle.height*0.05f);
        buttonSave.setSize(HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        buttonExit.setSize(HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        grid.setSize(HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        // Buttons stack upward from the HUD bottom in 6% steps: Exit at step 0, Save at 1, Grid at
        // 2, the entity point label at 3 and Insert/Fill at 4.
        grid.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*2);
        buttonSave.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f);
        buttonExit.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f);
        insert.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*4);
        fill.setPosition(HudRectangle.x+HudRectangle.height*0.01f+halfButtonWidth+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*4);
        // rectButton copies the buttons' final bounds, so it has to be built after every setSize
        // and setPosition above.
        rectButton[0] = new Rectangle(insert.getX(),insert.getY(),insert.getWidth(),insert.getHeight());
        rectButton[1] = new Rectangle(fill.getX(),fill.getY(),fill.getWidth(),fill.getHeight());
        rectButton[2] = new Rectangle(grid.getX(),grid.getY(),grid.getWidth(),grid.getHeight());
        rectButton[3] = new Rectangle(buttonSave.getX(),buttonSave.getY(),buttonSave.getWidth(),buttonSave.getHeight());
        rectButton[4] = new Rectangle(buttonExit.getX(),buttonExit.getY(),buttonExit.getWidth(),buttonExit.getHeight());
        // Slot [5] has no actor; it is the label row at step 3, sized like the full-width buttons.
        rectButton[5] = new Rectangle(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*3,HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        stage.addActor(grid);
        stage.addActor(insert);
        stage.addActor(fill);
        stage.addActor(buttonSave);
        stage.addActor(buttonExit);
    }
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Each block's position is turned back into a cell index with x/10 + mapsize/2, the
        // inverse of the placement in the constructor: with mapsize 20, x = -100 gives 0 and x =
        // 90 gives 19. Input is detached while this runs.
        if(saveNow) {
            Gdx.input.setInputProcessor(null);
            // Cells without an entity keep Java's default int value 0.
            int[][] blockIds = new int[DeepDrill.getConfig().getMapsize()][DeepDrill.getConfig().getMapsize()];
            for (Entity ent : entList.getList(EditorBlock.class)) {
                EditorBlock editorBlock = (EditorBlock) ent;
                blockIds[(int) (editorBlock.getPosition().x / 10 + (DeepDrill.getConfig().getMapsize() / 2))][(int) (editorBlock.getPosition().y / 10 + (DeepDrill.getConfig().getMapsize() / 2))] = editorBlock.getBlockId();
            }
            try{
                // Only a written map switches to a new LoadEditor. A failed save is printed and
                // the editor stays, with its edits.
                mapFile.save(blockIds);
                getDeepDrill().setScreen(new LoadEditor(getDeepDrill()));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Cleared whether or not the save succeeded, so another attempt happens only when
            // saveNow is set again.
            saveNow = false;
        }
        // The handler is reattached every frame, which also restores it after the save step
        // cleared it.
        Gdx.input.setInputProcessor(input);
        // Drawing order: blocks first, then the grid lines over them, then the HUD over
        // everything.
        blockRender();
        if(gridEn)
            lineRender();
        HudRender();
    }
    /**
     * Draws all blocks through the map batch, then the white square border from -mapsize*10/2 to
     * mapsize*10/2 on both axes (for mapsize 20, -100 to 100). The border is drawn here as well so
     * it stays visible when the grid is off.
     */
    private void blockRender(){
        batch.begin();
            entList.updateAll(batch);
        batch.end();
        sr.begin(ShapeRenderer.ShapeType.Line);
            sr.setColor(Color.WHITE);
            sr.line(-(DeepDrill.getConfig().getMapsize() * 10 / 2), 0 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2, 0 - DeepDrill.getConfig().getMapsize() * 10 / 2);
            sr.line(0 - DeepDrill.getConfig().getMapsize() * 10 / 2, -(DeepDrill.getConfig().getMapsize() * 10 / 2), 0 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2);
            sr.line(-(DeepDrill.getConfig().getMapsize() * 10 / 2), DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2);
            sr.line(DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, -(DeepDrill.getConfig().getMapsize() * 10 / 2), DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2);
        sr.end();
    }
    /**
     * Draws mapsize+1 red lines per axis, 10 units apart, across the square, then repeats the
     * white border so the outer red lines do not cover it.
     */
    private void lineRender(){
        sr.begin(ShapeRenderer.ShapeType.Line);
            sr.setColor(Color.RED);
            for (int i = 0; i < DeepDrill.getConfig().getMapsize()+1; i++) {
                    sr.line(i * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, -(DeepDrill.getConfig().getMapsize() * 10 / 2), i * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2);
                    sr.line(-(DeepDrill.getConfig().getMapsize() * 10 / 2), i * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2, i * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2);
            }
            sr.setColor(Color.WHITE);
            sr.line(-(DeepDrill.getConfig().getMapsize() * 10 / 2), 0 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2, 0 - DeepDrill.getConfig().getMapsize() * 10 / 2);
            sr.line(0 - DeepDrill.getConfig().getMapsize() * 10 / 2, -(DeepDrill.getConfig().getMapsize() * 10 / 2), 0 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2);
            sr.line(-(DeepDrill.getConfig().getMapsize() * 10 / 2), DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2);
            sr.line(DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, -(DeepDrill.getConfig().getMapsize() * 10 / 2), DeepDrill.getConfig().getMapsize() * 10 - DeepDrill.getConfig().getMapsize() * 10 / 2, DeepDrill.getConfig().getMapsize() * 10 / 2);
        sr.end();
    }
    /**
     * Draws the HUD in cam2's space: a filled rectangle over the HUD area in colour (0,0,0,0) with
     * blending on, then the stage actors, then outlines and the entity point text on top.
     */
    private void HudRender(){
        Gdx.gl.glEnable(GL20.GL_BLEND);
        sr2.begin(ShapeRenderer.ShapeType.Filled);
            sr2.setColor(0f, 0f, 0f, 0);
            sr2.rect(HudRectangle.x,HudRectangle.y,HudRectangle.width,HudRectangle.height);
        sr2.end();
        stage.draw();
        sr2.setColor(Color.GRAY);
        sr2.begin(ShapeRenderer.ShapeType.Line);
            // Gray outline around every row button.
            for(int j=0;j <rowButton.length;j++){
                sr2.rect(rowButton[j].getRectangle().x, rowButton[j].getRectangle().y, rowButton[j].getRectangle().width, rowButton[j].getRectangle().height);
            }
        sr2.end();
        sr2.setColor(Color.WHITE);
        sr2.begin(ShapeRenderer.ShapeType.Line);
            // Copies each actor's current rectangle into recButton. It walks the table in the same
            // order as the constructor, [0][0], then [0][1] onward with the wrap at 10, so each
            // recButton entry matches its actor's layout after resize.
            recButton[0][0] = blockbutton[0][0].getRect();
            int i=1;
            int k=0;
            int j=0;
            TierFile tier = loadEditor.getTiers().getTier(mapFile.getTier());
            for(j=0;j <tier.getBlock().size;j++){
                recButton[k][i] = blockbutton[k][i].getRect();
                i++;
                if(i == buttonLength[1]){
                    i=0;
                    k++;
                }
            }
            float halfButtonWidth = (HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width-HudRectangle.height*0.01f)/2;
            // White outlines for the selected row button, the selected slot, and the Exit, Grid,
            // Save and label rows (steps 0, 2, 1 and 3).
            sr2.rect(rowButton[selectedRow].getRectangle().x,rowButton[selectedRow].getRectangle().y,rowButton[selectedRow].getRectangle().width,rowButton[selectedRow].getRectangle().height);
            sr2.rect(recButton[selectedRow][selectedItem].x, recButton[selectedRow][selectedItem].y, recButton[selectedRow][selectedItem].width, recButton[selectedRow][selectedItem].height);
            sr2.rect(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f,HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
            sr2.rect(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*2,HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
            sr2.rect(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*1,HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
            sr2.rect(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*3,HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
            // Mode outlines: Insert is drawn green when insfill is false and Fill green when it is
            // true; the other stays white.
            if(!insfill)
                sr2.setColor(Color.GREEN);
            sr2.rect(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*4,halfButtonWidth,HudRectangle.height*0.05f);
            if(insfill)
                sr2.setColor(Color.GREEN);
            else
                sr2.setColor(Color.WHITE);
            sr2.rect(HudRectangle.x+HudRectangle.height*0.01f+halfButtonWidth+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*4,halfButtonWidth,HudRectangle.height*0.05f);
            sr2.setColor(Color.WHITE);
        sr2.end();
        batchHUD.begin();
            // The text starts (5% - text height)/2 in from the slot's left edge, the same padding
            // the button width formula adds. Its y is the centre of the step-3 row plus half the
            // text height, so the text sits centred in that row. batchHUD is the stage's batch, so
            // after stage.draw it carries cam2's projection.
            font.draw(batchHUD,"Entity Points :"+mapFile.getMapVerify().getEntityPoint(),HudRectangle.x+HudRectangle.height*0.01f+HudRectangle.height*0.05f/2-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height/2,-HudRectangle.height/2+HudRectangle.height*0.06f*4-HudRectangle.height*0.05f/2+new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height/2);
        batchHUD.end();
    }
    @Override
    public void resize(int width, int height) {
        // Recomputes the map viewport with a margin of mapsize/2. Example: mapsize 20 on 1600x900
        // gives height 210 and width 210*1600/900 = 373.
        this.width = ((DeepDrill.getConfig().getMapsize()*10+DeepDrill.getConfig().getMapsize() / 2) * width) / height;
        this.height = DeepDrill.getConfig().getMapsize()*10+DeepDrill.getConfig().getMapsize() / 2;
        // The HUD space is fixed at 1000 units high, so its width is the window aspect times 1000:
        // 1600x900 gives 1777 after integer division.
        float hudViewWidth = (width * 1000) / height;

        // The HUD runs from x = 500 to hudViewWidth - 500; with 1777 that is 500 to 1277, 777
        // units wide.
        HudRectangle = new Rectangle(500,-500,hudViewWidth-1000,1000);
        // The stage is emptied and refilled, so it again holds only the selected row's block
        // buttons plus the fixed buttons.
        stage.clear();
        // Here the default slot sits two steps down, one below the row-button line, while tier
        // slot i still goes i+2 steps down.
        Rectangle defaultSlotRect = new Rectangle(HudRectangle.x+HudRectangle.height*0.01f,HudRectangle.y+HudRectangle.height-HudRectangle.height*0.06f*(2),HudRectangle.height*0.05f,HudRectangle.height*0.05f);
        recButton[0][0] = defaultSlotRect;
        // The existing actors are moved rather than recreated, so the same objects stay in
        // blockbutton.
        blockbutton[0][0].setRectangle(defaultSlotRect);
        int i=1;
        int k=0;
        int j=0;
        TierFile tier = loadEditor.getTiers().getTier(mapFile.getTier());
        for(j=0;j <tier.getBlock().size;j++){
            Rectangle slotRect = new Rectangle(HudRectangle.x+HudRectangle.height*0.01f,HudRectangle.y+HudRectangle.height-HudRectangle.height*0.06f*(i+2),HudRectangle.height*0.05f,HudRectangle.height*0.05f);
            recButton[k][i] = slotRect;
            blockbutton[k][i].setRectangle(slotRect);
            i++;
            if(i == buttonLength[1]){
                i=0;
                k++;
            }
        }
        for(j=0;j <rowButton.length;j++){
            rowButton[j].setRectangle(new Rectangle(HudRectangle.x+HudRectangle.height*0.01f+HudRectangle.height*0.06f*j,HudRectangle.y+HudRectangle.height-HudRectangle.height*0.06f,HudRectangle.height*0.05f,HudRectangle.height*0.05f));
            stage.addActor(rowButton[j]);
        }
        for(j=0;j <buttonLength[1];j++){
            if(blockbutton[selectedRow][j] != null)
                stage.addActor(blockbutton[selectedRow][j]);
        }

        float halfButtonWidth = (HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width-HudRectangle.height*0.01f)/2;
        insert.setSize(halfButtonWidth,HudRectangle.height*0.05f);
        fill.setSize(halfButtonWidth,HudRectangle.height*0.05f);
        buttonSave.setSize(HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        buttonExit.setSize(HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        grid.setSize(HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        grid.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*2);
        buttonSave.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f);
        buttonExit.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f);
        insert.setPosition(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*4);
        fill.setPosition(HudRectangle.x+HudRectangle.height*0.01f+halfButtonWidth+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*4);
        rectButton[0] = new Rectangle(insert.getX(),insert.getY(),insert.getWidth(),insert.getHeight());
        rectButton[1] = new Rectangle(fill.getX(),fill.getY(),fill.getWidth(),fill.getHeight());
        rectButton[2] = new Rectangle(grid.getX(),grid.getY(),grid.getWidth(),grid.getHeight());
        rectButton[3] = new Rectangle(buttonSave.getX(),buttonSave.getY(),buttonSave.getWidth(),buttonSave.getHeight());
        rectButton[4] = new Rectangle(buttonExit.getX(),buttonExit.getY(),buttonExit.getWidth(),buttonExit.getHeight());
        rectButton[5] = new Rectangle(HudRectangle.x+HudRectangle.height*0.01f,-HudRectangle.height/2+HudRectangle.height*0.01f+HudRectangle.height*0.06f*3,HudRectangle.height*0.05f-new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).height+ new GlyphLayout(font, "Entity Points :" + mapFile.getMapVerify().getEntityPoint()).width,HudRectangle.height*0.05f);
        stage.addActor(grid);
        stage.addActor(insert);
        stage.addActor(fill);
        stage.addActor(buttonSave);
        stage.addActor(buttonExit);
        // The map camera is centred at x = (width - height)/2. With 373 x 210 the view spans about
        // -105.5 to 267.5, so the -100..100 map fills a left square as tall as the screen, and
        // everything right of it lies under the HUD, which starts at x = 500 in cam2's space.
        cam.setToOrtho(false, this.width,this.height);
        cam.position.set((this.width - this.height) / 2, 0, 0);
        cam.update();
        cam2.setToOrtho(false, hudViewWidth,1000);
        // cam2 spans x from -500 to hudViewWidth-500, matching the HUD rectangle from 500 to hudViewWidth-500.
        cam2.position.set((hudViewWidth-1000)/2, 0, 0);
        cam2.update();
        // The projections must be reapplied after the cameras change, or the renderers keep
        // drawing with the old matrices.
        batch.setProjectionMatrix(cam.combined);
        sr.setProjectionMatrix(cam.combined);
        sr2.setProjectionMatrix(cam2.combined);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        batch.dispose();
        batchHUD.dispose();
        stage.dispose();
        sr.dispose();
        sr2.dispose();
        font.dispose();
        atlas.dispose();
        // Each block and row button owns a font that is disposed here; the null slots at the end
        // of the table are skipped.
        for (BlockButtonActor[] row : blockbutton)
            for (BlockButtonActor button : row)
                if (button != null)
                    button.font.dispose();
        for (RowButtonActor button : rowButton)
            button.font.dispose();
    }

    public MapFile getMapFile() {
        return mapFile;
    }

    public DeepDrill getDeepDrill() {
        return deepDrill;
    }

    public LoadEditor getLoadEditor() {
        return loadEditor;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Only stores the index. Which row's block buttons are on the stage is decided in the
     * constructor and resize, and HudRender indexes rowButton and recButton with it.
     */
    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * Returns the live array; HudRender overwrites its filled slots from the actors every frame.
     */
    public Rectangle[][] getRecButton() {
        return recButton;
    }

    public BlockButtonActor[][] getBlockbutton() {
        return blockbutton;
    }

    public OrthographicCamera getCam() {
        return cam;
    }

    public OrthographicCamera getCam2() {
        return cam2;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public int[] getButtonLength() {
        return buttonLength;
    }

    public RowButtonActor[] getRowButton() {
        return rowButton;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Map viewport size in map units, as last set by the field initializers or by resize.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * resize replaces this rectangle with a new object, so a reference taken earlier keeps the old
     * bounds.
     */
    public Rectangle getHudRectangle() {
        return HudRectangle;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public EntityList getEntList() {
        return entList;
    }

    public ShapeRenderer getSr() {
        return sr;
    }

    public ShapeRenderer getSr2() {
        return sr2;
    }

    public SpriteBatch getBatchHUD() {
        return batchHUD;
    }

    public Stage getStage() {
        return stage;
    }

    public Rectangle[] getRectButton() {
        return rectButton;
    }

    public boolean isGridEn() {
        return gridEn;
    }

    public void setGridEn(boolean gridEn) {
        this.gridEn = gridEn;
    }

    public TextButton getButtonSave() {
        return buttonSave;
    }

    public TextButton getButtonExit() {
        return buttonExit;
    }

    public TextButton getInsert() {
        return insert;
    }

    public TextButton getFill() {
        return fill;
    }

    public TextButton getGrid() {
        return grid;
    }

    public boolean isInsfill() {
        return insfill;
    }

    public void setInsfill(boolean insfill) {
        this.insfill = insfill;
    }

    /**
     * Only shows the save window; the map is written on a later render, after setSaveNow(true).
     */
    public void save(){
        saveWindow.setVisible(true);
    }

    public void setSaveNow(boolean saveNow) {
        this.saveNow = saveNow;
    }
}
