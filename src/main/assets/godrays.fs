precision mediump float;
uniform sampler2D sTexture0;
uniform vec2 uLightXY;
uniform float uIntensity;
varying vec2 vTexCoord;

// Radial blur: 32 samples from this point toward the light, each weaker than the last (their
// weights add up to about 16).
void main() {
	vec2 step = (uLightXY - vTexCoord) / 32.0;
	vec2 uv = vTexCoord;
	vec3 sum = vec3(0.0);
	float weight = 1.0;
	for (int i = 0; i < 32; i++) {
		sum += texture2D(sTexture0, uv).rgb * weight;
		weight *= 0.95;
		uv += step;
	}
	gl_FragColor = vec4(sum * uIntensity / 16.0, 1.0);
}
