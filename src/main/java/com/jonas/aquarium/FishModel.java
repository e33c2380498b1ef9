/*
 * Shared drawing for every fish of a species: the caller sets the light, fin and time values and a
 * FishMatrix, then draw rebuilds the matrices with the stored projection and sends the five
 * uniforms.
 */
package com.jonas.aquarium;

/**
 * A species' model: its mesh name.mesh and texture name.png drawn with fish.vs and fish.fs. One
 * model draws every fish of its species: setMatrix before each draw gives the fish's matrix.
 */
public class FishModel extends Model3D {
	float[] lightPos = new float[3];
	public float minLight = 0;
	/**
	 * Sent as uFinTime and uFinStrength.
	 */
	float fenTime = 0;
	float fenStrength = 0;
	float time = 0;

	FishModel(String name) {
		super(name + ".mesh", "fish.vs", "fish.fs", name + ".png");
	}

	public void setMatrix(FishMatrix matrix) {
		// Keeps a reference to the array, so a later FishMatrix.set shows up at the next draw
		// without another call here.
		object3D.parentMatrix = matrix.m;
	}

	public void setLightPos(float x, float y, float z) {
		lightPos[0] = x;
		lightPos[1] = y;
		lightPos[2] = z;
	}

	public void setMinLight(float minLight) {
		this.minLight = minLight;
	}

	public void setFenTime(float fenTime) {
		this.fenTime = fenTime;
	}

	public void setFenStrength(float fenStrength) {
		this.fenStrength = fenStrength;
	}

	public void setTime(float time) {
		this.time = time;
	}

	@Override
	void setUniforms() {
		uniform("uLightPos", lightPos);
		uniform("uMinLight", minLight);
		uniform("uFinTime", fenTime);
		uniform("uFinStrength", fenStrength);
		uniform("uTime", time);
	}

	@Override
	public void draw() {
		// Needed for each fish because parentMatrix changed; it uses the projection kept by
		// Model3D.calcMatrix, so that must have run once before.
		object3D.calcMatrix(projection);
		super.draw();
	}
}
