precision mediump float;
uniform sampler2D sTexture0;
uniform sampler2D sTexture1;
uniform vec3 uLightPos;
uniform float uMinLight;
varying vec2 vTexCoord;
varying vec3 vNormal;
varying vec3 vPosition;

// Lit from the light position, never darker than the minimum light, with the caustics added.
void main() {
	float light = max(dot(normalize(vNormal), normalize(uLightPos - vPosition)), uMinLight);
	vec4 color = texture2D(sTexture0, vTexCoord);
	vec3 caustic = texture2D(sTexture1, vPosition.xz * 0.0005).rgb;
	gl_FragColor = vec4(color.rgb * light + caustic * 0.25, color.a);
}
