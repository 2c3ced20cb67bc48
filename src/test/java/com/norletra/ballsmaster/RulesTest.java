/*
 * Checks FieldSprite's matching rules against BoardSkin's textures: for each two-colour type 50 to
 * 64, its two colours pick the texture field named from them, and the ball matches either colour
 * and its own type but not an empty field. Single colours and empty fields are then checked for
 * their second colour and matches.
 */
package com.norletra.ballsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/** A two-colour ball's colours are the ones BoardSkin draws for its type, and it matches either. */
	@Test
	public void twoColourBallsMatchTheColoursTheyShow() {
		TestGame.start();
		FieldSprite field = new FieldSprite(0, 0);
		for (int type = 50; type <= 64; type++) {
			field.setFieldType(type);
			int a = field.getFieldType1(), b = field.getFieldType2();
			// assertSame requires the very texture object held in the field named mTex, the first
			// colour, an underscore and the second colour.
			assertSame(ReflectionHelpers.getField(BoardSkin.getInstance(), "mTex" + a + "_" + b),
					BoardSkin.getInstance().getFieldIcon(type));
			assertTrue(field.isEqual(a) && field.isEqual(b) && field.isEqual(type));
			assertFalse(field.isEqual(0));
		}
		// A one-colour ball has second colour 0 and does not match a two-colour type.
		field.setFieldType(3);
		assertEquals(0, field.getFieldType2());
		assertFalse(field.isEqual(50));
		// An empty field matches 0 and has first colour 0.
		field.setFieldType(0);
		assertTrue(field.isEqual(0));
		assertEquals(0, field.getFieldType1());
	}
}
