precision mediump float;
uniform sampler2D sTexture;
uniform float ublood;
varying vec2 vTexCoor;
varying float vX;
void main() {
    vec4 color = texture2D(sTexture, vTexCoor);
    if (vX > ublood) {
        color.a *= 0.3;
    }
    gl_FragColor = color;
}
