precision mediump float;
uniform sampler2D sTexture;
uniform vec4 tcolor;
varying vec2 vTexCoor;
void main() {
    gl_FragColor = texture2D(sTexture, vTexCoor) * tcolor;
}
