/*
 * Holds one scrolling tile map together with the portals, NPCs and placed objects of the current
 * map, and draws them relative to a shared camera. loadStage reads a stage's binary map resource
 * into columns, rows and the tiles layers, picks a tile sheet, and derives pixel size and scroll
 * limits; drawLayer, drawMinimap, getTile and isWalkable then read that grid. loadStageSetup fills
 * portals and npcs from fixed per-map tables and hands object rows to the session's object manager
 * through loadStageEvents. Every drawing method subtracts cameraX and cameraY, which the camera
 * setters change. NPCs are split at the session's mid line into a back pass and a front pass, and
 * per-NPC images and face sprites are cached in arrays that clearAll empties.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldMap {

    /**
     * Pixel size of one map cell and of one cell in the tile sheet; world coordinates become tile
     * indices by dividing by these, so x = 100 falls in column 6.
     */
    private final int tileWidth  = 16; //map tile width
    private final int tileHeight = 16; //map tile height

    public  final int dirDown  = 0;
    private final int dirUp    = 0;
    private final int dirLeft  = 1;
    private final int dirRight = 2;
    private final int dirStill = 3;

    /**
     * Set by loadStage as columns * tileWidth and rows * tileHeight; a 40 by 40 map gives 640 by
     * 640.
     */
    public  int mapPixelWidth;  //map total length
    public  int mapPixelHeight; //map total height
    /**
     * Largest coordinate isOutOfBounds accepts on each axis: map size minus view size, so a
     * 640-pixel-wide map and the 240-pixel view give 400. It is negative when the map is smaller
     * than the view.
     */
    private int maxScrollX;     //scrolling camera bounds
    private int maxScrollY;     //scrolling camera bounds

    /**
     * Size of the area the map layers cover; updateVisibleRange uses it to decide how many tiles
     * to draw, and drawLayer restores the clip to it after each tile.
     */
    public  int viewWidth;      //rendered map width
    public  int viewHeight;     //rendered map height

    private int stageFlag;
    private int labelOffset;

    /**
     * Grid size read from the map header. Both stay 0 until loadStage succeeds, and while they are
     * 0 getTile reports 1 for every position and drawLayer's loops run zero times.
     */
    private int columns;        //total columns in the map
    private int rows;           //total rows in the map

    /**
     * Indexed [layer][row][column]. loadStage allocates four layers but fills only layers 1 and 3
     * from the file; layer 3 is the one isWalkable and the minimap read. A value names a tile
     * sheet cell: value % 10 is the sheet column and value / 10 the sheet row.
     */
    public  int[][][] tiles;    //array of tiles

    /**
     * Tile sheet picked in loadStage from the session's stage id; drawLayer clips one 16-pixel
     * cell out of it per map tile.
     */
    private Image tileImage;

    /**
     * Horizontal jitter per shake step. drawLayer reads it back to front with index 7 -
     * shakeCounter, so shakeCounter must lie in 0..7; 0 selects the last entry (no shift) and 7
     * the first (1 pixel).
     */
    byte[] shakeOffsets = {1, -1, 2, -2, 1, -1, 0, 0};

    /**
     * Visible tile range recomputed by updateVisibleRange at the start of each drawLayer call; the
     * first indices are inclusive, the end indices exclusive.
     */
    private int firstColumn;    //column the screen renders from
    private int firstRow;       //row the screen renders from
    private int endColumn;      //column the screen renders to
    private int endRow;         //row the screen renders to

    /**
     * World pixel coordinate shown at the top-left of the view; each draw method subtracts it to
     * turn world positions into screen positions.
     */
    public  int cameraX; //position of the camera
    public  int cameraY; //position of the camera

    /**
     * Number of valid entries in portals; the portal loops and removeLastPortal work from this
     * count, not from portals.length.
     */
    int            portalCount;

    /**
     * Arrow animation step cycling 0, 1, 2, advanced once per drawPortalLabels call; it selects a
     * 24-pixel-wide frame in the arrow image.
     */
    int            animFrame = 0;
    /**
     * Loaded lazily by drawPortalLabels and dropped by clearImages and removeLastPortal, so the
     * next label draw loads it again.
     */
    Image          arrow;

    /**
     * Place labels indexed by stage id in drawMinimap and by a portal's nameIndex in
     * drawPortalLabels; there are 32 entries, so both indices must stay in 0..31 or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    String[]  placeNames = {
        "Pond ki\u1ebfm thu\u1eadt",
        "N\u00fai r\u1eebng",
        "  ",
        "Lotus Pond",
        "Niu Jiacun",
        "\u725b\u5bb6\u6751 ngo\u00e0i",
        "T\u00f4 Ch\u00e2u \u1edf ph\u00eda b\u1eafc of city",
        "T\u00f4 ch\u00e2u city",
        "T\u00f4 ch\u00e2u phi\u0301a nam",
        "N\u01a1i hoang vu",
        "Ch\u00e2n nu\u0301i",
        "\u01a0\u0309 ch\u00e2n nu\u0301i",
        "M\u1ed9t l\u1edbp d\u01b0\u1edbi \u0111\u1ea5t R\u1ed3ng \u0110\u00f4ng",
        "Hai t\u1ea7ng d\u01b0\u1edbi \u0111\u1ea5t R\u1ed3ng \u0110\u00f4ng",
        "Ba ng\u1ea7m R\u1ed3ng \u0110\u00f4ng",
        "\u725b\u5bb6\u6751 Nam",
        "M\u1ed9t l\u1edbp c\u1ee7a c\u00e1c ng\u00f4i m\u1ed9 c\u1ed5",
        "T\u1ea7ng th\u1ee9 hai c\u1ee7a ng\u00f4i m\u1ed9 c\u1ed5",
        "Ba ng\u00f4i m\u1ed9 c\u1ed5",
        "B\u1eafc bi\u00ean gi\u1edbi",
        "Ngo\u00e0i Great Wall",
        "Saibei th\u1ecb x\u00e3",
        "Dark \u0111\u1ea7m l\u1ea7y",
        "Linh_VeryCold",
        "Linan ph\u00eda b\u1eafc c\u1ee7a Tp",
        "\u0110\u00f4ng h\u1ed3",
        "Lake",
        "H\u1ed3 T\u00e2y",
        "L\u00e2m An-\u0110\u00f4ng H\u1ed3",
        "L\u00e2m An-Downtown",
        "L\u00e2m An-khu d\u00e2n c\u01b0",
        "L\u00e2m An-khu \u1ed5 chu\u1ed9t"
    };

    /**
     * Length of npcSlots and faceSprites. drawNpcs indexes faceSprites by an NPC's position in
     * npcs, and the NPC lists built in loadStageSetup have at most 5 entries, which stays within
     * it.
     */
    int            maxSlots   = 10;
    int            npcCount;
    Npc[]	   npcSlots   = new Npc[maxSlots];
    Sprite[]       faceSprites = new Sprite[maxSlots];
    /**
     * Length of npcImages. animateNpc indexes that array by npc.npcId, so each npcId must lie in
     * 0..26.
     */
    byte           imageCount = 27;
    Image[]        npcImages  = new Image[imageCount];

    /**
     * Decides, for most map layouts in loadStageSetup, whether loadStageEvents runs; some layouts
     * call it on both branches, so the flag makes no difference there.
     */
    public boolean hasIntro = true;
    public Portal[] portals;
    public Npc[]   npcs;

    int            spareCounter;
    /**
     * Quest to select at the end of loadStageSetup when quest mode is 1; -1 means no selection.
     */
    int            questId = -1;

    /**
     * Only fixes the view size and label offset; no map is loaded, so the grid is empty until
     * loadStage runs.
     */
    public WorldMap() {
        viewWidth = 240; //boundaries of the map canvas
        viewHeight = 284;
        stageFlag = 0;
        labelOffset = 20;
    }

    /**
     * Reads a stage map into the tile layers. The .dat resource is a 4-byte header (column count,
     * then row count, each as two bytes low byte first) followed by 4 bytes per cell in row-major
     * order. Any exception, including a missing resource, is caught; fields assigned before the
     * failure keep their new values and later ones keep their old values.
     */
    public void loadStage(String mapName, int stageId) { //loads the tile layers of a stage map from its .dat resource
        // Releases the previous tile sheet and arrow before loading; the arrow is loaded again by
        // the next drawPortalLabels call.
        clearImages();
        int i,j;
        DataInputStream input = null; //input stream for the binary resource (map info)
        try {
            tileImage=null;
            // The sheet is chosen from the session's stage id, while the .dat file name below uses
            // the stageId parameter. Stage ids not listed here, such as 2, leave tileImage null.
            switch(Game2.session.stageId){
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 15:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                tileImage = GfxUtil.loadImage("stageMap001_0");
                break;
            case 4:
                tileImage = GfxUtil.loadImage("stageMap001");
                break;
            case 7:
            case 28:
            case 29:
            case 30:
            case 31:
                tileImage = GfxUtil.loadImage("stageMap001_6");
                break;
            case 10:
            case 11:
            case 19:
            case 20:
            case 21:
                tileImage = GfxUtil.loadImage("stageMap001_8");
                break;
            case 12:
            case 13:
            case 14:
                tileImage = GfxUtil.loadImage("stageMap001_9");
                break;
            case 16:
            case 17:
            case 18:
                tileImage = GfxUtil.loadImage("stageMap001_10");
                break;
            }

            // Path is "/" + mapName + "_" + stageId + ".dat", so mapName "stageMap001" with
            // stageId 4 opens /stageMap001_4.dat. When the resource is absent getResourceAsStream
            // returns null, the first read throws, and the catch below absorbs it.
            input = new DataInputStream(getClass().getResourceAsStream("/" + mapName + "_" + stageId + ".dat"));
            // Header bytes 0 and 1 hold the column count, bytes 2 and 3 the row count, low byte
            // first; readUnsignedByte yields 0..255 for each byte.
            int headerSize = 4;
            int[] aData = new int[headerSize];
            for(i = 0; i < headerSize; i++) {
                aData[i] = input.readUnsignedByte();
            }
            // Joins the two header bytes, then the cast to byte keeps only the low byte as a
            // signed value: header bytes 40, 0 give 40 columns, and counts up to 127 come through
            // unchanged.
            columns = (byte)((aData[1] << 8) | (aData[0] & 0xFF));
            rows = (byte)((aData[3] << 8) | (aData[2] & 0xFF));

            // Four bytes per cell, so a 40 by 30 map needs 4800 bytes after the header. A shorter
            // file makes readUnsignedByte throw EOFException while columns and rows already hold
            // the new size but tiles is still the old array.
            int length = columns * rows * 4;
            aData = new int[length];
            for(i = 0; i < length; i++) {
                aData[i] = input.readUnsignedByte();
            }
            // The stream is closed as soon as all bytes are in aData; everything below works from
            // that buffer.
            input.close();
            input = null;

            //allocate the tile layers
            tiles = null;
            // Sized [4][rows][columns] so getTile and the draw loops index [layer][row][column]
            // directly; the two unread layers stay all zero.
            tiles = new int[4][rows][columns];
            
            for(j = 0; j < rows; j++) {
                for (i = 0; i < columns; i++) {
                    // Byte offset of the cell's 4-byte record, (row * columns + column) * 4. With
                    // 40 columns, row 2 column 5 starts at 340, so layer 1 takes byte 341 and
                    // layer 3 byte 343; bytes 0 and 2 of each record are not copied.
                    int s = columns * j * 4 + 4 * i;
                    tiles[1][j][i] = aData[s + 1];
                    tiles[3][j][i] = aData[s + 3];
                }
            }
            mapPixelWidth = columns * tileWidth;
            mapPixelHeight = rows * tileHeight;

            // Scroll limits for isOutOfBounds; with a 40 by 40 map these are 640 - 240 = 400
            // across and 640 - 284 = 356 down.
            maxScrollX = mapPixelWidth - viewWidth;
            maxScrollY = mapPixelHeight - viewHeight;
        }
        catch (Exception e) {
            // Errors are not rethrown; the stack trace is printed only when GfxUtil.debug is set,
            // so a bad map otherwise shows up only as an empty or stale grid.
            if (GfxUtil.debug) {
                e.printStackTrace();
            } }
    }

    //------------------------------- RELEASE THE TILE AND ARROW IMAGES --------------------------
    public void clearImages() {

        // Only drops the references; drawing tiles again needs loadStage to supply a tile sheet,
        // and drawPortalLabels reloads the arrow itself.
        tileImage = null;
        arrow     = null;
    }

    /**
     * Draws one tile layer for the visible range, shifted by the shake offset. Each tile is drawn
     * by clipping to its 16 by 16 screen cell and drawing the whole tile sheet offset so the
     * wanted sheet cell lands under that clip.
     */
    public void drawLayer(int layer, int shakeCounter) {
        updateVisibleRange(); //sets up boundaries for the camera based on the position
        int pixelX, pixelY, destX, destY;
        // shakeCounter 0 reads index 7 (no shift) and 6 reads index 1 (-1 pixel). A value outside
        // 0..7 throws ArrayIndexOutOfBoundsException before anything is drawn.
        byte shake = shakeOffsets[7-shakeCounter];
        // When mirrored, y moves by the negative of the x shift; the matching translate after the
        // loop undoes it so later drawing is not displaced.
        if (Game2.session.mirrored)
            Game.graphics.translate(shake,-shake);
        else
            Game.graphics.translate(shake,0);
        // Loops use the range just computed, so only tiles touching the view are visited.
        for (int row = firstRow; row < endRow; row++) {
            for (int col = firstColumn; col < endColumn; col++) {
                // Screen position of the tile is its world pixel position minus the camera: with
                // cameraX 100, column 7 lands at 112 - 100 = 12.
                pixelX = ((col * tileWidth) - cameraX);
                pixelY = ((row * tileHeight) - cameraY);
                // Tile value 23 means sheet column 3 and row 2, so the sheet is drawn 48 pixels
                // left and 32 pixels up from the cell, placing that sheet cell exactly under the
                // clip. The sheet is read as 10 cells wide.
                destX = pixelX-(tileWidth*(tiles[layer][row][col]%10));
                destY = pixelY-(tileHeight*(tiles[layer][row][col]/10));
                // The clip confines this draw to one cell; resetting it to the full view after
                // each tile keeps later drawing from being cut to the last cell.
                GfxUtil.setClip(pixelX,pixelY,tileWidth,tileHeight);
                GfxUtil.drawImage(tileImage,destX,destY,Graphics.TOP|Graphics.LEFT);
                GfxUtil.setClip(0,0,viewWidth,viewHeight);
            }
        }
        // Reverses the translate applied before the loop, returning the graphics origin to where
        // it was.
        if (Game2.session.mirrored)
            Game.graphics.translate(-shake,shake);
        else
            Game.graphics.translate(-shake,0);
    }

    /**
     * Draws the stage name in a box above the minimap, then a minimap at (pX, pY) sized size_x by
     * size_y where each map tile becomes a 2 by 2 pixel cell coloured from layer 3, then a dot for
     * the hero. The graphics origin is moved to (pX, pY) for the map part and moved back, and the
     * clip is reset to the whole screen at the end.
     */
    public void drawMinimap(int pX, int pY, int size_x, int size_y){
        // Scale factor: one 16-pixel tile becomes mod = 2 minimap pixels, so tilesize below is 8
        // world pixels per minimap pixel.
        int mod = 2;
        String stageName = placeNames[Game2.session.stageId];
        // The label box is the text width plus 2 pixels of padding each side, pinned to the right
        // screen edge, with its bottom 1 pixel above the minimap.
        int labelW = Game.font.stringWidth(stageName)+4;
        int labelH = Game.lineHeight+4;
        int labelX = Game.screenWidth-labelW;
        int labelY = pY-labelH-1;

        // With a session, the tiled panel image fills the label box; the else branch would fill it
        // black instead. The border and text are drawn over either fill.
        if (Game2.session != null) {
            // Multi-color dialog 
            GfxUtil.drawTiled(Game2.session.panelImages[0], labelX, labelY, labelW, labelH);
        }
        else{
            // 'Dark' dialog
            GfxUtil.setColor(0);
            GfxUtil.fillRect(labelX, labelY, labelW, labelH);
        }
        DialogBox.drawBox(0x498F8E,0x071715,labelX, labelY, labelW, labelH);
        DialogBox.drawText(0,0xFFFF,stageName, labelX+2,labelY+2,0);

        int tilesize = tileWidth/mod;
        // First tile shown: cameraX / 8 / 2, which equals cameraX / 16, so cameraX 160 starts at
        // column 10; the same holds for rows.
        int fx = cameraX/tilesize/mod;
        int fy = cameraY/tilesize/mod;
        // End tile, exclusive: (cameraX / 8 + size_x) / 2 + 1. With cameraX 160 and size_x 60 that
        // is (20 + 60) / 2 + 1 = 41. Both ends are then clamped into the grid so the loops never
        // index outside tiles.
        int ex = (Math.abs(cameraX/tilesize)+size_x)/mod+1;
        int ey = (Math.abs(cameraY/tilesize)+size_y)/mod+1;

        if(ex>columns){
            ex = columns;
        }
        if(ey>rows){
            ey = rows;
        }

        if(fx<0){
            fx = 0;
        }
        if(fy<0){
            fy = 0;
        }

        int pixelX, pixelY, destX, destY;
        // From here coordinates are minimap-local; the black fill reaches one pixel outside the
        // area to form a frame, and the clip set next keeps tiles and the grey background inside
        // it.
        Game.graphics.translate(pX,pY);
        GfxUtil.setColor(0x000000);
        // Draw black frame
        Game.graphics.fillRect(-1,-1,size_x+2,size_y+2);
        GfxUtil.setClip(0,0,size_x,size_y);
        GfxUtil.setColor(0x6C6C6C);
        Game.graphics.fillRect(0, 0, size_x, size_y);
        for(int j = fy; j < ey; j++) {
            for (int i = fx; i < ex; i++) {
                // Local position is the tile index times 2 minus the camera in minimap pixels:
                // column 10 with cameraX 160 lands at 20 - 20 = 0.
                pixelX = ((i * mod) - (cameraX/tilesize));
                pixelY = ((j * mod) - (cameraY/tilesize));
                int pixelW = mod;
                destX = pixelX-(tiles[3][j][i]%10)*mod;
                destY = pixelY-(tiles[3][j][i]/10)*mod;

                // Only layer 3 values 0 and 2 are drawn: 0 as a green 2 by 2 square, 2 as a red 4
                // by 4 square. Other values leave the grey background showing.
                if(tiles[3][j][i]==0){
                    GfxUtil.setColor(0x00FF00);
                    GfxUtil.fillRect(destX, destY, pixelW, pixelW);
                }
                else if(tiles[3][j][i]==2){
                    GfxUtil.setColor(0xFF0000);
                    GfxUtil.fillRect(destX, destY, pixelW+2, pixelW+2);

                }
            }
        }
        // The hero marker is a 5-pixel circle; cenW = 5 >> 1 = 2 centres it on the hero's cell.
        int signW = 5;
        int cenW  = signW>>1;
        // Hero pixel position to minimap: tile index times 2, minus 2. A hero at x = 100 is in
        // column 6, giving 12 - 2 = 10. Both axes divide by tileWidth, which equals tileHeight
        // here.
        int positionX = ((Game2.session.hero.getX()/tileWidth)*mod)-cenW;
        int positionY = ((Game2.session.hero.getY()/tileWidth)*mod)-cenW;
        GfxUtil.setColor(0xFF00FF);
        Game.graphics.fillArc(positionX,positionY,signW,signW,0,360);
        // Restores the origin and widens the clip to the full screen, since the clip was narrowed
        // to the minimap above.
        Game.graphics.translate(-pX,-pY);
        GfxUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    /**
     * Outlines each portal's rectangle, its centre plus and minus its half size, shifted by the
     * camera; a second outline one pixel up and left in another colour surrounds it, and a fixed
     * caption is written at the top-left.
     */
    public void drawPortals() {

        int        x1, x2, y1, y2 = 0;
        Portal     portal         = null;

        for (int i = 0; i < portalCount; i++) {
            portal = portals[i];
            x1 = portal.centerX - portal.halfWidth + firstColumn - cameraX;
            y1 = portal.centerY - portal.halfHeight + firstRow - cameraY;
            x2 = portal.centerX + portal.halfWidth + firstColumn - cameraX;
            y2 = portal.centerY + portal.halfHeight + firstRow - cameraY;
            Game.graphics.setColor(0xAA00);
            Game.graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
            Game.graphics.setColor(0xAAFF);
            Game.graphics.drawRect(x1 - 1, y1 - 1,x2 - x1 + 1, y2 - y1 + 1);
            Game.graphics.setColor(0xFFFFF);
            Game.graphics.drawString("Portal", x1, y1, 0);
        }
    }

    /**
     * Turns the camera position into the tile range drawLayer loops over. The end indices add 1 so
     * a tile that is only partly visible at the right or bottom edge is still drawn.
     */
    private void updateVisibleRange() {
        firstColumn = (cameraX / tileWidth );   //determines the first column to render based on the camera's X position
        firstRow    = (cameraY / tileHeight);   //determines the first row to render based on the camera's Y position
        // With cameraX 100: first column 100 / 16 = 6, end column (100 + 240) / 16 + 1 = 22, so
        // columns 6..21 are drawn. Math.abs keeps the sum meaningful when the camera sits left of
        // the map.
        endColumn   = (Math.abs(cameraX) + viewWidth) / tileWidth + 1;  //determines the last column to render based on the camera's X position
        // With cameraY 50: first row 50 / 16 = 3, end row (50 + 284) / 16 + 1 = 21, so rows 3..20
        // are drawn.
        endRow      = (Math.abs(cameraY) + viewHeight) / tileHeight + 1;//determines the last row to render based on the camera's Y position
        //makes sure end column/row never goes out of bounds
        if (endColumn > columns) endColumn = columns;
        if (endRow > rows) endRow = rows;

        //make sure start column/row never goes out of bounds
        if (firstColumn < 0) firstColumn = 0;
        if (firstRow < 0) firstRow = 0;
    }

    /**
     * Pixel-to-cell lookup in one layer; integer division maps x = 31 to column 1 and x = 32 to
     * column 2.
     */
    public int getTile(int idx, int x, int y) { //retrieves the tile at the given x and y coordinates in the game world
        int col = x / tileWidth;                  //calculates the column index based on the x-coordinate
        int row = y / tileHeight;                 //calculates the row index based on the y coordinate
        //return 1 (a solid background tile) if the given coordinates are outside the bounds of the tile array
        if(x < 0 || col >= columns || y < 0 || row >= rows) return 1;
        // Reached only for in-range cells. x < 0 is tested directly above because -1 / 16
        // truncates to column 0 and would otherwise pass.
        return tiles[idx][row][col];
    }

    /**
     * Walkable unless the layer-3 value is 1 or 3. Because getTile returns 1 outside the map, any
     * position off the grid counts as not walkable.
     */
    public boolean isWalkable(int x, int y) {
        if ((getTile(3, x, y) != 1 && getTile(3, x, y) != 3)) {
            return true;
        }
        return false;
    }

    /**
     * Bounds are inclusive: with maxScrollX 400, 400 passes and 401 fails. When the map is
     * narrower than the view, maxScrollX is negative and every x fails.
     */
    public boolean isOutOfBounds(int nextX, int nextY) {
        if (nextX < 0 || nextX > maxScrollX || nextY < 0 || nextY > maxScrollY) {
            return true;
        }
        return false;
    }
    
    /**
     * Same assignment as resetCamera; neither one clamps to the scroll limits.
     */
    public void setCamera(int X, int Y) { //sets camera's position
        this.cameraX = X;
        this.cameraY = Y;
    }

    /**
     * Adds the offsets without clamping: cameraX 390 moved by 20 becomes 410 even when maxScrollX
     * is 400.
     */
    public void moveCamera(int x, int y) { //moves the camera based on the x and y offsets provided
        cameraX += x;
        cameraY += y;        
    }

    public void resetCamera(int x, int y) { //sets camera's position without any adjustments
        this.cameraX = x;
        this.cameraY = y;
    }

    public int getCameraX() { //gets camera's X position
        return cameraX;
    }

    public int getCameraY() { //gets camera's Y position
        return cameraY;
    }

    public void update() {
        ;
    }

    /**
     * For each portal whose centre is strictly inside the screen, draws a name box on the side
     * chosen by labelSide and an animated arrow centred on the portal. labelSide 0 puts the box
     * below, 1 above, 2 right, 3 left; any other value draws only the arrow.
     */
    public void drawPortalLabels() { //Draws the labels for each door/portal
        Portal     portal;
        // The arrow sheet is loaded on the first call after clearImages or removeLastPortal
        // dropped it.
        if (arrow == null) {
            arrow = GfxUtil.loadImage("arrowhead");
        }
        // Advances once per call and wraps, so the arrow frame runs 0, 1, 2, 0 across successive
        // draws.
        animFrame++;
        animFrame %= 3;
        for (int i = 0; i < portalCount; i++) {
            portal = portals[i];
            int portalX = portal.centerX-cameraX;
            int portalY = portal.centerY-cameraY;
            // Strict tests: a portal centred exactly on an edge, such as screen x 0, gets neither
            // label nor arrow.
            if(0<portalX && portalX<Game.screenWidth && 0<portalY && portalY<Game.screenHeight){							
								
                int textColor = 0x00FFFF00;
                int offset = 20;
                // nameIndex picks the placeNames entry; each box below is the text width plus 4
                // wide and one line plus 4 tall, with the text inset 2 pixels.
                String labelTxt = placeNames[portal.nameIndex];
                int labelWidth = Game.font.stringWidth(labelTxt);
                int x, y, dialogW, dialogH;
                switch(portal.labelSide){
                case 0: // Label below the portal
                    dialogW = labelWidth+4;
                    dialogH = Game.lineHeight+4;
                    // Box centred horizontally on the portal: a 60-pixel label gives a 64-pixel
                    // box starting at portalX - 32, with its top at portalY + 18.
                    x = portalX-(dialogW/2); // Center pin on dialog
                    y = portalY+offset-2;        // Position dialog below the label point
                    if (Game2.session != null) {
                        // Multi-color dialog 
                        GfxUtil.drawTiled(Game2.session.panelImages[0], x, y, dialogW, dialogH);
                    }
                    else{
                        // 'Dark' dialog
                        GfxUtil.setColor(0);
                        Game.graphics.fillRect(x, y, dialogW, dialogH);
                    }
                    DialogBox.drawBox(0x498F8E,0x071715,x, y, dialogW, dialogH);
                    DialogBox.drawText(0x00000000,textColor, labelTxt, x+2, y+2, 0);
                    break;
                case 1: // Label above the portal
                    dialogW = labelWidth+4;
                    dialogH = Game.lineHeight+4;
                    x = portalX-(dialogW/2); // Center pin horizontally on dialog
                    // Box placed above the portal: its top is portalY - 20 - lineHeight - 2 and it
                    // is lineHeight + 4 tall, so its bottom edge sits at portalY - 18.
                    y = portalY-offset-Game.lineHeight-2;        // Position dialog above label text
                    if (Game2.session != null) {
                        // Multi-color dialog 
                        GfxUtil.drawTiled(Game2.session.panelImages[0], x, y, dialogW, dialogH);
                    }
                    else{
                        // 'Dark' dialog
                        GfxUtil.setColor(0);
                        Game.graphics.fillRect(x, y, dialogW, dialogH);
                    }
                    DialogBox.drawBox(0x498F8E,0x071715,x, y, dialogW, dialogH);
                    DialogBox.drawText(0x00000000,textColor, labelTxt, x+2, y+2, 0);
                    break;
                case 2: // Label right of the portal
                    dialogW = labelWidth+4;
                    dialogH = Game.lineHeight+4;
                    // Box starts 28 pixels right of the portal centre (20 - 2 + 10), with its top
                    // lineHeight + 2 above the centre.
                    x = portalX+offset-2+10;
                    y = portalY-2-Game.lineHeight;        // Position dialog 2 pixels above label point
                    if (Game2.session != null) {
                        // Multi-color dialog 
                        GfxUtil.drawTiled(Game2.session.panelImages[0], x, y, dialogW, dialogH);
                    }
                    else{
                        // 'Dark' dialog
                        GfxUtil.setColor(0);
                        Game.graphics.fillRect(x, y, dialogW, dialogH);
                    }
                    DialogBox.drawBox(0x498F8E,0x071715,x, y, dialogW, dialogH);
                    DialogBox.drawText(0x00000000,textColor, labelTxt, x+2, y+2, 0);
                    break;
                case 3: // Label left of the portal
                    dialogW = labelWidth+4;
                    dialogH = Game.lineHeight+4;
                    // Box ends 28 pixels left of the portal centre: for a 64-pixel box x = portalX
                    // - 20 - 64 + 2 - 10 = portalX - 92, so its right edge is at portalX - 28.
                    x = portalX-offset-dialogW+2-10;
                    y = portalY-2-Game.lineHeight;        // Position dialog 2 pixels above label point
                    if (Game2.session != null) {
                        // Multi-color dialog 
                        GfxUtil.drawTiled(Game2.session.panelImages[0], x, y, dialogW, dialogH);
                    }
                    else{
                        // 'Dark' dialog
                        GfxUtil.setColor(0);
                        Game.graphics.fillRect(x, y, dialogW, dialogH);
                    }
                    DialogBox.drawBox(0x498F8E,0x071715,x, y, dialogW, dialogH);
                    DialogBox.drawText(0x00000000,textColor, labelTxt, x+2, y+2, 0);
                    break;
                }
                // Draws a 24 by 13 frame from the arrow sheet at source x animFrame * 24, its
                // top-left 12 left and 6 up from the portal centre so it sits centred on it.
                GfxUtil.drawRegion(arrow,portalX-(12),portalY-(6), 24,13,animFrame*24,0,0);
            }
        }
    }

    /**
     * Returns the first portal whose labelSide equals side and whose rectangle strictly contains
     * (x, y), or null. Edges do not count: with centreX 10 and halfWidth 8, only x from 3 to 17
     * matches.
     */
    public Portal findPortal(int x, int y, int side) {
        Portal     portal;
        for (int i = 0; i < portalCount; i++) {
            portal = portals[i];
            int x1 = portal.centerX - portal.halfWidth;
            int y1 = portal.centerY - portal.halfHeight;
            int x2 = portal.centerX + portal.halfWidth;
            int y2 = portal.centerY + portal.halfHeight;
            if(side==portal.labelSide && x > x1  && x < x2 && y > y1 && y < y2) {
                return portal;
            }
        }
        return null; 
    }

    /**
     * Linear search over the first portalCount portals; the first one with a matching portalId
     * wins, so a later duplicate is never returned, and null comes back when none match.
     */
    public Portal findPortalById(int id) {
        Portal     portal;
        for (int i = 0; i < portalCount; i++) {
            portal = portals[i];
            if(portal.portalId==id) {
                return portal;
            }
        }
        return null; 
    }

    /**
     * Shrinks the list by one and disposes the portal now past the end. With portalCount 0 the
     * index becomes -1 and ArrayIndexOutOfBoundsException is thrown after the count has already
     * gone negative.
     */
    public void removeLastPortal() {
        portalCount--;
        portals[portalCount].dispose();
        // Dropping the arrow here means the next drawPortalLabels call loads it again.
        if (arrow!=null)
            arrow = null;
    }

    //------------------------------------  NPC Methods  --------------------------------------
    //clear the npcs from memory
    public void clearAll() {
        // Empties the NPC caches: slot references below npcCount, all 27 cached images, and the
        // GfxUtil cache. npcCount becomes 0, which stops the update and draw loops even though the
        // npcs array itself is kept.
        for (int i = 0; i < npcCount; i++) {
            npcSlots[i] = null;
        }
        for (int i = 0; i < imageCount; i++) {
            npcImages[i] = null;
        }
        npcCount = 0;
        GfxUtil.clearCache();
    }

    //update the state of npcs behind the player
    public void updateNpcsBehind(){
        // Handles on-screen NPCs above the session's mid line (y less than it); updateNpcsAhead
        // takes those at or below it, so each on-screen NPC before the first null entry is
        // animated by exactly one of the two. The loop stops at a null entry instead of skipping
        // it.
        for (int i = 0; i < npcCount; i++) {
            if (npcs[i] == null){
                return;
            }
            if(isOnScreen(npcs[i].x-Game2.session.worldMap.getCameraX(),npcs[i].y-Game2.session.worldMap.getCameraY())){
                if(npcs[i].y < Game2.session.getMidLine()){
                    animateNpc(npcs[i]);
                }
            }
        }
    }

    /**
     * Strict bounds: a point at x 0 or at exactly screenWidth counts as off screen. Callers pass
     * screen coordinates, world position minus camera.
     */
    public boolean isOnScreen(int x,int y){
        if(0<x && x<Game.screenWidth && 0<y && y<Game.screenHeight){
            return true;
        }
        else{
            return false;
        }
    }

    //update the state of npcs ahead of the player
    public void updateNpcsAhead(){
        // Counterpart of updateNpcsBehind for NPCs at or below the mid line; an NPC whose y equals
        // the mid line belongs to this pass.
        for (int i = 0; i < npcCount; i++) {
            if (npcs[i] == null){
                return;
            }
            if(isOnScreen(npcs[i].x-Game2.session.worldMap.getCameraX(),npcs[i].y-Game2.session.worldMap.getCameraY())){
                if(npcs[i].y >= Game2.session.getMidLine()){
                    animateNpc(npcs[i]);
                }
            }
        }
    }

    /**
     * Draws NPCs in one of two passes: mode 0 handles those above the session's mid line, mode 1
     * those at or below it, so the two calls together cover each on-screen NPC once. Other mode
     * values draw nothing. An NPC with a faceId other than -1 also gets a face sprite 28 pixels
     * above its position.
     */
    public void drawNpcs(byte mode){
        int screenX;
        int screenY;
        for (int i = 0; i < npcCount; i++) {
            // Stops at the first null entry; NPCs after it in the array are not drawn.
            if (npcs[i] == null){
                return;
            }
            screenX = npcs[i].x-getCameraX();
            screenY = npcs[i].y-getCameraY();

            if(isOnScreen(screenX,screenY)){
                switch(mode){
                case 0: //back
                    if(npcs[i].y < Game2.session.getMidLine()){
                        animateNpc(npcs[i]);
                        if(npcs[i].faceId != -1){
                            // Face sprites are cached per NPC position i and created lazily. The
                            // frame is set only at creation, so a changed faceId shows only after
                            // the slot has been reset to null.
                            if(faceSprites[i] == null){
                                faceSprites[i] = new Sprite("/HeroFace.sprite", "/HeroFace.png");
                                faceSprites[i].setFrame(npcs[i].faceId);
                            }
                            faceSprites[i].setPosition(screenX,screenY-28);
                            faceSprites[i].update();
                            faceSprites[i].draw(Game.graphics);
                        }
                        else if (npcs[i].faceId == -1){
                            faceSprites[i] = null;
                        }
                    }
                    break;
                case 1: //front
                    // Same steps as the back pass, for NPCs at or below the mid line.
                    if(npcs[i].y >= Game2.session.getMidLine()){
                        animateNpc(npcs[i]);
                        if(npcs[i].faceId != -1){
                            if(faceSprites[i] == null){
                                faceSprites[i] = new Sprite("/HeroFace.sprite", "/HeroFace.png");
                                faceSprites[i].setFrame(npcs[i].faceId);
                            }
                            faceSprites[i].setPosition(screenX,screenY-28);
                            faceSprites[i].update();
                            faceSprites[i].draw(Game.graphics);
                        }
                        else if (npcs[i].faceId == -1){
                            faceSprites[i] = null;
                        }
                    }
                    break;
                }
            }
        }
    }//end drawNpcs


    /**
     * Advances the NPC's animation one frame and draws each listed body part from its cached
     * image. A frame is a list of part indices, ended early by -1; each part row gives the source
     * rectangle in the image at columns 1 to 4 and the draw offset at columns 5 and 6.
     */
    public void animateNpc(Npc npc){
        int npcX = npc.x - Game2.session.worldMap.getCameraX();//npc x position
        int npcY = npc.y - Game2.session.worldMap.getCameraY();//npc y position

        // Wraps by the number of frames in animation 0, so with 4 frames the index runs 0, 1, 2,
        // 3, 0. Each call to this method, from either the update or the draw methods, advances it.
        npc.frameIndex++;
        npc.frameIndex %= npc.frames[0].length;
        int length = npc.frames[0][npc.frameIndex].length;
        
        for (int i = 0; i < length; i++) {
            int f = npc.frames[0][npc.frameIndex][i];
            
            // -1 ends the part list; later entries in the frame are not drawn.
            if (f == -1){
                return;
            }
            
            //Set the position used when adding to the canvas
            int sx = npc.parts[f][1];//starting x position of the body part
            int sy = npc.parts[f][2];//starting y position of the body part
            int sw = npc.parts[f][3];//width of body part
            int sh = npc.parts[f][4];//height of body part
            int px = npc.parts[f][5];//position offset of x
            int py = npc.parts[f][6];//position offset of y
            
            //displaceX/Y is application of offset from frame index and actual dxy
            int dx = npcX + px;
            int dy = npcY + py;
            // The whole image is drawn at the destination minus the source corner, and the clip
            // keeps only the part. Example: NPC at screen (100, 200), part source (32, 0), size 16
            // by 24, offset (-8, -24): clip at (92, 176), image at (60, 176).
            int fx = dx - sx;
            int fy = dy - sy;

            GfxUtil.setClip(dx,dy,sw,sh);
            //load the NPC's image on first use
            if(npcImages[npc.npcId] == null)
                npcImages[npc.npcId] = GfxUtil.loadImage("npc"+npc.npcId);
            // The image for this npcId is loaded once and reused by every later part and frame
            // until clearAll empties the cache.
            GfxUtil.drawImage(npcImages[npc.npcId], fx, fy, 0);
            // The clip is reset to the full screen after each part so the next part and later
            // drawing are not cut to this part's rectangle.
            GfxUtil.setClip(0,0,Game.screenWidth,Game.screenHeight);        
            // Called after each drawn part, so the name is drawn again after every part and ends
            // over the sprite.
            drawNpcName(npc);
        }
    }

    /**
     * Writes each NPC's name centred above it, 34 pixels plus one text line above its y, stopping
     * at the first null entry.
     */
    public void drawNpcNames(){
        for (int i = 0; i < npcCount; i++) {
            if (npcs[i] == null){
                return;
            }
            int x = npcs[i].x + firstColumn - cameraX;
            int y = npcs[i].y +  firstRow - cameraY -34 - Game.lineHeight;
            DialogBox.drawText(0x00040402,0x00F8DF9B,npcs[i].name, x, y, Graphics.TOP|Graphics.HCENTER);
          
        }
    }

    /**
     * Skips NPCs the session reports as not visible, then places the name centred 35 pixels plus
     * one text line above the NPC's screen position.
     */
    public void drawNpcName(Npc npc){
        if (!Game2.session.isNpcVisible(npc))
            return;
        int screenX = npc.x-Game2.session.worldMap.getCameraX();
        int screenY = npc.y-Game2.session.worldMap.getCameraY()-35-Game.lineHeight;
        // The name is drawn twice, first one pixel down and right with a different second colour
        // argument, then at the position itself on top.
        DialogBox.drawText(0x00FF00FF,0x00000000,npc.name, screenX+1, screenY+1, Graphics.TOP|Graphics.HCENTER); 
        DialogBox.drawText(0x00FF00FF,0x00FF00FF,npc.name, screenX, screenY, Graphics.TOP|Graphics.HCENTER);
    }

    /**
     * Builds the portals and NPCs for a stage. Only stageId 1 is handled, and its layout is chosen
     * by mapId. Any other id leaves the existing portals, npcs and counts unchanged.
     */
    public void loadStageSetup(int stageId, int mapId) {
        // Only stageId 1 has layouts; within it mapId picks one. Every case except 0 replaces
        // portals with a new array of exactly portalCount entries. Cases without an npcs block
        // keep the previous npcs array and npcCount, which clearAll sets to 0.
        switch (stageId) {
        case 1:
            switch(mapId){
            // Map 0 only clears questId; portals, NPCs and objects already present stay as they
            // were.
            case 0:
                questId = -1;
                break;
            case 1:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 10, 80, 16, 96, 2,"stageMap001",  1, 1, 4, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 470, 560, 16, 64, 3,"stageMap001",  1, 3, 2, 0);
                // Both branches make the same call, so map 1's objects are added whatever hasIntro
                // holds.
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            // Map 3 adds its objects unconditionally: the single row in loadStageEvents case 3.
            case 3:
                questId = -1;
                portalCount = 1;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 10, 156, 16, 128, 2,"stageMap001",  1, 1, 100, 1);

                loadStageEvents(mapId);
                break;
            case 4:	
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 367, 633, 96, 16, 1,"stageMap001", 1, 15, 101, 0);
                portals[1]       = new Portal();
                portals[1].init(1,  472, 306, 32, 96, 3,"stageMap001",  1, 5, 100, 0);
                // npcCount is set first and sizes the array, keeping npcs.length equal to npcCount
                // for the NPC loops; map 4 has five NPCs.
                npcCount	       = 5;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                // The first NPC's setup depends on quest progress slot 0: below 3 it is built with
                // 105, 105 as the fourth and fifth arguments, otherwise with -50, -50.
                if(Game2.session.questLog.progress[0]<3)
                    npcs[0].init("\u00d4ng n\u1ed9i", 1, 0, 105, 105, 1,-1);
                else
                    npcs[0].init("\u00d4ng n\u1ed9i", 1, 0, -50, -50, 1,-1);
                npcs[0].dialogText   = "";
                npcs[1]          = new Npc();
                npcs[1].init("Th\u01a1\u0323 re\u0300n", 16, 302, 400,105, 1,-1);
                npcs[1].dialogText   = "";
                npcs[2]          = new Npc();
                npcs[2].init("T\u1ed5ng h\u1ee3p c\u00e1c doanh nh\u00e2n", 18, 299, 65,365, 1,-1);
                npcs[2].dialogText   = "";
                npcs[3]          = new Npc();			
                npcs[3].init("Ba\u0309n th\u01b0\u0323c ph\u00e2\u0309m", 2, 310, 270,365, 1,-1);
                npcs[3].dialogText   = "";
                npcs[4]          = new Npc();			
                npcs[4].init("Ng\u01b0\u01a1\u0300i \u0111i qua", 11, 10, 340, 530, 1,-1);
                npcs[4].dialogText   = "";
                // loadStageEvents has no case 4, so this call adds no objects whichever way
                // hasIntro is set.
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 5:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 9, 204, 16, 96, 2,"stageMap001",  1, 4, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 629, 191, 16, 128, 3,"stageMap001",  1, 6, 100, 1);
                // As in map 1, loadStageEvents runs on either branch.
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            // Here and in several later layouts loadStageEvents runs only when hasIntro is true,
            // so with hasIntro false the map gets its portals but no objects.
            case 6:
                questId = -1;
                portalCount = 3;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 527, 30, 96, 16, 0,"stageMap001",  1, 19, 102, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 10, 112, 16, 128, 2,"stageMap001",  1, 5, 100, 1);
                portals[2]       = new Portal();
                portals[2].init(2, 74, 469, 96, 16, 1,"stageMap001",  1, 7, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 7:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 48, 30, 32, 16, 0,"stageMap001", 1, 6, 104, 2);
                portals[1]       = new Portal();
                portals[1].init(1, 111, 632, 96, 16, 1,"stageMap001", 1, 8, 103, 0);
                // Map 7 has five NPCs; loadStageEvents has no case 7, so the call below adds no
                // objects.
                npcCount	       = 5;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                npcs[0].init("Gia \u0111\u00ecnh t\u00f4i", 3, 5, 75, 295, 1,-1);
                npcs[0].dialogText   = "";
                npcs[1]          = new Npc();
                npcs[1].init("Th\u01a1\u0323 re\u0300n", 16, 302, 440,280, 1,-1);
                npcs[1].dialogText   = "";
                npcs[2]          = new Npc();
                npcs[2].init("T\u1ed5ng h\u1ee3p c\u00e1c doanh nh\u00e2n", 18, 299,440,540, 1,-1);
                npcs[2].dialogText   = "";
                npcs[3]          = new Npc();			
                npcs[3].init("Ba\u0309n th\u01b0\u0323c ph\u00e2\u0309m", 2, 310,40,470, 1,-1);
                npcs[3].dialogText   = "";
                npcs[4]          = new Npc();			
                npcs[4].init("B\u00e0 Wang", 10, 11, 265,245, 1,-1);
                npcs[4].dialogText   = "";
                if (hasIntro){
                    loadStageEvents(mapId);
                }

                break;
            case 8:
                questId = -1;
                portalCount = 3;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 272, 30, 96, 16, 0,"stageMap001",  1, 7, 105, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 10, 211, 16, 96, 2,"stageMap001",  1, 22, 106, 1);
                portals[2]       = new Portal();
                portals[2].init(2, 120, 630, 128, 16, 1,"stageMap001",  1, 9, 107, 0);
                // Map 8's object set itself depends on quest progress; see loadStageEvents case 8.
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;

            case 9:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 108, 30, 128, 16, 0,"stageMap001",  1, 8, 108, 2);
                portals[1]       = new Portal();
                portals[1].init(1, 179, 630, 160, 16, 1,"stageMap001",  1, 10, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            case 10:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 128, 30, 64, 16, 0,"stageMap001", 1, 9, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 258, 633, 64, 16, 1,"stageMap001",  1, 11, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 11:		
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 242, 30, 96, 16, 0,"stageMap001",  1, 10, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 275, 633, 64, 16, 1,"stageMap001",  1, 12, 109, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            case 12:	
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 68, 30, 96, 16, 0,"stageMap001", 1, 11, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 466, 576, 16, 64, 3,"stageMap001",  1, 13, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 13:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 10, 449, 16, 32, 2,"stageMap001",  1, 12, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 607, 469, 32, 16, 1,"stageMap001",  1, 14, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 14:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 295, 30, 96, 16, 0,"stageMap001",  1, 13, 114, 1);
                portals[1]       = new Portal();
                portals[1].init(0, 295, 30, 96, 16, 0,"stageMap001",  1, 13, 100, 1);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            case 15:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 560, 30, 64, 16, 0,"stageMap001",  1, 4, 100, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 60, 30, 64, 16, 0,"stageMap001",  1, 16, 100, 1);
                // Map 15 holds a single NPC, so the NPC loops run once.
                npcCount	       = 1;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                npcs[0].init("Forber", 24, 7, 127, 105, 1,-1);
                npcs[0].dialogText   = "";
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 16:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 280, 30, 64, 16, 0,"stageMap001",  1, 17, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 55, 464, 64, 16, 1,"stageMap001",  1, 15, 113, 1);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 17:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 130, 30, 48, 16, 0,"stageMap001",  1, 18, 100, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 240, 460, 48, 16, 1,"stageMap001",  1, 16, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 18:
                questId = -1;
                portalCount = 1;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 35, 630, 64, 16, 1,"stageMap001",  1, 17, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            case 19:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 10, 177, 16, 64, 2,"stageMap001",  1, 20, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 592, 470, 64, 16, 1,"stageMap001",  1, 6, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 20:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 80, 469, 32, 16, 1,"stageMap001",  1, 21, 110, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 625, 100, 16, 64, 3,"stageMap001",  1, 19, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            case 21:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 470, 30, 48, 16, 0,"stageMap001",  1, 20, 100, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 8, 219, 16, 128, 2,"stageMap001",  1, 21, 100, 1);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 22:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 11, 280, 16, 128, 2,"stageMap001",  1, 23, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 625, 380, 16, 128, 3,"stageMap001",  1, 8, 100, 1);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 23:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 14, 62, 16, 96, 2,"stageMap001",  1, 24, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 627, 380, 16, 128, 3,"stageMap001",  1, 22, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                else{
                    loadStageEvents(mapId);
                }
                break;
            case 24:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 180, 465, 64, 16, 1,"stageMap001",  1, 25, 100, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 627, 94, 16, 96, 3,"stageMap001",  1, 23, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 25:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 400, 30, 48, 16, 0,"stageMap001",  1, 24, 100, 0);
                portals[1]       = new Portal();
                portals[1].init(1, 160, 30, 64, 16, 0,"stageMap001",  1, 26, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 26:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 385, 620, 48, 16, 1,"stageMap001",  1, 25, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 70, 620, 48, 16, 1,"stageMap001",  1, 27, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            case 27:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 220, 30, 48, 16, 0,"stageMap001",  1, 26, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 110, 620, 64, 16, 1,"stageMap001",  1, 29, 100, 0);
                if (hasIntro){
                    loadStageEvents(mapId);
                }
                break;
            // Maps 28 to 31 set portals and four NPCs each but never call loadStageEvents, so no
            // objects are added for them.
            case 28:
                questId = -1;
                portalCount = 1;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 10, 440, 16, 64, 2,"stageMap001",  1, 29, 100, 2);
                npcCount	       = 4;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                npcs[0].init("Girl", 26, 6, 375, 202, 1,-1);
                npcs[0].dialogText   = "";
                npcs[1]          = new Npc();
                npcs[1].init("Mr.Wind", 11, 12, 560,30, 1,-1);
                npcs[1].dialogText   = "";
                npcs[2]          = new Npc();
                npcs[2].init("Niu ch\u00fa", 24, 13, 120,140, 1,-1);
                npcs[2].dialogText   = "";
                npcs[3]          = new Npc();
                npcs[3].init("C\u00e2u c\u00e1 gi\u00e0", 25, 14,280,230, 1,-1);
                npcs[3].dialogText   = "";
                break;
            case 29:
                questId = -1;
                portalCount = 3;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 343, 30, 64, 16, 0,"stageMap001", 1, 27, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 256, 625, 64, 16, 1,"stageMap001",  1, 30, 100, 0);
                portals[2]       = new Portal();
                portals[2].init(2, 467, 319, 16, 64, 3,"stageMap001",  1, 28, 111, 0);
                // Map 29 is built with three portals and four NPCs.
                npcCount	   = 4;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                npcs[0].init("\u0110\u00e0n \u00f4ng", 8, 8,225,90, 1,-1);
                npcs[0].dialogText   = "";
                npcs[1]          = new Npc();
                npcs[1].init("Th\u01a1\u0323 re\u0300n", 16, 302, 60,85, 1,-1);
                npcs[1].dialogText   = "";
                npcs[2]          = new Npc();
                npcs[2].init("Ba\u0309n th\u01b0\u0323c ph\u00e2\u0309m", 2, 310,375,410, 1,-1);
                npcs[2].dialogText   = "";
                npcs[3]          = new Npc();
                npcs[3].init("T\u1ed5ng h\u1ee3p c\u00e1c doanh nh\u00e2n", 18, 299,80,410, 1,-1);
                npcs[3].dialogText   = "";

                break;
            case 30:
                questId = -1;
                portalCount = 2;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 442, 30, 64, 16, 0,"stageMap001",  1, 29, 100, 1);
                portals[1]       = new Portal();
                portals[1].init(1, 464, 375, 16, 64, 3,"stageMap001",  1, 31, 112, 0);
                npcCount	   = 4;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                npcs[0].init("Jing Hui San ng\u01b0\u1eddi", 23, 15,80,55, 1,-1);
                npcs[0].dialogText   = "";
                npcs[1]          = new Npc();
                npcs[1].init("B\u00e0 Jia", 10, 16, 285,55, 1,-1);
                npcs[1].dialogText   = "";
                npcs[2]          = new Npc();
                npcs[2].init("Xiaoqiang", 13, 17, 255,245, 1,-1);
                npcs[2].dialogText   = "";
                npcs[3]          = new Npc();
                npcs[3].init("T\u00e2n Po", 6, 18, 275,530, 1,-1);
                npcs[3].dialogText   = "";
                break;
            case 31:
                questId = -1;
                portalCount = 1;
                portals          = new Portal[portalCount];
                portals[0]       = new Portal();
                portals[0].init(0, 20, 110, 16, 32, 2,"stageMap001",  1, 30, 100, 1);		
                npcCount	   = 4;
                npcs	           = new Npc[npcCount];
                npcs[0]          = new Npc();
                npcs[0].init("Forber", 5, 7,185,500, 1,-1);
                npcs[0].dialogText   = "";
                npcs[1]          = new Npc();
                npcs[1].init("Ng\u01b0\u1eddi th\u1ee3 \u0111\u1ed1n c\u1ee7i", 14, 19,255,45, 1,-1);
                npcs[1].dialogText   = "";
                npcs[2]          = new Npc();
                npcs[2].init("Chi\u0301 Linh", 15, 20,185,370, 1,-1);
                npcs[2].dialogText   = "";
                npcs[3]          = new Npc();
                npcs[3].init("Mr.Tha\u0301i", 22, 21,425,450, 1,-1);
                npcs[3].dialogText   = "";
                break;
            }
            break;	
        }	
        // Runs after the switch for any stageId. Every listed case sets questId to -1, so
        // selection happens only when the switch left questId untouched and it held another value;
        // refresh follows select.
        if(Game.settings.questMode==1 && questId != -1){
            // Select quest that has $questId
            Game2.session.questLog.select(questId);
            Game2.session.questLog.refresh();
        }
    }


    /**
     * Adds the stage's objects for the layout chosen by mapId. The cases with no entry,
     * including 0 and 4, add nothing.
     */
    public void loadStageEvents(int mapId){
        // Each row is {object type, id, x, y, side, extra}. hero.level is read when this method
        // runs, so rows that use it carry the level at load time; a few rows use a fixed 1
        // instead.
        switch(mapId){
        case 1: {
            // Map 1: 13 objects of types 0, 12, 13 and 14, all with side 2.
            int desc [][] = {
                { 0, Game2.session.hero.level, 101, 86, 2, 1 },
                { 12, Game2.session.hero.level, 64, 174, 2, 1 },
                { 13, Game2.session.hero.level, 207, 238, 2, 1 },
                { 13, Game2.session.hero.level, 177, 403, 2, 1 },
                { 0, Game2.session.hero.level, 96, 330, 2, 1 },
                { 0, Game2.session.hero.level, 269, 478, 2, 1 },
                { 0, Game2.session.hero.level, 180, 551, 2, 1 },
                { 12, Game2.session.hero.level, 89, 536, 2, 1 },
                { 12, Game2.session.hero.level, 305, 550, 2, 1 },
                { 0, Game2.session.hero.level, 376, 126, 2, 1 },
                { 0, Game2.session.hero.level, 383, 269, 2, 1 },
                { 12, Game2.session.hero.level, 383, 348, 2, 1 },
                { 14, Game2.session.hero.level, 55, 470, 2, 1 },
            };
            // Rows go to objectManager in table order, passing the first five columns and null as
            // the last argument.
            for(int i = 0; i < desc.length; i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;	
        }
        case 3:{
            // Map 3 adds one object of type 17 with fixed id 1 and side 3; other tables use side
            // 2, or 0 in one branch of map 8.
            int desc [][] = {
                { 17, 1, 324, 160, 3, 1 },
            }; 
            for(int i = 0; i < desc.length; i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;		
        }
        case 5:{
            // Map 5: 14 rows; the first two sit at the same position, 86, 98, with types 0 and 12.
            int desc [][] = {
                { 0, Game2.session.hero.level, 86, 98, 2, 1 },
                { 12, Game2.session.hero.level, 86, 98, 2, 1 },
                { 0, Game2.session.hero.level, 194, 137, 2, 1 },
                { 12, Game2.session.hero.level, 84, 239, 2, 1 },
                { 12, Game2.session.hero.level, 166, 318, 2, 1 },
                { 0, Game2.session.hero.level, 114, 369, 2, 1 },
                { 12, Game2.session.hero.level, 428, 111, 2, 1 },
                { 0, Game2.session.hero.level, 474, 119, 2, 1 },
                { 0, Game2.session.hero.level, 590, 70, 2, 1 },
                { 13, Game2.session.hero.level, 583, 37, 2, 1 },
                { 0, Game2.session.hero.level, 411, 360, 2, 1 },
                { 13, Game2.session.hero.level, 342, 277, 2, 1 },
                { 14, Game2.session.hero.level, 615, 390, 2, 1 },
                { 14, Game2.session.hero.level, 167, 455, 2, 1 },
            }; 
            for(int i = 0; i < desc.length; i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 6:{
            // Map 6: 13 rows of types 0, 12, 13 and 14.
            int desc [][] = {
                { 12, Game2.session.hero.level, 101, 134, 2, 1 },
                { 0, Game2.session.hero.level, 84, 300, 2, 1 },
                { 12, Game2.session.hero.level, 163, 274, 2, 1 },
                { 12, Game2.session.hero.level, 103, 388, 2, 1 },
                { 0, Game2.session.hero.level, 302, 309, 2, 1 },
                { 12, Game2.session.hero.level, 325, 340, 2, 1 },
                { 12, Game2.session.hero.level, 352, 100, 2, 1 },
                { 0, Game2.session.hero.level, 404, 139, 2, 1 },
                { 13, Game2.session.hero.level, 280, 70, 2, 1 },
                { 12, Game2.session.hero.level, 589, 127, 2, 1 },
                { 13, Game2.session.hero.level, 496, 278, 2, 1 },
                { 14, Game2.session.hero.level, 614, 406, 2, 1 },
                { 12, Game2.session.hero.level, 587, 422, 2, 1 },
            };
            for(int i = 0; i < desc.length; i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 8:{
            // Map 8 has two object sets chosen by quest progress slot 103: exactly 1 selects eight
            // rows with side 0 grouped around x 100 to 200, y 120 to 160; any other value selects
            // the eleven-row set with side 2.
            if(Game2.session.questLog.progress[103] == 1){
                int desc [][] = {
                    { 6, Game2.session.hero.level, 152, 120, 0, 1 },
                    { 1, Game2.session.hero.level, 127, 136, 0, 1 },
                    { 2, Game2.session.hero.level, 127, 160, 0, 1 },
                    { 2, Game2.session.hero.level, 100, 160, 0, 1 },
                    { 2, Game2.session.hero.level, 152, 160, 0, 1 },
                    { 1, Game2.session.hero.level, 178, 136, 0, 1 },
                    { 2, Game2.session.hero.level, 178, 160, 0, 1 },
                    { 2, Game2.session.hero.level, 200, 160, 0, 1 },
                };
                for(int i = 0; i < desc.length; i++){ 
                    int event = desc[i][0]; //type of event
                    int id = desc[i][1]; //id of event
                    int x = desc[i][2]; //x position
                    int y = desc[i][3]; //y position
                    int side = desc[i][4]; //side
                    Game2.session.objectManager.addObject(event, id, x, y, side,null);
                }
            }
            else{
                int desc [][] = {
                    { 12, Game2.session.hero.level, 223, 83, 2, 1 },
                    { 0, Game2.session.hero.level, 346, 119, 2, 1 },
                    { 12, Game2.session.hero.level, 177, 172, 2, 1 },
                    { 0, Game2.session.hero.level, 64, 223, 2, 1 },
                    { 14, Game2.session.hero.level, 73, 388, 2, 1 },
                    { 12, Game2.session.hero.level, 70, 500, 2, 1 },
                    { 0, Game2.session.hero.level, 97, 541, 2, 1 },
                    { 13, Game2.session.hero.level, 206, 442, 2, 1 },
                    { 13, Game2.session.hero.level, 299, 389, 2, 1 },
                    { 0, Game2.session.hero.level, 368, 425, 2, 1 },
                    { 13, Game2.session.hero.level, 403, 558, 2, 1 },
                };
                for(int i = 0; i < desc.length; i++){ 
                    int event = desc[i][0]; //type of event
                    int id = desc[i][1]; //id of event
                    int x = desc[i][2]; //x position
                    int y = desc[i][3]; //y position
                    int side = desc[i][4]; //side
                    Game2.session.objectManager.addObject(event, id, x, y, side,null);
                }
            }
            break;		
        }
        case 9:{
            // Map 9: 13 rows of types 3, 12, 13 and 16.
            int desc [][] = {
                { 12, Game2.session.hero.level, 105, 89, 2, 1 },
                { 12, Game2.session.hero.level, 152, 76, 2, 1 },
                { 12, Game2.session.hero.level, 263, 124, 2, 1 },
                { 3, Game2.session.hero.level, 359, 76, 2, 1 },
                { 3, Game2.session.hero.level, 340, 211, 2, 1 },
                { 3, Game2.session.hero.level, 270, 261, 2, 1 },
                { 12, Game2.session.hero.level, 129, 322, 2, 1 },
                { 3, Game2.session.hero.level, 243, 378, 2, 1 },
                { 13, Game2.session.hero.level, 186, 434, 2, 1 },
                { 16, Game2.session.hero.level, 123, 577, 2, 1 },
                { 13, Game2.session.hero.level, 240, 543, 2, 1 },
                { 16, Game2.session.hero.level, 396, 405, 2, 1 },
                { 13, Game2.session.hero.level, 361, 547, 2, 1 },
            };
            for(int i = 0; i < desc.length; i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;		
        }
        case 10:{
            // Map 10: 13 rows of types 12, 13 and 16.
            int desc [][] = {
                { 12, Game2.session.hero.level, 110, 137, 2, 1 },
                { 12, Game2.session.hero.level, 44, 209, 2, 1 },
                { 16, Game2.session.hero.level, 73, 411, 2, 1 },
                { 16, Game2.session.hero.level, 161, 300, 2, 1 },
                { 12, Game2.session.hero.level, 223, 420, 2, 1 },
                { 16, Game2.session.hero.level, 101, 584, 2, 1 },
                { 16, Game2.session.hero.level, 165, 579, 2, 1 },
                { 16, Game2.session.hero.level, 292, 548, 2, 1 },
                { 13, Game2.session.hero.level, 302, 283, 2, 1 },
                { 12, Game2.session.hero.level, 332, 199, 2, 1 },
                { 13, Game2.session.hero.level, 394, 103, 2, 1 },
                { 12, Game2.session.hero.level, 196, 96, 2, 1 },
                { 13, Game2.session.hero.level, 370, 420, 2, 1 },
            }; 
            for(int i = 0; i < desc.length; i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;	
        }
        case 11:{
            // Map 11: the first row is type 15 with fixed id 1; the other 12 use the hero level.
            int desc [][] = {
                { 15, 1, 430, 355, 2, 1 },
                { 16, Game2.session.hero.level, 164, 122, 2, 1 },
                { 16, Game2.session.hero.level, 32, 212, 2, 1 },
                { 13, Game2.session.hero.level, 42, 519, 2, 1 },
                { 16, Game2.session.hero.level, 98, 332, 2, 1 },
                { 14, Game2.session.hero.level, 115, 431, 2, 1 },
                { 16, Game2.session.hero.level, 169, 303, 2, 1 },
                { 16, Game2.session.hero.level, 343, 464, 2, 1 },
                { 16, Game2.session.hero.level, 341, 408, 2, 1 },
                { 13, Game2.session.hero.level, 411, 192, 2, 1 },
                { 16, Game2.session.hero.level, 304, 111, 2, 1 },
                { 13, Game2.session.hero.level, 255, 163, 2, 1 },
                { 16, Game2.session.hero.level, 245, 467, 2, 1 },
            };
            for(int i = 0; i<desc.length; i++){
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;		
        }
        case 12:{
            // Map 12: 12 rows of types 10, 13, 14 and 16.
            int desc [][] = {
                { 10, Game2.session.hero.level, 190, 31, 2, 1 },
                { 10, Game2.session.hero.level, 70, 108, 2, 1 },
                { 13, Game2.session.hero.level, 253, 149, 2, 1 },
                { 10, Game2.session.hero.level, 260, 278, 2, 1 },
                { 14, Game2.session.hero.level, 127, 317, 2, 1 },
                { 10, Game2.session.hero.level, 92, 471, 2, 1 },
                { 16, Game2.session.hero.level, 122, 532, 2, 1 },
                { 16, Game2.session.hero.level, 311, 534, 2, 1 },
                { 13, Game2.session.hero.level, 376, 537, 2, 1 },
                { 16, Game2.session.hero.level, 404, 280, 2, 1 },
                { 13, Game2.session.hero.level, 392, 55, 2, 1 },
                { 16, Game2.session.hero.level, 436, 26, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 13:{
            // Map 13: 14 rows; two type 13 rows lie close together at 544, 43 and 548, 41.
            int desc [][] = {
                { 15, Game2.session.hero.level, 37, 44, 2, 1 },
                { 15, Game2.session.hero.level, 17, 156, 2, 1 },
                { 13, Game2.session.hero.level, 34, 321, 2, 1 },
                { 15, Game2.session.hero.level, 77, 449, 2, 1 },
                { 14, Game2.session.hero.level, 240, 438, 2, 1 },
                { 10, Game2.session.hero.level, 180, 217, 2, 1 },
                { 10, Game2.session.hero.level, 250, 39, 2, 1 },
                { 10, Game2.session.hero.level, 384, 48, 2, 1 },
                { 13, Game2.session.hero.level, 544, 43, 2, 1 },
                { 15, Game2.session.hero.level, 326, 246, 2, 1 },
                { 13, Game2.session.hero.level, 388, 270, 2, 1 },
                { 15, Game2.session.hero.level, 410, 409, 2, 1 },
                { 13, Game2.session.hero.level, 548, 41, 2, 1 },
                { 10, Game2.session.hero.level, 565, 305, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 14:{
            // Map 14 places a type 7 row with fixed id 1 and a type 8 row at the same point, 319,
            // 207.
            int desc [][] = {
                { 7, 1, 319, 207, 2, 1 },
                { 10, Game2.session.hero.level, 31, 102, 2, 1 },
                { 10, Game2.session.hero.level, 211, 37, 2, 1 },
                { 13, Game2.session.hero.level, 474, 34, 2, 1 },
                { 10, Game2.session.hero.level, 33, 228, 2, 1 },
                { 10, Game2.session.hero.level, 117, 275, 2, 1 },
                { 10, Game2.session.hero.level, 120, 443, 2, 1 },
                { 10, Game2.session.hero.level, 250, 458, 2, 1 },
                { 8, Game2.session.hero.level, 319, 207, 2, 1 },
                { 13, Game2.session.hero.level, 324, 110, 2, 1 },
                { 10, Game2.session.hero.level, 522, 213, 2, 1 },
                { 13, Game2.session.hero.level, 602, 194, 2, 1 },
                { 10, Game2.session.hero.level, 601, 315, 2, 1 },
                { 13, Game2.session.hero.level, 455, 436, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 15:{
            // Map 15: four rows, all type 3.
            int desc [][] = {
                { 3, Game2.session.hero.level, 66, 87, 2, 1 },
                { 3, Game2.session.hero.level, 223, 178, 2, 1 },
                { 3, Game2.session.hero.level, 506, 170, 2, 1 },
                { 3, Game2.session.hero.level, 534, 204, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 16:{
            // Map 16: 10 rows of types 9, 11 and 13.
            int desc [][] = {
                { 11, Game2.session.hero.level, 72, 110, 2, 1 },
                { 11, Game2.session.hero.level, 63, 351, 2, 1 },
                { 13, Game2.session.hero.level, 273, 221, 2, 1 },
                { 11, Game2.session.hero.level, 301, 300, 2, 1 },
                { 11, Game2.session.hero.level, 261, 433, 2, 1 },
                { 9, Game2.session.hero.level, 461, 433, 2, 1 },
                { 9, Game2.session.hero.level, 534, 347, 2, 1 },
                { 11, Game2.session.hero.level, 459, 206, 2, 1 },
                { 13, Game2.session.hero.level, 529, 140, 2, 1 },
                { 9, Game2.session.hero.level, 389, 91, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 17:{
            // Map 17: 13 rows, most of them type 9.
            int desc [][] = {
                { 11, Game2.session.hero.level, 70, 100, 2, 1 },
                { 11, Game2.session.hero.level, 180, 60, 2, 1 },
                { 13, Game2.session.hero.level, 250, 60, 2, 1 },
                { 14, Game2.session.hero.level, 570, 140, 2, 1 },
                { 14, Game2.session.hero.level, 490, 170, 2, 1 },
                { 9, Game2.session.hero.level, 320, 230, 2, 1 },
                { 9, Game2.session.hero.level, 410, 320, 2, 1 },
                { 9, Game2.session.hero.level, 300, 410, 2, 1 },
                { 9, Game2.session.hero.level, 150, 380, 2, 1 },
                { 9, Game2.session.hero.level, 350, 70, 2, 1 },
                { 9, Game2.session.hero.level, 140, 260, 2, 1 },
                { 9, Game2.session.hero.level, 570, 380, 2, 1 },
                { 9, Game2.session.hero.level, 530, 420, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side,null);
            }
            break;
        }
        case 18:{
            // Map 18: 13 rows, most of them type 11, with one type 8.
            int desc [][] = { 
                { 9, Game2.session.hero.level, 70, 70, 2, 1 },
                { 11, Game2.session.hero.level, 230, 130, 2, 1 },
                { 13, Game2.session.hero.level, 400, 60, 2, 1 },
                { 14, Game2.session.hero.level, 100, 240, 2, 1 },
                { 14, Game2.session.hero.level, 60, 330, 2, 1 },
                { 11, Game2.session.hero.level, 40, 500, 2, 1 },
                { 11, Game2.session.hero.level, 150, 500, 2, 1 },
                { 8, Game2.session.hero.level, 230, 300, 2, 1 },
                { 11, Game2.session.hero.level, 200, 450, 2, 1 },
                { 11, Game2.session.hero.level, 350, 530, 2, 1 },
                { 11, Game2.session.hero.level, 370, 370, 2, 1 },
                { 11, Game2.session.hero.level, 420, 320, 2, 1 },
                { 11, Game2.session.hero.level, 380, 270, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 19:{
            // Map 19: 13 rows of types 0, 4, 13 and 14.
            int desc [][] = {
                { 4, Game2.session.hero.level, 60, 90, 2, 1 },
                { 4, Game2.session.hero.level, 50, 260, 2, 1 },
                { 13, Game2.session.hero.level, 130, 60, 2, 1 },
                { 14, Game2.session.hero.level, 160, 220, 2, 1 },
                { 14, Game2.session.hero.level, 190, 390, 2, 1 },
                { 4, Game2.session.hero.level, 240, 390, 2, 1 },
                { 4, Game2.session.hero.level, 240, 280, 2, 1 },
                { 4, Game2.session.hero.level, 430, 300, 2, 1 },
                { 0, Game2.session.hero.level, 280, 140, 2, 1 },
                { 0, Game2.session.hero.level, 450, 180, 2, 1 },
                { 4, Game2.session.hero.level, 560, 250, 2, 1 },
                { 0, Game2.session.hero.level, 570, 440, 2, 1 },
                { 0, Game2.session.hero.level, 600, 360, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 20:{
            // Map 20 stacks a fixed-id type 5 row and a type 4 row at 130, 80, followed by 12 more
            // rows.
            int desc [][] = {
                { 5, 1, 130, 80, 2, 1 },
                { 4, Game2.session.hero.level, 130, 80, 2, 1 },
                { 4, Game2.session.hero.level, 110, 190, 2, 1 },
                { 13, Game2.session.hero.level, 190, 130, 2, 1 },
                { 14, Game2.session.hero.level, 100, 320, 2, 1 },
                { 14, Game2.session.hero.level, 70, 380, 2, 1 },
                { 4, Game2.session.hero.level, 200, 420, 2, 1 },
                { 4, Game2.session.hero.level, 310, 310, 2, 1 },
                { 4, Game2.session.hero.level, 410, 440, 2, 1 },
                { 3, Game2.session.hero.level, 540, 300, 2, 1 },
                { 3, Game2.session.hero.level, 480, 260, 2, 1 },
                { 3, Game2.session.hero.level, 360, 200, 2, 1 },
                { 3, Game2.session.hero.level, 490, 100, 2, 1 },
                { 3, Game2.session.hero.level, 580, 110, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 21:{
            // Map 21: 11 rows, mostly type 4, with one type 5 using the hero level.
            int desc [][] = {
                { 4, Game2.session.hero.level, 60, 90, 2, 1 },
                { 4, Game2.session.hero.level, 170, 130, 2, 1 },
                { 13, Game2.session.hero.level, 70, 240, 2, 1 },
                { 14, Game2.session.hero.level, 100, 340, 2, 1 },
                { 14, Game2.session.hero.level, 240, 310, 2, 1 },
                { 4, Game2.session.hero.level, 400, 410, 2, 1 },
                { 4, Game2.session.hero.level, 520, 360, 2, 1 },
                { 5, Game2.session.hero.level, 400, 250, 2, 1 },
                { 4, Game2.session.hero.level, 560, 230, 2, 1 },
                { 4, Game2.session.hero.level, 490, 100, 2, 1 },
                { 4, Game2.session.hero.level, 460, 60, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 22:{
            // Map 22: 12 rows of types 1, 2, 13 and 14.
            int desc [][] = {
                { 1, Game2.session.hero.level, 80, 120, 2, 1 },
                { 1, Game2.session.hero.level, 50, 200, 2, 1 },
                { 13, Game2.session.hero.level, 250, 180, 2, 1 },
                { 14, Game2.session.hero.level, 100, 370, 2, 1 },
                { 1, Game2.session.hero.level, 160, 400, 2, 1 },
                { 1, Game2.session.hero.level, 260, 400, 2, 1 },
                { 1, Game2.session.hero.level, 350, 270, 2, 1 },
                { 2, Game2.session.hero.level, 400, 240, 2, 1 },
                { 2, Game2.session.hero.level, 510, 330, 2, 1 },
                { 2, Game2.session.hero.level, 560, 380, 2, 1 },
                { 2, Game2.session.hero.level, 320, 80, 2, 1 },
                { 2, Game2.session.hero.level, 500, 110, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 23:{
            // Map 23: 11 rows, mostly type 2, with one type 6.
            int desc [][] = {
                { 2, Game2.session.hero.level, 100, 90, 2, 1 },
                { 2, Game2.session.hero.level, 120, 160, 2, 1 },
                { 13, Game2.session.hero.level, 100, 360, 2, 1 },
                { 14, Game2.session.hero.level, 130, 390, 2, 1 },
                { 6, Game2.session.hero.level, 280, 400, 2, 1 },
                { 2, Game2.session.hero.level, 450, 360, 2, 1 },
                { 2, Game2.session.hero.level, 580, 380, 2, 1 },
                { 2, Game2.session.hero.level, 470, 260, 2, 1 },
                { 2, Game2.session.hero.level, 280, 120, 2, 1 },
                { 2, Game2.session.hero.level, 420, 90, 2, 1 },
                { 2, Game2.session.hero.level, 560, 100, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 24:{
            // Map 24: six type 0 rows, four type 2 rows and two type 13 rows.
            int desc [][] = {
                { 0, Game2.session.hero.level, 140, 70, 2, 1 },
                { 0, Game2.session.hero.level, 100, 140, 2, 1 },
                { 0, Game2.session.hero.level, 100, 280, 2, 1 },
                { 0, Game2.session.hero.level, 100, 410, 2, 1 },
                { 0, Game2.session.hero.level, 230, 360, 2, 1 },
                { 0, Game2.session.hero.level, 470, 370, 2, 1 },
                { 2, Game2.session.hero.level, 570, 370, 2, 1 },
                { 2, Game2.session.hero.level, 430, 290, 2, 1 },
                { 2, Game2.session.hero.level, 510, 240, 2, 1 },
                { 2, Game2.session.hero.level, 350, 110, 2, 1 },
                { 13, Game2.session.hero.level, 530, 90, 2, 1 },
                { 13, Game2.session.hero.level, 570, 80, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 25:{
            // Map 25: 13 rows of types 0 and 12.
            int desc [][] = {
                { 12, Game2.session.hero.level, 160, 100, 2, 1 },
                { 12, Game2.session.hero.level, 80, 170, 2, 1 },
                { 0, Game2.session.hero.level, 80, 360, 2, 1 },
                { 0, Game2.session.hero.level, 110, 530, 2, 1 },
                { 0, Game2.session.hero.level, 160, 540, 2, 1 },
                { 12, Game2.session.hero.level, 350, 550, 2, 1 },
                { 12, Game2.session.hero.level, 370, 510, 2, 1 },
                { 12, Game2.session.hero.level, 280, 420, 2, 1 },
                { 12, Game2.session.hero.level, 400, 330, 2, 1 },
                { 12, Game2.session.hero.level, 400, 270, 2, 1 },
                { 12, Game2.session.hero.level, 290, 230, 2, 1 },
                { 12, Game2.session.hero.level, 380, 130, 2, 1 },
                { 12, Game2.session.hero.level, 330, 80, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 26:{
            // Map 26: 13 rows alternating mostly between types 3 and 12.
            int desc [][] = {
                { 3, Game2.session.hero.level, 60, 140, 2, 1 },
                { 12, Game2.session.hero.level, 80, 250, 2, 1 },
                { 3, Game2.session.hero.level, 160, 320, 2, 1 },
                { 14, Game2.session.hero.level, 240, 120, 2, 1 },
                { 12, Game2.session.hero.level, 270, 220, 2, 1 },
                { 3, Game2.session.hero.level, 400, 150, 2, 1 },
                { 12, Game2.session.hero.level, 380, 290, 2, 1 },
                { 12, Game2.session.hero.level, 410, 280, 2, 1 },
                { 3, Game2.session.hero.level, 50, 540, 2, 1 },
                { 12, Game2.session.hero.level, 110, 590, 2, 1 },
                { 3, Game2.session.hero.level, 240, 570, 2, 1 },
                { 12, Game2.session.hero.level, 340, 520, 2, 1 },
                { 3, Game2.session.hero.level, 420, 590, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        case 27:{
            // Map 27: 12 rows of types 0, 3 and 14.
            int desc [][] = {
                { 0, Game2.session.hero.level, 70, 90, 2, 1 },
                { 3, Game2.session.hero.level, 90, 220, 2, 1 },
                { 0, Game2.session.hero.level, 250, 80, 2, 1 },
                { 14, Game2.session.hero.level, 290, 70, 2, 1 },
                { 0, Game2.session.hero.level, 250, 220, 2, 1 },
                { 3, Game2.session.hero.level, 440, 210, 2, 1 },
                { 0, Game2.session.hero.level, 430, 340, 2, 1 },
                { 3, Game2.session.hero.level, 400, 370, 2, 1 },
                { 3, Game2.session.hero.level, 220, 450, 2, 1 },
                { 0, Game2.session.hero.level, 240, 510, 2, 1 },
                { 3, Game2.session.hero.level, 60, 430, 2, 1 },
                { 3, Game2.session.hero.level, 80, 580, 2, 1 },
            };
            for(int i = 0; i<desc.length;i++){ 
                int event = desc[i][0]; //type of event
                int id = desc[i][1]; //id of event
                int x = desc[i][2]; //x position
                int y = desc[i][3]; //y position
                int side = desc[i][4]; //side
                Game2.session.objectManager.addObject(event, id, x, y, side, null);
            }
            break;
        }
        }
    }
}
