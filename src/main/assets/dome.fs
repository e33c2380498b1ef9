precision mediump float;
uniform sampler2D sTexture0;
uniform sampler2D sTexture1;
uniform float uColorA;
varying vec2 vTexCoord;
varying vec3 vPosition;

// The caustics are brightest overhead and fade toward the floor.
void main() {
	vec3 caustic = texture2D(sTexture1, vPosition.xz * 0.0005).rgb;
	float above = clamp(vPosition.y / 8000.0 + 0.5, 0.0, 1.0);
	gl_FragColor = vec4(texture2D(sTexture0, vTexCoord).rgb + caustic * above * 0.5, uColorA);
}
