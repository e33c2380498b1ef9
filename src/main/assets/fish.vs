uniform mat4 uMVPMatrix;
uniform mat4 uMMatrix;
uniform float uTime;
uniform float uFinTime;
uniform float uFinStrength;
attribute vec4 aPosition;
attribute vec3 aNormal;
attribute vec2 aTexCoord;
varying vec2 vTexCoord;
varying vec3 vNormal;
varying vec3 vPosition;

// The body lies along z, head at +z: it bends in a slow swimming wave, and its rear half beats
// sideways with the fins.
void main() {
	vec4 p = aPosition;
	float tail = clamp(-p.z, 0.0, 1.0);
	p.x += sin(uTime + p.z * 2.0) * 0.05 + sin(uFinTime) * uFinStrength * tail * 0.3;
	gl_Position = uMVPMatrix * p;
	vPosition = (uMMatrix * p).xyz;
	vNormal = (uMMatrix * vec4(aNormal, 0.0)).xyz;
	vTexCoord = aTexCoord;
}
