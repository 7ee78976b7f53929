// Vertex shader of map polylines (MiterLineVertexShader). Each point of the line comes twice, with
// opposite normals (aNormal); aVertexColor carries the miter direction at that point. The vertex
// is pushed out along the miter so the line is uLineWidth wide on both sides of its centre.
uniform mat4 uMVPMatrix;
uniform vec4 uColor;
uniform float uLineWidth;

attribute vec4 aPosition;
attribute vec3 aNormal;
attribute vec4 aVertexColor;

varying vec4 vColor;

void main() {
    vec3 miter = aVertexColor.xyz;
    float miterLength = dot(miter, aNormal);
    if (abs(miterLength) < 0.0001) {
        miterLength = 1.0;
    }
    vec3 offset = miter * (uLineWidth * 0.5 / miterLength);
    gl_Position = uMVPMatrix * vec4(aPosition.xyz + offset, 1.0);
    vColor = uColor;
}
