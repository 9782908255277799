precision mediump float;
uniform sampler2D sTexture;
uniform vec4 uBgColor;
uniform vec4 uArrColor;
varying vec2 vTexCoor;
void main() {
    float arrow = texture2D(sTexture, vTexCoor).a;
    gl_FragColor = mix(uBgColor, uArrColor, arrow);
}
