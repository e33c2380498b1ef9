uniform mat4 uMVPMatrix;
uniform mat4 uMMatrix;
attribute vec4 aPosition;
attribute vec2 aTexCoord;
varying vec2 vTexCoord;
varying vec3 vPosition;

void main() {
	gl_Position = uMVPMatrix * aPosition;
	vPosition = (uMMatrix * aPosition).xyz;
	vTexCoord = aTexCoord;
}
