// Fragment shader of map polygons: every fragment takes the fill colour.
precision mediump float;

varying vec4 vColor;

void main() {
    gl_FragColor = vColor;
}
