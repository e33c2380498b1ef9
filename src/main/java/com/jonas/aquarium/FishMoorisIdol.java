/*
 * Uses the moorisidol mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishMoorisIdol extends FishModel {
	public FishMoorisIdol() {
		super("moorisidol");
	}
}
