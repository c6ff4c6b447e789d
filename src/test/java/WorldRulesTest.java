/*
 * Checks WorldMap on its own: loading a small test stage and which tiles block, matching a portal
 * box against the walking side, and where enterStage puts the hero and the camera.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldRulesTest extends Phone
{
	// testMap_0.dat: 3 x 2 cells; layer 1 holds 5 6 7 / 8 9 23, layer 3 holds 0 1 2 / 3 0 0.
	@Test
	public void aStageLoadsItsLayersFromTheDatFileAndTheBlockingTilesBlock()
	{
		start();
		WorldMap map = new WorldMap();
		map.loadStage("testMap", 0);
		// 3 × 2 cells of 16 px give 48 × 32 px.
		assertEquals(48, map.mapPixelWidth);
		assertEquals(32, map.mapPixelHeight);
		assertEquals(7, map.tiles[1][0][2]);
		assertEquals(23, map.tiles[1][1][2]);
		assertEquals(2, map.tiles[3][0][2]);
		assertEquals(3, map.tiles[3][1][0]);
		assertEquals("layers 0 and 2 stay empty", 0, map.tiles[0][1][2] + map.tiles[2][1][2]);

		// (8,8) is cell 0,0 with layer 3 value 0; (20,8) is cell 1,0 with 1; (40,8) is cell 2,0
		// with 2; (0,16) is cell 0,1 with 3.
		assertTrue(map.isWalkable(8, 8));
		assertFalse("collision 1 blocks", map.isWalkable(20, 8));
		assertTrue("collision 2 does not", map.isWalkable(40, 8));
		assertFalse("collision 3 blocks", map.isWalkable(0, 16));
		// Off the map is never walkable; x 48 and y 32 are one past the last pixel.
		assertFalse("left of the map", map.isWalkable(-1, 8));
		assertFalse("right of the map", map.isWalkable(48, 8));
		assertFalse("below the map", map.isWalkable(40, 32));
	}

	// A portal is hit strictly inside its box, and only walking towards the edge it sits on.
	@Test
	public void findPortalMatchesTheBoxAndTheSide()
	{
		start();
		WorldMap map = new WorldMap();
		map.portals = new Portal[] { new Portal() };
		// Centre (100,50) with 32 × 16 gives half sizes 16 and 8, so the box is open from x 84 to
		// 116 and y 42 to 58; side 3 is the right edge.
		map.portals[0].init(0, 100, 50, 32, 16, 3, "stageMap001", 1, 7, 100, 0);
		map.portalCount = 1;
		assertSame(map.portals[0], map.findPortal(115, 57, 3));
		assertNull("walking the other way", map.findPortal(100, 50, 2));
		assertNull("on the right edge of the box", map.findPortal(116, 50, 3));
		assertNull("on the bottom edge of the box", map.findPortal(100, 58, 3));
		assertEquals(7, map.portals[0].nameIndex);
	}

	// Map 15 is lower than the view: the camera stays at the top, and only its own NPC is there.
	@Test
	public void aStageChangePlacesTheHeroAndLeavesNoNpcsOfTheMapBefore()
	{
		Game2 game = newGame();
		synchronized (game)
		{
			game.enterStage(15);
		}
		WorldMap map = game.worldMap;
		assertEquals(1, map.npcCount);
		assertEquals("Forber", map.npcs[0].name);
		Portal back = map.portals[0];
		assertEquals(4, back.nameIndex);
		assertEquals(back.centerX, game.hero.x);
		// The portal back sits on the top edge, so the hero is placed 8 px below its box.
		assertEquals("below the portal on the top edge", back.centerY + back.halfHeight + 8, game.hero.y);
		assertEquals(0, map.cameraY);
		// The camera is pushed to its right limit, since the hero arrives near the map's right
		// side.
		assertEquals(map.mapPixelWidth - map.viewWidth, map.cameraX);
	}
}
