/*
 * Uses the yellowtang mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishYellowTang extends FishModel {
	public FishYellowTang() {
		super("yellowtang");
	}
}
