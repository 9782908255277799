precision mediump float;
uniform vec4 aColor;
void main() {
    gl_FragColor = aColor;
}
