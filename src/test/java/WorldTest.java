/*
 * Walks from the village through its right-hand portal to map 5 and back again, checking the NPCs
 * and monsters, the arrival spot beside the return portal, the camera clamps, and that the top
 * edge of the map stops the hero.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldTest extends Phone
{
	// Walks in the direction of key until the map changes (at most frames frames).
	static void walkOut(Game2 game, int key, int frames)
	{
		int stage = game.stageId;
		display().keyPressed(key);
		// Stops as soon as stageId changes, so the hero does not walk on into the new map.
		for (int i = 0; i < frames && game.stageId == stage; i++)
		{
			frames(1);
		}
		display().keyReleased(key);
		frames(2);
	}

	@Test
	public void newGameOpensTheVillageAndPortalsLeadThereAndBack()
	{
		Game2 game = newGame();
		WorldMap map = game.worldMap;
		assertEquals(Game2.SCREEN_WORLD, game.screen);
		assertEquals("Niu Jiacun", map.placeNames[game.stageId]);
		assertEquals(5, map.npcCount);
		assertEquals("Th\u01a1\u0323 re\u0300n", map.npcs[1].name);
		assertTrue(map.isWalkable(game.hero.x, game.hero.y));

		walkOut(game, RIGHT, 80);
		assertEquals("the right-hand portal leads to map 5", 5, game.stageId);
		assertEquals("no NPC of the village came along", 0, map.npcCount);
		assertTrue("its monsters stand on it", game.objectManager.objects.size() > 10);
		Portal back = map.portals[0];
		assertEquals(4, back.nameIndex);
		int x = game.hero.x;
		// The portal back is on the left edge, so the hero arrives to its right; the camera
		// centres on his y but stops at 0.
		assertTrue("the hero arrives beside the portal back, inside the map", x > back.centerX + back.halfWidth);
		assertEquals(back.centerY, game.hero.y);
		assertEquals(Math.max(0, game.hero.y - map.viewHeight / 2), map.cameraY);

		walkOut(game, LEFT, 80);
		assertEquals("back through the portal he came by", 4, game.stageId);
		assertEquals(5, map.npcCount);
		Portal toMap5 = map.findPortalById(1);
		assertEquals(5, toMap5.nameIndex);
		// Coming back, he stands 8 px left of the portal to map 5, and the camera sits at its
		// right limit.
		assertEquals(toMap5.centerX - toMap5.halfWidth - 8, game.hero.x);
		assertEquals(map.mapPixelWidth - map.viewWidth, map.cameraX);

		// Holding UP from y 10 would pass the top, but the walk stops at y 2 and the camera stays
		// at 0.
		place(100, 10);
		hold(UP, 5);
		assertEquals("the map edge stops the hero", 2, game.hero.y);
		assertEquals(0, map.cameraY);
	}
}
