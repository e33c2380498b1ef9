/*
 * Plain data with no methods: FishController reads the box, rates and radius, and writes position,
 * heading, speed, the clocks, finStrength and turn each frame.
 */
package com.jonas.aquarium;

import com.melbelio.OpenGL.Vec3f;

/**
 * One fish. Main sets its species (id), its box (width x height x depth, raised by yoff), its
 * rates and its size; FishController places and steers it.
 */
public class Fish {
	public int id = 0;
	public double timeMul = 1;
	public double finMul = 1;
	public double speedMul = 1;
	public double speedLow = 1;
	public double speedRange = 0;
	public double width = 0;
	public double height = 0;
	public double depth = 0;
	public double yoff = 0;
	public double scale = 1;
	/**
	 * collisionAvoid turns two fish apart once they are closer than the sum of their radiusO.
	 */
	public double radiusO = 0;
	public FishMatrix matrix = new FishMatrix();

	/**
	 * Grows by timeMul * TIME_STEP each frame, as finTime does by finMul.
	 */
	public double time = 0;
	public double finTime = 0;
	public double finStrength = 0;

	public Vec3f position = new Vec3f();
	/**
	 * A unit vector once FishController.setup has run.
	 */
	public Vec3f heading = new Vec3f(0.0f, 0.0f, 1.0f);
	public double speed = 0;
	/**
	 * How far it turned since its last move; finStrength follows it.
	 */
	public double turn = 0;
}
