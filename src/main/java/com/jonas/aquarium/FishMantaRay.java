/*
 * Uses the mantaray mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishMantaRay extends FishModel {
	public FishMantaRay() {
		super("mantaray");
	}
}
