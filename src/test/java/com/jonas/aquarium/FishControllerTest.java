/*
 * Drives single FishController steps on hand-built fish in a 1000-unit box and checks the
 * resulting headings and transform matrix.
 */
package com.jonas.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melbelio.OpenGL.Vec3f;

import org.junit.Test;

public class FishControllerTest {
	FishController controller = new FishController();

	Fish fish(float x, float y, float z, float headingX) {
		Fish fish = new Fish();
		fish.width = fish.height = fish.depth = 1000;
		fish.radiusO = 100;
		fish.position = new Vec3f(x, y, z);
		// Unit heading in the xz plane: z is chosen so x² + z² = 1, e.g. x 0.8 gives z 0.6.
		fish.heading = new Vec3f(headingX, 0.0f, (float) Math.sqrt(1 - headingX * headingX));
		controller.fishes.add(fish);
		return fish;
	}

	@Test
	public void fishOutsideItsBoxTurnsBack() {
		Fish outside = fish(600, 0, 0, 0.8f);
		// With yoff 1000, y 1200 must count as inside its bounds, so this heading must stay at
		// 0.8.
		Fish raised = fish(0, 1200, 0, 0.8f);
		raised.yoff = 1000;
		for (int i = 0; i < 40; i++) {
			controller.fishBoundary();
		}
		assertTrue(outside.heading.x < 0);
		assertEquals(0.8f, raised.heading.x, 1e-6);
	}

	@Test
	public void fishTooCloseTurnApart() {
		Fish a = fish(0, 0, 0, 0);
		// a and b are 150 apart on x and must turn away from each other; far is 300 away on z and
		// keeps its heading exactly.
		Fish b = fish(150, 0, 0, 0);
		Fish far = fish(0, 0, 300, 0);
		controller.collisionAvoid();
		assertTrue(a.heading.x < 0);
		assertTrue(b.heading.x > 0);
		assertEquals(0.0f, far.heading.x, 0);
		assertEquals(1.0f, far.heading.z, 0);
	}

	@Test
	public void matrixHoldsPositionHeadingAndScale() {
		Fish fish = fish(10, 20, 30, 1);
		fish.matrix.setScale(200);
		controller.updateMatrix();
		float[] m = fish.matrix.m;
		assertEquals(10, m[12], 0);
		assertEquals(20, m[13], 0);
		assertEquals(30, m[14], 0);
		// With the heading along +x, scale 200 must show at m[8] and m[5], and the first column's
		// length must equal the scale.
		assertEquals(200, m[8], 1e-3);
		assertEquals(200, m[5], 1e-3);
		assertEquals(200, Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]), 1e-3);
	}
}
