// Vertex shader of map polygons (area fills): positions only, filled with the material colour.
uniform mat4 uMVPMatrix;
uniform vec4 uColor;

attribute vec4 aPosition;

varying vec4 vColor;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    vColor = uColor;
}
