/*
 * Uses the bandedbut mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishBandedBut extends FishModel {
	public FishBandedBut() {
		super("bandedbut");
	}
}
