// Fragment shader of map polylines: every fragment takes the line colour.
precision mediump float;

varying vec4 vColor;

void main() {
    gl_FragColor = vColor;
}
