/*
 * Uses the clownfish mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishClownFish extends FishModel {
	public FishClownFish() {
		super("clownfish");
	}
}
